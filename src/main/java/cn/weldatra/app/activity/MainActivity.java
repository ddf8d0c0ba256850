/*
 * Runs the app's main screen: a TabHost with five embedded activities, switched by a row of five
 * radio buttons that BottomMenu manages in place of the stock tab indicators. onCreate fixes the
 * order: read any stored loading target, build the tab intents (initIntent), add the tabs
 * (setupIntent), build the bottom menu (initView), then show the first-run guide overlay and call
 * doJump, which may open another screen named by the launch intent. Choosing a bottom item ends in
 * setSelectedTab, which either switches tab or, for item 2, starts the become-server flow. The
 * static instance field lets other code reach the live activity.
 */
package cn.weldatra.app.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.mine.ActivityBianjifuwu;
import cn.weldatra.app.activity.mine.ActivityStoreManage;
import cn.weldatra.app.activity.mine.LoginActivity;
import cn.weldatra.app.app.Constants;
import cn.weldatra.app.app.LotteryApplication;
import cn.weldatra.app.bitmapcache.Utils;
import cn.weldatra.app.chat.activity.ActivityChatList;
import cn.weldatra.app.event.EventBusUtils;
import cn.weldatra.app.model.AdContent;
import cn.weldatra.app.model.Target;
import cn.weldatra.app.model.user.ServiceType;
import cn.weldatra.app.util.PreferencesSaver;
import cn.weldatra.app.util.SizeUtils;
import cn.weldatra.app.util.SystemBarTintManager;

import com.alibaba.fastjson.JSON;
import com.hang360.qpp.im.IMHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zentarex.common.pal.internal.PalLog;

import java.util.ArrayList;

public class MainActivity extends CustomTabActivity implements OnClickListener {

	public static final String TAG = "MainActivity";


	public static final String ACTION_ADD_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
	private TabHost mTabHost;

	private LinearLayout bottom_Menu_ll;

	private Dialog mDialog;

	private View[] rightMenuItem = new View[5];

	public static final String TAG_MYLOTTERY = "tag_mylottery";

	private SystemBarTintManager mTintManager;

	private Context context;

	public static final int type_jump_chat = 1;
	public static final int type_jump_store = 2;
	public static final int type_jump_shouye = 3;
	public static final int type_jump_mine = 4;
	public static final int type_jump_target = 5;

	private int type;
	private Intent mMyLotteryIntent;

	// ===============================定义菜单项类型=================================
	// 首页
	public static final int MENU_ITEM_HP = 0;
	// 开奖
	public static final int MENU_ITEM_KJ = 1;
	// 合买
	public static final int MENU_ITEM_HM = 2;
	// 过关
	public static final int MENU_ITEM_GG = 3;
	// 我的
	public static final int MENU_ITEM_MINE = 4;

	private Intent mKJHallIntent;

	private Intent mHPHallIntent;

	private Intent mHMHallIntent;

	private Intent mGGHallIntent;

	@InjectView(R.id.home_page_layout)
	public FrameLayout home_page_layout;
	@InjectView(R.id.main_activity_guide_img)
	public ImageView main_activity_guide_img;

	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	public static Activity getInstance() {
		return instance;
	}

	/**
	 * Assigned in onCreate to the most recently created activity; getInstance and
	 * updateLeftMenuGcdt read it, so both need onCreate to have run first.
	 */
	public static MainActivity instance;
	/**
	 * 首页
	 */
	private final String TAG_HPHALL = "tag_home_page";
	/**
	 * 开奖
	 */
	private final String TAG_KJHALL = "tag_kjhall";
	/**
	 * 合买
	 */
	private final String TAG_HMHALL = "tag_hmhall";
	/**
	 * 过关
	 */
	private final String TAG_GGHALL = "tag_guoguan";

	private static boolean isNeedUpdate = true;

	/**
	 * Set to the last index chosen in setChooseTogBtn; in this class it is read only for logging
	 * in setSelectedTab.
	 */
	private int tempIndex;

	private Target target;

