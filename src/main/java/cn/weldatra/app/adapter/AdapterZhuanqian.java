/*
 * Binds a list of order items to rows of a list, filling in user, time, address, service, price
 * and avatar, and choosing status text and the action button's look from each item's numeric
 * state. When BetRecordActivity.isShop is set, rows show states 3 to 5 from the shop side.
 * Otherwise rows show states 1 to 5 for the customer, with a cancel button only in state 1. The
 * adapter is the click listener for the action button, the cancel button and the call view, and
 * each carries its row position as a tag that onClick uses to look up the item. From there, clicks
 * lead to payment, rating, booking again, confirming completion, cancelling or dialing. Server
 * results either refresh the host BetRecordActivity or change the list, which the adapter holds by
 * reference; the host must be a BaseActivity.
 */
package cn.weldatra.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.ActivityOrderPay;
import cn.weldatra.app.activity.ActivityServiceDetail;
import cn.weldatra.app.activity.ActivityServiceListV2;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.activity.mine.ActivityPingjiadingdan;
import cn.weldatra.app.activity.mine.BetRecordActivity;
import cn.weldatra.app.model.Address;
import cn.weldatra.app.model.PayInfo;
import cn.weldatra.app.model.Price;
import cn.weldatra.app.model.user.ItemZhuanqiandingdan;
import cn.weldatra.app.model.user.ServiceType;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.PreferencesSaver;
import cn.weldatra.app.util.SizeUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Also acts as the single click handler for every row's buttons, so one listener instance serves
 * all rows and relies on view ids and position tags to tell them apart.
 */
public class AdapterZhuanqian extends BaseAdapter implements View.OnClickListener {
	private LayoutInflater infater;
	private Activity context;
	/**
	 * Held by reference, not copied, so removals made here also change the caller's list. A null
	 * list makes getCount return 0.
	 */
	private ArrayList<ItemZhuanqiandingdan> mDataList;
	/**
	 * Defaults to the bet-record type until the constructor replaces it with the caller's value.
	 */
	private String dataType = DataType_BR;
	/**
	 * Set only in onClick's state-2 branch for items not from the current user, and read later by
	 * the success dialog's left-button callback to mark that item.
	 */
	private int currentPos;
	public static String DataType_BR = "betRecord";// 投注记录
	public static String DataType_ZH = "ZHRecord";// 账户记录

	/**
	 * Caches the row's child views, found once when a row is inflated, so recycled rows skip
	 * findViewById.
	 */
	public class ViewHolder {
		public ImageView ivTouxiang;// 头像
		TextView tvUserName, tvDateTime, tvPrice,  tvTimeBottom;
		TextView tvTypeName, tvType,tv_tel;
		public View action;
		public View content;
		public ImageView img_type;
		TextView tv_addr;
		TextView tv_jiedan;
		TextView tv_qxdd;
		View v_call;
	}

