package com.lorvidor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.acb.mts.R;
import com.lorvidor.host.AppDriver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.solnera.StockChartView;
import org.solnera.series.SeriesBase;

import java.io.IOException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

/** The chart jobs: the index detail chart and the stock current price chart tab, from login on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartJobsTest {
	/** Series that responseWithPacket fills for each indicator choice, in the menu's order. */
	private static final String[] INDICATOR_SERIES = { "volume_ma", "obv", "macd", "stochasticslowvalue",
			"stochasticfastvalue", "estrangementratio", "rsivalue" };

	@BeforeClass
	public static void serve() throws IOException {
		AppDriver.serve();
	}

	/** Logs in, waits for the market page's index rows and taps the row of the code: the index detail screen. */
	static MarketInfoDetailsActivity openIndexDetail(String code) {
		AppDriver.login("demo", "demo123");
		MainActivity.switchTab(0);
		MainMarketActivity market = MainMarketActivity.getInstant();
		ListView indices = (ListView) market.findViewById(R.id.market_index_list);
		AppDriver.waitFor("the index rows", 15000, () -> indices.getCount() == 6);
		int row = java.util.Arrays.asList(market.getResources().getStringArray(R.array.market_code_index)).indexOf(code);
		indices.performItemClick(indices, row, row);
		return (MarketInfoDetailsActivity) market.getLocalActivityManager().getActivity("MarketInfoDetailsActivity");
	}

	@Test
	public void indexDetailChartTogglesIndicatorsAndPeriods() throws IOException {
		MarketInfoDetailsActivity detail = openIndexDetail("HXMS");
		StockChartView chart = (StockChartView) detail.findViewById(R.id.chart_info_detail);
		SeriesBase candles = chart.findSeriesByName("candlestick_ma");

		// daily: the oldest bar first, the newest last, in index points
		List<tradeserver.Market.Bar> days = AppDriver.server.market.bars("HXMS");
		AppDriver.waitFor("the daily bars", 15000, () -> chart.getVisibility() == View.VISIBLE && candles.getPointCount() > 0);
		assertEquals(days.size(), candles.chartData.size());
		assertEquals(days.get(0).date, candles.chartData.get(0).date);
		tradeserver.Market.Bar newest = days.get(days.size() - 1);
		assertEquals(Math.round(newest.close * 100) / 100.0, candles.chartData.get(days.size() - 1).closingPrice, 1e-9);

		// M on by default: MA lines in the candle area; M off hides them, B shows the bands
		assertTrue(hasColor(draw(chart), Color.rgb(255, 127, 0)));
		detail.findViewById(R.id.button_M_info_detail).performClick();
		detail.findViewById(R.id.button_B_info_detail).performClick();
		int[] drawn = draw(chart);
		assertFalse(hasColor(drawn, Color.rgb(255, 127, 0)));
		assertTrue(hasColor(drawn, Color.rgb(255, 0, 255)));

		// each of the seven indicators is drawn alone
		Button toggle = (Button) detail.findViewById(R.id.button_toggle_info_detail);
		String[] labels = { "Volume", "OBV", "MACD", "Stochastic slow", "Stochastic fast", "Estrangement ratio", "RSI" };
		for (int k = 6; k >= 0; k--) {
			choose(toggle, k);
			SeriesBase shown = chart.findSeriesByName(INDICATOR_SERIES[k]);
			AppDriver.waitFor(labels[k], 15000, () -> shown.getPointCount() == days.size());
			assertEquals(labels[k], toggle.getText().toString());
			for (int j = 0; j < 7; j++) {
				assertEquals(j == k ? days.size() : 0, chart.findSeriesByName(INDICATOR_SERIES[j]).getPointCount());
			}
		}

		// week and month: one bar per calendar week and month, the newest last
		Button period = (Button) detail.findViewById(R.id.button_period_info_detail);
		String[] names = { "Week", "Month" };
		for (int p = 1; p <= 2; p++) {
			List<String> spans = spans(days, p);
			choose(period, p);
			AppDriver.waitFor(names[p - 1], 15000, () -> candles.chartData.size() == spans.size());
			assertEquals(names[p - 1], period.getText().toString());
			assertEquals(newest.date, candles.chartData.get(spans.size() - 1).date);
		}
	}

	@Test
	public void stockChartTabPicksRsiAndMonths() {
		AppDriver.login("demo", "demo123");
		MainActivity.switchTab(1);
		MainStockActivity group = MainStockActivity.getInstant();
		ListView menu = (ListView) group.findViewById(R.id.tab_group_menu);
		menu.performItemClick(menu, 0, 0);
		StockCurrentPriceActivity price = (StockCurrentPriceActivity) group.getLocalActivityManager()
				.getActivity("StockCurrentPriceActivity");
		price.findViewById(R.id.stock_current_price_btn_chart).performClick();
		StockChartView chart = (StockChartView) price.findViewById(R.id.chart_current_price);
		SeriesBase candles = chart.findSeriesByName("candlestick_ma");
		List<tradeserver.Market.Bar> days = AppDriver.server.market.bars("AAM");
		AppDriver.waitFor("the daily bars", 15000, () -> candles.getPointCount() == days.size());
		assertEquals(days.get(days.size() - 1).close, candles.chartData.get(days.size() - 1).closingPrice, 1e-9);

		Button toggle = (Button) price.findViewById(R.id.button_toggle_stock_current_price);
		choose(toggle, 6);
		SeriesBase rsi = chart.findSeriesByName("rsivalue");
		AppDriver.waitFor("RSI", 15000, () -> rsi.getPointCount() == days.size());
		assertEquals("RSI", toggle.getText().toString());
		assertEquals(0, chart.findSeriesByName("estrangementratio").getPointCount());

		Button period = (Button) price.findViewById(R.id.button_period_stock_current_price);
		List<String> months = spans(days, 2);
		choose(period, 2);
		AppDriver.waitFor("the monthly bars", 15000, () -> candles.chartData.size() == months.size());
		assertEquals(days.get(days.size() - 1).date, candles.chartData.get(months.size() - 1).date);
	}

	/** Taps a chart button and picks an entry of the menu it opens. */
	private static void choose(Button button, int which) {
		button.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
	}

	/** The keys of the calendar weeks (period 1) or months (2) of the bars, in order. */
	private static List<String> spans(List<tradeserver.Market.Bar> days, int period) {
		Function<String, String> key = d -> period == 1
				? LocalDate.parse(d, DateTimeFormatter.BASIC_ISO_DATE).with(DayOfWeek.MONDAY).toString() : d.substring(0, 6);
		return days.stream().map(b -> key.apply(b.date)).distinct().collect(Collectors.toList());
	}

	/** Lays the screen out and returns the pixels of the upper (candle) half of the chart. */
	private static int[] draw(StockChartView chart) {
		AppDriver.waitFor("a layout", 2000, () -> chart.getHeight() > 0);
		Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
		chart.draw(new Canvas(bitmap));
		int[] pixels = new int[chart.getWidth() * chart.getHeight() / 2];
		bitmap.getPixels(pixels, 0, chart.getWidth(), 0, 0, chart.getWidth(), chart.getHeight() / 2);
		return pixels;
	}

	private static boolean hasColor(int[] pixels, int color) {
		for (int p : pixels) {
			if (Math.abs(Color.red(p) - Color.red(color)) < 40 && Math.abs(Color.green(p) - Color.green(color)) < 40
					&& Math.abs(Color.blue(p) - Color.blue(color)) < 40) {
				return true;
			}
		}
		return false;
	}
}
