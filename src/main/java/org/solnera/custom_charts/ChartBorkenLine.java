/*
 * A line series that stores one ChartItem per day and then turns the stored values into plotted
 * points. addWithDate appends items, subclasses may rewrite their values, and drawItemInContext
 * adds one point per item. The cycle field sets how many leading points are drawn hidden.
 */
package org.solnera.custom_charts;

import java.util.ArrayList;

import org.solnera.StockChartActivity;
import org.solnera.chart_items.ChartItem;
import org.solnera.core.Appearance;
import org.solnera.series.LinearSeries;

public class ChartBorkenLine extends LinearSeries {
    protected float lineWidth;
    protected boolean lineDash;
    protected int cycle;

    public ChartBorkenLine() {

    }

    /**
     * The fill is transparent and the outline takes the given color; lineDash is set false just
     * above, so this constructor always picks the solid style.
     */
    public ChartBorkenLine(StockChartActivity parentActivity, String chartName, int chartColor) {
        super();
        chartData = new ArrayList<ChartItem>();
        lineWidth = 1.0f;
        lineDash = false;
        cycle = 0;
        setName(chartName);
        int chartFillColor = parentActivity.getResources().getColor(android.R.color.transparent);
        getAppearance().setFillColors(chartFillColor);
        getAppearance().setOutlineColor(chartColor);
        if (lineDash) {
            getAppearance().setOutlineStyle(Appearance.OutlineStyle.DASH);
        } else {
            getAppearance().setOutlineStyle(Appearance.OutlineStyle.SOLID);
        }
    }

    public void setBaseColor(int chartColor) {
        getAppearance().setOutlineColor(chartColor);
    }

    public void clearChartData() {
        // Skips clearing when the list is null or already empty.
        if (chartData != null && chartData.size() > 0) {
            chartData.clear();
        }
    }

    public void addDayWithDate(String date, double value) {
        addWithDate(date, value);
    }

    public void addWithDate(String date, double value) {
        ChartItem data = new ChartItem();
        if (date != null) {
            data.date = date;
        }
        data.value = value;
        // y is copied once at add time, so a later rewrite of value does not update y.
        data.y = data.value;
        addDateWithDateValue(data.date, data);
    }

    /**
     * The name is ignored and the result is always 0; the item is just appended.
     */
    public int addDateWithDateValue(String name, ChartItem item) {
        chartData.add(item);
        return 0;
    }

    public void drawItemInContext(boolean isShow) {
        for (int index = 0; index < chartData.size(); index++) {
            // Index 0 and every index below cycle go to the hidden branch; with cycle 0, only
            // index 0 does.
            if (index > 0 && index >= cycle) {
                ChartItem item = chartData.get(index);
                addPoint(item.value, isShow);
            } else {

                ChartItem item = chartData.get(index);
                double itemValue = item.value;

                // A leading zero is replaced by the first positive value in the whole list. With
                // values [0, 0, 5] and cycle 20, each of the three hidden points is plotted at 5.
                if (item.value == 0) {

                    // take the first positive value, or the last item if none is positive
                    for (ChartItem temp : chartData) {
                        item = temp;
                        if (temp.value > 0) {
                            break;
                        }
                    }

                    itemValue = item.value;
                }

                // Leading points are always added hidden, whatever isShow says.
                addPoint(itemValue, false);
            }
        }
    }
}
