/*
 * Intent extra key holding the push JSON, and that JSON's link field.
 */
package com.melnolia.cuberacer.parse;

public class PushConstants {
    public static final String PUSH_DATA = "com.parse.Data";

    public static final String KEY_URL = "url";
}
