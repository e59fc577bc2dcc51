/*
 * Does the same job as the Google Play purchase-finished listener, using the same IabHelper types.
 * It reports success, user cancel or failure to the listener, then consumes the purchase on
 * request. The only difference is that consumption goes through the static helper on
 * NokiaBillingManager.
 */
package com.melnolia.cuberacer.store.inappv2.billing.nokia;

import com.melnolia.cuberacer.store.inappv2.billing.NokiaBillingManager;
import com.melnolia.cuberacer.store.inappv2.billing.OnBillingPurchaseListener;
import com.melnolia.cuberacer.store.inappv2.billing.googleplay.IabHelper;
import com.melnolia.cuberacer.store.inappv2.billing.googleplay.IabResult;
import com.melnolia.cuberacer.store.inappv2.billing.googleplay.Purchase;
import com.melnolia.cuberacer.store.inappv2.billing.model.PurchaseInfo;

public class OnIABPurchaseFinished implements IabHelper.OnIabPurchaseFinishedListener {
	
	private OnBillingPurchaseListener onPurchaseListener = null;
	/**
	 * Set once in the constructor. When true, every purchase that returns a Purchase object is
	 * consumed after the listener call.
	 */
	private boolean consumeProduct = false;
	
	public OnIABPurchaseFinished(OnBillingPurchaseListener onPurchaseListener, boolean consume) {
		this.onPurchaseListener = onPurchaseListener;
		consumeProduct = consume;
	}
	
	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase info) {
		
		if (onPurchaseListener != null) {
			if (result.isSuccess()) {
				// The listener receives the SKU along with a PurchaseInfo built from the original
				// JSON and the signature.
				onPurchaseListener.onPurchaseSuccess(info.getSku(), new PurchaseInfo(info.getOriginalJson(), info.getSignature()));
			} else {				
				// -1005: purchase cancelled by the user
				if (result.getResponse() == -1005) {
					onPurchaseListener.onPurchaseUserCancel();
				} else {			
					onPurchaseListener.onPurchaseFailed();	
				}
			}
		}
		
		// Runs even when the result was a failure, as long as info is not null. Exceptions are
		// printed and then dropped.
		if (consumeProduct && info != null) {
			try {
				NokiaBillingManager.iABHelper.consume(info);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
}
