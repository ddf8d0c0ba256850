/*
 * Stand-in for MPAndroidChart v2's com.github.mikephil.charting.utils.ValueFormatter (the library
 * is only on JitPack, not served here): turns a slice value into its label.
 */
package com.github.mikephil.charting.utils;

public interface ValueFormatter {

	String getFormattedValue(float value);
}
