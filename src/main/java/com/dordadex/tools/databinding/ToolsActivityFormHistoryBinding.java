/*
 * Gives typed, non-null access to the four children of the tools_activity_form_history layout and
 * its LinearLayout root. inflate creates the root, and bind collects empty_text,
 * history_recycler_view, the ll_title binding and m_feed_container, so callers holding an instance
 * use them without further lookups.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dordadex.tools.R;

public final class ToolsActivityFormHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyText;

  /**
   * Bound as a bare RecyclerView; bind sets no adapter or layout manager.
   */
  @NonNull
  public final RecyclerView historyRecyclerView;

  @NonNull
  public final ToolsLayoutTitleBinding llTitle;

  @NonNull
  public final FrameLayout mFeedContainer;

  private ToolsActivityFormHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView emptyText, @NonNull RecyclerView historyRecyclerView,
      @NonNull ToolsLayoutTitleBinding llTitle, @NonNull FrameLayout mFeedContainer) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.historyRecyclerView = historyRecyclerView;
    this.llTitle = llTitle;
    this.mFeedContainer = mFeedContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolsActivityFormHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolsActivityFormHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the layout root; if attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.tools_activity_form_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolsActivityFormHistoryBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    // Lookups run in alphabetical order of id names, so when several views are absent the message
    // names the earliest one, for example empty_text before m_feed_container.
    missingId: {
      id = R.id.empty_text;
      TextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.history_recycler_view;
      // A view with this id that is not a RecyclerView throws ClassCastException at this
      // assignment instead of reaching the missing-view path.
      RecyclerView historyRecyclerView = rootView.findViewById(id);
      if (historyRecyclerView == null) {
        break missingId;
      }

      id = R.id.ll_title;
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

      // The root passed to bind must itself be a LinearLayout for this cast to succeed.
      return new ToolsActivityFormHistoryBinding((LinearLayout) rootView, emptyText,
          historyRecyclerView, binding_llTitle, mFeedContainer);
    }
    // Example: if empty_text is found but history_recycler_view is not, the message ends with
    // package:id/history_recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
