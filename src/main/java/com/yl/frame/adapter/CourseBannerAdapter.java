/*
 * Gives a ViewPager one ImageView per page, created on demand and removed when the pager drops it.
 * The page count is the number of entries times 1000, so a pager placed near the middle can be
 * swiped a long way in either direction.
 */
package com.yl.frame.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.yl.frame.app.MyApplication;
import com.yl.frame.bean.assembly.AssemblyItemBean;
import com.yl.frame.bean.assembly.BannerAssemblyBean;

import java.util.List;

/**
 * Banner pages. The count is large so the banner can turn on without end; page i shows entry
 * i modulo the number of entries, and a tap opens that entry's route.
 */
public class CourseBannerAdapter extends PagerAdapter {
    private final List<AssemblyItemBean> list;
    private final Context context;

    public CourseBannerAdapter(BannerAssemblyBean bean, List<AssemblyItemBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // An empty or null list gives 0 pages, so instantiateItem never takes a remainder by zero.
        // With 4 entries there are 4000 pages, and page 4005 shows entry 1.
        return list == null || list.isEmpty() ? 0 : list.size() * 1000;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The ImageView itself is the key object returned by instantiateItem.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        AssemblyItemBean item = list.get(position % list.size());
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        MyApplication.setAssetImage(context, item.getImg(), imageView);
        imageView.setOnClickListener(v -> item.open(context));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
