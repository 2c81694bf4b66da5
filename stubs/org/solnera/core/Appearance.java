package org.solnera.core;

import android.graphics.DashPathEffect;
import android.graphics.Paint;

/**
 * Replacement of the outside chart library's Appearance: the colours and line style of a series.
 */
public class Appearance {
	public enum OutlineStyle {
		SOLID, DASH
	}

	private int fillColor = 0;
	private int outlineColor = 0xFF000000;
	private OutlineStyle outlineStyle = OutlineStyle.SOLID;

	public void setFillColors(int color) {
		fillColor = color;
	}

	public void setOutlineColor(int color) {
		outlineColor = color;
	}

	public void setOutlineStyle(OutlineStyle style) {
		outlineStyle = style;
	}

	/** Sets the paint up to stroke a line in the outline colour and style. */
	public void applyOutline(Paint paint, float width) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(outlineColor);
		paint.setStrokeWidth(width);
		paint.setPathEffect(outlineStyle == OutlineStyle.DASH ? new DashPathEffect(new float[] { 3 * width, 2 * width }, 0) : null);
	}
}
