/*
 * Finds the back, fullscreen and play/pause controls, the controls and title containers, the seek
 * bar, the surface view and the two time labels in the tools_activity_video_player layout, and
 * keeps them as final fields. Either inflate overload inflates that layout and passes its root to
 * bind, the only caller of the private constructor. Unlike the other views, playerContainer is not
 * looked up by id: it is the root itself, so the root must be a FrameLayout.
 */
package com.dordadex.tools.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordadex.tools.R;

public final class ToolsActivityVideoPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final Button btnFullscreen;

  @NonNull
  public final ImageView btnPlayPause;

  @NonNull
  public final LinearLayout controlsContainer;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final FrameLayout playerContainer;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvTotalTime;

  private ToolsActivityVideoPlayerBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnBack,
      @NonNull Button btnFullscreen, @NonNull ImageView btnPlayPause,
      @NonNull LinearLayout controlsContainer, @NonNull LinearLayout llTitle,
      @NonNull FrameLayout playerContainer, @NonNull SeekBar seekBar,
      @NonNull SurfaceView surfaceView, @NonNull TextView tvCurrentTime,
      @NonNull TextView tvTotalTime) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnFullscreen = btnFullscreen;
    this.btnPlayPause = btnPlayPause;
    this.controlsContainer = controlsContainer;
    this.llTitle = llTitle;
    this.playerContainer = playerContainer;
    this.seekBar = seekBar;
    this.surfaceView = surfaceView;
    this.tvCurrentTime = tvCurrentTime;
    this.tvTotalTime = tvTotalTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolsActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolsActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only to build the root's layout params; when attaching is asked for, it is
    // done separately with addView.
    View root = inflater.inflate(R.layout.tools_activity_video_player, parent, false);
    // addView is called on parent directly, so a true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolsActivityVideoPlayerBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; after a break it identifies the first missing view, and the
    // exception reports only that one.
    int id;
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      // findViewById casts its result to the declared type, so a view under btn_fullscreen that is
      // not a Button throws ClassCastException here instead of breaking out.
      id = R.id.btn_fullscreen;
      Button btnFullscreen = rootView.findViewById(id);
      if (btnFullscreen == null) {
        break missingId;
      }

      id = R.id.btn_play_pause;
      ImageView btnPlayPause = rootView.findViewById(id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.controls_container;
      LinearLayout controlsContainer = rootView.findViewById(id);
      if (controlsContainer == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }

      // The root view itself is the player container.
      FrameLayout playerContainer = (FrameLayout) rootView;

      // The root was cast to FrameLayout just above, so a root of another type fails with
      // ClassCastException before seek_bar and the later ids are checked.
      id = R.id.seek_bar;
      SeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.surface_view;
      SurfaceView surfaceView = rootView.findViewById(id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = rootView.findViewById(id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_total_time;
      TextView tvTotalTime = rootView.findViewById(id);
      if (tvTotalTime == null) {
        break missingId;
      }

      // playerContainer and the first argument are the same object, so getRoot() and
      // playerContainer refer to one FrameLayout.
      return new ToolsActivityVideoPlayerBinding((FrameLayout) rootView, btnBack, btnFullscreen,
          btnPlayPause, controlsContainer, llTitle, playerContainer, seekBar, surfaceView,
          tvCurrentTime, tvTotalTime);
    }
    // Example: with controls_container missing, id still holds R.id.controls_container and the
    // message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
