/*
 * Stand-in for MPAndroidChart v2's com.github.mikephil.charting.charts.PieChart (the library is
 * only on JitPack, not served here). A plain View that holds its data and settings and draws the
 * slices (each value's share of the total, from the rotation angle, in the data set's colours)
 * with their value labels. No hole, centre text, legend, touch rotation or animation.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;

import java.util.List;

public class PieChart extends View {

	private PieData data;
	private final Legend legend = new Legend();
	private boolean usePercentValues;
	private boolean holeColorTransparent;
	private float holeRadius = 50f;
	private float transparentCircleRadius = 55f;
	private String centerText = "";
	private float centerTextSize;
	private boolean drawCenterText = true;
	private String description = "";
	private float rotationAngle = 270f;
	private boolean rotationEnabled = true;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PieChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setData(PieData data) {
		this.data = data;
		invalidate();
	}

	public Legend getLegend() {
		return legend;
	}

	/** When true, values are drawn as their share of the total in percent. */
	public void setUsePercentValues(boolean enabled) {
		usePercentValues = enabled;
	}

	public void setHoleColorTransparent(boolean enabled) {
		holeColorTransparent = enabled;
	}

	public void setHoleRadius(float percent) {
		holeRadius = percent;
	}

	public void setTransparentCircleRadius(float percent) {
		transparentCircleRadius = percent;
	}

	public void setCenterText(String text) {
		centerText = text;
	}

	public void setCenterTextSizePixels(float size) {
		centerTextSize = size;
	}

	public void setDrawCenterText(boolean enabled) {
		drawCenterText = enabled;
	}

	/**
	 * The description is stored but never drawn in this stub, unlike MPAndroidChart, which draws
	 * the description text in a corner of the chart.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	public void setRotationAngle(float angle) {
		rotationAngle = angle;
	}

	public void setRotationEnabled(boolean enabled) {
		rotationEnabled = enabled;
	}

	/** Nothing is animated: the chart is shown as it ends. */
	public void animateXY(int durationMillisX, int durationMillisY) {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		List<Entry> entries = data == null ? null : data.getYVals();
		if (entries == null || entries.isEmpty()) {
			return;
		}
		float total = 0;
		for (Entry e : entries) {
			total += Math.abs(e.getVal());
		}
		if (total == 0) {
			return;
		}
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float r = size / 2f;
		oval.set(cx - r, cy - r, cx + r, cy + r);
		List<Integer> colors = data.getColors();
		float density = getResources().getDisplayMetrics().density;
		float angle = rotationAngle;
		for (int i = 0; i < entries.size(); i++) {
			float sweep = 360f * Math.abs(entries.get(i).getVal()) / total;
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(colors == null || colors.isEmpty() ? 0xff888888 : colors.get(i % colors.size()));
			canvas.drawArc(oval, angle, sweep, true, paint);

			float value = usePercentValues ? 100f * entries.get(i).getVal() / total : entries.get(i).getVal();
			String label = data.getValueFormatter() != null ? data.getValueFormatter().getFormattedValue(value)
					: String.valueOf(value);
			double mid = Math.toRadians(angle + sweep / 2f);
			paint.setColor(data.getValueTextColor());
			paint.setTextSize(data.getValueTextSize() * density);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(label, cx + (float) (r * 0.6 * Math.cos(mid)), cy + (float) (r * 0.6 * Math.sin(mid)), paint);
			angle += sweep;
		}
	}
}
