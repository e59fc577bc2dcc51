/*
 * Keeps the in-memory shop catalogue (ship products, shield products and coin packs) and keeps the
 * coin balance in step between Tapjoy points and a local SharedPreferences copy under the key
 * currentMoney. init must run on the shared instance before any list accessor or pack lookup,
 * because the lists are null until then. Balance reads, awards and spends go to Tapjoy
 * asynchronously. The inner notifiers store the resulting total and pass it to the optional
 * listener; on a failed award or spend they apply the change locally, using the amount field.
 */
package com.melnolia.cuberacer.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tapjoy.TapjoyAwardPointsNotifier;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;
import com.melnolia.cuberacer.ApplicationInformation;
import com.melnolia.cuberacer.R;
import com.melnolia.cuberacer.game.GameConstants;
import com.melnolia.cuberacer.ui.OnCoinsChangedListener;

import java.util.ArrayList;
import java.util.List;

public class StoreManager
{

	private static StoreManager instance = null;

	/**
	 * Creates the shared instance on the first call and returns the same object afterwards; its
	 * lists stay null until init runs.
	 */
	public static StoreManager getInstance()
	{
		if (instance == null)
			instance = new StoreManager();

		return instance;
	}

	private List<Product> shipProducts = null;
	private List<Product> shieldProducts = null;
	private List<Money> moneyPacks = null;

    /**
     * Creates fresh lists before filling them, so a second call to init rebuilds the catalogue
     * rather than appending duplicates.
     */
    public void init(Context context)
    {
        shipProducts = new ArrayList<Product>(3);
        shieldProducts = new ArrayList<Product>(3);
        moneyPacks = new ArrayList<Money>();
        
        initProducts(context);
        initMoney(context);
    }

	/**
	 * Appends to the lists made by init, so init must run first, and calling this method alone a
	 * second time adds every product again. Ships are listed by id, not by price: id 2 costs 500
	 * and id 3 costs 200. The first shield has image id 0 rather than a drawable.
	 */
	public void initProducts(Context context)
	{
		shipProducts
				.add(new Product(0, 1, context
						.getString(R.string.product_basic_ship_title),
						context
								.getString(R.string.product_basic_ship_description),
						R.drawable.product_basic_ship));

		shipProducts
				.add(new Product(1, 100, context
						.getString(R.string.product_star_ship_title), context
						.getString(R.string.product_star_ship_description),
						R.drawable.product_star_ship));

		shipProducts
				.add(new Product(2, 500, context
						.getString(R.string.product_paper_ship_title),
						context
								.getString(R.string.product_paper_ship_description),
						R.drawable.product_paper_ship));

		shipProducts
				.add(new Product(3, 200, context
						.getString(R.string.product_space_ship_title),
						context
								.getString(R.string.product_space_ship_description),
						R.drawable.product_space_ship));

		shipProducts
				.add(new Product(4, 1000, context
						.getString(R.string.product_real_ship_title), context
						.getString(R.string.product_real_ship_description),
						R.drawable.product_real_ship));

		shieldProducts
				.add(new Product(0, 1, context
						.getString(R.string.product_shield0_title), context
						.getString(R.string.product_shield0_description), 0));

		shieldProducts
				.add(new Product(1, 250, context
						.getString(R.string.product_shield1_title), context
						.getString(R.string.product_shield1_description),
						R.drawable.product_shield1));
		shieldProducts
				.add(new Product(2, 500, context
						.getString(R.string.product_shield2_title), context
						.getString(R.string.product_shield2_description),
						R.drawable.product_shield2));
		shieldProducts
				.add(new Product(3, 1000, context
						.getString(R.string.product_shield3_title), context
						.getString(R.string.product_shield3_description),
						R.drawable.product_shield3));
	}
	
	/**
	 * Prices are display strings, not numbers. Packs 3 and 5 use the seven-argument constructor,
	 * so their promo identifiers are stored but they are not flagged as discounted.
	 */
	public void initMoney(Context context)
    {
        moneyPacks.add(new Money(1, 500, ApplicationInformation.CoinsPack1, "0.60€", R.drawable.gold_piece_1));

        moneyPacks.add(new Money(2, 1000, ApplicationInformation.CoinsPack2, "1€", R.drawable.gold_piece_2));

        moneyPacks.add(new Money(3, 2000, ApplicationInformation.CoinsPack3, "2€", R.drawable.gold_piece_3, 
                                 ApplicationInformation.CoinsPack3Promo, "1.5€"));
    
        moneyPacks.add(new Money(4, 4000, ApplicationInformation.CoinsPack4, "3.5€", R.drawable.gold_piece_4));
    
        moneyPacks.add(new Money(5, 6000, ApplicationInformation.CoinsPack5, "5€", R.drawable.gold_piece_5, 
                                 ApplicationInformation.CoinsPack5Promo, "3.5€"));
    }

