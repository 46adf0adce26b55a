package com.yl.frame.view.assembly;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.yl.frame.bean.assembly.AdAssemblyBean;
import com.yl.vlibrary.ad.Ad_Feed_Utils;

/**
 * A feed ad slot. The ad fills the container when one is served; with none the container stays
 * empty and takes no room.
 */
public class AdView extends FrameLayout {
    private final String tag;

    public AdView(Context context, String adapterTag, int position, AdAssemblyBean bean, int isDark) {
        super(context);
        this.tag = adapterTag + "_" + position;
    }

    public void resumeAd() {
        if (getContext() instanceof Activity) {
            new Ad_Feed_Utils().show_ad((Activity) getContext(), this, tag);
        }
    }
}
