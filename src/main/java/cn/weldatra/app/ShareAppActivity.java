/*
 * Shows five share buttons, one per social platform; a tap builds a OnekeyShare request aimed at
 * that single platform and shows it. Each handler sets the shared text, which already ends with
 * the download link, plus an icon image, and most handlers also set title and link fields. After
 * showing the request, each handler fetches the ShareSDK Platform object and prints the user id
 * and nickname from its locally stored record. Of the PlatformActionListener callbacks, only
 * onComplete does anything, and it just prints a separator.
 */
package cn.weldatra.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.weldatra.app.activity.BaseActivity;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

/**
 * 分享应用给好友
 */
public class ShareAppActivity extends BaseActivity implements
		PlatformActionListener {

	private Button btn_wechat, btn_wechat_friends_quan, btn_xinlangweibo,
			btn_qq, btn_qq_space;

	/**
	 * URL_share must stay declared above share_text, because share_text's initializer reads it by
	 * simple name and a forward reference there would not compile.
	 */
	private String URL_share = "http://web.demo-app.example/@m/download";
	private String share_text = "分享#示例应用#，分享一份美好生活。" + URL_share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_app);
		setTitleViewBackground(R.drawable.black);
		setCenterTitle("告诉好友");
		setTitleLeftButtonVisibility(true);
		initViews();
	}

	private void initViews() {

		btn_wechat = (Button) findViewById(R.id.btn_wechat);
		btn_wechat.setOnClickListener(this);

		btn_wechat_friends_quan = (Button) findViewById(R.id.btn_wechat_friends_quan);
		btn_wechat_friends_quan.setOnClickListener(this);

		btn_xinlangweibo = (Button) findViewById(R.id.btn_xinlangweibo);
		btn_xinlangweibo.setOnClickListener(this);

		btn_qq = (Button) findViewById(R.id.btn_qq);
		btn_qq.setOnClickListener(this);

		btn_qq_space = (Button) findViewById(R.id.btn_qq_space);
		btn_qq_space.setOnClickListener(this);
	}

	// 设置分享内容等参数
	public void ShareParams() {
		// One settings map is registered under both WeChat platform names, so any change here
		// affects friend chats and Moments alike.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("BypassApproval", false);// 不跳过审核
		ShareSDK.setPlatformDevInfo("Wechat", hashMap);
		ShareSDK.setPlatformDevInfo("WechatMoments", hashMap);
	}

	public void initView() {
	}

	@Override
	public void onClick(View v) {
		// Each button id maps to exactly one handler; other ids fall through with no action.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_wechat:
			dowechat();
			break;
		case R.id.btn_wechat_friends_quan:
			dowechatfriends();
			break;
		case R.id.btn_xinlangweibo:
			doXinlang();
			break;
		case R.id.btn_qq:
			doQQ();
			break;
		case R.id.btn_qq_space:
			doQzone();
			break;
		}
	}

	private void doQzone() {

		// The target is narrowed to one platform through setPlatform below, and the same text and
		// link fields are filled for it.
		OnekeyShare oksOnekeyShare = new OnekeyShare();
		oksOnekeyShare.setText(share_text);
		oksOnekeyShare.setTitle("好友分享");
		oksOnekeyShare.setImageUrl("http://files.demo-app.example/images/app-icon.png");
		oksOnekeyShare.setTitleUrl(URL_share);
		oksOnekeyShare.setUrl(URL_share);
		oksOnekeyShare.setSite("DemoApp");
		oksOnekeyShare.setSiteUrl("www.demo-app.example");

		oksOnekeyShare.setPlatform(QZone.NAME); //要分享的平台
		oksOnekeyShare.setSilent(true);
		oksOnekeyShare.setDialogMode();
		oksOnekeyShare.show(this);

		System.out.println("===================================");
		// Reads the account stored locally for this platform; the variable name is reused in every
		// handler whatever platform is fetched, and the values are only printed.
		Platform qzone = ShareSDK.getPlatform(this, QZone.NAME);
		String openID = qzone.getDb().getUserId();
		String nickname = qzone.getDb().get("nickname");
		System.out.println(openID);
		System.out.println(nickname);

	}

	private void dowechat() {
		OnekeyShare oksOnekeyShare = new OnekeyShare();
		// Turns off single sign-on for the authorization step of this share.
		oksOnekeyShare.disableSSOWhenAuthorize();

		oksOnekeyShare.setText(share_text);
		oksOnekeyShare.setPlatform(Wechat.NAME); //要分享的平台
		oksOnekeyShare.setImageUrl("http://files.demo-app.example/images/app-icon.png");
		oksOnekeyShare.setSilent(true);
		oksOnekeyShare.setDialogMode();
		oksOnekeyShare.setUrl(URL_share);
		oksOnekeyShare.setSite("DemoApp");
		oksOnekeyShare.setSiteUrl(URL_share);
		oksOnekeyShare.setTitle("好友分享");
		oksOnekeyShare.setTitleUrl(URL_share);
		
		oksOnekeyShare.show(this);

		System.out.println("===================================");
		Platform qzone = ShareSDK.getPlatform(this, Wechat.NAME);
		String openID = qzone.getDb().getUserId();
		String nickname = qzone.getDb().get("nickname");
		System.out.println(openID);
		System.out.println(nickname);

	}

	private void doQQ() {
		OnekeyShare oksOnekeyShare = new OnekeyShare();

		oksOnekeyShare.setText(share_text);
		// This image setting is replaced by the second setImageUrl call below, so the icon image
		// is what gets sent.
		oksOnekeyShare.setImageUrl(URL_share);
		oksOnekeyShare.setPlatform(QQ.NAME); //要分享的平台
		oksOnekeyShare.setUrl(URL_share);
		oksOnekeyShare.setSite("DemoApp");
		oksOnekeyShare.setImageUrl("http://files.demo-app.example/images/app-icon.png");
		oksOnekeyShare.setSiteUrl(URL_share);
		oksOnekeyShare.setTitle("好友分享");
		oksOnekeyShare.setTitleUrl(URL_share);
		oksOnekeyShare.setSilent(true);
		oksOnekeyShare.show(this);

		System.out.println("===================================");
		Platform qzone = ShareSDK.getPlatform(this, QQ.NAME);
		String openID = qzone.getDb().getUserId();
		String nickname = qzone.getDb().get("nickname");
		System.out.println(openID);
		System.out.println(nickname);

	}

	private void dowechatfriends() {
		OnekeyShare oksOnekeyShare = new OnekeyShare();
		oksOnekeyShare.disableSSOWhenAuthorize();

		oksOnekeyShare.setText(share_text);
		oksOnekeyShare.setPlatform(WechatMoments.NAME); //要分享的平台
		oksOnekeyShare.setSilent(true);
		oksOnekeyShare.setDialogMode();
		oksOnekeyShare.setImageUrl("http://files.demo-app.example/images/app-icon.png");
		oksOnekeyShare.setUrl(URL_share);
		oksOnekeyShare.setSite("DemoApp");
		oksOnekeyShare.setSiteUrl(URL_share);
		// Unlike the other handlers, this one uses the whole share text as the title instead of a
		// short label.
		oksOnekeyShare.setTitle(share_text);
		oksOnekeyShare.setTitleUrl(URL_share);
		
		oksOnekeyShare.show(this);
		
		
		System.out.println("===================================");
		Platform qzone = ShareSDK.getPlatform(this, WechatMoments.NAME);
		String openID = qzone.getDb().getUserId();
		String nickname = qzone.getDb().get("nickname");
		System.out.println(openID);
		System.out.println(nickname);

	}

	private void doXinlang() {
		OnekeyShare oksOnekeyShare = new OnekeyShare();
		// Only text, image and platform are set; the link reaches the post through share_text
		// itself.
		oksOnekeyShare.setText(share_text);
		oksOnekeyShare.setDialogMode();
		oksOnekeyShare.setPlatform(SinaWeibo.NAME);
		oksOnekeyShare.setImageUrl("http://files.demo-app.example/images/app-icon.png");
		
		oksOnekeyShare.setSilent(true);
		
		oksOnekeyShare.show(this);

		System.out.println("===================================");
		Platform qzone = ShareSDK.getPlatform(this, SinaWeibo.NAME);
		String openID = qzone.getDb().getUserId();
		String nickname = qzone.getDb().get("nickname");
		System.out.println(openID);
		System.out.println(nickname);

	}

	@Override
	public void onCancel(Platform platform, int action) {
	}

	/**
	 * Only prints a separator; the result map is not read.
	 */
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		System.out.println("===================================");
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
	}

}
