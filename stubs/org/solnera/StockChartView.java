/*
 * Lays out the visible areas as equal-height bands stacked top to bottom. All bands share the left
 * and right margins and one slot count, so bar i sits at the same x in every band.
 */
package org.solnera;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.solnera.core.Area;
import org.solnera.series.SeriesBase;

/**
 * Replacement of the outside chart library's StockChartView: stacks its visible areas top to bottom, one x slot per bar across all areas.
 */
public class StockChartView extends View {
	private static final int BACKGROUND_COLOR = 0xFF000000;
	private static final int TEXT_COLOR = 0xFFBBBBBB;

	private final ArrayList<Area> areas = new ArrayList<Area>();
	private final Paint paint = new Paint();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public StockChartView(Context context) {
		this(context, null);
	}

	public StockChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setColor(TEXT_COLOR);
		textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
	}

	/** Appends a panel below the ones added before. */
	public Area addArea() {
		Area area = new Area();
		areas.add(area);
		return area;
	}

	public SeriesBase findSeriesByName(String name) {
		for (Area area : areas) {
			for (SeriesBase series : area.getSeries()) {
				if (name.equals(series.getName())) {
					return series;
				}
			}
		}
		return null;
	}

	/** Visible areas share the height equally and share the x mapping: same margins and slot count (the most points). */
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(BACKGROUND_COLOR);
		ArrayList<Area> shown = new ArrayList<Area>();
		int slots = 1;
		float labelWidth = 0;
		boolean left = false;
		boolean right = false;
		for (Area area : areas) {
			if (area.isVisible()) {
				shown.add(area);
				area.computeRange();
				slots = Math.max(slots, area.getPointCount());
				labelWidth = Math.max(labelWidth, area.getLabelWidth(textPaint));
				left |= area.getLeftAxis().isVisible();
				right |= area.getRightAxis().isVisible();
			}
		}
		if (shown.isEmpty()) {
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		float pad = 4 * density;
		float plotLeft = getPaddingLeft() + (left ? labelWidth + 2 * pad : pad);
		float plotRight = getWidth() - getPaddingRight() - (right ? labelWidth + 2 * pad : pad);
		float height = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / shown.size();
		for (int i = 0; i < shown.size(); i++) {
			Area area = shown.get(i);
			float top = getPaddingTop() + i * height + pad;
			float bottom = getPaddingTop() + (i + 1) * height - (area.getBottomAxis().isVisible() ? textPaint.getFontSpacing() + pad : pad);
			area.layout(new RectF(plotLeft, top, plotRight, bottom), slots, 1.5f * density);
			area.draw(canvas, paint, textPaint);
		}
	}
}
