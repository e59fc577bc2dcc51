/*
 * Handles an intent from a push notification. It records the app open; then, if the intent carries
 * push JSON with a url field, it opens that URL with a VIEW intent.
 */
package com.melnolia.cuberacer.parse;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver {
    private Context context = null;

    public PushReceiver(Context c) {
        context = c;
    }
    
    public void onReceive(Intent intent) {
        //Analytics
        ParseWrapper.trackAppOpened(intent);

        // The tracking call above receives the intent even when it is null.
        if (intent == null) {
            return;
        }

        if (intent.hasExtra(PushConstants.PUSH_DATA)) {
            String parseData = intent.getStringExtra(PushConstants.PUSH_DATA);
            try {
                JSONObject data = new JSONObject(parseData);
                if (data.has(PushConstants.KEY_URL)) {
                    String url = data.getString(PushConstants.KEY_URL);
                    startUrl(url);
                }
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
    }

    private void startUrl(String url) {
        Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        try {
            // Any failure to start, such as no app being able to handle the URL, is swallowed.
            context.startActivity(viewIntent);
        } catch (Exception e) {}
    }
}
