/*
 * Runs one chat conversation screen: it loads older messages on pull-to-refresh, fetches newer
 * ones when the message service reports a new message or a reconnect, and shows them through
 * AdapterChatContent backed by dataChat. Outgoing text goes straight to the service, while photos
 * and voice clips are first uploaded through HangUploadItem and sent only once the upload response
 * supplies a file id and URL. Voice recording is driven by touch: a long press on the voice button
 * starts a MediaRecorder, sliding up past distanceUp arms cancel, and releasing either sends or
 * discards. Every adapter refresh goes through the Handler, and send outcomes arrive as
 * notifications that are matched back to dataChat by message id.
 */
package cn.weldatra.app.chat.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.chat.adapter.AdapterChatContent;
import cn.weldatra.app.chat.data.Chat;
import cn.weldatra.app.chat.data.ChatMessage;
import cn.weldatra.app.chat.interfaces.ChatListener;
import cn.weldatra.app.messages.AudioMessage;
import cn.weldatra.app.messages.PhotoMessage;
import cn.weldatra.app.messages.TextMessage;
import cn.weldatra.app.pp.Api;
import cn.weldatra.app.pp.Talk;
import cn.weldatra.app.util.HangUploadItem;
import cn.weldatra.app.util.SizeUtils;
import cn.weldatra.app.util.UploadItem;
import cn.weldatra.app.util.UploadingDelegate;
import cn.seldevan.app.util.notification.Notification;
import cn.seldevan.app.util.notification.NotificationObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天
 * 
 */
public class ActivityChat extends BaseActivity implements ChatListener {

	private SwipeRefreshLayout srl_chat;
	private ListView lv_chat;
	private EditText edt_input;
	private ImageView img_change, img_expr, img_more;
	private TextView tv_send, tv_voice;
	private View layout_more, layout_local_album, layout_camera;
	private View layout_voice_dialog;
	private TextView tv_voice_dialog_tips;
	private ImageView img_volume;
	/**
	 * Volume thresholds are in decibels computed from the recorder amplitude; a gap of 15 makes
	 * the levels 30, 45, 60, 75, 90, 105 and 120, which refreshVoiceVolume maps onto the eight
	 * meter icons.
	 */
	private static final int VOICE_VOLUME_GAP = 15;// 麦克风音量改变最小间距
	private static final int VOICE_VOLUME_LEVEL_1 = VOICE_VOLUME_GAP * 2;// 麦克风音量1
	private static final int VOICE_VOLUME_LEVEL_2 = VOICE_VOLUME_GAP * 3;// 麦克风音量2
	private static final int VOICE_VOLUME_LEVEL_3 = VOICE_VOLUME_GAP * 4;// 麦克风音量3
	private static final int VOICE_VOLUME_LEVEL_4 = VOICE_VOLUME_GAP * 5;// 麦克风音量4
	private static final int VOICE_VOLUME_LEVEL_5 = VOICE_VOLUME_GAP * 6;// 麦克风音量5
	private static final int VOICE_VOLUME_LEVEL_6 = VOICE_VOLUME_GAP * 7;// 麦克风音量6
	private static final int VOICE_VOLUME_LEVEL_7 = VOICE_VOLUME_GAP * 8;// 麦克风音量7

	private static final int VOICE_VOLUME_1 = R.drawable.icon_chat_voice_dialog_mic_volume_01;
	private static final int VOICE_VOLUME_2 = R.drawable.icon_chat_voice_dialog_mic_volume_02;
	private static final int VOICE_VOLUME_3 = R.drawable.icon_chat_voice_dialog_mic_volume_03;
	private static final int VOICE_VOLUME_4 = R.drawable.icon_chat_voice_dialog_mic_volume_04;
	private static final int VOICE_VOLUME_5 = R.drawable.icon_chat_voice_dialog_mic_volume_05;
	private static final int VOICE_VOLUME_6 = R.drawable.icon_chat_voice_dialog_mic_volume_06;
	private static final int VOICE_VOLUME_7 = R.drawable.icon_chat_voice_dialog_mic_volume_07;
	private static final int VOICE_VOLUME_8 = R.drawable.icon_chat_voice_dialog_mic_volume_08;
	private static final int VOICE_DIALOG_CANCEL = R.drawable.icon_chat_voice_dialog_mic_cancel;

	private static final int VOICE_BG_NORMAL = R.drawable.shape_chat_voice_bg_normal;
	private static final int VOICE_BG_PRESSED = R.drawable.shape_chat_voice_bg_pressed;

	private static final int VOICE_DIALOG_TIPS_BG_NORMAL = R.drawable.shape_chat_voice_dialog_tips_bg_normal;
	private static final int VOICE_DIALOG_TIPS_BG_CANCEL = R.drawable.shape_chat_voice_dialog_tips_bg_cancel;

	private static final String TIPS_1 = "松开手指 取消发送";
	private static final String TIPS_2 = "手指上滑 取消发送";
	private static final String TIPS_3 = "按住 说话";
	private static final String TIPS_4 = "松开 结束";

	private static final int ICON_VOICE = R.drawable.icon_chat_voice;
	private static final int ICON_WORDS = R.drawable.icon_chat_words;

	/**
	 * Static, and set in initData to one fifth of the screen height, e.g. a 1920 px tall screen
	 * gives 384 px; onTouchEvent compares the upward slide from the long-press point against it.
	 */
	private static int distanceUp;// 滑动到此高度开始松开手指取消发送，单位：像素

	private String title;
	private Chat chat;
	private String user_id;
	private int talk_id;
	private int screenWidth;
	private int screenHeight;

	private Talk talk;

	private List<ChatMessage> dataChat;
	private AdapterChatContent adapterChat;

	/**
	 * Holds only the upload started most recently; each uploadImage or uploadVoice call replaces
	 * it, and onDestroy cancels whichever one is held.
	 */
	private HangUploadItem upload;

	/**
	 * imgFile is set before the camera launches so onActivityResult knows where the picture was
	 * written; it is saved and restored across recreation for that reason.
	 */
	private File imgFile;
	private File recAudioFile;

