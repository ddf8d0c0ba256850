/*
 * Lets the user pick a service category on two levels and returns the choice to the caller.
 * onCreate reads the current parent_id and category_id, binds views, and requests the category
 * tree from /service/categories. Parents without children are dropped and one parent is
 * preselected. refreshData then fills the sticky-header grid, using that parent's children as
 * headers and their children as items. Tapping an enabled, unused grid item completes the choice,
 * and doOk returns the two names joined by "-" together with the ids and the unit.
 */
package cn.weldatra.app.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.adapter.AdapterServiceListTypeGrid;
import cn.weldatra.app.adapter.AdapterServiceListTypeList;
import cn.weldatra.app.model.user.ServiceType;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.JSONParser;
import cn.weldatra.app.view.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ActivityFuwuleibie extends BaseActivity {

	@InjectView(R.id.lv_parent) public ListView lv_parent;
	@InjectView(R.id.gv_child) public StickyGridHeadersGridView gv_child;

	private AdapterServiceListTypeGrid adapterGrid;
	private AdapterServiceListTypeList adapterList;
	/**
	 * True only once a grid item has been chosen. refreshData clears it, so doOk refuses until a
	 * child of the current parent is picked.
	 */
	private boolean isComplete=false;
	private List<ServiceType> dataHeader;
	private List<ServiceType> dataContent;
	private ArrayList<ServiceType> dataParent;
	private String str_1;
	private String str_2;
	private String parent_id;
	private String category_id;
	private String unit;
	/**
	 * Set when the incoming parent_id matches a loaded parent. It is never set back to false.
	 */
	private boolean isHas=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fuwuleibie);
		super.setTitleLeftButtonVisibility(true);
		super.getCenterTextView().setText("服务类别");
		setTitleViewBackground(R.drawable.black);
		this.parent_id=getIntent().getStringExtra("parent_id");
		this.category_id=getIntent().getStringExtra("category_id");
		ButterKnife.inject(this);

		initView();
		setClick();
		getTypeData();
	}
	protected void doOk(){
		if(isComplete){
			// A parent named A with child B gives "A-B".
			String value=str_1+"-"+str_2;
			Intent intent=new Intent();
			intent.putExtra("value", value);
			intent.putExtra("parent_id", parent_id);
			intent.putExtra("category_id", category_id);
			intent.putExtra("unit", unit);
			setResult(RESULT_OK, intent);
			finish();
		}else{
			showToast("请选择具体类别");
		}
	}
	private void initView(){
		dataParent=new ArrayList<ServiceType>();
		dataHeader=new ArrayList<ServiceType>();
		dataContent=new ArrayList<ServiceType>();
		adapterList=new AdapterServiceListTypeList(this,dataParent);
		lv_parent.setAdapter(adapterList);
		// Headers scroll with the grid rather than staying pinned.
		gv_child.setAreHeadersSticky(false);
	}

	private void setClick(){
		gv_child.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ServiceType item=(ServiceType) adapterGrid.getItem(position);
				// Items are checked in order: one that is not enabled is refused, then one already
				// in use. Only the remaining items are chosen.
				if(!item.isIs_enabled()){
					showToast(item.getName()+"还未认证喔~");
				}else if(item.isIs_used()){
					showToast(item.getName()+"已经发布了，您可以去服务管理进行修改");
				}else{
					str_2=item.getName();
					// The chosen item's id replaces category_id, and its unit is returned with it.
					category_id=item.getId();
					unit=item.getUnit();
					isComplete=true;
					Log.i("id", item.getId());
					Log.i("name", item.getName());
					doOk();
				}
			}
		});
	}
	private void getTypeData(){
		showProgressDialog();
        ApiRequest request=new ApiRequest("/service/categories");
        request.setParam("merge", 1);
        request.setParam("expend", 1);
        request.post(new ApiRequestDelegate() {
			@Override
			public void success(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("success", "服务分类:"+response.getResponseString());
				JSONObject dataObj = response.getObjectData().getNativeObject();
				dataParent.clear();
	            // Parents are read from the "list1" array of the response data and replace any
	            // earlier list.
	            dataParent.addAll(JSONParser.parseJSONArrayServiceType(dataObj.optJSONArray("list1")));
	            // drop categories without sub-categories
	            Iterator<ServiceType> iterator=dataParent.iterator();
	            while(iterator.hasNext()){
	            	ServiceType temp=iterator.next();
	            	if(temp.getSub()==null||temp.getSub().size()==0){
	            		iterator.remove();
	            	}
	            }
	            // The parent matching parent_id is preselected. If none matches, the last parent
	            // is used; with no parent_id, the first is used. Both fallbacks are skipped when no
	            // parent is left after filtering.
	            if(!TextUtils.isEmpty(parent_id)){
	            	
	            	for(ServiceType temp:dataParent){
	            		// The match relies on each parent having a non-null id.
	            		if(temp.getId().equals(parent_id)){
	            			temp.setOn(true);
	            			refreshData(temp);
	            			isHas=true;
	            			break;
	            		}
	            	}
	            	if(!isHas&&!dataParent.isEmpty()){
	            		ServiceType temp=dataParent.get(dataParent.size()-1);
	            		temp.setOn(true);
	            		refreshData(temp);
	            	}
            	}else if(!dataParent.isEmpty()){
		            ServiceType temp=dataParent.get(0);
		            temp.setOn(true);
		            refreshData(temp);
            	}
	            // Notified after setOn so that the list shows the preselected parent.
	            adapterList.notifyDataSetChanged();
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
			 	Log.i("request", request.inspect().toString());
			 	Log.i("failure", "服务分类:"+response.getResponseString());
				showToast(response.getMessage());
			}

			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
			 	Log.i("request", request.inspect().toString());
			 	Log.i("timeout", "please connect to networking");
			 	showToast("网络超时!");
			}
		});
	}
	/**
	 * Rebuilds the grid from a parent. Its sub list becomes the headers, and the concatenation of
	 * each header's sub list becomes the items, so headers A with 2 items and B with 3 give 5
	 * items in that order. A new grid adapter is set each time.
	 */
	public void refreshData(ServiceType item){
		dataHeader.clear();
		dataContent.clear();
		dataHeader.addAll(item.getSub());
		for(ServiceType temp:dataHeader){
			dataContent.addAll(temp.getSub());
		}
		adapterGrid = new AdapterServiceListTypeGrid(this,dataHeader,dataContent);
		gv_child.setAdapter(adapterGrid);
		// Records the parent's name and id and clears the child choice, so an earlier selection
		// never carries over to another parent.
		str_1=item.getName();
    	str_2=null;
    	parent_id=item.getId();
    	category_id=null;
    	isComplete=false;
	}
}
