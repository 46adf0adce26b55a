/*
 * Finds the backgrounds list and the opacity seek bar in the tools_dialog_background_selector
 * layout, and keeps them as final fields. Either inflate overload inflates the layout and passes
 * its root to bind, the only caller of the private constructor, so every instance holds both
 * views. The root must be a LinearLayout.
 */
package com.dordadex.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dordadex.tools.R;

public final class ToolsDialogBackgroundSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvBackgrounds;

  @NonNull
  public final SeekBar sbOpacity;

  private ToolsDialogBackgroundSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvBackgrounds, @NonNull SeekBar sbOpacity) {
    this.rootView = rootView;
    this.rvBackgrounds = rvBackgrounds;
    this.sbOpacity = sbOpacity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolsDialogBackgroundSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolsDialogBackgroundSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root; the addView call below does the attaching
    // when asked.
    View root = inflater.inflate(R.layout.tools_dialog_background_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolsDialogBackgroundSelectorBinding bind(@NonNull View rootView) {
    // If rv_backgrounds is missing, id keeps R.id.rv_backgrounds, sb_opacity is never searched,
    // and the exception names rv_backgrounds.
    int id;
    missingId: {
      id = R.id.rv_backgrounds;
      RecyclerView rvBackgrounds = rootView.findViewById(id);
      if (rvBackgrounds == null) {
        break missingId;
      }

      id = R.id.sb_opacity;
      SeekBar sbOpacity = rootView.findViewById(id);
      if (sbOpacity == null) {
        break missingId;
      }

      // The cast comes after both lookups, so a root that is not a LinearLayout throws
      // ClassCastException only once both views exist.
      return new ToolsDialogBackgroundSelectorBinding((LinearLayout) rootView, rvBackgrounds,
          sbOpacity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
