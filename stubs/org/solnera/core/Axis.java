package org.solnera.core;

/**
 * Replacement of the outside chart library's Axis: one side of an area, shown or hidden.
 */
public class Axis {
	public enum Side {
		LEFT, RIGHT, TOP, BOTTOM
	}

	private boolean visible = true;

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