	/**
	 * Starts at -1, but initData sets INPUT_WORDS before any click can read it; img_change then
	 * toggles between the two constants.
	 */
	private int input_type = -1;// 输入类型
	private static final int INPUT_WORDS = 1;// 输入文字
	private static final int INPUT_VOICE = 2;// 输入语音

	private SoundPool sound;

	/**
	 * isFirst lets the plain refresh message auto-scroll to the bottom once only; isBottomListView
	 * is kept by the scroll listener and is true while the last row is visible.
	 */
	private boolean isFirst = true;
	private boolean isBottomListView = false;

	/**
	 * 本地相册REQUEST_CODE
	 */
	private static final int REQUEST_LOCAL_ALBUM = 1;
	/**
	 * 相机REQUEST_CODE
	 */
	private static final int REQUEST_CAMERA = 2;

	/**
	 * isSendWords is true while the input holds text and the send button replaces the more button.
	 * isSendRec is true while releasing would send the recording and false once the user has slid
	 * up to cancel. isRec is true between a successful startRecorder and the next stopRecorder.
	 */
	private boolean isSendWords;
	private boolean isSendRec;
	private boolean isRec;

	/**
	 * Created in a field initializer while the activity is constructed on the main thread, so it
	 * uses the main looper; every adapter refresh in this activity goes through it, so callbacks
	 * from the message service and uploads reach the list one at a time.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_VOLUME:// 音量
				// The volume message reschedules itself every 100 ms while a recorder exists;
				// stopRecorder nulls mMediaRecorder, so the next tick ends the loop.
				// getMaxAmplitude gives the peak since the previous call, turned into 20·log10,
				// e.g. 1000 gives 60 and shows the third meter icon; 0 or 1 leave db at 0.
				if (mMediaRecorder != null) {
					int volume = mMediaRecorder.getMaxAmplitude() / 1;
					int db = 0;
					if (volume > 1) {
						db = (int) (20 * Math.log10(volume));
					}
					Log.e("Volume", "音量" + volume + "分贝" + db);
					refreshVoiceVolume(db);
					handler.sendEmptyMessageDelayed(HANDLER_VOLUME, 100);
				}
				break;
			case HANDLER_REFRESH_CHAT_CONTENT:// 普通刷新聊天内容
				adapterChat.notifyDataSetChanged();
				// Scrolls only on the first plain refresh that finds the list away from the
				// bottom; later plain refreshes keep the user's scroll position.
				if (isBottomListView == false && isFirst) {
					isFirst = false;
					moveToBottomListView();
				}
				break;
			// Posted after the user sends something, so the list always jumps to the newest row.
			case HANDLER_REFRESH_CHAT_CONTENT_BOOTOM:// 移动到底部刷新
				adapterChat.notifyDataSetChanged();
				moveToBottomListView();
				break;
			case HANDLER_VOICE_PLAY_END:// 语音播放停止
				// Posted by playRec after the clip's duration; clearing the flag lets the list
				// show the clip as stopped.
				AudioMessage aMsg = (AudioMessage) msg.obj;
				aMsg.setPlay(false);
				adapterChat.notifyDataSetChanged();
				break;
			}
		}
	};

	/*** 语音相关开始 **/
	private static final int HANDLER_VOLUME = 1;
	private static final int HANDLER_REFRESH_CHAT_CONTENT = 2;
	private static final int HANDLER_REFRESH_CHAT_CONTENT_BOOTOM = 3;
	private static final int HANDLER_VOICE_PLAY_END = 4;

	private MediaRecorder mMediaRecorder;

	private File savePath;// 语音保存路径
	private GestureDetector gd;// 手势

	/**
	 * Set by the long press that starts recording; only pointY is read, as the origin for
	 * slide-to-cancel.
	 */
	private float pointX, pointY;// 按下的坐标

	/**
	 * recId is the SoundPool sample of the clip loaded last and streamID the stream started last;
	 * 0 means none yet. recId changes on each load, streamID on each play.
	 */
	private int recId;
	private int streamID = 0;

	/*** 语音相关结束 **/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera target file first, because the REQUEST_CAMERA result can arrive
		// after the activity was recreated while the camera app was in front.
		if (savedInstanceState != null && savedInstanceState.getString("imgFile") != null) {
			imgFile = new File(savedInstanceState.getString("imgFile"));
		}
		setContentView(R.layout.activity_chat);
		super.setTitleLeftButtonVisibility(true);
		super.setTitleViewBackground(R.drawable.black);
		title = getIntent().getStringExtra("title");
		// The chat extra is required: its getMe value becomes the sender id and getId the talk id
		// used for every send and fetch.
		chat = (Chat) getIntent().getSerializableExtra("chat");
		user_id = chat.getMe();
		talk_id = chat.getId();
		Log.e("title", title);
		Log.e("user_id", user_id);
		Log.e("talk_id", talk_id + "");
		super.getCenterTextView().setText(title);
		// Views must be bound before setClick attaches listeners and before initData sets the
		// input mode and adapter.
		initView();
		setClick();
		initData();
		initGestureDetector();
		openPage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering first stops notifications reaching this finished activity; recording and
		// playback are then stopped before the SoundPool is released, since stopRec uses it.
		Api.sharedApi().removeObserver(chatListener);
		stopRecorder();
		stopRec();
		if (sound != null) {
			sound.release();
		}
		if (upload != null) {
			upload.cancel();
			upload = null;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (imgFile != null) {
			outState.putString("imgFile", imgFile.getAbsolutePath());
		}
	}

