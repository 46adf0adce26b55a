/*
 * Binds the views of the activity_wifi layout to typed final fields, so callers can use them
 * without doing their own lookups. Either inflate overload inflates the layout and hands the root
 * to bind. bind looks up eleven views by id and builds the binding only if every one is found.
 * bind can also be called directly on a view inflated elsewhere. getRoot returns the root
 * LinearLayout, for example to be set as the content view.
 */
package com.dordadex.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.base.mclibrary.views.shape.ShapeTextView;
import com.dordadex.wifi.R;

public final class ActivityWifiBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is typed LinearLayout because bind casts the
   * root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editTextPort;

  @NonNull
  public final FrameLayout flAd;

  /**
   * The title views iv_back, ll_title, rl_title, tv_title and view_line_title use the same ids
   * that LayoutTitleBinding looks up, but here every one of them, ll_title included, is found by
   * id under this root.
   */
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llPermission;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView textViewIpAccess;

  @NonNull
  public final ShapeTextView tvPermission;

  @NonNull
  public final ShapeTextView tvShare;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewLineTitle;

  private ActivityWifiBinding(@NonNull LinearLayout rootView, @NonNull EditText editTextPort,
      @NonNull FrameLayout flAd, @NonNull ImageView ivBack, @NonNull LinearLayout llPermission,
      @NonNull LinearLayout llTitle, @NonNull RelativeLayout rlTitle,
      @NonNull TextView textViewIpAccess, @NonNull ShapeTextView tvPermission,
      @NonNull ShapeTextView tvShare, @NonNull TextView tvTitle, @NonNull View viewLineTitle) {
    this.rootView = rootView;
    this.editTextPort = editTextPort;
    this.flAd = flAd;
    this.ivBack = ivBack;
    this.llPermission = llPermission;
    this.llTitle = llTitle;
    this.rlTitle = rlTitle;
    this.textViewIpAccess = textViewIpAccess;
    this.tvPermission = tvPermission;
    this.tvShare = tvShare;
    this.tvTitle = tvTitle;
    this.viewLineTitle = viewLineTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWifiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so the call returns the layout's own root rather
    // than the parent and bind receives that root; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_wifi, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWifiBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in field order, so when several views are missing only the first is reported,
    // e.g. editTextPort rather than fl_ad when both are absent.
    missingId: {
      id = R.id.editTextPort;
      EditText editTextPort = rootView.findViewById(id);
      if (editTextPort == null) {
        break missingId;
      }

      id = R.id.fl_ad;
      FrameLayout flAd = rootView.findViewById(id);
      if (flAd == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_permission;
      LinearLayout llPermission = rootView.findViewById(id);
      if (llPermission == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.textViewIpAccess;
      TextView textViewIpAccess = rootView.findViewById(id);
      if (textViewIpAccess == null) {
        break missingId;
      }

      id = R.id.tv_permission;
      ShapeTextView tvPermission = rootView.findViewById(id);
      if (tvPermission == null) {
        break missingId;
      }

      id = R.id.tv_share;
      ShapeTextView tvShare = rootView.findViewById(id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_line_title;
      View viewLineTitle = rootView.findViewById(id);
      if (viewLineTitle == null) {
        break missingId;
      }

      // Reached only after all eleven lookups found a view; the cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new ActivityWifiBinding((LinearLayout) rootView, editTextPort, flAd, ivBack,
          llPermission, llTitle, rlTitle, textViewIpAccess, tvPermission, tvShare, tvTitle,
          viewLineTitle);
    }
    // Turns the numeric id into its resource name in package:id/entry form, so the message names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
