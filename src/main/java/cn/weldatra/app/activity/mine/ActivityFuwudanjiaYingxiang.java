/*
 * Lists the package entries passed in by the caller, lets the user add or edit one in a follow-up
 * screen, and hands the whole list back on leaving. Tapping a row or the add button starts the
 * editor for a result and stores the row position in a field, with -1 meaning a new entry.
 * onActivityResult then appends or replaces the returned entry at that position and refreshes the
 * divider and the adapter. The left title button and the back key both return the list with result
 * code 0.
 */
package cn.weldatra.app.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.adapter.AdapterTaocan;
import cn.weldatra.app.model.Price;

import java.util.ArrayList;

public class ActivityFuwudanjiaYingxiang extends BaseActivity implements View.OnClickListener{
	private ListView lvTaocan;
	private String category_id;
	private AdapterTaocan mAdapter;
	private ArrayList<Price> mDataList=null;
	private View v_line;
	private String parent_id;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fuwudanjia_yingxiang);
		super.setTitleLeftButtonVisibility(true);
		setCenterTitle((byte) 0, "套餐系列", null);
		setTitleViewBackground(R.drawable.black);
		
		initView();
	}
	
	@Override
	protected void onLeftButtonClick() {
		Intent intent=new Intent();
		Bundle mBundle=new Bundle();
		mBundle.putSerializable("data", mDataList);
		intent.putExtras(mBundle);
		setResult(0, intent);
		finish();
	}
	@Override
	public void onBackPressed() {
		onLeftButtonClick();
	}
	/**
	 * The divider is shown only when at least one entry exists. mDataList comes straight from the
	 * intent, so it must not be null here.
	 */
	public void setVisibleLine(){
		if(mDataList.size()>0){
			v_line.setVisibility(View.VISIBLE);
		}else{
			v_line.setVisibility(View.GONE);
		}
	}
	private void initView(){
		
		findViewById(R.id.tv_add).setOnClickListener(this);
		
		v_line=findViewById(R.id.v_line);
		lvTaocan = (ListView) findViewById(R.id.lv_taocan);
		// Screen width in pixels is passed to the adapter.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Intent intent=getIntent();
		parent_id=intent.getStringExtra("parent_id");
		category_id=intent.getStringExtra("category_id");
		mDataList=intent.getParcelableArrayListExtra("data");
		mAdapter=new AdapterTaocan(this,mDataList,null,dm.widthPixels);
	    lvTaocan.setAdapter(mAdapter);  
	    lvTaocan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				doAdd(position);
			}
		});
	    setVisibleLine();
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.tv_add:
			doAdd(-1);
			break;
		}
	}
	/**
	 * Remembers which row the editor was opened for, with -1 meaning a new entry. onActivityResult
	 * reads it back.
	 */
	private int position;
	public void doAdd(int position){
		this.position=position;
		Intent intent=new Intent(this, ActivityFuwudanjiaYingxiangShezhi.class);
		intent.putExtra("category_id",category_id);
		if(position>-1){
			Bundle mBundle=new Bundle();
			// Only an existing entry is sent to the editor. A new entry starts with just
			// category_id.
			mBundle.putSerializable("data", mDataList.get(position));
			intent.putExtras(mBundle);
		}
		startActivityForResult(intent,0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-null result intent whose "data" extra is non-null is applied, whatever the
		// request or result code.
		if(data!=null){
			Price price=(Price) data.getExtras().getSerializable("data");
			if(price!=null){
				if(this.position==-1){
					mDataList.add(price);
				}else{
					// A replacement removes the old entry and inserts the new one at the same
					// index, so the order is kept.
					mDataList.remove(position);
					mDataList.add(position,price);
				}
				setVisibleLine();
				mAdapter.notifyDataSetChanged();
			}
		}
	}
}
