/*
 * Sets up StoreFragment for shield products by giving it the shield product type and the two type
 * strings for the selected and the unlocked shield products.
 */
package com.melnolia.cuberacer.ui.store;

import com.melnolia.cuberacer.game.GameConstants;

public class ShieldFragment extends StoreFragment {

	public ShieldFragment() {
		super();
		
		// shield product type
		productType = GameConstants.PRODUCT_TYPE_SHIELD;
		typeSelectedProduct = "productShieldSelected";
		typeUnlockedProducts = "productShieldUnlocked";
	}
	
}
