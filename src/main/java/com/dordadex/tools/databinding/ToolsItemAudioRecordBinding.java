/*
 * Finds the delete and play controls and the date, duration and file-name labels in the
 * tools_item_audio_record layout, and keeps them as final fields. Either inflate overload inflates
 * that layout and hands its root to bind, the only caller of the private constructor, so an
 * instance exists only when all five views were found. The root must be a LinearLayout.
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

public final class ToolsItemAudioRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * btnDelete and btnPlay are typed TextView, not Button, so any TextView subclass under
   * btn_delete or btn_play passes the cast in bind.
   */
  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView btnPlay;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView fileNameText;

  private ToolsItemAudioRecordBinding(@NonNull LinearLayout rootView, @NonNull TextView btnDelete,
      @NonNull TextView btnPlay, @NonNull TextView dateText, @NonNull TextView durationText,
      @NonNull TextView fileNameText) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnPlay = btnPlay;
    this.dateText = dateText;
    this.durationText = durationText;
    this.fileNameText = fileNameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolsItemAudioRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolsItemAudioRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root, which keeps the layout_ attributes from the
    // XML; attaching is done by addView below when asked.
    View root = inflater.inflate(R.layout.tools_item_audio_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolsItemAudioRecordBinding bind(@NonNull View rootView) {
    // Example: with duration_text absent, the first three lookups succeed, id stays
    // R.id.duration_text, file_name_text is never searched, and the message names duration_text.
    int id;
    missingId: {
      id = R.id.btn_delete;
      TextView btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_play;
      TextView btnPlay = rootView.findViewById(id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = rootView.findViewById(id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.duration_text;
      TextView durationText = rootView.findViewById(id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.file_name_text;
      TextView fileNameText = rootView.findViewById(id);
      if (fileNameText == null) {
        break missingId;
      }

      return new ToolsItemAudioRecordBinding((LinearLayout) rootView, btnDelete, btnPlay, dateText,
          durationText, fileNameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
