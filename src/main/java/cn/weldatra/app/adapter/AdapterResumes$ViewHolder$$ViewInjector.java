/*
 * Binds the three injected fields of AdapterResumes.ViewHolder from a resume row and clears them
 * again. Each id is looked up in source, a missing one throws IllegalStateException, and the
 * result is stored, with only button2 cast to Button.
 */
package cn.weldatra.app.adapter;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

/**
 * The field names differ from the ids: content comes from ll_content, action from ll_action and
 * btTwo from button2.
 */
public class AdapterResumes$ViewHolder$$ViewInjector {
  /**
   * The holder's other fields, such as tv_position and hSView, are not set here; the adapter looks
   * them up itself after this runs.
   */
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.adapter.AdapterResumes.ViewHolder target, Object source) {
    View view;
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
   * Clears only the three fields that inject set.
   */
  public static void reset(AdapterResumes.ViewHolder target) {
    target.content = null;
    target.action = null;
    target.btTwo = null;
  }
}
