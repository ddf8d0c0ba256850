package com.tianshicoffeeom.adutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Ad and photo banner: shows a row of images one at a time, loaded from their URLs, and moves on
 * to the next every few seconds in an endless loop. A swipe turns one page. The page shown is
 * marked either by a row of dots or by a "2/5" page text, which can come with a play icon shown
 * on video pages (their URLs contain "/video/"); the icon's tag holds the page index, or -1 when
 * the page is no video. A tap reports the index of the image shown.
 */
@SuppressWarnings("deprecation")
public class MyAdGallery extends Gallery {
	private static final String VIDEO_PATH = "/video/";

	private String[] urls = new String[0];
	private int switchTime;
	private DisplayImageOptions options;

	private LinearLayout ovalLayout;
	private int focusedId;
	private int normalId;
	private TextView tvPage;
	private ImageView imgVideo;

	private MyOnItemClickListener myOnItemClickListener;
	private PtrFrameLayout swipeRefreshLayout;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean timerOn = false;
	private boolean touching = false;
	private float downX;
	private float downY;
	private int touchSlop;

	private final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			if (!touching && urls.length > 1) {
				onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
			}
			scheduleNext();
		}
	};

	public MyAdGallery(Context context) {
		super(context);
		init(context);
	}

	public MyAdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyAdGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setSpacing(0);
		setUnselectedAlpha(1f);
		setHorizontalFadingEdgeEnabled(false);
		setSoundEffectsEnabled(false);
		setCallbackDuringFling(false);

		setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				showPage(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (myOnItemClickListener != null && urls.length > 0) {
					myOnItemClickListener.onItemClick(position % urls.length);
				}
			}
		});
	}

	/**
	 * Shows imgUrls, switching every switchTime milliseconds, with one dot per image added to
	 * ovalLayout: the dot of the image shown gets the focused drawable, the others the normal one.
	 */
	public void start(Context context, String[] imgUrls, int switchTime, LinearLayout ovalLayout, int focusedId, int normalId) {
		this.ovalLayout = ovalLayout;
		this.focusedId = focusedId;
		this.normalId = normalId;
		this.tvPage = null;
		this.imgVideo = null;
		if (ovalLayout != null) {
			ovalLayout.removeAllViews();
			float density = context.getResources().getDisplayMetrics().density;
			int size = (int) (6 * density + 0.5f);
			int margin = (int) (3 * density + 0.5f);
			int count = imgUrls == null ? 0 : imgUrls.length;
			// a single image needs no dots
			for (int i = 0; count > 1 && i < count; i++) {
				ImageView dot = new ImageView(context);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
				lp.setMargins(margin, 0, margin, 0);
				dot.setBackgroundResource(normalId);
				ovalLayout.addView(dot, lp);
			}
		}
		setImages(imgUrls, switchTime, 0);
	}

	/**
	 * Shows imgUrls, switching every switchTime milliseconds, with the page text ("1/5") in tvPage
	 * and the play icon imgVideo shown on video pages.
	 */
	public void start(Context context, String[] imgUrls, int switchTime, TextView tvPage, ImageView imgVideo) {
		start(context, imgUrls, switchTime, tvPage, imgVideo, 0);
	}

	/** As the five-argument start, with the images' corners rounded to radius pixels. */
	public void start(Context context, String[] imgUrls, int switchTime, TextView tvPage, ImageView imgVideo, int radius) {
		this.ovalLayout = null;
		this.tvPage = tvPage;
		this.imgVideo = imgVideo;
		if (imgVideo != null) {
			imgVideo.setTag(-1);
			imgVideo.setVisibility(GONE);
		}
		if (tvPage != null) {
			tvPage.setText("");
		}
		setImages(imgUrls, switchTime, radius);
	}

	private void setImages(String[] imgUrls, int switchTime, int radius) {
		this.urls = imgUrls == null ? new String[0] : imgUrls;
		this.switchTime = switchTime;
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
		if (radius > 0) {
			builder.displayer(new RoundedBitmapDisplayer(radius));
		}
		options = builder.build();

		setAdapter(new AdAdapter());
		if (urls.length > 1) {
			// start in the middle of the endless row, on the first image, so both ways are open
			int middle = Integer.MAX_VALUE / 2;
			setSelection(middle - middle % urls.length);
		} else if (urls.length == 1) {
			setSelection(0);
		}
		startTimer();
	}

	/** Marks the page at a gallery position in the dots or the page text. */
	private void showPage(int position) {
		if (urls.length == 0) {
			return;
		}
		int index = position % urls.length;
		if (ovalLayout != null) {
			for (int i = 0; i < ovalLayout.getChildCount(); i++) {
				ovalLayout.getChildAt(i).setBackgroundResource(i == index ? focusedId : normalId);
			}
		}
		if (tvPage != null) {
			tvPage.setText((index + 1) + "/" + urls.length);
		}
		if (imgVideo != null) {
			boolean isVideo = urls[index] != null && urls[index].contains(VIDEO_PATH);
			imgVideo.setTag(isVideo ? index : -1);
			imgVideo.setVisibility(isVideo ? VISIBLE : GONE);
		}
	}

	public void setMyOnItemClickListener(MyOnItemClickListener listener) {
		this.myOnItemClickListener = listener;
	}

	/** The pull-to-refresh layout around the banner; it is switched off during sideways swipes. */
	public void setSwipeRefreshLayout(PtrFrameLayout swipeRefreshLayout) {
		this.swipeRefreshLayout = swipeRefreshLayout;
	}

	/** Starts (or restarts) switching pages every switchTime milliseconds. */
	public void startTimer() {
		timerOn = true;
		handler.removeCallbacks(ticker);
		scheduleNext();
	}

	public void stopTimer() {
		timerOn = false;
		handler.removeCallbacks(ticker);
	}

	private void scheduleNext() {
		if (timerOn && switchTime > 0) {
			handler.postDelayed(ticker, switchTime);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(ticker);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (timerOn) {
			startTimer();
		}
	}

	/** One page per swipe, however fast, instead of the Gallery's free fling. */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		int keyCode = velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			if (swipeRefreshLayout != null && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
				swipeRefreshLayout.setEnabled(false);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			if (swipeRefreshLayout != null) {
				swipeRefreshLayout.setEnabled(true);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/** The images, repeated without end when there are two or more. */
	private class AdAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return urls.length > 1 ? Integer.MAX_VALUE : urls.length;
		}

		@Override
		public Object getItem(int position) {
			return urls[position % urls.length];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(getContext());
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			ImageLoader.getInstance().displayImage(urls[position % urls.length], imageView, options);
			return imageView;
		}
	}

	public interface MyOnItemClickListener {
		/**
		 * @param curIndex index of the tapped image in the URL array
		 */
		void onItemClick(int curIndex);
	}
}
