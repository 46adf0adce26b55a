/*
 * Gives typed access to the custom form screen under a LinearLayout root: a RecyclerView for the
 * form rows, an included title bar and a submit button. inflate builds the layout and hands the
 * root to bind. bind resolves the three children in order and throws, naming the id, when one is
 * absent.
 */
package com.dordadex.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dordadex.tools.R;

public final class ToolsActivityCustomFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView formRecyclerView;

  @NonNull
  public final ToolsLayoutTitleBinding llTitle;

  @NonNull
  public final Button submitButton;

  private ToolsActivityCustomFormBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView formRecyclerView, @NonNull ToolsLayoutTitleBinding llTitle,
      @NonNull Button submitButton) {
    this.rootView = rootView;
    this.formRecyclerView = formRecyclerView;
    this.llTitle = llTitle;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolsActivityCustomFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolsActivityCustomFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so the result is the form's root, not the parent; attachment
    // with a null parent ends in NullPointerException.
    View root = inflater.inflate(R.layout.tools_activity_custom_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolsActivityCustomFormBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Leaving this labelled block early means a required view was absent, and control goes to the
    // throw below.
    missingId: {
      id = R.id.form_recycler_view;
      RecyclerView formRecyclerView = rootView.findViewById(id);
      if (formRecyclerView == null) {
        break missingId;
      }

      id = R.id.ll_title;
      View llTitle = rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }
      // The included title view becomes its own binding here before the submit button is checked.
      ToolsLayoutTitleBinding binding_llTitle = ToolsLayoutTitleBinding.bind(llTitle);

      id = R.id.submit_button;
      Button submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      // Only reached with all three children found; a root that is not a LinearLayout throws
      // ClassCastException at the cast.
      return new ToolsActivityCustomFormBinding((LinearLayout) rootView, formRecyclerView,
          binding_llTitle, submitButton);
    }
    // The numeric id becomes a name like com.dordadex.tools:id/submit_button for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
