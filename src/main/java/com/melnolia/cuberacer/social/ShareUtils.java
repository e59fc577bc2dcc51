/*
 * Builds the text posted when a player shares a score: three string resources placed around the
 * score, plus an optional download link on its own line.
 */
package com.melnolia.cuberacer.social;

import android.content.Context;

import com.melnolia.cuberacer.ApplicationInformation;
import com.melnolia.cuberacer.R;

public class ShareUtils {

    public static String buildShareMessage(Context ctx,
                                           long score, boolean withUrl) {
        StringBuilder message = new StringBuilder();
        message.append(ctx.getString(R.string.share_message1));
        message.append(" ");
        message.append(score);
        message.append(" ");
        message.append(ctx.getString(R.string.share_message2));
        message.append(" ");
        message.append(ctx.getString(R.string.app_hashtag));
        // For a score of 1200 the text is share_message1, space, 1200, space, share_message2,
        // space, hashtag, followed by a newline and the app URL only when withUrl is true.
        if (withUrl) {
            message.append("\n");
            message.append(ApplicationInformation.HttpAppUrl);
        }
        return message.toString();
    }
}
