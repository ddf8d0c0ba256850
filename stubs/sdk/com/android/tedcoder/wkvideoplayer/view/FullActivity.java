/*
 * Stand-in for com.android.tedcoder.wkvideoplayer.view.FullActivity (the wkvideoplayer library is
 * not served; it must be declared in the manifest). A plain Activity that shows a full-screen
 * SuperVideoPlayer for the extras "url" and "seekTime" (ms); closing or shrinking the player
 * leaves it.
 */
package com.android.tedcoder.wkvideoplayer.view;

import android.app.Activity;
import android.os.Bundle;

public class FullActivity extends Activity {

	private SuperVideoPlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		player = new SuperVideoPlayer(this);
		player.setPageType(MediaController.PageType.EXPAND);
		player.setVideoPlayCallback(new SuperVideoPlayer.VideoPlayCallbackImpl() {
			@Override
			public void onCloseVideo() {
				finish();
			}

			@Override
			public void onSwitchPageType() {
				finish();
			}

			@Override
			public void onPlayFinish() {
				finish();
			}
		});
		setContentView(player);
		player.loadAndPlay(getIntent().getStringExtra("url"), getIntent().getIntExtra("seekTime", 0));
	}

	@Override
	protected void onDestroy() {
		player.stopPlay();
		super.onDestroy();
	}
}
