/*
 * Stand-in for the Amazon in-app purchasing SDK (v1), which cannot be had here: the answer to an
 * item data request, the items by sku.
 */
package com.amazon.inapp.purchasing;

import java.util.Map;

public class ItemDataResponse
{
    private Map<String, Item> itemData = null;

    public ItemDataResponse(Map<String, Item> itemData)
    {
        this.itemData = itemData;
    }

    public Map<String, Item> getItemData()
    {
        return itemData;
    }
}
