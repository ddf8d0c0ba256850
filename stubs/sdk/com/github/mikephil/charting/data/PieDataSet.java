/*
 * Stand-in for MPAndroidChart v2's com.github.mikephil.charting.data.PieDataSet (not served): the
 * slices' values, their colours (used in turn) and spacing.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

	final List<Entry> yVals;
	final String label;
	List<Integer> colors = new ArrayList<Integer>();
	float sliceSpace;
	float selectionShift;

	public PieDataSet(List<Entry> yVals, String label) {
		this.yVals = yVals == null ? new ArrayList<Entry>() : yVals;
		this.label = label;
	}

	public void setColors(List<Integer> colors) {
		this.colors = colors;
	}

	public void setSliceSpace(float degrees) {
		sliceSpace = degrees;
	}

	public void setSelectionShift(float shift) {
		selectionShift = shift;
	}
}
