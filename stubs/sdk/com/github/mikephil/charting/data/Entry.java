/*
 * Stand-in for MPAndroidChart v2's com.github.mikephil.charting.data.Entry (not served): a value
 * and the index of its x-value (the slice's name) in PieData.
 */
package com.github.mikephil.charting.data;

public class Entry {

	private final float val;
	private final int xIndex;

	public Entry(float val, int xIndex) {
		this.val = val;
		this.xIndex = xIndex;
	}

	public float getVal() {
		return val;
	}

	public int getXIndex() {
		return xIndex;
	}
}
