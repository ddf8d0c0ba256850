/*
 * Shows the current user's published services in a grid and lets the user add, preview, edit, take
 * online or offline, and delete them. onCreate binds the views, attaches the adapter to mDataList
 * and loads the list from the mine endpoint. Tapping a row records its index in currentPos and
 * opens a menu activity. The menu result comes back through onActivityResult to doMenuAction,
 * which runs the chosen action on currentPos. The delete and state-change actions post a request
 * and update mDataList and the adapter in place, while add and edit reload the whole list once the
 * editor returns an item.
 */
package cn.weldatra.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.mine.SelectServiceListPopupWindow;
import cn.weldatra.app.adapter.AdapterServicePublish;
import cn.weldatra.app.adapter.BetRecordAdapter;
import cn.weldatra.app.app.LotteryApplication;
import cn.weldatra.app.model.Categories;
import cn.weldatra.app.model.user.ItemGuanlifabu;
import cn.weldatra.app.service.CaipiaoService;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

import com.zentarex.common.widget.PlayWayView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityServicePublishList extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, PlayWayView.IPlayWayChangeCallBack
{

    /**
     * Unlike pageAmount, this page size is not read anywhere in this class.
     */
    public static final int pageSize = 20;
    private CaipiaoService mCaipiaoService;
    private int TotalNum;
    private ArrayList<ItemGuanlifabu> mDataList = new ArrayList<ItemGuanlifabu>();
    private AdapterServicePublish mAdapter;
    private int pageAmount = 10;
    private int currentPage = 1;
    private int betRecordType = 0;// 投注记录排序类型
    private String dataType = BetRecordAdapter.DataType_BR;
    private String TAG = "BetRecordActivity";

    private ImageButton rightBtn;
    private PopupWindow mPop;
    ToggleButton[] tbSearchType;

    @InjectView(R.id.listview)
    public GridView mRefreshListView;

    PopupWindow pop;

    /**
     * Opens or closes mPop under the tapped view, so a second tap on the same view hides it.
     */
    View.OnClickListener mTitleClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (mPop.isShowing())
            {
                mPop.dismiss();
            }
            else
            {
                PlayWayView.showPop(mPop, v, 0, 0, ActivityServicePublishList.this);
                mPop.showAsDropDown(v, 0, 0);
            }
        }
    };

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to decide how to
     * handle the returned data.
     */
    private static final int type_add = 100;
    private static final int type_edit = 101;
    private static final int type_menu_show = 102;
    /**
     * Index in mDataList of the row whose menu was opened last; the asynchronous callbacks read it
     * after the request completes, not when it was sent.
     */
    private int currentPos;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject and findView so that R.id.listview and
        // R.id.ll_add exist; initData needs mRefreshListView to be bound first.
        setContentView(R.layout.activity_service_publish_list);
        mCaipiaoService = ((LotteryApplication) getApplication()).getCaipiaoService();
        betRecordType = getIntent().getIntExtra("betRecordType", 0);
        setTitleLeftButtonVisibility(true);
        setTitleViewBackground(R.drawable.black);
        ButterKnife.inject(this);
        findView();
        setOnClickListener();
        initData();
        refreshData();
    }

    private void refreshData()
    {
        // getData also shows the progress dialog; every callback path dismisses it once.
        showProgressDialog();
        getData(0, 1);
    }

    private void findView()
    {
        // mPop is built from a layout that is not attached to any parent, and this activity
        // receives its playWayChange callback.
        View v = getLayoutInflater().inflate(R.layout.switch_rule_layout, null);
        mPop = PlayWayView.getPopWin(v, this);
        getCenterTextView().setText("服务管理");
        
        findViewById(R.id.ll_add).setOnClickListener(this);
    }


    /**
     * Deletes the service at position on the server; on success removes the row at currentPos from
     * mDataList and updates the empty-list view.
     */
    private void doServiceDel(final int position)
    {
        showProgressDialog();
        ApiRequest request = new ApiRequest("/service/delete/v2");
        request.setParam("product_id", mDataList.get(position).getId());
        request.post(new ApiRequestDelegate()
        {
            @Override
            public void timeout(ApiRequest request)
            {
                dismissProgressDialog();
            }

            @Override
            public void success(ApiRequest request, ApiResponse response)
            {
                // The index comes from currentPos, which doMenuAction also used as the position
                // argument.
                mDataList.remove(currentPos);
                mAdapter.notifyDataSetChanged();
                setHasDataStatus();
                showToast("该服务已删除！");
                dismissProgressDialog();
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response)
            {
                Log.d("failure", "code:" + response.getCode() + "message:"
                        + response.getMessage());
                dismissProgressDialog();
                showToast("" + response.getMessage());
            }
        });
    }

    private void doServicePreView(int position)
    {
        Intent intent = new Intent(this, ActivityServiceDetail.class);
        intent.putExtra("id", mDataList.get(position).getId());
        startActivity(intent);
    }

    /**
     * State 1 posts to the online endpoint and any other state posts to the offline endpoint; the
     * local state is changed only after the server succeeds.
     */
    private void doServiceOnOff(final int position)
    {
        showProgressDialog();
        ItemGuanlifabu item = mDataList.get(position);
        String uri;
        if (item.getState() == 1)
        {
            uri = "/service/online/v2";
        }
        else
        {
            uri = "/service/offline/v2";
        }

        ApiRequest request = new ApiRequest(uri);
        request.setParam("product_id", item.getId());
        request.post(new ApiRequestDelegate()
        {
            @Override
            public void timeout(ApiRequest request)
            {
                dismissProgressDialog();
            }

            @Override
            public void success(ApiRequest request, ApiResponse response)
            {
                // This reuses the state rule from the request: 1 becomes 3 with the online toast,
                // and anything else becomes 1 with the offline toast. For example, state 3 becomes
                // 1.
                ItemGuanlifabu item = mDataList.get(currentPos);
                if (item.getState() == 1)
                {
                    item.setState(3);
                    showToast("该服务已上架！");
                }
                else
                {
                    item.setState(1);
                    showToast("该服务已下架！");
                }
                
                mAdapter.notifyDataSetChanged();
                dismissProgressDialog();
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response)
            {
                Log.d("failure", "code:" + response.getCode() + "message:"
                        + response.getMessage());
                dismissProgressDialog();
                showToast("" + response.getMessage());
            }
        });
    }

    private void setOnClickListener()
    {
        // Saves the tapped index before opening the menu activity, because its result returns
        // later with only a menu id and no position.
        mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id)
            {
            	currentPos = position;
                ItemGuanlifabu item = mDataList.get(position);
                Intent intent = new Intent(ActivityServicePublishList.this, SelectServiceListPopupWindow.class);
                intent.putExtra("data", item);
                startActivityForResult(intent, type_menu_show);
            }
        });
    }
    
    /**
     * Builds a bottom popup menu for the row at position. Labels 1 and 2 depend on state: state 1
     * gives the edit and online labels, and state 3 gives the offline-edit and offline labels. For
     * any other state the layout's default text stays.
     */
    protected void showItemMenu(int position){
    	currentPos = position;
    	ItemGuanlifabu item = mDataList.get(position);
    	View viewhead = LayoutInflater.from(this).inflate(R.layout.item_menu_service, null);
     	viewhead.findViewById(R.id.tv_menu_0).setOnClickListener(this);
    	TextView tvTemp = (TextView) viewhead.findViewById(R.id.tv_menu_1);
     	tvTemp.setOnClickListener(this);
     	switch(item.getState()){
    	case 1:
    		tvTemp.setText("编辑");
    		break;
    	case 3:
    		tvTemp.setText("下架编辑");
    		break;
     	}
    	tvTemp = (TextView) viewhead.findViewById(R.id.tv_menu_2);
    	switch(item.getState()){
    	case 1:
    		tvTemp.setText("上架");
    		break;
    	case 3:
    		tvTemp.setText("下架");
    		break;
     	}
     	tvTemp.setOnClickListener(this);
    	viewhead.findViewById(R.id.tv_menu_3).setOnClickListener(this);
    	viewhead.findViewById(R.id.tv_menu_cancel).setOnClickListener(this);
    	// The last argument makes the window focusable, and the setters below set its background,
    	// animation and outside-touch behaviour before it is shown at the bottom of the grid.
    	pop = new PopupWindow(viewhead,
    			android.view.ViewGroup.LayoutParams.MATCH_PARENT,
    			android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
   		pop.setBackgroundDrawable(new BitmapDrawable());
   		pop.setFocusable(true);
   		pop.setAnimationStyle(R.style.popupWindowAnimation);
   		pop.update();
   		pop.setOutsideTouchable(true);
   		pop.showAtLocation(findViewById(R.id.listview), Gravity.BOTTOM, 0, 0);
    }
    
    /**
     * responseCode is the menu activity's result code, compared against the menu item view ids.
     * Each branch first closes any popup from showItemMenu and then acts on currentPos.
     */
    private void doMenuAction(int responseCode)
    {
        switch (responseCode)
        {
            case R.id.tv_menu_0:
            	dismissPop();
            	doServicePreView(currentPos);
                break;
            case R.id.tv_menu_1:// 编辑
            	dismissPop();
            	doServiceEdit(currentPos);
                break;
            case R.id.tv_menu_2:
            	dismissPop();
            	doServiceOnOff(currentPos);
                break;
            case R.id.tv_menu_3:
            	dismissPop();
            	// The alert is shown first and setDelService then replaces its button listeners,
            	// so the confirm button deletes currentPos.
            	showAlertDialog("提示", "确定删除此服务吗？");
                setDelService();
                break;
            case R.id.tv_menu_cancel:
            	dismissPop();
                break;
        }
    }

    // 删除
    private void setDelService()
    {
        // These listeners go on the alert buttons of the base activity and replace whatever
        // listeners were set there before.
        getButtonLeftCancel().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismissAlertDialog();
            }

        });
        getButtonRightOK().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismissAlertDialog();
                doServiceDel(currentPos);
            }
        });
    }


    private void initData()
    {
        // The adapter holds the same mDataList instance, so changes to the list appear after
        // notifyDataSetChanged without creating a new adapter.
        mAdapter = new AdapterServicePublish(this, mDataList, dataType);
        mRefreshListView.setAdapter(mAdapter);
    }

    /**
     * Posts the mine request with no parameters. betType is not used; pageNumber is stored in
     * currentPage only when the request succeeds.
     */
    private void getData(int betType, final int pageNumber)
    {
        showProgressDialog();

        ApiRequest request = new ApiRequest("/service/mine/v2");
        request.post(new ApiRequestDelegate()
        {
            @Override
            public void timeout(ApiRequest request)
            {
                dismissProgressDialog();
            }

            @Override
            public void success(ApiRequest request, ApiResponse response)
            {
                try
                {
                    currentPage = pageNumber;
                    JSONArray jsonArr = response.getArrayData().getNativeObject();

                    ArrayList<ItemGuanlifabu> data = parseJSON(jsonArr);

                    // The list is cleared only after parsing succeeds, so an exception in the
                    // lines above leaves the old rows in place; the catch still lets the dialog be
                    // dismissed.
                    mDataList.clear();

                    if (data != null)
                    {
                        mDataList.addAll(data);
                        if (data.size() < pageAmount)
                        {
                        }

                    }
                    mAdapter.notifyDataSetChanged();

                    setHasDataStatus();

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                dismissProgressDialog();
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response)
            {
                Log.d("failure", "code:" + response.getCode() + "message:"
                        + response.getMessage());
                dismissProgressDialog();
                showToast("" + response.getMessage());
            }
        });
    }

    /**
     * Shows the no-service image when the list is empty, otherwise hides both no-data views; call
     * it after every change to mDataList.
     */
    private void setHasDataStatus()
    {
        if (mDataList.size() == 0)
        {
            showNoDataAlert(R.drawable.img_noservice_tip_01);
        }
        else
        {
            dismissNoDataTv();
            dismissNoDataAlert();
        }
    }
    
	@Override
	public void onClick(View v) {
		// The base class gets the click first; this class then handles only the add button and the
		// title edit button.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_add:
			doZantingfuwu();
			break;
		case R.id.right_imgButtonmes: // 编辑服务内容
			doBianjifuwuneirong();
			break;
		default:
			break;
		}
	}
    
	/**
	 * Setting pop to null after dismiss makes repeated calls harmless when no menu is open.
	 */
	private void dismissPop(){
		if( null != pop ){
			pop.dismiss();
			pop = null;
		}
	}

    private void doZantingfuwu()
    {
    	doBianjifuwuneirong();
    }
    
    private boolean isZtfw = false;

    /**
     * Results that come back without an Intent are ignored for every request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (null != data)
        {
        	switch(requestCode){
        	case 0:
                // Request code 0 only sets the isZtfw flag; this class never reads it.
                isZtfw = true;
        		break;
        	case type_menu_show:	
        		doMenuAction(resultCode);
        		break;
        	case type_add:
        	case type_edit:
                // The list is reloaded from the server only when the editor returns a non-null
                // "data" item.
                ItemGuanlifabu item = (ItemGuanlifabu) data.getSerializableExtra("data");
                if (item != null)
                {
                    refreshData();
                }
        		break;
        	}
        }
    }

    /**
     * Builds one ItemGuanlifabu for each array element in order, using the opt getters so a
     * missing key gets the opt default (0 for the int fields) instead of throwing.
     */
    private ArrayList<ItemGuanlifabu> parseJSON(JSONArray jsonArr)
    {
        ArrayList<ItemGuanlifabu> list = new ArrayList<ItemGuanlifabu>();
        for (int i = 0; i < jsonArr.length(); i++)
        {
            JSONObject itemObj = jsonArr.optJSONObject(i);
            ItemGuanlifabu item = new ItemGuanlifabu();
            item.setId(itemObj.optInt("id"));
            item.name = itemObj.optString("name");
            item.setPrice(itemObj.optInt("price"));
            item.count_visits = itemObj.optInt("count_visits");
            item.type_id = itemObj.optInt("type_id");
            item.cover = itemObj.optString("cover");
            item.setState(itemObj.optInt("state"));
            list.add(item);
        }
        return list;
    }

    /**
     * Always closes mPop. A new choice (isSameClick false) shows the loading dialog and stores id
     * in betRecordType.
     */
    @Override
    public void playWayChange(boolean isSameClick, int id, String playWayName)
    {
        if (mPop.isShowing())
        {
            mPop.dismiss();
        }
        if (!isSameClick)
        {
            showProgressDialog(getString(R.string.loading_data));
            betRecordType = id;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Listeners are removed before setChecked and added back after, so changing the other
        // buttons does not call this method again. Tapping the third button gives currentId 2 and
        // unchecks all the others.
        int currentId = 0;
        for (int i = 0; i < tbSearchType.length; i++)
        {
            tbSearchType[i].setOnCheckedChangeListener(null);
            boolean isPressedButton = buttonView == tbSearchType[i];
            if (isPressedButton)
                currentId = i;
            tbSearchType[i].setChecked(isPressedButton);
            tbSearchType[i].setOnCheckedChangeListener(this);
        }
        playWayChange(false, currentId, "");
    }
    private PopView popView;

    private void showRightPop()
    {
        if (popView == null)
        {
            popView = new PopView();
            popView.initView();
        }
        popView.show();
    }

    /**
     * Joins the parent category names with "-", or falls back to the category's own name.
     */
    public static String getCategory(ItemGuanlifabu item)
    {
        // Example: parent names ["A", "B", "C"] give "A-B-C"; a null or empty parent list gives an
        // empty buffer, so the category's own name is returned.
        Categories category = item.getCategory();
        List<String> parent = category.getParent_names();
        StringBuffer parentStr = new StringBuffer();
        if (parent != null && parent.size() > 0)
        {
            for (int i = 0; i < parent.size(); i++)
            {
                parentStr.append(parent.get(i));
                if (i < parent.size() - 1)
                {
                    parentStr.append("-");
                }
            }
        }
        return TextUtils.isEmpty(parentStr.toString()) ? category.getName() : parentStr.toString();
    }
    
    /**
     * Filter popup with five text entries; clicking any entry closes the window and shows the
     * progress dialog.
     */
    class PopView implements View.OnClickListener
    {
        private View view;
        private PopupWindow title_rightPop;

        public PopView()
        {
            initView();
        }

        private void initView()
        {
            view = View.inflate(ActivityServicePublishList.this, R.layout.right_shaixuan, null);
            view.findViewById(R.id.textView0).setOnClickListener(this);
            view.findViewById(R.id.textView1).setOnClickListener(this);
            view.findViewById(R.id.textView2).setOnClickListener(this);
            view.findViewById(R.id.textView3).setOnClickListener(this);
            view.findViewById(R.id.textView4).setOnClickListener(this);
        }

        private void show()
        {
            // The window is created once and reused. It uses a fully transparent background and is
            // focusable, and it drops down under rightBtn.
            if (title_rightPop == null)
            {
                title_rightPop = new PopupWindow(view, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

                title_rightPop.setBackgroundDrawable(new PaintDrawable(
                        Color.parseColor("#00000000")));

                title_rightPop.setFocusable(true);
            }

            title_rightPop.showAsDropDown(rightBtn);
        }

        private void dismiss()
        {
            if (title_rightPop != null && title_rightPop.isShowing())
            {
                title_rightPop.dismiss();
            }
        }

        @Override
        public void onClick(View v)
        {
            dismiss();
            showProgressDialog();
        }

    }
	
	/**
	 * Opens the editor in mode 0 with request code type_add; its result reaches the type_add
	 * branch of onActivityResult.
	 */
	private void doBianjifuwuneirong(){
        Intent intent = new Intent(this, ActivityServiceEdit2.class);
        intent.putExtra("type", 0);
        startActivityForResult(intent, type_add);
	}
	
	/**
	 * Mode 1 edits an existing service, identified by the id of the item at position.
	 */
	private void doServiceEditAction(int position) {
		Intent intent = new Intent(this, ActivityServiceEdit2.class);
		intent.putExtra("type", 1);
		intent.putExtra("serviceId", mDataList.get(position).id);
		startActivityForResult(intent, type_edit);
	}

	/**
	 * State 1 opens the editor directly. Any other state is first taken offline on the server and
	 * set to 1 in the list, and only then is the editor opened, so editing always starts from
	 * state 1.
	 */
	private void doServiceEdit(final int position){
		ItemGuanlifabu item = mDataList.get(position);
		if( item.getState() == 1 ){
			doServiceEditAction(position);
		}else{
			String uri = "/service/offline/v2";
			showProgressDialog();
	        ApiRequest request = new ApiRequest(uri);
	        request.setParam("product_id", item.getId());
	        request.post(new ApiRequestDelegate()
	        {
	            @Override
	            public void timeout(ApiRequest request)
	            {
	                dismissProgressDialog();
	            }

	            @Override
	            public void success(ApiRequest request, ApiResponse response)
	            {
	                // position is captured as final here, so this callback edits the row it was
	                // called for rather than currentPos.
	                ItemGuanlifabu item = mDataList.get(position);
                    item.setState(1);
	                mAdapter.notifyDataSetChanged();
	                dismissProgressDialog();
	                doServiceEditAction(position);
	            }

	            @Override
	            public void failure(ApiRequest request, ApiResponse response)
	            {
	                Log.d("failure", "code:" + response.getCode() + "message:"
	                        + response.getMessage());
	                dismissProgressDialog();
	                showToast("" + response.getMessage());
	            }
	        });
		}
	}

}
