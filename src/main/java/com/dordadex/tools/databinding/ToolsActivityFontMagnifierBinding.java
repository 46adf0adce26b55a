/*
 * Gives typed, non-null access to the views of the tools_activity_font_magnifier layout. Both
 * inflate overloads create the layout's root and pass it to bind, which looks up every required
 * child by id, turns the ll_title view into a ToolsLayoutTitleBinding, and hands them all to the
 * private constructor. bind also accepts a root inflated elsewhere. Once built, the object holds
 * only final references, and getRoot returns the top LinearLayout.
 */
package com.dordadex.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dordadex.tools.R;

public final class ToolsActivityFontMagnifierBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnGrantPermission;

  @NonNull
  public final Button btnReset;

  @NonNull
  public final TextView currentFontText;

  @NonNull
  public final LinearLayout llTishi;

  /**
   * Holds the binding built from the ll_title view, not the view itself.
   */
  @NonNull
  public final ToolsLayoutTitleBinding llTitle;

  @NonNull
  public final FrameLayout mFeedContainer;

  @NonNull
  public final TextView permissionText;

  @NonNull
  public final RecyclerView recyclerFontScales;

  /**
   * Private, so the only way to get an instance is through bind, after every lookup has returned
   * non-null.
   */
  private ToolsActivityFontMagnifierBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnGrantPermission, @NonNull Button btnReset,
      @NonNull TextView currentFontText, @NonNull LinearLayout llTishi,
      @NonNull ToolsLayoutTitleBinding llTitle, @NonNull FrameLayout mFeedContainer,
      @NonNull TextView permissionText, @NonNull RecyclerView recyclerFontScales) {
    this.rootView = rootView;
    this.btnGrantPermission = btnGrantPermission;
    this.btnReset = btnReset;
    this.currentFontText = currentFontText;
    this.llTishi = llTishi;
    this.llTitle = llTitle;
    this.mFeedContainer = mFeedContainer;
    this.permissionText = permissionText;
    this.recyclerFontScales = recyclerFontScales;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolsActivityFontMagnifierBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the root's own layout attributes have no parent
    // to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolsActivityFontMagnifierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false here, because with attach set, inflate would return the parent instead of the
    // layout root that bind needs; a non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.tools_activity_font_magnifier, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; a null one throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolsActivityFontMagnifierBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    // Each break leaves this block with id holding the id that was not found; the return inside is
    // reached only when all lookups succeed.
    missingId: {
      id = R.id.btn_grant_permission;
      // findViewById casts to the declared type, so a view with this id but of another class
      // throws ClassCastException instead of reaching the missing-view path.
      Button btnGrantPermission = rootView.findViewById(id);
      if (btnGrantPermission == null) {
        break missingId;
      }

      id = R.id.btn_reset;
      Button btnReset = rootView.findViewById(id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.current_font_text;
      TextView currentFontText = rootView.findViewById(id);
      if (currentFontText == null) {
        break missingId;
      }

      id = R.id.ll_tishi;
      LinearLayout llTishi = rootView.findViewById(id);
      if (llTishi == null) {
        break missingId;
      }

      id = R.id.ll_title;
      // Found as a plain View and null-checked before ToolsLayoutTitleBinding.bind receives it.
      View llTitle = rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }
      ToolsLayoutTitleBinding binding_llTitle = ToolsLayoutTitleBinding.bind(llTitle);

      id = R.id.m_feed_container;
      FrameLayout mFeedContainer = rootView.findViewById(id);
      if (mFeedContainer == null) {
        break missingId;
      }

      id = R.id.permission_text;
      TextView permissionText = rootView.findViewById(id);
      if (permissionText == null) {
        break missingId;
      }

      id = R.id.recycler_font_scales;
      RecyclerView recyclerFontScales = rootView.findViewById(id);
      if (recyclerFontScales == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other class throws ClassCastException
      // here even though all children were found.
      return new ToolsActivityFontMagnifierBinding((LinearLayout) rootView, btnGrantPermission,
          btnReset, currentFontText, llTishi, binding_llTitle, mFeedContainer, permissionText,
          recyclerFontScales);
    }
    // Example: if btn_grant_permission is found but btn_reset is absent, id stays at
    // R.id.btn_reset and the message names it in full package:id/btn_reset form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
