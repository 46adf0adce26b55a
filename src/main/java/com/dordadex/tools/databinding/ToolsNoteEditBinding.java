/*
 * Wraps the views of the tools_note_edit layout, a LinearLayout root holding a rich-text editor, a
 * plain EditText, formatting buttons and title-bar views, so callers get typed fields instead of
 * repeated findViewById calls. Callers either call inflate, which loads the layout and then hands
 * the new root to bind, or call bind directly on a view that was already inflated. bind looks up
 * every child by ID and builds the instance only if all sixteen are found, so every public field
 * is non-null once an instance exists.
 */
package com.dordadex.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.base.mclibrary.views.shape.ShapeTextView;
import com.dordadex.tools.R;
import com.dordadex.tools.view.RichEditor;

public final class ToolsNoteEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buttonBold;

  @NonNull
  public final ImageView buttonImage;

  @NonNull
  public final ImageView buttonListOl;

  @NonNull
  public final ImageView buttonListUl;

  @NonNull
  public final ImageView buttonRichDo;

  @NonNull
  public final ImageView buttonRichUndo;

  @NonNull
  public final ImageView buttonUnderline;

  @NonNull
  public final EditText etNote;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final LinearLayout llFunction;

  @NonNull
  public final RichEditor richEditor;

  @NonNull
  public final TextView tvBackground;

  @NonNull
  public final ShapeTextView tvMo;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that instances only come from bind, which has already checked every view for null.
   */
  private ToolsNoteEditBinding(@NonNull LinearLayout rootView, @NonNull ImageView buttonBold,
      @NonNull ImageView buttonImage, @NonNull ImageView buttonListOl,
      @NonNull ImageView buttonListUl, @NonNull ImageView buttonRichDo,
      @NonNull ImageView buttonRichUndo, @NonNull ImageView buttonUnderline, @NonNull EditText etNote,
      @NonNull ImageView ivBack, @NonNull ImageView ivBg, @NonNull LinearLayout llFunction,
      @NonNull RichEditor richEditor, @NonNull TextView tvBackground, @NonNull ShapeTextView tvMo,
      @NonNull TextView tvRight, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.buttonBold = buttonBold;
    this.buttonImage = buttonImage;
    this.buttonListOl = buttonListOl;
    this.buttonListUl = buttonListUl;
    this.buttonRichDo = buttonRichDo;
    this.buttonRichUndo = buttonRichUndo;
    this.buttonUnderline = buttonUnderline;
    this.etNote = etNote;
    this.ivBack = ivBack;
    this.ivBg = ivBg;
    this.llFunction = llFunction;
    this.richEditor = richEditor;
    this.tvBackground = tvBackground;
    this.tvMo = tvMo;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the LinearLayout that bind received, which is the top of the inflated layout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout params are not worked out
   * against any container.
   */
  @NonNull
  public static ToolsNoteEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is always passed to inflate with false, so its layout params are applied but the
   * view is not added there. When attachToParent is true, addView adds it afterwards, so parent
   * must not be null in that case.
   */
  @NonNull
  public static ToolsNoteEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tools_note_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing ID, and throws ClassCastException if
   * rootView is not a LinearLayout.
   */
  @NonNull
  public static ToolsNoteEditBinding bind(@NonNull View rootView) {
    // id always holds the ID that was looked up last, so after a break it names the view that was
    // not found.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path below. Lookups run in
    // a fixed order, so if both et_note and tv_title are absent, the message reports et_note.
    missingId: {
      id = R.id.button_bold;
      ImageView buttonBold = rootView.findViewById(id);
      if (buttonBold == null) {
        break missingId;
      }

      id = R.id.button_image;
      ImageView buttonImage = rootView.findViewById(id);
      if (buttonImage == null) {
        break missingId;
      }

      id = R.id.button_list_ol;
      ImageView buttonListOl = rootView.findViewById(id);
      if (buttonListOl == null) {
        break missingId;
      }

      id = R.id.button_list_ul;
      ImageView buttonListUl = rootView.findViewById(id);
      if (buttonListUl == null) {
        break missingId;
      }

      id = R.id.button_rich_do;
      ImageView buttonRichDo = rootView.findViewById(id);
      if (buttonRichDo == null) {
        break missingId;
      }

      id = R.id.button_rich_undo;
      ImageView buttonRichUndo = rootView.findViewById(id);
      if (buttonRichUndo == null) {
        break missingId;
      }

      id = R.id.button_underline;
      ImageView buttonUnderline = rootView.findViewById(id);
      if (buttonUnderline == null) {
        break missingId;
      }

      id = R.id.et_note;
      EditText etNote = rootView.findViewById(id);
      if (etNote == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ll_function;
      LinearLayout llFunction = rootView.findViewById(id);
      if (llFunction == null) {
        break missingId;
      }

      id = R.id.rich_Editor;
      RichEditor richEditor = rootView.findViewById(id);
      if (richEditor == null) {
        break missingId;
      }

      id = R.id.tv_background;
      TextView tvBackground = rootView.findViewById(id);
      if (tvBackground == null) {
        break missingId;
      }

      id = R.id.tv_mo;
      ShapeTextView tvMo = rootView.findViewById(id);
      if (tvMo == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = rootView.findViewById(id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // This line is reached only when all sixteen lookups succeeded. The cast assumes the
      // layout's root element is a LinearLayout.
      return new ToolsNoteEditBinding((LinearLayout) rootView, buttonBold, buttonImage, buttonListOl,
          buttonListUl, buttonRichDo, buttonRichUndo, buttonUnderline, etNote, ivBack, ivBg,
          llFunction, richEditor, tvBackground, tvMo, tvRight, tvTitle);
    }
    // getResourceName turns the numeric ID into its readable "package:type/name" form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
