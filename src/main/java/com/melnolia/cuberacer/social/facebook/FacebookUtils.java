/*
 * Starts FacebookShareActivity for a result with the score in the DataScore extra, using
 * CODE_SHARE_FACEBOOK as the request code so the caller can recognise the reply.
 */
package com.melnolia.cuberacer.social.facebook;

import android.app.Activity;
import android.content.Intent;

import com.melnolia.cuberacer.social.ShareConstants;
import com.melnolia.cuberacer.utils.AndroidUtils;

public class FacebookUtils {
    public static void shareScore(Activity activity, long score) {
        Intent intent = new Intent(activity, FacebookShareActivity.class);
        intent.putExtra(ShareConstants.DATA_SCORE, score);
        AndroidUtils.startActivityForResult(activity, ShareConstants.CODE_SHARE_FACEBOOK, intent);
    }
}
