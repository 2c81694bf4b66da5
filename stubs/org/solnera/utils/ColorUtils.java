package org.solnera.utils;

/**
 * Replacement of the outside chart library's ColorUtils: the up and down colours (rise light blue, fall red).
 */
public class ColorUtils {
	public static int upperColor = 0xFF3399FF;
	public static int lowerColor = 0xFFFF3333;
}
