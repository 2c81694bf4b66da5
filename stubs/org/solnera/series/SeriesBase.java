package org.solnera.series;

import java.util.ArrayList;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.solnera.chart_items.ChartItem;
import org.solnera.core.Appearance;
import org.solnera.core.Area;
import org.solnera.core.Axis;

/**
 * Replacement of the outside chart library's common series base: source rows, name, appearance and drawable points.
 */
public abstract class SeriesBase {
	public ArrayList<ChartItem> chartData;

	private String name;
	private Axis.Side yAxisSide = Axis.Side.RIGHT;
	private final Appearance appearance = new Appearance();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** One scale per area: the side is kept, every series of an area shares the area's scale. */
	public void setYAxisSide(Axis.Side side) {
		yAxisSide = side;
	}

	public Appearance getAppearance() {
		return appearance;
	}

	/** Drops the drawable points; chartData, name and appearance stay. */
	public abstract void clearPoints();

	/** Number of points, one per x slot. */
	public abstract int getPointCount();

	/** Widens range {min, max} by the values of the visible points. */
	public abstract void extendRange(double[] range);

	/** Draws the visible points on the area's current scale. */
	public abstract void draw(Canvas canvas, Area area, Paint paint);
}
