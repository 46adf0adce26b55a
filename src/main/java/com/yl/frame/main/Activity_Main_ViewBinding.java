/*
 * Binds Activity_Main's six view fields by id from a view tree and clears them in unbind. The
 * one-argument constructor uses the activity window's decor view as the tree. A missing id or a
 * view of the wrong type makes the ButterKnife lookup throw at bind time.
 */
package com.yl.frame.main;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.base.mclibrary.views.shape.ShapeLinearLayout;
import com.yl.frame.R;

public class Activity_Main_ViewBinding implements Unbinder {
  private Activity_Main target;

  public Activity_Main_ViewBinding(Activity_Main target) {
    this(target, target.getWindow().getDecorView());
  }

  public Activity_Main_ViewBinding(Activity_Main target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager2.class);
    target.recyTab = Utils.findRequiredViewAsType(source, R.id.recy_tab, "field 'recyTab'", RecyclerView.class);
    target.llMenu = Utils.findRequiredViewAsType(source, R.id.ll_menu, "field 'llMenu'", ShapeLinearLayout.class);
    target.tvDeviceInfo = Utils.findRequiredViewAsType(source, R.id.tv_device_info, "field 'tvDeviceInfo'", TextView.class);
    target.tvDeviceInfo2 = Utils.findRequiredViewAsType(source, R.id.tv_device_info_2, "field 'tvDeviceInfo2'", TextView.class);
    // viewLine is a plain View, so it needs no type check.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
  }

  @Override
  public void unbind() {
    Activity_Main target = this.target;
    // unbind works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.recyTab = null;
    target.llMenu = null;
    target.tvDeviceInfo = null;
    target.tvDeviceInfo2 = null;
    target.viewLine = null;
  }
}
