/*
 * Binds UncaughtExceptionActivity's four TextViews from a root view and routes clicks on tvleft
 * and tvright to its onClick. Each lookup is required and throws if the id is missing. unbind
 * reverses all of this.
 */
package com.yl.frame.main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yl.frame.R;

public class UncaughtExceptionActivity_ViewBinding implements Unbinder {
  private UncaughtExceptionActivity target;

  private View tvleftView;
  private View tvrightView;

  @UiThread
  public UncaughtExceptionActivity_ViewBinding(UncaughtExceptionActivity target) {
    // Searches for the ids under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UncaughtExceptionActivity_ViewBinding(final UncaughtExceptionActivity target, View source) {
    this.target = target;

    View view;
    target.log = Utils.findRequiredViewAsType(source, R.id.log, "field 'log'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvleft, "field 'tvleft' and method 'onClick'");
    target.tvleft = Utils.castView(view, R.id.tvleft, "field 'tvleft'", TextView.class);
    // The two clickable views are kept so unbind can remove their listeners.
    tvleftView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvright, "field 'tvright' and method 'onClick'");
    target.tvright = Utils.castView(view, R.id.tvright, "field 'tvright'", TextView.class);
    tvrightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UncaughtExceptionActivity target = this.target;
    // A second unbind call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.log = null;
    target.tvleft = null;
    target.tvright = null;
    target.tvTitle = null;

    tvleftView.setOnClickListener(null);
    tvleftView = null;
    tvrightView.setOnClickListener(null);
    tvrightView = null;
  }
}
