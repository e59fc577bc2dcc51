package com.melnolia.cuberacer.store.inappv2.billing.model;

/**
 * Price of a product as the store shows it, currency included.
 */
public class ProductPrice {

	private String price = null;
	
	public void setPrice(String price) {
		this.price = price;
	}
}
