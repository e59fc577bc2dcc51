/*
 * Stand-in for the Amazon in-app purchasing SDK (v1), which cannot be had here: the receipt of a
 * purchase made, its sku and its purchase token. None is made here, as no purchase is made.
 */
package com.amazon.inapp.purchasing;

public class Receipt
{
    public String getSku()
    {
        return null;
    }

    public String getPurchaseToken()
    {
        return null;
    }
}
