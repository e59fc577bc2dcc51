/*
 * Bridges the Amazon in-app purchasing SDK to the app's billing listeners. The SDK calls these
 * observer methods, and each one turns the response into a call on the initialization, inventory
 * or purchase listener given to the constructor. Any of the three listeners may be null, and every
 * callback checks for that first. Before a purchase, setPurchaseInfo should be called with the SKU
 * being bought, so that a success without a receipt can still name the product.
 */
package com.melnolia.cuberacer.store.inappv2.billing.amazon;

import android.content.Context;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.Receipt;
import com.melnolia.cuberacer.store.inappv2.billing.OnBillingInitializationListener;
import com.melnolia.cuberacer.store.inappv2.billing.OnBillingInventoryListener;
import com.melnolia.cuberacer.store.inappv2.billing.OnBillingPurchaseListener;
import com.melnolia.cuberacer.store.inappv2.billing.model.PurchaseInfo;

import java.util.Map;

public class AmazonBillingObserver extends BasePurchasingObserver {
	
	private OnBillingInitializationListener initializationListener = null;
	private OnBillingInventoryListener inventoryListener = null;
	private OnBillingPurchaseListener purchaseListener = null;
	/**
	 * SKU stored by setPurchaseInfo; onPurchaseResponse reports it when the response has no
	 * receipt.
	 */
	private String purchaseId = null;
	
	public AmazonBillingObserver(Context context, OnBillingInitializationListener initListener, OnBillingInventoryListener invListener, OnBillingPurchaseListener purListener) {
		super(context);
		this.initializationListener = initListener;
		this.inventoryListener = invListener;
		this.purchaseListener = purListener;
	}
	
	public void setPurchaseInfo(String purchaseId) {
		this.purchaseId = purchaseId;
	}

	@Override
	public void onGetUserIdResponse(GetUserIdResponse getUserIdResponse) {
		
	}

	@Override
	public void onItemDataResponse(ItemDataResponse itemDataResponse) {
		Map<String, Item> mapItems = itemDataResponse.getItemData();
		// A null or empty item map counts as a failed inventory query. The map goes in the first
		// argument and null in the second, which is the slot the Google Play path fills with its
		// Inventory object.
		if (mapItems != null && mapItems.size() > 0) {
			if (inventoryListener != null) {
				inventoryListener.onReceiveInventory(mapItems, null);
			}
		} else {
			if (inventoryListener != null) {
				inventoryListener.onReceiveInventoryFailed();
			}
		}
	}

	@Override
	public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
		if (purchaseResponse == null) return;
				
		// Process the response
		if (purchaseResponse.getPurchaseRequestStatus().equals(PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL) || purchaseResponse.getPurchaseRequestStatus().equals(PurchaseResponse.PurchaseRequestStatus.ALREADY_ENTITLED)) {
			Receipt receipt = purchaseResponse.getReceipt();
			// For example, after setPurchaseInfo with some SKU, an ALREADY_ENTITLED response with
			// no receipt reports that SKU, and the PurchaseInfo carries null for both the receipt
			// text and the purchase token.
			String sku = (receipt != null) ? receipt.getSku() : purchaseId;
			if (purchaseListener != null) {
				purchaseListener.onPurchaseSuccess(sku, new PurchaseInfo(purchaseResponse.getRequestId(), purchaseResponse.getUserId(), (receipt != null) ? receipt.toString() : null, (receipt != null) ? receipt.getPurchaseToken() : null));
			}
		} else {
			if (purchaseListener != null) {
				purchaseListener.onPurchaseFailed();
			}
		}
	}

	@Override
	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse) {

	}

	@Override
	public void onSdkAvailable(boolean isSandboxMode) {
		if (initializationListener != null) {
			initializationListener.onInitialization(true);
		}
	}

}
