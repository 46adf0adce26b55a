/*
 * Holds typed references to the fieldTitle text, the inputContainer LinearLayout and the tvRequire
 * text inside the tools_item_form_field layout. inflate builds the tree from that layout and
 * passes it to bind, which resolves each child by id. The binding is constructed only when all
 * three are present; otherwise bind throws and no binding exists.
 */
package com.dordadex.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordadex.tools.R;

public final class ToolsItemFormFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fieldTitle;

  @NonNull
  public final LinearLayout inputContainer;

  @NonNull
  public final TextView tvRequire;

  private ToolsItemFormFieldBinding(@NonNull LinearLayout rootView, @NonNull TextView fieldTitle,
      @NonNull LinearLayout inputContainer, @NonNull TextView tvRequire) {
    this.rootView = rootView;
    this.fieldTitle = fieldTitle;
    this.inputContainer = inputContainer;
    this.tvRequire = tvRequire;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the exact root object bind received, so changes made to it affect the same tree the
    // fields point into.
    return rootView;
  }

  @NonNull
  public static ToolsItemFormFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolsItemFormFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tools_item_form_field, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, which makes a non-null parent a precondition.
      // The single-argument addView places the root after the parent's existing children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolsItemFormFieldBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the exception can name it.
    int id;
    missingId: {
      id = R.id.field_title;
      TextView fieldTitle = rootView.findViewById(id);
      if (fieldTitle == null) {
        break missingId;
      }

      id = R.id.input_container;
      LinearLayout inputContainer = rootView.findViewById(id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.tv_require;
      TextView tvRequire = rootView.findViewById(id);
      if (tvRequire == null) {
        break missingId;
      }

      return new ToolsItemFormFieldBinding((LinearLayout) rootView, fieldTitle, inputContainer,
          tvRequire);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
