/*
 * Shows a full-screen, swipeable gallery of remote images, one page per address in the "imgUrls"
 * extra, opening at the "position" extra. A pager adapter creates an ImageView per page and loads
 * it through Universal Image Loader. A page-change listener keeps the centre title in
 * "current/total" form, and tapping any image closes the screen.
 */
package cn.weldatra.app.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.weldatra.app.R;
import cn.weldatra.app.base.BaseInfo;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 查看大图：左右滑动切换，标题显示“第几张/共几张”，点击图片关闭。
 * 启动时传 "imgUrls"（String[]，图片地址）和 "position"（先显示第几张，从 0 开始）。
 */
public class PhotoScaleActivity extends BaseActivity {

	private ViewPager vp_photo;
	private String[] imgUrls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_scale);

		super.setTitleLeftButtonVisibility(true);
		setTitleViewBackground(R.drawable.black);

		imgUrls = getIntent().getStringArrayExtra("imgUrls");
		// A missing extra becomes an empty array, so the pager has no pages and refreshTitle
		// leaves the title unset.
		if (imgUrls == null) {
			imgUrls = new String[0];
		}
		int position = getIntent().getIntExtra("position", 0);

		vp_photo = (ViewPager) findViewById(R.id.photo_scale_vp);
		vp_photo.setAdapter(new PhotoPagerAdapter());
		vp_photo.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				refreshTitle(position);
			}
		});
		vp_photo.setCurrentItem(position);
		// When position is 0 the current item does not change, so no page-selected callback fires;
		// this direct call makes sure the title is set for the first page.
		refreshTitle(position);
	}

	private void refreshTitle(int position) {
		if (imgUrls.length > 0) {
			// Converts the zero-based index to one-based, e.g. position 0 with 3 images shows
			// "1/3".
			setCenterTitle((position + 1) + "/" + imgUrls.length);
		}
	}

	private class PhotoPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imgUrls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is the ImageView itself, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A new view is built for every page; nothing is recycled between pages.
			ImageView imageView = new ImageView(PhotoScaleActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// The image loads asynchronously with the shared BaseInfo.options, so the view can be
			// blank until the download finishes.
			ImageLoader.getInstance().displayImage(imgUrls[position], imageView, BaseInfo.options);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The removed view is dropped; if the page comes back, instantiateItem creates it
			// again.
			container.removeView((View) object);
		}
	}
}
