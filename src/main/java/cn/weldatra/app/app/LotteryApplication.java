/*
 * Application subclass that sets up process-wide state in onCreate. It publishes itself as the
 * static instance, restores the saved login flag, configures the global ImageLoader and starts the
 * pp chat API and the message server. Other code reaches the shared state through getInstance: the
 * in-memory login flag and cookie, the lazily created CaipiaoService, and the re-login broadcast.
 * getInstance returns null until onCreate has run.
 */
package cn.weldatra.app.app;

import android.app.Application;
import android.content.Intent;

import cn.weldatra.app.R;
import cn.weldatra.app.messages.AudioMessage;
import cn.weldatra.app.messages.MessageServer;
import cn.weldatra.app.messages.PhotoMessage;
import cn.weldatra.app.messages.TextMessage;
import cn.weldatra.app.pp.Api;
import cn.weldatra.app.service.CaipiaoProtocal;
import cn.weldatra.app.service.CaipiaoService;
import cn.weldatra.app.service.ReLoginReceiver;
import cn.weldatra.app.util.PreferencesSaver;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * 应用入口：保存全局状态（登录、Cookie），提供唯一的 CaipiaoService，并初始化图片加载器
 */
public class LotteryApplication extends Application {

	private static LotteryApplication instance;

	/** 聊天的收消息服务：登录后取聊天 id 并开始收消息，退出登录后停止（一个进程一个） */
	private static final MessageServer messageServer = new MessageServer();

	private CaipiaoService mCaipiaoService;

	/** 是否已登录，启动时取上次保存的登录状态 */
	private boolean hasLogin;

	/** 服务器返回的登录 Cookie */
	private String cookie;

	/** 登录失效，需要重新登录 */
	private boolean isReLogin;

	public static LotteryApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The instance is assigned first, so code run by the later init steps can already use
		// getInstance.
		instance = this;
		// Only startup reads the saved "isLogin" value; setHasLogin changes just the in-memory
		// flag.
		hasLogin = PreferencesSaver.getBooleanAttr(this, "isLogin");
		// Universal Image Loader must be initialized before any displayImage call, such as those
		// in the adapters, or it refuses to display.
		initImageLoader();
		initChat();
	}

	/**
	 * 聊天（pp）：注册消息类型，并以 API 服务器为聊天服务器启动（/@api/app 给出消息服务器；
	 * 切换服务器时 CaipiaoProtocal 让聊天跟着切换）；准备好时若已设定了用户，就开始收消息。
	 * 用户由 MessageServer 按登录的用户设定
	 */
	private void initChat() {
		final Api api = Api.sharedApi();
		api.register("text", TextMessage.class);
		api.register("photo", PhotoMessage.class);
		api.register("audio", AudioMessage.class);
		api.setDelegate(new Api.Delegate() {
			@Override
			public void onMessageAPIReady() {
				// An empty user id means no user has been set yet, so listening waits until one
				// is.
				if (api.userId().length() > 0) {
					api.listen();
				}
			}
		});
		// The chat app id comes from an integer resource and the secret from a string resource.
		api.startApp(this, CaipiaoProtocal.url_yilanzhifu, getResources().getInteger(R.integer.pp_app_id),
				getString(R.string.pp_app_secret));
		// The message server starts listening right after startApp, without waiting for
		// onMessageAPIReady.
		messageServer.listen();
	}

	private void initImageLoader() {
		// Loader threads run below normal priority so decoding competes less with the UI. Each
		// image is cached in memory at one size only. The disk cache holds up to 50 × 1024 × 1024
		// = 52,428,800 bytes under MD5-named files. LIFO order loads the most recently requested
		// images first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Synchronized so that two threads calling at once cannot each create a service; the service
	 * is created on the first call and reused after that.
	 */
	public synchronized CaipiaoService getCaipiaoService() {
		if (mCaipiaoService == null) {
			mCaipiaoService = new CaipiaoService(this);
		}
		return mCaipiaoService;
	}

	public boolean getHasLogin() {
		return hasLogin;
	}

	public void setHasLogin(boolean hasLogin) {
		this.hasLogin = hasLogin;
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public float getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 最近一次登录用的账号（手机号），没有时为 null
	 */
	public String getUserName() {
		return PreferencesSaver.getStringAttr(this, "last_login_mblno");
	}

	public void setReLogin(boolean isReLogin) {
		this.isReLogin = isReLogin;
	}

	/**
	 * 登录失效时通知 ReLoginReceiver（它记下当前最上层的界面，用于重新登录）
	 */
	public void startReLoginService() {
		// The Intent names ReLoginReceiver explicitly, so only that receiver gets the broadcast.
		Intent intent = new Intent(this, ReLoginReceiver.class);
		sendBroadcast(intent);
	}
}
