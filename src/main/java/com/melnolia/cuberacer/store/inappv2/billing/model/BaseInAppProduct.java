/*
 * Base model for a purchasable product. It holds an identifier, an unlocked flag, a map of prices
 * keyed by price id, and an optional discount id that replaces the normal id when the store is
 * asked for the product.
 */
package com.melnolia.cuberacer.store.inappv2.billing.model;

import java.util.Map;

public abstract class BaseInAppProduct {

	protected String id;
	protected boolean isUnlocked = false;
	
	/**
	 * Nothing in this class assigns the map, so it must be filled before any price lookup or
	 * update.
	 */
	protected Map<String, ProductPrice> prices = null;
	protected String currentDiscountId = null;
	
	protected String name = null;
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	public void setUnlocked(boolean unlocked) {
		this.isUnlocked = unlocked;
	}
	
	public boolean isUnlocked() {
		return isUnlocked;
	}
	
	public Map<String, ProductPrice> getPrices() {
		return prices;
	}
	
	/**
	 * An unknown price id is ignored without any error, and no entry is created for it.
	 */
	public void setPriceForId(String priceId, String price) {
		ProductPrice pPrice = getProductPriceForId(priceId);
		if (pPrice != null) {
			pPrice.setPrice(price);
		}
	}
	
	public ProductPrice getProductPriceForId(String priceId) {
		return prices.containsKey(priceId) ? prices.get(priceId) : null;
	}
	
	/**
	 * For example, with id "a" and currentDiscountId null this returns "a"; once a discount id is
	 * set, that id is returned instead.
	 */
	public String getRealId() {
		return (currentDiscountId != null) ? currentDiscountId : id;
	}
}
