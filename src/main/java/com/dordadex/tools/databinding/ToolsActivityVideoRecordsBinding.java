/*
 * Finds the empty-state text, the title include, the feed container and the recycler view in the
 * tools_activity_video_records layout, and keeps them as final fields. The title is held as its
 * own ToolsLayoutTitleBinding rather than as a plain view. Either inflate overload inflates the
 * layout and passes its root to bind, the only caller of the private constructor. The root must be
 * a LinearLayout.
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

public final class ToolsActivityVideoRecordsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ToolsLayoutTitleBinding llTitle;

  @NonNull
  public final FrameLayout mFeedContainer;

  @NonNull
  public final RecyclerView recyclerView;

  private ToolsActivityVideoRecordsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView emptyText, @NonNull ToolsLayoutTitleBinding llTitle,
      @NonNull FrameLayout mFeedContainer, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.llTitle = llTitle;
    this.mFeedContainer = mFeedContainer;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolsActivityVideoRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolsActivityVideoRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tools_activity_video_records, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolsActivityVideoRecordsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty_text;
      TextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.ll_title;
      // Typed as a plain View because only its presence is checked here; its children are reached
      // through the nested binding built next.
      View llTitle = rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }
      // Runs before the m_feed_container and recycler_view lookups, so anything this call throws
      // surfaces ahead of their missing-id checks.
      ToolsLayoutTitleBinding binding_llTitle = ToolsLayoutTitleBinding.bind(llTitle);

      id = R.id.m_feed_container;
      FrameLayout mFeedContainer = rootView.findViewById(id);
      if (mFeedContainer == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ToolsActivityVideoRecordsBinding((LinearLayout) rootView, emptyText,
          binding_llTitle, mFeedContainer, recyclerView);
    }
    // Example: with recycler_view absent, id holds R.id.recycler_view after the three earlier
    // views were found, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
