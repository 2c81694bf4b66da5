/*
 * A line showing each close as a percentage of its 10-day average close. addWithDate stores the
 * closes with value 0, build fills the values from index 9 on, and the inherited draw, with cycle
 * 10, hides the first ten points.
 */
package org.solnera.custom_charts;

import android.graphics.Color;

import org.solnera.StockChartActivity;
import org.solnera.chart_items.ChartItem;

public class ChartEstrangementRatio extends ChartBorkenLine {
    public ChartEstrangementRatio() {

    }

    public ChartEstrangementRatio(StockChartActivity parentActivity, String chartName) {
        super(parentActivity, chartName, Color.rgb(0xff, 0x66, 0x19));
        cycle = 10;
    }

    public void build() {
        int m_nTerm1 = 10;

        // With fewer than 10 closes every value stays 0.
        if (chartData.size() < m_nTerm1)
            return;

        for (int cellIndex = 0; cellIndex < chartData.size() - m_nTerm1 + 1; cellIndex++) {
            double Sum = 0;

            for (int termIndex = 0; termIndex < m_nTerm1; termIndex++) {
                ChartItem baseItem = chartData.get(cellIndex + termIndex);
                Sum += baseItem.closingPrice;
            }

            if (m_nTerm1 == 0)
                Sum = 0;
            else
                Sum = Sum / m_nTerm1;

            // The ratio is written to the window's last day.
            ChartItem item = chartData.get(cellIndex + m_nTerm1 - 1);

            double IK = 0;
            if (Sum == 0)
                IK = 0;
            else
                IK = item.closingPrice / Sum * 100;

            item.value = IK;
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
        // The item is appended before its fields are set; the list holds the same object, so the
        // later assignments still apply.
        addDateWithDateValue(data.date, data);
        data.closingPrice = closing;

        data.value = 0;
        // The item is already in the list, so size-1 is its own index.
        data.x = chartData.size() - 1;
        data.y = data.value;
    }
}
