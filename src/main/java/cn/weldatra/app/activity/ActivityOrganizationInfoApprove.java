/*
 * Shows a merchant's organization profile, lets the user edit each item, and enables a save or
 * next button only when the required items are filled. onCreate reads the launch mode from the
 * "key_org_info_apporve" extra, wires the clicks and posts the shop info request. The success
 * callback of that request parses the data into mOrgInfo, fills the rows, and then builds the
 * staff-size and founding-date wheel dialogs. Edits come back through dialog buttons,
 * onActivityResult and EventBus events, and most of them are sent to the server at once through
 * OrganizationAPIUtils. After each change isComplite recomputes whether the button is enabled, and
 * the isEdit flag decides whether leaving shows a prompt first.
 */
package cn.weldatra.app.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.wheel.test.OnWheelChangedListener;
import android.wheel.test.WheelView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.mine.SelectPicPopupWindow2;
import cn.weldatra.app.activity.mine.UserInfoEdit0;
import cn.weldatra.app.adapter.AdapterDate;
import cn.weldatra.app.bitmapcache.Utils;
import cn.weldatra.app.event.BrandTraitEvent;
import cn.weldatra.app.event.EventBusUtils;
import cn.weldatra.app.event.UpdateAlbumEvent;
import cn.weldatra.app.model.OrganizationBrand;
import cn.weldatra.app.model.OrganizationInfo;
import cn.weldatra.app.model.OrganizationStaff;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.DatePickerUtils;
import cn.weldatra.app.util.LogUtils;
import cn.weldatra.app.util.NetUtil;
import cn.weldatra.app.util.OrganizationAPIUtils;
import cn.weldatra.app.util.SizeUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商户信息资料认证
 * 
 */
