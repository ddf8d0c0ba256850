/*
 * Lets the user pick one of two shop kinds, personal or organization, and submit it before moving
 * on to the matching verification screen. Tapping a card runs personalClicked or
 * organizationClicked. These restyle both cards and keep at most one of isPersonalClick and
 * isOrganization true. The title bar's right button serves as Next and is enabled by a selection.
 * Next sends the chosen type through doSubmitType and opens the next screen only on success, and
 * onResume re-enables Next if a selection is still held on return.
 */
package cn.weldatra.app.activity.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.ActivityOrganizationAptitude;
import cn.weldatra.app.activity.ActivityPersonIden;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.base.BaseKey;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

public class ActivitySetUpShop extends BaseActivity{
	private LinearLayout ll_organization, ll_personal;
	private ImageView iv_personal,iv_organization;
	private boolean isOrganization,isPersonalClick,alearly;
	private TextView tv_personal1, tv_personal2,tv_organization1,tv_organization2;
	private Button btn_next;
	/**
	 * Holds the most recently created instance; onCreate assigns it.
	 */
	public static ActivitySetUpShop activitySetUpShop = null;
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up_shop);
        
        activitySetUpShop = this;
        setCenterTitle(getResString(R.string.shop_choose_type));
        super.setTitleLeftButtonVisibility(true);
        // init must run before setClick and startNext, since both attach listeners to the views
        // and the button that init looks up.
        init();
        setClick();
        startNext();
        
        // Paired with removeActivity, which is called both in the left title button handler below
        // and in onKeyDown.
        addActivity(this);
        getLeftButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                removeActivity(ActivitySetUpShop.this);
                ActivitySetUpShop.this.finish();
            }
        });
    }
    
    private void init(){
    	// The right title button doubles as Next and starts disabled until a card is chosen.
    	btn_next = getRight_1Button();
    	btn_next.setBackgroundResource(R.drawable.selector_bg_shop_choose);
    	btn_next.setVisibility(View.VISIBLE);
    	btn_next.setText(getResString(R.string.next_1_4_btn));
    	btn_next.setEnabled(false);
    	
    	ll_personal = (LinearLayout) findViewById(R.id.ll_personal);
    	ll_organization = (LinearLayout) findViewById(R.id.ll_organization);
    	iv_personal = (ImageView) findViewById(R.id.iv_personal);
    	iv_organization = (ImageView) findViewById(R.id.iv_organization);
    	tv_personal1 = (TextView) findViewById(R.id.tv_personal1);
    	tv_personal2 = (TextView) findViewById(R.id.tv_personal2);
    	tv_organization1 = (TextView) findViewById(R.id.tv_organization1);
    	tv_organization2 = (TextView) findViewById(R.id.tv_organization2);
    	
    	firstState();
    }
    
    /**
     * Draws both cards in their unselected look: plain background, default icon, dark title and
     * grey subtitle.
     */
    private void firstState(){
    	ll_personal.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_shop));
    	iv_personal.setImageResource(R.drawable.personal_shop);
    	tv_personal1.setTextColor(getResources().getColor(R.color.light_black));
    	tv_personal2.setTextColor(getResources().getColor(R.color.color_f4));
    	
    	ll_organization.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_shop));
    	iv_organization.setImageResource(R.drawable.organization_shop);
    	tv_organization1.setTextColor(getResources().getColor(R.color.light_black));
    	tv_organization2.setTextColor(getResources().getColor(R.color.color_f4));
    }
    
    private void startNext(){
    	btn_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Disabled at once so a repeat tap cannot send a second request; doSubmitType
				// enables it again on failure or timeout. The two flags are never both true, so at
				// most one request goes out: personal sends type 2, organization type 1. With
				// neither flag set nothing is sent and the button stays disabled.
				btn_next.setEnabled(false);
				if(isPersonalClick){
					doSubmitType(2);
				}
				if(isOrganization){
					doSubmitType(1);
				}
			}
		});
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs for any key press, then defers to the base handling.
        removeActivity(this);
        return super.onKeyDown(keyCode, event);
    }
	
	private void setClick(){
		ll_personal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				personalClicked();
			}
		});
		
		ll_organization.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				organizationClicked();
			}
		});
	}
	
	/**
	 * On a first tap the personal card is restyled as chosen, the organization card is reset and
	 * its flag cleared, and Next is enabled. The flag itself flips on every tap, so tapping an
	 * already chosen card only clears isPersonalClick. The highlighted styling and the enabled
	 * Next button stay as they are.
	 */
	public void personalClicked(){
    	if(!isPersonalClick){
    		btn_next.setEnabled(true);
    		ll_personal.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_shop_click));
        	iv_personal.setImageResource(R.drawable.personal_shop_clicked);
        	tv_personal1.setTextColor(getResources().getColor(R.color.white));
        	tv_personal2.setTextColor(getResources().getColor(R.color.white));
        	
        	ll_organization.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_shop));
        	iv_organization.setImageResource(R.drawable.organization_shop);
        	tv_organization1.setTextColor(getResources().getColor(R.color.light_black));
        	tv_organization2.setTextColor(getResources().getColor(R.color.color_f4));
        	
        	isOrganization = false;
    	}
    	isPersonalClick = isPersonalClick?false:true;
    	
    }
    /**
     * Mirror of personalClicked for the organization card: a first tap selects it and deselects
     * personal, and a repeat tap only flips isOrganization back to false.
     */
    public void organizationClicked(){
    	if(!isOrganization){
    		btn_next.setEnabled(true);
    		ll_organization.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_shop_click));
        	iv_organization.setImageResource(R.drawable.organization_shop_clicked);
        	tv_organization1.setTextColor(getResources().getColor(R.color.white));
        	tv_organization2.setTextColor(getResources().getColor(R.color.white));
        	
        	ll_personal.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_shop));
        	iv_personal.setImageResource(R.drawable.personal_shop);
        	tv_personal1.setTextColor(getResources().getColor(R.color.light_black));
        	tv_personal2.setTextColor(getResources().getColor(R.color.color_f4));
        	
        	isPersonalClick = false;
    	}
    	isOrganization = isOrganization?false:true;
    	
    }
    
    /**
     * Posts the chosen type (1 organization, 2 personal) to the shop application endpoint with the
     * shared timeout. On success Next stays disabled and the matching screen opens; any other type
     * value opens nothing. Failure and timeout re-enable Next and show a toast so the user can
     * retry.
     */
    public void doSubmitType(final int type){
		ApiRequest request = new ApiRequest("/shops/apply/type");
		request.setTimeout(BaseKey.timeOut);
		request.setParam("type", type);
		
		request.post(new ApiRequestDelegate() {
			
			@Override
			public void success(ApiRequest request, ApiResponse response) {
				btn_next.setEnabled(false);
				if(type==1){
					Intent intent = new Intent(ActivitySetUpShop.this, ActivityOrganizationAptitude.class);
					startActivity(intent);
				}else if(type==2){
					Intent intent = new Intent(ActivitySetUpShop.this, ActivityPersonIden.class);
					startActivity(intent);
				}
				
			}
			
			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				btn_next.setEnabled(true);
				showToast("网络错误");
			}

			@Override
			public void timeout(ApiRequest request) {
				btn_next.setEnabled(true);
				showToast("网络超时");
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Next was left disabled when the following screen opened; coming back with a card still
		// selected makes it usable again.
		if(isOrganization||isPersonalClick){
			btn_next.setEnabled(true);
		}
	}

}
