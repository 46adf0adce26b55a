/*
 * Binds the tools_item_video_record layout: a LinearLayout root with a thumbnail ImageView and
 * five TextViews, two of which, btnDelete and btnPlay, are typed as TextView. Every path to an
 * instance ends in bind, which resolves the six children in a fixed order and throws on the first
 * absent one. The public fields are therefore never null once a binding is returned. The root and
 * fields are final and set once in the private constructor.
 */
package com.dordadex.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordadex.tools.R;

public final class ToolsItemVideoRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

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

  @NonNull
  public final ImageView thumbnailImage;

  private ToolsItemVideoRecordBinding(@NonNull LinearLayout rootView, @NonNull TextView btnDelete,
      @NonNull TextView btnPlay, @NonNull TextView dateText, @NonNull TextView durationText,
      @NonNull TextView fileNameText, @NonNull ImageView thumbnailImage) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnPlay = btnPlay;
    this.dateText = dateText;
    this.durationText = durationText;
    this.fileNameText = fileNameText;
    this.thumbnailImage = thumbnailImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolsItemVideoRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolsItemVideoRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater, which always gets false, and the optional
    // addView below does the attaching. The value returned is therefore the layout's own root in
    // both cases, never the parent.
    View root = inflater.inflate(R.layout.tools_item_video_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolsItemVideoRecordBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the exception can name it.
    int id;
    missingId: {
      // btn_delete is also an id in the form history layout. findViewById searches only rootView
      // and its descendants, so the two layouts never mix.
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

      id = R.id.thumbnail_image;
      ImageView thumbnailImage = rootView.findViewById(id);
      if (thumbnailImage == null) {
        break missingId;
      }

      return new ToolsItemVideoRecordBinding((LinearLayout) rootView, btnDelete, btnPlay, dateText,
          durationText, fileNameText, thumbnailImage);
    }
    // id holds whatever was assigned last before the break. For a tree lacking both duration_text
    // and thumbnail_image, the message names duration_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
