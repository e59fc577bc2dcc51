package com.melnolia.cuberacer.social.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.melnolia.cuberacer.social.ShareConstants;
import com.melnolia.cuberacer.social.ShareUtils;
import com.melnolia.cuberacer.social.SocialConstants;
import com.melnolia.cuberacer.utils.AndroidUtils;

/**
 * Posts the score message (with the app URL) as a Facebook status, then finishes with
 * SHARE_SUCCESS or SHARE_FAILURE. Without an opened session it first runs FacebookLoginActivity,
 * and without publish_actions it asks for it; a failed login or a refused permission ends in
 * SHARE_FAILURE.
 */
public class FacebookShareActivity extends Activity {
    private long score = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        score = getIntent().getLongExtra(ShareConstants.DATA_SCORE, 0);

        Session session = Session.getActiveSession();
        if(session != null && session.isOpened()) {
            checkPermissionAndShare();
        } else {
            Intent intent = new Intent(this, FacebookLoginActivity.class);
            if(!AndroidUtils.startActivityForResult(this, FacebookLoginActivity.CODE_AUTH_FACEBOOK, intent)) {
                finishWithResult(ShareConstants.SHARE_FAILURE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == FacebookLoginActivity.CODE_AUTH_FACEBOOK) {
            if(resultCode == SocialConstants.AUTH_SUCCESS) {
                checkPermissionAndShare();
            } else {
                finishWithResult(ShareConstants.SHARE_FAILURE);
            }
        } else {
            // The publish permission dialog is started from this activity, so its result goes back
            // to the session, which then calls PublishPermissionCallback.
            Session session = Session.getActiveSession();
            if(session != null) {
                session.onActivityResult(this, requestCode, resultCode, data);
            }
        }
    }

    private void checkPermissionAndShare() {
        Session session = Session.getActiveSession();
        if(session.isPermissionGranted(FacebookWrapper.PERMISSION_PUBLISH)) {
            publishScore(session);
        } else {
            FacebookWrapper.getInstance().requestPublishPermission(this, session,
                    new PublishPermissionCallback());
        }
    }

    /**
     * The session keeps the callback after the request, so it removes itself and acts only once.
     * A cancelled request leaves the session opened without the permission.
     */
    private class PublishPermissionCallback implements Session.StatusCallback {
        private boolean done = false;

        @Override
        public void call(Session session, SessionState state, Exception exception) {
            if(done) {
                return;
            }
            done = true;
            session.removeCallback(this);
            if(exception != null)
                exception.printStackTrace();

            if(state.isOpened() && session.isPermissionGranted(FacebookWrapper.PERMISSION_PUBLISH)) {
                publishScore(session);
            } else {
                finishWithResult(ShareConstants.SHARE_FAILURE);
            }
        }
    }

    private void publishScore(Session session) {
        String message = ShareUtils.buildShareMessage(this, score, true);
        Request request = Request.newStatusUpdateRequest(session, message, new Request.Callback() {
            @Override
            public void onCompleted(Response response) {
                if(response.getError() == null) {
                    finishWithResult(ShareConstants.SHARE_SUCCESS);
                } else {
                    finishWithResult(ShareConstants.SHARE_FAILURE);
                }
            }
        });
        request.executeAsync();
    }

    private void finishWithResult(int result) {
        setResult(result);
        finish();
    }
}
