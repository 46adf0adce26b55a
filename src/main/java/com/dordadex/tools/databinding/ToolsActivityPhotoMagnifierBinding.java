/*
 * Gives typed, non-null access to the views of the tools_activity_photo_magnifier layout: a
 * ShapeTextView reset control, a control panel, an ImageView, the title binding, an import text, a
 * SeekBar and its text. inflate builds the LinearLayout root, and bind resolves all of them by id
 * before the private constructor stores them. No listener, image or SeekBar range is set here,
 * because bind only collects references.
 */
package com.dordadex.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.base.mclibrary.views.shape.ShapeTextView;
import com.dordadex.tools.R;

public final class ToolsActivityPhotoMagnifierBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * btnReset is a ShapeTextView here, whereas the font magnifier binding's btnReset is a Button;
   * each binding's layout decides the type.
   */
  @NonNull
  public final ShapeTextView btnReset;

  @NonNull
  public final LinearLayout controlPanel;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ToolsLayoutTitleBinding llTitle;

  @NonNull
  public final TextView tvImport;

  /**
   * Only the SeekBar object is held; bind does not touch its range or progress.
   */
  @NonNull
  public final SeekBar zoomSeekbar;

  @NonNull
  public final TextView zoomText;

  private ToolsActivityPhotoMagnifierBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeTextView btnReset, @NonNull LinearLayout controlPanel,
      @NonNull ImageView imageView, @NonNull ToolsLayoutTitleBinding llTitle,
      @NonNull TextView tvImport, @NonNull SeekBar zoomSeekbar, @NonNull TextView zoomText) {
    this.rootView = rootView;
    this.btnReset = btnReset;
    this.controlPanel = controlPanel;
    this.imageView = imageView;
    this.llTitle = llTitle;
    this.tvImport = tvImport;
    this.zoomSeekbar = zoomSeekbar;
    this.zoomText = zoomText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolsActivityPhotoMagnifierBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolsActivityPhotoMagnifierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so bind receives the layout root instead of the parent; attaching
    // happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.tools_activity_photo_magnifier, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolsActivityPhotoMagnifierBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    // Each failed lookup breaks out with id still naming the view that was not found.
    missingId: {
      id = R.id.btn_reset;
      ShapeTextView btnReset = rootView.findViewById(id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.control_panel;
      LinearLayout controlPanel = rootView.findViewById(id);
      if (controlPanel == null) {
        break missingId;
      }

      // The id is named imageView as it stands, unlike the snake_case ids around it, and the
      // lookup uses that exact name.
      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ll_title;
      View llTitle = rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }
      // Built only after llTitle passed its null check.
      ToolsLayoutTitleBinding binding_llTitle = ToolsLayoutTitleBinding.bind(llTitle);

      id = R.id.tv_import;
      TextView tvImport = rootView.findViewById(id);
      if (tvImport == null) {
        break missingId;
      }

      id = R.id.zoom_seekbar;
      SeekBar zoomSeekbar = rootView.findViewById(id);
      if (zoomSeekbar == null) {
        break missingId;
      }

      id = R.id.zoom_text;
      TextView zoomText = rootView.findViewById(id);
      if (zoomText == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast requires a LinearLayout root.
      return new ToolsActivityPhotoMagnifierBinding((LinearLayout) rootView, btnReset,
          controlPanel, imageView, binding_llTitle, tvImport, zoomSeekbar, zoomText);
    }
    // Example: if zoom_seekbar is found but zoom_text is not, id is R.id.zoom_text and the message
    // ends with package:id/zoom_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
