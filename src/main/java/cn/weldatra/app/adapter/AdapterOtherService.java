/*
 * Binds ServiceDetail products to rows of item_other_service, showing the cover image, name, price
 * with unit, and sold count. The cover URL is passed through BaseUtils.getPhotoZoomUrl with a 70
 * dp square size and loaded by Universal Image Loader. The loader shows icon_default while
 * loading, on failure or for an empty URL. Row views are recycled through a ViewHolder in the view
 * tag.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.model.ServiceDetail;
import cn.weldatra.app.util.BaseUtils;
import cn.weldatra.app.util.SizeUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 服务详情-其他服务: the shop's other products, each with cover, name, price and order count. The
 * screen opens the tapped product.
 */
public class AdapterOtherService extends BaseAdapter {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
			.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.icon_default)
			.showImageOnFail(R.drawable.icon_default).showImageOnLoading(R.drawable.icon_default).build();

	private Context context;
	private List<ServiceDetail> data;
	/**
	 * Cover edge in pixels: 70 dp converted once and used for both width and height.
	 */
	private int size;

	public AdapterOtherService(Context context, List<ServiceDetail> data) {
		this.context = context;
		this.data = data;
		size = SizeUtils.dpToPx(70);
	}

	@Override
	public int getCount() {
		// A null list shows no rows. getItem returns the ServiceDetail itself.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_other_service, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ServiceDetail temp = data.get(position);
		imageLoader.displayImage(BaseUtils.getPhotoZoomUrl(size, size, temp.getCover()), holder.img_cover, options);
		holder.tv_name.setText(temp.getName());
		// The text is the price, 元/ and the unit joined by string concatenation. For example, a
		// price that prints as 50 with unit 次 gives 50元/次.
		holder.tv_price.setText(temp.getPrice() + "元/" + temp.getUnit());
		// 已售 is put in front of the order count, for example 已售12.
		holder.tv_count_orders.setText("已售" + temp.getCount_orders());
		return convertView;
	}

	class ViewHolder {
		ImageView img_cover;
		TextView tv_name;
		TextView tv_price;
		TextView tv_count_orders;

		ViewHolder(View view) {
			img_cover = (ImageView) view.findViewById(R.id.img_cover);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_price = (TextView) view.findViewById(R.id.tv_price);
			tv_count_orders = (TextView) view.findViewById(R.id.tv_count_orders);
		}
	}
}