	@Override
	public void onBackPressed() {
		closePage();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a press down, hides the keyboard when the touch lands outside the focused text field,
		// except on the send button, which keeps the keyboard open while sending; it also closes
		// the more panel unless the touch is on the panel or its toggle.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				if (!isClickView(tv_send, ev)) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
				}
			}
			if (isClickView(img_more, ev) == false && isClickView(layout_more, ev) == false) {
				closeBottomLayout();
			}
			return super.dispatchTouchEvent(ev);
		}
		// Other actions repeat the default Activity dispatch: views get the event first, and
		// onTouchEvent, which drives voice recording, runs only when no view consumed it.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * True only when the focused view is an EditText and the touch lies strictly outside its
	 * window bounds, so a touch exactly on its border counts as outside; any other focus returns
	 * false and leaves the keyboard alone.
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same strict bounds test for any view, comparing event coordinates with the view's position
	 * in the window; a touch on the border counts as outside.
	 */
	private boolean isClickView(View view, MotionEvent event) {
		int[] leftTop = { 0, 0 };
		view.getLocationInWindow(leftTop);
		int left = leftTop[0];
		int top = leftTop[1];
		int bottom = top + view.getHeight();
		int right = left + view.getWidth();
		if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks send nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_LOCAL_ALBUM:
				if (data != null) {
					try {
						// The picked content URI is resolved to a file path through the MediaStore
						// DATA column; any failure here, such as a null cursor or a missing
						// column, is caught and logged, and no message is sent.
						Uri originalUri = data.getData();
						// 查询我们需要的数据
						String[] proj = { MediaStore.Images.Media.DATA };
						@SuppressWarnings("deprecation")
						Cursor cursor = getContentResolver().query(originalUri, proj, null, null, null);
						String path;
						try {
							cursor.moveToFirst();
							int column_index = cursor.getColumnIndex(proj[0]);
							path = cursor.getString(column_index);
						} finally {
							if (cursor != null) {
								cursor.close();
							}
						}
						Log.e("本地照片", path);
						imgFile = new File(path);
						sendMsgImg(imgFile);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case REQUEST_CAMERA:
				// The camera wrote to imgFile, chosen when it was launched and restored in
				// onCreate if the activity was recreated.
				Log.e("拍摄照片", imgFile.getAbsolutePath());
				sendMsgImg(imgFile);
				break;
			}
		}
	}

	/**
	 * 界面开启效果
	 */
	private void openPage() {
		overridePendingTransition(R.anim.anim_choose_city_in, R.anim.no_animation);
	}

	/**
	 * 界面关闭效果
	 */
	private void closePage() {
		// overridePendingTransition must follow finish for the slide-out animation to apply; both
		// the back key and the title button close through here.
		finish();
		overridePendingTransition(R.anim.no_animation, R.anim.anim_choose_city_out);
	}

	private void initView() {
		Drawable leftDrawable = getResources().getDrawable(R.drawable.choose_city_close);
		// setCompoundDrawables uses the drawable's own bounds, so the close icon is sized to 28 dp
		// square first.
		leftDrawable.setBounds(0, 0, SizeUtils.dpToPx(28), SizeUtils.dpToPx(28));
		mLeftButton.setCompoundDrawables(leftDrawable, null, null, null);
		srl_chat = (SwipeRefreshLayout) findViewById(R.id.srl_chat);
		lv_chat = (ListView) findViewById(R.id.lv_chat);
		img_change = (ImageView) findViewById(R.id.img_change);
		img_expr = (ImageView) findViewById(R.id.img_expr);
		img_more = (ImageView) findViewById(R.id.img_more);
		edt_input = (EditText) findViewById(R.id.edt_input);
		tv_send = (TextView) findViewById(R.id.tv_send);
		tv_voice = (TextView) findViewById(R.id.tv_voice);
		layout_more = findViewById(R.id.layout_more);
		layout_voice_dialog = findViewById(R.id.layout_voice_dialog);
		layout_local_album = findViewById(R.id.layout_local_album);
		layout_camera = findViewById(R.id.layout_camera);
		tv_voice_dialog_tips = (TextView) findViewById(R.id.tv_voice_dialog_tips);
		img_volume = (ImageView) findViewById(R.id.img_volume);
	}

	private void setClick() {
		// 关闭
		mLeftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closePage();
			}
		});
		// 聊天刷新
		srl_chat.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh pages in older messages; both callbacks of getHistoryMsg stop
				// the spinner.
				getHistoryMsg();
			}
		});
		// 切换语音输入或文字输入
		img_change.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any other value is ignored, but initData has set INPUT_WORDS by the time this
				// can be clicked.
				switch (input_type) {
				case INPUT_WORDS:
					setInputType(INPUT_VOICE);
					break;
				case INPUT_VOICE:
					setInputType(INPUT_WORDS);
					break;
				}
			}
		});
		// 文字输入框监听文字变化
		edt_input.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every edit re-checks emptiness, swapping the more button for the send button as
				// soon as text appears.
				refreshInoutWordsViewSend();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// 更多按钮点击
		img_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the more panel while no text is pending; with text pending it clears the
				// input, which through the text watcher swaps back to the more button.
				if (isSendWords == false) {
					if (layout_more.getVisibility() != View.VISIBLE) {
						layout_more.setVisibility(View.VISIBLE);
					} else {
						layout_more.setVisibility(View.GONE);
					}
				} else {// 清空文字
					edt_input.setText("");
				}
			}
		});
		// 发送按钮点击
		tv_send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guarded by isSendWords so empty input is never sent; clearing afterwards fires
				// the watcher, which restores the more button.
				if (isSendWords) {
					sendMsgWords(edt_input.getText().toString());
					edt_input.setText("");
				}
			}
		});
		// 本地相册
		layout_local_album.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chosen image comes back as a content URI, resolved to a path in
				// onActivityResult.
				Intent getImage = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				getImage.setType("image/*");
				startActivityForResult(getImage, REQUEST_LOCAL_ALBUM);
			}
		});
		// 调用相机
		layout_camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentimage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// A millisecond timestamp names the file in the external cache dir; passing it as
				// EXTRA_OUTPUT makes the camera write the full picture there.
				imgFile = new File(savePath, System.currentTimeMillis() + ".jpg");
				Uri imageUri = Uri.fromFile(imgFile);
				intentimage.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(intentimage, REQUEST_CAMERA);
			}
		});
		// 聊天内容滚动监听
		lv_chat.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.e("onScrollStateChanged", scrollState + "");
				switch (scrollState) {
				case SCROLL_STATE_IDLE:// 滚动状态停止
					// Each time scrolling stops the adapter is refreshed, which also performs the
					// one-time initial scroll.
					handler.sendEmptyMessage(HANDLER_REFRESH_CHAT_CONTENT);
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// At the bottom when the last visible row is the last item, e.g. first 10 plus 5
				// visible equals 15 total; an empty list, 0 + 0 == 0, also counts as the bottom.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					isBottomListView = true;
				} else {
					isBottomListView = false;
				}
			}
		});
	}

	@SuppressLint("NewApi")
	private void initData() {
		// savePath must be set before any camera shot, recording or voice download, since all of
		// them create files in it.
		savePath = getExternalCacheDir();
		setInputType(INPUT_WORDS);
		Point point = new Point();
		getWindowManager().getDefaultDisplay().getSize(point);
		screenWidth = point.x;
		screenHeight = point.y;
		distanceUp = screenHeight / 5;
		// maxStreams of 1: playing a new clip stops a stream still running.
		sound = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		dataChat = new ArrayList<ChatMessage>();
		adapterChat = new AdapterChatContent(ActivityChat.this, dataChat, screenWidth, chat);
		lv_chat.setAdapter(adapterChat);
		// The user id is set before listen, and the observer is registered under "*" so
		// chatListener receives every notification name and filters them itself; talk must exist
		// before getHistoryMsg uses it.
		Api.sharedApi().setUserId(user_id);
		Api.sharedApi().listen();
		talk = new Talk();
		talk.setId(talk_id);
		getHistoryMsg();
		Api.sharedApi().observe("*", chatListener);
	}

	/**
	 * 获取历史聊天消息
	 */
	private void getHistoryMsg() {
		showProgressDialog("正在读取历史消息记录");
		// Fetched entries that are not ChatMessage are skipped, and each kept one is flagged as
		// sent successfully before it is shown.
		talk.beforeMessages(new cn.weldatra.app.pp.Message.ListDelegate() {
			@Override
			public void onSuccess(List<cn.weldatra.app.pp.Message> messages) {
				dismissProgressDialog();
				Log.e("onSuccess_beforeMessages", "count:" + messages.size() + "\n    offset:" + talk.first() + "~" + talk.last());
				// Older chat messages are inserted at a running index, so the batch keeps its order
				// and sits above the entries already loaded.
				int insertIndex = 0;
				for (int i = 0; i < messages.size(); i++) {
					cn.weldatra.app.pp.Message msgTemp = messages.get(i);
					Log.i("BeforeMsgContent - " + i, msgTemp.asMap().toString());
					if (msgTemp instanceof ChatMessage) {
						ChatMessage cmsgTemp = (ChatMessage) msgTemp;
						cmsgTemp.setSendSuccess(true);
						dataChat.add(insertIndex++, cmsgTemp);
					}
				}
				// A plain refresh, so pulling for history does not throw the user to the bottom,
				// apart from the first load's single auto-scroll.
				handler.sendEmptyMessage(HANDLER_REFRESH_CHAT_CONTENT);
				srl_chat.setRefreshing(false);
			}

			@Override
			public void onFail() {
				// Failure leaves dataChat untouched; the toast and the stopped spinner are its
				// only effects.
				dismissProgressDialog();
				Log.e("onFail_beforeMessages", "onFail");
				showToast("历史消息记录读取失败");
				srl_chat.setRefreshing(false);
			}
		});
	}

	/**
	 * 设置输入状态(文字或语音)
	 * 
	 * @param input_type
	 *            输入状态
	 */
	private void setInputType(int input_type) {
		// Stores the mode first so the next img_change click reads the new value; values other
		// than the two constants change only the stored field.
		this.input_type = input_type;
		switch (input_type) {
		case INPUT_WORDS: // 文字
			refreshInputWordsView();
			break;
		case INPUT_VOICE: // 语音
			refreshInputVoiceView();
			break;
		}
	}

	/**
	 * 设置是否发送文字状态
	 * 
	 * @param isSendWords
	 */
	private void setIsSendWords(boolean isSendWords) {
		// The more button and the send button share one slot: exactly one of them is visible.
		this.isSendWords = isSendWords;
		if (isSendWords) {
			img_more.setVisibility(View.GONE);
			tv_send.setVisibility(View.VISIBLE);
		} else {
			img_more.setVisibility(View.VISIBLE);
			tv_send.setVisibility(View.GONE);
		}
	}

	/**
	 * 刷新文字输入状态View
	 */
	private void refreshInputWordsView() {
		img_change.setImageResource(ICON_VOICE);
		tv_voice.setVisibility(View.GONE);
		edt_input.setVisibility(View.VISIBLE);
		refreshInoutWordsViewSend();
	}

	/**
	 * 刷新输入文字View是否可发送状态
	 */
	private void refreshInoutWordsViewSend() {
		// Empty text, including text cleared after sending, shows the more button; any text shows
		// send.
		if (TextUtils.isEmpty(edt_input.getText().toString())) {
			img_expr.setVisibility(View.GONE);
			setIsSendWords(false);
		} else {
			img_expr.setVisibility(View.GONE);
			setIsSendWords(true);
		}
	}

	/**
	 * 刷新语音输入状态View
	 */
	private void refreshInputVoiceView() {
		// Voice mode hides the text field and always shows the more button, whatever text the
		// hidden field still holds.
		img_change.setImageResource(ICON_WORDS);
		tv_voice.setVisibility(View.VISIBLE);
		edt_input.setVisibility(View.GONE);
		img_expr.setVisibility(View.GONE);
		setIsSendWords(false);
	}

	/**
	 * 刷新语音音量状态View
	 * 
	 * @param volume
	 */
	private void refreshVoiceVolume(int volume) {
		int id = -1;
		// While cancel is armed (isSendRec false) the meter shows the cancel icon whatever the
		// volume. Levels include their upper bound: 45 gives icon 2, 46 gives icon 3, and anything
		// above 120 gives icon 8.
		if (isSendRec) {
			if (volume <= VOICE_VOLUME_LEVEL_1) {
				id = VOICE_VOLUME_1;
			} else if (volume > VOICE_VOLUME_LEVEL_1 && volume <= VOICE_VOLUME_LEVEL_2) {
				id = VOICE_VOLUME_2;
			} else if (volume > VOICE_VOLUME_LEVEL_2 && volume <= VOICE_VOLUME_LEVEL_3) {
				id = VOICE_VOLUME_3;
			} else if (volume > VOICE_VOLUME_LEVEL_3 && volume <= VOICE_VOLUME_LEVEL_4) {
				id = VOICE_VOLUME_4;
			} else if (volume > VOICE_VOLUME_LEVEL_4 && volume <= VOICE_VOLUME_LEVEL_5) {
				id = VOICE_VOLUME_5;
			} else if (volume > VOICE_VOLUME_LEVEL_5 && volume <= VOICE_VOLUME_LEVEL_6) {
				id = VOICE_VOLUME_6;
			} else if (volume > VOICE_VOLUME_LEVEL_6 && volume <= VOICE_VOLUME_LEVEL_7) {
				id = VOICE_VOLUME_7;
			} else if (volume > VOICE_VOLUME_LEVEL_7) {
				id = VOICE_VOLUME_8;
			}
		} else {
			id = VOICE_DIALOG_CANCEL;
		}
		img_volume.setImageResource(id);
	}

	/**
	 * 关闭更多界面
	 */
	private void closeBottomLayout() {
		// Called on every press outside the panel and its toggle, from dispatchTouchEvent.
		layout_more.setVisibility(View.GONE);
	}

	/** 语音相关开始 **/

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The gesture detector sees every event that reaches here so its long press can start
		// recording.
		gd.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:// 松开手指
			// Every release stops the recorder, even when none is running; the clip is sent only
			// if the user did not slide up to cancel, and resetting isSendRec afterwards keeps the
			// next release from sending again.
			stopRecorder();
			if (isSendRec) {
				sendMsgVoice(recAudioFile);
				setIsSendRec(false);
			}
			break;
		case MotionEvent.ACTION_MOVE:// 拖动
			if (isRec) {
				// Upward distance from the long-press point, e.g. pressed at y 1500 and now at
				// 1000 gives 500, which exceeds 384 on a 1920 px screen and arms cancel; sliding
				// back under the threshold re-arms sending.
				float distance = pointY - event.getY();
				if (distance > distanceUp) {// 滑动距离大于设定值
					setIsSendRec(false);
				} else {
					setIsSendRec(true);
				}
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	private void initGestureDetector() {
		gd = new GestureDetector(this, new OnGestureListener() {

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}

			@Override
			public void onShowPress(MotionEvent e) {
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				// Recording starts only if the long press lies strictly inside the voice button
				// while it is visible, which is only in voice input mode; the press position
				// becomes the origin for slide-to-cancel.
				Log.i("onLongPress", "" + e.getAction());
				int[] leftTop = { 0, 0 };
				tv_voice.getLocationInWindow(leftTop);
				int left = leftTop[0];
				int top = leftTop[1];
				int bottom = top + tv_voice.getHeight();
				int right = left + tv_voice.getWidth();
				if (e.getX() > left && e.getX() < right && e.getY() > top && e.getY() < bottom && tv_voice.getVisibility() == View.VISIBLE) {
					pointX = e.getX();
					pointY = e.getY();
					Log.e("Down X - Y", pointX + " - " + pointY);
					startRecorder();
				}
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				return false;
			}

			@Override
			public boolean onDown(MotionEvent e) {
				// The pressed look is applied on every down this detector sees, wherever it lands;
				// stopRecorder, run on each release, restores the normal background through
				// setIsRec(false).
				tv_voice.setBackgroundResource(VOICE_BG_PRESSED);
				return false;
			}
		});
	}

	/**
	 * 设置是否正在录音
	 * 
	 * @param isRec
	 */
	private void setIsRec(boolean isRec) {
		// Showing the recording dialog also resets its tips to the send state, so a cancel state
		// left from an earlier recording does not linger.
		this.isRec = isRec;
		if (isRec) {
			layout_voice_dialog.setVisibility(View.VISIBLE);
			tv_voice_dialog_tips.setText(TIPS_2);
			tv_voice_dialog_tips.setBackgroundResource(VOICE_DIALOG_TIPS_BG_NORMAL);
			tv_voice.setText(TIPS_4);
			tv_voice.setBackgroundResource(VOICE_BG_PRESSED);
		} else {
			layout_voice_dialog.setVisibility(View.GONE);
			tv_voice.setText(TIPS_3);
			tv_voice.setBackgroundResource(VOICE_BG_NORMAL);
		}
	}

	/**
	 * 设置是否发送语音
	 * 
	 * @param isSendRec
	 */
	private void setIsSendRec(boolean isSendRec) {
		// Only the tips and button text change here; the volume meter picks up the cancel state on
		// its next 100 ms tick through refreshVoiceVolume.
		this.isSendRec = isSendRec;
		if (isSendRec) {
			tv_voice_dialog_tips.setText(TIPS_2);
			tv_voice_dialog_tips.setBackgroundResource(VOICE_DIALOG_TIPS_BG_NORMAL);
			tv_voice.setText(TIPS_4);
		} else {
			tv_voice_dialog_tips.setText(TIPS_1);
			tv_voice_dialog_tips.setBackgroundResource(VOICE_DIALOG_TIPS_BG_CANCEL);
			// Once recording has stopped, the button falls back to its idle hint instead of the
			// cancel hint.
			if (isRec) {
				tv_voice.setText(TIPS_1);
			} else {
				tv_voice.setText(TIPS_3);
			}
		}
	}

	/**
	 * 开始录音
	 */
	@SuppressLint("InlinedApi")
	private void startRecorder() {
		Log.e("startRecorder", "startRecorder");
		try {
			// The setters follow MediaRecorder's required order: source, format, encoder and
			// output file, then prepare and start. Audio is AMR-NB in a millisecond-named .amr
			// file under savePath, which sendMsgVoice later uploads.
			mMediaRecorder = new MediaRecorder();
			recAudioFile = new File(savePath, System.currentTimeMillis() + ".amr");
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mMediaRecorder.setOutputFile(recAudioFile.getAbsolutePath());
			mMediaRecorder.prepare();
			mMediaRecorder.start();
			// Volume polling and the recording UI start only after start succeeds; on failure the
			// recorder is released, isRec stays false and isSendRec is not set, so a later release
			// sends nothing.
			handler.sendEmptyMessageDelayed(HANDLER_VOLUME, 100);
			setIsRec(true);
			setIsSendRec(true);
		} catch (Exception e1) {
			e1.printStackTrace();
			if (mMediaRecorder != null) {
				mMediaRecorder.release();
				mMediaRecorder = null;
			}
			showToast("请检查录音权限是否已经开启!");
		}
	}

	/**
	 * 停止录音
	 */
	private void stopRecorder() {
		Log.e("stopRecorder", "stopRecorder");
		try {
			// With no recorder this only resets the UI through setIsRec(false), which is why it
			// can run on every release and in onDestroy. If stop throws IllegalStateException the
			// user is asked to allow recording, and the finally block still releases the recorder.
			if (mMediaRecorder != null) {
				mMediaRecorder.stop();
				mMediaRecorder.release();
				mMediaRecorder = null;
			}
		} catch (IllegalStateException e1) {
			showToast("请允许录音权限");
		} finally {
			if (mMediaRecorder != null) {
				mMediaRecorder.release();
				mMediaRecorder = null;
			}
		}
		setIsRec(false);
	}

	/**
	 * 播放语音
	 * 
	 * @param recFile
	 *            语音文件
	 * @param msg
	 *            语音消息实体类
	 */
	private void playRec(final File recFile, final AudioMessage msg) {
		Log.e("playRec", "playRec");
		// A null or missing file is ignored without feedback.
		if (recFile != null && recFile.exists()) {
			Log.e("recFile", recFile.getAbsolutePath());
			// The previous clip's sample is unloaded before the new one loads, so the pool keeps
			// at most one sample.
			if (recId != 0) {
				sound.unload(recId);
			}
			recId = sound.load(recFile.getAbsolutePath(), 1);
			// Loading is asynchronous; this listener, which replaces any earlier one, plays only
			// when status is 0 (success) and the message is still marked playing, since it may
			// have been stopped while loading.
			sound.setOnLoadCompleteListener(new OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
					if (status == 0) {
						if (msg.isPlay()) {
							Log.e("recPlay", recFile.getAbsolutePath());
							streamID = sound.play(recId, 1, // 左声道音量
									1, // 右声道音量
									0, // 优先级
									0, // 循环次数，0为不循环，-1为无限循环
									1); // 回放速度 ，该值在0.5-2.0之间，1为正常速度

							Message temp = handler.obtainMessage();
							temp.what = HANDLER_VOICE_PLAY_END;
							temp.obj = msg;
							// duration is in seconds, e.g. 5 schedules the end message 5000 ms
							// later.
							handler.sendMessageDelayed(temp, msg.duration() * 1000);
						}
					}
				}
			});
		}
	}

	/**
	 * 停止播放
	 */
	private void stopRec() {
		Log.e("stopRec", "stopRec");
		// Drops every pending play-end message, for any clip, before stopping the current stream;
		// streamID 0 means nothing has played yet.
		handler.removeMessages(HANDLER_VOICE_PLAY_END);
		if (sound != null && streamID != 0) {
			sound.stop(streamID);
		}
	}

	/** 语音相关结束 **/

	/**
	 * 发送文字消息
	 * 
	 * @param content
	 *            要发送的消息
	 */
	private void sendMsgWords(String content) {
		TextMessage temp = new TextMessage();
		temp.setText(content);
		temp.addTo(talk_id);
		temp.setSend(true);
		temp.setFrom(user_id);
		// The text is sent at once and shown locally; its delivery state changes later when the
		// service posts a sent success or fail notification carrying its id.
		Api.sharedApi().send(temp);
		dataChat.add(temp);
		handler.sendEmptyMessage(HANDLER_REFRESH_CHAT_CONTENT_BOOTOM);
	}

	/**
	 * 发送图片消息
	 * 
	 * @param imgFile
	 *            要发送的图片
	 */
	private void sendMsgImg(File imgFile) {
		PhotoMessage temp = new PhotoMessage();
		temp.setImgFile(imgFile);
		temp.addTo(talk_id);
		temp.setSend(true);
		temp.setFrom(user_id);
		// The photo is only uploaded here and shown meanwhile; it reaches the service in
		// uploadImage's onDone, once the server has returned its file id and URL.
		uploadImage(temp);
		dataChat.add(temp);
		handler.sendEmptyMessage(HANDLER_REFRESH_CHAT_CONTENT_BOOTOM);
	}

	/**
	 * 发送语音消息
	 * 
	 * @param recFile
	 *            要发送的语音
	 */
	private void sendMsgVoice(File recFile) {
		// Without a recording file nothing is sent and the permission hint is shown.
		if (recFile.exists()) {
			AudioMessage temp = new AudioMessage();
			temp.setRecFile(recFile);
			temp.addTo(talk_id);
			temp.setSend(true);
			temp.setFrom(user_id);
			uploadVoice(temp);
			dataChat.add(temp);
			handler.sendEmptyMessage(HANDLER_REFRESH_CHAT_CONTENT_BOOTOM);
		} else {
			showToast("请检查录音权限是否已经开启!");
		}
	}

	// 监听新消息
	NotificationObserver chatListener = new NotificationObserver() {
		@Override
		public void onReceiveNotification(Notification notification) {
			String notificationName = notification.getName();
			// Both a new-message arrival and a reconnect pull newer messages through receMsg; the
			// payload of an arrival is only logged.
			if (notificationName.equals("PP_MESSAGES_MESSAGE_REACHED")) {
				cn.weldatra.app.pp.Message message = (cn.weldatra.app.pp.Message) notification.getParams().getParam("message");
				Log.e("收到消息", "message reached:" + message.asMap().toString());
				receMsg();
			} else if (notificationName.equals("PP_MESSAGES_CONNECTED")) {
				Log.e("网络连接", "message connected");
				receMsg();
			} else if (notificationName.equals("PP_MESSAGES_DISCONNECTED")) {
				Log.e("网络连接异常", "message disconnected");
				showToast("网络连接异常");
			} else if (notificationName.equals("PP_MESSAGES_MESSAGE_SENT_SUCCESS")) {
				cn.weldatra.app.pp.Message message = (cn.weldatra.app.pp.Message) notification.getParams().getParam("message");
				Log.e("发送消息成功", "message '" + message.id() + "' sent success");
				// Sent outcomes are matched back to the local list by message id.
				refreshMsgState(message.id(), true);
			} else if (notificationName.equals("PP_MESSAGES_MESSAGE_SENT_FAIL")) {
				cn.weldatra.app.pp.Message message = (cn.weldatra.app.pp.Message) notification.getParams().getParam("message");
				Log.e("发送消息失败", "message '" + message.id() + "' sent fail");
				refreshMsgState(message.id(), false);
			}
		}
	};

	/**
	 * 获取最新的信息记录
	 */
	private void receMsg() {
		talk.nextMessages(new cn.weldatra.app.pp.Message.ListDelegate() {
			@Override
			public void onSuccess(List<cn.weldatra.app.pp.Message> messages) {
				dismissProgressDialog();
				Log.e("onSuccess_nextMessages", "count:" + messages.size() + "\n    offset:" + talk.first() + "~" + talk.last());
				// Local copies whose ids match incoming messages are removed first, so the service
				// versions, appended at the end and flagged as sent, replace them without
				// duplicates.
				refreshMsgData(messages);
				for (int i = 0; i < messages.size(); i++) {
					cn.weldatra.app.pp.Message msgTemp = messages.get(i);
					Log.i("NextMsgContent - " + i, msgTemp.asMap().toString());
					if (msgTemp instanceof ChatMessage) {
						ChatMessage cmsgTemp = (ChatMessage) msgTemp;
						cmsgTemp.setSendSuccess(true);
						dataChat.add(cmsgTemp);
					}
				}
				handler.sendEmptyMessage(HANDLER_REFRESH_CHAT_CONTENT);
			}

			@Override
			public void onFail() {
				dismissProgressDialog();
				Log.e("onFail_nextMessages", "onFail_");
				showToast("历史消息记录读取失败");
			}
		});
	}

	/**
	 * 刷新消息发送成功或失败
	 * 
	 * @param id
	 *            消息id
	 * @param isSendSuccess
	 *            是否发送成功
	 */
	private void refreshMsgState(String id, boolean isSendSuccess) {
		// Only the first entry with the id is updated; the list is refreshed even when none
		// matches.
		for (ChatMessage temp : dataChat) {
			if (id.equals(temp.id())) {
				temp.setSendSuccess(isSendSuccess);
				break;
			}
		}
		handler.sendEmptyMessage(HANDLER_REFRESH_CHAT_CONTENT);
	}

	/**
	 * 刷新消息数据,从数据源中移除与新接收消息id相同的旧消息
	 * 
	 * @param receMsg
	 *            新接收的消息list
	 */
	private void refreshMsgData(List<cn.weldatra.app.pp.Message> receMsg) {
		for (cn.weldatra.app.pp.Message msg : receMsg) {
			for (ChatMessage temp : dataChat) {
				if (temp.id().equals(msg.id())) {
					// Breaking right after remove ends the for-each before its iterator advances
					// again, which would otherwise throw ConcurrentModificationException; so at
					// most one local entry is removed per incoming message.
					dataChat.remove(temp);
					break;
				}
			}
		}
	}

	/**
	 * 移动到最后一行
	 */
	private void moveToBottomListView() {
		// An empty list scrolls to position 0 instead of -1.
		lv_chat.smoothScrollToPosition(dataChat.size() == 0 ? 0 : dataChat.size() - 1);
	}

	/**
	 * 上传图片
	 */
	private void uploadImage(final PhotoMessage msg) {
		Log.e("uploadImage", "uploadImage");
		File file = msg.getImgFile();
		upload = new HangUploadItem(file.getAbsolutePath());
		upload.setDelegate(new UploadingDelegate() {
			@Override
			public void onStart(UploadItem item) {
				Log.e("Start", item.getResponseString());
				// Resets progress to 0 and marks the message as sending before the list is
				// refreshed.
				msg.setProgress(0);
				msg.setSend(true);
				handler.sendEmptyMessage(HANDLER_REFRESH_CHAT_CONTENT);
			}

			@Override
			public void onFail(UploadItem item) {
				Log.e("Fail", item.getResponseString());
				msg.setSendSuccess(false);
				handler.sendEmptyMessage(HANDLER_REFRESH_CHAT_CONTENT);
			}

			@Override
			public void onDone(UploadItem item) {
				Log.e("Success", item.getResponseString());
				try {
					JSONObject obj = new JSONObject(item.getResponseString());
					// Only code 200 counts as success; its data supplies the file id, URL, width
					// and height, and only then is the photo message sent through the service. Any
					// other code shows the server's message text and marks the message failed, and
					// an unparsable response also marks it failed.
					if (obj.optInt("code") == 200) {
						JSONObject data = obj.optJSONObject("data");
						msg.setProgress(100);
						msg.setSendSuccess(true);
						msg.setFileId(data.optInt("id"));
						msg.setURL(data.optString("url"));
						msg.setWidth(data.optInt("width"));
						msg.setHeight(data.optInt("height"));
						Api.sharedApi().send(msg);
					} else {
						showToast(obj.optString("message"));
						msg.setSendSuccess(false);
					}
					handler.sendEmptyMessage(HANDLER_REFRESH_CHAT_CONTENT);
				} catch (JSONException e1) {
					e1.printStackTrace();
					msg.setSendSuccess(false);
					handler.sendEmptyMessage(HANDLER_REFRESH_CHAT_CONTENT);
				}
			}

			@Override
			public void onChangeProgress(UploadItem item) {
				Log.e("ChangeProgress", item.getProgress() + "");
				msg.setSend(true);
				// Fractional progress becomes a percent, e.g. 0.537 gives 53; the list is
				// refreshed only when the value has risen by at least one point since the last
				// stored value, which limits redraws.
				int progress = (int) (item.getProgress() * 100);
				if (progress - msg.getProgress() >= 1) {
					msg.setProgress(progress);
					handler.sendEmptyMessage(HANDLER_REFRESH_CHAT_CONTENT);
				}
			}
		});
		upload.startUploading();
	}

	/**
	 * 上传语音
	 */
	private void uploadVoice(final AudioMessage msg) {
		Log.e("uploadVoice", "uploadVoice");
		File file = msg.getRecFile();
		upload = new HangUploadItem(file.getAbsolutePath());
		upload.setDelegate(new UploadingDelegate() {
			@Override
			public void onStart(UploadItem item) {
				Log.e("Start", item.getResponseString());
				msg.setSend(true);
				handler.sendEmptyMessage(HANDLER_REFRESH_CHAT_CONTENT);
			}

			@Override
			public void onFail(UploadItem item) {
				Log.e("Fail", item.getResponseString());
				msg.setSendSuccess(false);
				handler.sendEmptyMessage(HANDLER_REFRESH_CHAT_CONTENT);
			}

			@Override
			public void onDone(UploadItem item) {
				Log.e("Success", item.getResponseString());
				try {
					JSONObject obj = new JSONObject(item.getResponseString());
					// Same success rule as uploadImage, but the server's duration is stored in
					// place of the image size, and the voice message is sent through the service
					// only after the upload succeeds.
					if (obj.optInt("code") == 200) {
						JSONObject data = obj.optJSONObject("data");
						msg.setSendSuccess(true);
						msg.setFileId(data.optInt("id"));
						msg.setURL(data.optString("url"));
						msg.setDuration(data.optInt("duration"));
						Api.sharedApi().send(msg);
					} else {
						showToast(obj.optString("message"));
						msg.setSendSuccess(false);
					}
					handler.sendEmptyMessage(HANDLER_REFRESH_CHAT_CONTENT);
				} catch (JSONException e1) {
					e1.printStackTrace();
					msg.setSendSuccess(false);
					handler.sendEmptyMessage(HANDLER_REFRESH_CHAT_CONTENT);
				}
			}

			@Override
			public void onChangeProgress(UploadItem item) {
				// Voice upload progress is only logged; no percent is stored.
				Log.e("ChangeProgress", item.getProgress() + "");
			}
		});
		upload.startUploading();
	}

	/**
	 * 从网络上下载语音
	 */
	private void downloadVoice(final AudioMessage msg) {
		// Own recordings keep their local file and play directly; other clips are cached in
		// savePath under the last URL path segment, e.g. a URL ending in "/clips/42.amr" gives
		// "42.amr", and reused on later plays.
		File voiceFile = msg.getRecFile();
		if (voiceFile != null) {
			playRec(voiceFile, msg);
		} else {
			String url = msg.url();
			String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
			Log.e("fileName", fileName);
			final File voiceFile1 = new File(savePath, fileName);
			// The download goes to a .part file with resume enabled, so an interrupted download
			// can continue and a partial file never passes the exists check for the cached clip;
			// on success it is renamed, and if the rename fails the .part file plays instead.
			File partFile = new File(savePath, fileName + ".part");
			Log.e("voiceFile", voiceFile1.getAbsolutePath());
			if (voiceFile1.exists()) {
				playRec(voiceFile1, msg);
			} else {
				FinalHttp fh = new FinalHttp();
				fh.download(url, // 下载地址
						partFile.getAbsolutePath(), // 存储地址
						true,// 是否断点续传
						new AjaxCallBack<File>() {

							@Override
							public void onStart() {
								super.onStart();
								Log.e("onStart", "onStart");
							}

							@Override
							public void onLoading(long count, long current) {
								super.onLoading(count, current);
								Log.e("onLoading", "count:" + count + " - current" + current);
							}

							@Override
							public void onSuccess(File t) {
								super.onSuccess(t);
								Log.e("onSuccess", "onSuccess" + t.getAbsolutePath());
								playRec(t.renameTo(voiceFile1) ? voiceFile1 : t, msg);
							}

							@Override
							public void onFailure(Throwable t, int errorNo, String strMsg) {
								super.onFailure(t, errorNo, strMsg);
								// A failed download is only logged.
								Log.e("onFailure", strMsg);
							}
						});
			}
		}
	}

	/*** 接口实现开始 **/

	@Override
	public void onPlayVoice(AudioMessage msg) {
		// msg.isPlay() at call time selects the action: play, downloading first if needed, or stop
		// the current stream.
		if (msg.isPlay()) {
			downloadVoice(msg);
		} else {
			stopRec();
		}
	}

	@Override
	public void onViewPhoto(PhotoMessage msg) {
		// The tapped photo and every photo in dataChat are given as local file URIs when an image
		// file exists, otherwise as server URLs; the list keeps dataChat order and is passed to
		// doViewPhoto together with the tapped photo's URL.
		File imgFile = msg.getImgFile();
		String url = null;
		if (imgFile == null) {
			url = msg.url();
		} else {
			url = "file://" + imgFile.getAbsolutePath();
		}
		List<String> urls = new ArrayList<String>();
		for (ChatMessage temp : dataChat) {
			if (temp instanceof PhotoMessage) {
				File imgFileTemp = ((PhotoMessage) temp).getImgFile();
				urls.add(imgFileTemp == null ? ((PhotoMessage) temp).url() : "file://" + imgFileTemp.getAbsolutePath());
			}
		}
		doViewPhoto(urls, url);
	}

	@Override
	public void onReSendMsg(ChatMessage msg) {
		// Resending builds and appends a new message from the same content through the normal send
		// path, and this method leaves the original entry in dataChat; photos and voice clips are
		// uploaded again from their local files.
		if (msg instanceof TextMessage) {
			sendMsgWords(((TextMessage) msg).text());
		} else if (msg instanceof AudioMessage) {
			sendMsgVoice(((AudioMessage) msg).getRecFile());
		} else if (msg instanceof PhotoMessage) {
			sendMsgImg(((PhotoMessage) msg).getImgFile());
		}
	}

	/*** 接口实现结束 **/
}
