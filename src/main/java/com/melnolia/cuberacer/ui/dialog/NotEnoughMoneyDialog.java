package com.melnolia.cuberacer.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnolia.cuberacer.R;
import com.melnolia.cuberacer.parse.ParseWrapper;
import com.melnolia.cuberacer.parse.StatConstants;
import com.melnolia.cuberacer.store.Money;
import com.melnolia.cuberacer.store.Product;
import com.melnolia.cuberacer.store.StoreManager;
import com.melnolia.cuberacer.store.inappv2.billing.InAppManagerV2;
import com.melnolia.cuberacer.ui.OnCoinsChangedListener;

/**
 * Display a Dialog to the user when the user does not have enough coins to buy the product he 
 * wants. In that case he is asked to buy another package.
 *
 */
public class NotEnoughMoneyDialog extends Dialog {
	
	//------------------------------------------------------------------------------------//	
	// 										ATTRIBUTES									  //
	//------------------------------------------------------------------------------------//
	
	// --- Basic attributes
	private Activity activity = null;
	
	/**
	 * Passed to both the in-app purchase and the free coins listener.
	 */
	private OnCoinsChangedListener onCoinsChangedListener = null;
	
	private Money neededPack = null;
	private int neededMoney = 0;
	
	// --- Basic components
	private RelativeLayout layoutPrice = null;
	private TextView needs = null;
	private TextView nbCoins = null;
	private ImageView coinsImage = null;
	private TextView price = null;
	
	private ImageView cover = null;
	private TextView reductionVignette = null;
	private Button newPrice = null;
	private TextView freeAction = null;
	private RelativeLayout freeActionUnderline = null;

	
	/**
	 * Create a new Dialog for the case where the user doesn't have enough money.
	 * @param activity : the current activity of the application.
	 */
	public NotEnoughMoneyDialog(Activity activity, Product product, OnCoinsChangedListener onCoinsChangedListener) {
		super(activity);
		this.activity = activity;
		this.onCoinsChangedListener = onCoinsChangedListener;
		
		// No title bar and transparent background
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		setContentView(R.layout.dialog_not_enough_money);	
		// The views exist only once the layout is set, so getViews must follow setContentView.
		getViews();
		
		// Not enough money management
		getMoney(product.getPrice());
		// Always true here, so freeAction always gets its listener.
		initializeContent(neededMoney, product.getName(),true);
		freeAction.setText(R.string.earn_coins_for_free);
		freeActionUnderline.setVisibility(View.VISIBLE);
	}
	
	//------------------------------------------------------------------------------------//	
	// 										MAIN METHODS								  //
	//------------------------------------------------------------------------------------//
	
	// --- INITIALISATION METHODS ---
		
	/**
	 * Initialize all the views of XML.
	 */
	private void getViews(){
		layoutPrice = (RelativeLayout)this.findViewById(R.id.layoutPrice);
		needs = (TextView)this.findViewById(R.id.textViewNeeds);
		nbCoins = (TextView)this.findViewById(R.id.textViewNbCoins);
		// The buy button is held in a TextView field. A Button is a TextView, so the cast and
		// setText work.
		price = (Button)this.findViewById(R.id.buttonBuy);
		cover = (ImageView)this.findViewById(R.id.imageViewCover);
		coinsImage = (ImageView)this.findViewById(R.id.imageViewCoins);
		reductionVignette = (TextView)this.findViewById(R.id.textViewRedutionVignette);
		newPrice = (Button)this.findViewById(R.id.buttonNewPrice);
		freeAction = (TextView)this.findViewById(R.id.textViewFreeAction);
		freeActionUnderline = (RelativeLayout)this.findViewById(R.id.relativeLayoutFreeActionUnderline);
	}
	
	/**
	 * Computes the missing coins from the stored currentMoney (0 if absent) and asks StoreManager
	 * for the pack to offer. Example: price 500 with 120 stored gives neededMoney 380.
	 */
	private void getMoney(int price){
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
		int currentMoney = sharedPreferences.getInt("currentMoney", 0);
		neededMoney = price - currentMoney;
		neededPack = StoreManager.getInstance().getNeededPack(currentMoney, neededMoney);
	}
	
	/**
	 * Write a proper message to the user with the right number of coins to buy, and prepare the correct
	 * behaviour for each buttons in this Dialog.
	 * @param neededMoney : the number of coins the user need to have to buy a special object.
	 * @param wantedObject : The nam of the object the user wants. It will be displayed in the Message.
	 * @param hasFreeAction : true if the Dialog contains the action that allows user to get 
	 * more money for free.
	 */
	private void initializeContent(int neededMoney, String wantedObject, boolean hasFreeAction) {
		// One listener is shared by every clickable part of the offer, so each part starts the
		// same purchase.
		OnBuyClick onBuyClick = new OnBuyClick();
		
		if (hasFreeAction) {
			freeAction.setOnClickListener(new OnEarnCoinsForFreeClickListener(activity, this, StatConstants.NOT_ENOUGH_MONEY,onCoinsChangedListener));
		} 
		this.layoutPrice.setOnClickListener(onBuyClick);
		
		// The missing amount and the product name are wrapped in HTML markup, so the text goes
		// through Html.fromHtml.
		needs.setText(Html.fromHtml(activity.getString(R.string.you_need) + " <font color=\"#ff7f27\"><b>" + neededMoney + "</b></font> " + activity.getString(R.string.additionnal_piece_to_get) + " <font color=\"#ff7f27\"><b>" + wantedObject + "</b></font>"));
		// Relies on getMoney having set neededPack.
		nbCoins.setText(neededPack.getMoney() + "");
		nbCoins.setOnClickListener(onBuyClick);
		
		price.setText(neededPack.getPrice());
		price.setOnClickListener(onBuyClick);
		
		coinsImage.setOnClickListener(onBuyClick);
		
		// Discount views are shown and clickable only for discounted packs. For a percent of 20
		// the vignette reads "-20%". Otherwise these views are GONE.
		if(neededPack.isDiscounted()){
			cover.setVisibility(View.VISIBLE);
			cover.setOnClickListener(onBuyClick);
			
			newPrice.setVisibility(View.VISIBLE);
			newPrice.setText(neededPack.getDiscountPrice());
			newPrice.setOnClickListener(onBuyClick);
			
			reductionVignette.setVisibility(View.VISIBLE);
			reductionVignette.setText("-"+neededPack.getDiscountPercent() + "%");
			reductionVignette.setOnClickListener(onBuyClick);
		}else{
			cover.setVisibility(View.GONE);
			newPrice.setVisibility(View.GONE);
			reductionVignette.setVisibility(View.GONE);
		}
	}

	//------------------------------------------------------------------------------------//	
	// 									  INNER CLASSES									 //
	//------------------------------------------------------------------------------------//
	
	// --- BUYING AN TRY TO BUY OBJECT COMPONENTS ---
	
	// --- TRY TO BUY BUTTON ---
	private class OnBuyClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// When neededPack is null the click is ignored.
			if(neededPack != null){
				String id = neededPack.getRealId();
				// Tracked before the purchase flow opens, tagged with the pack id and the
				// not-enough-money origin.
				ParseWrapper.trackEvent(StatConstants.EVENT_BUY_IN_APP, StatConstants.IN_APP_ID, id, StatConstants.ORIGIN, StatConstants.NOT_ENOUGH_MONEY);
				InAppManagerV2.getInstance().buyInApp(activity, id, onCoinsChangedListener);
			}
		}
	}
}
