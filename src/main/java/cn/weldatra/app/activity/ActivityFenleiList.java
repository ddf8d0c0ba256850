/*
 * Lists ItemDaohangfenlei entries passed in the starting Intent and opens ActivityResultList for a
 * tapped entry. onCreate reads betRecordType, binds the ListView and builds the play-way popup
 * mPop; initData then picks the list from the "data" or "data2" extras according to the "type"
 * extra. The right-side filter popup in PopView sets czId, and playWayChange updates czId and
 * betRecordType; both show a progress dialog. Leaving through finish plays the exit animation.
 */
package cn.weldatra.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import cn.weldatra.app.R;
import cn.weldatra.app.adapter.BetRecordAdapter;
import cn.weldatra.app.adapter.FenleiListAdapter;
import cn.weldatra.app.model.ItemDaohangfenlei;
import cn.weldatra.app.model.Rating;

import com.zentarex.common.util.AnimUtils;
import com.zentarex.common.widget.PlayWayView;

import java.util.ArrayList;

import org.json.JSONArray;

public class ActivityFenleiList extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,PlayWayView.IPlayWayChangeCallBack{

    /**
     * Values of the "type" extra. They appear only as doOk's switch labels, and every branch there
     * starts ActivityResultList with the item under "data".
     */
    public final static int type_gerenfawu = 0;
	public final static int type_yingxiang = 1;
	public final static int type_zhengqingchun = 3 ;
	public final static int type_wenwan = 4 ;
	public final static int type_qiyefawu = 5 ;
	
