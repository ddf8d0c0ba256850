/*
 * Binds a list of chat messages into two row layouts, one for messages from the local user and one
 * for received ones, chosen by isFromMe through the view-type methods. getView inflates or reuses
 * a row with its ViewHolder, and setView first resets every optional child through initView, then
 * shows the text, audio or photo parts for the message's class. Photos load through the shared
 * image loader and are sized by setImageViewContent against maxWidth, a width derived from the
 * screen width at construction. Audio play state is kept on the messages themselves, and taps,
 * photo views and resends are forwarded to a ChatListener when the context implements one.
 */
package cn.weldatra.app.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.activity.BaseActivity.OnDialogButtonClickListener;
import cn.weldatra.app.chat.data.Chat;
import cn.weldatra.app.chat.data.ChatMessage;
import cn.weldatra.app.chat.interfaces.ChatListener;
import cn.weldatra.app.chat.view.waveview.WaveView;
import cn.weldatra.app.messages.AudioMessage;
import cn.weldatra.app.messages.PhotoMessage;
import cn.weldatra.app.messages.TextMessage;
import cn.weldatra.app.pp.Message;
import cn.weldatra.app.util.SizeUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.List;

public class AdapterChatContent extends BaseAdapter {
	private List<ChatMessage> data;
	private Context context;
	/**
	 * Static, so every adapter instance shares one cap and each new construction overwrites it.
	 */
	private static int maxWidth;
	private static final int TYPE_SEND = 0;
	private static final int TYPE_RECE = 1;
	private static final int TYPE_COUNT = 2;
	/**
	 * Computed once when the class loads; text and audio rows use the normal padding, photo rows
	 * the smaller one.
	 */
	private static final int paddingNormal = SizeUtils.dpToPx(11);
	private static final int paddingImg = SizeUtils.dpToPx(4);
	/**
	 * Scratch values that setView sets for the row currently being bound: the avatar URL and the
	 * still and animated voice icons for that side.
	 */
	private String avatar;
	private int voice;
	private int voiceAnim;
	private String mine_avatar;
	private String other_avatar;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Caches in memory and on disk, applies EXIF orientation, and decodes as RGB_565, which uses
	 * two bytes per pixel instead of four.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	private ChatListener listener;

