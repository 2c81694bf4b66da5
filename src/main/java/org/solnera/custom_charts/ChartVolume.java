/*
 * Draws volume bars on the right axis. addWithDate stores the open, close and volume in an item
 * appended to chartData. drawItemInContext turns each stored item into one bar point, colored by
 * whether that day rose.
 */
package org.solnera.custom_charts;

import android.graphics.Color;

import java.util.ArrayList;

import org.solnera.StockChartActivity;
import org.solnera.chart_items.ChartItem;
import org.solnera.core.Axis;
import org.solnera.series.BarSeries;

public class ChartVolume extends BarSeries {

	public ChartVolume() {
		
	}
	public ChartVolume(StockChartActivity activity, String name) {

		chartData = new ArrayList<ChartItem>();

		setName(name);
		setYAxisSide(Axis.Side.RIGHT);
	}

	public void clearChartData() {

		if (chartData != null && chartData.size() > 0) {
			chartData.clear();
		}
	}


	public void addDayWithDate(String date, double openData, double closeData, double volumeData) {
		addWithDate(date, openData, closeData, volumeData);
	}
	
	public void addWithDate(String date, double openData, double closeData, double volumeData) {
		
		ChartItem item = new ChartItem();

		if (date != null) {
			item.date = date;
		}

		item.volume = volumeData;
		item.openingPrice = openData;
		item.closingPrice = closeData;

		// y holds the volume, the bar's height.
		item.y = item.volume;

		addDateWithDateValue(item.date, item);
	}


	private int addDateWithDateValue(String date, ChartItem item) {

		chartData.add(item);

		return 0;
	}

	public void drawItemInContext(boolean visible) {
		for (int i = 0; i < chartData.size(); i++) {

			ChartItem item = chartData.get(i);

			int color;

			// Blue when the close is above the open; red otherwise, including a day with no
			// change.
			if (item.openingPrice < item.closingPrice) {
				color = Color.rgb(0, 0, 255);
			} else {
				color = Color.rgb(255, 0, 0);
			}

			// Passes the volume as the height and always 0.0 as the first argument.
			addPoint(0.0d, item.volume, color, visible);
		}
	}
	
	public void clearChartPoints() {
		clearPoints();
	}
}
