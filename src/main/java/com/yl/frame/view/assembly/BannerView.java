package com.yl.frame.view.assembly;

import android.content.Context;

import com.yl.frame.bean.assembly.BannerAssemblyBean;
import com.yl.frame.view.assembly.banner.Card3DBannerView;

/**
 * The banner component: the card banner under the name the template adapter uses.
 */
public class BannerView extends Card3DBannerView {
    public BannerView(Context context, String channelColor, BannerAssemblyBean bannerAssemblyBean) {
        super(context, channelColor, bannerAssemblyBean);
    }
}
