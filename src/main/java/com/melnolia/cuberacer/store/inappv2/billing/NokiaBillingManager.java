/*
 * Mirrors GooglePlayBillingManager on top of IabNokiaHelper. The constructor builds the helper
 * with a fixed string literal and keeps the listeners. initialize starts setup, fetchProducts
 * queries inventory and initiatePurchase launches a purchase with an incrementing request code.
 * Setup and inventory callbacks reuse the googleplay adapters, while purchases use the nokia
 * package's OnIABPurchaseFinished. The helper lives in a static field shared by all instances and
 * is rebuilt in handleActivityResult when null.
 */
package com.melnolia.cuberacer.store.inappv2.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melnolia.cuberacer.store.inappv2.billing.googleplay.OnIABInventoryReceived;
import com.melnolia.cuberacer.store.inappv2.billing.googleplay.OnIABSetupFinished;
import com.melnolia.cuberacer.store.inappv2.billing.nokia.IabNokiaHelper;
import com.melnolia.cuberacer.store.inappv2.billing.nokia.OnIABPurchaseFinished;

import java.util.List;

public class NokiaBillingManager extends InAppBillingManager
{
    /**
     * Public and static, so constructing a second instance replaces the helper every caller sees.
     */
    public static IabNokiaHelper iABHelper = null;
    
    /**
     * Request-code counter, incremented before each launch so the first purchase uses 1.
     */
    private int baseRequestId = 0;
    private Context context = null;

    private OnBillingInitializationListener initializationListener = null;
    private OnBillingInventoryListener inventoryListener = null;
    private OnBillingPurchaseListener purchaseListener = null;

    public NokiaBillingManager(Context context,
            OnBillingInitializationListener initializationListener,
            OnBillingInventoryListener inventoryListener,
            OnBillingPurchaseListener purchaseListener)
    {

        this.context = context;
        iABHelper = new IabNokiaHelper(context, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqXOylWngeBiKzmnxibU846s0NDOhz0YOA7ZG5NCi+alIZ5ADbDOw8P5DMUCO6n0vuynNSBnpbkjjtFlPO+ugLNtbqDUC71QrxrFYseO0ClXmt3u1BNZR8Nevh/NmMW5qS0BqZzFBPBPIvyjKuh/+g13fuKhWOpqdR6VIAOU1vLEnEje2sOi4BAm1JiUccgRFYbxyEreP4Eyynuik2AAuh8+gFDPkzVfG8GHta50fVfAwOEA9eQIEFqi1yL9MiBEr32iBRAB9Fxg6OIV7QHbtVn0zPrz9tGbD5xwfJAOS7Q7rYeYw+vnz5IQF8VagBUpA6DDMJbtz+E33cAA1DKFuNQIDAQAB");
        iABHelper.enableDebugLogging(false);
        
        this.initializationListener = initializationListener;
        this.inventoryListener = inventoryListener;
        this.purchaseListener = purchaseListener;
    }

    public void initialize()
    {
        // Setup is asynchronous; its result reaches initializationListener through the googleplay
        // setup adapter.
        iABHelper.startSetup(new OnIABSetupFinished(initializationListener));
    }

    public void fetchProducts(List<String> productsToFetch)
    {
        try
        {
            // The true argument requests product details along with ownership data, and results
            // are forwarded through the googleplay inventory adapter.
            iABHelper.queryInventoryAsync(true, productsToFetch,
                    new OnIABInventoryReceived(inventoryListener));
        }
        catch (Exception e)
        {
            // Exceptions are printed only; inventoryListener is not told of the failure.
            e.printStackTrace();
        }
    }

    public void initiatePurchase(Activity activity, String productId, boolean consumeProduct)
    {
        ++baseRequestId;
        try
        {
            // The adapter is always built with true, whatever consumeProduct holds.
            iABHelper.launchPurchaseFlow(activity, productId, baseRequestId,
                    new OnIABPurchaseFinished(purchaseListener, true));
        }
        catch (Exception e)
        {
            // A thrown exception is printed and no purchase callback is made.
            e.printStackTrace();
        }
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode,
            Intent data)
    {
        // A null static helper is rebuilt from the stored context with the same literal; setup is
        // not restarted here.
        if (iABHelper == null)
        {
            iABHelper = new IabNokiaHelper(context,
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqXOylWngeBiKzmnxibU846s0NDOhz0YOA7ZG5NCi+alIZ5ADbDOw8P5DMUCO6n0vuynNSBnpbkjjtFlPO+ugLNtbqDUC71QrxrFYseO0ClXmt3u1BNZR8Nevh/NmMW5qS0BqZzFBPBPIvyjKuh/+g13fuKhWOpqdR6VIAOU1vLEnEje2sOi4BAm1JiUccgRFYbxyEreP4Eyynuik2AAuh8+gFDPkzVfG8GHta50fVfAwOEA9eQIEFqi1yL9MiBEr32iBRAB9Fxg6OIV7QHbtVn0zPrz9tGbD5xwfJAOS7Q7rYeYw+vnz5IQF8VagBUpA6DDMJbtz+E33cAA1DKFuNQIDAQAB");
            iABHelper.enableDebugLogging(false);
        }

        // Returns whether the helper recognized and handled this activity result.
        return iABHelper.handleActivityResult(requestCode, resultCode, data);
    }
}
