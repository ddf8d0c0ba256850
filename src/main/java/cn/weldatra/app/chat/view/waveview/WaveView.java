package cn.weldatra.app.chat.view.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Upload progress laid over a picture: the picture is dimmed, and water with a moving wave rises
 * from the bottom as the progress grows, with the percentage in the middle. It is a ProgressBar,
 * so setProgress(0..100) drives it.
 */
public class WaveView extends ProgressBar {
	private static final int COLOR_COVER = 0x66000000;
	private static final int COLOR_WATER = 0x8851d1cc;
	/** Milliseconds for the wave to move one wavelength. */
	private static final long WAVE_PERIOD = 1500;

	private final Paint coverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint waterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path wavePath = new Path();

	public WaveView(Context context) {
		this(context, null);
	}

	/** Takes the horizontal bar's style: the default one only spins and ignores setProgress. */
	public WaveView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}

	public WaveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setIndeterminate(false);
		setMax(100);
		coverPaint.setColor(COLOR_COVER);
		waterPaint.setColor(COLOR_WATER);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		if (width == 0 || height == 0) {
			return;
		}
		float fraction = getMax() > 0 ? Math.min(getProgress() / (float) getMax(), 1f) : 0f;
		float level = height * (1 - fraction);
		float amplitude = fraction > 0 && fraction < 1 ? Math.min(height / 20f, 8 * getResources().getDisplayMetrics().density) : 0;
		float wavelength = width;
		float phase = (System.currentTimeMillis() % WAVE_PERIOD) / (float) WAVE_PERIOD * wavelength;

		wavePath.reset();
		wavePath.moveTo(0, height);
		for (int x = 0; x <= width; x += 4) {
			double angle = 2 * Math.PI * (x + phase) / wavelength;
			wavePath.lineTo(x, (float) (level + amplitude * Math.sin(angle)));
		}
		wavePath.lineTo(width, height);
		wavePath.close();

		canvas.drawRect(0, 0, width, height, coverPaint);
		canvas.drawPath(wavePath, waterPaint);
		float textY = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText((int) (fraction * 100) + "%", width / 2f, textY, textPaint);

		if (fraction < 1 && isShown()) {
			postInvalidateOnAnimation();
		}
	}
}