	/**
	 * Decoded once in the constructor and shown in place of any photo whose load fails.
	 */
	private Bitmap defaultBitmap;
	public AdapterChatContent(Context context, List<ChatMessage> data,int screenWidth,Chat chat) {
		this.context = context;
		this.data = data;
		// If dpToPx(204) returns 612, a 1080-pixel screen gives a maxWidth of 468.
		AdapterChatContent.maxWidth = screenWidth 
				- SizeUtils.dpToPx(204) ;
		
		this.mine_avatar = chat.getMine_avatar();
		this.other_avatar = chat.getOther_avatar();
		// The listener is set only when the context implements ChatListener; otherwise every
		// callback below is skipped by its null check.
		if( context instanceof ChatListener){
			listener = (ChatListener) context;
		}
		Log.e("maxWidth", ""+maxWidth);
		Log.e("screenWidth", ""+screenWidth);

		defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_default);
	}

	@Override
	public int getCount() {
		// A null list shows as zero rows instead of failing.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift when messages are inserted or removed.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		Message msg = data.get(position);
		// The type must pick the same layout getView inflates, so that a recycled convertView
		// always has the layout its message needs.
		return msg.isFromMe() ? TYPE_SEND : TYPE_RECE;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		Log.i("type", "" + type);
		ViewHolder holder;
		if (convertView == null) {
			switch (type) {
			case TYPE_SEND:
				convertView = View.inflate(context, R.layout.item_chat_send,
						null);
				break;
			case TYPE_RECE:
				convertView = View.inflate(context, R.layout.item_chat_rece,
						null);
				break;
			}
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Binding runs on every call, for fresh and recycled rows alike.
		setView(position, holder, type);
		return convertView;
	}

	private void setView(int position, final ViewHolder holder, int type) {
		final ChatMessage temp = data.get(position);
		switch (type) {
		case TYPE_SEND:
			avatar = mine_avatar;
			voice = R.drawable.icon_chat_voice_send_4;
			voiceAnim = R.anim.anim_chat_voice_send;
			break;
		case TYPE_RECE:
			avatar = other_avatar;
			voice = R.drawable.icon_chat_voice_rece_4;
			voiceAnim = R.anim.anim_chat_voice_rece;
			break;
		}
		imageLoader.displayImage(avatar, holder.img_avatar, options, null);
		// Must run before any content is shown: recycled rows still carry the visibilities,
		// listener and padding of their last message, for example a photo left visible on a row
		// reused for text.
		initView(holder);

		// Only the last row shows the bottom spacer.
		if (position == this.getCount() - 1) {
			holder.tv_foot_spacing.setVisibility(View.VISIBLE);
		} else {
			holder.tv_foot_spacing.setVisibility(View.GONE);
		}

		// While isSend is true the progress bar shows and the error icon is hidden; otherwise the
		// error icon appears only when isSendSuccess is false.
		if (temp.isSend()) {
			holder.bar_msg.setVisibility(View.VISIBLE);
			holder.img_send_error.setVisibility(View.GONE);
		} else {
			holder.bar_msg.setVisibility(View.GONE);
			if (temp.isSendSuccess()) {
				holder.img_send_error.setVisibility(View.GONE);
			} else {
				holder.img_send_error.setVisibility(View.VISIBLE);
			}
		}

		if (temp instanceof TextMessage) {
			holder.tv_words.setText(((TextMessage) temp).text());
			holder.tv_words.setVisibility(View.VISIBLE);

		} else if (temp instanceof AudioMessage) {
			final AudioMessage aMsg = (AudioMessage) temp;
			int duration = aMsg.duration();
			holder.tv_rec_length.setText(getDuration(duration));
			LayoutParams params = holder.tv_voice_lenth.getLayoutParams();
			// Bubble width is 2 dp per second, capped at 60 seconds: 45 s gives 90 dp, and 75 s
			// gives 120 dp.
			params.width = SizeUtils.dpToPx((duration <= 60 ? duration : 60) << 1);
			holder.tv_voice_lenth.setLayoutParams(params);

			if (aMsg.isPlay()) {
				holder.img_voice.setImageResource(voiceAnim);
			} else {
				holder.img_voice.setImageResource(voice);
			}
			// The length labels show only for a positive duration on a message whose send
			// succeeded.
			if (duration > 0 && temp.isSendSuccess()) {
				holder.tv_voice_lenth.setVisibility(View.VISIBLE);
				holder.tv_rec_length.setVisibility(View.VISIBLE);
			} else {
				holder.tv_voice_lenth.setVisibility(View.GONE);
				holder.tv_rec_length.setVisibility(View.GONE);
			}
			holder.img_voice.setVisibility(View.VISIBLE);

			holder.layout_content.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Toggles the tapped message. A playing one is stopped; otherwise it becomes
					// the only one marked playing. The tapped icon is updated directly, and the
					// rebind refreshes the other rows from their flags.
					AdapterChatContent.this.notifyDataSetChanged();
					if (aMsg.isPlay()) {
						refreshAudioMessagePlay(aMsg, false);
						holder.img_voice.setImageResource(voice);
					} else {
						refreshAudioMessagePlay(aMsg, true);
						holder.img_voice.setImageResource(voiceAnim);
					}
					if (listener != null) {
						listener.onPlayVoice(aMsg);
					}
				}
			});

		} else if (temp instanceof PhotoMessage) {
			// Photo rows use the small padding; initView restores the normal padding on the next
			// bind.
			holder.layout_content.setPadding(paddingImg, paddingImg,
					paddingImg, paddingImg);
			holder.bar_msg.setVisibility(View.GONE);
			// The image stays hidden until setImageViewContent makes it visible with a bitmap.
			holder.img_img.setVisibility(View.INVISIBLE);
			final PhotoMessage pMsg = (PhotoMessage) temp;
			File imgFile = pMsg.getImgFile();
			String imgUrl;

			// While sending, the wave view and a percentage text both show the message's upload
			// progress.
			if (temp.isSend()) {
				holder.wave_view.setVisibility(View.VISIBLE);
				holder.tv_progress.setVisibility(View.VISIBLE);
				holder.bar_img.setVisibility(View.GONE);
			
				holder.wave_view.setProgress(pMsg.getProgress());
				holder.tv_progress.setText(pMsg.getProgress()+"%");
				
			} else {
				holder.wave_view.setVisibility(View.GONE);
				holder.tv_progress.setVisibility(View.GONE);
				holder.img_img.setVisibility(View.INVISIBLE);
			}
			
			
			if (imgFile != null) {
				Log.e("ImgFile---Send", imgFile.getAbsolutePath());
				imgUrl = "file://" + imgFile.getAbsolutePath();
				// A one-element array, so the anonymous listener can read a flag that this method
				// changes after displayImage returns. If the loader calls onLoadingComplete before
				// returning, for example from its memory cache, the flag is still true and no
				// rebind is started from inside this bind.
				final boolean[] inBind = { true };
				imageLoader.displayImage(imgUrl, holder.img_img, options,
						new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
						holder.img_img.setVisibility(View.INVISIBLE);
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {
						// On failure the default bitmap is shown at its own pixel size.
						setImageViewContent(holder.wave_view, holder.img_img, defaultBitmap);
						
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap bitmap) {
						setImageViewContent(holder.wave_view, holder.img_img, bitmap);
						// Only a load that finishes after the bind re-binds all visible rows;
						// a load that completes during the bind does not.
						if (!inBind[0]) {
							AdapterChatContent.this.notifyDataSetChanged();
						}
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
						holder.img_img.setVisibility(View.INVISIBLE);
					}
				});
				// Cleared once displayImage returns, so a completion arriving later does request
				// the rebind.
				inBind[0] = false;
			} else {
				imgUrl = pMsg.url();
				imageLoader.displayImage(imgUrl, holder.img_img, options,
						new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
						holder.img_img.setVisibility(View.INVISIBLE);
						holder.bar_img.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {
						setImageViewContent(holder.wave_view, holder.img_img, defaultBitmap);
						holder.bar_img.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap bitmap) {
						// Remote photos are sized from the message's stated width and height
						// rather than from the decoded bitmap.
						setImageViewContent(holder.wave_view, holder.img_img, bitmap, pMsg);
						holder.bar_img.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
						holder.img_img.setVisibility(View.INVISIBLE);
						holder.bar_img.setVisibility(View.VISIBLE);
					}
				});
			}
			holder.img_img.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						
						listener.onViewPhoto(pMsg);
					}

				}
			});
		}

		// Set on every bind, even while the error icon is hidden.
		holder.img_send_error.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showReSendDialog(temp);
			}
		});

	}

	/**
	 * Hides every optional child, drops the content click listener and restores normal padding.
	 * tv_time is hidden here and never shown again in this adapter.
	 */
	private void initView(ViewHolder holder) {
		holder.tv_words.setVisibility(View.GONE);
		holder.tv_voice_lenth.setVisibility(View.GONE);
		holder.tv_rec_length.setVisibility(View.GONE);
		holder.img_img.setVisibility(View.GONE);
		holder.img_voice.setVisibility(View.GONE);
		holder.tv_time.setVisibility(View.GONE);
		holder.wave_view.setVisibility(View.GONE);
		holder.tv_progress.setVisibility(View.GONE);
		holder.bar_img.setVisibility(View.GONE);
		holder.bar_msg.setVisibility(View.GONE);
		holder.img_send_error.setVisibility(View.GONE);
		holder.layout_content.setOnClickListener(null);
		holder.layout_content.setPadding(paddingNormal, paddingNormal,
				paddingNormal, paddingNormal);
	}

	/**
	 * Clears the play flag on every audio message in the list and then gives isPlay to the one
	 * that is the same object as aMsg, so after a call at most that message is marked playing.
	 */
	private void refreshAudioMessagePlay(AudioMessage aMsg, boolean isPlay) {
		for (ChatMessage temp : data) {
			if (temp instanceof AudioMessage) {
				((AudioMessage) temp).setPlay(false);
				if (temp == aMsg) {
					aMsg.setPlay(isPlay);
				}
			}
		}
	}

	/**
	 * Formats seconds as minutes and seconds: 75 gives 1'15'' and 42 gives 42'', with the minute
	 * part left out when it is zero.
	 */
	private String getDuration(int duration) {
		final int m = duration / 60;
		final int s = duration % 60;
		return (m == 0 ? "" : m + "'") + s + "''";
	}

	/**
	 * Sizes the views from the bitmap's own pixel dimensions; a null bitmap changes nothing.
	 */
	private void setImageViewContent(WaveView wave_view, ImageView imgView, Bitmap bitmap) {
		if (bitmap != null) {
			setImageViewContent(wave_view, imgView, bitmap, bitmap.getWidth(), bitmap.getHeight());
		} 
	}
	private void setImageViewContent(WaveView wave_view, ImageView imgView,Bitmap bitmap, PhotoMessage msg) {
		if (bitmap != null) {
			setImageViewContent(wave_view, imgView, bitmap,msg.width(), msg.height());
		} 
	}

	/**
	 * The context must be a BaseActivity for this cast. Only the right button acts; the left and
	 * centre buttons do nothing.
	 */
	private void showReSendDialog(final ChatMessage msg) {
		((BaseActivity) context).showDialogTwoButton(context, "\u91cd\u53d1\u8be5\u6d88\u606f", "\u53d6\u6d88",
				"\u91cd\u53d1", true, true, new OnDialogButtonClickListener() {

			@Override
			public void OnRightButtonClick(View v) {
				// The message is taken out of the list before the listener gets it; the adapter
				// does not itself call notifyDataSetChanged here.
				data.remove(msg);
				if (listener != null) {
					listener.onReSendMsg(msg);
				}
			}

			@Override
			public void OnLeftButtonClick(View v) {
			}

			@Override
			public void OnCenterButtonClick(View v) {
			}
		});
	}

	/**
	 * An image narrower than maxWidth keeps its size; a wider one is capped at maxWidth with
	 * height scaled by integer division to keep the aspect ratio: 800x600 with maxWidth 468
	 * becomes 468x351. The wave view gets the same size so it covers the image exactly.
	 */
	private void setImageViewContent(WaveView wave_view,ImageView imgView, Bitmap bitmap, int width,
			int height) {
		if (bitmap != null) {
			LayoutParams params = imgView.getLayoutParams();
			LayoutParams params_wave = wave_view.getLayoutParams();
			if (width < maxWidth) {
				params.width = width;
				params.height = height;
				params_wave.width = width;
				params_wave.height = height;
			} else {
				params.width = maxWidth;
				params.height = (maxWidth * height) / width;
				params_wave.width = maxWidth;
				params_wave.height = (maxWidth * height) / width;
			}
			Log.e("width", "" + width);
			Log.e("height", "" + height);
			Log.e("params.width", "" + params.width);
			Log.e("params.height", "" + params.height);
			imgView.setLayoutParams(params);
			wave_view.setLayoutParams(params_wave);
			imgView.setScaleType(ScaleType.FIT_CENTER);
			imgView.setImageBitmap(bitmap);
			imgView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Looks up every child once per inflated row; both row layouts are read through these same
	 * ids.
	 */
	private class ViewHolder {
		View layout_content;
		TextView tv_voice_lenth;
		TextView tv_rec_length;
		TextView tv_progress;
		TextView tv_words;
		ImageView img_img;
		ImageView img_voice;
		ImageView img_avatar;
		ImageView img_send_error;
		TextView tv_time;
		TextView tv_foot_spacing;
		ProgressBar bar_msg;
		ProgressBar bar_img;
		WaveView wave_view;
		
		ViewHolder(View view) {
			tv_voice_lenth = (TextView) view.findViewById(R.id.tv_voice_lenth);// 语音长度
			tv_rec_length = (TextView) view.findViewById(R.id.tv_rec_length);// 录音时长
			tv_words = (TextView) view.findViewById(R.id.tv_words);// 文字
			img_img = (ImageView) view.findViewById(R.id.img_img);// 图片
			img_voice = (ImageView) view.findViewById(R.id.img_voice);// 语音图标
			img_avatar = (ImageView) view.findViewById(R.id.img_avatar);// 头像
			img_send_error = (ImageView) view.findViewById(R.id.img_send_error);// 发送失败图标
			tv_time = (TextView) view.findViewById(R.id.tv_time);// 时间
			tv_foot_spacing = (TextView) view.findViewById(R.id.tv_foot_spacing);// 底部空白
			bar_msg = (ProgressBar) view.findViewById(R.id.bar_msg);// 发送文字，语音进度条
			bar_img = (ProgressBar) view.findViewById(R.id.bar_img);// 发送图片进度条
			wave_view = (WaveView) view.findViewById(R.id.wave_view);// 发送图片进度条
			tv_progress = (TextView) view.findViewById(R.id.tv_progress);// 发送图片进度条
			layout_content = view.findViewById(R.id.layout_content);// 内容
		}
	}
}
