package org.solnera.core;

import java.util.ArrayList;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.solnera.series.SeriesBase;

/**
 * Replacement of the outside chart library's Area: one stacked panel with four axes and its series, scaled to their visible points.
 */
public class Area {
	private static final int AXIS_COLOR = 0xFF555555;

	private final Axis topAxis = new Axis();
	private final Axis bottomAxis = new Axis();
	private final Axis leftAxis = new Axis();
	private final Axis rightAxis = new Axis();
	private final ArrayList<SeriesBase> series = new ArrayList<SeriesBase>();
	private boolean visible = true;

	// layout of the last draw: plot rectangle, slot count, value range
	private final RectF bounds = new RectF();
	private int slots = 1;
	private double min = 0;
	private double max = 1;
	private float lineWidth = 1;

	public Axis getTopAxis() {
		return topAxis;
	}

	public Axis getBottomAxis() {
		return bottomAxis;
	}

	public Axis getLeftAxis() {
		return leftAxis;
	}

	public Axis getRightAxis() {
		return rightAxis;
	}

	public ArrayList<SeriesBase> getSeries() {
		return series;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public int getPointCount() {
		int count = 0;
		for (SeriesBase s : series) {
			count = Math.max(count, s.getPointCount());
		}
		return count;
	}

	/** Value range of the visible points, padded by 5%; widened by 1 when flat, 0..1 when nothing is shown. */
	public void computeRange() {
		double[] range = { Double.MAX_VALUE, -Double.MAX_VALUE };
		for (SeriesBase s : series) {
			s.extendRange(range);
		}
		if (range[0] > range[1]) {
			range[0] = 0;
			range[1] = 1;
		} else if (range[0] == range[1]) {
			range[0] -= 1;
			range[1] += 1;
		}
		double pad = (range[1] - range[0]) * 0.05;
		min = range[0] - pad;
		max = range[1] + pad;
	}

	public float getLabelWidth(Paint text) {
		return Math.max(text.measureText(label(min)), text.measureText(label(max)));
	}

	/** Places the plot rectangle (the part inside the axes) and the shared slot count; computeRange must have run. */
	public void layout(RectF plot, int slots, float lineWidth) {
		bounds.set(plot);
		this.slots = Math.max(1, slots);
		this.lineWidth = lineWidth;
	}

	public RectF getBounds() {
		return bounds;
	}

	public float getSlotWidth() {
		return bounds.width() / slots;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public float xAt(int slot) {
		return bounds.left + (slot + 0.5f) * bounds.width() / slots;
	}

	public float yAt(double value) {
		return (float) (bounds.bottom - (value - min) / (max - min) * bounds.height());
	}

	/** Draws the visible axes (value labels left/right, first and last date below), then the series clipped to the plot. */
	public void draw(Canvas canvas, Paint paint, Paint text) {
		paint.setAntiAlias(false);
		paint.setPathEffect(null);
		paint.setStrokeWidth(0);
		paint.setColor(AXIS_COLOR);
		RectF b = bounds;
		if (topAxis.isVisible()) {
			canvas.drawLine(b.left, b.top, b.right, b.top, paint);
		}
		if (bottomAxis.isVisible()) {
			canvas.drawLine(b.left, b.bottom, b.right, b.bottom, paint);
			drawDates(canvas, text);
		}
		if (leftAxis.isVisible()) {
			canvas.drawLine(b.left, b.top, b.left, b.bottom, paint);
		}
		if (rightAxis.isVisible()) {
			canvas.drawLine(b.right, b.top, b.right, b.bottom, paint);
		}
		float gap = lineWidth * 3;
		for (int i = 0; i <= 2; i++) {
			double value = max - (max - min) * (1 + 4 * i) / 10;
			float y = yAt(value) + text.getTextSize() / 3;
			if (leftAxis.isVisible()) {
				text.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(label(value), b.left - gap, y, text);
			}
			if (rightAxis.isVisible()) {
				text.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(label(value), b.right + gap, y, text);
			}
		}
		canvas.save();
		canvas.clipRect(b);
		for (SeriesBase s : series) {
			s.draw(canvas, this, paint);
		}
		canvas.restore();
	}

	private void drawDates(Canvas canvas, Paint text) {
		for (SeriesBase s : series) {
			if (s.chartData == null || s.chartData.size() < slots || s.chartData.get(0).date == null) {
				continue;
			}
			float y = bounds.bottom + text.getFontSpacing();
			text.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(s.chartData.get(0).date, bounds.left, y, text);
			text.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(String.valueOf(s.chartData.get(slots - 1).date), bounds.right, y, text);
			return;
		}
	}

	private static String label(double value) {
		return Math.abs(value) >= 1000 ? String.format("%.0f", value) : String.format("%.2f", value);
	}
}
