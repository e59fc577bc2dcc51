/*
 * Shows the store list for one product type and lets the user buy a locked product or select an
 * owned one, keeping the selected id and the unlocked ids in the default shared preferences. The
 * host activity must implement OnCoinsChangedListener, which onAttach takes so purchases can
 * report the new coin balance. onCreateView loads the preferences and the StoreManager singleton
 * before initUI, because refreshListView reads both. After each click the list is rebuilt from the
 * preferences. The product type and both preference keys are protected fields, so a subclass can
 * run the same flow on other keys.
 */
package com.melnolia.cuberacer.ui.store;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.melnolia.cuberacer.R;
import com.melnolia.cuberacer.parse.ParseWrapper;
import com.melnolia.cuberacer.parse.StatConstants;
import com.melnolia.cuberacer.store.Product;
import com.melnolia.cuberacer.store.StoreManager;
import com.melnolia.cuberacer.ui.OnCoinsChangedListener;
import com.melnolia.cuberacer.ui.dialog.NotEnoughMoneyDialog;

public class StoreFragment extends Fragment {
	private StoreManager storeManager 		  = null;
	private SharedPreferences sharedPreferences = null;
	private ListView productListView			= null;
	private OnCoinsChangedListener onCoinsChangedListener = null;
	protected int productType					= 0;
	protected String typeSelectedProduct 		= "productShipSelected";
	protected String typeUnlockedProducts 		= "productShipUnlocked";
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException when the host activity does not implement
		// OnCoinsChangedListener.
		onCoinsChangedListener = (OnCoinsChangedListener) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_product, container, false);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		storeManager = StoreManager.getInstance();
		
		initUI(view);
		return view;
	}
	
	private void initUI(View view) {
		productListView = (ListView) view.findViewById(R.id.productListView);
		productListView.setOnItemClickListener(new OnProductClickListener());
		refreshListView();
	}
	
	private void refreshListView() {
		// A new adapter is built each time so the list picks up the selection and unlocked ids
		// that were just committed to preferences.
		productListView.setAdapter(new ProductListViewAdapter(getActivity(), 
				storeManager.getProducts(productType), 
				storeManager.getSelectedProduct(sharedPreferences, typeSelectedProduct), 
				storeManager.getUnlockedProducts(sharedPreferences, typeUnlockedProducts)));
	}
	
	private class OnProductClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The holder comes from the row's tag; a state other than 0 or 1 does nothing.
			ProductListViewItemHolder itemHolder = (ProductListViewItemHolder)view.getTag();
			// state 0: not bought yet, state 1: already bought
			if (itemHolder.state == 0) {
				buyProduct(itemHolder.product);
				refreshListView();
			} else if (itemHolder.state == 1) {
				selectProduct(itemHolder.product.getId());
				refreshListView();
			}
		}
		
		private void selectProduct(int id) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt(typeSelectedProduct, id);
			// commit writes before returning, so the refreshListView call right after reads the
			// new id.
			editor.commit();
		}
		
		private void unlockProduct(int id) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// Unlocked ids are kept as one dash-joined string seeded with "0", e.g. unlocking 3
			// gives "0-3", then unlocking 5 gives "0-3-5".
			editor.putString(typeUnlockedProducts, 
					sharedPreferences.getString(typeUnlockedProducts, "0") + "-" + id);
			editor.commit();
		}
		
		private void buyProduct(Product product) {
			int money = sharedPreferences.getInt("currentMoney", 0);
			
			// A balance equal to the price is enough, e.g. 100 coins buys a product priced 100.
			if (money >= product.getPrice()) {
				ParseWrapper.trackEvent(StatConstants.EVENT_BUY_PRODUCT, 
						StatConstants.PRODUCT_ID, product.getName(), 
						StatConstants.ORIGIN, StatConstants.STORE);
				// The bought product is selected and unlocked first; then the price is taken from
				// the user's money.
				selectProduct(product.getId());
				unlockProduct(product.getId());
				storeManager.spendUserMoney(getActivity(), product.getPrice(), null);
				if (onCoinsChangedListener != null) {
					// The balance passed on is the one read before spending minus the price, e.g.
					// 250 - 100 = 150.
					onCoinsChangedListener.onCoinsChanged(money - product.getPrice());
				}
				Toast toast = Toast.makeText(getActivity(), getString(R.string.feature_unlocked), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				ParseWrapper.trackEvent(StatConstants.EVENT_OPEN_NOT_ENOUGH_MONEY_DIALOG, 
						StatConstants.ORIGIN, StatConstants.STORE);
				// The dialog gets the product and the coin listener.
				NotEnoughMoneyDialog dialog = new NotEnoughMoneyDialog(getActivity(),
						product, onCoinsChangedListener);
				dialog.show();
			}
		}
	}
}
