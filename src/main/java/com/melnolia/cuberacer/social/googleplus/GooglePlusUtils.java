/*
 * Checks for Google Play services and shares a score through the Google+ share dialog, which is
 * started for a result under CODE_SHARE_GOOGLE.
 */
package com.melnolia.cuberacer.social.googleplus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.plus.PlusShare;
import com.melnolia.cuberacer.ApplicationInformation;
import com.melnolia.cuberacer.social.ShareConstants;
import com.melnolia.cuberacer.social.ShareUtils;
import com.melnolia.cuberacer.utils.AndroidUtils;

public class GooglePlusUtils {
    public static boolean isAvailable(Context context) {
        int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        // Any status other than SUCCESS, such as missing or outdated services, counts as
        // unavailable.
        if(result == ConnectionResult.SUCCESS) {
            return true;
        } else {
            return false;
        }
    }

    public static void shareScore(Activity activity, long score) {
        Intent shareIntent = new PlusShare.Builder(activity)
                .setType("text/plain")
                .setText(ShareUtils.buildShareMessage(activity, score, false))
                .setContentUrl(Uri.parse(ApplicationInformation.HttpAppUrl))
                .addCallToAction("DOWNLOAD", Uri.parse(ApplicationInformation.HttpAppUrl), null)
                .getIntent();
        AndroidUtils.startActivityForResult(activity, ShareConstants.CODE_SHARE_GOOGLE, shareIntent);
    }
}
