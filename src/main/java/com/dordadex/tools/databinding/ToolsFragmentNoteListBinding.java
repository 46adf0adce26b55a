/*
 * Finds the empty-state view and the notes list in the tools_fragment_note_list layout, and keeps
 * them as final fields. Either inflate overload inflates the layout and passes its root to bind,
 * the only caller of the private constructor. The root must be a RelativeLayout.
 */
package com.dordadex.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dordadex.tools.R;
import com.yl.vlibrary.view.EmptyView;

public final class ToolsFragmentNoteListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as com.yl.vlibrary.view.EmptyView; the cast in bind requires the view under empty_view
   * to be that class or a subclass of it.
   */
  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final RecyclerView rvNotes;

  private ToolsFragmentNoteListBinding(@NonNull RelativeLayout rootView,
      @NonNull EmptyView emptyView, @NonNull RecyclerView rvNotes) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.rvNotes = rvNotes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolsFragmentNoteListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolsFragmentNoteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tools_fragment_note_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolsFragmentNoteListBinding bind(@NonNull View rootView) {
    // After a break this holds the first id not found, with empty_view checked before rv_notes,
    // and the exception reports only that one.
    int id;
    missingId: {
      id = R.id.empty_view;
      EmptyView emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.rv_notes;
      RecyclerView rvNotes = rootView.findViewById(id);
      if (rvNotes == null) {
        break missingId;
      }

      // Casting here means a root that is not a RelativeLayout fails with ClassCastException, but
      // only once both views were found.
      return new ToolsFragmentNoteListBinding((RelativeLayout) rootView, emptyView, rvNotes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
