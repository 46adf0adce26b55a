/*
 * Shows a three-page guide in a ConvenientBanner. Page-indicator dots are centred horizontally,
 * and the pages do not loop, so swiping ends on the last page. Each page is built by a
 * BannerGuideAdapter holder from a BannerBean that carries only an id.
 */
package com.ralrelix.book.activity;

import com.base.mclibrary.utils.function.StatusbarUtil;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.ralrelix.book.R;
import com.ralrelix.book.adapter.BannerGuideAdapter;
import com.ralrelix.book.appbase.BaseActivity;
import com.ralrelix.book.bean.BannerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */

public class GuideActivity extends BaseActivity {
    ConvenientBanner banner;

    private List<BannerBean> bannerList;


    @Override
    public void initView() {
        StatusbarUtil.setBgTransparent(this);
        setContentView(R.layout.txt_activity_guide);

        banner = findView(R.id.banner);

    }

    @Override
    public void setListener() {
        // The first drawable marks unselected pages and the second marks the current page.
        banner.setPageIndicator(new int[]{R.drawable.dot_unselect1, R.drawable.dot_select2});

        banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        banner.setCanLoop(false);
    }

    @Override
    public void setOthers() {
        // The list size fixes the page count at three. The beans differ only by their ids, 0, 1
        // and 2.
        List<BannerBean> list = new ArrayList<>();
        BannerBean bean1 = new BannerBean();
        bean1.setId(0);
        BannerBean bean2 = new BannerBean();
        bean2.setId(1);
        BannerBean bean3 = new BannerBean();
        bean3.setId(2);
        list.add(bean1);
        list.add(bean2);
        list.add(bean3);

        // The creator returns a new BannerGuideAdapter on each call.
        banner.setPages(new CBViewHolderCreator<BannerGuideAdapter>() {

            @Override
            public BannerGuideAdapter createHolder() {
                return new BannerGuideAdapter();
            }
        }, list);
    }
}
