/*
 * Callbacks for the outcome of TwitterUtils.shareTweet; they run on its background thread, not the
 * UI thread.
 */
package com.melnolia.cuberacer.social.twitter;

public interface TwitterActionListener {
    public void onShareTweetSuccess();
    public void onShareTweetFailed();
}
