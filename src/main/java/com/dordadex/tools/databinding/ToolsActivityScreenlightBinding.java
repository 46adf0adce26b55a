/*
 * Finds the card, back and power views and seven numbered RelativeLayout and ShapeView pairs in
 * the tools_activity_screenlight layout, and keeps them as typed final fields. Either inflate
 * overload builds the tree and passes its root to bind, which can also wrap a tree inflated
 * elsewhere. bind is the only caller of the private constructor, so every instance holds a
 * non-null view in every field. A missing id ends bind with an exception that names it.
 */
package com.dordadex.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.base.mclibrary.views.shape.ShapeView;
import com.dordadex.tools.R;

public final class ToolsActivityScreenlightBinding implements ViewBinding {
  /**
   * The object handed to bind, narrowed to LinearLayout; outside code reaches it only through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cardView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivPower;

  @NonNull
  public final RelativeLayout rlView1;

  @NonNull
  public final RelativeLayout rlView2;

  @NonNull
  public final RelativeLayout rlView3;

  @NonNull
  public final RelativeLayout rlView4;

  @NonNull
  public final RelativeLayout rlView5;

  @NonNull
  public final RelativeLayout rlView6;

  @NonNull
  public final RelativeLayout rlView7;

  /**
   * view1 to view7 come from ids view_1 to view_7, but rlView1 to rlView7 come from rl_view1 to
   * rl_view7, with no underscore before the digit; ids renamed in the layout must keep these
   * spellings or bind fails.
   */
  @NonNull
  public final ShapeView view1;

  @NonNull
  public final ShapeView view2;

  @NonNull
  public final ShapeView view3;

  @NonNull
  public final ShapeView view4;

  @NonNull
  public final ShapeView view5;

  @NonNull
  public final ShapeView view6;

  @NonNull
  public final ShapeView view7;

  private ToolsActivityScreenlightBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardView, @NonNull ImageView ivBack, @NonNull ImageView ivPower,
      @NonNull RelativeLayout rlView1, @NonNull RelativeLayout rlView2,
      @NonNull RelativeLayout rlView3, @NonNull RelativeLayout rlView4,
      @NonNull RelativeLayout rlView5, @NonNull RelativeLayout rlView6,
      @NonNull RelativeLayout rlView7, @NonNull ShapeView view1, @NonNull ShapeView view2,
      @NonNull ShapeView view3, @NonNull ShapeView view4, @NonNull ShapeView view5,
      @NonNull ShapeView view6, @NonNull ShapeView view7) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivBack = ivBack;
    this.ivPower = ivPower;
    this.rlView1 = rlView1;
    this.rlView2 = rlView2;
    this.rlView3 = rlView3;
    this.rlView4 = rlView4;
    this.rlView5 = rlView5;
    this.rlView6 = rlView6;
    this.rlView7 = rlView7;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
    this.view4 = view4;
    this.view5 = view5;
    this.view6 = view6;
    this.view7 = view7;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has no container to build layout params from, so the root's
   * layout_ attributes from the XML are dropped.
   */
  @NonNull
  public static ToolsActivityScreenlightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolsActivityScreenlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be built for the root. Attaching is done by
    // hand below, so the returned root is always the inflated view, never the parent.
    View root = inflater.inflate(R.layout.tools_activity_screenlight, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolsActivityScreenlightBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the first missing view in the order
    // searched.
    int id;
    // A break leaves this labeled block, skips the return and falls through to the exception
    // below.
    missingId: {
      id = R.id.card_view;
      LinearLayout cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_power;
      ImageView ivPower = rootView.findViewById(id);
      if (ivPower == null) {
        break missingId;
      }

      id = R.id.rl_view1;
      RelativeLayout rlView1 = rootView.findViewById(id);
      if (rlView1 == null) {
        break missingId;
      }

      id = R.id.rl_view2;
      RelativeLayout rlView2 = rootView.findViewById(id);
      if (rlView2 == null) {
        break missingId;
      }

      id = R.id.rl_view3;
      RelativeLayout rlView3 = rootView.findViewById(id);
      if (rlView3 == null) {
        break missingId;
      }

      id = R.id.rl_view4;
      RelativeLayout rlView4 = rootView.findViewById(id);
      if (rlView4 == null) {
        break missingId;
      }

      id = R.id.rl_view5;
      RelativeLayout rlView5 = rootView.findViewById(id);
      if (rlView5 == null) {
        break missingId;
      }

      id = R.id.rl_view6;
      RelativeLayout rlView6 = rootView.findViewById(id);
      if (rlView6 == null) {
        break missingId;
      }

      id = R.id.rl_view7;
      RelativeLayout rlView7 = rootView.findViewById(id);
      if (rlView7 == null) {
        break missingId;
      }

      id = R.id.view_1;
      ShapeView view1 = rootView.findViewById(id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view_2;
      ShapeView view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view_3;
      ShapeView view3 = rootView.findViewById(id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view_4;
      ShapeView view4 = rootView.findViewById(id);
      if (view4 == null) {
        break missingId;
      }

      id = R.id.view_5;
      ShapeView view5 = rootView.findViewById(id);
      if (view5 == null) {
        break missingId;
      }

      id = R.id.view_6;
      ShapeView view6 = rootView.findViewById(id);
      if (view6 == null) {
        break missingId;
      }

      id = R.id.view_7;
      ShapeView view7 = rootView.findViewById(id);
      if (view7 == null) {
        break missingId;
      }

      // rootView itself must be a LinearLayout; any other root type throws ClassCastException
      // here, even after every child was found.
      return new ToolsActivityScreenlightBinding((LinearLayout) rootView, cardView, ivBack, ivPower,
          rlView1, rlView2, rlView3, rlView4, rlView5, rlView6, rlView7, view1, view2, view3, view4,
          view5, view6, view7);
    }
    // Example: with iv_power absent, card_view and iv_back are found, id stays R.id.iv_power, and
    // getResourceName gives its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
