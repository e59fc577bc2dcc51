/*
 * Drives Google Play billing through IabHelper. The constructor builds the helper with a fixed
 * string literal and keeps the three listeners. initialize starts setup, fetchProducts queries
 * inventory and initiatePurchase launches the purchase flow with a fresh request code. Each
 * listener is wrapped in a googleplay adapter that forwards the helper's callbacks. The helper
 * sits in a static field, so every instance shares it and each construction replaces it;
 * handleActivityResult rebuilds it when the field is null.
 */
package com.melnolia.cuberacer.store.inappv2.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melnolia.cuberacer.store.inappv2.billing.googleplay.IabHelper;
import com.melnolia.cuberacer.store.inappv2.billing.googleplay.OnIABInventoryReceived;
import com.melnolia.cuberacer.store.inappv2.billing.googleplay.OnIABPurchaseFinished;
import com.melnolia.cuberacer.store.inappv2.billing.googleplay.OnIABSetupFinished;

import java.util.List;

public class GooglePlayBillingManager extends InAppBillingManager
{
    /**
     * Public and static, so the helper of the most recently constructed instance is the one all
     * code reaches.
     */
    public static IabHelper iABHelper = null;
    
    private Context context = null;
    /**
     * Counter for purchase request codes; it is incremented before each launch, so the first
     * purchase uses 1.
     */
    private int baseRequestId = 0;

    private OnBillingInitializationListener initializationListener = null;
    private OnBillingInventoryListener inventoryListener = null;
    private OnBillingPurchaseListener purchaseListener = null;

    public GooglePlayBillingManager(Context context,
            OnBillingInitializationListener initializationListener,
            OnBillingInventoryListener inventoryListener,
            OnBillingPurchaseListener purchaseListener)
    {
        this.context = context;
        iABHelper = new IabHelper(context,
                "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqXOylWngeBiKzmnxibU846s0NDOhz0YOA7ZG5NCi+alIZ5ADbDOw8P5DMUCO6n0vuynNSBnpbkjjtFlPO+ugLNtbqDUC71QrxrFYseO0ClXmt3u1BNZR8Nevh/NmMW5qS0BqZzFBPBPIvyjKuh/+g13fuKhWOpqdR6VIAOU1vLEnEje2sOi4BAm1JiUccgRFYbxyEreP4Eyynuik2AAuh8+gFDPkzVfG8GHta50fVfAwOEA9eQIEFqi1yL9MiBEr32iBRAB9Fxg6OIV7QHbtVn0zPrz9tGbD5xwfJAOS7Q7rYeYw+vnz5IQF8VagBUpA6DDMJbtz+E33cAA1DKFuNQIDAQAB");
        iABHelper.enableDebugLogging(false);

        this.initializationListener = initializationListener;
        this.inventoryListener = inventoryListener;
        this.purchaseListener = purchaseListener;
    }

    public void initialize()
    {
        // Setup is asynchronous; the outcome arrives later through initializationListener via the
        // adapter.
        iABHelper.startSetup(new OnIABSetupFinished(initializationListener));
    }

    public void fetchProducts(List<String> productsToFetch)
    {
        try
        {
            // The true argument asks the helper to include product details, which supply the
            // prices the inventory listener reads.
            iABHelper.queryInventoryAsync(true, productsToFetch,
                    new OnIABInventoryReceived(inventoryListener));
        }
        catch (Exception e)
        {
            // Failures are only printed; the catch does not notify inventoryListener, so the
            // caller hears nothing on this path.
            e.printStackTrace();
        }
    }

    @Override
    public void initiatePurchase(Activity activity, String productId, boolean consumeProduct)
    {
        // Pre-increment gives each purchase a new code, for example the third purchase uses 3, and
        // that code returns in handleActivityResult.
        ++baseRequestId;
        try
        {
            iABHelper.launchPurchaseFlow(activity, productId, baseRequestId,
                    new OnIABPurchaseFinished(purchaseListener, consumeProduct));
        }
        catch (Exception e)
        {
            // As with fetchProducts, a thrown exception is printed and purchaseListener gets no
            // callback.
            e.printStackTrace();
        }
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode,
            Intent data)
    {
        // A null helper is rebuilt from the stored context with the same literal so the result can
        // still be passed on; startSetup is not called on it here.
        if (iABHelper == null)
        {
            iABHelper = new IabHelper(context,
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqXOylWngeBiKzmnxibU846s0NDOhz0YOA7ZG5NCi+alIZ5ADbDOw8P5DMUCO6n0vuynNSBnpbkjjtFlPO+ugLNtbqDUC71QrxrFYseO0ClXmt3u1BNZR8Nevh/NmMW5qS0BqZzFBPBPIvyjKuh/+g13fuKhWOpqdR6VIAOU1vLEnEje2sOi4BAm1JiUccgRFYbxyEreP4Eyynuik2AAuh8+gFDPkzVfG8GHta50fVfAwOEA9eQIEFqi1yL9MiBEr32iBRAB9Fxg6OIV7QHbtVn0zPrz9tGbD5xwfJAOS7Q7rYeYw+vnz5IQF8VagBUpA6DDMJbtz+E33cAA1DKFuNQIDAQAB");
            iABHelper.enableDebugLogging(false);
        }
        // Returns the helper's answer on whether this request and result belonged to its purchase
        // flow.
        return iABHelper.handleActivityResult(requestCode, resultCode, data);
    }

}
