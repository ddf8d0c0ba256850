package cn.weldatra.app.activity;

import android.app.TabActivity;

/**
 * 首页框架（MainActivity）的基类：底部菜单切换的标签页界面
 */
@SuppressWarnings("deprecation")
public abstract class CustomTabActivity extends TabActivity {
}
