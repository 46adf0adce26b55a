/*
 * Gives typed, non-null access to the thirteen Button views of the tools_activity_main layout and
 * to its LinearLayout root. inflate builds the root, and bind finds each button by id, failing as
 * a whole if any one is absent, then passes them to the private constructor. Unlike the other
 * bindings shown, it has no nested title binding: every child field is a Button.
 */
package com.dordadex.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordadex.tools.R;

public final class ToolsActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and set once in the constructor, so none is null on an instance
   * returned by bind.
   */
  @NonNull
  public final Button audioCreate;

  @NonNull
  public final Button audioHistory;

  @NonNull
  public final Button bianqianEdit;

  @NonNull
  public final Button bianqianHistory;

  @NonNull
  public final Button cameraBig;

  @NonNull
  public final Button editor;

  @NonNull
  public final Button editorHistory;

  @NonNull
  public final Button flashlight;

  @NonNull
  public final Button fontBig;

  @NonNull
  public final Button phontBig;

  @NonNull
  public final Button screenlight;

  @NonNull
  public final Button videoCreate;

  @NonNull
  public final Button videoHistory;

  /**
   * Argument order must match the order in which bind passes the buttons; since all are Buttons, a
   * swapped pair would compile and silently bind the wrong views.
   */
  private ToolsActivityMainBinding(@NonNull LinearLayout rootView, @NonNull Button audioCreate,
      @NonNull Button audioHistory, @NonNull Button bianqianEdit, @NonNull Button bianqianHistory,
      @NonNull Button cameraBig, @NonNull Button editor, @NonNull Button editorHistory,
      @NonNull Button flashlight, @NonNull Button fontBig, @NonNull Button phontBig,
      @NonNull Button screenlight, @NonNull Button videoCreate, @NonNull Button videoHistory) {
    this.rootView = rootView;
    this.audioCreate = audioCreate;
    this.audioHistory = audioHistory;
    this.bianqianEdit = bianqianEdit;
    this.bianqianHistory = bianqianHistory;
    this.cameraBig = cameraBig;
    this.editor = editor;
    this.editorHistory = editorHistory;
    this.flashlight = flashlight;
    this.fontBig = fontBig;
    this.phontBig = phontBig;
    this.screenlight = screenlight;
    this.videoCreate = videoCreate;
    this.videoHistory = videoHistory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolsActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolsActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root rather than the parent;
    // attaching follows below and needs a non-null parent.
    View root = inflater.inflate(R.layout.tools_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolsActivityMainBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    // There are thirteen lookups in sequence; the block is left at the first null, so later ids
    // are never checked in that call.
    missingId: {
      id = R.id.audio_create;
      Button audioCreate = rootView.findViewById(id);
      if (audioCreate == null) {
        break missingId;
      }

      id = R.id.audio_history;
      Button audioHistory = rootView.findViewById(id);
      if (audioHistory == null) {
        break missingId;
      }

      id = R.id.bianqian_edit;
      Button bianqianEdit = rootView.findViewById(id);
      if (bianqianEdit == null) {
        break missingId;
      }

      id = R.id.bianqian_history;
      Button bianqianHistory = rootView.findViewById(id);
      if (bianqianHistory == null) {
        break missingId;
      }

      id = R.id.camera_big;
      Button cameraBig = rootView.findViewById(id);
      if (cameraBig == null) {
        break missingId;
      }

      // The id named editor sits between camera_big and editor_history, which keeps the lookups in
      // alphabetical id order.
      id = R.id.editor;
      Button editor = rootView.findViewById(id);
      if (editor == null) {
        break missingId;
      }

      id = R.id.editor_history;
      Button editorHistory = rootView.findViewById(id);
      if (editorHistory == null) {
        break missingId;
      }

      id = R.id.flashlight;
      Button flashlight = rootView.findViewById(id);
      if (flashlight == null) {
        break missingId;
      }

      id = R.id.font_big;
      Button fontBig = rootView.findViewById(id);
      if (fontBig == null) {
        break missingId;
      }

      // phont_big is used as it stands; it is a separate id from font_big, and both must exist.
      id = R.id.phont_big;
      Button phontBig = rootView.findViewById(id);
      if (phontBig == null) {
        break missingId;
      }

      id = R.id.screenlight;
      Button screenlight = rootView.findViewById(id);
      if (screenlight == null) {
        break missingId;
      }

      id = R.id.video_create;
      Button videoCreate = rootView.findViewById(id);
      if (videoCreate == null) {
        break missingId;
      }

      id = R.id.video_history;
      Button videoHistory = rootView.findViewById(id);
      if (videoHistory == null) {
        break missingId;
      }

      // Reached only after all thirteen buttons were found; the cast requires the root passed to
      // bind to be a LinearLayout.
      return new ToolsActivityMainBinding((LinearLayout) rootView, audioCreate, audioHistory,
          bianqianEdit, bianqianHistory, cameraBig, editor, editorHistory, flashlight, fontBig,
          phontBig, screenlight, videoCreate, videoHistory);
    }
    // Example: if every id through font_big is found but phont_big is absent, id is R.id.phont_big
    // and the message ends with its package:id/phont_big name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
