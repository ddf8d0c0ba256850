/*
 * Binds the five views of one row in the user's own topic list to the public fields of a
 * TopicMineListAdapter.ViewHolder, and clears them again. inject looks up each id through the
 * Finder in the given source and throws IllegalStateException as soon as one is absent. reset
 * nulls the same fields so the holder no longer holds the views. The ids and fields here must
 * match the @InjectView annotations on ViewHolder.
 */
package cn.weldatra.app.topic.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class TopicMineListAdapter$ViewHolder$$ViewInjector {
    /**
     * Lookups run in field order, so a missing view stops before the later fields are assigned.
     * The casts to ImageView and TextView throw ClassCastException if the layout uses another
     * widget type for those ids.
     */
    public static void inject(ButterKnife.Finder finder, final TopicMineListAdapter.ViewHolder target, Object source) {
      
        View inner0 = finder.findById(source, R.id.layout_photo);
        if (inner0 != null) {
            target.layout_photo = inner0;
        } else {
            throw new IllegalStateException("Required view with id '2131560508' for field 'layout_photo' was not found. If this view is optional add '@Optional' annotation.");
        }
      
        View inner1 = finder.findById(source, R.id.layout_point);
        if (inner1 != null) {
            target.layout_point = inner1;
        } else {
            throw new IllegalStateException("Required view with id '2131560566' for field 'layout_point' was not found. If this view is optional add '@Optional' annotation.");
        }
      
        View inner2 = finder.findById(source, R.id.img_photo);
        if (inner2 != null) {
            target.img_photo = (ImageView) inner2;
        } else {
            throw new IllegalStateException("Required view with id '2131559722' for field 'img_photo' was not found. If this view is optional add '@Optional' annotation.");
        }
      
        View inner3 = finder.findById(source, R.id.tv_count_photos);
        if (inner3 != null) {
            target.tv_count_photos = (TextView) inner3;
        } else {
            throw new IllegalStateException("Required view with id '2131559957' for field 'tv_count_photos' was not found. If this view is optional add '@Optional' annotation.");
        }
      
        View inner4 = finder.findById(source, R.id.tv_content);
        if (inner4 != null) {
            target.tv_content = (TextView) inner4;
        } else {
            throw new IllegalStateException("Required view with id '2131559559' for field 'tv_content' was not found. If this view is optional add '@Optional' annotation.");
        }
      
    }

    /**
     * Touches only the five injected fields and leaves the holder's own tag as it is.
     */
    public static void reset(TopicMineListAdapter.ViewHolder target) {
        target.layout_photo = null;
        target.layout_point = null;
        target.img_photo = null;
        target.tv_count_photos = null;
        target.tv_content = null;
    }
}
