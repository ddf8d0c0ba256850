/*
 * Edits a reorderable list of price entries, each with a name, description and price, and returns
 * it to the caller as a result. onCreate reads a type, an initial list and a unit from the
 * launching intent, binds views, sets up the drag-sort list and then seeds the list through
 * initData. Adding a row, dropping a dragged row or flinging a row away sets the static isEdit
 * flag, and that flag makes back navigation show a confirmation dialog instead of finishing.
 * Saving validates every row with checkData, then puts the list into the result intent as JSON, as
 * parcelables and as a display string.
 */
package cn.weldatra.app.activity.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.adapter.AdapterServicePrice;
import cn.weldatra.app.model.Price;
import cn.weldatra.app.view.dragsortlistview.DragSortController;
import cn.weldatra.app.view.dragsortlistview.DragSortListView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class ActivityFuwudanjia2 extends BaseActivity {
	private List<Price> data;
	@InjectView(R.id.lv_price) public DragSortListView lv_price;
	@InjectView(R.id.tv_add) public TextView tv_add;

	private DragSortController controller;

	private AdapterServicePrice adapter;
	private int type;
	private List<Price> priceData;
	private Button rightBtn;
	/**
	 * Message shown when validation fails. checkData overwrites it with the name of the first
	 * empty field it finds.
	 */
	private String tipCheckData="还有空行没有填写！";
	private String unit;
	/**
	 * Static, so every instance shares it. initData resets it to false, and later edits set it to
	 * true.
	 */
	public static boolean isEdit=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setKeyboard(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fuwudanjia2);
		super.setTitleLeftButtonVisibility(true);
		super.getCenterTextView().setText("服务价格");
		setTitleViewBackground(R.drawable.black);
		// Type 0 seeds an empty row when no data is passed and writes no id prefix on save. Type 1
		// prefixes each saved entry with its id.
		type=getIntent().getIntExtra("type", 0);
		priceData=getIntent().getParcelableArrayListExtra("data");
		unit=getIntent().getStringExtra("unit");
		// Binds lv_price and tv_add. initView and setClick use both fields, so this call must come
		// first.
		ButterKnife.inject(this);
		initView();
		setClick();
		// Runs after initView because it fills the list and adapter that initView creates.
		initData();
		rightBtn=getRightButtontwo();
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setText("保存");
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doOk();
			}
		});
		// Replaces the title's left button action so that it follows the same isEdit check as the
		// system back key.
		mLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isEdit){
					showBackDialog(ActivityFuwudanjia2.this);
				}else{
					finish();
				}
			}
		});
	}
	@Override
	public void onBackPressed() {
		if(isEdit){
			showBackDialog(this);
		}else{
			finish();
		}
	}
	/**
	 * 点击键盘弹出，键盘以外，取消软件盘
	 */
	public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
        // On ACTION_DOWN the keyboard is hidden when the touch falls outside the focused EditText,
        // and the event is then dispatched normally. Other actions go to the window first and
        // reach onTouchEvent only if no view consumes them.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    };
    /**
     * True only when the focused view is an EditText and the touch lies outside its bounds in the
     * window. The comparisons are strict, so with left at 100 and width 200, a touch at x equal to
     * 100 counts as outside and hides the keyboard.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = { 0, 0 };
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
	@SuppressLint("ClickableViewAccessibility") 
	private void initView(){
		// Both ids are handled in this activity's onClick.
		findViewById(R.id.bt_submit).setOnClickListener(this);
		findViewById(R.id.img_add).setOnClickListener(this);
		// The same list goes to the adapter. addData and initData change it directly and then call
		// notifyDataSetChanged.
		this.data=new ArrayList<Price>();
		this.adapter=new AdapterServicePrice(this,data,unit);
		lv_price.setAdapter(adapter);
		lv_price.setDragEnabled(true);

		// A single controller serves as both float view manager and touch listener. Drags start
		// only from the handle view, on touch down, and a fling removes the dragged row.
		controller = new DragSortController(lv_price);
		controller.setDragHandleId(R.id.layout_drag_handle); // 效果是只有handle部分可以拖动
		controller.setDragInitMode(DragSortController.ON_DOWN); // 可以单击handle部分后就可以拖动
		controller.setRemoveEnabled(true); // 开启“删除拖动中的项”
		controller.setRemoveMode(DragSortController.FLING_REMOVE);
		controller.setSortEnabled(true); // 当要拖动某项的时候，该项就会出现hovering

		lv_price.setFloatViewManager(controller);
		lv_price.setOnTouchListener(controller);
	}
	private void setClick(){
		tv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addData();
			}
		});
		// A drop moves the item by removing it at from and inserting it at to through the adapter.
		// A plain drag changes nothing.
		lv_price.setDragSortListener(new DragSortListView.DragSortListener() {
			@Override
			public void drop(int from, int to) {
				isEdit=true;
				Price temp=(Price) adapter.getItem(from);
				adapter.remove(from);
				adapter.insert(temp, to);
			}

			@Override
			public void drag(int from, int to) {
			}

			@Override
			public void remove(int which) {
				isEdit=true;
				adapter.remove(which);
			}
		});
		lv_price.setDragScrollProfile(new DragSortListView.DragScrollProfile() {
			@Override
			public float getSpeed(float w, long t) {
				// A w above 0.8 gives the item count divided by 0.001, so 5 rows scroll at 5000.
				// Otherwise speed rises linearly as 10 times w, so a w of 0.5 gives 5.
				if (w > 0.8f) {
					return adapter.getCount() / 0.001f;
				} else {
					return 10.0f * w;
				}
			}
		}); 
	}
	private void initData(){
		// Reset here because the flag is static and may still hold a previous instance's value.
		isEdit=false;
		switch(type){
		case 0:
			// This calls addData, which sets isEdit, so a type-0 screen opened without data starts
			// in the edited state.
			if(priceData==null||priceData.size()==0){
				addData();
			}
			break;
		}
		// When priceData is non-empty the passed entries are appended. When it is null or empty
		// for type 0, only the seeded blank row remains.
		if(priceData!=null){
			data.addAll(priceData);
			adapter.notifyDataSetChanged();
		}
	}
	public void addData(){
		isEdit=true;
		// A new row is added only when the list is empty or every existing row is complete.
		// Otherwise the message left by checkData is shown. isEdit is set in both cases.
		if(data.size()==0||checkData()){
			data.add(new Price());
			adapter.notifyDataSetChanged();
			// Scrolls to the newly added last row.
			lv_price.setSelection(data.size()-1); 
		}else{
			showToast(tipCheckData);
		}
	}
	/**
	 * Returns false at the first row that has an empty name, description or price, checked in that
	 * order, and records which field in tipCheckData. An empty list returns true.
	 */
	private boolean checkData(){
		boolean result=false;
			for(Price price:data){
				if(TextUtils.isEmpty(price.getName())){
					tipCheckData="当前套餐名称不能为空！";
					return result;
				}else if(TextUtils.isEmpty(price.getDescription())){
					tipCheckData="当前套餐简介不能为空！";
					return result;
				}else if(TextUtils.isEmpty(price.getPrice())){
					tipCheckData="当前套餐价格不能为空！";
					return result;
				}
			}
			result=true;
		return result;
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.cancel:
			adapter.doDelItemCancel();
			break;
		case R.id.ok:
			adapter.doDelItemOk();
			break;
		case R.id.img_add:
			addData();
			break;
		case R.id.bt_submit:
			doOk();
			break;
		}
	}
	protected void doOk(){
		// An empty list is rejected before validation, because checkData would accept it.
		if(data.isEmpty()){
			showToast("至少添加一条数据！");
		}else if(checkData()){
			Intent intent=new Intent();
			StringBuffer sb=new StringBuffer();
			StringBuffer sb_show=new StringBuffer();
			for(int i=0;i<data.size();i++){
				Price temp=data.get(i);
				String idPrefix=null;
				// For type 1, an entry without an id becomes "0,Name,Price" in sb, while type 0
				// gives "Name,Price". Any other type leaves idPrefix null, which StringBuffer
				// appends as the text "null".
				switch(type){
				case 0:
					idPrefix="";
					break;
				case 1:
					if(TextUtils.isEmpty(temp.getId())){
						idPrefix="0,";
					}else{
						idPrefix=temp.getId()+",";
					}
					break;
				}
				sb.append(idPrefix).append(temp.getName()+","+temp.getPrice());
				// Two entries A at 10 and B at 20 give "A-10;B-20". The separator is skipped after
				// the last entry.
				sb_show.append(temp.getName()+"-"+temp.getPrice());
				if(i<data.size()-1){
					sb.append(";");
					sb_show.append(";");
				}
				// Entries without an id get "0" before serialization, so both the JSON and the
				// parcel copies carry "0" for new entries.
				if(TextUtils.isEmpty(temp.getId())){
					temp.setId("0");
				}
			}
			String value=JSON.toJSONString(data);
			Log.e("value", value);
			intent.putExtra("value", value);
			// data was created as an ArrayList in initView, so the cast holds.
			intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) data);
			intent.putExtra("show", sb_show.toString());
			setResult(RESULT_OK, intent);
			finish();
		}else{
			showToast(tipCheckData);
		}
	}
}
