/*
 * Binds Activity_Authorization's fields to views found under a root view and forwards clicks on
 * six views to the activity's onClick. Each required view is looked up by id and cast to its field
 * type. The view is stored in a matching *Click field and given a debouncing listener. unbind()
 * reverses this: it nulls the activity fields, detaches every listener and then refuses a second
 * call.
 */
package com.yl.frame.main.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yl.frame.R;

public class Activity_Authorization_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind(); a null value means the bindings are already
   * cleared.
   */
  private Activity_Authorization target;

  /**
   * The clickable views are kept separately from the activity fields so unbind() can still detach
   * their listeners. For ll_userinfo this field is the only reference, because the activity has no
   * field for it.
   */
  private View ivBackClick;
  private View llUserAgreementClick;
  private View llPrivacyPolicyClick;
  private View llRecallAuthorizationClick;
  private View llProtocolShareClick;
  private View llUserinfoClick;

  /**
   * Uses the window's decor view as the search root, so it must run after the activity's content
   * view has been set, or the required lookups fail.
   */
  public Activity_Authorization_ViewBinding(Activity_Authorization target) {
    this(target, target.getWindow().getDecorView());
  }

  public Activity_Authorization_ViewBinding(final Activity_Authorization target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source. The description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackClick = view;
    // The debouncing listener suppresses repeat clicks in quick succession, so a double tap does
    // not open the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_user_agreement, "field 'llUserAgreement' and method 'onClick'");
    target.llUserAgreement = Utils.castView(view, R.id.ll_user_agreement, "field 'llUserAgreement'", LinearLayout.class);
    llUserAgreementClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_privacy_policy, "field 'llPrivacyPolicy' and method 'onClick'");
    target.llPrivacyPolicy = Utils.castView(view, R.id.ll_privacy_policy, "field 'llPrivacyPolicy'", LinearLayout.class);
    llPrivacyPolicyClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_recall_authorization, "field 'llRecallAuthorization' and method 'onClick'");
    target.llRecallAuthorization = Utils.castView(view, R.id.ll_recall_authorization, "field 'llRecallAuthorization'", LinearLayout.class);
    llRecallAuthorizationClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // llVideo gets no click listener, which matches its absence from the activity's @OnClick list.
    target.llVideo = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'llVideo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_protocol_share, "field 'llProtocolShare' and method 'onClick'");
    target.llProtocolShare = Utils.castView(view, R.id.ll_protocol_share, "field 'llProtocolShare'", LinearLayout.class);
    llProtocolShareClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view is bound for its click only, so it is looked up without a cast and assigned to no
    // activity field.
    view = Utils.findRequiredView(source, R.id.ll_userinfo, "method 'onClick'");
    llUserinfoClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Activity_Authorization target = this.target;
    // target is captured and then nulled first, so a second call to unbind() fails fast here
    // instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.llUserAgreement = null;
    target.llPrivacyPolicy = null;
    target.llRecallAuthorization = null;
    target.llVideo = null;
    target.llProtocolShare = null;

    // Removing the listeners drops the anonymous listeners that hold the activity, so the views no
    // longer reference it after unbind.
    ivBackClick.setOnClickListener(null);
    ivBackClick = null;
    llUserAgreementClick.setOnClickListener(null);
    llUserAgreementClick = null;
    llPrivacyPolicyClick.setOnClickListener(null);
    llPrivacyPolicyClick = null;
    llRecallAuthorizationClick.setOnClickListener(null);
    llRecallAuthorizationClick = null;
    llProtocolShareClick.setOnClickListener(null);
    llProtocolShareClick = null;
    llUserinfoClick.setOnClickListener(null);
    llUserinfoClick = null;
  }
}
