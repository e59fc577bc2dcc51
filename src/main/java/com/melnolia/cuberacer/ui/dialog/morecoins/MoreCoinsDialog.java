/*
 * Lists the coin packs from StoreManager under a header row that leads to the free-coins dialog.
 * The header is added before the adapter, so click positions are shifted by one: position 0 is the
 * header and position n is pack n-1. Choosing a pack logs an analytics event and starts an in-app
 * purchase through InAppManagerV2 with the coins listener. Choosing the header logs a different
 * event, opens FreeCoinsDialog with the same listener and closes this dialog.
 */
package com.melnolia.cuberacer.ui.dialog.morecoins;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melnolia.cuberacer.R;
import com.melnolia.cuberacer.parse.ParseWrapper;
import com.melnolia.cuberacer.parse.StatConstants;
import com.melnolia.cuberacer.store.Money;
import com.melnolia.cuberacer.store.StoreManager;
import com.melnolia.cuberacer.store.inappv2.billing.InAppManagerV2;
import com.melnolia.cuberacer.ui.OnCoinsChangedListener;
import com.melnolia.cuberacer.ui.dialog.freecoins.FreeCoinsDialog;

import java.util.List;

public class MoreCoinsDialog extends Dialog {

	private Activity activity = null;
	private OnCoinsChangedListener onCoinsChangedListener = null;
	private List<Money> moneyPacks = null;

	public MoreCoinsDialog(Activity activity, OnCoinsChangedListener onCoinsChangedListener) {
		super(activity);

		this.activity = activity;
		this.onCoinsChangedListener = onCoinsChangedListener;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setContentView(R.layout.dialog_more_coins);

		StoreManager storeManager = StoreManager.getInstance();
		moneyPacks = storeManager.getMoneyPacks();

		LayoutInflater layoutInflater = LayoutInflater.from(activity);
		
		ListView listViewCoins = (ListView) findViewById(R.id.listViewCoins);
		listViewCoins.setOnItemClickListener(new OnCoinsItemClickListener());
		// The header is added before setAdapter, which older ListView versions require. Inflating
		// against the list without attaching it applies the list's layout params to the header.
		listViewCoins.addHeaderView(layoutInflater.inflate(R.layout.dialog_more_coins_header, listViewCoins, false));
		listViewCoins.setAdapter(new MoreCoinsListViewAdapter(layoutInflater, moneyPacks));
	}

	private class OnCoinsItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> viewAdapter, View view,
				int position, long id) {

			// position 0 is the header, which opens the free coins dialog
			if (position == 0) {
				ParseWrapper.trackEvent(StatConstants.EVENT_OPEN_FREE_COINS_DIALOG,
						StatConstants.ORIGIN, StatConstants.PAID_COINS_DIALOG);
				
				// The same listener is passed on, so coins won on the free dialog update the same
				// balance display.
				FreeCoinsDialog freeDialog = new FreeCoinsDialog(activity, onCoinsChangedListener);
				try {
					// The new dialog is shown before this one is dismissed; if show throws,
					// dismiss is skipped and this dialog stays open.
					freeDialog.show();
					dismiss();
				} catch (Exception ex) {

				}
			} else {
				
				// The header takes position 0, so position 1 maps to pack 0 and position 3 to pack
				// 2.
				Money moneyPack = moneyPacks.get(position - 1);
						
				// The same id is used for the tracked event and for the purchase request.
				String moneyId = moneyPack.getRealId();
				ParseWrapper.trackEvent(StatConstants.EVENT_BUY_IN_APP, StatConstants.IN_APP_ID,
						moneyId, StatConstants.ORIGIN, StatConstants.PAID_COINS_DIALOG);
				
				InAppManagerV2.getInstance().buyInApp(activity, moneyId, onCoinsChangedListener);
			}

		}

	}

}
