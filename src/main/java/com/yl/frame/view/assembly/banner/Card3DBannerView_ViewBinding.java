/*
 * Binds the two child views of a Card3DBannerView by id and releases them again. The constructor
 * looks each view up in the source and writes it into the target's fields. A single unbind call
 * then clears those fields.
 */
package com.yl.frame.view.assembly.banner;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yl.frame.R;

public class Card3DBannerView_ViewBinding implements Unbinder {
  private Card3DBannerView target;

  public Card3DBannerView_ViewBinding(Card3DBannerView target) {
    // Searches the target itself, so the target must already contain the inflated children with
    // both ids.
    this(target, target);
  }

  public Card3DBannerView_ViewBinding(Card3DBannerView target, View source) {
    this.target = target;

    target.vpBanner = Utils.findRequiredViewAsType(source, R.id.vp_banner, "field 'vpBanner'", BannerViewPager.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    Card3DBannerView target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpBanner = null;
    target.rlContent = null;
  }
}
