/*
 * Runs a Facebook login as a screen that closes itself with a result. onCreate opens or restores a
 * session through the FacebookWrapper singleton. The status callback is attached only between
 * onStart and onStop, and a state change that settles the login is mapped to AUTH_SUCCESS or
 * AUTH_FAILURE before the activity finishes. Login screens launched by the SDK report back through
 * onActivityResult, and that result must reach the active session for the flow to complete.
 */
package com.melnolia.cuberacer.social.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.facebook.LoggingBehavior;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.melnolia.cuberacer.social.SocialConstants;

public class FacebookLoginActivity extends Activity {
    public static final int CODE_AUTH_FACEBOOK = 10001;

    private Session session = null;
    private SessionStatusCallback sessionStatusCallback = null;
    private FacebookWrapper facebookConnectionWrapper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
        facebookConnectionWrapper = FacebookWrapper.getInstance();
        sessionStatusCallback = new SessionStatusCallback();
        // The same callback instance is passed here and later added and removed, so removeCallback
        // in onStop matches what onStart added.
        session = facebookConnectionWrapper.createSession(this, savedInstanceState,
                sessionStatusCallback);
    }

    @Override
    public void onStart() {
        super.onStart();
        session.addCallback(sessionStatusCallback);
    }

    @Override
    public void onStop() {
        super.onStop();
        session.removeCallback(sessionStatusCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the active session, which createSession set when none existed, so
        // the SDK can complete a login whose UI returned its result here.
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored so that a recreated activity can restore this session in createSession when no
        // active session exists.
        Session.saveSession(session, outState);
    }

    private class SessionStatusCallback implements Session.StatusCallback {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            if(exception != null)
                exception.printStackTrace();
            onSessionStateChange(session, state);
        }
    }

    private void onSessionStateChange(Session session, SessionState state) {
        // Opened states succeed and only CLOSED_LOGIN_FAILED or CLOSED fail; any other state
        // leaves the activity open, waiting for the next callback.
        if(state.isOpened()) {
            onConnectionSuccess();
        } else if(state == SessionState.CLOSED_LOGIN_FAILED
                || state == SessionState.CLOSED){
            onConnectionError();
        }
    }

    private void onConnectionSuccess() {
        setResult(SocialConstants.AUTH_SUCCESS);
        finish();
    }

    private void onConnectionError() {
        setResult(SocialConstants.AUTH_FAILURE);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports failure and finishes instead of the default handling, so the caller gets
        // AUTH_FAILURE rather than a plain dismissal.
        boolean handled = false;
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                onConnectionError();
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
