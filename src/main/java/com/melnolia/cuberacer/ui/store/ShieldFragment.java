package com.melnolia.cuberacer.ui.store;

/**
 * Store page for shields: product type 1 and its preference keys.
 */
public class ShieldFragment extends StoreFragment {

	public ShieldFragment() {
		super();
		
		// shield product type
		productType = 1;
		typeSelectedProduct = "productShieldSelected";
		typeUnlockedProducts = "productShieldUnlocked";
	}
	
}
