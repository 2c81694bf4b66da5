/*
 * Computes on-balance volume, a running volume total that rises on up closes, falls on down closes
 * and holds on unchanged closes. addWithDate stores each close and volume, and build rewrites the
 * values in order. The cycle stays 0, so the inherited draw hides only the first point.
 */
package org.solnera.custom_charts;

import org.solnera.StockChartActivity;
import org.solnera.chart_items.ChartItem;

public class ChartOBV extends ChartBorkenLine {
    public ChartOBV() {

    }

    public ChartOBV(StockChartActivity parentActivity, String chartName, int chartColor) {
        super(parentActivity, chartName, chartColor);
    }

    public void build() {
        for (int cellIndex = 0; cellIndex < chartData.size(); cellIndex++) {
            if (cellIndex == 0) {
                ChartItem baseItem = chartData.get(cellIndex);
                // The running total starts at the first day's volume.
                baseItem.value = baseItem.volume;
            } else {
                ChartItem baseItem = chartData.get(cellIndex - 1);
                ChartItem item = chartData.get(cellIndex);

                // From a previous total of 1000, a higher close with volume 300 gives 1300; an
                // equal close leaves it at 1000.
                item.value = baseItem.value;

                if (item.closingPrice > baseItem.closingPrice) {
                    item.value += item.volume;
                } else if (item.closingPrice < baseItem.closingPrice) {
                    item.value -= item.volume;
                }
            }
        }
    }

    public void addDayWithDate(String date, double closing, double volume) {
        addWithDate(date, closing, volume);
    }

    public void addWithDate(String date, double closing, double volume) {
        ChartItem data = new ChartItem();
        if (date != null) {
            data.date = date;
        }
        data.closingPrice = closing;
        data.volume = volume;

        // The value starts as the raw volume until build replaces it with the running total.
        data.value = data.volume;
        data.y = data.value;
        // x is the item's sequence index in the chart data.
        int index = chartData.size();
        addDateWithDateValue(data.date, data);
        // x is the size taken before the append, which is the item's own index.
        data.x = index;
    }
}