	/**
	 * Any type other than the ship constant yields the shield list. The list field itself is
	 * returned, so a caller's changes alter the catalogue.
	 */
	public List<Product> getProducts(int productType)
	{
		return productType == GameConstants.PRODUCT_TYPE_SHIP ? shipProducts : shieldProducts;
	}

	public List<Money> getMoneyPacks()
	{
		return moneyPacks;
	}
	
	/**
	 * Checks each pack's regular identifier and then its discount identifier, and returns the
	 * first pack matching either. It returns null when nothing matches or the list is empty.
	 */
	public Money getMoneyPack(String id)
	{
	    Money money = null;
	    for(Money currentMoney : moneyPacks)
        {
	        String storeId = currentMoney.getStoreId();
	        if(storeId != null && storeId.equals(id))
            {
	            money = currentMoney;
	            break;
            }
	        
	        storeId = currentMoney.getDiscountStoreId();
            if(storeId != null && storeId.equals(id))
            {
                money = currentMoney;
                break;
            }
        }
	    
	    return money;
	}
	
	/**
	 * Walks the packs in list order and stops at the first one granting more than neededMoney. If
	 * none does, the last pack is returned; only an empty list gives null. For example, 1500 skips
	 * the 500 and 1000 packs and returns the 2000 pack, while 7000 returns the 6000 pack. A pack
	 * granting exactly neededMoney is passed over.
	 */
	public Money getNeededPack(int currentMoney, int neededMoney)
	{
	    Money pack = null;
	    for(Money currentPack : moneyPacks)
        {
	        pack = currentPack;
	        if(currentPack.getMoney() > neededMoney)
	        {
	            break;
	        }
        }
	    
	    return pack;
	}
	
	/**
	 * Returns the first pack whose discount flag is set, or null. Among the packs built by
	 * initMoney, none is flagged until setDiscount or setDiscounted(true) is called on one.
	 */
	public Money getPromotionMoney()
	{
	    Money promotionMoney = null;
	    for(Money money : moneyPacks)
        {
	        if(money.isDiscounted())
            {
	            promotionMoney = money;
	            break;
            }
        }
	    
	    return promotionMoney;
	}
	
	/**
	 * Only starts the Tapjoy request; the balance arrives later through OnTapPointsRetrieved,
	 * which also reconciles the local copy.
	 */
	public void getUserMoney(Context context, OnCoinsChangedListener onCoinsChangedListener)
	{
        TapjoyConnect.getTapjoyConnectInstance().getTapPoints(new OnTapPointsRetrieved(context, onCoinsChangedListener));
	}
	
	/**
	 * Holds the amount from the latest award or spend call, which both failure handlers read. A
	 * second call made before the first response arrives replaces the value they use.
	 */
	private int amount = 0;
	
	/**
	 * The amount is recorded before the request so that a failed award can still be added locally.
	 */
	public void awardUserMoney(Context context, int amount, OnCoinsChangedListener onCoinsChangedListener)
	{
	    this.amount = amount;
	    TapjoyConnect.getTapjoyConnectInstance().awardTapPoints(amount, new OnTapPointsEarned(context, onCoinsChangedListener));
	}
	
	/**
	 * The amount is recorded before the request so that a failed spend can still be subtracted
	 * locally.
	 */
	public void spendUserMoney(Context context, int amount, OnCoinsChangedListener onCoinsChangedListener)
	{
	    this.amount = amount;
        TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(amount, new OnTapPointsSpend(context, onCoinsChangedListener));
	}
	
	public int getSelectedProduct(Context context, String shared)
    {
	    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
	    return getSelectedProduct(preferences, shared);
    }
	
	public int getSelectedProduct(SharedPreferences preferences, String shared)
    {
        return preferences.getInt(shared, 0);
    }
	
	public int[] getUnlockedProducts(Context context, String shared)
	{
	    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
	    return getUnlockedProducts(preferences, shared);
	}
	
	/**
	 * Parses a dash-separated id list: for example, "0-2-4" gives {0, 2, 4}. A missing key reads
	 * as "0", so product 0 counts as unlocked by default. Empty pieces are skipped but the array
	 * keeps one slot per piece, so "0--3" gives {0, 3, 0}. A non-numeric piece makes parseInt
	 * throw NumberFormatException.
	 */
	public int[] getUnlockedProducts(SharedPreferences preferences, String shared)
	{
	    String products = preferences.getString(shared, "0");
        String productsArray[] = products.split("-");
        int unlockedProducts[] = new int[productsArray.length];
        int i = 0;
        for (String str : productsArray)
        {
            if (str != null && !str.isEmpty())
            {
                int id = Integer.parseInt(str);
                unlockedProducts[i] = id;
                ++i;
            }
        }
        
        return unlockedProducts;
	}
	
