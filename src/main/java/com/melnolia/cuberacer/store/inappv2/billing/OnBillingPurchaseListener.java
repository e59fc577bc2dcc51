/*
 * Reports how a purchase ended: success with its product id and PurchaseInfo, failure, or a user
 * cancel.
 */
package com.melnolia.cuberacer.store.inappv2.billing;

import com.melnolia.cuberacer.store.inappv2.billing.model.PurchaseInfo;

public interface OnBillingPurchaseListener
{
    public void onPurchaseSuccess(String productId, PurchaseInfo purchaseInfo);

    public void onPurchaseFailed();
    
    public void onPurchaseUserCancel();
}
