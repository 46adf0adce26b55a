/*
 * Binds Fragment_Home's template view and container frame from its inflated view, and clears both
 * on unbind. findRequiredViewAsType throws if either id is missing or has another view type, and a
 * second unbind throws IllegalStateException.
 */
package com.yl.frame.main.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yl.frame.R;
import com.yl.frame.view.TemplateView;

public class Fragment_Home_ViewBinding implements Unbinder {
  private Fragment_Home target;

  public Fragment_Home_ViewBinding(Fragment_Home target, View source) {
    this.target = target;

    target.tvTemplate = Utils.findRequiredViewAsType(source, R.id.tv_template, "field 'tvTemplate'", TemplateView.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    Fragment_Home target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTemplate = null;
    target.flContainer = null;
  }
}
