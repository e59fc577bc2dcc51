/*
 * Process-wide singleton that links the game's store to in-app billing. init collects the store
 * ids of every money pack, builds a billing manager with three inner listeners and starts setup. A
 * successful setup triggers the product fetch, and the inventory callback writes store prices back
 * into the packs. buyInApp starts a purchase only after setup succeeded and remembers the product
 * id, activity and coin listener. The purchase callbacks then use these to award coins or show an
 * error dialog.
 */
package com.melnolia.cuberacer.store.inappv2.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.amazon.inapp.purchasing.Item;
import com.melnolia.cuberacer.R;
import com.melnolia.cuberacer.store.Money;
import com.melnolia.cuberacer.store.StoreManager;
import com.melnolia.cuberacer.store.inappv2.billing.googleplay.Inventory;
import com.melnolia.cuberacer.store.inappv2.billing.googleplay.SkuDetails;
import com.melnolia.cuberacer.store.inappv2.billing.model.PurchaseInfo;
import com.melnolia.cuberacer.ui.OnCoinsChangedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InAppManagerV2
{
    private static final String TAG = "InAppManager";

    /**
     * Created lazily by the first getInstance call, with no locking.
     */
    private static InAppManagerV2 instance = null;
    /**
     * Written only by OnIABSetupFinished; buyInApp refuses purchases while it is false, including
     * the gap between init and the setup callback.
     */
    private boolean setupBillingSucceed = false;
    private InAppBillingManager inAppBillingManager = null;

    /**
     * For a pack with both ids, the regular id is added before the discount id; null ids are
     * skipped and duplicates are kept.
     */
    private List<String> inAppProducts = null;

    /**
     * Replaced by buyInApp with the buying activity, which the toast and dialog then use.
     */
    private Context context = null;
    /**
     * Product id of the latest buyInApp call, used by onPurchaseSuccess when the callback brings
     * no sku.
     */
    private String productId = null;
    private OnCoinsChangedListener onCoinsChangedListener = null;

    public static InAppManagerV2 getInstance()
    {
        if (instance == null)
        {
            instance = new InAppManagerV2();
        }
        return instance;
    }

    public void init(Context context)
    {
        this.context = context;
        // Rebuilt on every init, so a second init does not append to the old list.
        inAppProducts = new ArrayList<String>();

        // load in app information
        StoreManager storeManager = StoreManager.getInstance();
        List<Money> moneyPacks = storeManager.getMoneyPacks();
        for (Money money : moneyPacks)
        {
            String storeId = money.getStoreId();
            if (storeId != null)
            {
                inAppProducts.add(storeId);
            }
            String discountStoreId = money.getDiscountStoreId();
            if (discountStoreId != null)
            {
                inAppProducts.add(discountStoreId);
            }
        }

        // The listeners are inner classes so their callbacks update this instance's fields.
        inAppBillingManager = InAppBillingManager.buildBillingManager(context,
                new OnIABSetupFinished(), new OnIABInventoryReceived(),
                new OnIABPurchaseFinished());
        // Setup completes asynchronously; the product fetch happens in OnIABSetupFinished, not
        // here.
        inAppBillingManager.initialize();
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    public boolean buyInApp(Activity activity, final String productId,
            OnCoinsChangedListener onCoinsChangedListener)
    {
        // A false return means no purchase was launched.
        if (setupBillingSucceed)
        {
            setContext(activity);
            // set callback
            this.onCoinsChangedListener = onCoinsChangedListener;
            this.productId = productId;

            // true asks for the product to be consumed; the Google Play manager hands it to its
            // purchase adapter.
            inAppBillingManager.initiatePurchase(activity, productId, true);
            return true;
        }
        return false;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Requires init to have run, since inAppBillingManager is assigned only there.
        return inAppBillingManager.handleActivityResult(requestCode, resultCode,
                data);
    }

    private class OnIABSetupFinished implements OnBillingInitializationListener
    {

        public void onInitialization(boolean succeed)
        {
            // On failure the flag is cleared and no fetch is issued.
            if (!succeed)
            {
                Log.d(TAG, "Set up billing failed.");
                setupBillingSucceed = false;
            }
            else
            {
                Log.d(TAG, "Set up billing succeed.");

                setupBillingSucceed = true;

                // get in app inventory
                inAppBillingManager.fetchProducts(inAppProducts);
            }
        }
    }

    private class OnIABInventoryReceived implements OnBillingInventoryListener
    {

        @Override
        public void onReceiveBoughtProduct(String productId)
        {
            // do nothing
        }

        @Override
        public void onReceiveInventoryFailed()
        {
            // do nothing
        }

        @Override
        public void onReceiveInventory(Map<String, Item> itemData,
                Inventory inventory)
        {
            StoreManager storeManager = StoreManager.getInstance();

            // update product information
            List<Money> moneyPacks = storeManager.getMoneyPacks();
            for (Money money : moneyPacks)
            {
                // update price
                String storeId = money.getStoreId();
                if (storeId != null)
                {
                    SkuDetails skuDetails = inventory.getSkuDetails(money.getStoreId());
                    // Products absent from the inventory keep their current price.
                    if (skuDetails != null)
                    {
                        money.setPrice(skuDetails.getPrice());
                    }
                }
                
                // update discount price
                String storeDiscountId = money.getDiscountStoreId();
                if (storeDiscountId != null)
                {
                    SkuDetails detailsDiscount = inventory.getSkuDetails(storeDiscountId);
                    if (detailsDiscount != null)
                    {
                        money.setDiscountPrice(detailsDiscount.getPrice());
                    }
                }

            }
        }
    }

    private class OnIABPurchaseFinished implements OnBillingPurchaseListener
    {
        @Override
        public void onPurchaseSuccess(String skuId, PurchaseInfo purchaseInfo)
        {
            if (skuId == null)
            {
                // Falls back to the id saved by the latest buyInApp call.
                skuId = productId;
            }

            // notify user
            Toast toast = Toast.makeText(context,
                    context.getString(R.string.in_app_buy_success),
                    Toast.LENGTH_LONG);
            toast.show();

            StoreManager storeManager = StoreManager.getInstance();
            // Looks up the pack by sku and awards its money amount, passing the listener from
            // buyInApp so the coin display can update.
            Money moneyPack = storeManager.getMoneyPack(skuId);
            storeManager.awardUserMoney(context, moneyPack.getMoney(),
                    onCoinsChangedListener);
        }

        @Override
        public void onPurchaseUserCancel()
        {
            // do nothing
        }

        @Override
        public void onPurchaseFailed()
        {
            // context is the activity of the latest buyInApp call.
            if (context != null)
            {
                AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                alertDialog.setTitle(context.getString(R.string.transaction_failed_title));
                alertDialog.setMessage(context.getString(R.string.transaction_failed_explanation));
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                        context.getString(R.string.ok),
                        new DialogInterface.OnClickListener()
                        {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which)
                            {
                                // The only button just closes the dialog.
                                dialog.dismiss();
                            }
                        });

                alertDialog.show();
            }
        }

    }
}
