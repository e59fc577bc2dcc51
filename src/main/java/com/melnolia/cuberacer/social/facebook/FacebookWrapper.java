/*
 * Wraps Facebook SDK session handling behind one shared instance: it opens or restores the login
 * session, asks for publish permission, and fetches the signed-in user's profile asynchronously.
 * Results arrive through the callbacks passed in, not through return values.
 */
package com.melnolia.cuberacer.social.facebook;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;

import java.util.Arrays;

public class FacebookWrapper {
    private static FacebookWrapper instance = null;

    public static FacebookWrapper getInstance() {
        if(instance == null) {
            instance = new FacebookWrapper();
        }
        return instance;
    }

    /**
     * Reuses the active session if there is one; otherwise it restores a session from the saved
     * bundle or creates a new one, then makes it active. A fresh session, neither opened nor
     * closed, is opened for reading with email permission; any other case goes through
     * openActiveSession with login UI allowed.
     */
    public Session createSession(Activity activity, Bundle savedInstanceState, Session.StatusCallback callback) {
        Session session = Session.getActiveSession();
        if(session == null) {
            if(savedInstanceState != null) {
                session = Session.restoreSession(activity, null, callback, savedInstanceState);
            }

            if(session == null) {
                session = new Session(activity);
            }

            Session.setActiveSession(session);
            if(!session.isOpened() && !session.isClosed()) {
                session.openForRead(new Session.OpenRequest(activity).setCallback(callback).setPermissions("email"));
            } else {
                Session.openActiveSession(activity, true, callback);
            }
        } else {
            Session.openActiveSession(activity, true, callback);
        }
        return session;
    }

    public static final String PERMISSION_PUBLISH = "publish_actions";

    public void requestPublishPermission(Activity activity, Session session, Session.StatusCallback callback) {
        Session.NewPermissionsRequest newPermissionsRequest =
                new Session.NewPermissionsRequest(activity, Arrays.asList(PERMISSION_PUBLISH));
        // Posts made with the granted permission default to a public audience.
        newPermissionsRequest.setDefaultAudience(SessionDefaultAudience.EVERYONE);
        newPermissionsRequest.setCallback(callback);

        session.requestNewPublishPermissions(newPermissionsRequest);
    }

    public void requestMeInformation(Request.GraphUserCallback callback) {
        Session session = Session.getActiveSession();
        // Runs on the active session rather than one passed in, so createSession must have set one
        // first.
        Request request = Request.newMeRequest(session, callback);
        request.executeAsync();
    }
}
