package com.melnolia.cuberacer.ui.store;

/**
 * Store page for ships: product type 0 and its preference keys.
 */
public class ShipFragment extends StoreFragment {

	public ShipFragment() {
		super();
		
		// ship product type
		productType = 0;
		typeSelectedProduct = "productShipSelected";
		typeUnlockedProducts = "productShipUnlocked";
	}
	
}
