/*
 * Binds the tools_item_font_scale layout, whose LinearLayout root holds an apply button, two text
 * views and a ShapeView, and exposes them as final fields. Callers either inflate, which creates
 * the view tree and then binds it, or call bind directly on a tree they already have. In both
 * cases bind must find all four children before any object is built, so a binding never holds a
 * partly found layout.
 */
package com.dordadex.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.base.mclibrary.views.shape.ShapeView;
import com.dordadex.tools.R;

public final class ToolsItemFontScaleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final TextView fontNameText;

  @NonNull
  public final ShapeView radioButton;

  @NonNull
  public final TextView sampleText;

  private ToolsItemFontScaleBinding(@NonNull LinearLayout rootView, @NonNull Button applyButton,
      @NonNull TextView fontNameText, @NonNull ShapeView radioButton,
      @NonNull TextView sampleText) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.fontNameText = fontNameText;
    this.radioButton = radioButton;
    this.sampleText = sampleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolsItemFontScaleBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no layout params from a container and is not attached
    // anywhere, so it stays detached until a caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolsItemFontScaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tools_item_font_scale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolsItemFontScaleBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the exception can name it.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first miss. If both apply_button and
      // sample_text are absent, only apply_button is named in the exception.
      id = R.id.apply_button;
      Button applyButton = rootView.findViewById(id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.font_name_text;
      TextView fontNameText = rootView.findViewById(id);
      if (fontNameText == null) {
        break missingId;
      }

      id = R.id.radio_button;
      ShapeView radioButton = rootView.findViewById(id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.sample_text;
      TextView sampleText = rootView.findViewById(id);
      if (sampleText == null) {
        break missingId;
      }

      return new ToolsItemFontScaleBinding((LinearLayout) rootView, applyButton, fontNameText,
          radioButton, sampleText);
    }
    // getResourceName yields the full package:type/entry form of the id, which is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
