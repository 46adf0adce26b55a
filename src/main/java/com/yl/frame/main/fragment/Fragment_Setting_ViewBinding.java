/*
 * Binds the views of the settings layout into Fragment_Setting's fields and connects the seven
 * clickable ones to its onClick. The constructor looks up each view in source, casts it to the
 * field type and keeps its own reference to each clickable view. unbind later clears the target's
 * fields and detaches the listeners, and it may run only once per binding.
 */
package com.yl.frame.main.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yl.frame.R;

public class Fragment_Setting_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which is how a second unbind is detected.
   */
  private Fragment_Setting target;

  /**
   * The binding's own copies of the clickable views, needed because unbind nulls the target fields
   * before it removes the listeners.
   */
  private View viewProblemFeedback;

  private View viewSecurity;

  private View viewAuthorization;

  private View viewRecallAuthorization;

  private View viewFiling;

  private View viewEncrypt;

  private View viewTest;

  public Fragment_Setting_ViewBinding(Fragment_Setting target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description when the id is missing from the layout,
    // so a layout without any of these ids fails at bind time.
    view = Utils.findRequiredView(source, R.id.ll_problem_feedback, "field 'llProblemFeedback' and method 'onClick'");
    target.llProblemFeedback = Utils.castView(view, R.id.ll_problem_feedback, "field 'llProblemFeedback'", LinearLayout.class);
    viewProblemFeedback = view;
    // The debouncing listener drops a click that arrives right after another one. Other clicks go
    // to onClick with the tapped view, and its id picks the switch case.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_security, "field 'llSecurity' and method 'onClick'");
    target.llSecurity = Utils.castView(view, R.id.ll_security, "field 'llSecurity'", LinearLayout.class);
    viewSecurity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_authorization, "field 'llAuthorization' and method 'onClick'");
    target.llAuthorization = Utils.castView(view, R.id.ll_authorization, "field 'llAuthorization'", LinearLayout.class);
    viewAuthorization = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The banner container only receives the ad, so it is bound as a field without a click
    // listener.
    target.mBannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'mBannerContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_recall_authorization, "field 'llRecallAuthorization' and method 'onClick'");
    target.llRecallAuthorization = Utils.castView(view, R.id.ll_recall_authorization, "field 'llRecallAuthorization'", LinearLayout.class);
    viewRecallAuthorization = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvAppVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_filing, "field 'tvFiling' and method 'onClick'");
    target.tvFiling = Utils.castView(view, R.id.tv_filing, "field 'tvFiling'", TextView.class);
    viewFiling = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_encrypt, "field 'llEncrypt' and method 'onClick'");
    target.llEncrypt = Utils.castView(view, R.id.ll_encrypt, "field 'llEncrypt'", LinearLayout.class);
    viewEncrypt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_test, "field 'llTest' and method 'onClick'");
    target.llTest = Utils.castView(view, R.id.ll_test, "field 'llTest'", LinearLayout.class);
    viewTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a plain View, so no cast is needed; initData later replaces its layout params.
    target.viewSpace = Utils.findRequiredView(source, R.id.view_space, "field 'viewSpace'");
  }

  @Override
  public void unbind() {
    Fragment_Setting target = this.target;
    // A second unbind throws here instead of failing later on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these fields lets the fragment release its views after its view is destroyed.
    target.llProblemFeedback = null;
    target.llSecurity = null;
    target.llAuthorization = null;
    target.mBannerContainer = null;
    target.llRecallAuthorization = null;
    target.tvAppVersion = null;
    target.tvFiling = null;
    target.llEncrypt = null;
    target.llTest = null;
    target.viewSpace = null;

    // Each listener holds the target, so detaching it stops the views from keeping the fragment
    // reachable.
    viewProblemFeedback.setOnClickListener(null);
    viewProblemFeedback = null;
    viewSecurity.setOnClickListener(null);
    viewSecurity = null;
    viewAuthorization.setOnClickListener(null);
    viewAuthorization = null;
    viewRecallAuthorization.setOnClickListener(null);
    viewRecallAuthorization = null;
    viewFiling.setOnClickListener(null);
    viewFiling = null;
    viewEncrypt.setOnClickListener(null);
    viewEncrypt = null;
    viewTest.setOnClickListener(null);
    viewTest = null;
  }
}
