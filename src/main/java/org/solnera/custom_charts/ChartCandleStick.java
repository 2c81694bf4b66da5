/*
 * A stock series that records open, close, high, low and volume for each day, then turns each
 * record into a candle point with drawItemInContext. The series sits on the right y-axis.
 * clearChartData drops the stored records while clearChartPoints drops the drawn points, so a full
 * reset needs both.
 */
package org.solnera.custom_charts;

import java.util.ArrayList;

import org.solnera.StockChartActivity;
import org.solnera.chart_items.ChartItem;
import org.solnera.core.Axis;
import org.solnera.series.StockSeries;

public class ChartCandleStick extends StockSeries {
    public ChartCandleStick() {
    }

    public ChartCandleStick(StockChartActivity parentActivity, String chartName) {
        super();
        chartData = new ArrayList<ChartItem>();
        setName(chartName);
        setYAxisSide(Axis.Side.RIGHT);
    }

    public void clearChartData() {
        if (chartData != null && chartData.size() > 0) {
            chartData.clear();
        }
    }

    public void addDayWithDate(String date, double opening, double closing, double high, double low, double volume) {
        addWithDate(date, opening, closing, high, low, volume);
    }

    public void addWithDate(String date, double opening, double closing, double high, double low, double volume) {
        // When open, high and low are all zero, the candle collapses onto the close: (0, 100, 0,
        // 0) becomes 100 for all four prices.
        if (opening == 0 && high == 0 && low == 0) {
            opening = closing;
            high = closing;
            low = closing;
        }

        ChartItem data = new ChartItem();
        data.date = date;
        data.openingPrice = opening;
        data.closingPrice = closing;
        data.highPrice = high;
        data.lowPrice = low;
        data.volume = volume;

        // y is the high-low range in either order: high 90 with low 110 gives 20.
        data.y = Math.max(data.highPrice, data.lowPrice) - Math.min(data.highPrice, data.lowPrice);
        addDateWithDateValue(data.date, data);
    }

    /**
     * Private, so subclasses add records only through addWithDate.
     */
    private int addDateWithDateValue(String name, ChartItem item) {
        chartData.add(item);
        return 0;
    }

    public void drawItemInContext() {
        for (int i = 0; i < chartData.size(); i++) {
            ChartItem item = chartData.get(i);
            // The point takes the prices in the order open, high, low, close.
            addPoint(item.openingPrice, item.highPrice, item.lowPrice, item.closingPrice);
        }
    }

    public void clearChartPoints() {
        clearPoints();
    }
}
