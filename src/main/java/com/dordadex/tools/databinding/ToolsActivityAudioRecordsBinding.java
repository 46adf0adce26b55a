/*
 * Gives typed access to the audio records screen under a LinearLayout root: a text view named
 * emptyText, an included title bar, a FrameLayout and a RecyclerView. inflate builds the layout
 * and calls bind. bind resolves the children in declaration order and throws on the first id it
 * cannot find, naming that id.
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

public final class ToolsActivityAudioRecordsBinding implements ViewBinding {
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

  private ToolsActivityAudioRecordsBinding(@NonNull LinearLayout rootView,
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
  public static ToolsActivityAudioRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolsActivityAudioRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the code below so that bind receives the layout root; requesting
    // attachment with a null parent fails with NullPointerException.
    View root = inflater.inflate(R.layout.tools_activity_audio_records, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolsActivityAudioRecordsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Leaving this block early skips the constructor and falls through to the exception below.
    missingId: {
      id = R.id.empty_text;
      TextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.ll_title;
      View llTitle = rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }
      // ll_title is an included layout, so it is wrapped in ToolsLayoutTitleBinding and callers
      // reach its inner views through that object.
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

      // Reached only when all four lookups succeeded; the root must really be a LinearLayout or
      // the cast throws ClassCastException.
      return new ToolsActivityAudioRecordsBinding((LinearLayout) rootView, emptyText,
          binding_llTitle, mFeedContainer, recyclerView);
    }
    // The name comes from the app's resources, for example com.dordadex.tools:id/recycler_view, so
    // the message shows the XML id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
