/*
 * Gives typed access to the camera magnifier screen under a RelativeLayout root. The views are two
 * LinearLayout groups, each holding a VerticalSeekBar, a RelativeLayout panel, a back ImageView, a
 * CameraX PreviewView and a zoom TextView. inflate builds the layout and calls bind. bind checks
 * the eight children one by one and stops at the first missing id. Unlike the other screens, this
 * one has no included layout, so every field is a plain view.
 */
package com.dordadex.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;

import com.dordadex.tools.R;
import com.dordadex.tools.view.VerticalSeekBar;

public final class ToolsActivityCameraMagnifierBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout brightnessControl;

  @NonNull
  public final VerticalSeekBar brightnessSeekbar;

  @NonNull
  public final RelativeLayout controlPanel;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final LinearLayout zoomControl;

  @NonNull
  public final VerticalSeekBar zoomSeekbar;

  @NonNull
  public final TextView zoomText;

  private ToolsActivityCameraMagnifierBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout brightnessControl, @NonNull VerticalSeekBar brightnessSeekbar,
      @NonNull RelativeLayout controlPanel, @NonNull ImageView ivBack,
      @NonNull PreviewView previewView, @NonNull LinearLayout zoomControl,
      @NonNull VerticalSeekBar zoomSeekbar, @NonNull TextView zoomText) {
    this.rootView = rootView;
    this.brightnessControl = brightnessControl;
    this.brightnessSeekbar = brightnessSeekbar;
    this.controlPanel = controlPanel;
    this.ivBack = ivBack;
    this.previewView = previewView;
    this.zoomControl = zoomControl;
    this.zoomSeekbar = zoomSeekbar;
    this.zoomText = zoomText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolsActivityCameraMagnifierBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolsActivityCameraMagnifierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so bind gets the RelativeLayout itself, and it is added to
    // the parent afterwards only on request; a null parent with attachToParent true throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.tools_activity_camera_magnifier, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolsActivityCameraMagnifierBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A null from any of the eight lookups exits here and skips straight to the throw.
    missingId: {
      id = R.id.brightness_control;
      LinearLayout brightnessControl = rootView.findViewById(id);
      if (brightnessControl == null) {
        break missingId;
      }

      id = R.id.brightness_seekbar;
      VerticalSeekBar brightnessSeekbar = rootView.findViewById(id);
      if (brightnessSeekbar == null) {
        break missingId;
      }

      id = R.id.control_panel;
      RelativeLayout controlPanel = rootView.findViewById(id);
      if (controlPanel == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      // This id is camelCase in the layout, so its R field is previewView rather than an
      // underscored name like the others.
      id = R.id.previewView;
      PreviewView previewView = rootView.findViewById(id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.zoom_control;
      LinearLayout zoomControl = rootView.findViewById(id);
      if (zoomControl == null) {
        break missingId;
      }

      id = R.id.zoom_seekbar;
      VerticalSeekBar zoomSeekbar = rootView.findViewById(id);
      if (zoomSeekbar == null) {
        break missingId;
      }

      id = R.id.zoom_text;
      TextView zoomText = rootView.findViewById(id);
      if (zoomText == null) {
        break missingId;
      }

      // All eight views were found when this line runs; the root must be a RelativeLayout or the
      // cast throws ClassCastException.
      return new ToolsActivityCameraMagnifierBinding((RelativeLayout) rootView, brightnessControl,
          brightnessSeekbar, controlPanel, ivBack, previewView, zoomControl, zoomSeekbar, zoomText);
    }
    // Looks up the text name of the failed id, such as com.dordadex.tools:id/zoom_text, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
