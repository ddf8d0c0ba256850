/*
 * Confirmation screen shown after a report is posted. It sets the layout and title, shows the back
 * button, and turns the right title button into a "完成" button that closes the activity. It also
 * reads the "product_id" extra into id, defaulting to -1.
 */
package cn.weldatra.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.weldatra.app.R;

public class ReportSuccessActivity extends BaseActivity{
    private Button button2;
    private int id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reportsuccess);
        id=getIntent().getIntExtra("product_id", -1);
        setCenterTitle("举报");
        super.setTitleLeftButtonVisibility(true);
        button2 = getRightButtontwo();
        button2.setText("完成");
        button2.setTextColor(getResources().getColor(R.color.black));
        button2.setVisibility(View.VISIBLE);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
