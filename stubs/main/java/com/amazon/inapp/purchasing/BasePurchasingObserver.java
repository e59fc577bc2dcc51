/*
 * Stand-in for the Amazon in-app purchasing SDK (v1), which cannot be had here: the observer that
 * PurchasingManager answers. Every callback does nothing unless overridden.
 */
package com.amazon.inapp.purchasing;

import android.content.Context;

public abstract class BasePurchasingObserver
{
    public BasePurchasingObserver(Context context)
    {
        // The context is not needed here.
    }

    public void onSdkAvailable(boolean isSandboxMode)
    {
    }

    public void onGetUserIdResponse(GetUserIdResponse getUserIdResponse)
    {
    }

    public void onItemDataResponse(ItemDataResponse itemDataResponse)
    {
    }

    public void onPurchaseResponse(PurchaseResponse purchaseResponse)
    {
    }

    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse)
    {
    }
}
