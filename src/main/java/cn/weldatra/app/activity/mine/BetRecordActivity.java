/*
 * Shows the user's orders as a paged, pull-to-refresh list. The list is fetched from a shop
 * endpoint or a personal endpoint, depending on the static isShop flag read from the launching
 * intent. onCreate first wires the views in findView, then registers the refresh and tab
 * listeners, then attaches the adapter; it must run in that order because the listeners use
 * mAdapter and rb. Refreshing goes through mRefreshListView.downRefresh(). The registered
 * down-refresh listener clears mDataList and calls getData for page 1, and getData's callback
 * parses each page with parseJSON into that same list, which the adapter displays. Three radio
 * tabs set currentId, which is sent as finished_state, and a login panel replaces the list while
 * the user is logged out.
 */
package cn.weldatra.app.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.ActivityOrderDetail;
import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.adapter.AdapterZhuanqian;
import cn.weldatra.app.adapter.BetRecordAdapter;
import cn.weldatra.app.model.user.ItemZhuanqiandingdan;
import cn.weldatra.app.model.user.ServiceType;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.NetUtil;

import com.zentarex.common.widget.FlsdListView;
import com.zentarex.common.widget.FlsdListView.OnDownRefreshListener;
import com.zentarex.common.widget.FlsdListView.OnLoadDataListener;
import com.zentarex.common.widget.FlsdListView.OnUpLoadDataListener;
import com.zentarex.common.widget.PlayWayView;
import com.zentarex.common.widget.PlayWayView.IPlayWayChangeCallBack;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BetRecordActivity extends BaseActivity implements OnClickListener,IPlayWayChangeCallBack{
	/**
	 * Sent as the "size" parameter of every request and compared with the returned array length to
	 * decide whether the last page has been reached.
	 */
	public static final int pageSize = 10;
	private FlsdListView mRefreshListView;
	private ArrayList<ItemZhuanqiandingdan> mDataList = new ArrayList<ItemZhuanqiandingdan>();
	private AdapterZhuanqian mAdapter;
	private int pageAmount = 20;
	/**
	 * Last page loaded successfully; load-more asks for currentPage + 1, and the success callback
	 * updates it only when the page had items.
	 */
	private int currentPage = 1;
	/**
	 * Starts from the "betRecordType" extra and is replaced by the id passed to playWayChange;
	 * getData receives it as betType.
	 */
	private int betRecordType = 0;
	private String dataType = BetRecordAdapter.DataType_BR;
	private RadioGroup rg_type;
	private RadioButton[] rb;
	private View layout_login;
	private Button btn_login;
	private String TAG = "BetRecordActivity";
	private PlayWayView mPlayWayView;
	private PopupWindow mPop;
	/**
	 * Static, so every instance sees the same value; it picks the request path in getData and the
	 * title in onCreate, and finish() resets it to false.
	 */
	public static boolean isShop = false;
	/**
	 * Toggles the play-way popup: it dismisses the popup if it is showing, otherwise shows it
	 * below the tapped view.
	 */
	View.OnClickListener mTitleClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(mPop.isShowing())
			{
				// 如果是当前弹出，隐藏
				mPop.dismiss();
			}else{
				// 弹出
				PlayWayView.showPop(mPop, v, 0, 0,BetRecordActivity.this);
				mPop.showAsDropDown(v,0,0);
			}
		}
	};
	/**
	 * Index of the selected radio tab, from 0 to 2, sent as "finished_state". It also indexes rb,
	 * so an intent extra outside 0..2 throws in findView.
	 */
	private int currentId = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bet_record_activity);
		Intent i=getIntent();
		betRecordType = i.getIntExtra("betRecordType", 0);
		currentId = i.getIntExtra("currentId", 0);
		isShop=i.getBooleanExtra("isShop", false);
		if(isShop){
			super.setTitleLeftButtonVisibility(true);
			getCenterTextView().setText("订单中心");
		}else{
			super.setTitleLeftButtonVisibility(true);
			getCenterTextView().setText("我的订单");
		}
		findView();
		setOnClickListener();
		initData();
		// An empty click listener still makes the login panel clickable, so taps on it are
		// consumed instead of reaching the list underneath.
		layout_login.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		btn_login.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(BetRecordActivity.this,LoginActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}
		});
	}
	/**
	 * Static one-shot switch: when something sets it to false, the next onResume skips its refresh
	 * and sets it back to true.
	 */
	public static boolean isRefresh = true;
	@Override
	protected void onResume() {
		super.onResume();
		if(ActivityUserInfo.isLogin){
			// When no tab reports as checked (-1), the tab at currentId is checked again so the
			// tabs and the request state agree.
			int id = getCheckedButtonIndex(rg_type);
			if(id == -1){
				rb[currentId].setChecked(true);
			}
			layout_login.setVisibility(View.GONE);
			if(isRefresh){
				refresh();
			}else{
				isRefresh = true;
			}
		}else{
			dismissNoData();
			layout_login.setVisibility(View.VISIBLE);
		}
	}
	public void refresh(){
		mRefreshListView.downRefresh();
	}
	private int ifframe;
	/**
	 * Expects a position already shifted down by one from the list view's click position and uses
	 * it directly as an index into mDataList. It forwards code, avatar and ifframe as extras and
	 * the whole item as the serializable "data".
	 */
	private void doItemClick(int position){

		ItemZhuanqiandingdan item = mDataList.get(position);
			Intent i=new Intent(this,ActivityOrderDetail.class);
			  i.putExtra("code", item.code);
			  i.putExtra("avatar", item.avatar);
			  i.putExtra("ifframe", item.ifframe);
			  Bundle mBundle=new Bundle();
			  mBundle.putSerializable("data", item);
			  i.putExtras(mBundle);
				
			  startActivity(i);
			  return;
	}
	private void findView(){
	
		layout_login = findViewById(R.id.layout_login);
		
		btn_login = (Button) findViewById(R.id.btn_login);
		
		
		mRefreshListView = (FlsdListView) findViewById(R.id.listview);		
		rg_type = (RadioGroup) findViewById(R.id.rg_type);
		int[] idsRb = {R.id.rb_1,R.id.rb_2,R.id.rb_3};
		rb = new RadioButton[idsRb.length];
		for (int i = 0; i < rb.length; i++) {
			rb[i] = (RadioButton) findViewById(idsRb[i]);
		}
		// This runs before setOnClickListener registers the tab listener, so this initial check
		// does not trigger playWayChange or a refresh.
		rb[currentId].setChecked(true);
		mRefreshListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
					try {
						// The timeout toast appears only when all three network checks fail; any
						// exception from the checks or the item lookup is printed and ignored.
						if (!NetUtil.isMobile(getApplicationContext())
								&& !NetUtil
										.isNetworkAvailable(getApplicationContext())
								&& !NetUtil.isWifi(getApplicationContext())) {
							showToast(getResString(R.string.show_time_out));
						} else {
							doItemClick(arg2-1);						
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				
			}
		});
		View v = getLayoutInflater().inflate(R.layout.switch_rule_layout,null);
		mPlayWayView = (PlayWayView) v.findViewById(R.id.playway_view);
		int size = 2;
		String[] names  ={"我的订单","我的订单"};
		int[] dpIds  = {0,1};
		// This local variable shadows the field, so the popup always starts from entry 0;
		// setSelect then moves it to betRecordType.
		int currentId = 0;
		mPlayWayView.initView(currentId, size, names, dpIds);
		//set betRecordType play id
		mPlayWayView.setSelect(betRecordType);
		mPlayWayView.setOnPlayWayChangeListener(this);
		mPop = PlayWayView.getPopWin(v,BetRecordActivity.this);
		setTitleViewBackground(R.drawable.black);
		
		Drawable drawable = getResources().getDrawable(R.drawable.icon_right_white);
		drawable.setBounds( 0,0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
		// The right title button gets an icon and label here, but setStatusQian below hides it
		// right away.
		mRightButtonTWO.setCompoundDrawables(null, null, drawable, null);
		mRightButtonTWO.setText("切换");
	
		mRightButtonTWO.setOnClickListener(this);
		
		setStatusQian();
	}
	private void setStatusQian(){
		mRightButtonTWO.setVisibility(View.GONE);
			
	}
	private void setOnClickListener(){
		mRefreshListView.setOnDownRefreshListener(new OnDownRefreshListener(){

			@Override
			public void onDownRefresh() {
				// Old rows are cleared and shown as gone before the request, so page 1 replaces
				// rather than appends to the previous results.
				mDataList.clear();
				mAdapter.notifyDataSetChanged();
				getData(this,betRecordType,1);
			}
			
		});
		mRefreshListView.setOnUpLoadDataListener(new OnUpLoadDataListener() {

			@Override
			public void onUpLoadMore() {
				getData(this,betRecordType,currentPage+1);
			}
		});
		rg_type.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any other checked id leaves currentId unchanged, and the refresh still runs with
				// the old value.
				switch (checkedId) {
				case R.id.rb_1:
					currentId = 0;
					break;
				case R.id.rb_2:
					currentId = 1;
					break;
				case R.id.rb_3:
					currentId = 2;
					break;
				}
				// Passing false makes playWayChange start a full down-refresh with the new
				// finished_state.
				playWayChange(false, currentId, "");
			}
		});
	}
	private void initData(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The adapter holds the same mDataList instance, so getData's additions show up after
		// notifyDataSetChanged. Screen width in pixels is passed for the row layout.
		mAdapter = new AdapterZhuanqian(this, mDataList, dataType,dm.widthPixels);
		mRefreshListView.setAdapter(mAdapter);
	}
	//回调
	private void getData(
			final OnLoadDataListener listener, 
			final int betType,final int pageNumber){
		// Clears any empty-state view and shows the progress dialog; every callback path below
		// dismisses the dialog again.
		dismissNoData();
		showProgressDialog();
		
		ApiRequest request;
		// Both branches send identical parameters (currentId, pageNumber, pageSize); only the
		// endpoint path differs.
		if(isShop){
			request=new ApiRequest("/orders/shop");
			request.setParam("finished_state", currentId);
			request.setParam("page", pageNumber);
			request.setParam("size", pageSize);
		}else{
			request=new ApiRequest("/orders/list/v2");
			request.setParam("finished_state", currentId);
			request.setParam("page", pageNumber);
			request.setParam("size", pageSize);
		}
			
			request.post(new ApiRequestDelegate() {
				
				@Override
				public void timeout(ApiRequest request) {
					dismissProgressDialog();
					// The list is told of the error with code 200 on timeout, failure or a parse
					// exception alike.
					listener.onError(200);
					}
				@Override
				public void success(ApiRequest request, ApiResponse response) {
					boolean isAllLoaded = false;
					try {
						JSONArray list=response.getObjectData()
         								.getNativeObject()
         								.getJSONArray("list");
						ArrayList<ItemZhuanqiandingdan> items =parseJSON(list);
						// parseJSON returns null only for an empty array, so an empty page marks
						// the end without advancing currentPage. For example, if page 3 returns 4
						// entries, they are appended, currentPage becomes 3 and isAllLoaded is
						// true because 4 < 10.
						if(items==null){
							isAllLoaded = true;
						}else{
							mDataList.addAll(items);
							currentPage = pageNumber;
							// A page counts as the last one when the response holds fewer than
							// pageSize (10) entries, or when parseJSON returns null.
							if(list.length() < pageSize){
								isAllLoaded = true;
							}
						}
						mAdapter.notifyDataSetChanged();
						listener.onComplete(isAllLoaded);
						
						// Checks the whole accumulated list, not the last page, so the empty-order
						// image appears only when nothing at all has loaded; the footer is hidden
						// then.
						if(mDataList.size() == 0){
							showNoDataAlert2(R.drawable.img_order_none);
							mRefreshListView.footHide();
						}else{
							dismissNoData();
						}

							
					} catch (Exception e) {
						e.printStackTrace();
						listener.onError(200);
					}
					// This sits outside the try, so the dialog closes even when parsing throws. In
					// that case the list gets onError.
					dismissProgressDialog();
				}
				
				@Override
				public void failure(ApiRequest request, ApiResponse response) {
					Log.d("failure", "code:"+response.getCode()+"message:"+response.getMessage());
					dismissProgressDialog();
					listener.onError(200);
					showToast(getResString(R.string.prompt_content_load_faile));
				}
			});
	}


	private void dismissNoData() {
		dismissNoDataTv();
		dismissNoDataAlert();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Only request code 0 with a non-negative "index" extra changes data: that row's state
		 // becomes 5 and the list redraws. The index must be below mDataList.size(), or get
		 // throws.
		 if(data!=null)
		 {
			 switch (requestCode) {
			case 0:
				int index = data.getIntExtra("index", -1);
				if(index >= 0){
					mDataList.get(index).state = 5;
					mAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			} 
		 }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The right title button returns to the first tab, keeps itself hidden and forces a
		// refresh with id 0.
		case R.id.right_button2:
			rb[0].setChecked(true);
			setStatusQian();
			playWayChange(false, 0, "");
			break;

		default:
			super.onClick(v);
			break;
		}
	}
	/**
	 * Builds one item per array entry, reading nested "user", "categories", "order", "product" and
	 * "category" objects. An empty array yields null instead of an empty list. An entry that
	 * throws is skipped, so the result can be shorter than the input, or even empty.
	 */
	public ArrayList<ItemZhuanqiandingdan> parseJSON(JSONArray jsonArr) {
		ArrayList<ItemZhuanqiandingdan> beanList = null;
		if (jsonArr.length() != 0) {
			beanList = new ArrayList<ItemZhuanqiandingdan>();
		} else {
			return null;
		}
		for (int i = 0; i < jsonArr.length(); i++) {
			try {
				ItemZhuanqiandingdan item = new ItemZhuanqiandingdan();
				JSONObject itemJson =jsonArr.optJSONObject(i);
				// If "user", "categories", "order", "product" or "category" is missing, the opt
				// call returns null and the next call throws. The catch then skips only that
				// entry.
				item.user_name=itemJson.optJSONObject("user").optString("name");
				JSONArray categories=itemJson.optJSONArray("categories");
				StringBuilder sb=new StringBuilder();
				// Joins category names with a full-width comma, for example ["a","b"] becomes
				// "a，b", and a single name has no separator.
				for (int cIndex = 0; cIndex < categories.length(); cIndex++) {
					sb.append(categories.getString(cIndex));
					if(cIndex<categories.length()-1)
						sb.append("，");
				}
				item.categories=sb.toString();
				JSONObject order=itemJson.optJSONObject("order");
				item.code= order.optString("code");
				item.product_id= order.optInt("product_id");
				item.total_amount= order.optInt("total_amount");
				item.pay_amount= order.optInt("pay_amount");
				item.tel= order.optString("tel");
				item.address= order.optString("address");
				item.datetime= order.optString("datetime");
				item.arrive_date= order.optString("arrive_date");
				item.arrive_time= order.optString("arrive_time");
				item.is_from_me= order.optBoolean("is_from_me");
				item.state= order.optInt("state");
				item.unit= order.optString("unit");
				item.count= order.optInt("count");
				item.remark= order.optString("remark");
				item.price= order.optInt("price");
				JSONObject product=itemJson.optJSONObject("product");
				item.type_id=product.optInt("type_id");

				// The detail screen receives the product's "state" as ifframe.
				item.ifframe=product.optInt("state");
				item.avatar=product.optString("cover");
				item.type_name=product.optString("name");
				ServiceType category=new ServiceType();
				JSONObject cateObj=itemJson.optJSONObject("category");
				category.setId(cateObj.optString("id"));
				category.setName(cateObj.optString("name"));
				item.setService_type(category);
				beanList.add(item);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return beanList;
	}

	private int TotalNum;
	/**
	 * Filter code set by PopView's options to "0", "1", "2", "3" or "5" and reset to "0" whenever
	 * the tab changes.
	 */
	private String czId = "0";

	
	
	//切换
	@Override
	public void playWayChange(boolean isSameClick, int id, String playWayName) {
		// 同类直接关闭 // 这里要刷新数据
		if(mPop.isShowing())mPop.dismiss();
		// A repeated click on the same entry only closes the popup; any other click stores the id
		// and reloads from page 1.
		if(!isSameClick){
			czId = "0";
			betRecordType = id;
			mAdapter.setDataType(dataType);
			mRefreshListView.downRefresh();
			return;
		}

	}
	@Override
	public void finish() {
		// Clearing the static flag stops the shop mode from outliving this screen in other code
		// that reads BetRecordActivity.isShop.
		isShop=false;
		super.finish();
	}
	private PopView popView;
	
	/**
	 * Creates the filter popup lazily on first use and reuses the same instance afterwards.
	 */
	private void showRightPop(){
			if (popView == null) {
				popView = new PopView();
				popView.initView();
			}
			popView.show();
	}


	class PopView implements android.view.View.OnClickListener{
		private android.widget.PopupWindow title_rightPop;
		private View view;
		public PopView(){
			initView();
		}
		private void initView(){
			view= View.inflate(BetRecordActivity.this, R.layout.right_shaixuan, null);
			view.findViewById(R.id.textView0).setOnClickListener(this);
			view.findViewById(R.id.textView1).setOnClickListener(this);
			view.findViewById(R.id.textView2).setOnClickListener(this);
			view.findViewById(R.id.textView3).setOnClickListener(this);
			view.findViewById(R.id.textView4).setOnClickListener(this);

		}
		private void show(){
			if(title_rightPop==null){
				// The PopupWindow is created only once; a transparent background together with
				// focusability lets the window react to outside touches and the back key.
				title_rightPop = new PopupWindow(view,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				title_rightPop.setBackgroundDrawable(new PaintDrawable(Color.parseColor("#00000000")));
				title_rightPop.setFocusable(true);
			}
		}
		private void dismiss(){
			if(title_rightPop!=null&&title_rightPop.isShowing())
				title_rightPop.dismiss();
		}
		@Override
		public void onClick(View view) {
			// The popup closes before any filter is applied. textView4 maps to "5" rather than
			// "4", and every option then triggers a down-refresh.
			dismiss();
			switch (view.getId()) {
			case R.id.textView0:
				czId = "0";				
				break;
			case R.id.textView1:	
				czId = "1";
				break;
			case R.id.textView2:        
				czId = "2";
				break;
			case R.id.textView3:
				czId = "3";
				break;
			case R.id.textView4:
				czId = "5";
				break;
			}
			mRefreshListView.downRefresh();
		}
	
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode){
        case KeyEvent.KEYCODE_BACK:
            // On back, a showing progress dialog is closed and released first. When no dialog
            // exists, the activity finishes. A dialog that exists but is hidden leads to neither.
            // The event is then passed on to the superclass in every case.
            if(mProgressDialog!=null){
                if(mProgressDialog.isShowing()){
                	mProgressDialog.dismiss();
                	mProgressDialog.cancel();
                	mProgressDialog = null ;
                }

            }else{
                finish();
            }
            break;

        default:
            break;
        }
		return super.onKeyDown(keyCode, event);
	}
	
}
