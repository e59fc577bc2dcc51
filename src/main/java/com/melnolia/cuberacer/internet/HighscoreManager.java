/*
 * Submits the player's best score: it stores the entered name in the default preferences, then
 * builds a JSON body with the fixed origin key, the name and the saved bestScore as a string. A
 * RequestSender sends it in the background with no callback, so the result is never checked. The
 * toast appears as soon as the request is queued, whatever the server later answers.
 */
package com.melnolia.cuberacer.internet;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.melnolia.cuberacer.R;

import org.json.JSONException;
import org.json.JSONObject;

public class HighscoreManager {

	public static final String HIGHSCORE_KEY = "ComAcmedevCuberacerAndroid";
	public static final String USER_NAME = "userName";
	
	private Context context = null;
		
	public HighscoreManager (Context c) {
		context = c;
	}
	
	public void sendHighscore (String name) {
		JSONObject jsonObj = new JSONObject();
		
		SharedPreferences  sharedPrefs = PreferenceManager.getDefaultSharedPreferences (context);
		SharedPreferences.Editor edit = sharedPrefs.edit();
		edit.putString(USER_NAME, name);
		edit.commit();
		
		try {
			jsonObj.put ("origin", HIGHSCORE_KEY);
			jsonObj.put ("username", name);
			// A missing bestScore is sent as "0".
			jsonObj.put ("score", sharedPrefs.getLong("bestScore", 0) + "");
			
			RequestSender request = new RequestSender();
			request.setJSONObject (jsonObj);
			request.setURL ("http://scores.example/highscore");
			request.execute((Void) null);
			
			// Inform the user that the score will appear soon
            Toast sentToast = Toast.makeText(context, context.getString(R.string.submit_score_appear_soon), Toast.LENGTH_LONG);
            sentToast.show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
