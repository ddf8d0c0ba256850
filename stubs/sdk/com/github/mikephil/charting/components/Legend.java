/*
 * Stand-in for MPAndroidChart v2's com.github.mikephil.charting.components.Legend (not served):
 * the settings of a chart's legend. The stand-in PieChart draws no legend.
 */
package com.github.mikephil.charting.components;

public class Legend {

	public enum LegendPosition {
		BELOW_CHART_LEFT
	}

	public enum LegendForm {
		SQUARE,
		CIRCLE
	}

	private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;
	private LegendForm form = LegendForm.SQUARE;
	private float xEntrySpace = 6f;
	private float yEntrySpace;
	private boolean enabled = true;

	public void setPosition(LegendPosition position) {
		this.position = position;
	}

	public void setForm(LegendForm form) {
		this.form = form;
	}

	public void setXEntrySpace(float space) {
		xEntrySpace = space;
	}

	public void setYEntrySpace(float space) {
		yEntrySpace = space;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
