/*
 * Adapts the Amazon PurchasingManager to the InAppBillingManager contract. One
 * AmazonBillingObserver, built from the three listeners, receives the PurchasingManager responses
 * once initialize has registered it. Item-data and purchase requests return at once and answer
 * only through that observer. Activity results are not used by this store.
 */
package com.melnolia.cuberacer.store.inappv2.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.melnolia.cuberacer.store.inappv2.billing.amazon.AmazonBillingObserver;

import java.util.HashSet;
import java.util.List;

public class AmazonBillingManager extends InAppBillingManager
{
    private AmazonBillingObserver amazonBillingObserver = null;

    public AmazonBillingManager(Context context,
            OnBillingInitializationListener initializationListener,
            OnBillingInventoryListener inventoryListener,
            OnBillingPurchaseListener purchaseListener)
    {
        // Built in the constructor so initialize has an observer ready to register; initialize
        // must run before any request for responses to reach the listeners.
        amazonBillingObserver = new AmazonBillingObserver(context,
                initializationListener, inventoryListener, purchaseListener);
    }

    public void initialize()
    {
        PurchasingManager.registerObserver(amazonBillingObserver);
    }

    public void fetchProducts(List<String> productsToFetch)
    {
        // An empty list sends no item-data request, so no inventory callback follows.
        if (!productsToFetch.isEmpty())
        {
            PurchasingManager.initiateItemDataRequest(new HashSet<String>(productsToFetch));
        }
    }

    public void initiatePurchase(Activity activity, String productId,
            boolean consumeProduct)
    {
        // The observer gets the id before the request goes out, so it already holds it when the
        // asynchronous response arrives; activity and consumeProduct are not used here.
        amazonBillingObserver.setPurchaseInfo(productId);
        PurchasingManager.initiatePurchaseRequest(productId);
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Always false, so callers forwarding activity results see them as not handled by this
        // manager.
        return false;
    }

}
