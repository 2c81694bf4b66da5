/*
 * A mutable record for one chart point; the chart series fill its public price, volume, value and
 * coordinate fields directly.
 */
package org.solnera.chart_items;

public class ChartItem {
    public boolean valid = true;
    public double x;
    public double y;
    public String date;
    public double value;
    public double closingPrice;
    public double openingPrice;
    public double highPrice;
    public double lowPrice;
    public double volume;

    public ChartItem() {
    }

    /**
     * Math.floor drops the fraction: 3.0 gives true, 3.5 gives false.
     */
    public static boolean isInteger(double input) {
        double value = Math.floor(input);
        // Negative input works the same way: floor(-2.5) is -3, which leaves 0.5, so the result is
        // false.
        if (input - value == 0) {
            return true;
        }
        return false;
    }
}
