/*
 * Runs a three-page full-screen welcome guide with a dot indicator. initData decodes each image in
 * photos into its own ImageView, adds one RadioButton per image to rg_welcome, and hands the views
 * to VpAdapter. Swiping again once the last page is shown, or tapping the last image, calls
 * jumpMainActivity, which finishes with a slide-out animation. onDestroy releases each ImageView's
 * image through BitmapUtils.
 */
package cn.weldatra.app.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.util.BitmapUtils;
import cn.weldatra.app.util.SizeUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GuiderActivity extends SubBaseActivity {
	@InjectView(R.id.vp_welcome)
	public ViewPager vp_welcome;
	@InjectView(R.id.rg_welcome)
	public RadioGroup rg_welcome;

	/**
	 * Armed when a scroll callback reports the last page, so that only a later callback there can
	 * close the guide.
	 */
	private boolean isLast = false;
	private List<ImageView> photo;
	private int[] photos = { R.drawable.guide1, R.drawable.guide2,
			R.drawable.guide3 };
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleViewBackground(R.drawable.black);
		setTitleColor(getResources().getColor(R.color.transparent));
		setContentMargins(0);
		openPage();
	}

	/**
	 * 开始切换动画
	 */
	private void openPage() {
		overridePendingTransition(R.anim.anim_right_in, R.anim.no_animation);
	}

	/**
	 * 结束切换动画
	 */
	private void closePage() {
		finish();
		overridePendingTransition(R.anim.no_animation, R.anim.anim_left_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (ImageView img : photo) {
			BitmapUtils.releaseImageViewResouce(img);
		}
	}

	@Override
	protected void loadViewLayout() {
		setTitleViewVisibility(false);
		setContentView(R.layout.act_guide);
		ButterKnife.inject(this);
		// Defaults to -1 when the extra is absent; jumpMainActivity closes the page for every
		// value.
		type = getIntent().getIntExtra("type", -1);
	}

	@Override
	protected void findView() {

	}

	@Override
	protected void setListener() {
		vp_welcome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// Keeps the indicator in step with the page. A failed cast or a missing child at
				// this position is caught and only logged.
				try {
					((RadioButton) rg_welcome.getChildAt(position))
							.setChecked(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// isLast is tested before it is updated. Settling on the last page only sets it; a
				// further callback at the last page with zero offset, as when swiping past the
				// end, closes the guide.
				if (position == photo.size() - 1 && positionOffset == 0
						&& isLast == true) {
					jumpMainActivity();
				}
				if (position == photo.size() - 1) {
					isLast = true;
				} else {
					isLast = false;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	protected void initData() {
		photo = new ArrayList<>();
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		int padding = SizeUtils.dpToPx(5);
		for (int id : photos) {
			ImageView temp = new ImageView(this.getApplicationContext());
			temp.setScaleType(ImageView.ScaleType.CENTER_CROP);
			temp.setLayoutParams(params);
			// Decoding the raw resource stream with no options applies no density scaling. The
			// finally block closes the stream even when decoding throws.
			InputStream in = getResources().openRawResource(id);
			try {
				temp.setImageBitmap(BitmapFactory.decodeStream(in));
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			photo.add(temp);

			// 添加数据到RadioGroup
			RadioButton rb = new RadioButton(this);
			rb.setButtonDrawable(R.drawable.selector_welcome_vp);
			rb.setPadding(padding, 0, padding, 0);
			// One button per image keeps rg_welcome's child index equal to the page position used
			// in onPageScrolled.
			rg_welcome.addView(rb);
		}
		// setAdapter follows the loop because getCount reads photo. The first dot is then checked
		// by hand, since the pager starts on page 0 before any scroll callback.
		vp_welcome.setAdapter(new VpAdapter());
		((RadioButton) rg_welcome.getChildAt(0)).setChecked(true);

		// 为最后一个设置监听事件
		photo.get(photo.size() - 1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				jumpMainActivity();
			}
		});
	}

	/**
	 * 跳转的主页面
	 */
	private void jumpMainActivity() {
		switch (type) {
		case 1:
			closePage();
			break;
		default:
			closePage();
			break;
		}
	}

	@Override
	protected void onClickEvent(View view) {

	}

	/**
	 * 适配器
	 */
	private class VpAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return photo.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Pages are the prebuilt ImageViews. Each view is added and returned as its own key, which
		 * isViewFromObject compares by identity. destroyItem only detaches the view, so photo
		 * keeps it for reuse.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(photo.get(position));
			return photo.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(photo.get(position));
		}
	}
}
