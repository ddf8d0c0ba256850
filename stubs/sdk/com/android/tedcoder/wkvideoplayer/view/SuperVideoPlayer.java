/*
 * Stand-in for com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer (the wkvideoplayer library
 * is not served). A plain view that decodes nothing: it holds the URL it was asked to play, where
 * to start, its page type and whether it is playing, and shows the URL. Its two controls, built in
 * code, call the callback as the library's controller does: "全屏" (switch page type) and "关闭"
 * (close). Nothing plays, so onPlayFinish is not called.
 */
package com.android.tedcoder.wkvideoplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SuperVideoPlayer extends FrameLayout {

	public interface VideoPlayCallbackImpl {
		void onCloseVideo();

		void onSwitchPageType();

		void onPlayFinish();
	}

	private VideoPlayCallbackImpl callback;
	private MediaController.PageType pageType = MediaController.PageType.SHRINK;
	private String url;
	private int seekTime;
	private boolean playing;
	private TextView urlView;

	public SuperVideoPlayer(Context context) {
		super(context);
		init(context);
	}

	public SuperVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SuperVideoPlayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setBackgroundColor(Color.BLACK);
		urlView = new TextView(context);
		urlView.setTextColor(Color.WHITE);
		urlView.setGravity(Gravity.CENTER);
		addView(urlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		LinearLayout controls = new LinearLayout(context);
		controls.setOrientation(LinearLayout.HORIZONTAL);
		controls.setGravity(Gravity.RIGHT);
		controls.addView(control(context, "全屏", new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onSwitchPageType();
				}
			}
		}));
		controls.addView(control(context, "关闭", new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onCloseVideo();
				}
			}
		}));
		addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	private static TextView control(Context context, String text, OnClickListener listener) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextColor(Color.WHITE);
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad, pad, pad);
		view.setOnClickListener(listener);
		return view;
	}

	public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
		this.callback = callback;
	}

	public void setPageType(MediaController.PageType pageType) {
		this.pageType = pageType;
	}

	/** Takes the video to play and where to start (ms). */
	public void loadAndPlay(String url, int seekTime) {
		this.url = url;
		this.seekTime = seekTime;
		playing = true;
		urlView.setText(url);
	}

	public void stopPlay() {
		playing = false;
	}
}
