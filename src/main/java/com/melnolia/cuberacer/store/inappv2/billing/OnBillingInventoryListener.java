/*
 * Carries product-query results; one method takes both the Amazon item map and the googleplay
 * Inventory, so one callback serves both stores.
 */
package com.melnolia.cuberacer.store.inappv2.billing;

import com.amazon.inapp.purchasing.Item;
import com.melnolia.cuberacer.store.inappv2.billing.googleplay.Inventory;

import java.util.Map;

public interface OnBillingInventoryListener
{
    public void onReceiveInventory(Map<String, Item> amazonItemData, Inventory gpInventory);
    
    public void onReceiveInventoryFailed();
    
    public void onReceiveBoughtProduct(String productId);
}
