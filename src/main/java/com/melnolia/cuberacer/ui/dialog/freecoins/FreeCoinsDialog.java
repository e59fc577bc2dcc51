/*
 * Shows a title-less dialog with a transparent background that lists the rewarded actions from
 * RewardedActionManager, drawn by FreeCoinsListViewAdapter. The dialog and the adapter share one
 * list instance, so a clicked position indexes straight into it. A click runs the action only when
 * it reports itself available, handing it the coins listener so the caller's balance can be
 * refreshed; otherwise an info dialog says why it can't run.
 */
package com.melnolia.cuberacer.ui.dialog.freecoins;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melnolia.cuberacer.R;
import com.melnolia.cuberacer.rewardedaction.RewardedAction;
import com.melnolia.cuberacer.rewardedaction.RewardedActionManager;
import com.melnolia.cuberacer.ui.OnCoinsChangedListener;
import com.melnolia.cuberacer.utils.DialogUtils;

import java.util.List;

public class FreeCoinsDialog extends Dialog {

	private Activity activity = null;
	
	// All the actions which give the user money
	private List<RewardedAction> rewardedActions = null;
	// Used to update ui when the user win some free money
	private OnCoinsChangedListener onCoinsChangedListener = null;
	
	public FreeCoinsDialog(Activity activity, OnCoinsChangedListener onCoinsChangedListener) {
		super(activity);
		
		this.activity = activity;
		this.onCoinsChangedListener = onCoinsChangedListener;
		
		// The window feature has to be requested before setContentView, since Android rejects
		// feature requests once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setContentView(R.layout.dialog_free_coins);
		
		RewardedActionManager rewardedActionManager = RewardedActionManager.getInstance(activity);
		// The adapter and the click listener both read this list, so its order is the row order.
		rewardedActions = rewardedActionManager.getRewardedActions();
		
		ListView listViewRewardedActions = (ListView) findViewById(R.id.listViewRewardedActions);
		listViewRewardedActions.setOnItemClickListener(new OnRewardActionClickListener());
		listViewRewardedActions.setAdapter(new FreeCoinsListViewAdapter(activity, rewardedActions));
	}
	
	private class OnRewardActionClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> viewAdapter, View view,
				int position, long id) {
			
			// This list has no header row, so position 0 is the first action.
			RewardedAction rewardedAction = rewardedActions.get(position);
			
			// 0: available, 2: already done, otherwise not available
			int isAvailable = rewardedAction.isAvailable(activity);
			
			if (isAvailable == 0) {
				// Any coins earned are reported through the listener, not returned here.
				rewardedAction.onAction(activity, onCoinsChangedListener);				
				
				// display the dialog after a short delay
				Handler handler = new Handler();
				
				// new Handler() binds to the looper of the thread it is created on, which is the
				// UI thread for item clicks, so the info dialog is shown there about 500 ms later.
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						DialogUtils.displayInfoDialog(activity, R.string.congratulations, R.string.get_coins_soon);
					}
				}, 500);
			} else if (isAvailable == 2) {
				DialogUtils.displayInfoDialog(activity, R.string.info, R.string.rewarded_action_already_done);
			} else {
				DialogUtils.displayInfoDialog(activity, R.string.info, R.string.rewarded_action_not_available);
			}
		}
		
	}
	
}
