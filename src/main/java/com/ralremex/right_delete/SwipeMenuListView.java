/*
 * Wraps the caller's adapter in one that puts each of its views inside a Row. A Row is a
 * horizontal scroller whose strip holds the view at the list's width, followed by the menu
 * buttons. Scrolling the row by the menu's width reveals the menu. The wrapper mirrors the
 * caller's count, items, ids and view types, and an observer on the caller's adapter forwards its
 * changes to the wrapper. Each Row asks the SwipeMenuCreator for its menu once, when the Row is
 * built, so the creator must be set before any row is created.
 */
package com.ralremex.right_delete;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralremex.R;

import java.util.List;

/**
 * A ListView whose rows, swiped to the left, show the menu its SwipeMenuCreator makes; a tap on a
 * menu item goes to the OnMenuItemClickListener with the row's position and the item's index.
 */
public class SwipeMenuListView extends ListView {

	/**
	 * position is the row's adapter position. index is the item's place in the menu, counting from
	 * 0 on the left.
	 */
	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.onMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(final ListAdapter adapter) {
		final BaseAdapter rows = new BaseAdapter() {
			@Override
			public int getCount() {
				return adapter.getCount();
			}

			@Override
			public Object getItem(int position) {
				return adapter.getItem(position);
			}

			@Override
			public long getItemId(int position) {
				return adapter.getItemId(position);
			}

			@Override
			public int getViewTypeCount() {
				return adapter.getViewTypeCount();
			}

			@Override
			public int getItemViewType(int position) {
				return adapter.getItemViewType(position);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Because the view types are mirrored, a recycled Row's content has the type the
				// caller's adapter expects when it is passed back as convertView.
				Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
				row.bind(position, adapter.getView(position, row.content, parent));
				return row;
			}
		};
		// The wrapper has no data of its own, so this observer is what makes the list redraw when
		// the caller's adapter changes.
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				rows.notifyDataSetChanged();
			}
		});
		super.setAdapter(rows);
	}

	/** One row: the adapter's view as wide as the list, the menu to its right, scrolled into sight. */
	public class Row extends HorizontalScrollView {
		/**
		 * A horizontal LinearLayout with the content at index 0 and menuView after it.
		 */
		private final LinearLayout strip;
		private final LinearLayout menuView;
		private View content;
		private int position;

		Row(Context context) {
			super(context);
			setId(R.id.swipe_row);
			setHorizontalScrollBarEnabled(false);
			strip = new LinearLayout(context);
			menuView = new LinearLayout(context);
			strip.addView(menuView);
			addView(strip);
			final SwipeMenu menu = new SwipeMenu(context);
			// Runs once per Row built, not once per bind.
			menuCreator.create(menu);
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				final int index = i;
				TextView button = new TextView(context);
				button.setId(R.id.swipe_menu_item);
				button.setText(items.get(i).title);
				button.setTextColor(Color.WHITE);
				button.setGravity(Gravity.CENTER);
				button.setBackgroundColor(items.get(i).background);
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Closes the row at once, before reporting the tap.
						setCurrentItem(0, false);
						if (onMenuItemClickListener != null) {
							// position is read at tap time, so after recycling it is the row's
							// current binding.
							onMenuItemClickListener.onMenuItemClick(position, menu, index);
						}
					}
				});
				menuView.addView(button, new LinearLayout.LayoutParams(items.get(i).width, ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}

		void bind(final int position, View view) {
			this.position = position;
			// Replaces the content only when the adapter returned a different view. A reused
			// convertView stays where it is.
			if (view != content) {
				if (content != null) {
					strip.removeView(content);
				}
				content = view;
				strip.addView(content, 0);
			}
			// The row scrolls, so the list no longer sees the tap: the content passes it on.
			content.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The list's own item click listener receives the Row as the clicked view.
					performItemClick(Row.this, Row.this.position, getItemIdAtPosition(Row.this.position));
				}
			});
			// A recycled row may have been left open, so binding always shows it closed.
			setCurrentItem(0, false);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Makes the content as wide as the row, so the menu lies fully off screen to the right
			// until the row is scrolled.
			content.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			boolean handled = super.onTouchEvent(ev);
			if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
				// Snaps at half the menu width. Example: with a 240-pixel menu, a release at
				// scrollX 130 opens the row, and a release at 100 closes it.
				setCurrentItem(getScrollX() > menuView.getWidth() / 2 ? 1 : 0, true);
			}
			return handled;
		}

		/** No fling: a released row snaps open or shut. */
		@Override
		public void fling(int velocityX) {
		}

		/** 0 while the content shows, 1 while the menu shows. */
		public int getCurrentItem() {
			// Any partial scroll counts as open.
			return getScrollX() > 0 ? 1 : 0;
		}

		public void setCurrentItem(int item, boolean smoothScroll) {
			// The scroll range equals the menu width, because the content fills the row.
			int x = item == 0 ? 0 : menuView.getWidth();
			if (smoothScroll) {
				// Animates the scrollX property over 200 ms.
				ObjectAnimator.ofInt(this, "scrollX", x).setDuration(200).start();
			} else {
				scrollTo(x, 0);
			}
		}
	}
}
