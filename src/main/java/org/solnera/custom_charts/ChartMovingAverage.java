/*
 * A line that plots a simple moving average of its stored values over the last cycle entries. The
 * stored values stay raw and the averaging happens when the line is drawn.
 */
package org.solnera.custom_charts;

import org.solnera.StockChartActivity;
import org.solnera.chart_items.ChartItem;

public class ChartMovingAverage extends ChartBorkenLine {
    public ChartMovingAverage() {

    }

    public ChartMovingAverage(StockChartActivity parentActivity, String chartName, int chartColor) {
        super(parentActivity, chartName, chartColor);
        cycle = 5;
    }

    public double calculateMovingAverageWithIndex(int index) {
        double movingAverage = 0;

        // The result is 0 for index 0, out-of-range indices and indices below cycle: with cycle 5,
        // index 4 returns 0 even though five values exist.
        if (index < chartData.size()) {
            if (index > 0) {
                if (index >= cycle) {
                    // The window runs from index-cycle+1 up to index: with cycle 5 and index 7, it
                    // covers entries 3 to 7.
                    for (int i = 0; i < cycle; i++) {
                        ChartItem item = chartData.get(index - i);
                        movingAverage += item.value;
                    }
                    movingAverage = movingAverage / cycle;
                }
            }
        }

        return movingAverage;
    }

    public void drawItemInContext(boolean isShow) {
        for (int index = 0; index < chartData.size(); index++) {
            // Points below cycle are plotted hidden at their raw values; this uses the same window
            // rule as calculateMovingAverageWithIndex.
            if (index > 0 && index >= cycle) {
                double movingAverage = 0;
                for (int i = 0; i < cycle; i++) {
                    ChartItem item = chartData.get(index - i);
                    movingAverage += item.value;
                }
                movingAverage = movingAverage / cycle;
                addPoint(movingAverage, isShow);
            } else {
                ChartItem item = chartData.get(index);
                addPoint(item.value, false);
            }
        }
    }
}
