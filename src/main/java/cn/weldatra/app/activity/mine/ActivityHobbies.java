/*
 * Lets the user choose at most three interests from a list fetched from the server, add new
 * interests through a popup, and save the choice. Each onResume calls getData(true), which refills
 * hdata for AdapterHobbies and merges server-selected entries into the selection. The adapter's
 * check and delete callbacks keep two static lists in step: checkList holds ids and checkListName
 * holds names, and the title counter follows their size. Save posts the joined ids and returns the
 * names to the caller with result code 11. Because the lists are static they outlive a single
 * screen, and onDestroy empties them.
 */
package cn.weldatra.app.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.adapter.AdapterHobbies;
import cn.weldatra.app.adapter.AdapterHobbies.OnContentClickListener;
import cn.weldatra.app.adapter.AdapterHobbies.OnDelClickListener;
import cn.weldatra.app.model.Hobbies;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.view.AdaHeightGridView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHobbies extends BaseActivity {

	/**
	 * Built once by buildPop in onCreate, so showPop relies on onCreate having run.
	 */
	private PopupWindow pop;
	private AdapterHobbies adapter;
	/**
	 * Backing list handed to AdapterHobbies; it is cleared and refilled in place so the adapter
	 * keeps seeing the same object.
	 */
	private List<Hobbies> hdata = new ArrayList<Hobbies>();
	private AdaHeightGridView gv_hobbies;
	private EditText et_name;
	private Button bt_add;
	private TextView tv_bg;
	/**
	 * Selected interest ids, shared by every instance of this class; entries are added and removed
	 * together with checkListName, so both lists stay index-aligned.
	 */
	private static List<Integer> checkList = new ArrayList<Integer>();
	private static ArrayList<String> checkListName = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_hobbies);
		// Counter starts at 0/3 and is rewritten with checkList.size() on every change to the
		// selection.
		setCenterTitle("兴趣爱好0/3");
		getLeftButton().setVisibility(View.VISIBLE);
		getLeftButton().setText("");
		getLeftButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getRight_1Button().setVisibility(View.VISIBLE);
		getRight_1Button().setText("保存");
		getRight_1Button().setBackgroundResource(R.drawable.selector_bg_shop_choose);
		getRight_1Button().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saving is refused above three ids; three or fewer go straight to doSubmit.
				if(checkList.size()>3) {
					showToast("最多选择三种兴趣");
				}else {
					doSubmit();
				}
				
			}
		});
		initView();
		buildPop();
	}

	private void initView() {
		gv_hobbies = (AdaHeightGridView) findViewById(R.id.gv_hobbies);
		bt_add = (Button) findViewById(R.id.bt_add);
		tv_bg = (TextView) findViewById(R.id.tv_bg);
		hdata.clear();
		adapter = new AdapterHobbies(ActivityHobbies.this, hdata);
		gv_hobbies.setAdapter(adapter);
		adapter.setOnDelClickListener(new OnDelClickListener() {

			@Override
			public void OnClick(int position) {
				
				// The Integer cast makes this List.remove(Object), which removes the id value; a
				// plain int would be taken as an index.
				checkList.remove(((Integer)hdata.get(position).getId()));
				checkListName.remove((hdata.get(position).getName()));
				setCenterTitle("兴趣爱好"+checkList.size()+"/3");
				// Save stays enabled only while at least one interest is selected.
				getRight_1Button().setEnabled(checkList.size()>0);
			}
		});
		adapter.setOnContentClickListener(new OnContentClickListener() {
			
			@Override
			public void OnClick(int position, boolean ischeck,CompoundButton view) {
				// At three selected, a new check is undone on the view with a toast and the lists
				// stay at three, while an uncheck still removes its id and name.
				if(checkList.size()>=3) {
					if(ischeck) {
						view.setChecked(false);
						showToast("超过三个了");
					}else {
						checkList.remove(((Integer)hdata.get(position).getId()));
						checkListName.remove((hdata.get(position).getName()));
						setCenterTitle("兴趣爱好"+checkList.size()+"/3");
					}
				}else {
					if(ischeck) {
						checkList.add((hdata.get(position).getId()));
						checkListName.add((hdata.get(position).getName()));
						setCenterTitle("兴趣爱好"+checkList.size()+"/3");
					}else {
						checkList.remove(((Integer)hdata.get(position).getId()));
						checkListName.remove(hdata.get(position).getName());
						setCenterTitle("兴趣爱好"+checkList.size()+"/3");
					}
				}
				// Same rule as the delete callback: an empty selection disables Save.
				if(checkList.size()==0) {
					getRight_1Button().setEnabled(false);
				}else {
					getRight_1Button().setEnabled(true);
				}
			}
		});
		bt_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPop();
			}
		});

	}
	/**
	 * Posts to /interests/list and, on code "200", replaces hdata with the parsed list, then flags
	 * entries whose id is already in checkList. isAdd is true from onResume and false after adding
	 * a new interest, so only the resume load imports selections from the server.
	 */
	private void getData(final boolean isAdd) {
		ApiRequest request = new ApiRequest("/interests/list");

		request.post(new ApiRequestDelegate() {
			@Override
			public void timeout(ApiRequest request) {

			}

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				Log.e("success", response.getResponseString().toString());
				Log.e("request", request.inspect().toString());
				try {
					JSONObject obj = new JSONObject(response.getResponseString());
					if(obj.optString("code").equals("200")) {
						JSONArray data = obj.optJSONArray("data");
						List<Hobbies> temp = new ArrayList<Hobbies>();
							// fastjson maps the "data" array straight onto Hobbies objects.
							temp = JSON.parseArray(data.toString(), Hobbies.class);

						hdata.clear();
						hdata.addAll(temp);
						adapter.notifyDataSetChanged();
						if(checkList.size()>0) {
							for(int j=0;j<hdata.size();j++) {
								for(int k=0;k<checkList.size();k++) {
									if(hdata.get(j).getId()==checkList.get(k)) {
										hdata.get(j).setIs_selected(true);
									}
									
								}
							}
							
						}
						// Pulls server-marked entries into the selection once, skipping ids
						// already present; e.g. server flags ids 4 and 9 with checkList empty, so
						// checkList becomes [4, 9] and the title reads 兴趣爱好2/3.
						if(isAdd) {
							for(int i=0;i<temp.size();i++) {
								if(temp.get(i).is_selected() && !checkList.contains(temp.get(i).getId())) {
									checkList.add(temp.get(i).getId());
									checkListName.add(temp.get(i).getName());
									setCenterTitle("兴趣爱好"+checkList.size()+"/3");
								}
								adapter.notifyDataSetChanged();
							}
						}
					}

					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {

			}
		});
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties both static lists so the next opening of this screen starts from the server's
		// state alone.
		checkList.removeAll(checkList);
		checkListName.clear();
	}

	/**
	 * Sends the selected ids as one comma-joined interest_ids value, e.g. checkList [4, 9] gives
	 * "4,9".
	 */
	private void doSubmit() {
		showProgressDialog();
		ApiRequest request = new ApiRequest("/user/updateInterests");
		// An empty selection is sent as an empty string.
		if(checkList.size()==0) {
			request.addParam("interest_ids", "");
		}else if(checkList.size()==1) {
			request.addParam("interest_ids", checkList.get(0));
		}else if(checkList.size()==2) {
			request.addParam("interest_ids", String.valueOf(checkList.get(0))+","+String.valueOf(checkList.get(1)));
		}else {
			request.addParam("interest_ids", String.valueOf(checkList.get(0))+","+String.valueOf(checkList.get(1))+","+String.valueOf(checkList.get(2)));
		}

		request.post(new ApiRequestDelegate() {
			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
			}

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				try {
					JSONObject obj = new JSONObject(response.getResponseString());
					if(obj.optString("code").equals("200")) {
						showToast("提交成功");
						dismissProgressDialog();
						// 设置返回数据
						Intent intent = new Intent();
						
						// The chosen names go back to the caller under key_add_hobbies with result
						// code 11, and the screen closes.
						String stringBuilder = getChangeListToString(checkListName);
						intent.putExtra("key_add_hobbies", stringBuilder);
						setResult(11, intent);
						finish();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
			}
		});
	}

	/**
	 * Posts the popup's text as a new interest; on "200" it clears the field and reloads with
	 * getData(false), so the new entry shows without changing the selection.
	 */
	private void doAdd() {
		ApiRequest request = new ApiRequest("/interests/add");
		request.addParam("name", et_name.getText().toString());
		request.post(new ApiRequestDelegate() {
			@Override
			public void timeout(ApiRequest request) {
			}

			@Override
			public void success(ApiRequest request, ApiResponse response) {
				try {
					JSONObject obj = new JSONObject(response.getResponseString());
					if(obj.optString("code").equals("200")) {
						showToast("添加成功");
						 et_name.setText("");
						 getData(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, including the first display after onCreate.
		getData(true);
	}
	
	private void showPop() {
		tv_bg.setVisibility(View.VISIBLE);
		// tv_bg is shown as a backdrop while the popup is open; the dismiss listener hides it
		// again.
		pop.showAtLocation(findViewById(R.id.gv_hobbies), Gravity.CENTER, 50, -200);
	}

	private void buildPop() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.pop_hobbies_add, null);
		contentView.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		et_name = (EditText) contentView.findViewById(R.id.et_name);
		contentView.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// doAdd reads et_name before the popup closes; the request then finishes
				// asynchronously.
				doAdd();
				pop.dismiss();
			}
		});

		pop = new PopupWindow(contentView, android.view.WindowManager.LayoutParams.MATCH_PARENT,
				android.view.WindowManager.LayoutParams.WRAP_CONTENT);
		// A background drawable is set so touches outside the popup can dismiss it.
		pop.setBackgroundDrawable(getResDrawable(R.color.transparent));
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		// Both calls go to the same setter, so this second value is the one that applies.
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		pop.setOnDismissListener(new OnDismissListener(){
			@Override
			public void onDismiss() {
				tv_bg.setVisibility(View.GONE);
			}
		});
	}

	
}