	private PopupWindow mPop;
	private ImageButton rightBtn;
	ToggleButton[] tbSearchType;
	private int pageAmount = 20;
	private int currentPage = 1;
	private int betRecordType = 0;
	private String dataType = BetRecordAdapter.DataType_BR;
	private String TAG = "BetRecordActivity";
	public static final int pageSize = 20;
	
	
	/**
	 * Toggles mPop: a click while it is showing dismisses it; otherwise PlayWayView positions it
	 * and it is shown below v.
	 */
	View.OnClickListener mTitleClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mPop.isShowing()){
				mPop.dismiss();
			}else {
				PlayWayView.showPop(mPop, v, 0, 0,ActivityFenleiList.this);
				mPop.showAsDropDown(v,0,0);
			}
		}
	};


	private ListView lv ;
	
	private ArrayList<ItemDaohangfenlei> mDataList;
	private FenleiListAdapter mAdapter;
	private int type;
	private int TotalNum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fenlei_list);
		setTitleViewBackground(R.drawable.black);
		mDataList = new ArrayList<ItemDaohangfenlei>();
		// Defaults to 0 when the starting Intent has no "betRecordType" extra.
		betRecordType = this.getIntent().getIntExtra("betRecordType",0);
		setTitleLeftButtonVisibility(true);
		findView();
		setOnClickListener();
		initData();
	}

	/**
	 * Passes the item to ActivityResultList as a Serializable under "data", then calls
	 * AnimUtils.animIn after starting it.
	 */
	protected void doOk(ItemDaohangfenlei Item) {
		switch (type) {
		case type_gerenfawu:
			{
				Intent it = new Intent(this,ActivityResultList.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("data", Item);
				it.putExtras(mBundle);
			startActivity(it);
			}
			break;
		
		case type_yingxiang:
			{Intent it = new Intent(this,ActivityResultList.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("data", Item);
			it.putExtras(mBundle);
			startActivity(it);
			}
			break;
		
		case type_qiyefawu:
			{
				Intent it = new Intent(this,ActivityResultList.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("data", Item);
				it.putExtras(mBundle);
			startActivity(it);}
			break;
		
		default:
			{Intent it = new Intent(this,ActivityResultList.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("data", Item);
			it.putExtras(mBundle);
			startActivity(it);}
			break;
		}
		AnimUtils.animIn(this);
	}


	private void findView() {
		lv = (ListView) findViewById(R.id.listview);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ItemDaohangfenlei item = mDataList.get(position);
				// Items whose id is -1 are skipped, so tapping them does nothing.
				if (item.getId()!=-1) {
					doOk(item);
				}
				
			}
			
		});
		View v = this.getLayoutInflater().inflate(R.layout.switch_rule_layout,null);
		// mPop must exist before mTitleClickListener or playWayChange touch it.
		mPop = PlayWayView.getPopWin(v,this);
		// initData replaces this center title when the Intent carries a "title" extra.
		getCenterTextView().setText("结果");
	}

	private void setOnClickListener() {
	}


	/**
	 * The starting Intent must carry extras, because mBundle is dereferenced directly. "type"
	 * defaults to 0. With "data2" present, type 0 still lists "data" and every other type lists
	 * "data2"; without "data2", "data" is listed. Example: type 5 with both extras lists "data2".
	 */
	private void initData() {
		type = getIntent().getIntExtra("type", 0);
		Bundle mBundle = getIntent().getExtras();  
		// Replaces the list created in onCreate; the adapter and the item click handler both read
		// this one.
		mDataList = new ArrayList<ItemDaohangfenlei>();
		ArrayList<ItemDaohangfenlei> data = (ArrayList<ItemDaohangfenlei>) mBundle.getSerializable(
				"data");
		ArrayList<ItemDaohangfenlei> data2 = (ArrayList<ItemDaohangfenlei>) mBundle.getSerializable(
				"data2"); 
		if (data2!=null) {
			if (type==type_gerenfawu) {
				mDataList.addAll(data);
			}else {
				mDataList.addAll(data2);
			}
		}else {
			mDataList.addAll(data);
		}
		mAdapter = new FenleiListAdapter(ActivityFenleiList.this, mDataList,dataType);
		String title = getIntent().getStringExtra("title");
		if (title!=null) {
			this.setCenterTitle(title);
		}
		lv.setAdapter(mAdapter);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.right_imgbtn:
				// Keeps the tapped button so that PopView.show can anchor its popup to it.
				rightBtn = (ImageButton) v;
				showRightPop();
				break;
			default:
				break;
		}

	}

	public ArrayList<Rating> parseJSON(JSONArray jsonArr){
        ArrayList<Rating> list = new ArrayList<Rating>();
        for (int i = 0; i < pageSize; i++) {
 
            Rating data = new Rating();
 
            list.add(data);
 
        }
        return list;
    }

	@Override
	public void playWayChange(boolean isSameClick, int id, String playWayName) {
		if (mPop.isShowing()){
			mPop.dismiss();
		}
		if (!isSameClick){
			czId = "0";
			showProgressDialog(getString(R.string.loading_data));
			betRecordType = id;
		}
	}

	private String czId = "0";

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int currentId = 0;
		// Listeners are detached while checked states change so setChecked does not re-enter this
		// method. Only the tapped button stays checked. Example: tapping the third button leaves
		// index 2 checked and passes id 2.
		for (int i = 0; i < tbSearchType.length; i++) {
			tbSearchType[i].setOnCheckedChangeListener(null);
			boolean selected = buttonView == tbSearchType[i] ? true : false;
			if (selected) {
				currentId = i;
			}
			tbSearchType[i].setChecked(selected);
			tbSearchType[i].setOnCheckedChangeListener(this);
		}
		playWayChange(false,currentId,"");
	}

	private PopView popView;

	/**
	 * The PopView is created on first use and reused on later taps.
	 */
	private void showRightPop() {
		if (popView == null) {
			popView = new PopView();
			popView.initView();
		}
		popView.show();
	}
	class PopView implements View.OnClickListener{

		private View view;
		private PopupWindow title_rightPop;

		public PopView() {
			initView();
		}

		private void initView() {
			view = View.inflate(ActivityFenleiList.this, R.layout.right_shaixuan, null);
			view.findViewById(R.id.textView0).setOnClickListener(this);
			view.findViewById(R.id.textView1).setOnClickListener(this);
			view.findViewById(R.id.textView2).setOnClickListener(this);
			view.findViewById(R.id.textView3).setOnClickListener(this);
			view.findViewById(R.id.textView4).setOnClickListener(this);

		}

		private void show() {
			if (title_rightPop==null) {
				// Created once with wrap-content size and a fully transparent background, which
				// lets it close on outside touches; it is focusable so it takes input.
				title_rightPop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				title_rightPop.setBackgroundDrawable(new PaintDrawable(Color.parseColor("#00000000")));
				title_rightPop.setFocusable(true);
			}
			title_rightPop.showAsDropDown(rightBtn);
		}
		private void dismiss() {
			if (title_rightPop!=null && title_rightPop.isShowing()) {
				title_rightPop.dismiss();
			}
		}

		@Override
		public void onClick(View view) {
			dismiss();
			// dismiss runs before the id is mapped. textView4 sets czId to "5", not "4", textView0
			// resets it to "0", and any other id leaves it unchanged.
			switch(view.getId()){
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
				case R.id.textView0:
					czId = "0";
					break;
			}
			// The progress dialog is shown for every click, including ids that match no case.
			showProgressDialog();
		}
	}

	@Override
	public void finish() {
		// The exit animation follows super.finish, so every close through finish() plays
		// AnimUtils.animOut.
		super.finish();
		AnimUtils.animOut(this);
	}
}
