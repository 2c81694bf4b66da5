/*
 * Draws volume bars plus 5-, 20- and 60-period moving averages of volume. Each add feeds the same
 * volume to the bar list and to all three lines. Drawing shows the lines only when showMA is true.
 */
package org.solnera.custom_charts;

import android.graphics.Color;

import org.solnera.StockChartActivity;

public class ChartVolumeMA extends ChartVolume {

	public ChartMovingAverage ma5;
	public ChartMovingAverage ma20;
	public ChartMovingAverage ma60;

	public boolean showMA = true;

	public ChartVolumeMA() {
		
	}

	public ChartVolumeMA(StockChartActivity activity, String name) {
		super(activity, name);

		ma5 = new ChartMovingAverage(activity, name + "ma5", Color.rgb(255, 127,   0));
		ma20 = new ChartMovingAverage(activity, name + "ma20", Color.rgb(  0, 255,   0));
		ma60 = new ChartMovingAverage(activity, name + "ma60", Color.rgb(  0, 255, 255));
	}
	
	
	public void addWithDate(String date, double openData, double closeData, double volumeData) {
		
		super.addWithDate(date, openData, closeData, volumeData);

		ma5.addWithDate(date, volumeData);
		ma20.addWithDate(date, volumeData);
		ma60.addWithDate(date, volumeData);

		// The periods are set again on every add, so until the first add each line keeps the cycle
		// it was constructed with.
		ma5.cycle = 5;
		ma20.cycle = 20;
		ma60.cycle = 60;
	}
	
	public void drawInContext(boolean visible) {
		// Draws the bars first; the averages follow, shown only if both visible and showMA are
		// true.
		super.drawItemInContext(visible);
		ma5.drawItemInContext(visible && showMA);
		ma20.drawItemInContext(visible && showMA);
		ma60.drawItemInContext(visible && showMA);
	}

	/**
	 * Clears the bar items and all three average lines together.
	 */
	public void clearChartData() {
		super.clearChartData();
		ma5.clearChartData();
		ma20.clearChartData();
		ma60.clearChartData();
	}
	
	public void clearChartPoints() {
		super.clearChartPoints();
		ma5.clearPoints();
		ma20.clearPoints();
		ma60.clearPoints();
	}
}
