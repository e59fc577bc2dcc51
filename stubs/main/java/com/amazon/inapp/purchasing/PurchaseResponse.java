/*
 * Stand-in for the Amazon in-app purchasing SDK (v1), which cannot be had here: the answer to a
 * purchase request, with its status and, for a purchase made, the receipt.
 */
package com.amazon.inapp.purchasing;

public class PurchaseResponse
{
    public enum PurchaseRequestStatus
    {
        SUCCESSFUL, FAILED, ALREADY_ENTITLED
    }

    private String requestId = null;
    private String userId = null;
    private PurchaseRequestStatus purchaseRequestStatus = null;
    private Receipt receipt = null;

    public PurchaseResponse(String requestId, String userId,
            PurchaseRequestStatus purchaseRequestStatus, Receipt receipt)
    {
        this.requestId = requestId;
        this.userId = userId;
        this.purchaseRequestStatus = purchaseRequestStatus;
        this.receipt = receipt;
    }

    public PurchaseRequestStatus getPurchaseRequestStatus()
    {
        return purchaseRequestStatus;
    }

    public Receipt getReceipt()
    {
        return receipt;
    }

    public String getRequestId()
    {
        return requestId;
    }

    public String getUserId()
    {
        return userId;
    }
}
