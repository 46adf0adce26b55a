/*
 * Finds the start and stop buttons, the switch-camera and close layouts, the chronometer, the
 * permission layout with its two text views, the preview container and the surface view in the
 * tools_activity_video_recorder layout, and keeps them as final fields. Either inflate overload
 * inflates that layout and hands its root to bind, the only caller of the private constructor, so
 * an instance exists only when all ten views were found. The root must be a FrameLayout. Unlike
 * the video player binding, the preview container is a separate view found by its own id.
 */
package com.dordadex.tools.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.base.mclibrary.views.shape.ShapeLinearLayout;
import com.base.mclibrary.views.shape.ShapeTextView;
import com.dordadex.tools.R;

public final class ToolsActivityVideoRecorderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnStartRecording;

  @NonNull
  public final Button btnStopRecording;

  /**
   * btnSwitchCamera and llClose are ShapeLinearLayout and tvPermission is ShapeTextView, so the
   * layout must declare those exact classes, or subclasses of them, for the casts in bind to pass.
   */
  @NonNull
  public final ShapeLinearLayout btnSwitchCamera;

  @NonNull
  public final Chronometer chronometer;

  @NonNull
  public final ShapeLinearLayout llClose;

  @NonNull
  public final LinearLayout llPermission;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final ShapeTextView tvPermission;

  @NonNull
  public final TextView tvPermissionMsg;

  private ToolsActivityVideoRecorderBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnStartRecording, @NonNull Button btnStopRecording,
      @NonNull ShapeLinearLayout btnSwitchCamera, @NonNull Chronometer chronometer,
      @NonNull ShapeLinearLayout llClose, @NonNull LinearLayout llPermission,
      @NonNull FrameLayout previewContainer, @NonNull SurfaceView surfaceView,
      @NonNull ShapeTextView tvPermission, @NonNull TextView tvPermissionMsg) {
    this.rootView = rootView;
    this.btnStartRecording = btnStartRecording;
    this.btnStopRecording = btnStopRecording;
    this.btnSwitchCamera = btnSwitchCamera;
    this.chronometer = chronometer;
    this.llClose = llClose;
    this.llPermission = llPermission;
    this.previewContainer = previewContainer;
    this.surfaceView = surfaceView;
    this.tvPermission = tvPermission;
    this.tvPermissionMsg = tvPermissionMsg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolsActivityVideoRecorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolsActivityVideoRecorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build the root's layout params; attaching is left to the addView call
    // below.
    View root = inflater.inflate(R.layout.tools_activity_video_recorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolsActivityVideoRecorderBinding bind(@NonNull View rootView) {
    // After a break this still holds the id that was being searched, so the exception names the
    // first missing view in lookup order.
    int id;
    missingId: {
      id = R.id.btn_start_recording;
      Button btnStartRecording = rootView.findViewById(id);
      if (btnStartRecording == null) {
        break missingId;
      }

      id = R.id.btn_stop_recording;
      Button btnStopRecording = rootView.findViewById(id);
      if (btnStopRecording == null) {
        break missingId;
      }

      id = R.id.btn_switch_camera;
      ShapeLinearLayout btnSwitchCamera = rootView.findViewById(id);
      if (btnSwitchCamera == null) {
        break missingId;
      }

      id = R.id.chronometer;
      Chronometer chronometer = rootView.findViewById(id);
      if (chronometer == null) {
        break missingId;
      }

      id = R.id.ll_close;
      ShapeLinearLayout llClose = rootView.findViewById(id);
      if (llClose == null) {
        break missingId;
      }

      id = R.id.ll_permission;
      LinearLayout llPermission = rootView.findViewById(id);
      if (llPermission == null) {
        break missingId;
      }

      id = R.id.preview_container;
      FrameLayout previewContainer = rootView.findViewById(id);
      if (previewContainer == null) {
        break missingId;
      }

      // R.id.surface_view is the same constant the video player binding uses; each bind searches
      // only the tree it is given, so the shared name causes no clash.
      id = R.id.surface_view;
      SurfaceView surfaceView = rootView.findViewById(id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.tv_permission;
      ShapeTextView tvPermission = rootView.findViewById(id);
      if (tvPermission == null) {
        break missingId;
      }

      id = R.id.tv_permission_msg;
      TextView tvPermissionMsg = rootView.findViewById(id);
      if (tvPermissionMsg == null) {
        break missingId;
      }

      // rootView is cast to FrameLayout only here, after all ten lookups succeed, so a wrong root
      // type surfaces as a ClassCastException only when no id is missing.
      return new ToolsActivityVideoRecorderBinding((FrameLayout) rootView, btnStartRecording,
          btnStopRecording, btnSwitchCamera, chronometer, llClose, llPermission, previewContainer,
          surfaceView, tvPermission, tvPermissionMsg);
    }
    // Example: with tv_permission absent, id holds R.id.tv_permission, its full resource name goes
    // into the message, and tv_permission_msg is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
