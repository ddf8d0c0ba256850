/*
 * Shows a full-width bottom menu of five options for the service item passed in the data extra,
 * which must be present. Each option finishes the activity with the tapped view's id as the result
 * code and ignoreRefresh set to true. Any touch that no child view consumes does the same. The
 * caller tells the choices apart by comparing that code to the R.id values.
 */
package cn.weldatra.app.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.weldatra.app.R;
import cn.weldatra.app.model.user.ItemGuanlifabu;

public class SelectServiceListPopupWindow extends Activity implements View.OnClickListener {

	private LinearLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_menu_service);
		//设置界面进入进行进入的动画
		overridePendingTransition(R.anim.push_bottom_in_select_photo, R.anim.push_bottom_out_select_photo);
		ItemGuanlifabu item =(ItemGuanlifabu)getIntent().getSerializableExtra("data");

		findViewById(R.id.tv_menu_0).setOnClickListener(this);
		//编辑
		TextView tvTemp = (TextView) findViewById(R.id.tv_menu_1);
		tvTemp.setOnClickListener(this);
		// State 1 and state 3 each get their own labels for this entry and the next; any other
		// state keeps the text from the layout.
		switch (item.getState()) {
		case 1:
			tvTemp.setText("编辑");
			break;
		case 3:
			tvTemp.setText("下架编辑");
			break;
		default:
			break;
		}
		//上架下架
		tvTemp = (TextView) findViewById(R.id.tv_menu_2);
		switch (item.getState()) {
		case 1:
			tvTemp.setText("上架");
			break;
		case 3:
			tvTemp.setText("下架");
			break;
		default:
			break;
		}
		tvTemp.setOnClickListener(this);
		findViewById(R.id.tv_menu_3).setOnClickListener(this);
		findViewById(R.id.tv_menu_cancel).setOnClickListener(this);
		layout = (LinearLayout) findViewById(R.id.pop_layout);
		//设置窗口的大小
		Window win = getWindow();
		// Zero padding with MATCH_PARENT width and WRAP_CONTENT height makes the menu span the
		// screen width and fit its items.
		win.getDecorView().setPadding(0, 0, 0, 0);  
		WindowManager.LayoutParams lp = win.getAttributes();  
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;  
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;  
		win.setAttributes(lp);  

		//点击弹出区域时给出提示
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "点击窗口外部关闭窗口！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Intent intent = new Intent();
		intent.putExtra("ignoreRefresh", true);
		// The result code is the cancel item's id, so an outside touch reads the same as tapping
		// cancel.
		setResult(R.id.tv_menu_cancel, intent);
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_menu_0:
		case R.id.tv_menu_1:
		case R.id.tv_menu_2:
		case R.id.tv_menu_3:
		case R.id.tv_menu_cancel:
			Intent intent = new Intent();
			intent.putExtra("ignoreRefresh", true);
			this.setResult(v.getId(), intent);
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		//设置界面进入进行进入的动画
		overridePendingTransition(R.anim.push_bottom_in_select_photo, R.anim.push_bottom_out_select_photo);
	}
	private static String localPhotoName;
}
