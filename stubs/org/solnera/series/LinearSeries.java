/*
 * Keeps one value and one visibility flag per x slot. Drawing joins consecutive visible points and
 * starts a new subpath after each hidden point.
 */
package org.solnera.series;

import java.util.ArrayList;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.solnera.core.Area;

/**
 * Replacement of the outside chart library's LinearSeries: a line through one value per slot, broken at hidden points.
 */
public class LinearSeries extends SeriesBase {
	private final ArrayList<Double> values = new ArrayList<Double>();
	private final ArrayList<Boolean> shown = new ArrayList<Boolean>();

	public void addPoint(double value, boolean visible) {
		values.add(value);
		shown.add(visible);
	}

	@Override
	public void clearPoints() {
		values.clear();
		shown.clear();
	}

	@Override
	public int getPointCount() {
		return values.size();
	}

	@Override
	public void extendRange(double[] range) {
		for (int i = 0; i < values.size(); i++) {
			if (shown.get(i)) {
				range[0] = Math.min(range[0], values.get(i));
				range[1] = Math.max(range[1], values.get(i));
			}
		}
	}

	@Override
	public void draw(Canvas canvas, Area area, Paint paint) {
		Path path = new Path();
		boolean joined = false;
		for (int i = 0; i < values.size(); i++) {
			if (!shown.get(i)) {
				joined = false;
				continue;
			}
			float x = area.xAt(i);
			float y = area.yAt(values.get(i));
			if (joined) {
				path.lineTo(x, y);
			} else {
				path.moveTo(x, y);
				joined = true;
			}
		}
		paint.setAntiAlias(true);
		getAppearance().applyOutline(paint, area.getLineWidth());
		canvas.drawPath(path, paint);
		paint.setPathEffect(null);
	}
}
