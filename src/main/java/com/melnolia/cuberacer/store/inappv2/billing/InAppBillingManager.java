/*
 * Defines the store-neutral billing contract that InAppManagerV2 drives. Calls run in order:
 * initialize, then fetchProducts, then initiatePurchase, with handleActivityResult fed from the
 * activity's result callback. Two status flags with plain getters and setters are also kept here.
 * A static factory picks the concrete store.
 */
package com.melnolia.cuberacer.store.inappv2.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class InAppBillingManager
{
    /**
     * Both flags start false and change only through their setters in the code shown.
     */
    protected boolean isInitialized = false;
    protected boolean isInventoryReceived = false;

    public boolean isInitialized()
    {
        return isInitialized;
    }

    public void setBillingInitialized(boolean isBillingInitialized)
    {
        this.isInitialized = isBillingInitialized;
    }

    public boolean isInventoryReceived()
    {
        return isInventoryReceived;
    }

    public void setInventoryReceived(boolean inventoryReceived)
    {
        this.isInventoryReceived = inventoryReceived;
    }

    /**
     * Starts store setup; completion is reported through the initialization listener given at
     * construction.
     */
    abstract public void initialize();

    abstract public void fetchProducts(List<String> productsToFetch);

    abstract public void initiatePurchase(Activity activity, String productId,
            boolean consumeProduct);

    abstract public boolean handleActivityResult(int requestCode,
            int resultCode, Intent data);

    public static InAppBillingManager buildBillingManager(Context context,
            OnBillingInitializationListener initializationListener,
            OnBillingInventoryListener inventoryListener,
            OnBillingPurchaseListener purchaseListener)
    {
        // Always returns GooglePlayBillingManager; the Amazon and Nokia managers are used only if
        // constructed directly.
        return new GooglePlayBillingManager(context,
                initializationListener, inventoryListener,
                purchaseListener);
    }
}
