/*
 * Stand-in for Google Play services' PlusShare, which is not served: the builder makes a plain
 * ACTION_SEND intent aimed at the Google+ app (com.google.android.apps.plus), with the text as
 * EXTRA_TEXT and the content URL and call to action as extras named below.
 */
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {
    private static final String GOOGLE_PLUS_PACKAGE = "com.google.android.apps.plus";
    private static final String EXTRA_CONTENT_URL = "contentUrl";
    private static final String EXTRA_CALL_TO_ACTION_LABEL = "callToActionLabel";
    private static final String EXTRA_CALL_TO_ACTION_URL = "callToActionUrl";
    private static final String EXTRA_CALL_TO_ACTION_DEEP_LINK_ID = "callToActionDeepLinkId";

    public static class Builder {
        private final Intent intent;

        public Builder(Activity activity) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(GOOGLE_PLUS_PACKAGE);
        }

        public Builder setType(String type) {
            intent.setType(type);
            return this;
        }

        public Builder setText(CharSequence text) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public Builder setContentUrl(Uri uri) {
            intent.putExtra(EXTRA_CONTENT_URL, uri);
            return this;
        }

        public Builder addCallToAction(String label, Uri uri, String deepLinkId) {
            intent.putExtra(EXTRA_CALL_TO_ACTION_LABEL, label);
            intent.putExtra(EXTRA_CALL_TO_ACTION_URL, uri);
            intent.putExtra(EXTRA_CALL_TO_ACTION_DEEP_LINK_ID, deepLinkId);
            return this;
        }

        public Intent getIntent() {
            return intent;
        }
    }
}
