/*
 * Shows at most the first three photos of an MFile list as equal-size grid cells, with a
 * total-count tip on the last visible cell. The constructor derives the cell size from the screen
 * width of a BaseActivity context. getView recycles cells through ViewHolder, and setView requests
 * each photo resized to that size through BaseUtils.getPhotoZoomUrl.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.model.MFile;
import cn.weldatra.app.util.BaseUtils;
import cn.weldatra.app.util.SizeUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterServiceListPhotoGridV2 extends BaseAdapter {
  private ImageLoader imageLoader = ImageLoader.getInstance();
  private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).
      considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.icon_default).
      showImageOnFail(R.drawable.icon_default).showImageOnLoading(R.drawable.icon_default).build();

  private Context context;
  private List<MFile> data;
  int width;
  int height;

  public AdapterServiceListPhotoGridV2(Context context, List<MFile> data) {
    this.context = context;
    this.data = data;

    // The context must be a BaseActivity. width is a third of the screen less 92dp: on a 1080px
    // screen where dpToPx(92) returns 276, that is (1080-276)/3 = 268, and height is 268*3/4 =
    // 201.
    width = (((BaseActivity)context).getScreenWidth()-SizeUtils.dpToPx(92))/3;
    height = width * 3/4;
  }

  @Override
  public int getCount() {
     int c = data == null ? 0 : data.size();
     // Caps the count at three, so with eight photos only positions 0 to 2 are shown.
     return c>3?3:c;
  }

  @Override
  public MFile getItem(int i) {
    return data.get(i);
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    ViewHolder holder = null;
    if(view == null) {
      view = View.inflate(context, R.layout.item_service_list_photo_grid_v2, null);
      holder = new ViewHolder(view);
      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }
    holder.setTag(i);

    setView(i, holder);

    return view;
  }

  private void setView(int i, ViewHolder holder) {
    final MFile temp = getItem(i);

    // The last shown cell carries the tip with the full list size rather than the capped count;
    // for example, eight photos put 8 in the tip on the third cell.
    if(i==getCount()-1){
      holder.tv_tips.setVisibility(View.VISIBLE);
      holder.tv_tips.setText("共"+data.size()+"张");
    }else
      holder.tv_tips.setVisibility(View.GONE);

    imageLoader.displayImage(BaseUtils.getPhotoZoomUrl(width, height, temp.getUrl()), holder.img_img, options);
  }

  class ViewHolder {
    @InjectView(R.id.img_img) ImageView img_img;
    @InjectView(R.id.tv_tips) TextView tv_tips;

    private Object tag;

    ViewHolder(View view) {
      ButterKnife.inject(this, view);

      ViewGroup.LayoutParams params = img_img.getLayoutParams();
      params.width=width;
      params.height = height;
      img_img.setLayoutParams(params);
    }

    public Object getTag() {
      return tag;
    }

    public void setTag(Object tag) {
      this.tag = tag;
    }
  }
  
}
