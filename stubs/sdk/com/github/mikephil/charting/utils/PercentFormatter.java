/*
 * Stand-in for MPAndroidChart v2's com.github.mikephil.charting.utils.PercentFormatter (not served):
 * the value with one decimal and a percent sign, e.g. 25 gives "25.0 %".
 */
package com.github.mikephil.charting.utils;

import java.text.DecimalFormat;

public class PercentFormatter implements ValueFormatter {

	private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

	@Override
	public String getFormattedValue(float value) {
		return format.format(value) + " %";
	}
}
