/*
 * Feeds a list with three kinds of rows for a service detail screen, chosen by the class of each
 * data item: a pair of other services, a customer rating, or a row of up to three style media
 * files. If no view is recycled, getView picks the row type, inflates a layout and attaches a
 * holder as its tag. If a view is recycled, it reuses that tag. In both cases it then hands off to
 * the matching setView method. The constructor reads the screen width once and derives the tile
 * and card sizes that the bind methods use. Clicks leave the list: a service card starts
 * ActivityServiceDetail, and a style tile asks the hosting BaseActivity to show a video or a photo
 * list.
 */
package cn.weldatra.app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.ActivityServiceDetail;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.model.MFile;
import cn.weldatra.app.model.Price;
import cn.weldatra.app.model.Rating;
import cn.weldatra.app.model.RatingTag;
import cn.weldatra.app.model.ServiceDetail;
import cn.weldatra.app.model.ServiceOther;
import cn.weldatra.app.model.Style;
import cn.weldatra.app.model.user.ServiceType;
import cn.weldatra.app.model.user.UserInfo2;
import cn.weldatra.app.util.BitmapUtils;
import cn.weldatra.app.util.SizeUtils;
import cn.weldatra.app.view.flowlayout.FlowLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class AdapterServiceDetail extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference as passed. A null list makes getCount report zero rows. The class of each
	 * item decides its row type.
	 */
	private List<Object> data;

	/**
	 * These row type codes must stay between 0 and MAX_TYPE_COUNT - 1, because the list keeps one
	 * pool of recycled views per type.
	 */
	private static final int TYPE_SERVICE = 0;
    private static final int TYPE_RATING = 1;
    private static final int TYPE_STYLE = 2;
    private static final int MAX_TYPE_COUNT = 3;

	@SuppressLint("NewApi")
	public AdapterServiceDetail(Context context, List<Object> data) {
		super();

		this.context = context;
		this.data = data;

		colorWhite = context.getResources().getColor(R.color.white);
		colorTran = context.getResources().getColor(R.color.transparent);
		colorDefault = context.getResources().getColor(R.color.gray_bg);

		defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon_avatar_default);
		// defaultBitmap_s is the placeholder that setViewStyle shows in a style tile while it
		// loads and after a failed or cancelled load.
		defaultBitmap_s = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon_default);

		defaultAvatar = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon_avatar_default);
		defaultBg = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon_default);

		// This cast requires the context to be an Activity, otherwise the constructor throws
		// ClassCastException. setClick further requires it to be a BaseActivity.
		Point point = new Point();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getSize(point);

		// Width of one style tile: the screen width minus a 44 dp margin, split in three. With a
		// 1080 px screen and dpToPx(44) giving 132, this is (1080 - 132) / 3 = 316. setViewStyle
		// uses it as each tile image's height.
		width = (point.x - SizeUtils.dpToPx(44)) / 3;
		// Width of a service card, two per row with three 11 dp gaps. With 1080 px and dpToPx(11)
		// giving 33, this is (1080 - 99) / 2 = 490 after integer division.
		width_screen = (point.x - SizeUtils.dpToPx(11) * 3) / 2;
		// Keeps the card at a 4:3 ratio. Multiplying first gives 490 * 3 / 4 = 367; dividing first
		// would give 122 * 3 = 366.
		height = width_screen * 3 / 4;
	}

	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * One loader and one set of options serve every row. Images are cached in memory and on disk,
	 * EXIF orientation is applied, and RGB_565 decoding uses two bytes per pixel.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	private int colorWhite, colorTran, colorDefault;
	private Bitmap defaultBitmap, defaultBitmap_s;
	private Bitmap defaultAvatar, defaultBg;
	private int width, width_screen, height;
	
	@Override
	public int getCount() {
		// A null list reports zero rows, so the list asks for no positions and getItem and the
		// bind methods, which do not check data for null, are not reached.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so an item's id changes when items before it are added or
		// removed.
		return position;
	}

	/**
	 * Ids of the five star images in a service card. The length of this array sets how many stars
	 * setViewService can light.
	 */
	private int[] idsXing = { R.id.iv_xing_0, R.id.iv_xing_1, R.id.iv_xing_2,
			R.id.iv_xing_3, R.id.iv_xing_4 };

	/**
	 * Holds one service card's views. Unlike the other holders, it is never stored as a row tag:
	 * setOtherData builds a new one for a content slot on each bind.
	 */
	class ViewHolderService {
		@InjectView(R.id.iv_left)
		ImageView ivLeft;
		@InjectView(R.id.img_type)
		ImageView img_type;
		ImageView ivCover;
		@InjectView(R.id.img_avatar)
		ImageView img_avatar;
		@InjectView(R.id.tv_biaoti)
		TextView tVcategories;
		@InjectView(R.id.tv_xingming)
		TextView tvName;
		@InjectView(R.id.tv_jiage)
		TextView tvJiage;
		@InjectView(R.id.tv_units)
		TextView tvUnits;
		ImageView[] ivXing;
		ProgressBar progressBar;
		@InjectView(R.id.tv_shoulishu)
		TextView tvShoulishu;
		@InjectView(R.id.tv_type)
		TextView tv_type;
		@InjectView(R.id.layout_root)
		RelativeLayout layout_root;

		/**
		 * inject must run first. The star images are then looked up by hand from idsXing, and a
		 * missing id leaves a null entry instead of throwing.
		 */
		ViewHolderService(View view) {
			ButterKnife.inject(this, view);

			ivXing = new ImageView[idsXing.length];
			for (int i = 0; i < idsXing.length; i++) {
				ivXing[i] = (ImageView) view.findViewById(idsXing[i]);
			}
		}
	}

	/**
	 * Holds the two content slots of an other-services row. Each slot is also the root view passed
	 * to a ViewHolderService.
	 */
	class ViewHolderServiceOther {
		@InjectView(R.id.layout_content_1)
		LinearLayout layout_content_1;
		@InjectView(R.id.layout_content_2)
		LinearLayout layout_content_2;

		ViewHolderServiceOther(View view) {
			ButterKnife.inject(this, view);
		}
	}

	class ViewHolderRating {
		@InjectView(R.id.img_avatar)
		ImageView img_avatar;
		@InjectView(R.id.img_xj_1)
		ImageView img_xj_1;
		@InjectView(R.id.img_xj_2)
		ImageView img_xj_2;
		@InjectView(R.id.img_xj_3)
		ImageView img_xj_3;
		@InjectView(R.id.img_xj_4)
		ImageView img_xj_4;
		@InjectView(R.id.img_xj_5)
		ImageView img_xj_5;
		@InjectView(R.id.tv_name)
		TextView tv_name;
		@InjectView(R.id.tv_datetime)
		TextView tv_datetime;
		@InjectView(R.id.tv_description)
		TextView tv_description;
		@InjectView(R.id.tv_categories)
		TextView tv_categories;
		@InjectView(R.id.tv_score_name)
		TextView tv_score_name;
		@InjectView(R.id.tv_line)
		TextView tv_line;
		@InjectView(R.id.fl)
		FlowLayout fl;
		@InjectView(R.id.root)
		View root;

		/**
		 * Lists the five star images in order so setViewRating can light them by index. It is
		 * filled after inject, once the fields hold views.
		 */
		ArrayList<ImageView> xjList;

		ViewHolderRating(View view) {
			ButterKnife.inject(this, view);
			xjList = new ArrayList<ImageView>();
			xjList.add(img_xj_1);
			xjList.add(img_xj_2);
			xjList.add(img_xj_3);
			xjList.add(img_xj_4);
			xjList.add(img_xj_5);
		}
	}

	/**
	 * Each index n is one slot made of img_n, img_video_n, bar_n and layout_n, all inside
	 * layout_root.
	 */
	class ViewHolderStyle {
		@InjectView(R.id.bar_1)
		ProgressBar bar_1;
		@InjectView(R.id.bar_2)
		ProgressBar bar_2;
		@InjectView(R.id.bar_3)
		ProgressBar bar_3;
		@InjectView(R.id.img_1)
		ImageView img_1;
		@InjectView(R.id.img_2)
		ImageView img_2;
		@InjectView(R.id.img_3)
		ImageView img_3;
		@InjectView(R.id.img_video_1)
		ImageView img_video_1;
		@InjectView(R.id.img_video_2)
		ImageView img_video_2;
		@InjectView(R.id.img_video_3)
		ImageView img_video_3;
		@InjectView(R.id.layout_root)
		View layout_root;
		@InjectView(R.id.layout_1)
		View layout_1;
		@InjectView(R.id.layout_2)
		View layout_2;
		@InjectView(R.id.layout_3)
		View layout_3;

		ViewHolderStyle(View view) {
			ButterKnife.inject(this, view);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Chooses the type by the item's class, with ServiceOther mapping to TYPE_SERVICE. Any
		// other class yields -1, and getView then inflates and binds nothing and returns
		// convertView as it was passed.
		return getItem(position) instanceof ServiceOther ? TYPE_SERVICE
				: getItem(position) instanceof Rating ? TYPE_RATING
						: getItem(position) instanceof Style ? TYPE_STYLE : -1;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every type code above, so that each layout gets its own recycle pool and a
		// recycled view always matches the type of the row it is reused for.
		return MAX_TYPE_COUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the holder for this row's type is assigned; the other two stay null and are not
		// used.
		ViewHolderServiceOther holderService = null;
		ViewHolderRating holderRating = null;
		ViewHolderStyle holderStyle = null;
		int type = getItemViewType(position);
		Log.i("type", "" + type);
		// With no recycled view, inflate the layout for this type and store its holder as the tag.
		// A recycled view comes from the same type's pool, so the cast of its tag matches.
		if (convertView == null) {
			switch (type) {
			case TYPE_SERVICE:
				// Inflating with a null parent means the inflater does not apply layout params
				// from the XML root.
				convertView = View.inflate(context, R.layout.item_service_other_list, null);
				holderService = new ViewHolderServiceOther(convertView);
				convertView.setTag(holderService);
				break;
			case TYPE_RATING:
				convertView = View.inflate(context, R.layout.item_gukepingjia,
						null);
				holderRating = new ViewHolderRating(convertView);
				convertView.setTag(holderRating);
				break;
			case TYPE_STYLE:
				convertView = View.inflate(context, R.layout.item_style,
						null);
				holderStyle = new ViewHolderStyle(convertView);
				convertView.setTag(holderStyle);
				break;
			default:
				break;
			}
		} else {
			switch (type) {
			case TYPE_SERVICE:
				holderService = (ViewHolderServiceOther) convertView.getTag();
				break;
			case TYPE_RATING:
				holderRating = (ViewHolderRating) convertView.getTag();
				break;
			case TYPE_STYLE:
				holderStyle = (ViewHolderStyle) convertView.getTag();
				break;
			default:
				break;
			}
		}
		// Binding runs for new and recycled rows alike, so each bind method has to reset every
		// piece of state it may have set for an earlier item.
		switch (type) {
		case TYPE_SERVICE:
			setViewServiceOther(position, holderService);
			break;
		case TYPE_RATING:
			setViewRating(position, holderRating);
			break;
		case TYPE_STYLE:
			setViewStyle(position, holderStyle);
			break;
		default:
			break;
		}

		return convertView;
	}

	private void setViewServiceOther(int position,
			final ViewHolderServiceOther holder) {
		// Both details must be non-null. An empty id marks a slot that has no service.
		ServiceOther temp = (ServiceOther) data.get(position);
		final ServiceDetail detail_1 = temp.getDetail_1();
		final ServiceDetail detail_2 = temp.getDetail_2();

		if (!TextUtils.isEmpty(detail_1.getId())) {
			holder.layout_content_1.setVisibility(View.VISIBLE);
			setOtherData(holder.layout_content_1, detail_1);
			// The listener is replaced on every bind, so a recycled slot opens the service it
			// shows now and not the one it showed before.
			holder.layout_content_1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					jumpToOtherService(detail_1);
				}
			});
		} else {
			// INVISIBLE keeps the empty slot's space in the layout, unlike the GONE used below.
			holder.layout_content_1.setVisibility(View.INVISIBLE);
		}

		if (!TextUtils.isEmpty(detail_2.getId())) {
			holder.layout_content_2.setVisibility(View.VISIBLE);
			setOtherData(holder.layout_content_2, detail_2);
			holder.layout_content_2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					jumpToOtherService(detail_2);
				}
			});
		} else {
			holder.layout_content_2.setVisibility(View.INVISIBLE);
		}

		// When neither slot has an id, GONE collapses both and overrides the INVISIBLE set above.
		// An empty first id with a second id of 7 only blanks slot 1; two empty ids hide the row's
		// content.
		if (TextUtils.isEmpty(detail_1.getId()) && TextUtils.isEmpty(detail_2.getId())) {
			holder.layout_content_1.setVisibility(View.GONE);
			holder.layout_content_2.setVisibility(View.GONE);
		}
	}

	private void setOtherData(LinearLayout layout, ServiceDetail temp) {
		// Wraps the slot in a new ViewHolderService each time, which looks its views up again, and
		// then binds the detail into it.
		ViewHolderService holder = new ViewHolderService(layout);
		setViewService(temp, holder);
	}

	private void jumpToOtherService(ServiceDetail temp) {
		Intent intent = new Intent(context, ActivityServiceDetail.class);
		// The id must parse as an int, or NumberFormatException is thrown from inside the click
		// handler. Callers only attach this for non-empty ids.
		intent.putExtra("id", Integer.parseInt(temp.getId()));
		context.startActivity(intent);
	}

	private void setViewService(ServiceDetail temp,
			final ViewHolderService holder) {
		ServiceType cateTemp = temp.getCategory();
		// An empty id hides the card with GONE. setViewServiceOther never takes this branch,
		// because it only binds slots that have an id.
		if (TextUtils.isEmpty(temp.getId())) {
			holder.layout_root.setVisibility(View.GONE);
		} else {
			holder.layout_root.setVisibility(View.VISIBLE);
			if (cateTemp != null) {
				holder.tVcategories.setText(cateTemp.getName());
			} else {
				// Without a category, the first entry of getCategories is used, so that list must
				// not be empty in that case.
				holder.tVcategories.setText(temp.getCategories().get(0)
						.getName());
			}
			holder.tvShoulishu.setText(temp.getCount_orders() + "单");
			holder.tvJiage.setText("" + temp.getPrice());
			// The unit comes from the same category chosen for the title, so the two always agree.
			ServiceType unitType = cateTemp != null ? cateTemp : temp.getCategories().get(0);
			holder.tvUnits.setText("元/" + unitType.getUnit());

			// Lights the first getStar() stars and turns the rest off. With 3, stars 0 to 2 are on
			// and stars 3 and 4 are off. A value above 5 lights all five; a value of 0 or less
			// lights none.
			int xing = temp.getStar();
			for (int i = 0; i < idsXing.length; i++) {
				if (i < xing) {
					holder.ivXing[i].setImageResource(R.drawable.img_xing1);
				} else {
					holder.ivXing[i].setImageResource(R.drawable.img_xing_off);
				}
			}

		 // Only the getCover call is guarded. Its result must not be null, because contains is
		 // called on it next.
		 String url = "";
		 try {
		 url = temp.getCover();
		 } catch (Exception e) {
		 e.printStackTrace();
		 }
		 Log.e("url", "" + url);
		 // video covers are served as a .jpg next to the video
		 if(url.contains("/video/")){
			 url = url + ".jpg";
		 }

		// ivLeft stays hidden from the start of a load until a bitmap arrives, so a recycled card
		// does not show the previous cover. Failure and cancel keep it hidden.
		ImageLoadingListener imageLoadingListenerBg = new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					holder.ivLeft.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					holder.ivLeft.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					holder.ivLeft.setImageBitmap(loadedImage);
					holder.ivLeft.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					holder.ivLeft.setVisibility(View.INVISIBLE);
				}
			};
			// Requests the cover as url/w/h, with the size placed after any .jpg. The size inputs
			// are width_screen / 4 and height / 4 passed through dpToPx; with 490 and 367 those
			// inputs are 122 and 91.
			imageLoader.displayImage(url + "/" + SizeUtils.dpToPx(width_screen / 4) + "/"
					+ SizeUtils.dpToPx(height / 4), holder.ivLeft, options,
					imageLoadingListenerBg);

			// Types 1 and 2 each set an icon and a label. Any other number leaves whatever the
			// recycled views showed before, and a non-numeric type id throws
			// NumberFormatException.
			switch (Integer.parseInt(temp.getType_id())) {
			case 1:
				holder.img_type.setImageResource(R.drawable.type_3_1);
				holder.tv_type.setText("上门");
				break;
			case 2:
				holder.img_type.setImageResource(R.drawable.type_3_2);
				holder.tv_type.setText("定点");
				break;
			default:
				break;
			}

		// Sizes the card to width_screen by height. The cast requires layout_root's params to be
		// LinearLayout.LayoutParams, and setting them again requests a new layout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.layout_root.getLayoutParams();
		params.width = width_screen;
        params.height = height;
		holder.layout_root.setLayoutParams(params);
		}
	}

	private void setViewRating(int position, ViewHolderRating holder) {
		Rating item = (Rating) data.get(position);

		// Only the last row of the whole list hides its divider. The check uses the full data
		// size, not the count of rating items.
		if (position == data.size() - 1) {
			holder.tv_line.setVisibility(View.INVISIBLE);
		} else {
			holder.tv_line.setVisibility(View.VISIBLE);
		}

		UserInfo2 user = item.getUser();
		Rating rating = item.getRating();
		List<String> cate = item.getCategories();
		Price type = item.getPriceType();
		// A rating without a user collapses the row with GONE. In the other branch, getRating,
		// getCategories and getPriceType must all return non-null values.
		if (user == null) {
			holder.root.setVisibility(View.GONE);
		} else {
			holder.root.setVisibility(View.VISIBLE);
			holder.tv_name.setText(user.getRealName());
			holder.tv_datetime.setText(rating.getDatetime());
			holder.tv_description.setText(rating.getDescription());

			// Joins the category names with the separator only between entries, so ["A", "B"]
			// gives "A、B", followed by " - " and the price type name. An empty list leaves just "
			// - " and the name.
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < cate.size(); i++) {
				sb.append(cate.get(i));
				if (i != cate.size() - 1) {
					sb.append("、");
				}
			}
			holder.tv_categories.setText(sb.toString() + " - " + type.getName());
			holder.tv_score_name.setText(rating.getScore_name());

			// xjList has five entries, so any star value is in effect clamped to 0 to 5; a value
			// of 4 lights the first four stars.
			for (int i = 0; i < holder.xjList.size(); i++) {
				if (i < rating.getStar()) {
					holder.xjList.get(i).setImageResource(R.drawable.img_xing1);
				} else {
					holder.xjList.get(i).setImageResource(
							R.drawable.img_xing_off);
				}
			}

			// Only a completed load is handled: the loaded bitmap is replaced by the result of
			// BitmapUtils.getRadiusBitmap with 10. On start, failure or cancel the listener does
			// nothing.
			ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					Bitmap avatarBitmap = BitmapUtils.getRadiusBitmap(
							loadedImage, 10);
					holder.img_avatar.setImageBitmap(avatarBitmap);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			};
			// The avatar is requested as photoPath/size/size, where size is the pixel value of 60
			// dp.
			int size = SizeUtils.dpToPx(60);
			imageLoader.displayImage(user.getPhotoPath() + "/" + size + "/"
					+ size, holder.img_avatar, options, imageLoadingListener);

			// 设置标签
			if (item.getTags() != null && item.getTags().size() > 0) {
				// Tags are cleared in both branches, because the FlowLayout is reused across rows
				// and would otherwise keep an earlier rating's tags.
				holder.fl.removeAllViews();
				for (RatingTag temp : item.getTags()) {
					addTagData(holder, temp);
				}
			} else {
				holder.fl.removeAllViews();
			}
		}
	}

	/**
	 * 为顾客评价添加标签
	 * @param holder
	 * @param temp
	 */
	private void addTagData(ViewHolderRating holder, RatingTag temp) {
		// Each tag gets its own view inflated from item_service_tag, appended to the FlowLayout in
		// list order.
		View view = View.inflate(context, R.layout.item_service_tag, null);
		TextView tv_tag = (TextView) view.findViewById(R.id.tv_tag);
		tv_tag.setText(temp.getName());
		holder.fl.addView(view);
	}
	
	private void setViewStyle(int position, ViewHolderStyle holder) {
		final Style temp = (Style) data.get(position);
		// The first file decides the whole row: an empty URL there hides the row with GONE even if
		// the second or third file has one.
		if (TextUtils.isEmpty(temp.getmFile_1().getUrl())) {
			holder.layout_root.setVisibility(View.GONE);
		} else {
			holder.layout_root.setVisibility(View.VISIBLE);

			final MFile temp_1 = temp.getmFile_1();
			final MFile temp_2 = temp.getmFile_2();
			final MFile temp_3 = temp.getmFile_3();

			// One LayoutParams object, taken from img_1, is set on all three images, so each
			// image's height becomes width. With width 316, every tile image is 316 px tall.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.img_1.getLayoutParams();
	        params.height = width;
	        holder.img_1.setLayoutParams(params);
	        holder.img_2.setLayoutParams(params);
	        holder.img_3.setLayoutParams(params);

			Log.e("width", "" + width);

			// Thumbnails are requested at the pixel size of 65 dp on both sides.
			int size = SizeUtils.dpToPx(65);

			String url = temp_1.getUrl();
			// A slot is filled only when its URL is non-empty. An empty slot is made INVISIBLE, so
			// it still takes up its space.
			if (!TextUtils.isEmpty(url)) {
				holder.layout_1.setVisibility(View.VISIBLE);
				// Shows the bar and the placeholder while loading and hides the bar on every
				// outcome. Only a completed load replaces the placeholder.
				ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						holder.bar_1.setVisibility(View.VISIBLE);
						holder.img_1.setImageBitmap(defaultBitmap_s);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						holder.bar_1.setVisibility(View.GONE);
						holder.img_1.setImageBitmap(defaultBitmap_s);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						holder.bar_1.setVisibility(View.GONE);
						holder.img_1.setImageBitmap(loadedImage);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						holder.bar_1.setVisibility(View.GONE);
						holder.img_1.setImageBitmap(defaultBitmap_s);
					}
				};
				// A URL containing /video/ is treated as a video: its marker is shown and the
				// thumbnail is requested from the URL plus .jpg. For example, .../video/a becomes
				// .../video/a.jpg/195/195 when 65 dp is 195 px.
				boolean isVideo = url.contains("/video/");
				if(isVideo){
					holder.img_video_1.setVisibility(View.VISIBLE);
				} else {
					holder.img_video_1.setVisibility(View.GONE);
				}
				imageLoader.displayImage(temp_1.getUrl() + (isVideo ? ".jpg" : "") + "/" + size
						+ "/" + size, holder.img_1, options,
						imageLoadingListener);
			} else {
				holder.layout_1.setVisibility(View.INVISIBLE);
			}
			// Slots 2 and 3 repeat slot 1 step for step, each with its own bar, image, marker and
			// container.
			url = temp_2.getUrl();
			if (!TextUtils.isEmpty(url)) {
				holder.layout_2.setVisibility(View.VISIBLE);
				ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						holder.bar_2.setVisibility(View.VISIBLE);
						holder.img_2.setImageBitmap(defaultBitmap_s);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						holder.bar_2.setVisibility(View.GONE);
						holder.img_2.setImageBitmap(defaultBitmap_s);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						holder.bar_2.setVisibility(View.GONE);
						holder.img_2.setImageBitmap(loadedImage);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						holder.bar_2.setVisibility(View.GONE);
						holder.img_2.setImageBitmap(defaultBitmap_s);
					}
				};
				boolean isVideo = url.contains("/video/");
				if(isVideo){
					holder.img_video_2.setVisibility(View.VISIBLE);
				} else {
					holder.img_video_2.setVisibility(View.GONE);
				}
				imageLoader.displayImage(temp_2.getUrl() + (isVideo ? ".jpg" : "") + "/" + size
						+ "/" + size, holder.img_2, options,
						imageLoadingListener);
			} else {
				holder.layout_2.setVisibility(View.INVISIBLE);
			}
			url = temp_3.getUrl();
			if (!TextUtils.isEmpty(url)) {
				holder.layout_3.setVisibility(View.VISIBLE);
				ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						holder.bar_3.setVisibility(View.VISIBLE);
						holder.img_3.setImageBitmap(defaultBitmap_s);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						holder.bar_3.setVisibility(View.GONE);
						holder.img_3.setImageBitmap(defaultBitmap_s);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						holder.bar_3.setVisibility(View.GONE);
						holder.img_3.setImageBitmap(loadedImage);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						holder.bar_3.setVisibility(View.GONE);
						holder.img_3.setImageBitmap(defaultBitmap_s);
					}
				};
				boolean isVideo = url.contains("/video/");
				if(isVideo){
					holder.img_video_3.setVisibility(View.VISIBLE);
				} else {
					holder.img_video_3.setVisibility(View.GONE);
				}
				imageLoader.displayImage(temp_3.getUrl() + (isVideo ? ".jpg" : "") + "/" + size
						+ "/" + size, holder.img_3, options,
						imageLoadingListener);
			} else {
				holder.layout_3.setVisibility(View.INVISIBLE);
			}

			// Listeners are set on all three containers on each bind, including invisible ones,
			// and each reads its file's URL when clicked.
			holder.layout_1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setClick(temp_1.getUrl());
				}
			});
			holder.layout_2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setClick(temp_2.getUrl());
				}
			});
			holder.layout_3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setClick(temp_3.getUrl());
				}
			});
		}
	}

	/**
	 * Collects photo URLs from every item in data, in list order, and then opens the clicked URL.
	 * Every item must be a Style here, or the cast throws. Within an item, a file is collected
	 * only if all earlier files of that item had URLs: when file 2 is empty, file 3 is skipped
	 * even if it is set. Video URLs are collected too, unchanged.
	 */
	private void setClick(String url) {
		List<String> dataPhoto = new ArrayList<String>();
		for (Object temp : data) {
			String urlTemp = ((Style) temp).getmFile_1().getUrl();
			if (!TextUtils.isEmpty(urlTemp)) {
				dataPhoto.add(urlTemp);
			} else {
				continue;
			}
			urlTemp = ((Style) temp).getmFile_2().getUrl();
			if (!TextUtils.isEmpty(urlTemp)) {
				dataPhoto.add(urlTemp);
			} else {
				continue;
			}
			urlTemp = ((Style) temp).getmFile_3().getUrl();
			if (!TextUtils.isEmpty(urlTemp)) {
				dataPhoto.add(urlTemp);
			} else {
				continue;
			}
		}
		// A video URL opens only that video. Any other URL opens the photo viewer with the full
		// list, starting at the clicked URL. The context must be a BaseActivity for either call.
		boolean isVideo = url.contains("/video/");
		if (isVideo) {
			((BaseActivity) context).doViewVideo(url);
		} else {
			((BaseActivity) context).doViewPhoto(dataPhoto, url);
		}
	}
}
