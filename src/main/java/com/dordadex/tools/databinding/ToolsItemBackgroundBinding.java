/*
 * Wraps the root FrameLayout of the tools_item_background layout and its two required child views,
 * so callers reach them through typed final fields instead of repeated lookups. Both inflate
 * overloads end in bind, which checks that every required child exists. getRoot hands back the
 * same root that bind was given, and the class holds no other state.
 */
package com.dordadex.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordadex.tools.R;

public final class ToolsItemBackgroundBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flSelectionIndicator;

  @NonNull
  public final ImageView ivBackground;

  private ToolsItemBackgroundBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flSelectionIndicator, @NonNull ImageView ivBackground) {
    this.rootView = rootView;
    this.flSelectionIndicator = flSelectionIndicator;
    this.ivBackground = ivBackground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolsItemBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolsItemBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, while a non-null parent still supplies layout
    // params. Attaching happens separately below, so attachToParent true needs a non-null parent
    // or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.tools_item_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolsItemBackgroundBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the exception can name it.
    int id;
    missingId: {
      id = R.id.fl_selection_indicator;
      FrameLayout flSelectionIndicator = rootView.findViewById(id);
      if (flSelectionIndicator == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageView ivBackground = rootView.findViewById(id);
      if (ivBackground == null) {
        break missingId;
      }

      // The cast requires the bound view itself to be a FrameLayout, and any other root type fails
      // here with a ClassCastException.
      return new ToolsItemBackgroundBinding((FrameLayout) rootView, flSelectionIndicator,
          ivBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
