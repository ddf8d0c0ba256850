/*
 * Stand-in for MPAndroidChart v2's com.github.mikephil.charting.data.PieData (not served): the
 * slices' names (x-values), their data set and how their values are labelled.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.List;

public class PieData {

	final List<String> xVals;
	final PieDataSet dataSet;
	ValueFormatter valueFormatter;
	int valueTextColor = 0xff000000;
	float valueTextSize = 13f;

	public PieData(List<String> xVals, PieDataSet dataSet) {
		this.xVals = xVals;
		this.dataSet = dataSet;
	}

	public void setValueFormatter(ValueFormatter formatter) {
		valueFormatter = formatter;
	}

	public void setValueTextColor(int color) {
		valueTextColor = color;
	}

	/** In dp. */
	public void setValueTextSize(float size) {
		// The size is stored as given, whereas MPAndroidChart converts it to pixels on each data
		// set.
		valueTextSize = size;
	}

	public List<String> getXVals() {
		return xVals;
	}

	public PieDataSet getDataSet() {
		return dataSet;
	}

	public ValueFormatter getValueFormatter() {
		return valueFormatter;
	}

	public int getValueTextColor() {
		return valueTextColor;
	}

	public float getValueTextSize() {
		return valueTextSize;
	}

	public List<Entry> getYVals() {
		return dataSet == null ? null : dataSet.yVals;
	}

	public List<Integer> getColors() {
		return dataSet == null ? null : dataSet.colors;
	}
}
