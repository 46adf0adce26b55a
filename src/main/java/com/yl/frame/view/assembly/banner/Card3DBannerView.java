/*
 * Card-style banner carousel. The constructor inflates the layout, sizes and insets the ViewPager,
 * sets paging and transition options, and schedules the adapter to be attached 200 ms later. Once
 * the adapter exists and the bean enables auto play, a self-reposting runnable on mHandler
 * advances one page every rollTime seconds. Attaching to a window restarts that loop and detaching
 * stops it. Each post is preceded by removeCallbacks, so only one loop is queued at a time.
 */
package com.yl.frame.view.assembly.banner;

import android.content.Context;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.base.mclibrary.utils.currency.ScreenUtils;
import com.base.mclibrary.utils.currency.Utils;
import com.yl.frame.R;
import com.yl.frame.adapter.CourseBannerAdapter;
import com.yl.frame.bean.assembly.BannerAssemblyBean;
import com.yl.frame.utils.AlphaAndScalePageTransformer;
import com.yl.frame.utils.FixedSpeedScroller;

import java.lang.reflect.Field;

public class Card3DBannerView extends FrameLayout {
        /**
         * Owns every auto-scroll post; removals must go through this same handler to cancel them.
         */
        private Handler mHandler = new Handler();
        private Context mContext;

        @BindView(R.id.vp_banner)
        BannerViewPager vpBanner;
        @BindView(R.id.rl_content)
        RelativeLayout rlContent;

        public Card3DBannerView(Context context, String channelColor, BannerAssemblyBean bannerAssemblyBean) {
            super(context);
            mContext=context;

            this.channelColor=channelColor;
            this.bannerAssemblyBean=bannerAssemblyBean;
            inflate(context, R.layout.layout_banner_card_3d,this);
            ButterKnife.bind(this);

            /************  初始化view  ***********/
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vpBanner.getLayoutParams();
            layoutParams.height = ScreenUtils.getPxWithPcScale(context,bannerAssemblyBean.getImgHeight());
            // Each side margin is screen width × 85/375, halved; e.g. 1080 px gives 1080×85/375 =
            // 244 by integer division, then 122 px per side, leaving neighbouring cards partly
            // visible.
            layoutParams.leftMargin = ScreenUtils.getScreenWidth(context)*85/375/2;
            layoutParams.rightMargin = ScreenUtils.getScreenWidth(context)*85/375/2;
            vpBanner.setLayoutParams(layoutParams);

            setListener();
            setOthers();
        }

        private void setOthers()
        {
            solveBanner();
        }

        private void setListener()
        {
            // Keeps two pages built on each side so the narrowed pager can show its neighbours;
            // passing true to setPageTransformer reverses the drawing order of pages.
            vpBanner.setOffscreenPageLimit(2);
            vpBanner.setPageMargin(Utils.dp2Px(getContext(),10));
            vpBanner.setPageTransformer(true, new AlphaAndScalePageTransformer());
            setScroll();
        }


        // Replaces the pager's scroller so page changes animate over a fixed duration
        private void setScroll()
        {
            try {
                Field mField=Class.forName("androidx.viewpager.widget.ViewPager").getDeclaredField("mScroller");
                FixedSpeedScroller scroller=new FixedSpeedScroller(mContext, new LinearOutSlowInInterpolator());
                // Every page change animates over 800 ms, whether swiped or triggered by the
                // auto-scroll runnable.
                scroller.setmDuration(800);
                mField.setAccessible(true);
                mField.set(vpBanner,scroller);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void solveBanner()
        {
            // The adapter is created in a task posted 200 ms after construction, so
            // courseBannerAdapter stays null until then, which onAttachedToWindow checks for.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    courseBannerAdapter = new CourseBannerAdapter(bannerAssemblyBean,bannerAssemblyBean.getList(),mContext);
                    vpBanner.setAdapter(courseBannerAdapter);
                    // Starts at list size × 100, e.g. 5 items start at 500, an index that is a
                    // multiple of the list size and far from 0 in both directions.
                    vpBanner.setCurrentItem(bannerAssemblyBean.getList().size() * 100);
                    mHandler.removeCallbacks(runnableForViewPager);

                    if (bannerAssemblyBean.getIsAuto() == 1) {
                        // rollTime is in seconds and is converted to milliseconds, e.g. 3 gives a
                        // 3000 ms delay.
                        mHandler.postDelayed(runnableForViewPager, bannerAssemblyBean.getRollTime() * 1000);
                    }
                }
            },200);
        }


        Runnable runnableForViewPager = new Runnable() {

            @Override
            public void run() {
                try {
                    if (bannerAssemblyBean.getIsAuto() == 1) {
                        // Re-posts itself before advancing, so the loop keeps going even if
                        // setCurrentItem throws and the exception is caught below.
                        mHandler.postDelayed(this, bannerAssemblyBean.getRollTime() * 1000);
                        // Moves to the next index with smooth scrolling; the index only grows,
                        // starting from the large value set in solveBanner.
                        vpBanner.setCurrentItem(vpBanner.getCurrentItem() + 1, true);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };



        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // Drops any queued advance before posting, so attaching repeatedly never runs two
            // loops; nothing is posted before the delayed adapter setup has run.
            mHandler.removeCallbacks(runnableForViewPager);
            if (courseBannerAdapter != null && bannerAssemblyBean.getIsAuto() == 1) {
                mHandler.postDelayed(runnableForViewPager, bannerAssemblyBean.getRollTime() * 1000);
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            // Stops the loop while the view is off screen, so the runnable no longer fires.
            mHandler.removeCallbacks(runnableForViewPager);
            super.onDetachedFromWindow();
        }

        /**
         * Set only inside the delayed task in solveBanner; null until that task runs.
         */
        CourseBannerAdapter courseBannerAdapter;
        BannerAssemblyBean bannerAssemblyBean;
        String channelColor;
    }
