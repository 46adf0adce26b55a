/*
 * Gives typed access to the flashlight screen under a LinearLayout root: on, off and strobe
 * buttons, two LinearLayout groups, an included title bar and a FrameLayout. inflate creates the
 * layout and passes the root to bind. bind checks the seven children in a fixed order and stops at
 * the first missing one. The title bar is held as a nested ToolsLayoutTitleBinding, while the
 * other six fields are plain views.
 */
package com.dordadex.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordadex.tools.R;

public final class ToolsActivityFlashlightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOff;

  @NonNull
  public final Button btnOn;

  @NonNull
  public final Button btnStrobe;

  @NonNull
  public final LinearLayout controlLayout;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ToolsLayoutTitleBinding llTitle;

  @NonNull
  public final FrameLayout mFeedContainer;

  private ToolsActivityFlashlightBinding(@NonNull LinearLayout rootView, @NonNull Button btnOff,
      @NonNull Button btnOn, @NonNull Button btnStrobe, @NonNull LinearLayout controlLayout,
      @NonNull LinearLayout headerLayout, @NonNull ToolsLayoutTitleBinding llTitle,
      @NonNull FrameLayout mFeedContainer) {
    this.rootView = rootView;
    this.btnOff = btnOff;
    this.btnOn = btnOn;
    this.btnStrobe = btnStrobe;
    this.controlLayout = controlLayout;
    this.headerLayout = headerLayout;
    this.llTitle = llTitle;
    this.mFeedContainer = mFeedContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolsActivityFlashlightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolsActivityFlashlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is kept unattached so bind sees the layout's own root, and it is added to the
    // parent only when asked; a null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.tools_activity_flashlight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolsActivityFlashlightBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any failed lookup jumps out of this block, skipping the constructor and reaching the throw.
    missingId: {
      id = R.id.btn_off;
      Button btnOff = rootView.findViewById(id);
      if (btnOff == null) {
        break missingId;
      }

      id = R.id.btn_on;
      Button btnOn = rootView.findViewById(id);
      if (btnOn == null) {
        break missingId;
      }

      id = R.id.btn_strobe;
      Button btnStrobe = rootView.findViewById(id);
      if (btnStrobe == null) {
        break missingId;
      }

      id = R.id.control_layout;
      LinearLayout controlLayout = rootView.findViewById(id);
      if (controlLayout == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.ll_title;
      View llTitle = rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }
      // ll_title is an included layout and is wrapped in its own binding before the feed container
      // is looked up.
      ToolsLayoutTitleBinding binding_llTitle = ToolsLayoutTitleBinding.bind(llTitle);

      id = R.id.m_feed_container;
      FrameLayout mFeedContainer = rootView.findViewById(id);
      if (mFeedContainer == null) {
        break missingId;
      }

      // Runs only when all seven lookups succeeded; a root of another type than LinearLayout
      // throws ClassCastException here.
      return new ToolsActivityFlashlightBinding((LinearLayout) rootView, btnOff, btnOn, btnStrobe,
          controlLayout, headerLayout, binding_llTitle, mFeedContainer);
    }
    // Resolves the failed id to a name such as com.dordadex.tools:id/btn_strobe so the error shows
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
