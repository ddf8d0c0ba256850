/*
 * Fixes the setup order for screens built on BaseActivity and routes their clicks. onCreate works
 * out the status-bar inset and then calls the four subclass hooks in a fixed sequence. onClick
 * leaves the title bar's left button to BaseActivity and sends every other view to onClickEvent. A
 * lazily inflated advert overlay is shared by the image, show and detail-button methods.
 */
package cn.weldatra.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.weldatra.app.R;
import cn.weldatra.app.api.ShopsStateApi;
import cn.weldatra.app.util.SizeUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 模板式界面基类：onCreate 中依次调用 loadViewLayout()（设置布局）、findView()、
 * setListener()、initData()；点击事件（标题栏左按钮除外）交给 onClickEvent(View)。
 * 另有弹出广告位。
 */
public abstract class SubBaseActivity extends BaseActivity {

	/** 是否有未读消息（首页与“我的”共用） */
	public static boolean hasNewMsg;

	/** 状态栏透明时状态栏的高度（px），否则为 0，自绘标题栏的界面用它留出状态栏 */
	protected int height;

	private View mAdvertLayout;

	private ImageView mAdvertImg;

	private View mAdvertDetailBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses read height in their hooks, so it is set before any of them run.
		height = isTitleTran ? SizeUtils.getStatusBarHeight() : 0;
		// The layout must be in place first, because findView looks views up in it and the later
		// steps depend on those views.
		loadViewLayout();
		findView();
		setListener();
		initData();
	}

	/** 设置布局（setContentView）及标题栏 */
	protected abstract void loadViewLayout();

	/** 取得界面上的 View */
	protected abstract void findView();

	/** 设置事件 */
	protected abstract void setListener();

	/** 加载数据 */
	protected abstract void initData();

	/** 点击事件 */
	protected abstract void onClickEvent(View view);

	@Override
	public void onClick(View v) {
		// Only the left button goes to BaseActivity's handler; every other view, including unknown
		// ones, reaches onClickEvent.
		if (v == mLeftButton) {
			super.onClick(v);
			return;
		}
		onClickEvent(v);
	}

	/**
	 * 关闭 addActivity 登记过的界面（isFinish 为 false 时只清除登记）
	 */
	public void clearActivity(boolean isFinish) {
		// With isFinish false the activities keep running and are only forgotten here.
		if (isFinish) {
			for (Activity activity : activityList) {
				if (activity != null && !activity.isFinishing()) {
					activity.finish();
				}
			}
		}
		activityList.clear();
	}

	/**
	 * 取当前用户的店铺类型与申请进度（/shops/state），结果存入
	 * ActivityUserInfo.applicationProgress 与 BaseInfo.application_progress。未登录时不取
	 */
	public void getShopsType() {
		if (ActivityUserInfo.isLogin) {
			new ShopsStateApi(false, this, false);
		}
	}

	// ============================== 弹出广告位 ==============================

	private void initAdvertPlace() {
		// Inflates the overlay only once; later calls reuse the same views.
		if (mAdvertLayout != null) {
			return;
		}
		// Needs base_main_layout in the content view, so it only works after loadViewLayout has
		// run. Passing the parent with attachToRoot false gives matching layout params, and
		// addView then puts the overlay as the last child.
		ViewGroup mainLayout = (ViewGroup) findViewById(R.id.base_main_layout);
		mAdvertLayout = LayoutInflater.from(this).inflate(R.layout.base_advert, mainLayout, false);
		mainLayout.addView(mAdvertLayout);
		mAdvertImg = (ImageView) mAdvertLayout.findViewById(R.id.base_advert_img);
		mAdvertDetailBtn = mAdvertLayout.findViewById(R.id.base_advert_detail_btn);
		mAdvertLayout.findViewById(R.id.base_advert_close).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Closing only hides the overlay, so showAdvertingPlace can make it
						// visible again.
						mAdvertLayout.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * 广告图片地址
	 */
	public void setAdvertingImg(String url) {
		initAdvertPlace();
		// Sets the image but does not show the overlay; showAdvertingPlace must be called for it
		// to appear.
		ImageLoader.getInstance().displayImage(url, mAdvertImg, getDisplayImageOptions());
	}

	/**
	 * 显示广告位（点右上角关闭）
	 */
	public void showAdvertingPlace() {
		initAdvertPlace();
		mAdvertLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 广告位上的“查看详情”
	 */
	public View getAdvertingDetailBtn() {
		initAdvertPlace();
		// The overlay itself gives this button no listener, so the caller attaches its own.
		return mAdvertDetailBtn;
	}
}
