/*
 * Computes a fast stochastic oscillator from high, low and closing prices. addWithDate appends the
 * price item and a zero entry to each of the value and signal lines, so build can address line
 * items by the price index. build then writes 5-bar %K into value and a 3-bar %D into signal.
 */
package org.solnera.custom_charts;

import android.graphics.Color;

import org.solnera.StockChartActivity;
import org.solnera.chart_items.ChartItem;

public class ChartStochasticFast extends ChartValueAndSignal {
	public ChartStochasticFast() {

	}
	public ChartStochasticFast(StockChartActivity activity, String name) {
		super(activity, name);

		value.cycle = 6;
		signal.cycle = 8;

		value.setBaseColor(Color.rgb(255, 102,  25));
		signal.setBaseColor(Color.rgb( 13, 153,  76));
	}

	public void build(){
		final int m_nTerm1 = 5;
		final int m_nTerm2 = 3;
		final int nCnt = chartData.size();

		int i;

		double[] pSUM1 = new double[nCnt];
		double[] pSUM2 = new double[nCnt];

		// For each 5-bar window ending at i+4, this finds the lowest low and highest high and
		// saves close-minus-low and the range for the %D pass. Example: low 10, high 20 and close
		// 15 give %K 50; a zero range gives 0.
		for(i=0;i<nCnt-m_nTerm1+1;i++) {
			ChartItem baseData = chartData.get(i);
			double MIN = baseData.lowPrice;
			double MAX = baseData.highPrice;

			for(int j=0;j<m_nTerm1;j++) {
				ChartItem data = chartData.get(i+j);
				if (data.lowPrice < MIN) MIN = data.lowPrice;
				if (data.highPrice > MAX) MAX = data.highPrice;
			}

			ChartItem closeBaseData = chartData.get(i+m_nTerm1-1);
			pSUM1[i+m_nTerm1-1] = closeBaseData.closingPrice - MIN;
			pSUM2[i+m_nTerm1-1] = MAX - MIN;

			double PK = (MAX == MIN) ? 0 : (closeBaseData.closingPrice - MIN) / (MAX - MIN) * 100;
			// %K is written only from index 6 on, so earlier value points stay 0.
			if (i >= 2) {
				ChartItem pD = value.chartData.get(i+m_nTerm1-1);
				pD.value = PK;
			}
		}

		// %D at index i+2 is the sum of three close-minus-low values over the sum of three ranges,
		// times 100. It is written only from index 8 on.
		for(i=m_nTerm1-1; i<nCnt-m_nTerm2+1; i++) {
			double SUM1 = 0.0f;
			double SUM2 = 0.0f;

			for(int j=0;j<m_nTerm2;j++) {
				SUM1 += pSUM1[i+j];
				SUM2 += pSUM2[i+j];
			}

			double PD = (SUM2 == 0) ? 0 : (SUM1 / SUM2) * 100;
			if (i >= 6) {
				ChartItem pDS = signal.chartData.get(i+m_nTerm2-1);
				pDS.value = PD;
			}
		}
	}

	public void addDayWithDate(String date, double close, double high, double low) {
		addWithDate(date, close, high, low);
	}
	
	public void addWithDate(String date, double close, double high, double low ) {
		
		ChartItem item = new ChartItem();
		
		if(date != null) item.date = date;
		
		item.highPrice = high;
		item.lowPrice = low;
		item.closingPrice = close;
		item.value = 0;

		item.x = chartData.size();
		item.y = item.value;
		
		addDateWithDateValue(item.date, item);
		
		value.addWithDate(date, 0);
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
