/*
 * Fetches data from the "/service/hot" endpoint and shows its H5 page in a WebView, letting the
 * user switch between the issues that come with it. onCreate binds the views and posts the
 * request. On a "200" code it parses "data" into mData, records the shop id and issue list, sets
 * the title and loads the page; on "501" it shows a message and closes. btn_to_review opens a
 * popup list, sized to its rows, and picking a row replaces mShopId, the page and the title.
 * btn_ok opens the store detail for the current mShopId, and onDestroy tears down the WebView and
 * the popup.
 */
package cn.weldatra.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.model.Data;
import cn.weldatra.app.model.Issues;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.LogUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityFame extends BaseActivity {

	@InjectView(R.id.web)
	public WebView webView;
	@InjectView(R.id.btn_ok)
	public Button btn_ok;
	@InjectView(R.id.btn_to_review)
	public RelativeLayout btn_to_review;
	@InjectView(R.id.translucence_bg)
	public RelativeLayout mTranslucenceBg;
	/**
	 * Set only when the response carries a non-empty issues list and stays null otherwise, which
	 * stops showDialog from building an adapter.
	 */
	private List<Issues> mIssuList; 
	private Handler mHandler = new Handler();
	/**
	 * Parsed "data" object of the last "200" response. It is null until the request succeeds, so
	 * btn_ok returns early before then.
	 */
	private Data mData = null;
	/**
	 * Created lazily on the first showDialog that has an adapter and reused afterwards. Its size
	 * therefore comes from that first measurement only.
	 */
	private PopupWindow popupWindow = null;
	private PopupwindowAdapter adapter = null;
	private ListView mPopupListView = null;
	/**
	 * -1 means no shop id is known, and btn_ok navigates only when the value differs from -1.
	 */
	private int mShopId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_fame);
		setTitleViewBackground(R.drawable.black);
		// Injection must follow setContentView so the views exist; the listeners attached below
		// rely on btn_ok and btn_to_review being non-null.
		ButterKnife.inject(this);
		// Listeners are attached right after posting, not after the reply. Button handlers
		// therefore read whatever mData and mShopId hold at click time.
		final ApiRequest request = new ApiRequest("/service/hot");
		request.post(new ApiRequestDelegate() {
			@Override
			public void timeout(ApiRequest request) {
				showToast("网络连接超时,请检查网络");
			}
			
			@Override
			public void success(ApiRequest request, ApiResponse response) {
				try {
					String code;
					System.out.println("obj=-------"+response.getResponseString().toString());
					JSONObject obj = new JSONObject(response.getResponseString());
					// When "code" is absent, optString yields a value that matches neither branch,
					// so the response is silently ignored.
					code = obj.optString("code");
					if (code.equals("200")) {
						JSONObject data = obj.optJSONObject("data");
						mData = JSON.parseObject(data.toString(), Data.class);
						if (null != mData) {
							if (null != mData.getShop()) {
								if (null != mData.getShop().getId() && !"".equals(mData.getShop().getId())) {
									// Example: a shop id of "12" gives mShopId 12. A null or empty
									// id leaves it at -1, and a non-numeric id makes
									// Integer.valueOf throw NumberFormatException inside the
									// callback.
									mShopId = Integer.valueOf(mData.getShop().getId());
								} else {
									Log.e("shopId....","= null");
								}
							} else {
								Log.e("shop....", "= null");
							}
							if (null != mData.getIssues() && mData.getIssues().size() > 0) {
								mIssuList = mData.getIssues();
							} else {
								LogUtils.e("data.Issues is null");
							}
						} else {
							LogUtils.e("data is null");
						}
						if (null != mData && null != mData.getShop()) {
							setCenterTitle(mData.getShop().getName());
						}
						// Runs for every "200" response, after the fields above are set, and loads
						// the H5 URL from mData.
						setwebview();
					} else if (code.equals("501")) {
						showToast("暂无推荐");
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				Log.e("failure", "code:" + response.getCode() + " message:" + response.getMessage());
				showToast(response.getMessage());
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The click is ignored until mData has a product, even though only mShopId is
				// passed on.
				if (null == mData || null == mData.getProduct()) {
					return;
				}
				if (-1 != mShopId) {
					Intent intent = new Intent(ActivityFame.this, ActivityStoreDetail2.class);
					// The store detail screen receives the id as an int extra under "shop_id".
					intent.putExtra("shop_id", mShopId);
					startActivity(intent);
				} else {
					Log.e("mShopId....", "= -1");
				}
			}
		});
		btn_to_review.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog(v);
			}
		});
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setwebview() {
		// JavaScript and file access are enabled before loadUrl so that scripts run from the first
		// page.
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		setTitleLeftButtonVisibility(true);
		webView.loadUrl(mData.getH5_url());
		// Shows the progress dialog at each page start and dismisses it at each finish, so every
		// navigation inside the WebView brings up the dialog.
		webView.setWebViewClient(new WebViewClient() {
			// 页面开始加载
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				showProgressDialog();
			}

			// 页面完成加载
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dismissProgressDialog();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Every link is loaded into this same WebView instead of being handed to another
				// app; returning true marks the URL as handled here.
				view.loadUrl(url);
				return true;
			}
		});
	}
	
	/**
	 * Hides the dimming background that showDialog makes visible, whenever the popup closes,
	 * including through an outside touch.
	 */
	class PoponDismissListener implements PopupWindow.OnDismissListener {  
		@Override
		public void onDismiss() {
			mTranslucenceBg.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Inflates the list layout on each call and builds an adapter from the issues once mIssuList
	 * is set. It measures every row to size the ListView, then shows the popup below v, offset 22
	 * px on each axis, with the background dimmed. A row click then switches the page to that
	 * issue.
	 */
	private void showDialog(View v) {
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.to_review_popupwindow_list, null);
		mPopupListView = (ListView) view.findViewById(R.id.to_review_list);
		if (null != mIssuList) {
			adapter = new PopupwindowAdapter(mData.getIssues());
		}
		if (null != adapter && null != mPopupListView) {
			// Example: three rows of 48 px with a 1 px divider give 48*3 + 1*(3-1) = 146 px; the
			// popup's height adds another 17.
			int totalHeight = 0;
	        for (int i = 0; i < adapter.getCount(); i++) {
	            // 获取ListView的每一个Item
	            View listItem = adapter.getView(i, null, mPopupListView);
	            // 测量Item的大小
	            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	            // 统计所有子项的总高度
	            totalHeight += listItem.getMeasuredHeight();
	        }
	        // 获取ListView的属性
	        android.view.ViewGroup.LayoutParams params = mPopupListView.getLayoutParams();
	        // 设置ListView的高度
	        params.height = totalHeight + mPopupListView.getDividerHeight() * (adapter.getCount() - 1);
	        // 为ListView设置属性
	        mPopupListView.setLayoutParams(params);
			if (null == popupWindow) {
				// The width uses integer division first: on a 1080 px screen, 1080/15 = 72 and
				// 72*7 = 504 px. The height is taken from this first call and is not recomputed
				// later.
				popupWindow = new PopupWindow(view, getScreenWidth() / 15 * 7, totalHeight + mPopupListView.getDividerHeight() * (adapter.getCount() - 1) + 17 );
				popupWindow.setFocusable(true);
				popupWindow.setTouchable(true);
				popupWindow.setOutsideTouchable(true);
				// A non-null background, together with outside touchability, lets outside touches
				// and the back key dismiss the popup on older Android versions.
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setOnDismissListener(new PoponDismissListener());
				popupWindow.showAsDropDown(v, 22, 22);
				mTranslucenceBg.setVisibility(View.VISIBLE);
			} else {
				popupWindow.showAsDropDown(v, 22, 22);
				mTranslucenceBg.setVisibility(View.VISIBLE);
			}
			mPopupListView.setAdapter(adapter);
		}
		mPopupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes mIssuList directly; the adapter shows the first five of the
				// same issues in the same order.
				Issues mIssues = mIssuList.get(position);
				popupWindow.dismiss();
				// The chosen issue's shop becomes the destination of btn_ok.
				mShopId = Integer.valueOf(mIssues.getShop().getId());
				webView.loadUrl(mIssues.getH5_url());
				setCenterTitle(mIssues.getShop().getName());
			}
		});
	}
	
	/**
	 * Shows at most five issues, each as one text row.
	 */
	public class PopupwindowAdapter extends BaseAdapter {

		private List<Issues> mList;
		
		public PopupwindowAdapter(List<Issues> mList) {
			this.mList = mList;
		}
		@Override
		public int getCount() {
			// Example: 8 issues give 5 rows, and 3 issues give 3.
			return mList.size() > 5 ? 5 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			// A row view is inflated once and keeps its ViewHolder in the tag, so recycled views
			// skip findViewById.
			if (null == convertView) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_to_review_popupwindow, null);
				mViewHolder = new ViewHolder(convertView);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			Issues mIssues = (Issues) getItem(position);
			// Rows for issues lacking a shop or number keep their previous text: the layout
			// default on a fresh view, or the old text on a recycled one.
			if (null == mIssues || null == mIssues.getShop() || null == mIssues.getNo()) {
				return convertView;
			}
			// The text is built from the no_to_review format string, with the issue number and
			// then the shop name as its arguments.
			mViewHolder.mToReviewName.setText(String.format(getResources().getString(R.string.no_to_review), mIssues.getNo(), mIssues.getShop().getName()));
			return convertView;
		}
	
		class ViewHolder {
			public TextView mToReviewName;
			
			public ViewHolder(View view) {
				mToReviewName = (TextView) view.findViewById(R.id.item_to_review_name);
			}
		}
	}

	
	@Override
	protected void onDestroy() {
		// The WebView is cleared, emptied and destroyed before super.onDestroy; nulling the field
		// keeps later callbacks from reusing it.
		if (null != webView) {
			webView.clearCache(true);
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
		// Dismissing the popup here keeps it from outliving the activity's window.
		if (null != popupWindow) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		super.onDestroy();
	}
	
}
