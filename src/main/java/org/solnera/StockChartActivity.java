package org.solnera;

import android.app.Activity;

/**
 * Base of the screens that show a chart: holds the screen's chart view and the hooks that build and rebind its series.
 */
public class StockChartActivity extends Activity {
	private StockChartView stockChartView;

	public StockChartView getStockChartView() {
		return stockChartView;
	}

	/** The screen registers the view from its own layout before initChart. */
	public void setStockChartView(StockChartView stockChartView) {
		this.stockChartView = stockChartView;
	}

	/** Builds the series and areas; screens with a chart override it and call it themselves. */
	protected void initChart() {
	}

	/** Rebinds the screen's series fields to the view's series, found by name. */
	protected void restoreChart() {
	}
}
