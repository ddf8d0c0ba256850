/*
 * Binds the four swipe-row views of AdapterAddress.ViewHolder from a source view by id;
 * ButterKnife.inject in the holder's constructor relies on this. Every lookup must succeed. A
 * missing view stops binding with an IllegalStateException naming the id and the field.
 */
package cn.weldatra.app.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class AdapterAddress$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AdapterAddress.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.hsv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.hsv + "' for field 'hSView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.hSView = (HorizontalScrollView) view;
    view = finder.findById(source, R.id.ll_content);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.ll_content + "' for field 'content' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.content = view;
    view = finder.findById(source, R.id.ll_action);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.ll_action + "' for field 'action' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.action = view;
    view = finder.findById(source, R.id.button2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.button2 + "' for field 'btTwo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btTwo = (Button) view;
  }

  /**
   * Clears the same four fields and leaves the holder's other views untouched.
   */
  public static void reset(AdapterAddress.ViewHolder target) {
    target.hSView = null;
    target.content = null;
    target.action = null;
    target.btTwo = null;
  }
}
