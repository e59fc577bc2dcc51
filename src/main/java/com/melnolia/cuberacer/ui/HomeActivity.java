/*
 * Main menu screen. It handles the launch intent as a push message, shows level 0 on the OpenGL
 * surface with the scene not in game, wires the menu buttons, and fills in the high score and coin
 * count from default preferences. Promotions are set up and shown at the end of onCreate. The
 * activity is also the OnCoinsChangedListener given to the store, promotion and coins dialog, so
 * coin updates from those sources refresh the label. onResume asks StoreManager for the current
 * money each time the screen returns.
 */
package com.melnolia.cuberacer.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tapjoy.TapjoyConnect;
import com.melnolia.cuberacer.R;
import com.melnolia.cuberacer.game.LevelManager;
import com.melnolia.cuberacer.game.Scene;
import com.melnolia.cuberacer.opengl.OGLDrawingSurface;
import com.melnolia.cuberacer.parse.ParseWrapper;
import com.melnolia.cuberacer.parse.PushReceiver;
import com.melnolia.cuberacer.parse.StatConstants;
import com.melnolia.cuberacer.promotion.PromotionManager;
import com.melnolia.cuberacer.social.googleplus.GooglePlusUtils;
import com.melnolia.cuberacer.store.StoreManager;
import com.melnolia.cuberacer.store.inappv2.billing.InAppManagerV2;
import com.melnolia.cuberacer.ui.chooselevel.ChooseLevelActivity;
import com.melnolia.cuberacer.ui.dialog.MedalsDialog;
import com.melnolia.cuberacer.ui.dialog.morecoins.MoreCoinsDialog;
import com.melnolia.cuberacer.ui.store.StoreActivity;
import com.melnolia.cuberacer.utils.AndroidUtils;

public class HomeActivity extends Activity implements OnCoinsChangedListener {

	private TextView textViewHighScore = null;
    private TextView textViewCoins = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        
        // Push Messages
        PushReceiver receiver = new PushReceiver(this);
        // The intent that started the activity is handed to the push receiver.
        receiver.onReceive(getIntent());

        OGLDrawingSurface drawingSurface = (OGLDrawingSurface) findViewById(R.id.openglSurface);
        drawingSurface.setActivity(this);
        
        Scene currentScene = drawingSurface.getScene();      
        currentScene.setLevel(LevelManager.getInstance().getLevel(0));
        currentScene.setInGame(false);
        
     	// initUI runs before the promotion code, so the coin label already exists when this
     	// activity is passed on as the coins listener.
     	initUI();
     	
     	// Promotion
        PromotionManager promotionManager = PromotionManager.getInstance();
        promotionManager.initPromotion(this);
        // The activity is passed twice, once as the context and once as the coins listener.
        promotionManager.display(this, this);
    }
    
    private void initUI() {
    	Button buttonPlay = (Button) findViewById(R.id.buttonNewGame);
        buttonPlay.setOnClickListener(new OnButtonPlayClick());
        
        Button buttonPreferences = (Button) findViewById(R.id.buttonSettings);
        buttonPreferences.setOnClickListener(new OnButtonSettingsClick());
        
        Button buttonMedals = (Button) findViewById(R.id.buttonMedals);
        buttonMedals.setOnClickListener(new OnButtonMedalsClick());
        
        Button buttonCoins = (Button) findViewById(R.id.buttonCoins);
        buttonCoins.setOnClickListener(new OnButtonCoinsClick());
        
        Button buttonStore = (Button) findViewById(R.id.buttonBuy);
        buttonStore.setOnClickListener(new OnButtonStoreClick());
        
        Button buttonMoreApps = (Button) findViewById(R.id.buttonMoreApps);
        if (GooglePlusUtils.isAvailable(this)) {
	        buttonMoreApps.setOnClickListener(new OnButtonMoreApps());
        } else {
        	// INVISIBLE keeps the button's space in the layout, whereas GONE would remove it.
        	buttonMoreApps.setVisibility(View.INVISIBLE);
        }
        
        textViewHighScore = (TextView) findViewById(R.id.textViewHighScoreValue);
        textViewCoins = (TextView) findViewById(R.id.textViewCoinsValue);
        
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	// Preferences that are missing show as 0. The best score is read as a long and the coins
    	// as an int.
    	long bestScoreTotal = prefs.getLong("bestScore", 0);
    	int currentMoney = prefs.getInt("currentMoney", 0);
    	
    	textViewHighScore.setText("" + bestScoreTotal);
		textViewCoins.setText("" + currentMoney);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The stored coin total is read again on each resume, which covers coins earned on other
        // screens. The result reaches onCoinsChanged.
        StoreManager.getInstance().getUserMoney(this, this);
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// InAppManagerV2 gets the first chance at the result. Only results it does not handle go
		// to the default implementation.
		if (!InAppManagerV2.getInstance().onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

    private class OnButtonPlayClick implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			AndroidUtils.startActivity(HomeActivity.this, new Intent(HomeActivity.this, ChooseLevelActivity.class));
		}
    }
    
    private class OnButtonSettingsClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			AndroidUtils.startActivity(HomeActivity.this, new Intent(HomeActivity.this, PreferencesActivity.class));
		}
    	
    }
    
    private class OnButtonCoinsClick implements View.OnClickListener {
    	
    	@Override
    	public void onClick(View v) {
    		// The dialog open is logged with home as its origin, before the dialog is shown.
    		ParseWrapper.trackEvent(StatConstants.EVENT_OPEN_PAID_COINS_DIALOG, StatConstants.ORIGIN, StatConstants.HOME);
    		MoreCoinsDialog dialog = new MoreCoinsDialog(HomeActivity.this, HomeActivity.this);
    		dialog.show();
    	}
    }
	
	private class OnButtonMedalsClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			MedalsDialog medalsDialog = new MedalsDialog(HomeActivity.this);
			medalsDialog.show();
		}
	}
    
    private class OnButtonStoreClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ParseWrapper.trackEvent(StatConstants.EVENT_OPEN_STORE);
			AndroidUtils.startActivity(HomeActivity.this, new Intent(HomeActivity.this, StoreActivity.class));
		}
    	
    }
    
    private class OnButtonMoreApps implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The rewarded-action event is logged before the offer wall opens. This button is
			// wired only when GooglePlusUtils reports availability.
			ParseWrapper.trackEvent(StatConstants.EVENT_REWARDED_ACTION, StatConstants.TYPE, StatConstants.REWARDED_ACTION_TAPJOY, StatConstants.ORIGIN, StatConstants.HOME);
			TapjoyConnect tapjoy = TapjoyConnect.getTapjoyConnectInstance();
			tapjoy.showOffers();
		}
    	
    }

	@Override
	public void onCoinsChanged(final int newAmount) {
		// Coin updates may come from callbacks off the main thread, so the label change is posted
		// to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Protects against the view field not having been assigned yet.
				if (textViewCoins != null) {
					textViewCoins.setText("" + newAmount);
				}
			}
	    });
	}
}
