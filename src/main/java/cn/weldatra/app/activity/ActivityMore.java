/*
 * Drives the settings screen. onCreate binds the views, starts an asynchronous cache-size query,
 * shows the version and the auto-update switch, and routes every row and the exit button to
 * onClick. onClick dispatches on the view id and gates several entries behind
 * ActivityUserInfo.checkLogin; each branch opens a screen, runs an update check, clears caches or
 * logs out. The cache size comes back to a package-stats observer and reaches its label through
 * the handler field, while doClear sets the label to 0.00KB after a fixed delay. onResume re-reads
 * the stored phone and shows the exit button only while ActivityUserInfo.isLogin is true.
 */
package cn.weldatra.app.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import solrivio.demo.ActivityAddress;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.mine.Yijianfankui;
import cn.weldatra.app.update.UpdateHelper;
import cn.weldatra.app.util.DataCleanManager;
import cn.weldatra.app.util.NetUtil;
import cn.weldatra.app.util.PreferencesSaver;
import cn.weldatra.app.view.togglebutton.ToggleButton;
import cn.jpush.android.api.JPushInterface;

import com.hang360.qpp.im.IMHelper;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ActivityMore extends BaseActivity implements View.OnClickListener{
	
	@InjectView(R.id.tv_version)public TextView tv_version;
	@InjectView(R.id.ll_welcome)public LinearLayout ll_welcome;
	@InjectView(R.id.ll_about_team)public LinearLayout ll_about_team;
	@InjectView(R.id.ll_about_us)public LinearLayout ll_about_us;
	@InjectView(R.id.ll_feedback)public LinearLayout ll_feedback;
	@InjectView(R.id.ll_help)public LinearLayout ll_help;
	@InjectView(R.id.ll_tobeshop)public LinearLayout ll_tobeshop;
	@InjectView(R.id.ll_clear)public LinearLayout ll_clear;
	@InjectView(R.id.ll_update)public LinearLayout ll_update;
	@InjectView(R.id.ll_address)public LinearLayout ll_address;
	@InjectView(R.id.tv_clear_content)public TextView tv_clear_content;
	@InjectView(R.id.btn_update_auto)public ToggleButton btn_update_auto;
	@InjectView(R.id.tv_service_phone_content)public TextView tv_service_phone_content;
	@InjectView(R.id.btn_exit)public Button btn_exit;

	/**
	 * Static, so every instance of this screen shares it; it blocks a second clear until the
	 * delayed reset runs 2000 ms later.
	 */
	private static boolean isClean = false;

	private String service_tel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);

        // 设置左边按钮显示
        super.setTitleLeftButtonVisibility(true);
		super.setCenterTitle((byte) 0, "设置", null);
        setTitleViewBackground(R.drawable.black);// 设置背景图

		// Read here, re-read in onResume and used by onClick. The code treats "", "null" and null
		// all as no bound phone.
		phone = PreferencesSaver.getStringAttr(this, "last_login_mblno");
		service_tel = PreferencesSaver.getStringAttr(this, "service_tel");

		// Must follow setContentView and come before getData, setData and setClick, which all
		// dereference injected views.
		ButterKnife.inject(this) ;
		getData();
		setData();
		setClick();
	}
	private String app_cache;
	private String app_data;
	private String app_code;
	private String app_total;
	private String app_external_cache;

	/**
	 * Written by the stats observer just before message 0 is sent, then read in handleMessage.
	 */
	private String app_total_cache;
	private String phone;

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every return, so a number stored while another screen was on top is seen by
		// the next click.
		phone = PreferencesSaver.getStringAttr(this, "last_login_mblno");
		refreshView();
	}
	private void getData(){
		try {
			// Failures of the reflective call are only printed, and the cache label is then not
			// updated by this query.
			getPkgSize(this, getPackageName());
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
	private void setData(){
		//加上版本号
		tv_version.setText("当前版本："+"V "+codeName);
		//设置是否自动检查更新
		if (isUpdateAuto){
			btn_update_auto.setToggleOn();
		}else {
			btn_update_auto.setToggleOff();

		}
	}
	
	private void setClick(){
		ll_address.setOnClickListener(this);
		ll_tobeshop.setOnClickListener(this);
		ll_clear.setOnClickListener(this);
		ll_help.setOnClickListener(this);
		ll_feedback.setOnClickListener(this);
		ll_update.setOnClickListener(this);
		ll_welcome.setOnClickListener(this);
		ll_about_team.setOnClickListener(this);
		ll_about_us.setOnClickListener(this);
		btn_exit.setOnClickListener(this);

		btn_update_auto.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				// Writes the static flag first, then stores the same value under "is_update_auto"
				// in preferences.
				BaseActivity.isUpdateAuto = on;
				PreferencesSaver.setBooleanAttr(getApplicationContext(), "is_update_auto", isUpdateAuto);
			}
		});
		
	}

	/**
	 * 设置登出按钮 对于未登录的用户不需要显示登出按钮
	 */
	private void refreshView() {
		if (ActivityUserInfo.isLogin) { //已经登录
			btn_exit.setVisibility(View.VISIBLE);
		} else {
			btn_exit.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// BaseActivity sees the click before the id switch runs.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_address:
			//常用地址
			if(ActivityUserInfo.checkLogin(this)){
				doAddress();
			}
			break;
		case R.id.ll_tobeshop:
			//成为店家
			if(ActivityUserInfo.checkLogin(this)){
				// Without a usable number the user is sent to bind one first; doToBeShop repeats
				// this same check.
				if ("".equals(phone) || "null".equals(phone) || phone == null) {
					Intent intent = new Intent(this, ActivityBoundPhoneNumber.class);
					startActivity(intent);
				}else {
					doToBeShop() ;
				}
			}

			break;
		case R.id.ll_clear:
			//清空缓存
			showDialogTwoButton(this, getResString(R.string.clear_cache_tip), "取消", "确认", true, true,
					new OnDialogButtonClickListener() {
						@Override
						public void OnLeftButtonClick(View v) {

						}

						@Override
						public void OnRightButtonClick(View v) {
							doClear();
						}
						@Override
						public void OnCenterButtonClick(View v) {
						}
					}
					);
			break;
		case R.id.ll_help:
			//帮助中心
			doHelp();
			break;
		case R.id.ll_feedback:
			//意见反馈
			if(ActivityUserInfo.checkLogin(this)) {
				doFeedBack();
			}
			break;
		case R.id.ll_update:
			//软件版本更新
			showToast("开始检查~");
			UpdateHelper.doUpdate(this, false, false);
			UpdateHelper.doUpdateClick(this, new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
					// Only statuses 1 and 3 get a toast; any other status returned to this
					// listener shows nothing.
					switch (updateStatus){
						case 1:
							showToast("当前已经是最新版本了喔~");
							break;
						case 3:
							showToast("网络连接超时");
							break;
					}
				}
			});
			break;
		case R.id.ll_welcome:
			//欢迎页
			doWelcome();
			break;
		case R.id.ll_about_team:
			//关于团队
			if (!NetUtil.isMobile(getApplicationContext()) && !NetUtil.isWifi(getApplicationContext()) && !NetUtil.isNetworkAvailable(getApplicationContext())){
				showToast("网络异常，请检查网络");
				return;
			}
			doAboutTeam();
			break;
		case R.id.ll_about_us:
			//关于我们
			doAboutUs() ;
			break ;
		case R.id.btn_exit :
			//退出
			if(ActivityUserInfo.checkLogin(this)){
				doExit();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 常用地址
	 */
	private void doAddress(){
		Intent intent = new Intent(this,
				ActivityAddress.class);
		startActivity(intent);
	}
	
	/**
	 * 成为店家
	 */
	private void doToBeShop(){
		if ("".equals(phone) || "null".equals(phone) || phone == null) {
			Intent intent = new Intent(this, ActivityBoundPhoneNumber.class);
			// The "style" extra is set only on this path, which the onClick route never reaches
			// because onClick checks the phone first.
			intent.putExtra("style", "style");
			startActivity(intent);
		}else {
			Intent intent = new Intent(this, ApplyServiceActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * 清除缓存操作
	 */
	private void doClear(){
		// Calls that come within 2000 ms of a running clear are ignored. For example, two quick
		// confirms delete once and show one pair of toasts.
		if (!isClean) {
			isClean = true;
			showToast("正在后台清理~");
			//显示正在清理中
			tv_clear_content.setText("正在清理中...");
			// Both deletions run here on the calling thread before the delay starts; the 2000 ms
			// wait only postpones the finished text and toast.
			DataCleanManager.cleanInternalCache(getApplicationContext());
			DataCleanManager.cleanExternalCache(getApplicationContext());

			// A new local Handler, separate from the handler field, that posts to the current
			// thread's looper.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					//延时显示清理为完全完成，2秒
					isClean = false;
					// The label is set to a fixed 0.00KB rather than queried again.
					tv_clear_content.setText("0.00KB");
					showToast("后台清理完成~");
				}
			}, 2000);
		}

	}
	
	/**
	 * 帮助中心
	 */
	private void doHelp(){
		Intent intent = new Intent(this, HelpActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 意见反馈
	 */
	private void doFeedBack(){
		Intent intent = new Intent(ActivityMore.this,Yijianfankui.class);
		startActivity(intent);
	}
	
	/**
	 * 欢迎页
	 */
	private void doWelcome(){
		Intent intent = new Intent(this, GuiderActivity.class);
		intent.putExtra("type", 1) ;
		startActivity(intent);
	}
	
	/**
	 * 关于团队
	 */
	private void doAboutTeam(){
		Intent intent = new Intent(this, ActivityTeamMember.class);
		startActivity(intent);
	}
	
	/**
	 * 关于我们
	 */
	private void doAboutUs(){
		Intent intent = new Intent(this, ActivityAboutUs.class);
		startActivity(intent);
	}
	
	/**
	 * 退出登录操作
	 */
	private void doExit(){
        showDialogTwoButton(this, "确定退出登录？", "取消", "确定", true, true, new OnDialogButtonClickListener() {
			@Override
			public void OnLeftButtonClick(View v) {
				refreshView(); // 如果点击了取消按钮 那么保留登录
			}

			@Override
			public void OnRightButtonClick(View v) {
				// Login flags are cleared in both user classes and saved before refreshView runs,
				// so the exit button is already hidden when the screen finishes.
				IMHelper.doDisConnect();
				Yonghuzhongxin.setLogin(false) ;
				ActivityUserInfo.setLogin(false);
				ActivityUserInfo.saveLoginStatus(ActivityMore.this,false);
				refreshView(); // 退出登录之后 那么移除登出按钮
				// Push is stopped after the IM disconnect and the stored status change, and then
				// the screen closes.
				JPushInterface.stopPush(ActivityMore.this);
				finish();
			}

			@Override
			public void OnCenterButtonClick(View v) {

			}
		});
	}
	/**
	 * 计算缓存的大小
	 */
	private void getPkgSize(final Context context,String pkgName) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
		// getPackageSizeInfo is fetched by reflection because it is not in the public
		// PackageManager API, and its result comes back asynchronously to the observer.
		Method method = PackageManager.class.getMethod("getPackageSizeInfo",
                        String.class, IPackageStatsObserver.class);
		method.invoke(context.getPackageManager(), new Object[] { pkgName,
                        new IPackageStatsObserver.Stub() {
                            @Override
                            @SuppressLint("NewApi")
                            public void onGetStatsCompleted(PackageStats pStats,
                                                            boolean succeeded) throws RemoteException {
                                // Only the cache and external cache sizes are summed. For example,
                                // 1536 + 512 bytes give 2048 bytes, which Formatter turns into a
                                // KB string. The callback arrives through Binder, off the UI
                                // thread, so the text goes to the handler instead of being set
                                // here.
                                app_total_cache = Formatter.formatFileSize(context,pStats.cacheSize+pStats.externalCacheSize);
																handler.sendEmptyMessage(0);
                            }
                        } });
	}
	/**
	 * Created along with the activity on the main thread, so handleMessage updates
	 * tv_clear_content there. Message 0 carries no data and only signals that app_total_cache is
	 * ready.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case 0:
					tv_clear_content.setText(app_total_cache);
					break;
			}
		}
	};
}
