/*
 * Gives typed, non-null access to the views of the tools_activity_form_detail layout. The inflate
 * overloads produce the root and pass it to bind, which resolves six children by id, wraps
 * ll_title in a ToolsLayoutTitleBinding, and stores them all through the private constructor;
 * getRoot returns the top LinearLayout.
 */
package com.dordadex.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordadex.tools.R;

public final class ToolsActivityFormDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * btn_delete and btn_edit are bound as TextView, so the layout must declare views of that class
   * or a subclass for these lookups to cast.
   */
  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView btnEdit;

  @NonNull
  public final TextView detailDate;

  @NonNull
  public final LinearLayout formDataContainer;

  @NonNull
  public final ToolsLayoutTitleBinding llTitle;

  @NonNull
  public final FrameLayout mFeedContainer;

  private ToolsActivityFormDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView btnDelete,
      @NonNull TextView btnEdit, @NonNull TextView detailDate,
      @NonNull LinearLayout formDataContainer, @NonNull ToolsLayoutTitleBinding llTitle,
      @NonNull FrameLayout mFeedContainer) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnEdit = btnEdit;
    this.detailDate = detailDate;
    this.formDataContainer = formDataContainer;
    this.llTitle = llTitle;
    this.mFeedContainer = mFeedContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolsActivityFormDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolsActivityFormDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root, which bind must
    // receive; attaching is done below instead, and needs a non-null parent.
    View root = inflater.inflate(R.layout.tools_activity_form_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolsActivityFormDetailBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    // The label lets any failed lookup skip straight to the exception code, with id set to the id
    // that was not found.
    missingId: {
      id = R.id.btn_delete;
      TextView btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_edit;
      TextView btnEdit = rootView.findViewById(id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.detail_date;
      TextView detailDate = rootView.findViewById(id);
      if (detailDate == null) {
        break missingId;
      }

      id = R.id.form_data_container;
      LinearLayout formDataContainer = rootView.findViewById(id);
      if (formDataContainer == null) {
        break missingId;
      }

      id = R.id.ll_title;
      // Kept as a View because only the nested ToolsLayoutTitleBinding built from it is stored.
      View llTitle = rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }
      ToolsLayoutTitleBinding binding_llTitle = ToolsLayoutTitleBinding.bind(llTitle);

      id = R.id.m_feed_container;
      FrameLayout mFeedContainer = rootView.findViewById(id);
      if (mFeedContainer == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast throws ClassCastException if bind
      // was given a root that is not a LinearLayout.
      return new ToolsActivityFormDetailBinding((LinearLayout) rootView, btnDelete, btnEdit,
          detailDate, formDataContainer, binding_llTitle, mFeedContainer);
    }
    // getResourceName turns the numeric id into its package:type/entry name; for example, the name
    // ends in id/detail_date when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
