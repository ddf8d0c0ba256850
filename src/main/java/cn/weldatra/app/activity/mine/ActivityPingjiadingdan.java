/*
 * Shows one order's shop, service, price and cover, and collects a star rating of one to five, a
 * text and a set of tags, which it posts to /orders/rate. onCreate injects the views, reads the
 * order from the launching Intent, and requests suggested tags from /orders/ratingHotTags; those
 * tags join tagData and appear as checkboxes in the FlowLayout. Every change to the stars, the
 * text or a checkbox runs refreshButtonState, whose checkData rebuilds the comma-joined tags
 * string and decides whether submit is enabled. After a successful post, and on back, doOk returns
 * the list index to the caller and finishes.
 */
package cn.weldatra.app.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.base.BaseKey;
import cn.weldatra.app.model.RatingTag;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.SizeUtils;
import cn.weldatra.app.view.flowlayout.FlowLayout;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 订单评论界面
 * 
 */
public class ActivityPingjiadingdan extends BaseActivity {
	// 保存评论的结果至服务器
	@InjectView(R.id.bt_queding)
	public Button btn_submit;

	// 选中的星级，0为未选
	private int star = 0;
	/**
	 * Row position passed in by the caller and handed back unchanged by doOk; it is -1 when the
	 * extra is absent.
	 */
	private int index = -1;
	/**
	 * Sent to the tag request as product_type_id; it is -1 when the extra is absent.
	 */
	private int service_type_id;

	private String code;
	private String shop_name;
	private String service_name;
	private String cover;// 图片地址
	/**
	 * Shown with a "¥" prefix and never used in arithmetic here.
	 */
	private int money;

	@InjectView(R.id.img_cover)
	public ImageView img_cover;
	@InjectView(R.id.img_add_tag)
	public ImageView img_add_tag;
	@InjectView(R.id.tv_shop_name)
	public TextView tv_shop_name;
	@InjectView(R.id.tv_service_name)
	public TextView tv_service_name;
	@InjectView(R.id.tv_money)
	public TextView tv_money;

	@InjectView(R.id.et_input)
	public EditText etInput;
	@InjectView(R.id.edt_tag_input)
	public EditText edt_tag_input;
	@InjectView(R.id.fl)
	public FlowLayout fl;
	@InjectView(R.id.layout_input)
	public View layout_input;
	@InjectView(R.id.layout_clear)
	public View layout_clear;

	@InjectView(R.id.ll_xing)
	public LinearLayout llXing;

	// 五个星星控件
	private ImageView[] ivXing;
	/**
	 * Array order defines the rating: the star at position i stands for i + 1, which doXing relies
	 * on when it sets star.
	 */
	private int[] idsXing = { R.id.img_star_1, R.id.img_star_2,
			R.id.img_star_3, R.id.img_star_4, R.id.img_star_5 };
	/**
	 * Rebuilt from scratch by each checkData call, so doSubmit sends the tag selection as of the
	 * last refreshButtonState.
	 */
	private String tags;// 评论标签
	/**
	 * Holds both server-suggested tags and tags typed by the user; each tag's isOn flag mirrors
	 * its checkbox.
	 */
	private List<RatingTag> tagData;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setKeyboard(false) is called before super.onCreate, ahead of any other setup.
		setKeyboard(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pingjiadingdan);
		super.setTitleLeftButtonVisibility(true);
		super.getCenterTextView().setText("评价服务");
		super.setTitleViewBackground(R.drawable.black);
		// Injection must follow setContentView so the ids resolve, and every later step uses the
		// injected fields.
		ButterKnife.inject(this);
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		initView();
		// initData creates tagData, and the success callback of getRatingTags appends to it, so
		// initData has to run first.
		initData();
		setClick();
		getRatingTags();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		doOk();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only a press decides whether to hide the keyboard. Touching outside the focused EditText
		// closes the soft input, and the press is still dispatched normally.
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
		// For other actions, the window gets the event first, and onTouchEvent runs only if
		// nothing in the window consumed it.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch lies outside its bounds
	 * in window coordinates. The comparisons are strict, so a touch exactly on an edge counts as
	 * outside.
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left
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

	private void initView() {
		// 初始化星星
		Intent intent = getIntent();
		index = intent.getIntExtra("index", -1);
		code = intent.getStringExtra("code");
		shop_name = intent.getStringExtra("shop_name");
		service_name = intent.getStringExtra("service_name");
		cover = intent.getStringExtra("cover");
		money = intent.getIntExtra("money", -1);
		service_type_id = intent.getIntExtra("service_type_id", -1);
		// When the extra is false, the star row is hidden and ivXing stays null.
		boolean isManyi = intent.getBooleanExtra("isManyi", true);
		if (isManyi) {
			ivXing = new ImageView[idsXing.length];
			for (int i = 0; i < idsXing.length; i++) {
				ivXing[i] = (ImageView) findViewById(idsXing[i]);
				ivXing[i].setOnClickListener(this);
			}
		} else {
			llXing.setVisibility(View.GONE);
		}
		btn_submit.setOnClickListener(this);
		Editable etext = etInput.getText();
		// Moves the cursor to the end of any preset text.
		Selection.setSelection(etext, etext.length());
	}

