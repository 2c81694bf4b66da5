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
     * The int cast drops the fraction: 3.0 gives true, 3.5 gives false.
     */
    public static boolean isInteger(double input) {
        int value = (int) input;
        if (input - value == 0) {
            return true;
        }
        return false;
    }
}