	/**
	 * ids and imgIds pair up by position: entry i gives a radio button and its icon, and
	 * initTogBtns turns i into that button's id, which is also its tab index.
	 */
	private int[] ids = { R.id.rb_home, R.id.rb_order, R.id.rb_publish, R.id.rb_discover, R.id.rb_navigation_4 };
	private int[] imgIds = { R.drawable.tab_home_page, R.drawable.tab_hall, R.drawable.tab_hall,
			R.drawable.tab_award, R.drawable.tab_tools };

	private int screenHeight;
	private BottomMenu bottomMenu;
	private int width_tab;

	int curIndex = 0;
	int preIndex = 0;

	private static OnClickListener rightImgListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			doRightMenuAction();
		}
	};

	public static void doRightMenuAction() {
	}

	private ImageView guide_image_iv;
	/**
	 * Stays -1 until the guide overlay is tapped, after which doJump treats the jump as
	 * type_jump_store.
	 */
	private int pageIndex = -1;

	/**
	 * 底部工具栏按钮的触摸事件
	 */
	public OnTouchListener onTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// Consumes every event by returning true. Press tints the background, release or
			// cancel removes the tint, and only release goes on to onClick, which acts on the ok
			// and cancel ids alone.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				changeLight(view, true);
				break;
			case MotionEvent.ACTION_UP:
				changeLight(view, false);
				onClick(view);
				break;
			case MotionEvent.ACTION_CANCEL:
				changeLight(view, false);
				// 当手指移动到lay的区域外之后，图片恢复原状

				break;
			}
			return true;
		}

	};
	private TextView[] tvMenuLeftKjdt = new TextView[4];

	private ArrayList<RadioButton> menuItems;

	// 点击“我的”时的处理
	private OnClickListener mTagListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			doClick();
		}
	};

	/**
	 * 按下时给背景加滤色，松开时恢复
	 * 
	 * @param view
	 * @param isPressed
	 */
	public void changeLight(View view, boolean isPressed) {
		if (isPressed) {
			// The view must have a background Drawable; the fixed colour is applied in MULTIPLY
			// mode, so the background is darkened, and passing null below removes the filter.
			view.getBackground().setColorFilter(0xff959183, PorterDuff.Mode.MULTIPLY);
		} else {
			view.getBackground().setColorFilter(null);
		}
		view.invalidate();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this has to precede
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		EventBusUtils.register(this);
		// Must follow setContentView so both annotated views can be found; a missing one makes the
		// generated injector throw.
		ButterKnife.inject(this);
		// For example, a 1080 px wide screen gives adWidth 1080, adHeight 360 and width_tab 270.
		int width = getResources().getDisplayMetrics().widthPixels;
		int adHeight = width / 3;
		Constants.adWidth = width;
		Constants.adHeight = adHeight;
		width_tab = width / 4;
		// Must run before initIntent, which may attach target to the home tab's intent; with no
		// stored data target stays null.
		final String data = PreferencesSaver.getStringAttr(this, "loadingTarget");
		if (data != null) {
			Log.e("test", "data=" + data);
			final AdContent adContent = JSON.parseObject(data, AdContent.class);
			target = adContent.getTarget();
		}
		// initIntent must come before setupIntent, which hands its intents to the tabs; initView
		// then builds the bottom menu that setCurrentMenuItem and onResume depend on.
		initIntent();
		setupIntent();
		initView();
		LocalActivityMgr.getInstance().pushActivity(this);
		// context has to be set before doJump runs at the end of onCreate, since every jump starts
		// its activity through it.
		context = this;
		instance = this;

		// 设置颜色
		if (BaseActivity.isTitleTran) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				setTranslucentStatus(true);
			}
			// mTintManager is created only in this branch; setTitleColor checks the same flag
			// before using it.
			mTintManager = new SystemBarTintManager(this);
			mTintManager.setStatusBarTintEnabled(true);
			mTintManager.setStatusBarTintResource(R.color.transparent);
		}

		// 加载图片时选项
		mImageLoader = ImageLoader.getInstance();
		// Images are cached in memory and on disk, follow EXIF orientation and decode as RGB_565,
		// which uses 2 bytes per pixel instead of 4.
		mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		mImageLoader.displayImage("drawable://" + R.drawable.main_guide_shop, main_activity_guide_img, mOptions);

		// On the first launch the flag is false, so the overlay shows and the flag is stored as
		// true; every later launch hides it at once.
		boolean isShowGuide = PreferencesSaver.getBooleanAttr(this, "shared_home_new_guide");
		if (isShowGuide) {
			home_page_layout.setVisibility(View.GONE);
		} else {
			home_page_layout.setVisibility(View.VISIBLE);
			PreferencesSaver.setBooleanAttr(this, "shared_home_new_guide", true);
		}
		home_page_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				home_page_layout.setVisibility(View.GONE);
				// Forces doJump to treat this as type_jump_store and open store management; without
				// a login, the login screen is opened with is_shouye instead.
				pageIndex = type_jump_store;
				if (ActivityUserInfo.isLogin) {
					doJump();
				} else {
					Intent intent = new Intent(MainActivity.this, LoginActivity.class);
					intent.putExtra("is_shouye", true);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		});
		// pageIndex is still -1 here, so this call follows the launch intent's type_jump extra.
		doJump();
	}

	private void doJump() {
		int typeJump = -1;
		// A pageIndex of type_jump_store overrides the launch extra; a type_jump value other than
		// the four type_jump_* cases below opens nothing.
		if (pageIndex == type_jump_store) {
			typeJump = pageIndex;
		} else {
			typeJump = getIntent().getIntExtra("type_jump", -1);
		}
		Log.e("test", "typeJump=" + typeJump);
		// For example, a launch extra type_jump=1 opens the chat list; CLEAR_TOP reuses an
		// existing instance of the target and clears the activities above it.
		switch (typeJump) {
		case type_jump_chat:
			Intent i = new Intent(context, ActivityChatList.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
			break;
		case type_jump_store:
			Intent i1 = new Intent(context, ActivityStoreManage.class);
			i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i1);
			break;
		case type_jump_shouye:
			Intent i2 = new Intent(context, Shouye2.class);
			i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i2);
			break;
		case type_jump_mine:
			Intent i3 = new Intent(context, ActivityUserInfo.class);
			i3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i3);
			break;
		}
	}

	@Override
	public void setTitleColor(int color) {
		// color is treated as a resource id, not a colour value, because it goes to
		// setStatusBarTintResource.
		if (BaseActivity.isTitleTran) {
			mTintManager.setStatusBarTintResource(color);
		}
	}

	/**
	 * 这个方法适用于 4.4及以上系统
	 * 
	 * @param on
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// Sets or clears only the translucent-status bit and keeps the other window flags.
		if (on) {
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		} else {
			winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		}
		win.setAttributes(winParams);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only type 1 acts, selecting the KJ item through the bottom menu, and this runs again on
		// every resume.
		type = getIntent().getIntExtra("type", -1);
		Log.i("type", "" + type);
		switch (type) {
		case 1:
			setCurrentMenuItem(MENU_ITEM_KJ);
			break;
		}

	}

	public static void updateLeftMenuGcdt(String[] caipiaoName) {

		// Copies only as many names as both arrays hold: six names fill four views, two names fill
		// two.
		int lengthMin = Math.min(instance.tvMenuLeftKjdt.length, caipiaoName.length);
		for (int i = 0; i < lengthMin; i++) {
			instance.tvMenuLeftKjdt[i].setText(caipiaoName[i]);
		}
	}

	private void reSizeRightMenuHeight(int screenHeight) {
		// Applies when the height changed and did not shrink by more than 288 px. From 1920 to
		// 1700 (a drop of 220) each item gets height 340; from 1920 to 1500 (a drop of 420)
		// nothing changes. A growing height always applies.
		if (this.screenHeight != screenHeight && this.screenHeight - screenHeight <= 288) {
			this.screenHeight = screenHeight;
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.height = screenHeight / 5;
			for (int i = 0; i < rightMenuItem.length; i++) {
				rightMenuItem[i].setLayoutParams(lp);
			}
		}
	}

	private void initView() {
		// guide_image_iv is looked up only when guideConfig is false, and showGuiderImage and
		// dismissGuiderImage rely on that lookup; any touch hides the image.
		boolean hasGuided = PreferencesSaver.getBooleanAttr(this, "guideConfig");
		if (!hasGuided) {
			guide_image_iv = (ImageView) findViewById(R.id.guide_image_iv);
			showGuiderImage();
			guide_image_iv.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					dismissGuiderImage();
					return true;
				}
			});
		}
		/* 底部按钮区 */
		bottom_Menu_ll = (LinearLayout) findViewById(R.id.bottom_menu);
		bottomMenu = new BottomMenu(bottom_Menu_ll);
		bottomMenu.show();

	}

	public void showHemaidating() {

		// BottomMenu picks the button by its child position in the panel, not through menuItems.
		bottomMenu.showHemaidating(2);

	}

	public static void initRightButton(BaseActivity baseActivity) {

	}

	public void showGoucaijilu() {

		bottomMenu.showHemaidating(4);

	}

	/**
	 * 初始化Intent
	 */
	private void initIntent() {
		// The KJ tab receives a ServiceType with id "1" and an empty name; the home tab gets
		// target only when the launch intent sets isTarget.
		mHPHallIntent = new Intent(this, Shouye2.class);
		mKJHallIntent = new Intent(this, ActivityServiceListCate.class);
		ServiceType temp = new ServiceType();
		temp.setId("1");
		temp.setName("");
		mKJHallIntent.putExtra("ServiceType", temp);

		boolean isTarget = getIntent().getBooleanExtra("isTarget", false);
		if (isTarget) {
			mHPHallIntent.putExtra("target", target);
		}

		mGGHallIntent = new Intent(this, ActivityStoreManage.class);
		mGGHallIntent.putExtra("isHideTitle", true);
		mMyLotteryIntent = new Intent(this, ActivityUserInfo.class);
	}

	private int getIndexByTagId(String tag) {
		// An unknown tag maps to MENU_ITEM_HP (0); a null tag throws NullPointerException.
		int index = MENU_ITEM_HP;
		if (tag.equals(TAG_HPHALL)) {
			index = MENU_ITEM_HP;
		} else if (tag.equals(TAG_KJHALL)) {
			index = MENU_ITEM_KJ;
		} else if (tag.equals(TAG_HMHALL)) {
			index = MENU_ITEM_HM;
		} else if (tag.equals(TAG_GGHALL)) {
			index = MENU_ITEM_GG;
		} else if (tag.equals(TAG_MYLOTTERY)) {
			index = MENU_ITEM_MINE;
		}
		return index;
	}

	private TranslateAnimation getAnimation(int preIndex, int curIndex) {
		// Slides horizontally by whole tab widths: with width_tab 270, moving from tab 1 to tab 3
		// goes from x=270 to x=810 over 300 ms.
		TranslateAnimation t = new TranslateAnimation(width_tab * preIndex, width_tab * curIndex, 0, 0);
		t.setDuration(300);
		t.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		return t;
	}

	private boolean hasMeasured = false;

	/**
	 * 在首次绘制前标记tabHost已测量
	 * 
	 * @param v
	 */
	private void calTabHostSize(View v) {
		ViewTreeObserver vto = v.getViewTreeObserver();
		vto.addOnPreDrawListener(new OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// The listener stays registered after the first pass; returning true lets every
				// draw go ahead.
				if (!hasMeasured) {
					hasMeasured = true;
				}
				return true;
			}
		});
	}

	/**
	 * 初始化界面
	 */
	private void setupIntent() {
		mTabHost = getTabHost();

		mTabHost.addTab(buildTabSpec(TAG_HPHALL, R.string.home_page, R.drawable.tab_home_page, mHPHallIntent));
		mTabHost.addTab(buildTabSpec(TAG_KJHALL, R.string.kj_hall, R.drawable.tab_award, mKJHallIntent));
		mTabHost.addTab(buildTabSpec(TAG_HMHALL, R.string.hm_hall, R.drawable.tab_hall, mHMHallIntent));
		mTabHost.addTab(buildTabSpec(TAG_GGHALL, R.string.gg_hall, R.drawable.tab_tools, mGGHallIntent));
		mTabHost.addTab(buildTabSpec(TAG_MYLOTTERY, R.string.personal, R.drawable.tab_center, mMyLotteryIntent));

		// Starts at 1, so the first tab keeps its default padding and background.
		for (int i = 1; i < mTabHost.getTabWidget().getChildCount(); i++) {
			// 设置tab没有分割线的方法
			mTabHost.getTabWidget().getChildAt(i).setPadding(0, 2, 0, 0);
			mTabHost.getTabWidget().getChildAt(i).setBackgroundDrawable(null);
		}

		calTabHostSize(mTabHost.getTabWidget());

	}

	private void dismissPopwindow(String tag) {

		if ("tag_home_page".equals(tag)) {
		} else {
		}
	}

	/**
	 * 销毁某一个tabspec
	 * 
	 * @param id
	 *            标签id
	 */
	public void destoryItem(String id) {
		LocalActivityManager lam = getLocalActivityManager();
		// Destroys the embedded activity for that tab tag and returns its window, which is only
		// logged.
		Window win = lam.destroyActivity(id, true);
		PalLog.d(TAG, "win " + win);
	}

	/**
	 * 初始化TabSpec
	 * 
	 * @param tag
	 * @param resLabel
	 * @param resIcon
	 * @param content
	 * @return
	 */
	private TabSpec buildTabSpec(String tag, int resLabel, int resIcon, final Intent content) {
		// The indicator carries only the icon; resLabel is not passed to it.
		return mTabHost.newTabSpec(tag).setIndicator(null, getResources().getDrawable(resIcon)).setContent(content);
	}

	public static void refreshView() {
		if (ActivityUserInfo.isFwz) {
		} else {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the EventBusUtils.register call in onCreate.
		EventBusUtils.unregister(this);
		PalLog.d(TAG, this + "onDestroy");
	}

	private boolean isExit;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = true;
		PalLog.d("MainTabActivity", "---------onKeyDown--------");
		// Consumes the back key-down itself. A first press shows a toast and arms isExit; a second
		// press while it is armed calls onBackPressed, disconnects IM and finishes.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (isExit) {
				super.onBackPressed();
				IMHelper.doDisConnect();
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "再按一次退出", Toast.LENGTH_SHORT).show();
				isExit = true;
				// Disarms isExit after 2000 ms, so the two presses must fall within two seconds of
				// each other.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						isExit = false;
					}
				}, 2000);
			}
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	/**
	 * 退出应用
	 */
	protected void createExitDialog() {
		// Both buttons route to this activity's onClick: ok calls exit and cancel dismisses the
		// dialog.
		View dialogView = LayoutInflater.from(this).inflate(R.layout.popup_exit, null);
		View buttonQueding = dialogView.findViewById(R.id.ok);
		buttonQueding.setOnClickListener(this);
		View buttonQuxiao = dialogView.findViewById(R.id.cancel);
		buttonQuxiao.setOnClickListener(this);
		mDialog = new Dialog(this);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(dialogView);
		mDialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
		mDialog.show();
	}

	/**
	 * 消失的对话框
	 */
	private void dismissChooseDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * 退出
	 */
	private void exit() {
		// Clears the stored activity stack and finishes, then System.exit(0) ends the whole
		// process.
		LocalActivityMgr.getInstance().clearActivity();
		this.finish();
		System.exit(0);
	}

	/**
	 * 已登录时切到“我的”，否则回到首页并去登录
	 */
	public void doClick() {
		// When logged in, the tab switches directly and the bottom menu's checked item is left as
		// it was; otherwise the home item is selected and login opens with fromTag.
		if (((LotteryApplication) getApplication()).getHasLogin()) {
			mTabHost.setCurrentTab(MENU_ITEM_MINE);
		} else {
			setCurrentMenuItem(MENU_ITEM_HP);
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("fromTag", "mine_item_click");
			startActivity(intent);
		}

	}

	/**
	 * 根据下标选择标签
	 * 
	 * @param index
	 */
	private void setSelectedTab(int index) {

		// The stored phone is read on every call but is used only for index 2, which starts the
		// become-server flow and leaves the current tab unchanged.
		String phone = PreferencesSaver.getStringAttr(this, "last_login_mblno");

		if (index == 2) {
			// 成为服务者
			doBecomeServer(phone);
		} else if (index == 1) {

			mTabHost.setCurrentTab(index);
		} else {
			mTabHost.setCurrentTab(index);

		}

		Log.e("tempIndex", tempIndex + "");
		Log.e("index", index + "");
	}

	/**
	 * 判断成为服务
	 */
	public void doBecommeServer() {
		String phone = PreferencesSaver.getStringAttr(this, "last_login_mblno");
		doBecomeServer(phone);
	}

	private void doBecomeServer(String phone) {
		if (ActivityUserInfo.checkLogin(this)) {
			// A missing phone (empty, the text "null", or null) leads to the bind-phone screen
			// first; otherwise isFwz chooses between editing a service and applying to become one.
			if ("".equals(phone) || "null".equals(phone) || phone == null) {
				Intent intent1 = new Intent(this, ActivityBoundPhoneNumber.class);
				startActivity(intent1);
			} else {
				if (ActivityUserInfo.isFwz) {
					// 编辑服务
					Intent intent = new Intent(this, ActivityBianjifuwu.class);
					startActivity(intent);

				} else {
					// 申请成为服务者
					Intent intent = new Intent(this, ApplyServiceActivity.class);
					startActivity(intent);
				}
			}
		}
	}

	public void showStatusDenglu() {

	}

	public void setCurrentMenuItem(int index) {

		// Goes through setChecked, so it triggers onCheckedChanged and setSelectedTab; checking an
		// item that is already checked causes no listener call.
		bottomMenu.setItemSelect(index);
	}

	public void showBottomMenu() {
		if (bottomMenu != null) {

			bottomMenu.show();
		}
	}

	public void dismissBottomMenu() {
		if (bottomMenu != null) {

			bottomMenu.dismiss();
		}
	}

	public void showGuiderImage() {
		guide_image_iv.setVisibility(View.VISIBLE);
	}

	public void dismissGuiderImage() {
		guide_image_iv.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			exit();
			break;
		case R.id.cancel:
			dismissChooseDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * toggle RightGcdt
	 */
	private void toggleRightGcdt() {
		Utils.animUpDown(llRightGcdt);
	}

	/**
	 * 登录相关
	 */

	private LinearLayout llRightGcdt;

	private void toggleLogin() {
		// Login state here comes from Yonghuzhongxin, while doClick and checkToLogin use
		// LotteryApplication.getHasLogin.
		if (Yonghuzhongxin.checkLogin(this)) {
			new AlertDialog.Builder(this)
					.setMessage("确定退出登录状态？")
					.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							logout();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).create().show();

		} else {
		}
	}

	/**
	 * logout the user
	 */
	private void logout() {
		// Also stores autologin as false so that the preference no longer holds a true value.
		Yonghuzhongxin.setLogin(false);
		Toast.makeText(context, "您已退出登录状态！", Toast.LENGTH_LONG).show();
		PreferencesSaver.setBooleanAttr(this, "autologin", false);
	}

	/**
	 * 看是否需要登录
	 * 
	 * @return
	 */
	public boolean checkToLogin() {
		boolean flag = true;
		// Returns false after starting the login screen, so callers should stop their action on
		// false.
		if (!((LotteryApplication) getApplication()).getHasLogin()) {
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			flag = false;
		}

		return flag;
	}

	/**
	 * 添加桌面图标
	 */
	@SuppressWarnings("deprecation")
	private void addShortcut(String name) {
		// Broadcasts the launcher's install-shortcut action with duplicate=false; the shortcut
		// launches this activity as MAIN/LAUNCHER.
		Intent addShortcutIntent = new Intent(ACTION_ADD_SHORTCUT);
		// 不允许重复创建
		addShortcutIntent.putExtra("duplicate", false);
		// 快捷方式的标题
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		// 快捷方式的图标
		Parcelable iconResource = Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher);
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
		Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
		launcherIntent.setClass(this, MainActivity.class);
		launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);
		sendBroadcast(addShortcutIntent);
	}

	public static void updateTouxiang(Bitmap photo) {
	}

	/**
	 * Makes the radio buttons behave like a tab bar: a user can't uncheck an item, and checking
	 * one unchecks the rest and selects the matching tab.
	 */
	class BottomMenu implements OnCheckedChangeListener {

		LinearLayout menuPanel;

		public BottomMenu(LinearLayout menuPanel) {
			this.menuPanel = menuPanel;
			initTogBtns();
		}

		private void initTogBtns() {
			menuItems = new ArrayList<RadioButton>();
			for (int i = 0; i < ids.length; i++) {
				// setId(i) below replaces each button's layout id with its index, so after this
				// these buttons can no longer be found by their R.id values.
				RadioButton button = ((RadioButton) menuPanel.findViewById(ids[i]));
				Drawable topDrawable = getResources().getDrawable(imgIds[i]);
				topDrawable.setBounds(0, 0, SizeUtils.dpToPx(26), SizeUtils.dpToPx(26));
				button.setCompoundDrawablePadding(SizeUtils.dpToPx(0));
				button.setCompoundDrawables(null, topDrawable, null, null);
				button.setId(i);
				// Item 0 is checked before its listener is attached, so setting up the menu does
				// not call setSelectedTab.
				if (i == 0) {
					button.setChecked(true);
				}
				button.setOnCheckedChangeListener(this);
				menuItems.add(button);
			}

		}

		public void showHemaidating(int id) {

			// Checking the child fires onCheckedChanged in the same way as a user tap.
			RadioButton childAt = (RadioButton) menuPanel.getChildAt(id);
			childAt.setChecked(true);

		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Unchecking is undone with the listener detached so that no second callback fires;
			// only setChooseTogBtn really unchecks items.
			int id = buttonView.getId();
			if (isChecked) {
				setChooseTogBtn(id);
			} else {
				buttonView.setOnCheckedChangeListener(null);
				buttonView.setChecked(true);
				buttonView.setOnCheckedChangeListener(this);
			}
		}

		private void setChooseTogBtn(int whichone) {
			// Tapping item 3 unchecks items 0–2 and 4 with their listeners detached, then shows
			// tab 3. Choosing item 2 unchecks every item, including item 2 itself.
			for (int i = 0; i < menuItems.size(); i++) {
				if (whichone == i) {
					// 第2项不保持选中状态
					if (whichone == 2) {
						menuItems.get(i).setOnCheckedChangeListener(null);
						menuItems.get(i).setChecked(false);
						menuItems.get(i).setOnCheckedChangeListener(this);
					} else {

					}
				} else {
					menuItems.get(i).setOnCheckedChangeListener(null);
					menuItems.get(i).setChecked(false);
					menuItems.get(i).setOnCheckedChangeListener(this);
				}
			}

			setSelectedTab(whichone);
			tempIndex = whichone;
		}

		public void setItemSelect(int index) {
			// index must be 0 to 4, the positions in menuItems.
			menuItems.get(index).setChecked(true);
		}

		public void dismiss() {
			menuPanel.setVisibility(View.GONE);
		}

		public void show() {
			menuPanel.setVisibility(View.VISIBLE);
		}

		public void setWodeBackground(boolean jiang) {
		}

	}

}
