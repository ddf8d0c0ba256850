/*
 * Binds the holder's single tv_content view by id, throwing IllegalStateException if it is
 * missing; reset clears it to null.
 */
package cn.weldatra.app.topic.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

// Generated code from Butter Knife. Do not modify!
public class ReplyAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ReplyAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.tv_content);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559559' for field 'tv_content' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_content = (TextView) view;
  }

  /**
   * After reset the field stays null until inject runs again.
   */
  public static void reset(ReplyAdapter.ViewHolder target) {
    target.tv_content = null;
  }
}
