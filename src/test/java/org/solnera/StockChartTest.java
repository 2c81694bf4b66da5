/*
 * Checks the chart series two ways: the indicator values that build() derives from small hand-made
 * price runs, and the pixels a StockChartView paints into a bitmap under native graphics. Each
 * test instance creates one activity, which serves as the context for every series and for the
 * view. The drawing test fills and builds the series, makes their drawInContext or
 * drawItemInContext calls, then measures, lays out and draws the view at 720 by 1000. It reads
 * pixels at the points that each area's xAt and yAt give, through near and hasColor.
 */
package org.solnera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.solnera.core.Area;
import org.solnera.custom_charts.ChartCandleStickMA;
import org.solnera.custom_charts.ChartEstrangementRatio;
import org.solnera.custom_charts.ChartMACD;
import org.solnera.custom_charts.ChartOBV;
import org.solnera.custom_charts.ChartRSI;
import org.solnera.custom_charts.ChartStochasticFast;
import org.solnera.custom_charts.ChartVolume;
import org.solnera.utils.ColorUtils;

/** Indicator numbers of the chart series, and what their drawing puts into a bitmap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class StockChartTest {

	/**
	 * The activity is only created, never started or resumed, since the tests use it just as a
	 * context.
	 */
	private final StockChartActivity activity = Robolectric.buildActivity(StockChartActivity.class).create().get();

	@Test
	public void indicatorsGiveKnownValues() {
		ChartOBV obv = new ChartOBV(activity, "obv", Color.RED);
		// Each row is a price and a volume; the asserted values fit a start of 100 on the first
		// row, 150 after the rise, 150 again on the flat day and 130 after the fall.
		double[][] rows = { { 10, 100 }, { 11, 50 }, { 11, 30 }, { 9, 20 } };
		for (double[] row : rows) {
			obv.addDayWithDate("d", row[0], row[1]);
		}
		obv.build();
		// up 50, flat, down 20
		assertEquals(130, obv.chartData.get(3).value, 1e-9);
		assertEquals(150, obv.chartData.get(2).value, 1e-9);

		// 12 changes alternating +4 and -2: gains 24, losses 12
		ChartRSI rsi = new ChartRSI(activity, "rsi");
		for (int i = 0; i < 13; i++) {
			// Integer division gives the prices 100, 104, 102, 106, 104 and so on, so on the last
			// day, index 12, RSI = 100 × 24 / (24 + 12) = 66.667.
			rsi.addDayWithDate("d", 100 + (i + 1) / 2 * 4 - i / 2 * 2);
		}
		rsi.build();
		assertEquals(66.667, rsi.value.chartData.get(12).value, 0.001);

		// close 15 in a 10..20 range
		ChartStochasticFast fast = new ChartStochasticFast(activity, "fast");
		for (int i = 0; i < 7; i++) {
			// With a high of 20 and a low of 10, the seventh day gives (15 − 10) / (20 − 10) × 100
			// = 50.
			fast.addDayWithDate("d", i == 6 ? 15 : 12, 20, 10);
		}
		fast.build();
		assertEquals(50, fast.value.chartData.get(6).value, 1e-9);

		// average 50 and close 55 give 110
		ChartEstrangementRatio ratio = new ChartEstrangementRatio(activity, "ratio");
		for (int i = 0; i < 10; i++) {
			// The 45 on day 8 offsets the 55 on day 9, so the ten closes still average 500 / 10 =
			// 50, and 55 / 50 × 100 = 110.
			ratio.addDayWithDate("d", i == 8 ? 45 : i == 9 ? 55 : 50);
		}
		ratio.build();
		assertEquals(110, ratio.chartData.get(9).value, 1e-9);

		// typical prices (close + 3 + close - 6 + close) / 3 alternate 9 and 11: mean 10, population deviation 1
		ChartCandleStickMA bands = new ChartCandleStickMA(activity, "bands");
		for (int i = 0; i < 20; i++) {
			double close = i % 2 == 0 ? 10 : 12;
			bands.addDayWithDate("d", close, close, close + 3, close - 6, 0);
		}
		bands.build();
		// The bands sit two deviations either side of the middle: 10 + 2 × 1 = 12 and 10 − 2 × 1 =
		// 8.
		assertEquals(12, bands.upper.chartData.get(19).value, 1e-9);
		assertEquals(10, bands.middle.chartData.get(19).value, 1e-9);
		assertEquals(8, bands.lower.chartData.get(19).value, 1e-9);
	}

	@Test
	public void viewDrawsCandlesLinesAndBarsOfTheVisibleAreas() {
		StockChartView view = new StockChartView(activity, Robolectric.buildAttributeSet().build());
		ChartCandleStickMA candles = new ChartCandleStickMA(activity, "candle");
		ChartMACD macd = new ChartMACD(activity, "macd");
		ChartVolume volume = new ChartVolume(activity, "volume");
		Area candleArea = view.addArea();
		candleArea.getSeries().add(candles);
		candleArea.getSeries().add(candles.ma5);
		candleArea.getSeries().add(candles.ma60);
		// The hidden area is added between the candle and MACD areas, so the layout has to skip an
		// area in the middle of the stack.
		Area hidden = view.addArea();
		Area macdArea = view.addArea();
		macdArea.getSeries().add(macd.signal);
		hidden.getSeries().add(candles.ma20);
		hidden.setVisible(false);
		Area volumeArea = view.addArea();
		volumeArea.getSeries().add(volume);
		// Closes follow a sine wave of 100 ± 20 over 70 bars; even bars open 3 below the close and
		// rise, odd bars open 3 above and fall; the volume series gets 1000 + 10·i.
		for (int i = 0; i < 70; i++) {
			double close = 100 + 20 * Math.sin(i / 6.0);
			double open = close + (i % 2 == 0 ? -3 : 3);
			candles.addDayWithDate("d" + i, open, close, close + 5, open - 5, 1000);
			macd.addDayWithDate("d" + i, close);
			volume.addDayWithDate("d" + i, open, close, 1000 + 10 * i);
		}
		candles.build();
		macd.build();
		candles.drawInContext();
		macd.drawInContext(true);
		volume.drawItemInContext(true);
		// Exact specs of 720 by 1000 match the bitmap, so the coordinates that xAt and yAt give
		// are bitmap pixels.
		view.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY));
		view.layout(0, 0, 720, 1000);
		Bitmap bitmap = Bitmap.createBitmap(720, 1000, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));

		// the hidden area takes no height: the three visible ones share it
		assertTrue(candleArea.getBounds().bottom > 300 && macdArea.getBounds().bottom < 700);
		// bar 4 rose by 3, bar 3 fell by 3: the middle of each body
		assertEquals(ColorUtils.upperColor, bitmap.getPixel((int) candleArea.xAt(4), (int) candleArea.yAt(100 + 20 * Math.sin(4 / 6.0) - 1.5)));
		assertEquals(ColorUtils.lowerColor, bitmap.getPixel((int) candleArea.xAt(3), (int) candleArea.yAt(100 + 20 * Math.sin(3 / 6.0) + 1.5)));
		// the 5-day average of bars 46..50
		double ma = 0;
		// Summing close / 5 over bars 46 to 50 gives the 5-day average expected at bar 50.
		for (int i = 46; i <= 50; i++) {
			ma += candles.chartData.get(i).closingPrice / 5;
		}
		int x = (int) candleArea.xAt(50);
		int y = (int) candleArea.yAt(ma);
		// Since hasColor's right and bottom ends are exclusive, the box spans x − 2 to x + 2 and y
		// − 2 to y + 2, so a line up to two pixels off still counts.
		assertTrue(hasColor(bitmap, Color.rgb(255, 127, 0), x - 2, y - 2, x + 3, y + 3));
		// no 60-day average before bar 60, no signal line before bar 33
		RectF c = candleArea.getBounds();
		RectF m = macdArea.getBounds();
		// Right ends are exclusive: this scan covers the columns left of bar 59's x, and the next
		// one those left of bar 32's x.
		assertFalse(hasColor(bitmap, Color.rgb(0, 255, 255), 0, (int) c.top, (int) candleArea.xAt(59), (int) c.bottom));
		assertFalse(hasColor(bitmap, Color.rgb(13, 153, 76), 0, (int) m.top, (int) macdArea.xAt(32), (int) m.bottom));
		// The present check runs from bar 33's x to the bitmap's right edge.
		assertTrue(hasColor(bitmap, Color.rgb(13, 153, 76), (int) macdArea.xAt(33), (int) m.top, 720, (int) m.bottom));
		// volume bars from 0: bar 4 rose (blue), bar 3 fell (red)
		assertEquals(Color.BLUE, bitmap.getPixel((int) volumeArea.xAt(4), (int) volumeArea.yAt(500)));
		// 500 is below every volume (1,000 to 1,690), so yAt(500) lands inside a bar that rises
		// from 0.
		assertEquals(Color.RED, bitmap.getPixel((int) volumeArea.xAt(3), (int) volumeArea.yAt(500)));
	}

	/**
	 * Each RGB channel may differ by at most 39; alpha is not compared.
	 */
	private static boolean near(int expected, int actual) {
		return Math.abs(Color.red(expected) - Color.red(actual)) < 40 && Math.abs(Color.green(expected) - Color.green(actual)) < 40
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
	}

	/**
	 * Scans columns left to right − 1 and rows top to bottom − 1, stopping at the first near
	 * pixel; an empty range gives false.
	 */
	private static boolean hasColor(Bitmap bitmap, int color, int left, int top, int right, int bottom) {
		for (int x = left; x < right; x++) {
			for (int y = top; y < bottom; y++) {
				if (near(color, bitmap.getPixel(x, y))) {
					return true;
				}
			}
		}
		return false;
	}
}
