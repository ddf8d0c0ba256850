/*
 * Shows the activity_share_chose layout inside BaseActivity and adds no behaviour of its own.
 */
package cn.weldatra.app.activity;

import android.os.Bundle;

import cn.weldatra.app.R;

public class ActivityShareChose extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_chose);

    }


}
