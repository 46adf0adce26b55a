/*
 * Binds Activity_ProblemFeedback's seven fields to views under a root view and forwards taps on
 * the back icon and the commit button to the activity's onClick. unbind() nulls those fields and
 * detaches both listeners, and it can run only once.
 */
package com.yl.frame.main.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.base.mclibrary.views.shape.ShapeEditText;
import com.base.mclibrary.views.shape.ShapeTextView;
import com.yl.frame.R;

public class Activity_ProblemFeedback_ViewBinding implements Unbinder {
  private Activity_ProblemFeedback target;

  /**
   * These are kept so unbind() can remove the listeners from the two clickable views.
   */
  private View ivBackClick;
  private View btnCommitClick;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set.
   */
  public Activity_ProblemFeedback_ViewBinding(Activity_ProblemFeedback target) {
    this(target, target.getWindow().getDecorView());
  }

  public Activity_ProblemFeedback_ViewBinding(final Activity_ProblemFeedback target, View source) {
    this.target = target;

    View view;
    // This throws if iv_back is missing, and it casts the view to ImageView before storing it on
    // the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.relativeTitle = Utils.findRequiredViewAsType(source, R.id.relativeTitle, "field 'relativeTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", ShapeTextView.class);
    btnCommitClick = view;
    // The debouncing listener suppresses quick repeat taps, so a double tap on commit does not
    // submit the feedback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two input fields are only looked up and cast; they get no listeners.
    target.etProblem = Utils.findRequiredViewAsType(source, R.id.et_problem, "field 'etProblem'", ShapeEditText.class);
    target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", ShapeEditText.class);
  }

  @Override
  public void unbind() {
    Activity_ProblemFeedback target = this.target;
    // Nulling target right after this check makes any later call throw, marking the bindings as
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.relativeTitle = null;
    target.btnCommit = null;
    target.etProblem = null;
    target.etTel = null;

    // Removing the listeners drops the anonymous listeners that hold the activity.
    ivBackClick.setOnClickListener(null);
    ivBackClick = null;
    btnCommitClick.setOnClickListener(null);
    btnCommitClick = null;
  }
}
