/*
 * Shared base for the app's screens. onCreate installs base_activity as the real window content
 * and finds the title bar, content frame, no-data area and dim overlay; the setContentView
 * overrides then put each subclass layout inside the content area instead of replacing the window,
 * so subclasses call super.onCreate before setContentView. The content frame's top margin follows
 * the title bar's visibility and the status bar height. Dialog, progress, popup, keyboard and
 * navigation helpers keep their current dialog or popup in fields so later calls can reuse or
 * dismiss it.
 */
package cn.weldatra.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.weldatra.app.R;
import cn.weldatra.app.app.LotteryApplication;
import cn.weldatra.app.model.Address;
import cn.weldatra.app.service.CaipiaoService;
import cn.weldatra.app.topic.activity.LocationActivity;
import cn.weldatra.app.topic.activity.TopicPublishActivity;
import cn.weldatra.app.util.BaseUtils;
import cn.weldatra.app.util.PreferencesSaver;
import cn.weldatra.app.util.SizeUtils;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面基类。窗口由标题栏（左按钮、居中标题、右侧文字/按钮/图标）和内容区组成，
 * setContentView 的布局放在内容区里。另外提供提示框、加载框、弹出窗口、键盘、
 * 无数据提示、查看图片/视频等各界面共用的功能。
 * 标题栏上的左按钮点击经 onClick 交给 onLeftButtonClick()，默认关闭界面；
 * 子类重写 onClick 时需调用 super.onClick(v)。
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

	/** 状态栏是否透明（4.4 及以上），透明时标题栏向上延伸到状态栏下 */
	/** 日志标签（子类类名） */
	protected final String TAG = getClass().getSimpleName();

	/**
	 * Computed once when the class loads; true on API 19 and above, where onCreate makes the
	 * status bar translucent and pads the title bar below it.
	 */
	public static boolean isTitleTran = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

	/** 版本名称 */
	public static String codeName;

	/** 渠道（meta-data UMENG_CHANNEL） */
	public static String channel;

	/** 是否自动更新（设置页的开关，保存在 "is_update_auto"） */
	public static boolean isUpdateAuto;

	/** 开店等多步流程中登记的界面，流程结束时一起关闭 */
	protected static List<Activity> activityList = new ArrayList<Activity>();

	/** doSelectPhotoSingle 的请求码，结果以 "select_result" 路径列表返回 */
	private static final int REQUEST_SELECT_PHOTO_SINGLE = 1;

	/** doLocation 的请求码 */
	private static final int REQUEST_LOCATION = 7;

	/** doTopicPublish 的请求码 */
	private static final int REQUEST_TOPIC_PUBLISH = 8;

	protected int currentapiVersion = Build.VERSION.SDK_INT;

	protected boolean isClose;

	/**
	 * Fetched once in onCreate from the application; getService() fetches it again on each call.
	 */
	protected CaipiaoService mCaipiaoService;

	/**
	 * One loading dialog per activity, reused while showing so repeated calls only change its
	 * text.
	 */
	protected Dialog mProgressDialog;

	protected Button mLeftButton;

	protected TextView mRight_tv;

	protected Button mRightButtonTWO;

	private Button mRight_1Button;

	private ImageView mRightImageBtn;

	private ImageView mRightImageBtnMesage;

	private TextView mCenterTextView;

	private View mTitleLayout;

	private View mTitleLine;

	/**
	 * mContentFrame is the view whose top margin refreshContentMargin sets; mContentLayout below
	 * is where setContentView puts subclass layouts.
	 */
	private View mContentFrame;

	private FrameLayout mContentLayout;

	private View mNoDataLayout;

	private ImageView mNoDataImg;

	private TextView mNoDataTv;

	/**
	 * Dim overlay shown by showBGTran50 and hidden whenever a popup built by buildPopWindow is
	 * dismissed.
	 */
	private View mBGTran50;

	/** 状态栏透明时标题栏多出的顶部高度 */
	private int mStatusBarHeight;

	/** setContentMargins 设置的内容区上边距，-1 表示跟随标题栏 */
	private int mContentMargin = -1;

	/**
	 * The one base dialog at a time: showBaseDialog and showDialogListView dismiss the previous
	 * one before replacing this reference.
	 */
	private Dialog mDialog;

	private TextView mDialogLeftBtn;

	private TextView mDialogRightBtn;

	/**
	 * Kept apart from mDialog, so a confirmation dialog and a base dialog can be open together and
	 * are dismissed separately.
	 */
	private Dialog mAlertDialog;

	private TextView mButtonLeftCancel;

	private TextView mButtonRightOK;

	/**
	 * The most recently built popup; showPopWindow and dismissPopWindow act only on it.
	 */
	private PopupWindow mPopWindow;

	/**
	 * Marks a gallery pick started by doSelectPhotoSingle; it is saved with the instance state so
	 * a recreated activity still converts the result.
	 */
	private boolean isSelectingPhotoSingle;

	/**
	 * 提示框按钮点击回调。只有一个按钮的提示框，点击按钮回调 OnLeftButtonClick
	 */
	public interface OnDialogButtonClickListener {
		void OnLeftButtonClick(View v);

		void OnCenterButtonClick(View v);

		void OnRightButtonClick(View v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before any content is added, so this comes
		// before super.onCreate and every setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Restores the pick flag so onActivityResult still handles a pick that began before the
		// activity was recreated.
		if (savedInstanceState != null) {
			isSelectingPhotoSingle = savedInstanceState.getBoolean("isSelectingPhotoSingle");
		}
		if (isTitleTran) {
			// With a translucent status bar the window draws under it, so mStatusBarHeight is
			// later added as title bar padding and to the content margin.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			mStatusBarHeight = SizeUtils.getStatusBarHeight();
		}
		readAppInfo();
		// The application object must be a LotteryApplication, otherwise this cast throws.
		mCaipiaoService = ((LotteryApplication) getApplication()).getCaipiaoService();

		// Calls the framework method directly; mContentLayout is still null here, so the override
		// would fall through to it anyway.
		super.setContentView(R.layout.base_activity);
		mTitleLayout = findViewById(R.id.base_title_layout);
		mTitleLine = findViewById(R.id.base_title_line);
		mLeftButton = (Button) findViewById(R.id.base_title_left_btn);
		mCenterTextView = (TextView) findViewById(R.id.base_title_center_tv);
		mRight_tv = (TextView) findViewById(R.id.right_tv);
		mRightButtonTWO = (Button) findViewById(R.id.right_button2);
		mRight_1Button = (Button) findViewById(R.id.base_title_right_btn1);
		mRightImageBtn = (ImageView) findViewById(R.id.base_title_right_img);
		mRightImageBtnMesage = (ImageView) findViewById(R.id.right_imgButtonmes);
		mContentFrame = findViewById(R.id.base_content_frame);
		mContentLayout = (FrameLayout) findViewById(R.id.base_content);
		mNoDataLayout = findViewById(R.id.base_no_data_layout);
		mNoDataImg = (ImageView) findViewById(R.id.base_no_data_img);
		mNoDataTv = (TextView) findViewById(R.id.base_no_data_tv);
		mBGTran50 = findViewById(R.id.base_bg_tran50);

		mTitleLayout.setPadding(0, mStatusBarHeight, 0, 0);
		// Must run after the lookups above, because it reads mTitleLayout, mTitleLine and
		// mContentFrame.
		refreshContentMargin();
		mLeftButton.setOnClickListener(this);
	}

	/**
	 * 读取版本名称、渠道和自动更新开关
	 */
	private void readAppInfo() {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
			codeName = packageInfo.versionName;
			ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			if (appInfo.metaData != null) {
				// When the app has no meta-data, channel keeps whatever value an earlier screen
				// stored.
				channel = appInfo.metaData.getString("UMENG_CHANNEL");
			}
		} catch (PackageManager.NameNotFoundException e) {
			// On failure codeName and channel keep their earlier static values, null if no screen
			// ever read them.
			e.printStackTrace();
		}
		// Read again in every onCreate, so a change made on the settings page is seen by the next
		// screen created.
		isUpdateAuto = PreferencesSaver.getBooleanAttr(this, "is_update_auto");
	}

	@Override
	public void setContentView(int layoutResID) {
		// Null only before base_activity is installed; afterwards every layout goes into the
		// content area.
		if (mContentLayout == null) {
			super.setContentView(layoutResID);
			return;
		}
		// Clearing first means a second call replaces the earlier layout instead of stacking on
		// top of it.
		mContentLayout.removeAllViews();
		getLayoutInflater().inflate(layoutResID, mContentLayout, true);
	}

	@Override
	public void setContentView(View view) {
		// A view passed without params fills the content area in both directions.
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if (mContentLayout == null) {
			super.setContentView(view, params);
			return;
		}
		mContentLayout.removeAllViews();
		mContentLayout.addView(view, params);
	}

	/**
	 * 返回 View（不做泛型推断），子类按需强转，例如 (TextView) findViewById(id)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}

	@Override
	public void onClick(View v) {
		// Only the title bar's left button is handled here; subclasses handle their own views in
		// their override after calling super.
		if (v == mLeftButton) {
			onLeftButtonClick();
		}
	}

	/**
	 * 标题栏左按钮，默认关闭界面
	 */
	protected void onLeftButtonClick() {
		// Subclasses override this to do something else on back, for example ask with
		// showBackDialog before leaving.
		finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same key onCreate reads back.
		outState.putBoolean("isSelectingPhotoSingle", isSelectingPhotoSingle);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 单选图片：把图库返回的 Uri 换成本地路径，放进 "select_result"
		if (requestCode == REQUEST_SELECT_PHOTO_SINGLE && isSelectingPhotoSingle) {
			// The flag is cleared before the result check, so a cancelled pick also ends the
			// pending state.
			isSelectingPhotoSingle = false;
			if (resultCode == RESULT_OK && data != null && data.getData() != null) {
				// When the Uri cannot be turned into a path, data is left without "select_result"
				// and callers must handle its absence.
				String path = BaseUtils.getUriPath(this, data.getData());
				if (path != null) {
					ArrayList<String> result = new ArrayList<String>();
					result.add(path);
					// The list is added into the same Intent subclasses receive, so they read it
					// after calling super.onActivityResult.
					data.putStringArrayListExtra("select_result", result);
				}
			}
		}
	}

	// ============================== 标题栏 ==============================

	/**
	 * 内容区上边距：标题栏显示时在标题栏下方，隐藏时只留出状态栏，
	 * 调用过 setContentMargins 后用设置的值
	 */
	private void refreshContentMargin() {
		int margin;
		// Any value set by setContentMargins, including 0, wins over the title-based margin; only
		// the starting -1 falls back.
		if (mContentMargin >= 0) {
			margin = mContentMargin;
		} else if (mTitleLayout.getVisibility() == View.VISIBLE) {
			// For example a 50px status bar, a 96px title and a 2px line give a 148px top margin.
			margin = mStatusBarHeight
					+ getResources().getDimensionPixelSize(R.dimen.base_title_height)
					+ mTitleLine.getLayoutParams().height;
		} else {
			margin = mStatusBarHeight;
		}
		// The cast uses the framework FrameLayout imported here, so the content frame's parent has
		// to give it FrameLayout params.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContentFrame
				.getLayoutParams();
		params.topMargin = margin;
		mContentFrame.setLayoutParams(params);
	}

	/**
	 * 设置内容区上边距（px），0 表示内容从窗口顶部开始，铺到标题栏和状态栏下面
	 */
	public void setContentMargins(int margin) {
		mContentMargin = margin;
		refreshContentMargin();
	}

	public void setTitleViewVisibility(boolean isVisible) {
		// The margin is recomputed so the content moves up into the title's space when it is
		// hidden, unless a fixed margin was set.
		mTitleLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		refreshContentMargin();
	}

	public void setTitleViewBackground(int resId) {
		mTitleLayout.setBackgroundResource(resId);
	}

	public void setTitleLineColor(int colorResId) {
		mTitleLine.setBackgroundResource(colorResId);
	}

	public void setTitleTextColor(int colorResId) {
		// colorResId is a resource id, resolved here to the color value.
		mCenterTextView.setTextColor(getResColor(colorResId));
	}

	public void setTitleLeftButtonVisibility(boolean isVisible) {
		mLeftButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 深色标题栏（如图片处理界面）上的左按钮：白色“取消”
	 */
	public void setLeftFilterButton() {
		// Clearing the compound drawables leaves only the text on the button.
		mLeftButton.setCompoundDrawables(null, null, null, null);
		mLeftButton.setText("取消");
		mLeftButton.setTextColor(Color.WHITE);
	}

	public void setCenterTitle(String title) {
		mCenterTextView.setText(title);
	}

	public void setCenterTitle(int resId) {
		mCenterTextView.setText(resId);
	}

	/**
	 * type 为标题样式，目前只有 0（文字标题）；listener 为点击标题的回调，可为 null
	 */
	public void setCenterTitle(byte type, String title, View.OnClickListener listener) {
		// type is not read; only the title and listener are applied.
		mCenterTextView.setText(title);
		mCenterTextView.setOnClickListener(listener);
	}

	public void setCenterTitle(byte type, int resId, View.OnClickListener listener) {
		setCenterTitle(type, getString(resId), listener);
	}

	public TextView getCenterTextView() {
		return mCenterTextView;
	}

	public Button getLeftButton() {
		return mLeftButton;
	}

	/**
	 * getButtonLeftTitle and getLeftTextView return the same mLeftButton as getLeftButton.
	 */
	public Button getButtonLeftTitle() {
		return mLeftButton;
	}

	public TextView getLeftTextView() {
		return mLeftButton;
	}

	public TextView getRightTextView() {
		return mRight_tv;
	}

	public Button getRight_1Button() {
		return mRight_1Button;
	}

	public Button getRightButtontwo() {
		return mRightButtonTWO;
	}

	public ImageView getRightImageBtn() {
		return mRightImageBtn;
	}

	public ImageView getRightImageBtnMesage() {
		return mRightImageBtnMesage;
	}

	// ============================== 提示框 ==============================

	/**
	 * 界面嵌在 MainActivity 的标签页里时，对话框要挂在外层界面上
	 */
	private Context getDialogContext(Context context) {
		if (context instanceof Activity && ((Activity) context).getParent() != null) {
			return ((Activity) context).getParent();
		}
		return context;
	}

	private Dialog createDialog(Context context, View view, boolean cancelable,
			boolean canceledOnTouchOutside) {
		// Built on getDialogContext(context), so a tab page's dialog attaches to the host
		// activity's window.
		Dialog dialog = new Dialog(getDialogContext(context));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		// A transparent window background lets the layout's own shape show without the default
		// dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		return dialog;
	}

	private void showDialogWidth(Dialog dialog) {
		// The width is set after show(), once the dialog has its window; for example a 1080px-wide
		// screen gives an 864px dialog.
		dialog.show();
		dialog.getWindow().setLayout(getScreenWidth() * 4 / 5,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 填好 base_dialog 布局：标题、文字或自定义 View、按钮文字。rightText 为 null 时只有左按钮
	 */
	private View buildDialogView(Context context, String title, String message, View contentView,
			String leftText, String rightText) {
		// Inflated without a parent, so the dialog window decides its size through
		// showDialogWidth.
		View view = LayoutInflater.from(context).inflate(R.layout.base_dialog, null);
		TextView tvTitle = (TextView) view.findViewById(R.id.base_dialog_title);
		TextView tvMessage = (TextView) view.findViewById(R.id.base_dialog_message);
		FrameLayout layoutContent = (FrameLayout) view.findViewById(R.id.base_dialog_content);
		TextView btnLeft = (TextView) view.findViewById(R.id.base_dialog_btn_left);
		TextView btnRight = (TextView) view.findViewById(R.id.base_dialog_btn_right);
		// Only parts that are passed are made visible; null ones keep the layout's own visibility.
		if (title != null) {
			tvTitle.setText(title);
			tvTitle.setVisibility(View.VISIBLE);
		}
		if (message != null) {
			tvMessage.setText(message);
			tvMessage.setVisibility(View.VISIBLE);
		}
		if (contentView != null) {
			// 同一个 View 可能反复用于多个提示框
			if (contentView.getParent() != null) {
				((ViewGroup) contentView.getParent()).removeView(contentView);
			}
			layoutContent.addView(contentView);
			layoutContent.setVisibility(View.VISIBLE);
		}
		btnLeft.setText(leftText);
		if (rightText == null) {
			// With rightText null both the right button and its divider are hidden, leaving a
			// one-button dialog.
			btnRight.setVisibility(View.GONE);
			view.findViewById(R.id.base_dialog_btn_divider).setVisibility(View.GONE);
		} else {
			btnRight.setText(rightText);
		}
		return view;
	}

	/**
	 * 一个或两个按钮的提示框（rightText 为 null 时一个按钮）。点击按钮先关闭提示框再回调。
	 */
	private void showBaseDialog(Context context, String title, String message, View contentView,
			String leftText, String rightText, boolean cancelable,
			boolean canceledOnTouchOutside, final OnDialogButtonClickListener listener) {
		// Dismissing first keeps one base dialog on screen and mDialog pointing at the one that is
		// showing.
		dismissDialog();
		View view = buildDialogView(context, title, message, contentView, leftText, rightText);
		final Dialog dialog = createDialog(context, view, cancelable, canceledOnTouchOutside);
		mDialog = dialog;
		// Kept in fields so getDialogLeftBtn and getDialogRightBtn can replace the listeners after
		// this returns.
		mDialogLeftBtn = (TextView) view.findViewById(R.id.base_dialog_btn_left);
		mDialogRightBtn = (TextView) view.findViewById(R.id.base_dialog_btn_right);
		mDialogLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the callback, so a callback may open another dialog
				// without it being closed afterwards; with a null listener the buttons only close.
				dialog.dismiss();
				if (listener != null) {
					listener.OnLeftButtonClick(v);
				}
			}
		});
		mDialogRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.OnRightButtonClick(v);
				}
			}
		});
		showDialogWidth(dialog);
	}

	/**
	 * 一个按钮的提示框，cancelable 为是否可用返回键或点外面关闭
	 */
	public void showDialogOneButton(Context context, String message, String buttonText,
			boolean cancelable, OnDialogButtonClickListener listener) {
		// The same flag controls both the back key and outside taps.
		showBaseDialog(context, null, message, null, buttonText, null, cancelable, cancelable,
				listener);
	}

	/**
	 * 带标题的一个按钮提示框，内容为文字 message 或自定义 view（不用的传 null）
	 */
	public void showDialogOneButton(Context context, String title, String message, View view,
			String buttonText, boolean cancelable, OnDialogButtonClickListener listener) {
		showBaseDialog(context, title, message, view, buttonText, null, cancelable, cancelable,
				listener);
	}

	/**
	 * 只有“确定”按钮的提示
	 */
	public void showDialogOneButtonDefault(Context context, String message, boolean cancelable) {
		showBaseDialog(context, null, message, null, "确定", null, cancelable, cancelable, null);
	}

	/**
	 * 两个按钮的提示框。cancelable：返回键可关闭；canceledOnTouchOutside：点外面可关闭
	 */
	public void showDialogTwoButton(Context context, String message, String leftText,
			String rightText, boolean cancelable, boolean canceledOnTouchOutside,
			OnDialogButtonClickListener listener) {
		showBaseDialog(context, null, message, null, leftText, rightText, cancelable,
				canceledOnTouchOutside, listener);
	}

	public void showDialogTwoButton(Context context, String title, String message,
			String leftText, String rightText, boolean cancelable,
			boolean canceledOnTouchOutside, OnDialogButtonClickListener listener) {
		showBaseDialog(context, title, message, null, leftText, rightText, cancelable,
				canceledOnTouchOutside, listener);
	}

	/**
	 * 内容为自定义 view 的两个按钮提示框。按钮默认只关闭提示框，
	 * 需要别的处理时用 getDialogLeftBtn() / getDialogRightBtn() 另设点击事件
	 */
	public void showDialogTwoButton(Context context, String title, String message, View view,
			String leftText, String rightText, boolean cancelable,
			boolean canceledOnTouchOutside) {
		// Without a listener the buttons only close the dialog until new listeners are set through
		// the getters.
		showBaseDialog(context, title, message, view, leftText, rightText, cancelable,
				canceledOnTouchOutside, null);
	}

	public TextView getDialogLeftBtn() {
		return mDialogLeftBtn;
	}

	public TextView getDialogRightBtn() {
		return mDialogRightBtn;
	}

	/**
	 * 列表选择框，点击某项回调 listener（由调用方关闭，见 dismissDialog）
	 */
	public void showDialogListView(Context context, String[] items, boolean cancelable,
			AdapterView.OnItemClickListener listener) {
		dismissDialog();
		ListView listView = new ListView(context);
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, items));
		// The list dialog stays open after a tap; the listener closes it with dismissDialog.
		listView.setOnItemClickListener(listener);
		mDialog = createDialog(context, listView, cancelable, cancelable);
		showDialogWidth(mDialog);
	}

	/**
	 * 关闭 showDialogOneButton / showDialogTwoButton / showDialogListView 的提示框
	 */
	public void dismissDialog() {
		// Does nothing when no dialog is showing.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * 确认框（“取消”“确定”），按钮默认只关闭确认框，
	 * 用 getButtonLeftCancel() / getButtonRightOK() 设置点击事件
	 */
	public void showAlertDialog(String title, String message) {
		showAlertDialog(title, message, "取消", "确定");
	}

	public void showAlertDialog(String title, String message, String leftText, String rightText) {
		dismissAlertDialog();
		View view = buildDialogView(this, title, message, null, leftText, rightText);
		mAlertDialog = createDialog(this, view, true, true);
		mButtonLeftCancel = (TextView) view.findViewById(R.id.base_dialog_btn_left);
		mButtonRightOK = (TextView) view.findViewById(R.id.base_dialog_btn_right);
		// Both buttons start with this dismiss listener; a listener set through the getters
		// replaces it, so the replacement has to close the dialog itself.
		View.OnClickListener dismissListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAlertDialog();
			}
		};
		mButtonLeftCancel.setOnClickListener(dismissListener);
		mButtonRightOK.setOnClickListener(dismissListener);
		showDialogWidth(mAlertDialog);
	}

	public TextView getButtonLeftCancel() {
		return mButtonLeftCancel;
	}

	public TextView getButtonRightOK() {
		return mButtonRightOK;
	}

	public void dismissAlertDialog() {
		if (mAlertDialog != null && mAlertDialog.isShowing()) {
			mAlertDialog.dismiss();
		}
	}

	/**
	 * 放弃编辑确认，确定后关闭 activity
	 */
	public void showBackDialog(Activity activity) {
		showBackDialog(activity, "确定放弃本次编辑？", "取消", "确定");
	}

	public void showBackDialog(final Activity activity, String message, String leftText,
			String rightText) {
		showDialogTwoButton(activity, message, leftText, rightText, true, true,
				new OnDialogButtonClickListener() {
					@Override
					public void OnLeftButtonClick(View v) {
					}

					@Override
					public void OnCenterButtonClick(View v) {
					}

					@Override
					public void OnRightButtonClick(View v) {
						// Finishes the activity passed in, which may differ from this one.
						activity.finish();
					}
				});
	}

	// ============================== 加载框 ==============================

	public void showProgressDialog() {
		showProgressDialog("加载中...", true);
	}

	public void showProgressDialog(String message) {
		showProgressDialog(message, true);
	}

	public void showProgressDialog(boolean cancelable) {
		showProgressDialog("加载中...", cancelable);
	}

	/**
	 * 已在显示时只更新文字（例如上传进度）
	 */
	public void showProgressDialog(String message, boolean cancelable) {
		// Nothing is shown while the activity is finishing.
		if (isFinishing()) {
			return;
		}
		// A new dialog is made only when none is showing; otherwise the existing one just gets the
		// new text and cancelable flag.
		if (mProgressDialog == null || !mProgressDialog.isShowing()) {
			View view = LayoutInflater.from(this).inflate(R.layout.base_dialog_progress, null);
			// Outside taps never cancel it; the back key follows cancelable.
			mProgressDialog = createDialog(this, view, cancelable, false);
			// A dim amount of 0 leaves the screen behind at full brightness.
			mProgressDialog.getWindow().setDimAmount(0f);
			mProgressDialog.show();
		}
		mProgressDialog.setCancelable(cancelable);
		TextView tvMessage = (TextView) mProgressDialog.findViewById(R.id.base_progress_message);
		tvMessage.setText(message);
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	// ============================== 弹出窗口 ==============================

	/**
	 * 建一个铺满宽度的弹出窗口，点外面或返回键关闭，关闭时去掉半透明背景。
	 * isAnimation 为 true 时用 popupWindowAnimation 动画。显示用 showPopWindow 或 PopupWindow 本身的方法
	 */
	public PopupWindow buildPopWindow(View view, boolean isAnimation) {
		// The focusable flag lets back presses and outside taps reach the popup.
		PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pop.setOutsideTouchable(true);
		if (isAnimation) {
			pop.setAnimationStyle(R.style.popupWindowAnimation);
		}
		// The overlay is hidden on every dismissal, however it happened; callers show it
		// themselves with showBGTran50.
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				dismissBGTran50();
			}
		});
		// The field is replaced, so an older popup that is still showing is no longer reached by
		// dismissPopWindow.
		mPopWindow = pop;
		return pop;
	}

	/**
	 * 在 parent 上显示最近一次 buildPopWindow 建的窗口
	 */
	public void showPopWindow(View parent, int gravity, int x, int y) {
		if (mPopWindow != null) {
			mPopWindow.showAtLocation(parent, gravity, x, y);
		}
	}

	public void dismissPopWindow() {
		if (mPopWindow != null && mPopWindow.isShowing()) {
			mPopWindow.dismiss();
		}
	}

	/**
	 * 显示窗口上的半透明黑色背景（弹出窗口打开时）
	 */
	public void showBGTran50() {
		mBGTran50.setVisibility(View.VISIBLE);
	}

	public void dismissBGTran50() {
		mBGTran50.setVisibility(View.GONE);
	}

	// ============================== 键盘 ==============================

	/**
	 * 进入界面时是否弹出键盘，在 super.onCreate 之前调用
	 */
	public void setKeyboard(boolean isShow) {
		getWindow().setSoftInputMode(isShow ? WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
				: WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	private InputMethodManager getInputMethodManager() {
		return (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public void showKeyboard(EditText editText) {
		editText.requestFocus();
		getInputMethodManager().showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	public void dismissKeyboard(EditText editText) {
		getInputMethodManager().hideSoftInputFromWindow(editText.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 收起当前焦点处弹出的键盘
	 */
	public void dismissKeyboard() {
		View view = getCurrentFocus();
		if (view != null) {
			getInputMethodManager().hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 不论键盘是怎样弹出的都收起
	 */
	public void dismissKeyboardMust(View view) {
		// Flag 0 hides the keyboard even when it was forced open, unlike HIDE_NOT_ALWAYS above.
		getInputMethodManager().hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	// ============================== 无数据提示 ==============================

	/**
	 * 内容区中间显示无数据图片
	 */
	public void showNoDataAlert(int resId) {
		mNoDataImg.setImageResource(resId);
		mNoDataImg.setVisibility(View.VISIBLE);
		mNoDataLayout.setPadding(0, 0, 0, 0);
		((LinearLayout) mNoDataLayout).setGravity(Gravity.CENTER);
		mNoDataLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 内容区靠上显示无数据图片（内容区上部还有其它内容时）
	 */
	public void showNoDataAlert2(int resId) {
		mNoDataImg.setImageResource(resId);
		mNoDataImg.setVisibility(View.VISIBLE);
		// For example a 1920px-tall screen gives a 480px top padding.
		mNoDataLayout.setPadding(0, getScreenHeight() / 4, 0, 0);
		((LinearLayout) mNoDataLayout).setGravity(Gravity.CENTER_HORIZONTAL);
		mNoDataLayout.setVisibility(View.VISIBLE);
	}

	public void dismissNoDataAlert() {
		mNoDataImg.setVisibility(View.GONE);
		// Image and text share one layout, which is hidden only when both are gone.
		if (mNoDataTv.getVisibility() != View.VISIBLE) {
			mNoDataLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 无数据提示文字（显示在无数据图片下方）
	 */
	public void showNoDataTv(String text) {
		mNoDataTv.setText(text);
		mNoDataTv.setVisibility(View.VISIBLE);
		mNoDataLayout.setVisibility(View.VISIBLE);
	}

	public void dismissNoDataTv() {
		mNoDataTv.setVisibility(View.GONE);
		if (mNoDataImg.getVisibility() != View.VISIBLE) {
			mNoDataLayout.setVisibility(View.GONE);
		}
	}

	// ============================== 跳转 ==============================

	/**
	 * 查看一张图片
	 */
	public void doViewPhoto(String url) {
		List<String> urls = new ArrayList<String>();
		urls.add(url);
		doViewPhoto(urls, url);
	}

	/**
	 * 查看一组图片（视频地址不算在内），从 url 那张开始
	 */
	public void doViewPhoto(List<String> urls, String url) {
		List<String> photos = new ArrayList<String>();
		int position = 0;
		for (String str : urls) {
			// Addresses containing "/video/" are skipped and position counts only kept ones: [a,
			// x/video/1, b] with url b gives [a, b] and position 1. A url not found starts at 0;
			// with duplicates the last match wins.
			if (!str.contains("/video/")) {
				if (str.equals(url)) {
					position = photos.size();
				}
				photos.add(str);
			}
		}
		startPhotoScale(photos.toArray(new String[photos.size()]), position);
	}

	/**
	 * 查看一组图片，从第 position 张开始
	 */
	public void doViewPhoto(List<String> urls, int position) {
		startPhotoScale(urls.toArray(new String[urls.size()]), position);
	}

	private void startPhotoScale(String[] imgUrls, int position) {
		Intent intent = new Intent(this, PhotoScaleActivity.class);
		intent.putExtra("imgUrls", imgUrls);
		intent.putExtra("position", position);
		startActivity(intent);
	}

	/**
	 * 用系统中能播放视频的应用播放
	 */
	public void doViewVideo(String url) {
		// When no app can play the video, ActivityNotFoundException is caught and a toast shown.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(url), "video/*");
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			showToast("请安装可以播放视频的软件！");
		}
	}

	/**
	 * 从图库选一张图片，结果在 onActivityResult(1, ...) 中以 "select_result"（只有一个路径）返回
	 */
	public void doSelectPhotoSingle() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		try {
			// Set before starting and reset if the start fails, so onActivityResult only converts
			// results of picks that really started.
			isSelectingPhotoSingle = true;
			startActivityForResult(intent, REQUEST_SELECT_PHOTO_SINGLE);
		} catch (ActivityNotFoundException e) {
			isSelectingPhotoSingle = false;
			showToast("图库中找不到照片");
		}
	}

	/**
	 * 发布话题，发布成功后在 onActivityResult(8, RESULT_OK, ...) 中返回新话题
	 */
	public void doTopicPublish() {
		Intent intent = new Intent(this, TopicPublishActivity.class);
		startActivityForResult(intent, REQUEST_TOPIC_PUBLISH);
	}

	/**
	 * 选择附近的位置，address 为默认位置（可为 null）。
	 * 结果在 onActivityResult(7, RESULT_OK, ...) 中返回
	 */
	public void doLocation(Address address) {
		Intent intent = new Intent(this, LocationActivity.class);
		if (address != null) {
			Bundle bundle = new Bundle();
			// The address goes as fastjson JSON text under "data" inside "bundle"; with a null
			// address no "bundle" extra is sent.
			bundle.putString("data", JSON.toJSONString(address));
			intent.putExtra("bundle", bundle);
		}
		startActivityForResult(intent, REQUEST_LOCATION);
	}

	/**
	 * 首页框架 MainActivity（本界面是它的标签页时为外层界面）
	 */
	public MainActivity getMainHostActivity() {
		if (getParent() instanceof MainActivity) {
			return (MainActivity) getParent();
		}
		// Outside a tab host this falls back to the static MainActivity.instance, which can be
		// null.
		return MainActivity.instance;
	}

	// ============================== 开店等流程的界面登记 ==============================

	public void addActivity(Activity activity) {
		// Duplicates are ignored; the list is static, so an entry stays until removeActivity takes
		// it out.
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	// ============================== 其它 ==============================

	public CaipiaoService getService() {
		return ((LotteryApplication) getApplication()).getCaipiaoService();
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	public String getResString(int resId) {
		return getString(resId);
	}

	public String getResString(int resId, Object... formatArgs) {
		return getString(resId, formatArgs);
	}

	public int getResColor(int resId) {
		return getResources().getColor(resId);
	}

	public Drawable getResDrawable(int resId) {
		return getResources().getDrawable(resId);
	}

	public int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}

	public ImageLoader getBaseImageLoader() {
		return ImageLoader.getInstance();
	}

	public DisplayImageOptions getDisplayImageOptions() {
		// A new options object on each call; RGB_565 stores 2 bytes per pixel instead of the 4 of
		// ARGB_8888.
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * 选中的是第几个按钮，没有选中时为 -1
	 */
	public int getCheckedButtonIndex(RadioGroup radioGroup) {
		// Only direct children are compared by id, so -1 also comes back when nothing is checked.
		int checkedId = radioGroup.getCheckedRadioButtonId();
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			if (radioGroup.getChildAt(i).getId() == checkedId) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 用分号连接，例如 ["a", "b"] 变为 "a;b"（与资料页显示兴趣、品牌特点的格式相同）
	 */
	public String getChangeListToString(List<String> list) {
		// An empty list gives an empty string.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				sb.append(";");
			}
			sb.append(list.get(i));
		}
		return sb.toString();
	}

	/**
	 * 用逗号连接，例如 [4, 9] 变为 "4,9"
	 */
	public static String getIntListToString(List<Integer> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append(list.get(i));
		}
		return sb.toString();
	}

	/**
	 * 是否装了微信
	 */
	public boolean isWXAppInstalledAndSupported() {
		try {
			// Only checks that the package com.tencent.mm exists; flags 0 ask for no extra
			// details.
			getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
