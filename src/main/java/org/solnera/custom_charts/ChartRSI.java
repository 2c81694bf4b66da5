/*
 * Computes a 12-period relative strength index from closing prices. Each addWithDate appends the
 * price item to chartData and a zero entry to the value and signal lines, so build can reach a
 * line item by the same index as its price. build then writes RSI into value and the up/down ratio
 * RS into signal.
 */
package org.solnera.custom_charts;

import android.graphics.Color;

import org.solnera.StockChartActivity;
import org.solnera.chart_items.ChartItem;

public class ChartRSI extends ChartValueAndSignal {
	public ChartRSI() {
		
	}
	public ChartRSI(StockChartActivity activity, String name) {
		super(activity, name);
		
		value.cycle = 12;
		signal.cycle = 12;
		value.setBaseColor(Color.rgb(255, 102,  25));
		signal.setBaseColor(Color.rgb(255,   0, 255));
	}
	
	public void build() {
		final int m_nTerm1 = 12;
		int i;

		// Exactly 12 items also write nothing, because the window loop below needs at least 13.
		if(chartData.size() < m_nTerm1) return;

		double RSI;
		double RS = 0.0f;
		// pUp[i] and pDn[i] hold the rise or fall from item i-1 to i; index 0 stays 0 because it
		// has no predecessor.
		double[] pUp = new double[chartData.size()];
		double[] pDn = new double[chartData.size()];

		// 가격 등락폭을 계산
		for(i=1;i<chartData.size();i++) {
			ChartItem baseData = chartData.get(i);
			ChartItem prevDate = chartData.get(i-1);
			pDn[i] = 0.0f;
			pUp[i] = 0.0f;
			if(baseData.closingPrice > prevDate.closingPrice) {
				pUp[i] = baseData.closingPrice - prevDate.closingPrice;
			} else if(baseData.closingPrice < prevDate.closingPrice) {
				pDn[i] = prevDate.closingPrice - baseData.closingPrice;
			}
		}

		// 계산식에 따라 RSI를 구한다.
		for(i=1;i<chartData.size()-m_nTerm1+1;i++) {
			double SMA1 = 0, SMA2 = 0;
			for(int j=0;j<m_nTerm1;j++) {
				SMA1 += pUp[i+j]; SMA2 += pDn[i+j];
			}
			if(m_nTerm1 == 0) {
				SMA1 = SMA2 = 0;
			} else {
				SMA1 /= m_nTerm1; SMA2 /= m_nTerm1;
			}
			// With no falls in the window, RSI is set to 100 and RS is left as it was, so signal
			// gets the previous window's RS, or 0 for the first window.
			if(SMA2 == 0) {
				RSI = 100.0f;
			} else {
				RS = SMA1 / SMA2;
				if(RS == -1) {
					RSI = 0.0f;
				} else {
					RSI = 100.0f - 100.0f / ( 1 + RS);
				}
			}

			ChartItem pD = value.chartData.get(i+m_nTerm1-1);
			ChartItem pDS = signal.chartData.get(i+m_nTerm1-1);

			pD.value = RSI;
			pDS.value = RS;
		}
	}
	
	public void addDayWithDate(String date, double close) {
		addWithDate(date, close);
	}
	
	public void addWithDate(String date, double close ) {

		ChartItem item = new ChartItem();
		
		if(date != null) item.date = date;
		item.closingPrice = close;
		item.value = 0;

		item.x = chartData.size();
		item.y = item.value;

		addDateWithDateValue(item.date, item);

		value.addDayWithDate(date, 0);
		signal.addWithDate(date, 0);
	}

	public void clearChartData() {
		super.clearChartData();
		value.clearChartData();
		signal.clearChartData();
	}
	
	public void clearChartPoints() {
		super.clearChartPoints();
		value.clearPoints();
		signal.clearPoints();
	}
}
