/*
 * Feeds a sticky-header grid of service types. dataHeader supplies the section headers, and the
 * size of each header's getSub list is reported as the number of cells under it. dataContent
 * supplies every cell in one flat list, indexed by position alone. getHeaderView and getView each
 * recycle a holder and pass it to the matching setView overload. A cell shows an icon, a name
 * coloured by its state, an optional status tip and an optional corner badge.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.model.user.ServiceType;
import cn.weldatra.app.view.stickygridheaders.StickyGridHeadersBaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterServiceListTypeGrid extends BaseAdapter implements StickyGridHeadersBaseAdapter {
  private ImageLoader imageLoader = ImageLoader.getInstance();
  /**
   * Icons are cached in memory and on disk and decoded as RGB_565; no placeholder is set for
   * loading, failure or an empty URI.
   */
  private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).
      considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

  private Context context;
  private List<ServiceType> dataContent;
  private List<ServiceType> dataHeader;
  private int corner_new;
  private int corner_hot;
  private int txtColorDefault;
  private int txtColorNoAuth;

  public AdapterServiceListTypeGrid(Context context, List<ServiceType> dataHead, List<ServiceType> dataContent) {
    this.context = context;
    this.dataHeader = dataHead;
    this.dataContent = dataContent;

    // These hold resource ids, not colour values; setView resolves the chosen id with getColor at
    // bind time.
    txtColorDefault = R.color.color_33;
    txtColorNoAuth = R.color.color_cc;
    corner_hot = R.drawable.corner_hot;
    corner_new = R.drawable.corner_new;
  }

  @Override
  public int getCount() {
    return dataContent == null ? 0 : dataContent.size();
  }

  @Override
  public Object getItem(int i) {
    return dataContent.get(i);
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public int getCountForHeader(int header) {
    // A header whose sub list is null counts as zero cells; dataHeader itself must be non-null
    // here.
    List<ServiceType> temp = dataHeader.get(header).getSub();
    return temp==null?0:temp.size();
  }

  @Override
  public int getNumHeaders() {
    return dataHeader==null?0:dataHeader.size();
  }

  @Override
  public View getHeaderView(int position, View convertView, ViewGroup parent) {
    ViewHolderHeader holder=null;
    if (convertView == null) {
      convertView=View.inflate(context, R.layout.item_service_list_type_grid_header, null);
      holder=new ViewHolderHeader(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolderHeader) convertView.getTag();
    }

    setView(position, holder);
    return convertView;
  }
  
  private void setView(int position, ViewHolderHeader holder){
    ServiceType temp=dataHeader.get(position);

    holder.tv_name.setText(temp.getName());
  }
  

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    ViewHolderContent holder = null;
    if(view == null) {
      view = View.inflate(context, R.layout.item_service_list_type_grid, null);
      holder = new ViewHolderContent(view);
      view.setTag(holder);

    } else {
      holder = (ViewHolderContent) view.getTag();
    }

    setView(i, holder);

    return view;
  }

  private void setView(int i, ViewHolderContent holder) {
    ServiceType temp = (ServiceType) getItem(i);
    imageLoader.displayImage(temp.getIcon(), holder.img_icon, options, null);
    
    holder.tv_name.setText(temp.getName());

    // A disabled type shows the unverified tip. A used type shows the published tip, which wins
    // over disabled because it is set second. Either state uses the pale colour; otherwise the tip
    // is cleared and hidden and the default colour applies. The initial 0 is always replaced
    // before getColor.
    int color=0x0;
    if(!temp.isIs_enabled()){
      holder.tv_tips.setVisibility(View.VISIBLE);
      holder.tv_tips.setText("(未认证)");
      color=txtColorNoAuth;
    }
    
    if (temp.isIs_used()){
      holder.tv_tips.setVisibility(View.VISIBLE);
      holder.tv_tips.setText("(已发布)");
      color=txtColorNoAuth;
    }

    if(!temp.isIs_enabled()||temp.isIs_used()){
      color=txtColorNoAuth;
    }else{
      color=txtColorDefault;
      holder.tv_tips.setText("");
      holder.tv_tips.setVisibility(View.GONE);
    }
    holder.tv_name.setTextColor(context.getResources().getColor(color));
    

    // A type flagged both new and hot shows the hot badge because it is applied last; the badge is
    // hidden when neither flag is set.
    if(temp.isIs_new()){
      holder.img_corner.setImageResource(corner_new);
    }
    if(temp.isIs_hot()){
      holder.img_corner.setImageResource(corner_hot);
    }

    if(temp.isIs_new()||temp.isIs_hot()){
      holder.img_corner.setVisibility(View.VISIBLE);
    }else{
      holder.img_corner.setVisibility(View.GONE);
    }
  }

  class ViewHolderContent {
    @InjectView(R.id.layout_root) LinearLayout layout_root;
    @InjectView(R.id.img_icon) ImageView img_icon;
    @InjectView(R.id.img_corner) ImageView img_corner;
    @InjectView(R.id.tv_name) TextView tv_name;
    @InjectView(R.id.tv_tips) TextView tv_tips;
    

    ViewHolderContent(View view) {
      ButterKnife.inject(this, view);
    }
  }
  class ViewHolderHeader {
    @InjectView(R.id.tv_name) TextView tv_name;

    ViewHolderHeader(View view) {
      ButterKnife.inject(this, view);

    }
  }

}