	private void initData() {
		tv_shop_name.setText(shop_name);
		tv_service_name.setText(service_name);
		tv_money.setText("¥" + money);
		// The image URL is the cover address followed by "/" plus the pixel size of 80dp and "/"
		// plus that of 60dp.
		imageLoader.displayImage(cover + "/" + SizeUtils.dpToPx((80)) + "/"
				+ SizeUtils.dpToPx(60), img_cover, options, null);
		tagData = new ArrayList<RatingTag>();
	}

	private void setClick() {
		etInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Enabling the submit button depends on the text, so each edit rechecks it.
				refreshButtonState();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		img_add_tag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				img_add_tag.setVisibility(View.GONE);
				layout_input.setVisibility(View.VISIBLE);
			}
		});

		edt_tag_input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear button is shown only while the tag field holds text.
				if (s.toString().length() > 0) {
					layout_clear.setVisibility(View.VISIBLE);
				} else {
					layout_clear.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		edt_tag_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// On Done, the typed text becomes a new tag that starts checked; the input row
				// collapses back to the add icon.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					layout_input.setVisibility(View.GONE);
					img_add_tag.setVisibility(View.VISIBLE);
					InputMethodManager m = (InputMethodManager) edt_tag_input
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					m.hideSoftInputFromWindow(edt_tag_input.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

					String name = edt_tag_input.getText().toString();
					RatingTag temp = new RatingTag();
					temp.setName(name);
					temp.setOn(true);
					// The checkbox view is added before the tag enters tagData. refreshButtonState
					// runs after the add, so the new tag already counts in tags.
					addTagData(temp);
					tagData.add(temp);
					refreshButtonState();
					// Clearing the field afterwards fires the watcher above, which hides the clear
					// button.
					edt_tag_input.setText("");
				}
				// Returning true consumes every editor action, including ones other than Done.
				return true;
			}
		});

		layout_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				edt_tag_input.setText("");
			}
		});

	}

	@Override
	protected void onLeftButtonClick() {
		// Sets a static flag on another screen before the base class handles the left button.
		BetRecordActivity.isRefresh = false;
		super.onLeftButtonClick();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case (R.id.img_star_1): {
			doXing(R.id.img_star_1);
			break;
		}
		case R.id.img_star_2: {
			doXing(R.id.img_star_2);
			break;
		}
		case R.id.img_star_3: {
			doXing(R.id.img_star_3);
			break;
		}
		case R.id.img_star_4: {
			doXing(R.id.img_star_4);
			break;
		}
		case R.id.img_star_5: {
			doXing(R.id.img_star_5);
			break;
		}
		case R.id.bt_queding: {
			doSubmit();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 点击星星
	 * 
	 * @param resId
	 *            控件的id
	 */
	private void doXing(int resId) {
		boolean isOn = false;// 是否是被选中的
		// Walks from star 5 down to star 1. Once the tapped star is reached, it and every lower
		// star get the drawable for the tapped star, and higher stars get the normal icon. For
		// example, tapping star 3 sets star to 3, gives stars 3, 2 and 1 icon_rating_selected_3,
		// and resets stars 4 and 5.
		for (int i = ivXing.length - 1; i > -1; i--) {
			if (!isOn && resId == idsXing[i]) {
				isOn = true;
				star = i + 1;
			}
			if (isOn) {
				int res = 0;
				switch (resId) {
				case R.id.img_star_1: {
					res = R.drawable.icon_rating_selected_1;
					break;
				}
				case R.id.img_star_2: {
					res = R.drawable.icon_rating_selected_2;
					break;
				}
				case R.id.img_star_3: {
					res = R.drawable.icon_rating_selected_3;
					break;
				}
				case R.id.img_star_4: {
					res = R.drawable.icon_rating_selected_4;
					break;
				}
				case R.id.img_star_5: {
					res = R.drawable.icon_rating_selected_5;
					break;
				}
				default:
					break;
				}
				ivXing[i].setImageResource(res);
			} else {
				ivXing[i].setImageResource(R.drawable.icon_rating_normal);
			}
		}

		refreshButtonState();
	}

	/**
	 * 提交评价结果至服务器
	 */
	private void doSubmit() {
		// The submit button is enabled only when checkData passed, so star is above 0 here, and
		// tags holds the current checked names.
		String description = etInput.getText().toString();

		showProgressDialog();
		ApiRequest request = new ApiRequest("/orders/rate");
		request.setTimeout(BaseKey.timeOut);
		request.setParam("code", code);
		request.setParam("star", star);
		request.setParam("description",
				TextUtils.isEmpty(description) ? "" : description);
		request.setParam("tags", TextUtils.isEmpty(tags) ? "" : tags);
		Log.i("code", code + "");
		Log.i("star", star + "");
		Log.i("description", description + "");
		Log.i("tags", tags + "");

		request.post(new ApiRequestDelegate() {
			@Override
			public void success(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("success", "评论结果信息:" + response.getResponseString());
				// A success reply disables the button and closes the screen after WAIT_TIME.
				showSuccessDialog("评价成功！", true);
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("failure", "评论结果信息:" + response.getResponseString());
				showToast(response.getMessage());
			}

			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("timeout", "please connect to networking");
				showToast("网络超时");
			}
		});
	}

	/**
	 * 等待时长
	 */
	private static final long WAIT_TIME = 1000;

	/**
	 * 显示成功的消息，并且1秒钟之后 <br />
	 * 自动返回上一界面
	 * 
	 * @param message
	 *            显示的消息
	 * @param result
	 *            是否成功，true为成功，false为失败
	 */
	private void showSuccessDialog(String message, boolean result) {
		// The result argument does not affect what this method does.
		showToast(message);
		// 设置按钮为不可点击
		btn_submit.setEnabled(false);

		// 1秒钟之后返回上一界面
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				doOk();
			}
		}, WAIT_TIME);
	}

	/**
	 * 设置返回结果并关闭此界面
	 */
	private void doOk() {
		Intent intent = new Intent();
		intent.putExtra("index", index);
		// Result code 0 is the same value as Activity.RESULT_CANCELED. The caller reads the index
		// extra to find the rated order.
		ActivityPingjiadingdan.this.setResult(0, intent);
		ActivityPingjiadingdan.this.finish();
	}

	private void getRatingTags() {
		showProgressDialog(false);
		ApiRequest request = new ApiRequest("/orders/ratingHotTags");
		request.setTimeout(BaseKey.timeOut);
		request.setParam("product_type_id", service_type_id);
		Log.i("product_type_id", service_type_id + "");

		request.post(new ApiRequestDelegate() {
			@Override
			public void success(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("success", "评论tag信息:" + response.getResponseString());

				// Parses the reply's array into RatingTag objects, appends them to tagData, and
				// then draws a checkbox for each entry in tagData.
				JSONArray arr = response.getArrayData()
						.getNativeObject();
				tagData.addAll(JSON.parseArray(arr.toString(), RatingTag.class));
				refreshTagData();
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("failure", "评论tag信息:" + response.getResponseString());
				showToast(response.getMessage());
			}

			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
				Log.i("request", request.inspect().toString());
				Log.i("timeout", "please connect to networking");
				showToast("网络超时");
			}
		});

	}

	private void refreshTagData() {
		for (RatingTag temp : tagData) {
			addTagData(temp);
		}
	}

	private void addTagData(final RatingTag temp) {
		// Inflates a fresh checkbox item per call, so views appear in the FlowLayout in call
		// order.
		View view = View.inflate(this, R.layout.item_service_tag_choose, null);
		CheckBox cb = (CheckBox) view.findViewById(R.id.cb_choose);
		cb.setText(temp.getName());

		if (temp.isOn()) {
			cb.setChecked(true);
		} else {
			cb.setChecked(false);
		}

		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The checkbox writes its state back into the shared RatingTag, which is what
				// checkData reads.
				if (isChecked) {
					temp.setOn(true);
				} else {
					temp.setOn(false);
				}
				refreshButtonState();
			}
		});

		fl.addView(view);
	}

	private void refreshButtonState() {
		// The button is enabled exactly when checkData returns true.
		if (checkData()) {
			btn_submit.setEnabled(true);
		} else {
			btn_submit.setEnabled(false);
		}
	}

	private boolean checkData() {
		boolean valid = true;

		List<RatingTag> tagDataTemp = new ArrayList<RatingTag>();
		for (RatingTag temp : tagData) {
			if (temp.isOn()) {
				tagDataTemp.add(temp);
			}
		}

		// Joins the names of checked tags in tagData order with commas and no trailing comma. For
		// example, checked tags "A" and "C" with "B" unchecked give "A,C", and no checked tags
		// give "".
		tags = "";
		for (int i = 0; i < tagDataTemp.size(); i++) {
			RatingTag temp = tagDataTemp.get(i);
			tags += temp.getName();
			if (i < tagDataTemp.size() - 1) {
				tags += ",";
			}
		}

		// Valid needs a star of at least 1 plus either one checked tag or some text. For example,
		// 4 stars with no tags and empty text fails, while 4 stars with only text passes.
		if (star <= 0) {
			valid = false;
		} else {
			if (tags.length() > 0 || etInput.getText().toString().length() > 0) {

			} else {
				valid = false;
			}
		}
		return valid;
	}

}
