/*
 * Looks up Activity_FeedType's back icon and title when constructed, and clears them on unbind.
 * The one-argument constructor binds against the window's decor view; the two-argument one binds
 * against any given root.
 */
package com.yl.frame.main.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yl.frame.R;

/**
 * Binds the two views of Activity_FeedType; its clicks are set in code, so no listeners here.
 */
public class Activity_FeedType_ViewBinding implements Unbinder {
  private Activity_FeedType target;

  public Activity_FeedType_ViewBinding(Activity_FeedType target) {
    this(target, target.getWindow().getDecorView());
  }

  public Activity_FeedType_ViewBinding(Activity_FeedType target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    Activity_FeedType target = this.target;
    // A second unbind throws, because target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
  }
}
