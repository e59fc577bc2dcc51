/*
 * Stand-in for the Amazon in-app purchasing SDK (v1), which cannot be had here: the receipt of a
 * purchase made, its sku and its purchase token.
 */
package com.amazon.inapp.purchasing;

public class Receipt
{
    private String sku = null;
    private String purchaseToken = null;

    public Receipt(String sku, String purchaseToken)
    {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public String getSku()
    {
        return sku;
    }

    public String getPurchaseToken()
    {
        return purchaseToken;
    }
}
