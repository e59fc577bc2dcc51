/*
 * Creates Twitter clients from stored credentials and posts tweets, mainly to share a score.
 * shareScore first tries a client built from the token and secret that TwitterAuthActivity saved.
 * With such a client it tweets on a background thread, and OnShareTweetListener closes the calling
 * activity afterwards. Without one, it starts TwitterAuthActivity to sign in and tweet the same
 * message.
 */
package com.melnolia.cuberacer.social.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.melnolia.cuberacer.R;
import com.melnolia.cuberacer.parse.ParseWrapper;
import com.melnolia.cuberacer.parse.StatConstants;
import com.melnolia.cuberacer.social.ShareConstants;
import com.melnolia.cuberacer.social.ShareUtils;
import com.melnolia.cuberacer.utils.AndroidUtils;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterUtils {
    /**
     * Returns null unless both preference keys exist; these are the keys TwitterAuthActivity
     * writes after a successful exchange.
     */
    public static Twitter createTwitterClient(Context ctx) {
        String token = null;
        String secret = null;
        Twitter twitterClient = null;
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(ctx);
        if (prefs.contains("TwitterToken") && prefs.contains("TwitterTokenSecret")) {
            token = prefs.getString("TwitterToken", null);
            secret = prefs.getString("TwitterTokenSecret", null);
            twitterClient = createTwitterClient(token, secret);
        }
        return twitterClient;
    }

    /**
     * Returns null if either value is null; otherwise the client carries both the app consumer
     * credentials and the user's access token, so it can post directly.
     */
    public static Twitter createTwitterClient(String token,
                                              String secret) {
        Twitter twitter = null;
        if (token != null && secret != null) {
            ConfigurationBuilder builder = new ConfigurationBuilder();
            builder.setOAuthConsumerKey("YOUR_TWITTER_CONSUMER_KEY");
            builder.setOAuthConsumerSecret("YOUR_TWITTER_CONSUMER_SECRET");
            builder.setOAuthAccessToken(token);
            builder.setOAuthAccessTokenSecret(secret);
            Configuration configuration = builder.build();
            twitter = new TwitterFactory(configuration).getInstance();
        }
        return twitter;
    }

    /**
     * Posts on a new thread and calls the listener on that thread; a null listener means no one is
     * told the outcome. Only TwitterException is caught, so any other error ends the thread
     * without a callback.
     */
    public static void shareTweet(final Twitter twitterClient, final String message, final TwitterActionListener action) {
        final Thread shareThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Gives the thread a Looper; anything this throws is ignored so the post still
                    // runs.
                    Looper.prepare();
                } catch (Exception e1) {
                }
                try {
                    twitterClient.updateStatus(message);
                    if (action != null) {
                        action.onShareTweetSuccess();
                    }
                } catch (TwitterException e) {
                    e.printStackTrace();
                    if (action != null) {
                        action.onShareTweetFailed();
                    }
                }
            }
        });
        shareThread.start();
    }

    public static void shareScore(Activity activity, long score) {
        final Twitter twitter = createTwitterClient(activity);
        // The message ends with the app URL, since withUrl is true.
        final String shareMessage = ShareUtils.buildShareMessage(activity, score, true);
        if (twitter != null) {
            shareTweet(twitter, shareMessage, new OnShareTweetListener(activity));
        } else {
            Intent intent = new Intent(activity, TwitterAuthActivity.class);
            intent.putExtra(TwitterAuthActivity.TWEET_AFTER_AUTH, shareMessage);
            AndroidUtils.startActivityForResult(activity, ShareConstants.CODE_SHARE_TWITTER, intent);
        }
    }

    /**
     * Finishes the activity passed to shareScore on both outcomes; on success it first records a
     * share event and shows a thank-you toast.
     */
    static class OnShareTweetListener implements TwitterActionListener {
        Activity activity = null;

        public OnShareTweetListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onShareTweetSuccess() {
            // Switches to the UI thread because this callback runs on the tweet thread and the
            // toast needs the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ParseWrapper.trackEvent(StatConstants.EVENT_SHARE_SOCIAL_NETWORKS, StatConstants.TYPE,
                            StatConstants.SOCIAL_NETWORKS[2]);
                    Toast toast = Toast.makeText(activity, R.string.share_thanks, Toast.LENGTH_LONG);
                    // A failure to show the toast is swallowed so the activity still finishes.
                    try {
                        toast.show();
                    } catch(Exception e) {}
                    activity.finish();
                }
            });
        }

        @Override
        public void onShareTweetFailed() {
            // Runs on the tweet thread and finishes without showing the user any message.
            activity.finish();
        }
    }
}
