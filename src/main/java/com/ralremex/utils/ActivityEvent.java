/*
 * Carries one int code, which the logout code posts through EventBus to signal subscribers.
 */
package com.ralremex.utils;

public class ActivityEvent {
	int text;

	public ActivityEvent(int text) {
		super();
		this.text = text;
	}

	public int getText() {
		return text;
	}

	public void setText(int text) {
		this.text = text;
	}

	
}
