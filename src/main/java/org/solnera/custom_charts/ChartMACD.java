/*
 * Computes MACD from closing prices across three aligned lists. The value child holds the
 * 12/26-day EMA difference, the signal child holds a 9-day EMA of that difference, and this
 * series' own items hold the histogram, which is value minus signal. addWithDate appends to all
 * three lists, build fills them, and drawItemInContext draws the two lines through the superclass
 * and then colored histogram bars.
 */
package org.solnera.custom_charts;

import android.graphics.Color;

import org.solnera.StockChartActivity;
import org.solnera.chart_items.ChartItem;
import org.solnera.utils.ColorUtils;

public class ChartMACD extends ChartValueAndSignal {
    public ChartMACD() {

    }

    public ChartMACD(StockChartActivity parentActivity, String chartName) {
        super(parentActivity, chartName);
        // Leading points are drawn hidden: MACD below 26, the signal below 33, its first written index.
        value.cycle = 26;
        signal.cycle = 33;
        value.setBaseColor(Color.rgb(0xff, 0x66, 0x19));
        signal.setBaseColor(Color.rgb(0x0d, 0x99, 0x4c));
    }

    public void build() {
        // The terms are doubles so that 2/(1+n) divides in floating point; with int terms, 2/13
        // would be 0.
        double m_nTerm1 = 12;
        double m_nTerm2 = 26;
        double m_nTerm3 = 9;

        // Fewer than 12 closes leaves everything at 0; from 12 to 25 closes the EMAs run, but
        // nothing is written because writes begin at index 25.
        if (chartData.size() < m_nTerm1)
            return;

        double SIGNAL = 0;
        double EMA1 = 0;
        double EMA2 = 0;

        for (int cellIndex = 0; cellIndex < chartData.size(); cellIndex++) {
            ChartItem item = chartData.get(cellIndex);
            ChartItem valueItem = value.chartData.get(cellIndex);
            ChartItem signalItem = signal.chartData.get(cellIndex);

            if (cellIndex == 0) {
                // Both EMAs are seeded with the first close.
                EMA1 = item.closingPrice;
                EMA2 = item.closingPrice;
            } else {
                if (1 + m_nTerm1 != 0) {
                    // The weight is 2/13, about 0.154: an EMA of 100 followed by a close of 113
                    // becomes 102.
                    EMA1 = EMA1 + 2 / (1 + m_nTerm1) * (item.closingPrice - EMA1);
                }

                if (1 + m_nTerm2 != 0) {
                    EMA2 = EMA2 + 2 / (1 + m_nTerm2) * (item.closingPrice - EMA2);
                }
            }

            double MACD = EMA1 - EMA2;

            if (cellIndex >= m_nTerm2 - 1) {
                valueItem.value = MACD;

                // The signal is seeded with the MACD at index 25, then smoothed with weight 2/10.
                if (cellIndex == m_nTerm2 - 1)
                    SIGNAL = MACD;
                else {
                    if (1 + m_nTerm3 != 0) {
                        SIGNAL = SIGNAL + 2 / (1 + m_nTerm3) * (MACD - SIGNAL);
                    }
                }

                // From index 33 the signal and histogram are written; before that the histogram
                // stays 0.
                if (cellIndex >= m_nTerm2 + m_nTerm3 - 2) {
                    signalItem.value = SIGNAL;
                    item.value = valueItem.value - signalItem.value;
                }
            }
        }
    }

    public void addDayWithDate(String date, double closing) {
        addWithDate(date, closing);
    }

    public void addWithDate(String date, double closing) {
        ChartItem data = new ChartItem();
        if (date != null) {
            data.date = date;
        }
        data.closingPrice = closing;

        data.value = 0;
        // x takes the index this item gets once it is appended just below.
        data.x = chartData.size();
        data.y = data.value;
        addDateWithDateValue(data.date, data);

        // The child lists get placeholder entries so build can index all three lists in step.
        value.addWithDate(date, 0);
        signal.addWithDate(date, 0);
    }

    public void drawItemInContext(boolean isShow) {
        super.drawItemInContext(isShow);

        for (int index = 0; index < chartData.size(); index++) {
            ChartItem item = chartData.get(index);
            int color = 0;
            // A zero histogram counts as up and takes the upper color.
            if (item.value >= 0) {
                color = ColorUtils.upperColor;
            } else {
                color = ColorUtils.lowerColor;
            }
            // Each bar is added with 0.0, the histogram value, its color and the shared visibility
            // flag.
            addPoint(0.0, item.value, color, isShow);
        }
    }

    @Override
    public void clearChartData() {
        super.clearChartData();
        value.clearChartData();
        signal.clearChartData();
    }

    @Override
    public void clearChartPoints() {
        super.clearChartPoints();
        value.clearPoints();
        signal.clearPoints();
    }
}
