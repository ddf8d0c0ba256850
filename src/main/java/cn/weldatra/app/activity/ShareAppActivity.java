/*
 * Offers five buttons that each share a fixed message to one platform through ShareSDK's
 * OnekeyShare. onCreate sets up the title bar and binds the buttons, initViews makes the activity
 * their click listener, and onClick routes each button id to its share method. Each share method
 * fills an OnekeyShare with share_text, an icon image and the target platform, and shows it. It
 * then reads and prints the user id and nickname ShareSDK holds for that platform. The
 * PlatformActionListener callbacks each dismiss the progress dialog.
 */
package cn.weldatra.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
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

public class ShareAppActivity extends BaseActivity implements
		PlatformActionListener {

	@InjectView(R.id.btn_wechat)
	public Button btn_wechat;// 微信
	@InjectView(R.id.btn_wechat_friends_quan)
	public Button btn_wechat_friends_quan;// 朋友圈
	@InjectView(R.id.btn_xinlangweibo)
	public Button btn_xinlangweibo;// 微博
	@InjectView(R.id.btn_qq)
	public Button btn_qq;// QQ
	@InjectView(R.id.btn_qq_space)
	public Button btn_qq_space; // 空间

	/**
	 * Page address appended to share_text and used as the link for most platforms.
	 */
	private String URL_share = "http://web.lifeshare.example/@m/download";//分享的网页
	/**
	 * Built once when the field is initialized, so a later change to URL_share does not change
	 * this text.
	 */
	private String share_text = "分享#生活360行#，分享一份美好生活。"+URL_share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_app);
		this.setTitleViewBackground(R.drawable.black);
		this.setCenterTitle("告诉好友");
		setTitleLeftButtonVisibility(true);

		// Must run after setContentView so the finder can see the buttons, and before initViews,
		// which uses them.
		ButterKnife.inject(this);
		initViews();// 初始化控件、设置监听
	}

	private void initViews() {

		// Passing this compiles only because BaseActivity makes the activity a
		// View.OnClickListener; onClick hands each click to super.onClick before its own switch.
		btn_wechat.setOnClickListener(this);
		btn_wechat_friends_quan.setOnClickListener(this);
		btn_xinlangweibo.setOnClickListener(this);
		btn_qq.setOnClickListener(this);
		btn_qq_space.setOnClickListener(this);
	}

	/**
	 * Applies one map, with BypassApproval set to false, as developer info for the "Wechat" and
	 * "WechatMoments" platforms; both calls receive the same map instance.
	 */
	public void ShareParams() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("BypassApproval", false);
		ShareSDK.setPlatformDevInfo("Wechat", map);
		ShareSDK.setPlatformDevInfo("WechatMoments", map);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Ids without a case fall to default and do nothing here beyond what super.onClick did.
		switch (v.getId()) {
		case R.id.btn_wechat://微信
			dowechat();
			break;
		case R.id.btn_wechat_friends_quan://朋友圈
			dowechatfriends();
			break;
		case R.id.btn_xinlangweibo://微博
			doXinlang();
			break;
		case R.id.btn_qq://QQ
			doQQ();
			break;
		case R.id.btn_qq_space://QQ空间
			doQzone();
			break;
		default:
			break;
		}
	}
	/**
	 * QQ空间
	 */
	private void doQzone() {
		// Unlike doXinlang, the QZone share also sets a title, title link, site and site url.
		OnekeyShare oks = new OnekeyShare();
		oks.setText(share_text);
		oks.setTitle("好友分享");
		oks.setImageUrl("http://files.lifeshare.example/images/app-icon.png");
		oks.setTitleUrl(URL_share);
		oks.setUrl(URL_share);
		oks.setSite("lifeshare");
		oks.setSiteUrl("www.lifeshare.example");
		oks.setPlatform(QZone.NAME);
		oks.setSilent(true);
		oks.setDialogMode();
		// 启动分享
		oks.show(this);
		System.out.println("===================================");
		// After show returns, reads the user id and the "nickname" value from the platform's
		// stored record; both are only printed.
		Platform qzone = ShareSDK.getPlatform(this, QZone.NAME);
		String openID = qzone.getDb().getUserId();
		String nickname = qzone.getDb().get("nickname");
		System.out.println(openID);
		System.out.println(nickname);
	}

	/**
	 * 微信好友
	 */
	private void dowechat() {
		OnekeyShare oks = new OnekeyShare();
		// dowechat, dowechatfriends and doXinlang call disableSSOWhenAuthorize; doQzone and doQQ
		// do not.
		oks.disableSSOWhenAuthorize();
		oks.setText(share_text);
		oks.setPlatform(Wechat.NAME);
		oks.setImageUrl("http://files.lifeshare.example/images/app-icon.png");
		oks.setSilent(true);
		oks.setDialogMode();
		oks.setUrl(URL_share);
		oks.setSite("lifeshare");
		oks.setSiteUrl(URL_share);
		oks.setTitle("好友分享");
		oks.setTitleUrl(URL_share);
		// 启动分享
		oks.show(this);
		System.out.println("===================================");
		Platform qzone = ShareSDK.getPlatform(this, Wechat.NAME);
		String id = qzone.getDb().getUserId();
		String nickname = qzone.getDb().get("nickname");
		System.out.println(id);
		System.out.println(nickname);
	}

	/**
	 * qq
	 */
	private void doQQ() {
		// Of the five share methods, doQQ is the only one that does not call setDialogMode.
		OnekeyShare oks = new OnekeyShare();
		oks.setText(share_text);
		oks.setImageUrl(URL_share);
		oks.setPlatform(QQ.NAME);
		oks.setUrl(URL_share);
		oks.setSite("lifeshare");
		oks.setImageUrl("http://files.lifeshare.example/images/app-icon.png");
		oks.setSiteUrl(URL_share);
		oks.setTitle("好友分享");
		oks.setTitleUrl(URL_share);
		oks.setSilent(true);// 直接分享
		oks.show(this);
		System.out.println("===================================");
		Platform qzone = ShareSDK.getPlatform(this, QQ.NAME);
		String id = qzone.getDb().getUserId();
		String nickname = qzone.getDb().get("nickname");
		System.out.println(id);
		System.out.println(nickname);
	}

	/**
	 * 微信朋友圈
	 */
	private void dowechatfriends() {
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setText(share_text);
		oks.setPlatform(WechatMoments.NAME);
		oks.setSilent(true);
		oks.setDialogMode();
		oks.setImageUrl("http://files.lifeshare.example/images/app-icon.png");
		oks.setUrl(URL_share);
		oks.setSite("lifeshare");
		oks.setSiteUrl(URL_share);
		// The Moments share uses the whole share_text as its title, while the other titled shares
		// use "好友分享".
		oks.setTitle(share_text);
		oks.setTitleUrl(URL_share);
		// 启动分享
		oks.show(this);
		System.out.println("===================================");
		Platform qzone = ShareSDK.getPlatform(this, WechatMoments.NAME);
		String id = qzone.getDb().getUserId();
		String nickname = qzone.getDb().get("nickname");
		System.out.println(id);
		System.out.println(nickname);
	}

	/**
	 * 新浪微博
	 */
	private void doXinlang() {
		// The Weibo share sets only text, image and platform, with no link, title or site.
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setText(share_text);
		oks.setDialogMode();
		oks.setPlatform(SinaWeibo.NAME);
		oks.setImageUrl("http://files.lifeshare.example/images/app-icon.png");
		oks.setSilent(true);
		// 启动分享
		oks.show(this);
		System.out.println("===================================");
		Platform qzone = ShareSDK.getPlatform(this, SinaWeibo.NAME);
		String id = qzone.getDb().getUserId();
		String nickname = qzone.getDb().get("nickname");
		System.out.println(id);
		System.out.println(nickname);
	}

	/**
	 * Each listener callback dismisses the progress dialog; onError also prints the throwable.
	 */
	@Override
	public void onCancel(Platform platform, int arg1) {

		dismissProgressDialog();
	}

	@Override
	public void onComplete(Platform platform, int arg1,
			HashMap<String, Object> res) {
		System.out.println("===================================");
		dismissProgressDialog();
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {

		dismissProgressDialog();
		System.out.println("" + arg2);
	}
}
