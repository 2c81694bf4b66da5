package com.lorvidor.quickAction;

/**
 * Replacement of the outside popup widget's ActionItem: one entry of a QuickAction popup, its title
 * and the action id passed to the click listener.
 */
public class ActionItem {
	private String title;
	int actionId;

	public String getTitle() {
		return title;
	}
}
