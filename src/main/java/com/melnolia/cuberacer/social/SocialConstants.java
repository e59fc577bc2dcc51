/*
 * Result codes that the login activities pass to setResult; AUTH_FAILURE equals
 * Activity.RESULT_CANCELED, so a system cancel also reads as failure.
 */
package com.melnolia.cuberacer.social;

public class SocialConstants {
    public final static int AUTH_SUCCESS = 1;
    public final static int AUTH_FAILURE = 0;
}