	/**
	 * Linear search, where an empty array means nothing is unlocked. The zero-filled slots left by
	 * getUnlockedProducts make id 0 count as unlocked.
	 */
	public boolean isProductUnlocked(int id, int unlockedProducts[])
    {
        boolean unlocked = false;
        for (int unlockedId : unlockedProducts)
        {
            if (unlockedId == id)
            {
                unlocked = true;
                break;
            }
        }

        return unlocked;
    }
	
	private class OnTapPointsRetrieved implements TapjoyNotifier
    {
        private Context context = null;
        private OnCoinsChangedListener onCoinsChangedListener = null;
        
        public OnTapPointsRetrieved(Context context, OnCoinsChangedListener onCoinsChangedListener)
        {
            this.context = context;
            this.onCoinsChangedListener = onCoinsChangedListener;
        }
      
      @Override
      public void getUpdatePoints(String currencyName, int pointTotal)
      {
          SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
          int currentPoints = preferences.getInt("currentMoney", 0);
          // Local balance is ahead of the server: push the difference to it
          if(currentPoints > pointTotal)
          {
              // For example, a local balance of 700 and a server total of 500 award 200, and
              // OnTapPointsEarned then stores the new server total. The local value is not
              // overwritten here, and the listener below still receives 500.
              awardUserMoney(context, currentPoints - pointTotal, onCoinsChangedListener);
          }
          else
          {
              // The server total is equal or higher, so it replaces the local value.
              SharedPreferences.Editor editor = preferences.edit();
              editor.putInt("currentMoney", pointTotal);
              editor.commit();
          }
          
          if(onCoinsChangedListener != null)
          {
              onCoinsChangedListener.onCoinsChanged(pointTotal);
          }
      }
      
      /**
       * A failed read leaves the stored balance and the listener untouched.
       */
      @Override
      public void getUpdatePointsFailed(String error)
      {
      }
    };
    
    private class OnTapPointsSpend implements TapjoySpendPointsNotifier
    {
        private Context context = null;
        private OnCoinsChangedListener onCoinsChangedListener = null;
        
        public OnTapPointsSpend(Context context, OnCoinsChangedListener onCoinsChangedListener)
        {
            this.context = context;
            this.onCoinsChangedListener = onCoinsChangedListener;
        }
      
      @Override
      public void getSpendPointsResponse(String currencyName, int pointTotal)
      {
          SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
          SharedPreferences.Editor editor = preferences.edit();
          // The server total already includes the spend, so it replaces the local value rather
          // than being subtracted again.
          editor.putInt("currentMoney", pointTotal);
          editor.commit();
          
          if(onCoinsChangedListener != null)
          {
              onCoinsChangedListener.onCoinsChanged(pointTotal);
          }
      }

        @Override
        public void getSpendPointsResponseFailed(String error)
        {
            // Apply the spending locally when the server call fails
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            // For example, a stored 900 with an amount of 250 stores and reports 650.
            int newMoney = preferences.getInt("currentMoney", 0) - amount;
            editor.putInt("currentMoney", newMoney);
            editor.commit();
            
            if(onCoinsChangedListener != null)
            {
                onCoinsChangedListener.onCoinsChanged(newMoney);
            }
        }
    }
    
    /**
     * On success it stores the server total; on failure it adds the recorded amount locally.
     */
    private class OnTapPointsEarned implements TapjoyAwardPointsNotifier
    {
        private Context context = null;
        private OnCoinsChangedListener onCoinsChangedListener = null;
        
        public OnTapPointsEarned(Context context, OnCoinsChangedListener onCoinsChangedListener)
        {
            this.context = context;
            this.onCoinsChangedListener = onCoinsChangedListener;
        }
      

        @Override
        public void getAwardPointsResponse(String currencyName, int pointTotal)
        {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            // Overwrites rather than adds, because pointTotal is the server's full balance after
            // the award.
            editor.putInt("currentMoney", pointTotal);
            editor.commit();
            
            if(onCoinsChangedListener != null)
            {
                onCoinsChangedListener.onCoinsChanged(pointTotal);
            }
        }

        @Override
        public void getAwardPointsResponseFailed(String error)
        {
            // Apply the award locally when the server call fails
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            // For example, a stored 300 with an amount of 200 stores and reports 500.
            int newMoney = preferences.getInt("currentMoney", 0) + amount;
            editor.putInt("currentMoney", newMoney);
            editor.commit();
            
            if(onCoinsChangedListener != null)
            {
                onCoinsChangedListener.onCoinsChanged(newMoney);
            }
        }
    }
}
