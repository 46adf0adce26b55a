/*
 * Gives typed access to the audio recorder screen: three buttons, a chronometer, a cover image, a
 * status text and an included title bar under a LinearLayout root. inflate creates the root and
 * hands it to bind. bind looks up each child by id in a fixed order and stops at the first one
 * that is missing. The title bar comes from an included layout, so it is held as its own
 * ToolsLayoutTitleBinding rather than as a plain view.
 */
package com.dordadex.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordadex.tools.R;

public final class ToolsActivityAudioRecorderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPauseRecording;

  @NonNull
  public final Button btnStartRecording;

  @NonNull
  public final Button btnStopRecording;

  @NonNull
  public final Chronometer chronometer;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ToolsLayoutTitleBinding llTitle;

  @NonNull
  public final TextView statusText;

  private ToolsActivityAudioRecorderBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnPauseRecording, @NonNull Button btnStartRecording,
      @NonNull Button btnStopRecording, @NonNull Chronometer chronometer,
      @NonNull ImageView ivCover, @NonNull ToolsLayoutTitleBinding llTitle,
      @NonNull TextView statusText) {
    this.rootView = rootView;
    this.btnPauseRecording = btnPauseRecording;
    this.btnStartRecording = btnStartRecording;
    this.btnStopRecording = btnStopRecording;
    this.chronometer = chronometer;
    this.ivCover = ivCover;
    this.llTitle = llTitle;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolsActivityAudioRecorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolsActivityAudioRecorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root rather than the parent, and attaching
    // afterwards preserves that; a true flag with a null parent throws NullPointerException from
    // addView.
    View root = inflater.inflate(R.layout.tools_activity_audio_recorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolsActivityAudioRecorderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any null lookup breaks out of this labelled block to the throw below; only a complete set of
    // views reaches the return.
    missingId: {
      id = R.id.btn_pause_recording;
      Button btnPauseRecording = rootView.findViewById(id);
      if (btnPauseRecording == null) {
        break missingId;
      }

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

      id = R.id.chronometer;
      Chronometer chronometer = rootView.findViewById(id);
      if (chronometer == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ll_title;
      View llTitle = rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }
      // The included title view is passed to ToolsLayoutTitleBinding.bind, and that binding, not
      // the raw view, is what llTitle stores.
      ToolsLayoutTitleBinding binding_llTitle = ToolsLayoutTitleBinding.bind(llTitle);

      id = R.id.status_text;
      TextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ToolsActivityAudioRecorderBinding((LinearLayout) rootView, btnPauseRecording,
          btnStartRecording, btnStopRecording, chronometer, ivCover, binding_llTitle, statusText);
    }
    // Turns the numeric id into its resource name, such as com.dordadex.tools:id/status_text, so
    // the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
