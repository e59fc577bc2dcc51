/*
 * Promotional dialog for a discounted coin pack built from a Money item. It shows the discount,
 * the coin count, and the old and new prices. It either buys the pack through InAppManagerV2 or
 * hands off to the free-coins click listener, both marked with the auto-promo origin. The
 * OnCoinsChangedListener is passed on to whichever path runs.
 */
package com.melnolia.cuberacer.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.melnolia.cuberacer.R;
import com.melnolia.cuberacer.parse.ParseWrapper;
import com.melnolia.cuberacer.parse.StatConstants;
import com.melnolia.cuberacer.store.Money;
import com.melnolia.cuberacer.store.inappv2.billing.InAppManagerV2;
import com.melnolia.cuberacer.ui.OnCoinsChangedListener;

/**
 * A dialog offering a discounted coin pack
 * 
 * 
 */

public class AutoPromoDialog extends Dialog {

	/**
	 * Kept so the buy click can give the in-app purchase an activity to run from.
	 */
	private Activity activity = null;
	
	public AutoPromoDialog(Activity activity, Money money, OnCoinsChangedListener onCoinsChangedListener) {
		super(activity);
		
		this.activity = activity;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		setContentView(R.layout.dialog_auto_promo);
		TextView reduction = (TextView) findViewById(R.id.textViewRedutionVignette);
		TextView nbCoins = (TextView) findViewById(R.id.textViewNumber);
		TextView price = (TextView) findViewById(R.id.textViewPrice);
		TextView newPrice = (TextView) findViewById(R.id.textViewNewPrice);
		Button buy = (Button) findViewById(R.id.buttonBuy);
		TextView earnCoinsForFree = (TextView) findViewById(R.id.textViewFreeAction);
 
        // For example, a discount of 30 shows as "-30%". The coin count is joined to "" because
        // setText with a bare int would be read as a resource id.
        reduction.setText("-" + money.getDiscountPercent() + "%");
        nbCoins.setText(money.getMoney() + "");
        price.setText(money.getPrice());
        newPrice.setText(money.getDiscountPrice());
		
        buy.setOnClickListener(new OnBuyClick(money, onCoinsChangedListener));
        
        earnCoinsForFree.setOnClickListener(new OnEarnCoinsForFreeClickListener(activity, this, StatConstants.AUTO_PROMO, onCoinsChangedListener));
	}
	
	private class OnBuyClick implements android.view.View.OnClickListener {

		private Money money = null;
		private OnCoinsChangedListener onCoinsChangedListener = null;
		
		public OnBuyClick(Money money, OnCoinsChangedListener onCoinsChangedListener) {
			this.money = money;
			this.onCoinsChangedListener = onCoinsChangedListener;
		}
		
		@Override
		public void onClick(View v) {
			// The same real id is both logged and used as the purchase id, so the event names the
			// exact product bought.
			String id = money.getRealId();
			ParseWrapper.trackEvent(StatConstants.EVENT_BUY_IN_APP,
					StatConstants.IN_APP_ID, id,
					StatConstants.ORIGIN, StatConstants.AUTO_PROMO);
			InAppManagerV2.getInstance().buyInApp(activity, id, onCoinsChangedListener);
		}

	}
}
