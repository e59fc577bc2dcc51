/*
 * Adapter for the level grid, giving one cell per level with a screenshot, a name and a lock icon.
 * The level list is taken once from LevelManager when the adapter is built. Unlock state is read
 * from the LevelManager singleton each time a cell is bound, so the lock icons reflect the state
 * at bind time.
 */
package com.melnolia.cuberacer.ui.chooselevel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnolia.cuberacer.R;
import com.melnolia.cuberacer.game.Level;
import com.melnolia.cuberacer.game.LevelManager;

import java.util.List;

/**
 * List Adapter used to display the list of levels
 * 
 *
 */
public class LevelGridViewAdapter extends BaseAdapter {
	
	private LayoutInflater inflater = null;
	private List<Level> levels = null;

	public LevelGridViewAdapter(Context context, LevelManager levelManager) {
		inflater = LayoutInflater.from(context);
		levels = levelManager.getLevels();
	}
	
	@Override
	public int getCount() {
		return levels.size();
	}

	@Override
	public Object getItem(int position) {
		return levels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an id changes if the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LevelListViewItemHolder holder;
		
		// A recycled cell keeps its view holder in its tag, so child views are looked up only when
		// a cell is first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_choose_level_item, parent, false);

			holder = new LevelListViewItemHolder();
			holder.screenshot = (ImageView) convertView.findViewById(R.id.dialogChooseLevelScreenshot);
			holder.title = (TextView) convertView.findViewById(R.id.dialogChooseLevelTitle);
			holder.locker = (ImageView) convertView.findViewById(R.id.dialogChooseLevelLocker);

			convertView.setTag(holder);
		} else {
			holder = (LevelListViewItemHolder) convertView.getTag();
		}
		
		Level level = levels.get(position);

		holder.screenshot.setImageResource(level.getImage());
		holder.title.setText(level.getName());
		
		if (LevelManager.getInstance().isLevelUnlocked(level.getId())) {
			// INVISIBLE rather than GONE, so the lock keeps its space in the cell's layout.
			holder.locker.setVisibility(View.INVISIBLE);
		} else {
			holder.locker.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

}
