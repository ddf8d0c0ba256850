/*
 * Shows the launch screen for 1.8 seconds, then routes the user to MainActivity and, on a first
 * run, on to the guide screen. findView picks the splash image from saved preferences. That is
 * either a remote boot image with a "more" link driven by a stored ad target, or the bundled logo.
 * initData reads the guide and shortcut flags, adds a launcher shortcut once, sets the request
 * server index and starts starthandler. The "more" link and onDestroy both stop starthandler, so
 * its onTimer cannot launch MainActivity after the user has already left. parseJSON copies a login
 * reply into Yonghuzhongxin.
 */
package cn.weldatra.app.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;
import cn.weldatra.app.app.LotteryApplication;
import cn.weldatra.app.app.TransactionHandler;
import cn.weldatra.app.model.AdContent;
import cn.weldatra.app.model.Target;
import cn.weldatra.app.service.CaipiaoProtocal;
import cn.weldatra.app.service.CaipiaoService;
import cn.weldatra.app.util.Constants;
import cn.weldatra.app.util.HandleTimer;
import cn.weldatra.app.util.PreferencesSaver;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

public class SplashActivity extends SubBaseActivity{
	
	private boolean hasGuided = false;
	private boolean hasShortcut;
	private boolean mLoginSuccess;
	private TextView tv_more;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	private ImageView logo_iv;
	/**
	 * Both branches start MainActivity. A first run then opens GuiderActivity on top of it, and
	 * goToGuide also finishes this screen.
	 */
	HandleTimer starthandler = new HandleTimer()
	{
		@Override
		protected void onTimer() {
			if(hasGuided){
				startMainActivity();
				finish();
			}else{
				startMainActivity();
				goToGuide();
			}	
		}
	};
	private CaipiaoService mCaipiaoService;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleColor(getResources().getColor(R.color.transparent));
		setContentMargins(0);
		ButterKnife.inject(this);  
	}
	
	@Override
	protected void loadViewLayout() {
		setTitleViewVisibility(false);
		setContentView(R.layout.splash_activity);
	}

	@Override
	protected void findView() {
		logo_iv = (ImageView) findViewById(R.id.logo_iv);
		tv_more = (TextView) findViewById(R.id.tv_more);
		Boolean isShowBoot = PreferencesSaver.getBooleanAttr(SplashActivity.this,"isShowBoot",false);
		String bootURl = PreferencesSaver.getStringAttr(SplashActivity.this,"BootUrl");
		String data = PreferencesSaver.getStringAttr(this, "loadingTarget");
		Log.e("test","data="+ data +"");
		// The ad target is only parsed when a value is stored under "loadingTarget".
		if(data!=null){
			Log.e("test","data="+ data +"");
		AdContent adContent = JSON.parseObject(data, AdContent.class);
			Target target= adContent.getTarget();
			if(target != null){
				// A target whose type is 7 hides the "more" link; any other type shows it.
				if (target.getType() == 7) {
					tv_more.setVisibility(View.GONE);
				}else {
					tv_more.setVisibility(View.VISIBLE);
				}
				tv_more.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.e("test", "点击了");
						// Disabling the link blocks a second tap. Stopping the timer keeps onTimer
						// from opening another MainActivity.
						tv_more.setEnabled(false);
						starthandler.stop();
						Intent intent1 = new Intent(SplashActivity.this,MainActivity.class);
						intent1.putExtra("isTarget",true);
						startActivity(intent1);
						finish();
					}
				});
			}

		}
		// This runs after the target check, so without a boot image the link is hidden even when
		// the target made it visible.
		if (isShowBoot){
			// The size segment "/1080/1920" is appended to the stored base URL.
			imageLoader.displayImage(bootURl+"/1080/1920",logo_iv, options);
		}else {
			imageLoader.displayImage("drawable://" + R.drawable.splash_logo, logo_iv,options);
			tv_more.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void initData() {
		mCaipiaoService = ((LotteryApplication)getApplication()).getCaipiaoService();
		hasGuided= PreferencesSaver.getBooleanAttr(this,"guideConfig");
		hasShortcut= PreferencesSaver.getBooleanAttr(this, "hasShortcut");
		// The flag is saved right after the broadcast, whatever the launcher does with it, so the
		// shortcut is requested only once.
		if(!hasShortcut ){
			addShortcut();
			PreferencesSaver.setBooleanAttr(this, "hasShortcut" ,true);
		}
		//仅这两个渠道检查是否显示logo
		if(CaipiaoProtocal.CHANDLE_AK_ID == CaipiaoProtocal.CHANDLE_AK_ID_YY116
				|| CaipiaoProtocal.CHANDLE_AK_ID == CaipiaoProtocal.CHANDLE_AK_ID_YY117) {
			doCheckIsShowLogo();
		}
		
		int serverIndex = PreferencesSaver.getIntAttr(this,"REQUEST_SERVER");
		// A negative stored index falls back to Constants.defaultServerId.
		if(serverIndex < 0){
			serverIndex = Constants.defaultServerId;
		}
		CaipiaoProtocal.setServerIndex(serverIndex);
		
		// Both paths wait the same 1800 ms. Only guided launches load the saved login status
		// first.
		if(hasGuided){
			ActivityUserInfo.readLoginStatus(this);//每次启动都去取登录状态
		    starthandler.start_delay(1800);
		}else{
			starthandler.start_delay(1800);
            
		}
	}
	private void addShortcut(){  
	     // Uses the launcher's install-shortcut broadcast. EXTRA_SHORTCUT_INTENT is put twice. The
	     // second put replaces the first, so the shortcut opens SplashActivity with ACTION_MAIN
	     // and CATEGORY_LAUNCHER.
	     Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT"); 
	     shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));// 快捷方式的标题
	    
	     shortcut.putExtra("duplicate", false); // 不允许重复创建  
	     ComponentName comp = new ComponentName(getPackageName(), "."+this.getLocalClassName());  
	    
	     shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN).setComponent(comp));
	     Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher);  
	     shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,iconRes);  
	    
	     Intent intent = new Intent(Intent.ACTION_MAIN);//创建新的intent用来启动快捷方式  
	     intent.setClass(this, SplashActivity.class);  
	     intent.addCategory(Intent.CATEGORY_LAUNCHER);  
	     shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);  
	     
	     sendBroadcast(shortcut);  
	}  

	private void doCheckIsShowLogo(){
		TransactionHandler handler = new TransactionHandler() {

			@Override
			public void handleError(int errCode, int taskId, int reponseState,
					Object obj) {
			}

			@Override
			public void handleMessage(int msgCode, int taskId,
					int reponseState, Object jsonStr) {

				// The logo is shown only when reponseState is 0 and the reply equals the string
				// "1".
				if( reponseState == 0 && jsonStr.toString()!=null && jsonStr.equals("1")){
					ImageView iv = (ImageView) findViewById(R.id.logo_iv);
					if(iv !=null){
						iv.setVisibility(View.VISIBLE);
					}
				}
			}
		};
		getService().doCheckIsShowSplashAboveLogo(handler);
	}

	@Override
	protected void onClickEvent(View view) {
		
	}

	@Override
	protected void onDestroy() {
		// Stopped before teardown so a pending timer cannot start activities from a destroyed
		// screen.
		starthandler.stop();
		super.onDestroy();
	}

	// 跳到引导页面
	private void goToGuide() {
		Intent intent = new Intent();
		intent.setClass(this, GuiderActivity.class);
		startActivity(intent);
		// Saving guideConfig makes the next launch take the guided path.
		PreferencesSaver.setBooleanAttr(this, "guideConfig",true);
		finish();
	}

	// 启动应用的首页面
	private void startMainActivity(){
		Intent intent = new Intent(this, MainActivity.class);
		// Forwards the launching intent's type_jump extra, or -1 when it is absent.
		int typeJump = this.getIntent().getIntExtra("type_jump", -1);
		intent.putExtra("type_jump",typeJump);
		startActivity(intent);
	}

	
	//解析登录回复报文
	public String parseJSON(String jsonStr) {
		
		String Message=jsonStr;
		
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);

			JSONObject result= jsonObj.getJSONObject("result");
			String RetCode = result.getString("resCode");
			Message = result.getString("message");
			mLoginSuccess = "0000".equals(RetCode);
		    if(mLoginSuccess){
				JSONObject resourceInfo = jsonObj
						.getJSONObject("resourceInfo");
				
				String UserId = resourceInfo.getString("userId");
				String Account = resourceInfo.getString("userName");
				String AccountMoney = resourceInfo.getString("betAcnt");
				String imgUrl = resourceInfo.getString("imgUrl");
				Yonghuzhongxin.userIdTouzhu=UserId;
				Yonghuzhongxin.ImgUrl=imgUrl;
				Yonghuzhongxin.username=Account;
				Yonghuzhongxin.setUserInfo(Account, AccountMoney,"","");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Message;
	}
}
