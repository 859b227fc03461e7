package com.ralremex.right_delete;

/**
 * One button of a SwipeMenu: its word, background colour and width in pixels.
 */
public class SwipeMenuItem {
	public final String title;
	public final int background;
	/**
	 * Width in pixels, used as the button's exact width.
	 */
	public final int width;

	public SwipeMenuItem(String title, int background, int width) {
		this.title = title;
		this.background = background;
		this.width = width;
	}
}
