package com.ralremex.right_delete;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu a row of a SwipeMenuListView shows when swiped to the left: its items, left to right.
 */
public class SwipeMenu {
	private final Context context;
	/**
	 * Kept in insertion order. The index a click reports is the position in this list.
	 */
	private final List<SwipeMenuItem> items = new ArrayList<>();

	public SwipeMenu(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}

	/**
	 * Returns the live list, so changes to it change the menu.
	 */
	public List<SwipeMenuItem> getMenuItems() {
		return items;
	}
}
