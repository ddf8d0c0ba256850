/*
 * Shows a result screen that closes the steps before it. onCreate inflates the layout, binds
 * views, loads a background image and wires two buttons. It then calls
 * ShopApplyFinish.finishRequest and finishes any ActivitySetUpShop, ActivityPersonIden or
 * ActivityOrganizationAptitude still held in their static fields. Back presses are ignored. The
 * user leaves only through the two buttons, and each one calls clearActivity(true), starts the
 * next screen and finishes this one.
 */
package cn.weldatra.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.mine.ActivityStoreManage;
import cn.weldatra.app.activity.recharge.ActivitySetUpShop;
import cn.weldatra.app.api.ShopApplyFinish;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ActivityIdenResult extends SubBaseActivity {

	@InjectView(R.id.img_bg)
	public ImageView img_bg;
	
	@InjectView(R.id.layout_view)
	public View layout_view;
	
	@InjectView(R.id.layout_publish)
	public View layout_publish;
	
	private ImageLoader imageLoader=ImageLoader.getInstance();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iden_result);
		// Must follow setContentView, because the injector searches the inflated layout and throws
		// if a view is absent.
		ButterKnife.inject(this);
		imageLoader.displayImage("drawable://" + R.drawable.iden_result_bg,img_bg);
		setClick();
		ShopApplyFinish.finishRequest();
		// Each static reference may be null if that screen was never opened, so every finish call
		// is guarded.
		if (ActivitySetUpShop.activitySetUpShop!=null ) {
			ActivitySetUpShop.activitySetUpShop.finish();
		}

		if (ActivityPersonIden.activityPersonIden!=null) {
			ActivityPersonIden.activityPersonIden.finish();
		}
		if (ActivityOrganizationAptitude.activityOrganizationAptitude!=null) {
			ActivityOrganizationAptitude.activityOrganizationAptitude.finish();
		}
		addActivity(this);
	}
	@Override
	protected void loadViewLayout() {
		setTitleViewVisibility(false);
		setTitleColor(R.color.transparent);
	}

	@Override
	protected void findView() {

	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onClickEvent(View view) {

	}
	@Override
	public void onBackPressed() {
		// Consumes the back key without calling super, so the screen stays until one of the two
		// buttons is used.
		return;
	}
	private void setClick(){
		layout_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doView();
			}
		});
		
		layout_publish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doPublish();
			}
		});
	}
	private void doView(){
		clearActivity(true);
		Intent intent=new Intent(ActivityIdenResult.this,ActivityStoreManage.class);
		// With FLAG_ACTIVITY_CLEAR_TOP, an existing ActivityStoreManage in the task is brought
		// forward and the activities above it are removed.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	private void doPublish(){
		clearActivity(true);//清除activity
		Intent intent=new Intent(ActivityIdenResult.this,ActivityServiceEdit2.class);
		startActivity(intent);
		finish();

	}
}
