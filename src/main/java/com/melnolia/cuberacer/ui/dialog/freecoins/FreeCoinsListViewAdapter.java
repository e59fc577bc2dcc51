/*
 * Turns the list of rewarded actions into the free-coins dialog's rows, one per action in list
 * order. Each row view keeps a FreeCoinsListViewItemHolder in its tag, so a recycled view is
 * rebound without searching for its views again.
 */
package com.melnolia.cuberacer.ui.dialog.freecoins;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnolia.cuberacer.R;
import com.melnolia.cuberacer.rewardedaction.RewardedAction;

import java.util.List;

public class FreeCoinsListViewAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater = null;
	private List<RewardedAction> rewardedActions = null;
	
	
	public FreeCoinsListViewAdapter(Context context ,List<RewardedAction> rewardedActions) {
		
		layoutInflater = LayoutInflater.from(context);
		
		this.rewardedActions = rewardedActions;
	}
	
	@Override
	public int getCount() {
		// The dialog resolves clicks against the same list, so a row and its click always refer to
		// the same action.
		return rewardedActions.size();
	}

	@Override
	public Object getItem(int position) {
		return rewardedActions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		FreeCoinsListViewItemHolder viewHolder = null;
		
		if (view == null) {
			
			// No parent is passed, so the view isn't attached here; the ListView adds the returned
			// view itself.
			view = layoutInflater.inflate(R.layout.dialog_free_coins_item, null);
			
			viewHolder = new FreeCoinsListViewItemHolder();
			
			viewHolder.description = (TextView) view.findViewById(R.id.textViewDescription);
			viewHolder.reward = (TextView) view.findViewById(R.id.textViewReward);
			
			// Storing the holder in the tag lets recycled views skip findViewById.
			view.setTag(viewHolder);
		} else {
			
			viewHolder = (FreeCoinsListViewItemHolder) view.getTag();
		}
		
		RewardedAction rewardedAction = rewardedActions.get(position);
		
		viewHolder.description.setText(rewardedAction.getDescription());
		int reward = rewardedAction.getReward();
		// Only positive rewards are shown as numbers; a reward of 0 or less shows the fixed
		// placeholder text instead.
		if (reward > 0) {			
			viewHolder.reward.setText("" + rewardedAction.getReward());
		} else {
			viewHolder.reward.setText("+++");
		}
		
		return view;
	}

}
