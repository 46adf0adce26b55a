/*
 * Supplies one NoteListFragment page for each of the four fixed tab titles, passing the title to
 * newInstance. getTitle reads the same array, so each page and its title share an index.
 */
package com.dordadex.tools.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.dordadex.tools.fragment.NoteListFragment;

public class NotePagerAdapter extends FragmentStateAdapter {
    private static final String[] TAB_TITLES = {"全部", "重要", "工作", "学习"};



    public NotePagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return NoteListFragment.newInstance(TAB_TITLES[position]);
    }

    @Override
    public int getItemCount() {
        return TAB_TITLES.length;
    }

    public String getTitle(int position) {
        return TAB_TITLES[position];
    }

}
