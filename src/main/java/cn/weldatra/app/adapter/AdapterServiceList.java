/*
 * Backs a list whose rows each show up to two service cards, taken from detail_1 and detail_2 of
 * one ServiceOther. getView recycles a row through ViewHolder. setView(int, ViewHolder) then shows
 * or hides each slot and binds a new ViewHolderItem over a filled slot, and setView(ServiceDetail,
 * ViewHolderItem) writes that slot's texts and cover. Tapping a filled slot opens
 * ActivityServiceDetail with the id as an int. Both constructors store context and data and then
 * call initData, which measures the card size once.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.ActivityServiceDetail;
import cn.weldatra.app.model.ServiceDetail;
import cn.weldatra.app.model.ServiceOther;
import cn.weldatra.app.util.SizeUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterServiceList extends BaseAdapter {
  private ImageLoader imageLoader = ImageLoader.getInstance();
  /**
   * Images are cached in memory and on disk and decoded as RGB_565, and icon_default is shown
   * while loading, on failure and for an empty URI.
   */
  private DisplayImageOptions options = new DisplayImageOptions.Builder()
      .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
      .bitmapConfig(Bitmap.Config.RGB_565)
      .showImageForEmptyUri(R.drawable.icon_default)
      .showImageOnFail(R.drawable.icon_default)
      .showImageOnLoading(R.drawable.icon_default).build();

  private Context context;
  private List<ServiceOther> data;
  private Bitmap defaultAvatar;
  private Bitmap defaultBg;
  private int colorDefault;
  private int colorTran;
  private int[] idsXing = { R.id.iv_xing_0, R.id.iv_xing_1, R.id.iv_xing_2, R.id.iv_xing_3, R.id.iv_xing_4 };

  private int width;
  private int height;
  /**
   * Selects orders or visits for the count line; initData turns null into VISIT, which is what the
   * two-argument constructor gets.
   */
  private SERVICE_NUM_TYPE service_num_type;

  public enum SERVICE_NUM_TYPE {
    BUY, VISIT
  }

  public AdapterServiceList(Context context, List<ServiceOther> data) {
    this.context = context;
    this.data = data;

    initData();
  }
  public AdapterServiceList(Context context, List<ServiceOther> data, SERVICE_NUM_TYPE service_num_type) {
    this.context = context;
    this.data = data;
    this.service_num_type=service_num_type;

    initData();
  }


  /**
   * The context must be an Activity, as it is cast to read the display size. width is half of what
   * is left after three 11dp gaps: on a 1080px screen where dpToPx(11) returns 33, that is
   * (1080-99)/2 = 490, and height is 490*3/4 = 367.
   */
  @SuppressLint("NewApi")
  private void initData() {
    colorTran = context.getResources().getColor(R.color.transparent);
    colorDefault = context.getResources().getColor(R.color.gray_bg);
    defaultAvatar = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_avatar_default);
    defaultBg = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_default);

    Point p = new Point();
    ((Activity)context).getWindowManager().getDefaultDisplay().getSize(p);
    width = (p.x-SizeUtils.dpToPx(11)*3)/2;
    height = width*3/4;
    
    if(service_num_type==null)
      service_num_type= SERVICE_NUM_TYPE.VISIT;
  }

  @Override
  public int getCount() {
    return data != null ? data.size() : 0;
  }

  @Override
  public Object getItem(int i) {
    return data.get(i);
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(final int i, View view, ViewGroup viewGroup) {
    ViewHolder holder = null;
    if(view == null) {
      view = View.inflate(context, R.layout.item_service_list_layout, null);
      holder = new ViewHolder(view);
      view.setTag(holder);

    } else {
      holder = (ViewHolder) view.getTag();
    }

    setView(i, holder);
    
    return view;
  }

  private void setView(int i, ViewHolder holder) {
    final ServiceOther temp = (ServiceOther) getItem(i);

    final ServiceDetail detail_1 = temp.getDetail_1();
    final ServiceDetail detail_2 = temp.getDetail_2();
    
    // A slot is filled only when its detail exists with a non-empty id; otherwise it is INVISIBLE
    // rather than GONE, so it still takes its share of the row.
    if(detail_1!=null&&!TextUtils.isEmpty(detail_1.getId())){
      holder.layout_content_1.setVisibility(View.VISIBLE);
      setView(detail_1, new ViewHolderItem(holder.layout_content_1));
      
      holder.layout_content_1.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Intent intent = new Intent(context, ActivityServiceDetail.class);
          // ServiceDetail holds the id as a String, so a non-numeric id throws
          // NumberFormatException when the slot is tapped.
          intent.putExtra("id", Integer.parseInt(detail_1.getId()));
          context.startActivity(intent);          
        }
      });
    }else
      holder.layout_content_1.setVisibility(View.INVISIBLE);

    if(detail_2!=null&&!TextUtils.isEmpty(detail_2.getId())){
      holder.layout_content_2.setVisibility(View.VISIBLE);
      setView(detail_2, new ViewHolderItem(holder.layout_content_2));
      
      holder.layout_content_2.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Intent intent = new Intent(context, ActivityServiceDetail.class);
          intent.putExtra("id", Integer.parseInt(detail_2.getId()));
          context.startActivity(intent);          
        }
      });
    }else
      holder.layout_content_2.setVisibility(View.INVISIBLE);

  }
  
  private void setView(final ServiceDetail temp, ViewHolderItem holder) {
    holder.tv_service_name.setText((temp.getName()));
    holder.tv_service_price.setText("¥"+temp.getPrice());

    String content="";
    // BUY shows getCount_orders and VISIT shows getCount_visits, each followed by its own suffix;
    // for example, 12 orders give "12" plus the purchase suffix.
    switch (service_num_type){
      case BUY:
        content=temp.getCount_orders()+"人购买";

        break;
      case VISIT:
        content=temp.getCount_visits()+"人看过";
        break;
    }
    holder.tv_count_visits.setText(content);

    // Only type_id "1" and "2" set a label and background colour; any other value leaves tv_way
    // unchanged.
    if(temp.getType_id().equals("1")){
      holder.tv_way.setBackgroundColor(context.getResources().getColor(R.color.pointText));
      holder.tv_way.setText("商家上门");
    }else  if(temp.getType_id().equals("2")){
      holder.tv_way.setBackgroundColor(context.getResources().getColor(R.color.visitingText));
      holder.tv_way.setText("商家定点");
    }

    // The computed size is appended as path segments, so with width 490 and height 367 the request
    // is the cover URL followed by /490/367.
    imageLoader.displayImage(temp.getCover() + "/"+width+"/"+height, holder.iv_cover, options);

  }

  class ViewHolder {
    @InjectView(R.id.layout_content_1) LinearLayout layout_content_1;
    @InjectView(R.id.layout_content_2) LinearLayout layout_content_2;

    ViewHolder(View view) {
      ButterKnife.inject(this, view);
    }
  }
  class ViewHolderItem {
    @InjectView(R.id.iv_cover) ImageView iv_cover;
    @InjectView(R.id.img_mode) ImageView img_mode;
    @InjectView(R.id.tv_service_name) TextView tv_service_name;
    @InjectView(R.id.tv_service_price) TextView tv_service_price;
    @InjectView(R.id.tv_count_visits) TextView tv_count_visits;
    @InjectView(R.id.tv_way) TextView tv_way;


    /**
     * Besides binding the views, forces the cover into a width-by-width square, while the URL asks
     * for the 3:4 height.
     */
    ViewHolderItem(View view) {
      ButterKnife.inject(this, view);

      ViewGroup.LayoutParams params = iv_cover.getLayoutParams();
      params.width =width;
      params.height = width;
      iv_cover.setLayoutParams(params);
    }
  }
}
