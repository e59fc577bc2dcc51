/*
 * Turns the coin packs into rows, one per pack in list order. Positions here start at zero at the
 * first pack; the header that MoreCoinsDialog adds is handled by the ListView, not by this
 * adapter. Each row shows the amount, price and icon, and shows the discount views only for
 * discounted packs. Row views are recycled with a MoreCoinsListViewItemHolder kept in their tag.
 */
package com.melnolia.cuberacer.ui.dialog.morecoins;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnolia.cuberacer.R;
import com.melnolia.cuberacer.store.Money;

import java.util.List;

public class MoreCoinsListViewAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater = null;
	private List<Money> moneyPacks = null;
		
	/**
	 * The dialog supplies the inflater and also uses it to inflate the list header.
	 */
	public MoreCoinsListViewAdapter(LayoutInflater layoutInflater, List<Money> moneyPacks) {
		
		this.layoutInflater = layoutInflater;
		this.moneyPacks = moneyPacks;
	}
	
	@Override
	public int getCount() {
		return moneyPacks.size();
	}

	@Override
	public Object getItem(int position) {
		return moneyPacks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		MoreCoinsListViewItemHolder viewHolder = null;
		
		if (view == null) {
			// Inflating against the parent without attaching it gives the row the ListView's
			// layout params.
			view = layoutInflater.inflate(R.layout.dialog_more_coins_item, parent, false);
			
			viewHolder = new MoreCoinsListViewItemHolder();
			
			viewHolder.moneyNumber = (TextView) view.findViewById(R.id.moneyNumber);
			viewHolder.price = (TextView) view.findViewById(R.id.textViewPrice);
			viewHolder.newPrice = (TextView) view.findViewById(R.id.textViewNewPrice);
			viewHolder.cover = (ImageView) view.findViewById(R.id.imageViewCover);
			viewHolder.reductionVignette = (TextView) view.findViewById(R.id.textViewRedutionVignette);
			viewHolder.coinsIcon = (ImageView) view.findViewById(R.id.coinsIcon);
			
			view.setTag(viewHolder);
		} else {
			
			viewHolder = (MoreCoinsListViewItemHolder) view.getTag();
		}
		
		Money money = moneyPacks.get(position);
		
		// The amount is concatenated into a String because setText(int) would treat the number as
		// a string resource id.
		viewHolder.moneyNumber.setText("" + money.getMoney());
		viewHolder.price.setText(money.getPrice());
		viewHolder.coinsIcon.setImageResource(money.getImageId());
		// Both branches set all three discount views, because a recycled row may come from a pack
		// in the other state; a discount of 30 shows as "-30%".
		if (money.isDiscounted()) {
			viewHolder.cover.setVisibility(View.VISIBLE);
			viewHolder.newPrice.setVisibility(View.VISIBLE);
			viewHolder.newPrice.setText(money.getDiscountPrice());
			viewHolder.reductionVignette.setVisibility(View.VISIBLE);
			viewHolder.reductionVignette.setText("-" + money.getDiscountPercent() + "%");
		} else {
			// INVISIBLE rather than GONE keeps their space, so discounted and plain rows lay out
			// the same way.
			viewHolder.cover.setVisibility(View.INVISIBLE);
			viewHolder.newPrice.setVisibility(View.INVISIBLE);
			viewHolder.reductionVignette.setVisibility(View.INVISIBLE);
		}
		
		return view;
	}

}
