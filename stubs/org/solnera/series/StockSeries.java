package org.solnera.series;

import java.util.ArrayList;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.solnera.core.Area;
import org.solnera.utils.ColorUtils;

/**
 * Replacement of the outside chart library's StockSeries: one candle (open, high, low, close) per slot.
 */
public class StockSeries extends SeriesBase {
	private final ArrayList<double[]> candles = new ArrayList<double[]>();

	public void addPoint(double open, double high, double low, double close) {
		candles.add(new double[] { open, high, low, close });
	}

	@Override
	public void clearPoints() {
		candles.clear();
	}

	@Override
	public int getPointCount() {
		return candles.size();
	}

	@Override
	public void extendRange(double[] range) {
		for (double[] c : candles) {
			range[0] = Math.min(range[0], Math.min(c[2], Math.min(c[0], c[3])));
			range[1] = Math.max(range[1], Math.max(c[1], Math.max(c[0], c[3])));
		}
	}

	/** Wick from high to low, body from open to close; a rise (close >= open) in the up colour, a fall in the down colour. */
	@Override
	public void draw(Canvas canvas, Area area, Paint paint) {
		paint.setAntiAlias(false);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		float half = Math.max(0.5f, area.getSlotWidth() * 0.35f);
		for (int i = 0; i < candles.size(); i++) {
			double[] c = candles.get(i);
			float x = area.xAt(i);
			paint.setColor(c[3] >= c[0] ? ColorUtils.upperColor : ColorUtils.lowerColor);
			canvas.drawLine(x, area.yAt(c[1]), x, area.yAt(c[2]), paint);
			float top = area.yAt(Math.max(c[0], c[3]));
			canvas.drawRect(x - half, top, x + half, Math.max(area.yAt(Math.min(c[0], c[3])), top + 1), paint);
		}
	}
}
