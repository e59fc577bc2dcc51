/*
 * Turns a list of store products into rows. Rows get alternating backgrounds and show either a buy
 * action with the price or an enable action, depending on whether StoreManager finds the product
 * id among the unlocked ids. The selected id and the unlocked array are kept exactly as passed and
 * have no setters, so rows reflect them until the adapter is replaced. Each bind also writes the
 * row's product and its state into the holder in the view's tag.
 */
package com.melnolia.cuberacer.ui.store;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnolia.cuberacer.R;
import com.melnolia.cuberacer.store.Product;
import com.melnolia.cuberacer.store.StoreManager;

import java.util.List;

public class ProductListViewAdapter extends BaseAdapter {

	private StoreManager storeManager = null;
	
	private LayoutInflater inflater = null;
	private List<Product> products = null;
	
	/**
	 * This holds a product id, not a list position; getView compares it with product.getId().
	 */
	private int selectedProduct = 0;
	/**
	 * The array is kept by reference and passed to StoreManager.isProductUnlocked for every row.
	 */
	private int[] unlockedProducts = null;
	
	public ProductListViewAdapter(Context context, List<Product> products,
			int selectedProduct, int[] unlockedProducts) {
		super();
		
		storeManager = StoreManager.getInstance();

		inflater = LayoutInflater.from(context);
	
		this.products = products;
		
		this.selectedProduct = selectedProduct;
		this.unlockedProducts = unlockedProducts;
	}
	
	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Product product = products.get(position);
		
		ProductListViewItemHolder itemHolder = null;
		if (convertView == null) {
			itemHolder = new ProductListViewItemHolder();
			
			convertView = inflater.inflate(R.layout.activity_store_item, parent, false);
			itemHolder.image = (ImageView) convertView.findViewById(R.id.storeItemScreenshot);
			itemHolder.title = (TextView) convertView.findViewById(R.id.storeItemTitle);
			itemHolder.description = (TextView) convertView.findViewById(R.id.storeItemDescription);
			itemHolder.price = (TextView) convertView.findViewById(R.id.storeItemPrice);
			itemHolder.actionBuy = (RelativeLayout) convertView.findViewById(R.id.storeItemActionBuy);
			itemHolder.actionEnable = (TextView) convertView.findViewById(R.id.storeItemActionEnable);
			
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ProductListViewItemHolder) convertView.getTag();
		}

		// The product is reassigned on every bind, so a recycled row's holder always matches the
		// product it now shows.
		itemHolder.product = product;
		
		// Positions 0 and 2 get white and positions 1 and 3 get the other fixed color. The color
		// is set on every bind because recycled views keep their old one.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(Color.WHITE);
		} else {
			convertView.setBackgroundColor(0xFFDDDDDD);
		}
		
		// set the image only if a resource id is defined, else clear the recycled row's image
		if (product.getImageId() != 0) {
			itemHolder.image.setImageResource(product.getImageId());
		} else {
			itemHolder.image.setImageDrawable(null);
		}
		itemHolder.title.setText(product.getName());
		itemHolder.description.setText(product.getDescription());
		itemHolder.price.setText("" + product.getPrice());
		
		// The lookup runs on every bind, against the array given at construction.
		boolean isUnlocked = storeManager.isProductUnlocked(product.getId(), unlockedProducts);
		
		// Each branch sets both action views' visibility, so a recycled row never keeps the other
		// state's action. If selectedProduct is 3, an unlocked product with id 3 becomes
		// PRODUCT_SELECTED and shows store_enabled.
		if (isUnlocked) {
			itemHolder.actionBuy.setVisibility(View.GONE);
			itemHolder.actionEnable.setVisibility(View.VISIBLE);
			
			if (product.getId() == selectedProduct) {
				itemHolder.state = ProductListViewItemHolder.PRODUCT_SELECTED;
				itemHolder.actionEnable.setText(R.string.store_enabled);
			} else {
				itemHolder.state = ProductListViewItemHolder.PRODUCT_UNLOCKED;
				itemHolder.actionEnable.setText(R.string.store_enable_me);
			}
		} else {
			// Locked rows hide the enable label and show the buy action.
			itemHolder.state = ProductListViewItemHolder.PRODUCT_LOCKED;
			itemHolder.actionEnable.setVisibility(View.GONE);
			itemHolder.actionBuy.setVisibility(View.VISIBLE);
			itemHolder.price.setText("" + product.getPrice());
		}
		
		return convertView;
	}

}
