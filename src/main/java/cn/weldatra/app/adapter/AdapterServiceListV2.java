/*
 * Feeds an AdapterView with one row per ServiceDetail. getView inflates or recycles a row, and
 * setView fills it with the service name, price, provider name and gender, counters, distance,
 * service kind, avatar, photos, stars and three badges. The SERVICE_NUM_TYPE chosen at
 * construction decides whether the first counter shows orders or visits. Rows are reused through
 * the ViewHolder kept as the row's tag, so setView has to set every visible state again on each
 * call. Tapping the avatar opens the shop screen and tapping the row opens the service detail
 * screen, each passing an id parsed from the item's strings.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.ActivityServiceDetail;
import cn.weldatra.app.activity.ActivityStoreDetail2;
import cn.weldatra.app.model.ServiceDetail;
import cn.weldatra.app.model.Shop;
import cn.weldatra.app.model.user.UserInfo;
import cn.weldatra.app.util.BaseUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AdapterServiceListV2 extends BaseAdapter{
	

	/**
	 * BUY makes the first counter read the order count and VISIT the visit count. VISIT is the
	 * default.
	 */
	public static enum SERVICE_NUM_TYPE {BUY,VISIT}
	
	private Context context;
	/**
	 * The caller's list is held by reference, not copied, and getCount reports 0 when it is null.
	 */
	private List<ServiceDetail> data;
	private SERVICE_NUM_TYPE service_num_type;
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * RGB_565 stores 2 bytes per pixel instead of 4, halving bitmap memory. The default icon shows
	 * while loading, on failure and for an empty uri.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.showImageForEmptyUri(R.drawable.icon_default)
	.showImageOnFail(R.drawable.icon_default)
	.showImageOnLoading(R.drawable.icon_default).build();
	
	private int[] idsXing = {R.id.iv_xing_0,R.id.iv_xing_1,R.id.iv_xing_2,R.id.iv_xing_3,R.id.iv_xing_4};
	
	/**
	 * initData turns a null type into VISIT, because a switch on a null enum in setView would
	 * throw a NullPointerException.
	 */
	public AdapterServiceListV2(Context context,List<ServiceDetail> data,SERVICE_NUM_TYPE service_num_type){
		this.context = context;
		this.data = data;
		this.service_num_type = service_num_type;
		initData();
	}
	public AdapterServiceListV2(Context context,List<ServiceDetail> data){
		this(context,data,SERVICE_NUM_TYPE.VISIT);
	}

	private void initData() {
		if(service_num_type==null)
			service_num_type=SERVICE_NUM_TYPE.VISIT;
	}
	
	@Override
	public int getCount() {
		return data!=null?data.size():0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row gets a new holder. A recycled row reuses the holder stored in its tag,
		// so views are looked up once per row.
		if(convertView==null){
			convertView = View.inflate(context, R.layout.item_service_list_v2, null);
			holder=new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		setView(position, holder);
		return convertView;
	}

	private void setView(int position, ViewHolder holder) {
		// These locals are final so the click listeners created below can capture this item.
		final ServiceDetail temp = (ServiceDetail) getItem(position);
		UserInfo user = temp.getUser();
		final Shop shop = temp.getShop();
		
		holder.tv_service_name.setText(temp.getName());
		// Plain string concatenation, so getPrice's value is printed after the yuan sign exactly
		// as it is.
		holder.tv_money.setText("¥"+temp.getPrice());
		holder.tv_name.setText(user.getName());
		// Any gender other than "1" or "2" keeps 0, and setImageResource(0) shows no drawable,
		// which also clears a recycled row's icon.
		int genderRes = 0;
		switch (user.getGender()) {
		case "1":
			genderRes = R.drawable.icon_gender_man; 
			break;
		case "2":
			genderRes = R.drawable.icon_gender_woman;
			break;
		}
		holder.img_gender.setImageResource(genderRes);
		holder.tv_content.setText(temp.getDescription());
		String content = "";
		switch (service_num_type) {
		case BUY:
			content = temp.getCount_orders()+"人购买";
			break;
		case VISIT:
			content = temp.getCount_visits()+"人看过";
			break;
		}
		holder.tv_count_visit.setText(content);
		holder.tv_coll_visit.setText(temp.getCount_follows()+"人收藏");
		String distance_formatted = temp.getDistance_formatted();
		// INVISIBLE rather than GONE keeps the distance label's space, so the row layout does not
		// shift when the distance is empty.
		if(distance_formatted.length()>0){
			holder.tv_distance.setText(temp.getDistance_formatted());
			holder.tv_distance.setVisibility(View.VISIBLE);
		}else{
			holder.tv_distance.setVisibility(View.INVISIBLE);
		}
		if(temp.getType_id().equals("1")){
			holder.tv_service_type.setText("商家上门");
			holder.tv_service_type.setTextColor(context.getResources().getColor(R.color.pointText));
		}else if(temp.getType_id().equals("2")){
			holder.tv_service_type.setText("商家定点");
			holder.tv_service_type.setTextColor(context.getResources().getColor(R.color.visitingText));
		}
		imageLoader.displayImage(BaseUtils.getPhotoZoomUrl(user.getAvatar()), holder.img_avatar, options);
		// The listener is replaced on every bind, so a recycled avatar opens the shop of the
		// current item. The shop id string must be numeric, or Integer.valueOf throws
		// NumberFormatException on tap.
		holder.img_avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ActivityStoreDetail2.class);
				intent.putExtra("shop_id", Integer.valueOf(temp.getShop().getId()));
				context.startActivity(intent);
			}
		});
		
		// A new grid adapter is built on every bind, so a recycled row never shows the previous
		// item's photos.
		AdapterServiceListPhotoGridV2 adapterServiceListPhotoGrid = new AdapterServiceListPhotoGridV2(context, temp.getPhotos());
		holder.gv_photo.setAdapter(adapterServiceListPhotoGrid);
		
		// The last row hides its divider with GONE. All other rows set it VISIBLE again because
		// the view may come from a former last row.
		if(position==getCount()-1){
			holder.layout_line.setVisibility(View.GONE);
		}else{
			holder.layout_line.setVisibility(View.VISIBLE);
		}
		
		// Each filled star uses the drawable for the total star count. For example, with 3 stars,
		// stars 0 to 2 get icon_rating_selected_3 and stars 3 and 4 get icon_rating_normal_0.
		for (int i = 0; i < holder.xjList.size(); i++) {
			if(i<temp.getStar()){
				int res=0;
				switch (temp.getStar()) {
				case 1:
					res = R.drawable.icon_rating_selected_1;
					break;
				case 2:
					res = R.drawable.icon_rating_selected_2;
					break;
				case 3:
					res = R.drawable.icon_rating_selected_3;
					break;
				case 4:
					res = R.drawable.icon_rating_selected_4;
					break;
				case 5:
					res = R.drawable.icon_rating_selected_5;
					break;
				}
				holder.xjList.get(i).setImageResource(res);
			}else{
				holder.xjList.get(i).setImageResource(R.drawable.icon_rating_normal_0);
			}
		}
		
		
		// The recommended badge needs completion of at least 100, and the safety badge needs a
		// non-null, non-empty guarantee list.
		boolean isReco = user.getCompletion()>=100;
		boolean isIden = user.isIdentify()==true;
		boolean isSafe = shop.getGuarantees()!=null&&shop.getGuarantees().size()>0;
		
		holder.img_reco.setVisibility(isReco?View.VISIBLE:View.GONE);
		holder.img_iden.setVisibility(isIden?View.VISIBLE:View.GONE);
		holder.img_safe.setVisibility(isSafe?View.VISIBLE:View.GONE);
		
		// Integer.parseInt means the service id must be a decimal string, or the tap throws
		// NumberFormatException.
		holder.layout_root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ActivityServiceDetail.class);
				intent.putExtra("id", Integer.parseInt(temp.getId()));
				context.startActivity(intent);
			}
		});
		
		// the photo grid must not take the row's touches
		holder.gv_photo.setClickable(false);
		holder.gv_photo.setPressed(false);
		holder.gv_photo.setEnabled(false);
		
		// The frame around the photo grid is switched off the same way, so it does not take the
		// row's touches either.
		holder.layout_photo.setClickable(false);
		holder.layout_photo.setPressed(false);
		holder.layout_photo.setEnabled(false);
	}
	
	/**
	 * One holder is created per inflated row and kept as that row's tag.
	 */
	class ViewHolder {
		
		@InjectView(R.id.img_avatar)
		ImageView img_avatar;
		@InjectView(R.id.img_gender)
		ImageView img_gender;//——————性别--男女
		@InjectView(R.id.img_reco)
		ImageView img_reco;//——————热门推荐
		@InjectView(R.id.img_iden)
		ImageView img_iden;//——————实名认证
		@InjectView(R.id.img_safe)
		ImageView img_safe;//——————安全标识
		
		@InjectView(R.id.img_xj_1)
		ImageView img_xj_1;// *****星级
		@InjectView(R.id.img_xj_2)
		ImageView img_xj_2;// *****星级
		@InjectView(R.id.img_xj_3)
		ImageView img_xj_3;// *****星级
		@InjectView(R.id.img_xj_4)
		ImageView img_xj_4;// *****星级
		@InjectView(R.id.img_xj_5)
		ImageView img_xj_5;// *****星级
		
		@InjectView(R.id.tv_service_name)
		TextView tv_service_name;
		@InjectView(R.id.tv_name)
		TextView tv_name;
		@InjectView(R.id.tv_content)
		TextView tv_content;
		@InjectView(R.id.tv_count_visit)
		TextView tv_count_visit;
		@InjectView(R.id.tv_coll_visit)
		TextView tv_coll_visit;
		@InjectView(R.id.tv_distance)
		TextView tv_distance;
		@InjectView(R.id.tv_service_type)
		TextView tv_service_type;//————————————>商家上门或商家定点
		@InjectView(R.id.tv_money)
		TextView tv_money;
		
		@InjectView(R.id.gv_photo)
		GridView gv_photo;
		@InjectView(R.id.layout_photo)
		FrameLayout layout_photo;
		
		@InjectView(R.id.layout_root)
		View layout_root;
		@InjectView(R.id.layout_line)
		View layout_line;
		
		/**
		 * The star views are added in order 1 to 5, so index i in setView stands for star i+1. The
		 * list is filled only after inject, because the fields are null before that.
		 */
		List<ImageView> xjList = new ArrayList<>();
		ViewHolder(View view){
			ButterKnife.inject(this, view);
			xjList.add(img_xj_1);
			xjList.add(img_xj_2);
			xjList.add(img_xj_3);
			xjList.add(img_xj_4);
			xjList.add(img_xj_5);
		}
	}
}
