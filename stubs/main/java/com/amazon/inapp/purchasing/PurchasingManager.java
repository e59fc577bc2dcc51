/*
 * Stand-in for the Amazon in-app purchasing SDK (v1), which cannot be had here. It talks to no
 * store and answers the registered observer at once, on the caller's thread: the SDK is reported
 * available (sandbox mode), an item data request gets an empty item map and every purchase
 * request fails (nothing is ever paid).
 */
package com.amazon.inapp.purchasing;

import java.util.HashMap;
import java.util.Set;

public class PurchasingManager
{
    private static BasePurchasingObserver observer = null;

    public static void registerObserver(BasePurchasingObserver purchasingObserver)
    {
        observer = purchasingObserver;
        observer.onSdkAvailable(true);
    }

    public static void initiateItemDataRequest(Set<String> skus)
    {
        // No sku is known here.
        observer.onItemDataResponse(new ItemDataResponse(new HashMap<String, Item>()));
    }

    public static void initiatePurchaseRequest(String sku)
    {
        // No request id, no user and no receipt: the purchase did not happen.
        observer.onPurchaseResponse(new PurchaseResponse(null, null,
                PurchaseResponse.PurchaseRequestStatus.FAILED, null));
    }
}
