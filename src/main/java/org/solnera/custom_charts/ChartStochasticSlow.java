/*
 * Computes a slow stochastic oscillator from high, low and closing prices. Each add gives the
 * value and signal lines a zero entry, so build can address them by the price index. build makes
 * three passes over arrays sized to the data: raw 5-bar close-minus-low and range, a 3-bar
 * smoothed %K in pPK, and a 3-bar average of pPK as %D.
 */
package org.solnera.custom_charts;

import android.graphics.Color;

import org.solnera.StockChartActivity;
import org.solnera.chart_items.ChartItem;

public class ChartStochasticSlow extends ChartValueAndSignal {
	public ChartStochasticSlow() {
		
	}
	public ChartStochasticSlow(StockChartActivity activity, String name) {
		super(activity, name);

		value.cycle = 10;
		signal.cycle = 12;

		value.setBaseColor(Color.rgb(255, 102,  25));
		signal.setBaseColor(Color.rgb( 13, 153,  76));
	}

	public void build() {
		final int m_nTerm1 = 5;
		final int m_nTerm2 = 3;
		final int m_nTerm3 = 3;
		int nCnt = chartData.size();
		double [] pSUM1  = new double [nCnt];
		double [] pSUM2  = new double [nCnt];
		double [] pPK  = new double [nCnt];

		// At each 5-bar window's last index, stores the close minus the window's lowest low and
		// the window's high-low range. Indices 0-3 stay 0.
		for(int i=0; i<nCnt-m_nTerm1+1; i++) {
			ChartItem baseData = chartData.get(i);
			double MIN = baseData.lowPrice;
			double MAX = baseData.highPrice;

			for(int j=0; j<m_nTerm1; j++) {
				ChartItem data = chartData.get(i + j);
				if (data.lowPrice < MIN) MIN = data.lowPrice;
				if (data.highPrice > MAX) MAX = data.highPrice;
			}

			ChartItem closeBaseData = chartData.get(i + m_nTerm1 - 1);
			pSUM1[i + m_nTerm1 - 1] = closeBaseData.closingPrice - MIN;
			pSUM2[i + m_nTerm1 - 1] = MAX - MIN;
		}

		// Smoothed %K at index i+2 is the sum of three close-minus-low values over the sum of
		// three ranges, times 100. It is 0 when all three ranges are 0. Example: sums 6 and 10
		// give 60. It reaches value only from index 10.
		for(int i=m_nTerm1-1; i<nCnt-m_nTerm2+1; i++) {
			double SUM1 = 0.0f, SUM2 = 0.0f;

			for(int j=0; j<m_nTerm2; j++) {
				SUM1 += pSUM1[i + j];
				SUM2 += pSUM2[i + j];
			}

			if(SUM2 == 0) {
				pPK[i + m_nTerm2 - 1] = 0.0f;
			} else {
				pPK[i + m_nTerm2 - 1] = (SUM1 / SUM2) * 100;
			}

			if (i >= 8) {
				ChartItem pD = value.chartData.get(i + m_nTerm2 - 1);
				pD.value = pPK[i + m_nTerm2 - 1];
			}
		}

		// Starts at 6, the first index this pPK pass fills, and averages pPK over i..i+2. The
		// result reaches signal only from index 12, so earlier signal points stay 0.
		for(int i = 8 - 2; i<nCnt-m_nTerm3+1; i++) {
			double PD = 0;

			for(int j=0; j<m_nTerm3; j++) {
				PD += pPK[i + j];
			}

			if(m_nTerm3 == 0) {
				PD = 0.0f;
			} else {
				PD = PD / m_nTerm3;
			}

			if (i >= 10) {
				ChartItem pDS = signal.chartData.get(i + m_nTerm3 - 1);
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