	/**
	 * The default avatar is decoded once here and reused by every row's image listener, instead of
	 * decoding it on each bind.
	 */
	public AdapterZhuanqian(Activity context,
							ArrayList<ItemZhuanqiandingdan> mDataList, String dataType,int screenWidth) {
		super();

		infater = LayoutInflater.from(context);
		this.context = context;
		this.mDataList = mDataList;
		this.dataType = dataType;
		this.mScreentWidth = screenWidth;
		defaultAvatar = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon_avatar_default);
	}

	private int mScreentWidth;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Images are cached in memory and on disk and honour EXIF orientation. RGB_565 stores 2 bytes
	 * per pixel instead of 4 for ARGB_8888, at the cost of transparency.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	/**
	 * Sizes in dp. setView converts them with SizeUtils.dpToPx and appends both to the avatar URL
	 * as two extra path segments, giving avatar + "/" + widthPx + "/" + heightPx.
	 */
	public static int imgWidth = 88;
	public static int imgHeight = 88;

	/**
	 * Null-safe, so the list view shows no rows before data arrives.
	 */
	public int getCount() {
		return null != mDataList ? mDataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable across removals.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Views are inflated and listeners attached only for a new row. Recycled rows keep their
		// listeners, and setView refreshes the position tags each time.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = infater.inflate(R.layout.bet_item_record_, null);
			holder.tvType = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tvUserName = (TextView) convertView
					.findViewById(R.id.tv_user_name);
			holder.tv_tel = (TextView) convertView.findViewById(R.id.tv_tel);
			holder.tvDateTime = (TextView) convertView
					.findViewById(R.id.tv_date_time);
			holder.tv_addr = (TextView) convertView.findViewById(R.id.tv_addr);
			holder.tvTypeName = (TextView) convertView
					.findViewById(R.id.tv_type_name);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
			holder.ivTouxiang = (ImageView) convertView
					.findViewById(R.id.imageView2);
			holder.img_type = (ImageView) convertView.findViewById(R.id.img_type);
			holder.tv_jiedan = (TextView) convertView
					.findViewById(R.id.tv_jiedan);
			holder.tv_qxdd = (TextView) convertView.findViewById(R.id.tv_qxdd);
			holder.tvTimeBottom = (TextView) convertView
					.findViewById(R.id.tv_time_bottom);
			holder.v_call = convertView.findViewById(R.id.v_call);
			holder.tv_jiedan.setOnClickListener(this);
			holder.tv_qxdd.setOnClickListener(this);
			holder.v_call.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Runs for both new and recycled rows, so every displayed value and tag is rewritten for
		// the current position.
		setView(position, holder);

		return convertView;
	}
	private Bitmap defaultAvatar;
	/**
	 * Fills one row from the item at position. The shop and customer branches set the same text
	 * fields and differ only in how state maps to the status label and action button.
	 */
	private void setView(int position, final ViewHolder holder) {
		ItemZhuanqiandingdan item = mDataList.get(position);
		// The default avatar is shown when loading starts, fails or is cancelled, so a recycled
		// row does not keep the previous user's picture while the new one loads.
		ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				holder.ivTouxiang.setImageBitmap(defaultAvatar);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
										FailReason failReason) {
				holder.ivTouxiang.setImageBitmap(defaultAvatar);

			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
										  Bitmap loadedImage) {
				holder.ivTouxiang.setImageBitmap(loadedImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				holder.ivTouxiang.setImageBitmap(defaultAvatar);
			}
		};
		// Only type_id 1 and 2 set an icon; any other value leaves the image view as it is.
		switch (item.type_id) {
			case 1:
				holder.img_type.setImageResource(R.drawable.type_3_1);
				break;
			case 2:
				holder.img_type.setImageResource(R.drawable.type_3_2);
				break;
			default:
				break;
		}
		// A static flag on BetRecordActivity chooses the shop layout; it is read on every bind, so
		// changing it takes effect at the next notifyDataSetChanged.
		if (BetRecordActivity.isShop) {
			holder.tvUserName.setText(item.user_name);
			holder.tv_tel.setText(item.code);
			holder.tvDateTime.setText(item.arrive_date + " " + item.arrive_time);
			holder.tv_addr.setText(item.address);
			holder.tvTypeName.setText(item.type_name);
			holder.tvPrice.setText("¥" + item.total_amount);
			holder.tvTimeBottom.setText(item.datetime);
			// The call view's tag is the position, which onClick uses to pick the number to dial.
			holder.v_call.setTag(position);
			imageLoader.displayImage(item.avatar + "/"
					+ SizeUtils.dpToPx(imgWidth) + "/"
					+ SizeUtils.dpToPx(imgHeight), holder.ivTouxiang, options,
					imageLoadingListener);
			// For shops only state 3 gets the active style, for confirming completion. States 4
			// and 5 are shown greyed. Other states only update the tag.
			switch (item.state) {
				case 3:
					holder.tvType.setText("已接单");
					setTvClickable(holder.tv_jiedan, true);
					holder.tv_jiedan.setTag(position);
					holder.tv_jiedan.setText("确认完成");
					break;
				case 4:
					holder.tvType.setText("待评价");
					setTvClickable(holder.tv_jiedan, false);
					holder.tv_jiedan.setTag(position);
					holder.tv_jiedan.setText("等待评价");
					break;
				case 5:
					holder.tvType.setText("已完成");
					setTvClickable(holder.tv_jiedan, false);
					holder.tv_jiedan.setTag(position);
					holder.tv_jiedan.setText("已评价");
					break;
				default:
					holder.tv_jiedan.setTag(position);
					break;
			}
		} else {
			holder.tvUserName.setText(item.user_name);
			holder.tv_tel.setText(item.code);
			holder.tvDateTime.setText(item.arrive_date + " " + item.arrive_time);
			holder.tv_addr.setText(item.address);
			holder.tvTypeName.setText(item.type_name);
			holder.tvPrice.setText("¥" + item.total_amount);
			holder.tvTimeBottom.setText(item.datetime);
			holder.v_call.setTag(position);
			imageLoader.displayImage(item.avatar + "/"
					+ SizeUtils.dpToPx(imgWidth) + "/"
					+ SizeUtils.dpToPx(imgHeight), holder.ivTouxiang, options,
					imageLoadingListener);
			// The cancel button gets a tag and is visible only while the order is in state 1.
			holder.tv_qxdd.setTag(position);
			setQixaodingdan(holder.tv_qxdd, item.state == 1 ? true : false);
			// Customer mapping: state 1 is an active pay button, 2 and 3 are greyed waiting
			// labels, and 4 and 5 are active for rating and booking again.
			switch (item.state) {
				case 1:
					holder.tvType.setText("待支付");
					setTvClickable(holder.tv_jiedan, true);
					holder.tv_jiedan.setTag(position);
					holder.tv_jiedan.setText("去支付");
					break;
				case 2:
					holder.tvType.setText("已支付");
					setTvClickable(holder.tv_jiedan, false);
					holder.tv_jiedan.setTag(position);
					holder.tv_jiedan.setText("等待服务");
					break;
				case 3:
					holder.tvType.setText("已接单");
					setTvClickable(holder.tv_jiedan, false);
					holder.tv_jiedan.setTag(position);
					holder.tv_jiedan.setText("等待服务");
					break;
				case 4:
					holder.tvType.setText("待评价");
					setTvClickable(holder.tv_jiedan, true);
					holder.tv_jiedan.setTag(position);
					holder.tv_jiedan.setText("去评价");
					break;
				case 5:
					holder.tvType.setText("已完成");
					setTvClickable(holder.tv_jiedan, true);
					holder.tv_jiedan.setTag(position);
					// An ifframe value of 3 shows the book-again label; any other value shows the
					// alternative label. doorderagain branches on the same value when the button
					// is clicked.
					if (3 == item.ifframe) {
						holder.tv_jiedan.setText("再次预约");
					} else {
						holder.tv_jiedan.setText("已下架");
					}
					break;
				default:
					holder.tv_jiedan.setTag(position);
					break;
			}
		}
	}

	/**
	 * 设置取消订单按钮是否显示
	 * @param tv
	 * @param b
	 */
	private void setQixaodingdan(TextView tv, boolean b) {
		if (b) {
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setVisibility(View.GONE);
		}
	}

	/**
	 * 根据是否可点击设置按钮样式
	 *
	 * @param tv
	 * @param isClickable
	 */
	private void setTvClickable(TextView tv, boolean isClickable) {
		// Changes only the background and text colour. The view stays clickable, and onClick
		// decides per state what a click does.
		if (isClickable) {
			tv.setBackgroundResource(R.drawable.shape_yuyue);
			tv.setTextColor(context.getResources().getColor(R.color.red_new));
		} else {
			tv.setBackgroundResource(R.drawable.shape_wait_grey);
			tv.setTextColor(context.getResources().getColor(R.color.color_66));
		}
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	@Override
	public void onClick(View v) {
		// Every view that uses this listener had an Integer position tag set in setView, which is
		// unboxed here to index the list.
		ItemZhuanqiandingdan item = mDataList.get((int) v.getTag());
		switch (v.getId()) {
			case R.id.button2:
				doButton2((Integer) v.getTag());
				break;
			case R.id.v_call:
				// Dials the item's own tel, except in state 1, where the stored service_tel
				// preference is used instead.
				String tel = item.tel;
				Log.i("item.state", item.state + "");
				switch (item.state) {
					case 1:// 待支付
						tel = PreferencesSaver
								.getStringAttr(context, "service_tel");
						break;
					default:
						break;
				}
				doCall(tel);
				break;
			case R.id.tv_qxdd:
				delOrder(item);
				break;
			case R.id.tv_jiedan:
				// Branches on whether the order belongs to the current user. Items not from the
				// current user follow the provider flow; the current user's own items follow the
				// customer flow.
				if (!item.is_from_me) {
					switch (mDataList.get((int) v.getTag()).state) {
						case 1:
							((BaseActivity) context)
									.showToast("客官莫急，服务者正火速赶来！");
							break;
						case 2:
							// Remembered so that showSuccessDialog can later mark this same item
							// after the server confirms.
							currentPos = (Integer) v.getTag();
							showDialogWanchengfuwu(currentPos);
							break;
						case 3:// 已接单--确认完成
							// Date and time are joined with a space and parsed as "yyyy-MM-dd
							// HH:mm". A string that does not parse is only logged, and no dialog
							// or toast appears.
							String time = item.arrive_date + " " + item.arrive_time;
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm", Locale.CHINA);
							try {
								Date date = sdf.parse(time);
								Date now = new Date();
								// The confirm dialog opens only once the scheduled time has
								// passed; before that, the user gets a toast.
								if (date.before(now)) {
									showOrderFinishDialog(item);
								} else {
									((BaseActivity) context)
											.showToast("还没有到服务时间哟~");
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
							break;
						// For any other state the toast repeats the button's current label.
						default:
							((BaseActivity) context).showToast(((TextView) v)
									.getText().toString());
							break;
					}
				} else {
					// Own-order flow: state 1 pays, 2 and 3 show a waiting toast, 4 opens rating
					// and 5 tries to book again.
					switch (item.state) {
						case 1:
							doQuzhifu(item);
							break;
						case 2:
						case 3:
							((BaseActivity) context)
									.showToast("客官莫急，服务者正火速赶来！");
							break;
						case 4:
							showDialogPjdd((Integer) v.getTag());
							break;
						case 5:
							doorderagain(item);
							break;
						default:
							((BaseActivity) context).showToast(((TextView) v)
									.getText().toString());
							break;
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 再次预约
	 */
	private void doorderagain(ItemZhuanqiandingdan item) {
		// Opens the service detail for product_id only when ifframe is 3. Otherwise it shows a
		// dialog whose right button lists other services of the item's ServiceType.
		if (3 == item.ifframe) {
			Intent intent = new Intent(context, ActivityServiceDetail.class);
			intent.putExtra("id", item.product_id);
			context.startActivity(intent);
		} else {
			showOrderDialog("抱歉，该服务已下架！", item.getService_type());
		}
	}

	/**
	 * 显示订单dialog
	 */
	private void showOrderDialog(String msg, final ServiceType type) {
		((BaseActivity) context).showDialogTwoButton(context, msg, "我知道了",
				"看看别的", true, true, new BaseActivity.OnDialogButtonClickListener() {
					@Override
					public void OnRightButtonClick(View v) {
						Intent intent = new Intent(context,
								ActivityServiceListV2.class);
						intent.putExtra("ServiceType", type);
						context.startActivity(intent);
					}

					@Override
					public void OnLeftButtonClick(View v) {
					}

					@Override
					public void OnCenterButtonClick(View v) {
					}
				});
	}

	/**
	 * 去支付
	 */
	private void doQuzhifu(ItemZhuanqiandingdan item) {
		// Rebuilds the payment screen's inputs from the stored order. It passes amounts as ints
		// and sets isPay to true, and wraps everything in one Bundle under the extra key "bundle".
		Intent intent = new Intent(context, ActivityOrderPay.class);
		PayInfo payInfo = new PayInfo();
		payInfo.code = item.code;
		payInfo.total_amount = item.total_amount;
		payInfo.pay_amount = item.pay_amount;
		Address address = new Address();
		address.setFull(item.address);
		Price price = new Price();
		price.setName(item.type_name);
		// The numeric price is turned into a String by concatenating it with an empty string.
		price.setPrice("" + item.price);
		price.setUnit(item.unit);
		int count = item.count;
		int priceSum = item.total_amount;
		int priceNum = item.pay_amount;
		String time_content_1 = item.arrive_date;
		String time_content_2 = item.arrive_time;
		String remark = item.remark;
		Bundle bundle = new Bundle();
		bundle.putSerializable("product_type", price);
		bundle.putSerializable("payInfo", payInfo);
		bundle.putInt("count", count);
		bundle.putInt("priceNum", priceNum);
		bundle.putInt("priceSum", priceSum);
		bundle.putSerializable("address", address);
		bundle.putString("phone", item.tel);
		bundle.putString("time_content_1", time_content_1);
		bundle.putString("time_content_2", time_content_2);
		bundle.putString("remark", remark);
		bundle.putBoolean("isPay", true);
		intent.putExtra("bundle", bundle);
		context.startActivity(intent);
	}

	/**
	 * 商家确认完成订单
	 *
	 * @param item
	 */
	private void doOrderFinish(final ItemZhuanqiandingdan item) {
		((BaseActivity) context).showProgressDialog("加载数据中...");
		// Posts the order code to the finish endpoint. On success it refreshes the host, which
		// must be a BetRecordActivity, so the list is reloaded rather than edited locally.
		ApiRequest request = new ApiRequest("/orders/finish");
		request.setParam("code", item.code);
		request.post(new ApiRequestDelegate() {
			@Override
			public void success(ApiRequest request, ApiResponse response) {
				((BaseActivity) context).dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("success", "完成订单信息:" + response.getResponseString());
				((BaseActivity) context).showToast("确认成功");
				((BetRecordActivity) context).refresh();
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				((BaseActivity) context).dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("failure", "完成订单信息:" + response.getResponseString());
				((BaseActivity) context).showToast(response.getMessage());
			}

			@Override
			public void timeout(ApiRequest request) {
				// A timeout logs, closes the progress dialog and tells the user.
				Log.i("request", request.inspect().toString());
				Log.i("timeout", "please connect to networking");
				((BaseActivity) context).dismissProgressDialog();
				((BaseActivity) context).showToast("网络连接失败");
			}
		});
	}

	/**
	 * 取消订单
	 *
	 * @param item
	 */
	private void doQuxiaodingdan(final ItemZhuanqiandingdan item) {
		((BaseActivity) context).showProgressDialog("加载数据中...");
		// Posts the order code to the cancel endpoint. Only on success is the alert dialog from
		// delOrder dismissed and the item removed; on failure or timeout the alert stays open.
		ApiRequest request = new ApiRequest("/orders/cancel");
		request.setParam("code", item.code);
		request.post(new ApiRequestDelegate() {

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				((BaseActivity) context).dismissProgressDialog();
				((BaseActivity) context).showToast("该订单已取消！");
				((BetRecordActivity) context).dismissAlertDialog();
				// Removes by object equality, not index, so a shift in positions since the click
				// does not matter.
				mDataList.remove(item);
				notifyDataSetChanged();
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				((BaseActivity) context).dismissProgressDialog();
				((BaseActivity) context).showToast(response.getMessage());
			}

			@Override
			public void timeout(ApiRequest request) {
				Log.i("request", "" + request.inspect().toString());
				((BaseActivity) context).dismissProgressDialog();
				((BaseActivity) context).showToast("网络连接失败");
			}
		});
	}

	/**
	 * 投注记录--确认完成订单
	 */
	private void showOrderFinishDialog(final ItemZhuanqiandingdan item) {
		((BaseActivity) context).showDialogTwoButton(context, "确定完成订单？",
				"取消", "确定", true, true, new BaseActivity.OnDialogButtonClickListener() {
					@Override
					public void OnRightButtonClick(View v) {
						doOrderFinish(item);
					}

					@Override
					public void OnLeftButtonClick(View v) {
					}

					@Override
					public void OnCenterButtonClick(View v) {
					}
				});
	}

	private void doWanchengfuwu(final int position) {
		// Called only from the confirmation dialog in showDialogWanchengfuwu, after the time check
		// there has passed.
		ApiRequest request = new ApiRequest("/orders/finish");
		request.addParam("code",
				mDataList.get(position).code);
		((BaseActivity) context).showProgressDialog();
		request.post(new ApiRequestDelegate() {

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				((BaseActivity) context).dismissProgressDialog();
				try {
					// Only a response "code" of "200" counts as success. Any other code, or a
					// JSON error, leaves the list unchanged and shows nothing.
					if ("200".equals(new JSONObject(response
							.getResponseString()).optString("code"))) {
						// The item is looked up again by position when the response arrives, to
						// build the success message from its time, address and user name.
						ItemZhuanqiandingdan item = mDataList
								.get(position);
						showSuccessDialog("您已经成功接单，请尽快出发，在"
								+ item.arrive_date + " " + item.arrive_time
								+ "之前抵达：" + item.address + "  " + item.user_name
								+ "（家）");
						((BetRecordActivity) context).refresh();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				((BaseActivity) context).dismissProgressDialog();
				((BaseActivity) context).showToast("接单失败");
			}

			@Override
			public void timeout(ApiRequest request) {
				((BaseActivity) context).dismissProgressDialog();
				((BaseActivity) context).showToast("网络连接失败");
			}
		});
	}

	/**
	 * 显示评价订单
	 *
	 * @param position
	 */
	private void showDialogPjdd(final int position) {
		// Always opens the rating screen with isManyi set to true.
		doPjdd(position, true);
	}

	/**
	 * 完成服务
	 *
	 * @param position
	 */
	private void showDialogWanchengfuwu(final int position) {
		// Refuses with a toast if the scheduled time is still in the future. This uses the default
		// locale, unlike the state-3 check in onClick. A parse failure is logged, and the
		// confirmation dialog still appears.
		ItemZhuanqiandingdan item = mDataList.get(position);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			if((sdf.parse(item.arrive_date+" "+item.arrive_time).getTime())>System.currentTimeMillis()){
				((BaseActivity) context).showToast("尚未到服务开始时间，请检查当前时间！");
				return;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		((BaseActivity) context).showDialogTwoButton(context, "确定完成服务？",
				"取消", "确定", true, true, new BaseActivity.OnDialogButtonClickListener() {
					@Override
					public void OnRightButtonClick(View v) {
						doWanchengfuwu(position);
					}

					@Override
					public void OnLeftButtonClick(View v) {
					}

					@Override
					public void OnCenterButtonClick(View v) {
					}
				});
	}

	/**
	 * 评价订单
	 *
	 * @param position
	 */
	private void doPjdd(final int position, boolean show) {
		// Started for a result with request code 0. The index extra lets the host match the result
		// back to this row.
		Intent intent = new Intent(context, ActivityPingjiadingdan.class);
		ItemZhuanqiandingdan item = mDataList.get(position);
		intent.putExtra("index", position);
		intent.putExtra("code", item.code);
		intent.putExtra("shop_name", item.user_name);
		intent.putExtra("service_name", item.type_name);
		intent.putExtra("cover", item.avatar);
		intent.putExtra("money", item.total_amount);
		intent.putExtra("service_type_id", item.service_type_id);
		intent.putExtra("isManyi", show);
		// The host Activity receives the result, so handling it is up to that Activity, not this
		// adapter.
		context.startActivityForResult(intent, 0);
	}

	/**
	 * An empty number or the literal text "null" falls back to the stored service_tel. ACTION_DIAL
	 * only opens the dialer with the number filled in and places no call itself.
	 */
	private void doCall(String cal) {
		Log.i("cal", "" + cal);
		if(!TextUtils.isEmpty(cal)&&!cal.equals("null")){
			Log.i("cal_1", cal);
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+cal));
			context.startActivity(intent);
		}else{
			Log.i("cal_2", "" + cal);
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+PreferencesSaver
					.getStringAttr(context, "service_tel")));
			context.startActivity(intent);
		}

	}

	/**
	 * 显示接单成功弹框
	 */
	private void showSuccessDialog(String message) {
		((BaseActivity) context).showDialogOneButton(context, message, "确定",
				true, new BaseActivity.OnDialogButtonClickListener() {
					@Override
					public void OnRightButtonClick(View v) {
					}

					@Override
					public void OnLeftButtonClick(View v) {
						// Marks the item remembered in currentPos with type 1 and redraws the
						// list.
						mDataList.get(currentPos).setType(1);
						notifyDataSetChanged();
					}

					@Override
					public void OnCenterButtonClick(View v) {
					}
				});
	}

	/**
	 * 显示取消订单对话框
	 */
	private void showDialogDel(String message, final int position) {
		((BaseActivity) context).showDialogTwoButton(context, message, "取消",
				"确定", true, true, new BaseActivity.OnDialogButtonClickListener() {
					@Override
					public void OnRightButtonClick(View v) {
						doDel(position);
					}

					@Override
					public void OnLeftButtonClick(View v) {
					}

					@Override
					public void OnCenterButtonClick(View v) {
					}
				});
	}

	/**
	 * Type 4 asks for confirmation before removing the row; any other type removes it at once.
	 */
	private void doButton2(int position) {
		ItemZhuanqiandingdan item = mDataList.get(position);
		switch (item.getType()) {
			case 4:
				showDialogDel("确定要退单？", position);
				break;
			default:
				doDel(position);
				break;
		}
	}

	/**
	 * Removes the row locally only, with no server request. The item is read before removal so
	 * that its type can still choose the toast text.
	 */
	private void doDel(int position) {
		ItemZhuanqiandingdan item = mDataList.get(position);
		// Removes by index, so position must still match the item that was clicked.
		mDataList.remove(position);
		notifyDataSetChanged();
		switch (item.getType()) {
			case 4:
				((BaseActivity) context).showToast("订单已取消！");
				break;
			default:
				((BaseActivity) context).showToast("订单已删除！");
				break;
		}
	}

	/**
	 * 确认取消订单
	 *
	 * @param item
	 */
	private void delOrder(final ItemZhuanqiandingdan item) {
		((BaseActivity) context)
				.showAlertDialog("提示", "您确定取消订单吗？");
		((BaseActivity) context).getButtonLeftCancel().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						((BaseActivity) context).dismissAlertDialog();
					}
				});
		((BaseActivity) context).getButtonRightOK().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Each call to delOrder rebinds both alert buttons, replacing the previous
						// listeners, so the right button always cancels the item from the most
						// recent request.
						doQuxiaodingdan(item);
					}
				});
	}
}
