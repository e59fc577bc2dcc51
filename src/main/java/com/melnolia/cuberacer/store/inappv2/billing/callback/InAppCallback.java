/*
 * Lets billing code look up the product model for a given product identifier.
 */
package com.melnolia.cuberacer.store.inappv2.billing.callback;

import com.melnolia.cuberacer.store.inappv2.billing.model.BaseInAppProduct;

public interface InAppCallback {
	public BaseInAppProduct getProductById(String productId);
}
