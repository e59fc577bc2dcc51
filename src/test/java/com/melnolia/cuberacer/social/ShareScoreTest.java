/*
 * Drives the share flow end to end under Robolectric. Each test plays a game to its game over
 * dialog, opens the share dialog and presses one network's button. It then follows the activities
 * started for result and checks tweets, toasts, the last tracked analytics event and whether the
 * game activity finishes. A local Twitter server and a score server are started before each test
 * and stopped after it; the Twitter server's twitter4j settings and the score server's port are
 * copied into system properties for that time. The fields game and score, set by share(), are what
 * the assertion helpers compare against.
 */
package com.melnolia.cuberacer.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.Session;
import com.melnolia.cuberacer.R;
import com.melnolia.cuberacer.server.ScoreServer;
import com.melnolia.cuberacer.server.TwitterServer;
import com.melnolia.cuberacer.social.facebook.FacebookLoginActivity;
import com.melnolia.cuberacer.social.facebook.FacebookShareActivity;
import com.melnolia.cuberacer.social.twitter.TwitterAuthActivity;
import com.melnolia.cuberacer.ui.GameActivity;
import com.melnolia.cuberacer.ui.GameActivityTest;
import com.melnolia.cuberacer.ui.dialog.ShareScoreDialog;
import com.parse.ParseAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Shares the score from the dialog that the game over dialog's Share button opens, on each network.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareScoreTest {
	/**
	 * Local Twitter endpoint; assertTweeted reads its recorded tweets, and its twitter4j
	 * properties are set in startServers and cleared in stopServers.
	 */
	private TwitterServer twitter;
	private ScoreServer scores;
	/**
	 * Set by share(); the assertions use it for strings, finishing state and the expected share
	 * message.
	 */
	private GameActivity game;
	/**
	 * Parsed from the game over dialog's score text, so it is exactly the number the share message
	 * builders are given in the assertions.
	 */
	private long score;

	@Before
	public void startServers() throws IOException {
		// Constructed with 0; the port actually in use is read back through getPort() wherever it
		// is needed.
		twitter = new TwitterServer(0);
		// Each entry becomes a JVM system property, which is where twitter4j looks for its
		// configuration.
		for (Map.Entry<String, String> property : twitter.twitter4jProperties().entrySet()) {
			System.setProperty(property.getKey(), property.getValue());
		}
		// The score server too, as the start harness runs them: the JVM's proxy, which twitter4j must not take
		scores = new ScoreServer(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + scores.getPort());
		// The tracked events list is cleared so that only this test's events are in it when
		// assertThankedAndTracked reads the newest one.
		ParseAnalytics.getTrackedEvents().clear();
		// Offline, game over opens no late prompt of its own
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
	}

	@After
	public void stopServers() {
		// Clears exactly the keys set in startServers, so no twitter4j setting is left for later
		// tests.
		for (String name : twitter.twitter4jProperties().keySet()) {
			System.clearProperty(name);
		}
		twitter.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		scores.stop();
	}

	/** Plays until the game is over, then clicks Share and clicks the given network's button. */
	private void share(int button) {
		// setupActivity takes the game through create, start and resume, so the game loop runs
		// when playUntilGameOver advances the looper.
		game = Robolectric.setupActivity(GameActivity.class);
		Dialog gameOver = GameActivityTest.playUntilGameOver();
		score = Long.parseLong(((TextView) gameOver.findViewById(R.id.scoreValueTextView)).getText().toString());
		gameOver.findViewById(R.id.buttonShare).performClick();
		// The share dialog must be the latest one shown; the instanceof check fails the test if
		// some other dialog came on top.
		Dialog shareDialog = ShadowDialog.getLatestDialog();
		assertTrue(shareDialog instanceof ShareScoreDialog);
		shareDialog.findViewById(button).performClick();
	}

	/** Waits in real time for the background threads, running what they post to the UI thread. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 200 rounds of 25 ms, about 5 s of real time; the main looper is idled after each
		// sleep so work posted by background threads gets to run.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checking once more after the loop turns a timeout into a failed assertion rather than a
		// silent return.
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Checks the three effects of a successful share: the thanks toast, a ShareSocialNetworks
	 * event whose Type names the network, and the game activity finishing.
	 */
	private void assertThankedAndTracked(String network) {
		assertEquals(game.getString(R.string.share_thanks), ShadowToast.getTextOfLatestToast());
		List<ParseAnalytics.TrackedEvent> events = ParseAnalytics.getTrackedEvents();
		// Only the newest event is checked, so earlier events in the same test do not matter; an
		// empty list would throw here.
		ParseAnalytics.TrackedEvent last = events.get(events.size() - 1);
		assertEquals("ShareSocialNetworks", last.name);
		assertEquals(network, last.dimensions.get("Type"));
		assertTrue(game.isFinishing());
	}

	private void assertTweeted(String token) {
		// Exactly one tweet must arrive, carrying the message built with the true flag and sent
		// under the given access token.
		assertEquals(1, twitter.getTweets().size());
		assertEquals(ShareUtils.buildShareMessage(game, score, true), twitter.getTweets().get(0).text);
		assertEquals(token, twitter.getTweets().get(0).token);
	}

	/**
	 * Stores a token pair under the same keys the login test reads back, so the Twitter button can
	 * tweet without starting the auth activity; commit() writes before the game starts.
	 */
	private static void storeTwitterToken() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("TwitterToken", "stored-token").putString("TwitterTokenSecret", "stored-secret").commit();
	}

	@Test
	public void twitterWithAStoredTokenTweetsAndThanks() throws Exception {
		storeTwitterToken();
		share(R.id.buttonTwitter);
		// The tweet goes out off the UI thread, so the test waits until the game finishes instead
		// of asserting at once.
		waitFor(() -> game.isFinishing());

		assertTweeted("stored-token");
		assertThankedAndTracked("Twitter");
	}

	@Test
	public void aFailedTweetFinishesTheGame() throws Exception {
		storeTwitterToken();
		// With status updates failing, the game still finishes, but no tweet is recorded and no
		// thanks toast is shown.
		twitter.setFailStatusUpdates(true);
		share(R.id.buttonTwitter);
		waitFor(() -> game.isFinishing());

		assertTrue(twitter.getTweets().isEmpty());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void twitterWithoutATokenLogsInStoresTheTokenAndTweets() throws Exception {
		share(R.id.buttonTwitter);
		// With no token stored, the Twitter button starts the auth activity for result instead of
		// tweeting.
		IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(ShareConstants.CODE_SHARE_TWITTER, started.requestCode);

		// The auth activity is built from the very intent the game started, so it receives the
		// same extras.
		TwitterAuthActivity auth = Robolectric.buildActivity(TwitterAuthActivity.class, started.intent).setup().get();
		WebView webView = auth.findViewById(R.id.twitter_oauth_webview);
		// The WebView's first load only happens after the request token has come back, so it marks
		// that step as done.
		waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
		// twitter4j takes this page's address from its root configuration, read once at its first
		// use in the JVM (maybe with another test's server), so only the path and token are checked.
		assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/oauth/authenticate?oauth_token=" + TwitterServer.REQUEST_TOKEN));
		// The page, asked of this test's server, redirects to the callback once the user has signed in.
		URL page = new URL("http", "127.0.0.1", twitter.getPort(), new URL(shadowOf(webView).getLastLoadedUrl()).getFile());
		HttpURLConnection signIn = (HttpURLConnection) page.openConnection();
		// Redirects are not followed, so the Location header, which is the callback address, can
		// be handed to the WebView client as if the WebView were navigating there.
		signIn.setInstanceFollowRedirects(false);
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, signIn.getHeaderField("Location")));
		// Both conditions are needed: the auth activity finishes and the tweet, sent with the new
		// access token, reaches the server.
		waitFor(() -> auth.isFinishing() && twitter.getTweets().size() == 1);

		assertEquals(TwitterServer.ACCESS_TOKEN, PreferenceManager.getDefaultSharedPreferences(auth).getString("TwitterToken", null));
		assertEquals(TwitterServer.ACCESS_TOKEN_SECRET, PreferenceManager.getDefaultSharedPreferences(auth).getString("TwitterTokenSecret", null));
		assertTweeted(TwitterServer.ACCESS_TOKEN);
		// Robolectric does not pass results between activities, so the auth activity's result code
		// and intent are handed to the game by hand; this is what brings the thanks toast.
		shadowOf(game).receiveResult(started.intent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
		assertThankedAndTracked("Twitter");
	}

	@Test
	public void googlePlusStartsTheShareIntentForResult() {
		share(R.id.buttonGooglePlus);
		IntentForResult started = shadowOf(game).getNextStartedActivityForResult();

		// Google+ gets a plain ACTION_SEND aimed at its package, and the message is built with the
		// false flag, unlike the tweet.
		assertEquals(ShareConstants.CODE_SHARE_GOOGLE, started.requestCode);
		assertEquals(Intent.ACTION_SEND, started.intent.getAction());
		assertEquals("com.google.android.apps.plus", started.intent.getPackage());
		assertEquals(ShareUtils.buildShareMessage(game, score, false), started.intent.getStringExtra(Intent.EXTRA_TEXT));
		// RESULT_OK with no data is enough for the game to finish.
		shadowOf(game).receiveResult(started.intent, Activity.RESULT_OK, null);
		assertTrue(game.isFinishing());
	}

	@Test
	public void facebookEndsInFailureWhenTheLoginIsCancelled() {
		// With no active Facebook session, the share activity has to go through login first.
		Session.setActiveSession(null);
		share(R.id.buttonFacebook);
		IntentForResult toShare = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(ShareConstants.CODE_SHARE_FACEBOOK, toShare.requestCode);
		// The -1 default makes a missing score extra fail against any real score.
		assertEquals(score, toShare.intent.getLongExtra(ShareConstants.DATA_SCORE, -1));

		// Each hop is built from the intent its caller started for result: game to share activity,
		// share activity to login, login to the SDK's LoginActivity.
		FacebookShareActivity share = Robolectric.buildActivity(FacebookShareActivity.class, toShare.intent).setup().get();
		IntentForResult toLogin = shadowOf(share).getNextStartedActivityForResult();
		FacebookLoginActivity login = Robolectric.buildActivity(FacebookLoginActivity.class, toLogin.intent).setup().get();
		IntentForResult toSdkLogin = shadowOf(login).getNextStartedActivityForResult();
		assertEquals("com.facebook.LoginActivity", toSdkLogin.intent.getComponent().getClassName());

		// Cancels the SDK login; idling lets work posted to the main looper run so the login
		// activity can finish.
		shadowOf(login).receiveResult(toSdkLogin.intent, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(login.isFinishing());
		// The login's result code is passed up by hand, and the share activity turns it into
		// SHARE_FAILURE.
		shadowOf(share).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), null);
		assertTrue(share.isFinishing());
		assertEquals(ShareConstants.SHARE_FAILURE, shadowOf(share).getResultCode());
		// A failure still finishes the game, but shows no thanks toast.
		shadowOf(game).receiveResult(toShare.intent, shadowOf(share).getResultCode(), null);
		assertTrue(game.isFinishing());
		assertNull(ShadowToast.getLatestToast());
	}
}
