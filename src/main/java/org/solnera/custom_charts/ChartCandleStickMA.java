/*
 * Adds three closing-price moving averages and a three-line band to the candle series. addWithDate
 * appends one entry to the candles and to each of the six child series, so all lists share
 * indices. build then writes the band values, and drawInContext draws the candles and then the
 * children, using showMA and showBB for visibility. The calls must come in that order: add all
 * days, then build, then draw.
 */
package org.solnera.custom_charts;

import android.graphics.Color;

import org.solnera.StockChartActivity;
import org.solnera.chart_items.ChartItem;

public class ChartCandleStickMA extends ChartCandleStick {
    /**
     * These flags become the isShow argument for the averages and for the bands.
     */
    public boolean showMA = true;
    public boolean showBB = false;

    public ChartMovingAverage ma5;
    public ChartMovingAverage ma20;
    public ChartMovingAverage ma60;
    public ChartBorkenLine upper;
    public ChartBorkenLine middle;
    public ChartBorkenLine lower;

    public ChartCandleStickMA() {

    }

    public ChartCandleStickMA(StockChartActivity parentActivity, String chartName) {
        super(parentActivity, chartName);
        // Each child's name is the chart name plus a suffix.
        ma5 = new ChartMovingAverage(parentActivity, chartName + "ma5", Color.rgb(255, 127, 0));
        ma20 = new ChartMovingAverage(parentActivity, chartName + "ma20", Color.rgb(0, 255, 0));
        ma60 = new ChartMovingAverage(parentActivity, chartName + "ma60", Color.rgb(0, 255, 255));
        upper = new ChartBorkenLine(parentActivity, chartName + "upper", Color.rgb(255, 0, 255));
        middle = new ChartBorkenLine(parentActivity, chartName + "middle", Color.rgb(255, 0, 255));
        lower = new ChartBorkenLine(parentActivity, chartName + "lower", Color.rgb(255, 0, 255));
    }

    public void addWithDate(String date, double opening, double closing, double high, double low, double volume) {
        if (opening == 0 && high == 0 && low == 0) {
            opening = closing;
            high = closing;
            low = closing;
        }

        super.addWithDate(date, opening, closing, high, low, volume);

        // The averages receive the close as their value; ChartMovingAverage averages those values
        // only when it draws.
        ma5.addWithDate(date, closing);
        ma20.addWithDate(date, closing);
        ma60.addWithDate(date, closing);

        // Band entries start at 0 to keep the indices aligned; build later overwrites them from
        // index 19 on.
        upper.addWithDate(date, 0);
        middle.addWithDate(date, 0);
        lower.addWithDate(date, 0);

        // The cycles are set again on every add; the band cycle of 20 hides their first twenty
        // points.
        ma5.cycle = 5;
        ma20.cycle = 20;
        ma60.cycle = 60;
        upper.cycle = 20;
        middle.cycle = 20;
        lower.cycle = 20;
    }

    public void build() {
        int m_nTerm1 = 20;

        // With fewer than 20 candles nothing is written, so every band value stays 0.
        if (chartData.size() < m_nTerm1)
            return;

        double[] TP = new double[chartData.size()];
        for (int cellIndex = 0; cellIndex < chartData.size(); cellIndex++) {
            ChartItem item = chartData.get(cellIndex);
            // Each typical price is the mean of high, low and close.
            TP[cellIndex] = (item.highPrice + item.lowPrice + item.closingPrice) / 3.0;
        }

        // Each 20-day window starts at a position from 0 to size-20: 25 candles give 6 windows,
        // which write to indices 19 through 24.
        for (int cellIndex = 0; cellIndex < chartData.size() - m_nTerm1 + 1; cellIndex++) {
            double TempTP = 0;
            double SmaTP = 0;

            for (int termIndex = 0; termIndex < m_nTerm1; termIndex++) {
                SmaTP += TP[cellIndex + termIndex];
            }

            if (m_nTerm1 == 0)
                SmaTP = 0;
            else
                SmaTP = SmaTP / m_nTerm1;

            for (int termIndex = 0; termIndex < m_nTerm1; termIndex++) {
                TempTP += (TP[cellIndex + termIndex] - SmaTP) * (TP[cellIndex + termIndex] - SmaTP);
            }

            double SqrtTP = 0;

            if (m_nTerm1 == 0)
                SqrtTP = 0;
            else
                SqrtTP = Math.sqrt(TempTP / m_nTerm1);

            // Each result goes to the window's last index. This needs the band lists to be as long
            // as the candle list, which holds only while every day enters through addWithDate.
            ChartItem upperItem = upper.chartData.get(cellIndex + m_nTerm1 - 1);
            ChartItem middleItem = middle.chartData.get(cellIndex + m_nTerm1 - 1);
            ChartItem lowerItem = lower.chartData.get(cellIndex + m_nTerm1 - 1);
            // The upper and lower lines sit two deviations above and below the 20-day mean.
            upperItem.value = SmaTP + 2 * SqrtTP;
            middleItem.value = SmaTP;
            lowerItem.value = SmaTP - 2 * SqrtTP;
        }
    }

    public void drawInContext() {
        // Candles are drawn first and the overlays are drawn after them.
        super.drawItemInContext();

        ma5.drawItemInContext(showMA);
        ma20.drawItemInContext(showMA);
        ma60.drawItemInContext(showMA);
        // Because the first nineteen band values are 0, the inherited draw plots those hidden
        // points at the first positive band value.
        upper.drawItemInContext(showBB);
        middle.drawItemInContext(showBB);
        lower.drawItemInContext(showBB);
    }

    /**
     * Clears the candles and every child series, so their indices stay aligned for the next round
     * of adds.
     */
    public void clearChartData() {
        super.clearChartData();
        ma5.clearChartData();
        ma20.clearChartData();
        ma60.clearChartData();
        upper.clearChartData();
        middle.clearChartData();
        lower.clearChartData();
    }

    @Override
    public void clearChartPoints() {
        super.clearChartPoints();
        ma5.clearPoints();
        ma20.clearPoints();
        ma60.clearPoints();
        upper.clearPoints();
        middle.clearPoints();
        lower.clearPoints();
    }
}
