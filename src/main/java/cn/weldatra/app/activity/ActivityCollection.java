/*
 * Shows the user's saved items as two fragments in one container, a service list and a shop list,
 * and switches between them with a radio group. onCreate sets the layout and title bar, injects
 * the views, and only then calls initView, which relies on the injected fields. Both fragments are
 * added once and then toggled with hide and show rather than replaced, so a hidden list keeps its
 * view while the other is shown.
 */
package cn.weldatra.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.fragment.CollectionServiceFragment;
import cn.weldatra.app.fragment.CollectionShopFragment;

public class ActivityCollection extends BaseActivity {
	@InjectView(R.id.rb_shop)
	public RadioButton rb_shop;
	@InjectView(R.id.rb_service)
	public RadioButton rb_service;
	@InjectView(R.id.rg_list_type)
	public RadioGroup rg_list_type;
	private CollectionShopFragment mCollectionShopFrament;
	private CollectionServiceFragment mCollectionServiceFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection);
		super.setTitleLeftButtonVisibility(true);
		setCenterTitle((byte) 0, "收藏", null);
		setTitleViewBackground(R.drawable.black);
		// Injection must follow setContentView so the ids resolve inside the inflated layout.
		ButterKnife.inject(this);
		initView();
	}

	private void initView() {
		// The service button is checked before the listener is attached, so no transaction fires
		// here; the initial transaction below hides the shop list to match.
		rb_service.setChecked(true);
		mCollectionShopFrament = new CollectionShopFragment();// 店铺
		mCollectionServiceFragment = new CollectionServiceFragment();// 服务
		FragmentTransaction mFTransaction = getSupportFragmentManager()
				.beginTransaction();
		// Both fragments share list_layout, and hiding the shop one leaves only the service list
		// visible at start.
		mFTransaction.add(R.id.list_layout, mCollectionShopFrament);
		mFTransaction.add(R.id.list_layout, mCollectionServiceFragment);
		mFTransaction.hide(mCollectionShopFrament);
		mFTransaction.commit();
		rg_list_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				FragmentTransaction fTransaction = getSupportFragmentManager()
						.beginTransaction();
				// Any other checked id changes neither fragment but still commits an empty
				// transaction.
				if (checkedId == R.id.rb_service) {
					fTransaction.hide(mCollectionShopFrament);
					fTransaction.show(mCollectionServiceFragment);
				} else if (checkedId == R.id.rb_shop) {
					fTransaction.hide(mCollectionServiceFragment);
					fTransaction.show(mCollectionShopFrament);
				}
				fTransaction.commit(); // 提交
			}
		});

	}
}