public class ActivityOrganizationInfoApprove extends BaseActivity implements
		OnClickListener {
	// 指定个数区间所对应的常量的数值
	public static final int PERSONNEL_SCALE_CODE = 2;
	// 品牌特征所对应的常量的数值
	public static final int BRAND_TRAID_CODE = 3;
	// 图片所对应的常量的数值
	public static final int ORGNIZATION_MIEN_CODE = 4;
	// 成功荣誉所对应的常量的数值
	public static final int SUCCESS_HOROL_CODE = 5;
	// 电话所对应的常量的数值
	public static final int BRAND_TELLPHONE_CODE = 6;
	// 品牌名称所对应的常量的数值
	public static final int BRAND_NAME_CODE = 1;
	// 成立时间所对应的常量的数值
	public static final int SET_UP_DATE_CODE = 7;
	// 编辑用户头像
	public static final int UPDATE_USER_AVATAR = 8;
	/**
	 * Request code for the album screen; onActivityResult reads the photo count from its
	 * "key_album_code" extra.
	 */
	public static final int KEY_ALBUM_ORGA = 10;
	/**
	 * Compared against resultCode, not requestCode, when request code 1 returns, and marks the
	 * external links screen's reply.
	 */
	public static final int KEY_LINK = 11;

	public static final String API_SHOP_HONOURS = "/organizations/updateHonours";
	public static final String API_UPDATE_ORGANIZATION_PHOTO = "/user/updateAvatar";
	private final String API_SHOP_INFO = "/organizations/shop";

	private WheelView mYearWheel, mMonthWheel, mDayWheel;
	/**
	 * dayData is rebuilt by showDay whenever the year or month wheel moves, because the list of
	 * days depends on both.
	 */
	private List<String> yearData, monthData, dayData;
	private WheelView mPersonCountWhell;
	// 成立时间
	private final String API_SHOP_SET_UP_DATE = "/organizations/updateRegisteredDate";
	// 人员规模
	private final String API_SHOP_PEOPLE_SCALE = "/organizations/updateStaff";
	// 修改店铺名称
	private static final String API_UPDATE_SHOP_NAME = "/shops/updateName";
	// 修改店铺电话
	private static final String API_UPDATE_SHOP_TEL = "/shops/updateTel";
	// 输入框跳转页面码
	public static final String EXTRA_DATA_PHONE = "key_data_phone";
	/**
	 * Extra that tells the editor which row opened it; onActivityResult later matches the returned
	 * resultCode against these same codes.
	 */
	public static final String EXTRA_DATA = "key_extra_data";
	public static final String EXTRA_DATA_CONTENT = "key_extra_data_content";
	/**
	 * Characteristics from the server, read only to build the semicolon-joined brand trait text.
	 */
	private List<OrganizationBrand> mBrandList;
	private OrganizationStaff mStaff;

	/**
	 * Filled by the view injector; each id here must match the one that the injector looks up for
	 * this field.
	 */
	@InjectView(R.id.avatar_img_layout)
	public View mAvatarImgLayout;
	@InjectView(R.id.avatar_img)
	public ImageView mAvatarImg;
	@InjectView(R.id.brand_name_title_layout)
	public View mBrandNameLayout;
	@InjectView(R.id.brand_name_title)
	public TextView mBrandName;
	@InjectView(R.id.set_up_date_title_layout)
	public View mSetUpDateLayout;
	@InjectView(R.id.set_up_date_title)
	public TextView mSetUpDate;
	@InjectView(R.id.personnel_scale_title_layout)
	public View mPersonnelScaleLayout;
	@InjectView(R.id.personnel_scale_title)
	public TextView mPersonnelScale;
	@InjectView(R.id.brand_trait_title_layout)
	public View mBrandTraitLayout;
	@InjectView(R.id.brand_trait_title)
	public TextView mBrandTrait;
	@InjectView(R.id.tv_external_links_state)
	public TextView tv_external_links_state;
	@InjectView(R.id.ll_external_links)
	public View ll_external_links;
	@InjectView(R.id.tel_layout)
	public View mTelLayout;
	@InjectView(R.id.tel_title)
	public TextView mTel;
	@InjectView(R.id.organization_mien_title_layout)
	public View mOrganizationMienLayout;
	@InjectView(R.id.organization_mien_title)
	public TextView mOrganizationMien;

	@InjectView(R.id.success_honor_title_layout)
	public View mSuccessHonorTitleLayout;
	@InjectView(R.id.success_honor_title)
	public TextView mSuccessHonor;

	private Button mSubmit;
	private Button mSaveBtn;
	/**
	 * Built in initView once the server data has loaded, so it stays null until a load succeeds.
	 */
	private AlertDialog mPersonCountDialog;
	/**
	 * mPersonCountList and mPersonCountId are parallel lists: index i in both describes the same
	 * staff option, and the picker wheel index selects from both.
	 */
	private List<String> mPersonCountList;
	private List<String> mPersonCountId;
	private OrganizationInfo mOrgInfo;
	/**
	 * Name and id of the last staff option the user confirmed in the picker.
	 */
	private String mCurrentCount;
	private String mCurrentCountId;
	private AlertDialog mSetDateDialog;
	/**
	 * The server's registered date split on "-" into year, month and day parts; it is only set
	 * when hasInit is true.
	 */
	private String[] date;
	/**
	 * True when the server returned a non-empty registered date; the date wheels then start at
	 * that date instead of the defaults.
	 */
	private boolean hasInit;

	/**
	 * File path of a newly picked avatar bitmap; when non-null it counts as having an avatar even
	 * if the server reported none.
	 */
	private String mAvatarPathTemp;
	private String defImg = "http:\\/\\/app.example\\/images\\/shop-avatar.png";

	/**
	 * Set by the TextWatcher on any change to a watched row and cleared at the end of initView, so
	 * text filled in from the server does not count as an edit.
	 */
	public boolean isEdit;
	/**
	 * Request code for the picture picker, whose result carries either a Bitmap or a camera path.
	 */
	private final int m2sCode = 100;
	private Handler handler;
	/**
	 * Launch mode: 1 manages an existing profile (save, then close), 2 is a step of the approval
	 * flow (next opens the result screen), and -1 means the extra is absent.
	 */
	private int codeKey = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_organization_info_approve);
		super.setTitleLeftButtonVisibility(true);
		// Registered before the load starts so that album and brand trait events are received;
		// onDestroy unregisters it.
		EventBusUtils.register(this);
		// Must come after setContentView so the injected lookups find this layout's views.
		ButterKnife.inject(this);
		handler = new Handler();
		Intent intent = getIntent();
		// The base class's right title button serves as save or next; its label depends on
		// codeKey.
		mSaveBtn = getRight_1Button();
		if (intent != null) {
			codeKey = intent.getIntExtra("key_org_info_apporve", -1);
			if (1 == codeKey) {
				setCenterTitle(getResString(R.string.organization_manager_title));
				mSaveBtn.setText(getResString(R.string.commit_save));
			} else if (2 == codeKey) {
				// Only mode 2 adds itself to the base activity list; the back paths call
				// removeActivity.
				addActivity(this);
				setCenterTitle(getResString(R.string.organization_info_title));
				mSaveBtn.setText(getResString(R.string.next_3_4_btn));

			}
		}
		mSaveBtn.setVisibility(View.INVISIBLE);
		mSaveBtn.setVisibility(View.VISIBLE);
		mSaveBtn.setTextSize(14);
		// initClick needs mSaveBtn, which is assigned above.
		initClick();
		// Starts the asynchronous load; the rows, the dialogs and the first completeness check all
		// wait for its success callback.
		getDate();

		// One watcher is shared by six rows, and any change to them, including setText from edit
		// results, marks the screen as edited.
		TextWatcher tw = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				isEdit = true;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		// The honors row is not watched, so changing only the honors never triggers the discard
		// prompt.
		mBrandName.addTextChangedListener(tw);
		mTel.addTextChangedListener(tw);
		mSetUpDate.addTextChangedListener(tw);
		mPersonnelScale.addTextChangedListener(tw);
		mBrandTrait.addTextChangedListener(tw);
		mOrganizationMien.addTextChangedListener(tw);

	}

	private void initClick() {

		mAvatarImgLayout.setOnClickListener(this);
		mBrandNameLayout.setOnClickListener(this);
		mSetUpDateLayout.setOnClickListener(this);
		mTelLayout.setOnClickListener(this);
		mPersonnelScaleLayout.setOnClickListener(this);
		mBrandTraitLayout.setOnClickListener(this);
		mOrganizationMienLayout.setOnClickListener(this);
		mSuccessHonorTitleLayout.setOnClickListener(this);
		// Uses request code 1 like the input screens; its reply is told apart by the resultCode
		// KEY_LINK.
		ll_external_links.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityOrganizationInfoApprove.this, ExternalLinksActivity.class);
				startActivityForResult(intent, 1);
			}
		});

		// Checks the required items in screen order and stops at the first empty one with that
		// item's toast; these are the same items isComplite requires.
		mSaveBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (mOrgInfo != null) {
					// The avatar check only runs once server info has loaded; either a newly
					// picked avatar or one already on the server satisfies it.
					if ((mAvatarPathTemp == null) && !mOrgInfo.isHas_avatar()) {
						showToast(getResString(R.string.choose_logo));
						return;
					}
				}
				if (mBrandName.getText().toString().trim().length() == 0) {
					showToast(getResString(R.string.edit_brand_name));
					return;
				}

				if (mTel.getText().toString().trim().length() == 0) {
					showToast(getResString(R.string.edit_tell));
					return;
				}
				if (mSetUpDate.getText().toString().trim().length() == 0) {
					showToast(getResString(R.string.edit_set_up_date));
					return;
				}
				if (mPersonnelScale.getText().toString().trim().length() == 0) {
					showToast(getResString(R.string.edit_people_scale));
					return;
				}
				if (mBrandTrait.getText().toString().trim().length() == 0) {
					showToast(getResString(R.string.edit_brand_trait));
					return;
				}
				if (mOrganizationMien.getText().toString().trim().length() == 0) {
					showToast(getResString(R.string.edit_organization_mien));
					return;
				}

				// Mode 1 shows a success toast and then finishes 1500 ms later through runnable,
				// which onDestroy removes if the activity goes away first.
				if (1 == codeKey) {
					showToast(getResString(R.string.submit_success));
					handler.postDelayed(runnable, 1500);
				} else if (2 == codeKey) {
					// Mode 2 goes on to the result screen and finishes this one.
					Intent intent = new Intent(ActivityOrganizationInfoApprove.this, ActivityIdenResult.class);
					startActivity(intent);
					ActivityOrganizationInfoApprove.this.finish();
				}

			}
		});
		// The left title button closes at once in mode 1; in mode 2 it prompts first only when
		// isEdit is set.
		getButtonLeftTitle().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				removeActivity(ActivityOrganizationInfoApprove.this);
				if (1 == codeKey) {

					finish();
				} else if (2 == codeKey) {
					if (isEdit) {
						setBackDialog();
					} else {
						finish();
					}
				}

			}
		});
	}
	
	/**
	 * Posted by the save button in mode 1 and removed from the handler in onDestroy.
	 */
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			finish();			
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		removeActivity(ActivityOrganizationInfoApprove.this);
		// With edits, shows the discard prompt and consumes the key; otherwise closes.
		if (isEdit) {
			setBackDialog();
			return true;
		} else {
			ActivityOrganizationInfoApprove.this.finish();
		}
		// Reached only when there are no edits, after finish has already been requested.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 从服务器得到的信息判断成立时间是否有设置，有则显示设置的成立时间
	 */
	private void getInit() {
		// Runs after initView in the load callback and must come before buildDateDialog, which
		// reads hasInit and date. For example, "2015-06-01" yields date = ["2015", "06", "01"].
		String content = mOrgInfo == null ? null : mOrgInfo.getRegistered_date();
		if (TextUtils.isEmpty(content)) {
			hasInit = false;
		} else {
			hasInit = true;
			date = content.split("-");
		}
	}

	private void getDate() {
		showProgressDialog();
		ApiRequest req = new ApiRequest(API_SHOP_INFO);
		req.post(new ApiRequestDelegate() {
			@Override
			public void success(ApiRequest request, ApiResponse response) {
				dismissProgressDialog();
				// This local named date holds the raw JSON response text.
				String date = response.getResponseString();
				try {
					// A JSONException from a malformed body or a missing "data" member is only
					// printed. The rows then stay empty and neither dialog is built, so the date
					// and staff rows do nothing when tapped.
					final JSONObject jsonObject = new JSONObject(date);
					Log.i(API_SHOP_INFO, jsonObject.toString());
					mOrgInfo = JSON.parseObject(jsonObject.getString("data"),
							OrganizationInfo.class);
					// The order matters: initView fills the rows and builds the staff dialog,
					// getInit reads the stored date, and buildDateDialog uses what getInit set.
					initView();
					getInit();
					buildDateDialog();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				// A failure only hides the progress dialog and leaves the screen unfilled.
				dismissProgressDialog();
			}

			@Override
			public void timeout(ApiRequest request) {
				dismissProgressDialog();
				showToast("网络连接超时,请重新连接网络");
			}
		});
	}

	/**
	 * 对界面初始化。
	 */
	@SuppressLint("LongLogTag")
	private void initView() {
		// Recreated on every call, so a repeated load starts from empty option lists.
		mPersonCountList = new ArrayList<String>();
		mPersonCountId = new ArrayList<String>();
		if (mOrgInfo != null) {
			if (mOrgInfo.getAvatar() != null) {
				// Appends "/width/height" in pixels for 90 dp to the avatar URL; if dpToPx(90)
				// returns 180, the URL ends in "/180/180".
				getBaseImageLoader()
						.displayImage(
								mOrgInfo.getAvatar() + "/" + SizeUtils.dpToPx(90)
										+ "/" + SizeUtils.dpToPx(90), mAvatarImg,
								getDisplayImageOptions());
			}
			if (mOrgInfo.getShop_name() != null
					&& mOrgInfo.getShop_name().length() > 0) {
				mBrandName.setText(mOrgInfo.getShop_name());
			}
			if (mOrgInfo.getShop_tel() != null
					&& mOrgInfo.getShop_tel().length() > 0) {
				mTel.setText(mOrgInfo.getShop_tel());
			}
			if (mOrgInfo.getRegistered_date() != null
					&& mOrgInfo.getRegistered_date().length() > 0) {
				String date = mOrgInfo.getRegistered_date();

				// The stored date string is split into integer parts here for the display format,
				// which takes year, month and day.
				int yearDate = DatePickerUtils.getYear(date);
				int monthDate = DatePickerUtils.getMonth(date);
				int dayDate = DatePickerUtils.getDay(date);

				mSetUpDate.setText(String.format(
						getResString(R.string.set_up_date_show), yearDate, monthDate,
						dayDate));
			}

			if (mOrgInfo.getStaff() != null) {
				mStaff = mOrgInfo.getStaff();
				if (mStaff.getName() != null && mStaff.getName().length() > 0) {
					mPersonnelScale.setText(getResString(R.string.person_count_title,
							mStaff.getName()));
				}
				// getOptions() is dereferenced without a null check, so staff data must include an
				// options list.
				if (mStaff.getOptions().size() > 0) {
					// Copies names and ids in the same loop so both lists keep the same index
					// order.
					for (int i = 0; i < (mStaff.getOptions().size()); i++) {
						mPersonCountList.add(mStaff.getOptions().get(i)
								.getName());
						mPersonCountId.add(mStaff.getOptions().get(i).getId());
					}
				}

			}

			if (mOrgInfo.getCharacteristics() != null) {
				mBrandList = mOrgInfo.getCharacteristics();
				StringBuilder sb = new StringBuilder();
				if (mBrandList.size() > 0) {
					// Joins the names with ";" and no trailing separator, so ["A", "B", "C"]
					// becomes "A;B;C". An empty list leaves the row text unchanged.
					for (int i = 0; i < mBrandList.size(); i++) {
						if (i == (mBrandList.size() - 1)) {
							sb.append(mBrandList.get(i).getName());
						} else {
							sb.append(mBrandList.get(i).getName()).append(";");
						}
					}
					mBrandTrait.setText(sb.toString());
				}
			}

			// Zero photos clears the row, which makes isComplite count it as missing.
			if (mOrgInfo.getCount_photos() > 0) {
				mOrganizationMien.setText(getResString(
						R.string.organization_photo_count,
						mOrgInfo.getCount_photos()));
			} else {
				mOrganizationMien.setText("");
			}
			// The link count is shown only when it is positive; with zero the label keeps its
			// layout text.
			if(mOrgInfo.getCount_links() > 0){
				tv_external_links_state.setText("已添加"+mOrgInfo.getCount_links()+"条");
			}
			if (mOrgInfo.getHonours() != null
					&& mOrgInfo.getHonours().length() > 0) {
				mSuccessHonor.setText(mOrgInfo.getHonours());
			}
			LogUtils.i("iscom..org.." + mOrgInfo.toString());

			// Built here, after the option lists are filled, because setPersonCountDate reads
			// them.
			buildPersonCountDialog();
			mSaveBtn.setVisibility(View.VISIBLE);

			if (isComplite()) {
				mSaveBtn.setEnabled(true);
			} else {
				mSaveBtn.setEnabled(false);
			}
			mSaveBtn.setBackgroundResource(R.drawable.selector_bg_shop_choose);
		}
		// Cleared last so that the setText calls above, which fire the TextWatcher, do not count
		// as user edits.
		isEdit = false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Rechecked on every resume; before the load completes mOrgInfo is null and the button
		// stays disabled.
		if (isComplite()) {
			mSaveBtn.setEnabled(true);
		} else {
			mSaveBtn.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// A row only responds when at least one connectivity check passes; otherwise a network
		// toast is shown instead of opening anything.
		if (NetUtil.isMobile(getApplicationContext())
				|| NetUtil.isWifi(getApplicationContext())
				|| NetUtil.isNetworkAvailable(getApplicationContext())) {
			switch (v.getId()) {
			case R.id.avatar_img_layout:
				initIntent(UPDATE_USER_AVATAR);
				break;
			case R.id.brand_name_title_layout:
				initIntent(BRAND_NAME_CODE);
				break;
			case R.id.tel_layout:
				initIntent(BRAND_TELLPHONE_CODE);
				break;
			case R.id.set_up_date_title_layout:
				// Both dialogs exist only after a successful load; before that, taps on these two
				// rows do nothing.
				if (mSetDateDialog != null) {
					mSetDateDialog.show();
				}
				break;
			case R.id.personnel_scale_title_layout:
				if (mPersonCountDialog != null) {
					mPersonCountDialog.show();
				}
				break;
			case R.id.brand_trait_title_layout:
				initIntent(BRAND_TRAID_CODE);
				break;
			case R.id.organization_mien_title_layout:
				initIntent(ORGNIZATION_MIEN_CODE);
				break;
			case R.id.success_honor_title_layout:
				initIntent(SUCCESS_HOROL_CODE);
				break;
			default:
				break;
			}
		} else {
			showToast(getResString(R.string.network_abnormal_show));
		}
	}

	/**
	 * 防止用户输入后退后的设置dialog
	 */
	private void setBackDialog() {
		// Uses the base class's shared alert: the left button dismisses it so editing continues,
		// and the right button finishes the activity. Changes each row has already sent to the
		// server are not undone.
		showAlertDialog(getResString(R.string.hint_title),
				getResString(R.string.stop_editing_title),
				getResString(R.string.edit_and_continue),
				getResString(R.string.gave_up_the_edit));
		getButtonLeftCancel().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissAlertDialog();
			}
		});
		getButtonRightOK().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 根据不同的code获取到不用的跳转到下个界面的intent
	 */
	private void initIntent(int code) {
		// The album and the avatar use their own request codes; honors, brand trait, name and
		// phone all share request code 1 and are told apart on return by resultCode.
		if (code == ORGNIZATION_MIEN_CODE) {
			Intent intent = new Intent(getApplicationContext(),
					ActivityOrganizationAlbum.class);
			startActivityForResult(intent, KEY_ALBUM_ORGA);
		} else if (code == SUCCESS_HOROL_CODE) {
			Intent intent = new Intent(ActivityOrganizationInfoApprove.this,
					ActivityDescription.class);
			// The current text is passed so the editor starts from it.
			intent.putExtra(EXTRA_DATA_CONTENT, mSuccessHonor.getText()
					.toString());
			intent.putExtra(EXTRA_DATA, SUCCESS_HOROL_CODE);
			startActivityForResult(intent, 1);
		} else if (code == BRAND_TRAID_CODE) {
			Intent intent = new Intent(ActivityOrganizationInfoApprove.this,
					ActivityBrandTrait.class);
			intent.putExtra(EXTRA_DATA_CONTENT, mBrandTrait.getText()
					.toString());
			intent.putExtra(EXTRA_DATA, BRAND_TRAID_CODE);
			startActivityForResult(intent, 1);
		} else if (code == UPDATE_USER_AVATAR) {
			Intent intent = new Intent(this, SelectPicPopupWindow2.class);
			// Asks the picker for a square image; its result returns under m2sCode.
			intent.putExtra("isSquare", true);
			startActivityForResult(intent, m2sCode);
		} else {
			Intent intent = new Intent(getApplicationContext(),
					ActivityInput.class);
			if (code == BRAND_NAME_CODE) {
				intent.putExtra(EXTRA_DATA_CONTENT, mBrandName.getText()
						.toString());
				intent.putExtra(EXTRA_DATA, BRAND_NAME_CODE);
			}
			if (code == BRAND_TELLPHONE_CODE) {
				// The phone uses its own extra key plus "type" 1 instead of EXTRA_DATA_CONTENT.
				intent.putExtra(EXTRA_DATA_PHONE, mTel.getText().toString());
				intent.putExtra(EXTRA_DATA, BRAND_TELLPHONE_CODE);
				intent.putExtra("type", 1);
			}
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * 构建成立时间的dialogs.
	 */
	private void buildDateDialog() {
		View v = View.inflate(this, R.layout.dialog_userinfo_choose_time, null);
		mYearWheel = (WheelView) v.findViewById(R.id.wv_year);
		mMonthWheel = (WheelView) v.findViewById(R.id.wv_month);
		mDayWheel = (WheelView) v.findViewById(R.id.wv_day);
		// Confirm button of the date dialog, wired in setDateDialogClick.
		mSubmit = (Button) v.findViewById(R.id.btn_submit);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(v);
		mSetDateDialog = builder.create();
		// Needs the wheels found above, and runs before setDateDialogClick so that the listeners
		// are added after the initial positions are set.
		setDateDialogData();
		mSetDateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSetDateDialog.getWindow().setWindowAnimations(R.style.view_animation);
		setDateDialogClick();
	}

	/**
	 * 
	 * 给成立时间添加数据
	 */
	private void setDateDialogData() {
		yearData = DatePickerUtils.setDateYearList();
		monthData = DatePickerUtils.setDateMonthList();

		AdapterDate yearAdapter = new AdapterDate(this, yearData);
		AdapterDate monthAdapter = new AdapterDate(this, monthData);
		mYearWheel.setViewAdapter(yearAdapter);
		mMonthWheel.setViewAdapter(monthAdapter);
		// Without a server date, the year wheel starts at index 100 and the month wheel at
		// DatePickerUtils.getMonth().
		int index_year = 100;
		int index_month = DatePickerUtils.getMonth();
		if (hasInit) {
			// With a server date, each wheel starts at the index of the matching stored part, as
			// found by getIndex in that wheel's list.
			index_year = DatePickerUtils.getIndex(yearData, date[0]);
			index_month = DatePickerUtils.getIndex(monthData, date[1]);
		}
		mYearWheel.setCurrentItem(index_year);
		mMonthWheel.setCurrentItem(index_month);
		// The day list depends on the chosen year and month, so it is built last.
		showDay();
	}

	/**
	 * 显示日期时触发的事件
	 */
	private void showDay() {
		// Rebuilds the day list from the year and month strings currently selected on the wheels.
		dayData = DatePickerUtils.setDateDayList(
				yearData.get(mYearWheel.getCurrentItem()),
				monthData.get(mMonthWheel.getCurrentItem()));
		AdapterDate dayAdapter = new AdapterDate(this, dayData);
		mDayWheel.setViewAdapter(dayAdapter);
		// One is subtracted to get a zero-based wheel index, so if getDay() returns 15 the wheel
		// starts at index 14.
		int day_index = DatePickerUtils.getDay() - 1;
		// When a server date exists, every call moves the day wheel back to the stored day,
		// including after the user turns the year or month wheel.
		if (hasInit) {
			day_index = DatePickerUtils.getIndex(dayData, date[2]);
		}
		mDayWheel.setCurrentItem(day_index);
	}

	private void setDateDialogClick() {
		// One listener serves both the year and month wheels; moving the day wheel needs no
		// rebuild.
		OnWheelChangedListener mSetDateListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				showDay();
			}
		};
		mYearWheel.addChangingListener(mSetDateListener);
		mMonthWheel.addChangingListener(mSetDateListener);
		mSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					String year = yearData.get(mYearWheel.getCurrentItem());
					String month = monthData.get(mMonthWheel.getCurrentItem());
					String day = dayData.get(mDayWheel.getCurrentItem());
					// If any part is empty, a toast is shown and the dialog stays open.
					if (TextUtils.isEmpty(year) || TextUtils.isEmpty(month)
							|| TextUtils.isEmpty(day)) {
						showToast(getResString(R.string.choose_date_title));
					} else {
						// The displayed text uses set_up_date_show, while the value sent uses
						// set_up_date, so the display and server formats can differ.
						String dateTime = getResString(R.string.set_up_date_show, year,
								month, day);
						mSetUpDate.setText(dateTime);
						mSetDateDialog.dismiss();
						String sendDate = String.format(
								getResString(R.string.set_up_date), year, month,
								day);
						// Sent at once with SET_UP_DATE_CODE; the save button does not send it
						// again.
						OrganizationAPIUtils.sendRequest(API_SHOP_SET_UP_DATE,
								SET_UP_DATE_CODE, sendDate);
					}
					if (isComplite()) {
						mSaveBtn.setEnabled(true);
					} else {
						mSaveBtn.setEnabled(false);
					}
				} catch (Exception e) {
					// Any failure reading the wheels, such as an index outside its list, ends in a
					// toast rather than a crash.
					e.printStackTrace();
					showToast(getResString(R.string.choose_true_date_title));
				}
			}
		});
	}

	/**
	 * 构建指定人数的dialog.
	 */
	private void buildPersonCountDialog() {
		View v = View.inflate(this, R.layout.dialog_simple_picker, null);

		mPersonCountWhell = (WheelView) v.findViewById(R.id.wheel_view_layout);
		Button mPersonCountBtn = (Button) v.findViewById(R.id.btn_submit);
		TextView titlte = (TextView) v.findViewById(R.id.tv_title);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(v);
		mPersonCountDialog = builder.create();
		titlte.setText(getResString(R.string.personnel_scale_title));
		// Fills the wheel from mPersonCountList, which initView has to populate first.
		setPersonCountDate();
		mPersonCountDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mPersonCountDialog.getWindow().setWindowAnimations(
				R.style.view_animation);
		mPersonCountBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// With an empty option list the button only closes the dialog.
					if (mPersonCountList != null
							&& mPersonCountList.size() > 0) {
						// The same wheel index reads the name and the id from the two parallel
						// lists.
						mCurrentCount = mPersonCountList.get(mPersonCountWhell
								.getCurrentItem());
						mCurrentCountId = mPersonCountId.get(mPersonCountWhell
								.getCurrentItem());
						if (TextUtils.isEmpty(mCurrentCount)
								|| TextUtils.isEmpty(mCurrentCountId)) {
							showToast(getResString(R.string.choose_wrong_re_choose));
						} else {
							String date = getResString(R.string.person_count_title,
									mCurrentCount);
							mPersonnelScale.setText(date);
							// Sends the option id, not its name, to the staff endpoint.
							OrganizationAPIUtils.sendRequest(
									API_SHOP_PEOPLE_SCALE, PERSONNEL_SCALE_CODE,
									mCurrentCountId);
							if (isComplite()) {
								mSaveBtn.setEnabled(true);
							} else {
								mSaveBtn.setEnabled(false);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast(getResString(R.string.choose_wrong_re_choose));
				}
				// The dialog is dismissed in every case, even after an error toast.
				if (mPersonCountDialog != null) {
					mPersonCountDialog.dismiss();
				}
			}
		});
	}

	private void setPersonCountDate() {
		if (mPersonCountList != null) {
			AdapterDate mPersonCountAdapter = new AdapterDate(
					getApplicationContext(), mPersonCountList);
			mPersonCountWhell.setViewAdapter(mPersonCountAdapter);
			if (mPersonnelScale != null) {
				// Tries to put the wheel on an option equal to the row's current text and stops at
				// the first match; with no match the wheel keeps its default position.
				for (int i = 0; i < mPersonCountList.size() - 1; i++) {
					if (mPersonCountList.get(i).equals(
							mPersonnelScale.getText())) {
						mPersonCountWhell.setCurrentItem(i);
						return;
					}
				}
			} else {
				mPersonCountWhell.setCurrentItem(0);
			}
		} else {
			// A null option list means the load failed, so a toast is shown instead of filling the
			// wheel.
			showToast(getResString(R.string.get_date_fail));
		}
	}

	/**
	 * 获取到不同界面返回时返回的数据，并更新界面。
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For a picker result, a Bitmap under "data" is shown, saved, written to a file whose path
		// becomes mAvatarPathTemp, and uploaded; without a Bitmap, the "camera_path" string is
		// uploaded directly.
		if (requestCode == m2sCode && data != null) {

			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");
				if (photo != null) {
					mAvatarImg.setImageBitmap(photo);
					Utils.saveTouxiang(this, photo);
					// Setting mAvatarPathTemp is what satisfies the avatar requirement in
					// isComplite and in the save check.
					mAvatarPathTemp = UserInfoEdit0.saveBitmap(photo);
					OrganizationAPIUtils.uploadtouxiang(mAvatarPathTemp);
					System.out.println("----path---" + mAvatarPathTemp);
				} else {
					// This branch leaves mAvatarPathTemp unchanged, so completeness still relies
					// on the server's avatar flag.
					String path = data.getStringExtra("camera_path");
					Log.e("test", "path=" + path);
					if (path != null) {
						OrganizationAPIUtils.uploadtouxiang(path);
					}
				}
			}
		}
		// Request code 1 is shared, so resultCode says which screen replied; every reply except
		// the links reply carries its text under "input".
		if (requestCode == 1 && data != null) {
			String date = data.getStringExtra("input");
			// The name and phone are sent to the server at once; the trait and honors only update
			// their text here.
			if (resultCode == BRAND_NAME_CODE) {
				mBrandName.setText(date);
				OrganizationAPIUtils.sendRequest(API_UPDATE_SHOP_NAME, BRAND_NAME_CODE, date);
			} else if (resultCode == BRAND_TELLPHONE_CODE) {
				mTel.setText(date);
				OrganizationAPIUtils.sendRequest(API_UPDATE_SHOP_TEL, BRAND_TELLPHONE_CODE, date);
			} else if (resultCode == BRAND_TRAID_CODE) {
				mBrandTrait.setText(date);
			} else if (resultCode == SUCCESS_HOROL_CODE) {
				mSuccessHonor.setText(date);
			}else if (resultCode == KEY_LINK) {
				// The links reply carries a count; zero or a missing extra leaves the label
				// unchanged.
				int link = data.getIntExtra("key_link_code", 0);
				if(link > 0){					
					tv_external_links_state.setText("已添加"+link+"条");
				}
			}
		}
		if (requestCode == KEY_ALBUM_ORGA && data != null) {//组织机构返回数据
			// The default is -1 when the extra is absent; any value below 1 clears the row, which
			// makes it incomplete.
			int albumNumber = data.getIntExtra("key_album_code", -1);
			if (albumNumber > 0) {
				mOrganizationMien.setText(getResString(
						R.string.organization_photo_count, albumNumber));
			} else {
				mOrganizationMien.setText("");
			}
		}

		// Recomputed after every result, including cancelled ones where data is null.
		if (isComplite()) {
			mSaveBtn.setEnabled(true);
		} else {
			mSaveBtn.setEnabled(false);
		}
	}

	/*
	 * 判断是否填写完成
	 */
	private boolean isComplite() {
		// True only when info has loaded, an avatar exists locally or on the server, and six text
		// rows are non-blank after trimming; honors and links are not required. A brand name of "
		// " trims to length 0 and keeps the button disabled.
		return mOrgInfo != null
				&& ((mAvatarPathTemp != null) || mOrgInfo.isHas_avatar())
				&& (mBrandName.getText().toString().trim().length() != 0)
				&& (mTel.getText().toString().trim().length() != 0)
				&& (mSetUpDate.getText().toString().trim().length() != 0)
				&& (mPersonnelScale.getText().toString().trim().length() != 0)
				&& (mBrandTrait.getText().toString().trim().length() != 0)
				&& (mOrganizationMien.getText().toString().trim().length() != 0);
	}

	public void onEventMainThread(UpdateAlbumEvent event) {
		// Negative counts are ignored, zero clears the row and a positive count is shown;
		// completeness is recomputed in every case.
		if (event != null && event.getUpdateNumber() > -1) {

			if (event.getUpdateNumber() > 0) {
				mOrganizationMien.setText(getResString(
						R.string.organization_photo_count,
						event.getUpdateNumber()));
			} else {
				mOrganizationMien.setText("");
			}
		}
		if (isComplite()) {
			mSaveBtn.setEnabled(true);
		} else {
			mSaveBtn.setEnabled(false);
		}
	}

	public void onEventMainThread(BrandTraitEvent event) {
		// Only rechecks completeness, since the trait text itself arrives through
		// onActivityResult.
		if (event != null && event.isUpdate()) {
			if (isComplite()) {
				mSaveBtn.setEnabled(true);
			} else {
				mSaveBtn.setEnabled(false);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the register call in onCreate; removing runnable stops a delayed finish from
		// running after destroy.
		EventBusUtils.unregister(this);
		handler.removeCallbacks(runnable);
	}
}
