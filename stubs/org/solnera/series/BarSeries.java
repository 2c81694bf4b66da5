/*
 * Keeps the bar ends, colours and visibility in parallel lists, one entry per x slot. Hidden bars
 * are left out of both the range and the drawing; bars with equal ends count in the range but are
 * not drawn.
 */
package org.solnera.series;

import java.util.ArrayList;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.solnera.core.Area;

/**
 * Replacement of the outside chart library's BarSeries: per slot a bar from one value to another in its own colour
 * (none where both are equal).
 */
public class BarSeries extends SeriesBase {
	private final ArrayList<double[]> bars = new ArrayList<double[]>();
	private final ArrayList<Integer> colors = new ArrayList<Integer>();
	private final ArrayList<Boolean> shown = new ArrayList<Boolean>();

	public void addPoint(double from, double to, int color, boolean visible) {
		bars.add(new double[] { from, to });
		colors.add(color);
		shown.add(visible);
	}

	@Override
	public void clearPoints() {
		bars.clear();
		colors.clear();
		shown.clear();
	}

	@Override
	public int getPointCount() {
		return bars.size();
	}

	@Override
	public void extendRange(double[] range) {
		for (int i = 0; i < bars.size(); i++) {
			if (shown.get(i)) {
				double[] bar = bars.get(i);
				range[0] = Math.min(range[0], Math.min(bar[0], bar[1]));
				range[1] = Math.max(range[1], Math.max(bar[0], bar[1]));
			}
		}
	}

	@Override
	public void draw(Canvas canvas, Area area, Paint paint) {
		paint.setAntiAlias(false);
		paint.setStyle(Paint.Style.FILL);
		float half = Math.max(0.5f, area.getSlotWidth() * 0.35f);
		for (int i = 0; i < bars.size(); i++) {
			double[] bar = bars.get(i);
			if (!shown.get(i) || bar[0] == bar[1]) {
				continue;
			}
			float x = area.xAt(i);
			float y1 = area.yAt(Math.max(bar[0], bar[1]));
			float y2 = Math.max(area.yAt(Math.min(bar[0], bar[1])), y1 + 1);
			paint.setColor(colors.get(i));
			canvas.drawRect(x - half, y1, x + half, y2, paint);
		}
	}
}
