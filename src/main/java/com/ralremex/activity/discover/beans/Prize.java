package com.ralremex.activity.discover.beans;

/** A prize of the wheel: the server's type (1..8) and the text shown when it is won. */
public class Prize {
	/**
	 * A string, though the values are the numbers 1 to 8.
	 */
	private String type;
	private String promptText;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPromptText() {
		return promptText;
	}

	public void setPromptText(String promptText) {
		this.promptText = promptText;
	}
}
