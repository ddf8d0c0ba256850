/*
 * Shows a screen with three rows and opens a separate activity for whichever row is tapped.
 * onCreate sets the layout and title bar, then initView registers the activity itself as click
 * listener on all three rows. onClick first passes the click to BaseActivity and then maps each
 * row id to its target activity through an explicit Intent. Taps on any other id do nothing here.
 */
package cn.weldatra.app.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;

public class ActivityRenzheng extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renzheng);
        super.setTitleLeftButtonVisibility(true);
        setTitleViewBackground(R.drawable.black);
        super.getCenterTextView().setText("认证");
        initView();
    }

    private void initView() {
        // These lookups depend on setContentView having already run in onCreate, because
        // findViewById searches that layout.
        findViewById(R.id.ll_sfrz).setOnClickListener(this);
        findViewById(R.id.ll_jkzrz).setOnClickListener(this);
        findViewById(R.id.ll_zyzzrz).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_sfrz:
                doSfrz();
                break;
            case R.id.ll_jkzrz:
                doJkzrz();
                break;
            case R.id.ll_zyzzrz:
                doZyzzrz();
                break;
        }
    }

    private void doZyzzrz() {
        Intent intent = new Intent(this, ActivityZhuanyezizhiRenzheng.class);
        startActivity(intent);
    }

    private void doJkzrz() {
        Intent intent = new Intent(this, ActivityJiankangzhengRenzheng.class);
        startActivity(intent);
    }

    private void doSfrz() {
        Intent intent = new Intent(this, ActivityShenfenRenzheng.class);
        startActivity(intent);
    }
}
