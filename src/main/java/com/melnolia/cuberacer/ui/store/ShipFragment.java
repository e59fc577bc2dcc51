/*
 * Sets up StoreFragment for ship products by giving it the ship product type and the two type
 * strings for the selected and unlocked ships.
 */
package com.melnolia.cuberacer.ui.store;

import com.melnolia.cuberacer.game.GameConstants;

public class ShipFragment extends StoreFragment {

	public ShipFragment() {
		super();
		
		// ship product type
		productType = GameConstants.PRODUCT_TYPE_SHIP;
		typeSelectedProduct = "productShipSelected";
		typeUnlockedProducts = "productShipUnlocked";
	}
	
}
