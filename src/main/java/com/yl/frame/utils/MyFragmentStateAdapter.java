/*
 * Adapts a supplied list of fragments to a ViewPager2. It returns the instance at each position
 * and uses the list size as the page count.
 */
package com.yl.frame.utils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.yl.frame.app.BaseFragment;

import java.util.List;

/**
 * Pages of the main screen's ViewPager2, one fragment per tab.
 */
public class MyFragmentStateAdapter extends FragmentStateAdapter {
    private final List<BaseFragment> fragments;

    public MyFragmentStateAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, List<BaseFragment> fragments) {
        super(fragmentManager, lifecycle);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance instead of building a new one, so the same fragment object
        // comes back whenever this position is requested.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero pages, so createFragment is never asked for a position in that
        // case.
        return fragments == null ? 0 : fragments.size();
    }
}
