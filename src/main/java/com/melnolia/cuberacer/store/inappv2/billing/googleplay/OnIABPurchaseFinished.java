/*
 * Turns an IabHelper purchase result into one of three listener calls: success, user cancel or
 * failure. When consumption was requested, it then consumes the purchase through the static helper
 * on GooglePlayBillingManager, so the item can be bought again.
 */
package com.melnolia.cuberacer.store.inappv2.billing.googleplay;

import com.melnolia.cuberacer.store.inappv2.billing.GooglePlayBillingManager;
import com.melnolia.cuberacer.store.inappv2.billing.OnBillingPurchaseListener;
import com.melnolia.cuberacer.store.inappv2.billing.model.PurchaseInfo;

public class OnIABPurchaseFinished implements IabHelper.OnIabPurchaseFinishedListener {
	
	private OnBillingPurchaseListener onPurchaseListener = null;
	/**
	 * Fixed at construction. It decides whether every finished purchase is consumed after the
	 * listener has been told.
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
				// The success payload is the purchase's original JSON and its signature.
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
		
		// This step runs after the listener has been called, whatever the result was, as long as a
		// Purchase object came back. Any exception is printed and swallowed, so a failed consume
		// never reaches the caller.
		if (consumeProduct && info != null) {
			try {
				GooglePlayBillingManager.iABHelper.consume(info);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
}
