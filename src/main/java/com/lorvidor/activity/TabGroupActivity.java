package com.lorvidor.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.acb.mts.R;
import com.lorvidor.Util.LogUtils;

import java.util.ArrayList;

/**
 * Content of one main tab: a first page listing the group's screens, and a stack of child screens
 * started in it; Back pops the stack.
 */
public class TabGroupActivity extends ActivityGroup {
	private static final String TAG = "TabGroupActivity";

	private ArrayList<String> mIdList = new ArrayList<String>();

	private View mFirstPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mIdList.isEmpty()) {
			onShowFirstPage();
		}
	}

	/**
	 * Shows the layout as the first page and fills its list R.id.tab_group_menu with the titles;
	 * a tap starts the screen of the same position (activity class names in this package, or full
	 * class names).
	 */
	protected View initMenu(int layoutRes, int titlesRes, final String[] screens) {
		mFirstPage = getLayoutInflater().inflate(layoutRes, null);
		ListView menu = (ListView) mFirstPage.findViewById(R.id.tab_group_menu);
		menu.setAdapter(new ArrayAdapter<String>(this, R.layout.tab_group_menu_item,
				getResources().getStringArray(titlesRes)));
		menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				String name = screens[pos].contains(".") ? screens[pos]
						: TabGroupActivity.class.getPackage().getName() + "." + screens[pos];
				Intent intent = new Intent().setClassName(TabGroupActivity.this, name);
				startChildActivity(screens[pos], intent);
			}
		});
		setContentView(mFirstPage);
		return mFirstPage;
	}

	/** Called each time the first page comes (back) into view. */
	protected void onShowFirstPage() {
	}

	/**
	 * Starts the screen under id on top of the stack. A screen already under that id is destroyed
	 * first: screens read their extras in onCreate only.
	 */
	public void startChildActivity(String id, Intent intent) {
		LocalActivityManager manager = getLocalActivityManager();
		if (manager.getActivity(id) != null) {
			manager.destroyActivity(id, true);
		}
		mIdList.remove(id);
		Window window = manager.startActivity(id, intent);
		if (window != null) {
			mIdList.add(id);
			setContentView(window.getDecorView());
		}
	}

	/**
	 * Empties the stack back to the first page; the caller then starts its screen (index is the
	 * number of that screen in the group).
	 */
	public void initActivities(int index) {
		LocalActivityManager manager = getLocalActivityManager();
		for (int i = mIdList.size() - 1; i >= 0; i--) {
			manager.destroyActivity(mIdList.get(i), true);
		}
		mIdList.clear();
		showFirstPage();
	}

	/** A child finishes: it leaves the stack, and the screen below it is shown and resumed. */
	@Override
	public void finishFromChild(Activity child) {
		LocalActivityManager manager = getLocalActivityManager();
		for (int i = mIdList.size() - 1; i >= 0; i--) {
			String id = mIdList.get(i);
			if (manager.getActivity(id) == child) {
				manager.destroyActivity(id, true);
				mIdList.remove(i);
				if (i == mIdList.size()) {
					showTop();
				}
				return;
			}
		}
		LogUtils.logDebug(TAG, "child not in the stack: " + child);
	}

	private void showTop() {
		if (mIdList.isEmpty()) {
			showFirstPage();
			return;
		}
		String id = mIdList.get(mIdList.size() - 1);
		LocalActivityManager manager = getLocalActivityManager();
		// the same intent without CLEAR_TOP only resumes the screen kept under that id
		Intent intent = new Intent(manager.getActivity(id).getIntent());
		intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Window window = manager.startActivity(id, intent);
		setContentView(window.getDecorView());
	}

	private void showFirstPage() {
		if (mFirstPage != null) {
			setContentView(mFirstPage);
		}
		onShowFirstPage();
	}

	/** Back reaches the group before its child: close the top screen, or leave the app at the first page. */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				onBackPressed();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onBackPressed() {
		if (!mIdList.isEmpty()) {
			finishFromChild(getLocalActivityManager().getActivity(mIdList.get(mIdList.size() - 1)));
		} else if (getParent() instanceof MainActivity) {
			((MainActivity) getParent()).confirmExit();
		} else {
			finish();
		}
	}
}
