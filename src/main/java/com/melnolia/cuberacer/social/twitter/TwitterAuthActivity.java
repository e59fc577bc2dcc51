/*
 * Signs a user in to Twitter through OAuth inside a WebView. A background thread fetches a request
 * token and the UI thread loads its authentication page. When the page redirects to the app's
 * callback URL, a second thread trades the verifier for an access token. It saves the token to
 * default SharedPreferences under the keys TwitterUtils reads, optionally posts a pending tweet,
 * and finishes with AUTH_SUCCESS or AUTH_FAILURE. The twitter and requestToken fields are written
 * by the first thread and read by the second.
 */
package com.melnolia.cuberacer.social.twitter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnolia.cuberacer.R;
import com.melnolia.cuberacer.social.SocialConstants;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterAuthActivity extends Activity {
    /**
     * Intent extra holding a message to tweet once authorization succeeds; if it is absent, the
     * activity only signs in.
     */
    public static final String TWEET_AFTER_AUTH = "TweetAfterAuth";

    private WebView twitterOAuthWebView = null;
    private Twitter twitter = null;
    private RequestToken requestToken = null;

    private String tweetAfterAuthMessage = null;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if(intent != null && intent.hasExtra(TWEET_AFTER_AUTH)) {
            tweetAfterAuthMessage = intent.getStringExtra(TWEET_AFTER_AUTH);
        }

        setContentView(R.layout.activity_twitter_auth);

        twitterOAuthWebView = (WebView) findViewById(R.id.twitter_oauth_webview);
        twitterOAuthWebView.getSettings().setJavaScriptEnabled(true);
        twitterOAuthWebView.setWebViewClient(new TwitterWebviewClient());
        // Called after the WebView client is installed, so the callback redirect is already
        // intercepted when the first page loads.
        launchOAuthFlow();
    }

    /**
     * Builds a client without an access token, then requests the request token off the UI thread,
     * since Android rejects network calls on the main thread. On failure it only logs the error,
     * leaving the WebView empty until the user presses back.
     */
    void launchOAuthFlow() {
        ConfigurationBuilder builder = new ConfigurationBuilder();
        builder.setOAuthConsumerKey("YOUR_TWITTER_CONSUMER_KEY");
        builder.setOAuthConsumerSecret("YOUR_TWITTER_CONSUMER_SECRET");
        Configuration configuration = builder.build();
        twitter = new TwitterFactory(configuration).getInstance();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // This callback URL must match the string checked in TwitterWebviewClient, or
                    // the redirect is never caught.
                    requestToken = twitter.getOAuthRequestToken("x-oauthflow-twitter-cuberacer://callback");
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                if (requestToken != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The WebView must be touched on the UI thread, so the load is posted
                            // back there.
                            twitterOAuthWebView.loadUrl(requestToken
                                    .getAuthenticationURL());
                        }
                    });
                }
            }
        });
        thread.start();
    }

    private class TwitterWebviewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean overrided = false;
            // Intercept the OAuth callback and exchange the verifier for an access token
            if (url.contains("x-oauthflow-twitter-cuberacer://callback")) {
                Uri uri = Uri.parse(url);
                saveToken(uri);
                overrided = true;
            }
            return overrided;
        }
    }

    /**
     * Reads oauth_verifier from the redirect and exchanges it, with the stored request token, on a
     * new thread. Any exception during the exchange, the save or the tweet start sets
     * AUTH_FAILURE; in both cases finish runs after the result is set.
     */
    private void saveToken(final Uri uri) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String oauthVerifier = uri.getQueryParameter("oauth_verifier");
                AccessToken accessToken = null;
                try {
                    accessToken = twitter.getOAuthAccessToken(requestToken,
                            oauthVerifier);
                    String token = accessToken.getToken();
                    String secret = accessToken.getTokenSecret();
                    SharedPreferences prefs = PreferenceManager
                            .getDefaultSharedPreferences(TwitterAuthActivity.this);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("TwitterToken", token);
                    editor.putString("TwitterTokenSecret", secret);
                    // commit writes synchronously, so the tokens are stored before the result is
                    // set.
                    editor.commit();

                    if(tweetAfterAuthMessage != null) {
                        // Uses the client that just completed the exchange and passes no listener,
                        // so the tweet's outcome is not reported and does not change the result
                        // code.
                        TwitterUtils.shareTweet(twitter, tweetAfterAuthMessage, null);
                    }

                    setResult(SocialConstants.AUTH_SUCCESS);

                } catch (Exception e) {
                    e.printStackTrace();
                    setResult(SocialConstants.AUTH_FAILURE);
                }
                finish();
            }
        });
        thread.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch(keyCode) {
            // Back reports failure and closes the screen rather than stepping back through WebView
            // pages.
            case KeyEvent.KEYCODE_BACK: {
                setResult(SocialConstants.AUTH_FAILURE);
                finish();
                handled = true;
                break;
            }
            default: {
                handled = super.onKeyDown(keyCode, event);
                break;
            }
        }
        return handled;
    }
}
