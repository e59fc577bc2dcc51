/*
 * Holds integer codes for share outcomes, request codes for each share target, and the intent
 * extra key that carries the score.
 */
package com.melnolia.cuberacer.social;

public class ShareConstants {
    public static final int SHARE_FAILURE = 0;
    public static final int SHARE_SUCCESS = 1;

    public static final int CODE_SHARE_FACEBOOK = 0;
    public static final int CODE_SHARE_GOOGLE = 1;
    public static final int CODE_SHARE_TWITTER = 2;

    public static final String DATA_SCORE = "DataScore";
}
