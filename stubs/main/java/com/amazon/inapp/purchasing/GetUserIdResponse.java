/*
 * Stand-in for the Amazon in-app purchasing SDK (v1), which cannot be had here: the answer to a
 * user id request. The app reads nothing from it, and the stand-in never sends one.
 */
package com.amazon.inapp.purchasing;

public class GetUserIdResponse
{
}
