/*
 * Binds the tools_pop_picture layout, a LinearLayout root with three LinearLayout rows found by
 * the IDs linear_cancle, linear_delete_pic and linear_editor. inflate loads the layout and passes
 * the root to bind, which checks that each row exists before it builds the instance.
 */
package com.dordadex.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordadex.tools.R;

public final class ToolsPopPictureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearCancle;

  @NonNull
  public final LinearLayout linearDeletePic;

  @NonNull
  public final LinearLayout linearEditor;

  private ToolsPopPictureBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearCancle, @NonNull LinearLayout linearDeletePic,
      @NonNull LinearLayout linearEditor) {
    this.rootView = rootView;
    this.linearCancle = linearCancle;
    this.linearDeletePic = linearDeletePic;
    this.linearEditor = linearEditor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolsPopPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is never attached during inflation. When attachToParent is true, it is added with
   * addView afterwards, so parent must be non-null then.
   */
  @NonNull
  public static ToolsPopPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tools_pop_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolsPopPictureBinding bind(@NonNull View rootView) {
    // The last ID looked up is kept in id, so that a break tells the error path which view was
    // absent.
    int id;
    // If, for example, linear_delete_pic is missing, control skips the constructor and the
    // exception reports that ID; linear_editor is then never looked up.
    missingId: {
      id = R.id.linear_cancle;
      LinearLayout linearCancle = rootView.findViewById(id);
      if (linearCancle == null) {
        break missingId;
      }

      id = R.id.linear_delete_pic;
      LinearLayout linearDeletePic = rootView.findViewById(id);
      if (linearDeletePic == null) {
        break missingId;
      }

      id = R.id.linear_editor;
      LinearLayout linearEditor = rootView.findViewById(id);
      if (linearEditor == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout.
      return new ToolsPopPictureBinding((LinearLayout) rootView, linearCancle, linearDeletePic,
          linearEditor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
