/*
 * Binds the four annotated views of one swipeable package row to an AdapterTaocan.ViewHolder,
 * throwing IllegalStateException at the first id the finder cannot find; reset nulls those four
 * fields. The two text views are not bound here, because AdapterTaocan looks them up itself.
 */
package cn.weldatra.app.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class AdapterTaocan$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AdapterTaocan.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.hsv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560378' for field 'hSView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast requires the layout to declare this id as a HorizontalScrollView.
    target.hSView = (HorizontalScrollView) view;
    view = finder.findById(source, R.id.ll_content);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558798' for field 'content' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.content = view;
    view = finder.findById(source, R.id.ll_action);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560379' for field 'action' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.action = view;
    view = finder.findById(source, R.id.button2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558507' for field 'btTwo' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Same requirement for a Button; content and action stay plain View.
    target.btTwo = (Button) view;
  }

  public static void reset(AdapterTaocan.ViewHolder target) {
    target.hSView = null;
    target.content = null;
    target.action = null;
    target.btTwo = null;
  }
}
