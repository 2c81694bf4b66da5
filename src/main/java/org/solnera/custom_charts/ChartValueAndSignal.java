/*
 * Base for indicators drawn as two lines, value and signal, over a bar series on the right axis.
 * chartData holds the input items and subclasses compute into the lines' items. drawInContext
 * paints this series' own items, which is nothing here, then value, then signal.
 */
package org.solnera.custom_charts;

import android.graphics.Color;

import java.util.ArrayList;

import org.solnera.StockChartActivity;
import org.solnera.chart_items.ChartItem;
import org.solnera.core.Axis;
import org.solnera.series.BarSeries;

public class ChartValueAndSignal extends BarSeries {

	public ChartBorkenLine value;
	public ChartBorkenLine signal;
	
	public ChartValueAndSignal() {
		
	}

	public ChartValueAndSignal(StockChartActivity activity, String name) {

		chartData = new ArrayList<ChartItem>();

		setName(name);
		
		// Both lines start black; subclasses recolor them with setBaseColor.
		value = new ChartBorkenLine(activity, name + "value", Color.rgb(0, 0, 0));
		signal = new ChartBorkenLine(activity, name + "signal", Color.rgb(0, 0, 0));

		setYAxisSide(Axis.Side.RIGHT);
	}

	/**
	 * Clears only this series' list; subclasses also clear both lines.
	 */
	public void clearChartData() {

		if (chartData != null && chartData.size() > 0) {
			chartData.clear();
		}
	}


	public void addDayWithDate(String date, double valueData, double signalData) {
		addWithDate(date, valueData, signalData);
	}
	
	/**
	 * Feeds only the two lines and leaves chartData untouched.
	 */
	public void addWithDate(String date, double valueData, double signalData) {
		
		value.addWithDate(date, valueData);
		signal.addDayWithDate(date, signalData);
	}


	/**
	 * Appends the item, ignores date and returns 0.
	 */
	public int addDateWithDateValue(String date, ChartItem item) {

		chartData.add(item);

		return 0;
	}
	
	public void drawInContext(boolean visible) {
		drawItemInContext(visible);
		value.drawItemInContext(visible);
		signal.drawItemInContext(visible);
	}
	
	public void drawItemInContext(boolean visible) {
		
	}
	
	public void clearChartPoints() {
		clearPoints();
	}
}
