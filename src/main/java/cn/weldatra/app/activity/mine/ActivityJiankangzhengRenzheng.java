/*
 * Health-certificate verification screen: the photo button opens SelectPicPopupWindow2 with
 * request code 100, and the confirm button just closes the screen.
 */
package cn.weldatra.app.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;

/**
 * 健康证认证
 */
public class ActivityJiankangzhengRenzheng extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiankangzhengrenzheng);
        super.setTitleLeftButtonVisibility(true);
        super.getCenterTextView().setText("健康证认证");
        initView();
    }

    private void initView(){
        // Both views route to this activity's onClick, which BaseActivity supplies as a click
        // listener.
        findViewById(R.id.tv_sczp).setOnClickListener(this);
        findViewById(R.id.bt_queding).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity handles its own views first; the switch only reacts to this screen's two
        // ids.
        super.onClick(v);
        switch (v.getId()){
            case R.id.bt_queding:
                finish();
                break;
            case R.id.tv_sczp :
                doTouxiang();
                break;
        }
    }

    private void doTouxiang() {
        Intent intent = new Intent(ActivityJiankangzhengRenzheng.this, SelectPicPopupWindow2.class);
        startActivityForResult(intent, 100);
    }
}
