/*
 * Shows saved notes split across four tabbed pages of a ViewPager2, with the tabs labelled from a
 * fixed title array and a feed ad shown on the screen. Whenever the selected page changes or the
 * screen resumes, the fragment for the current page is looked up and asked to reload its data, so
 * changes made elsewhere show up on return. A full-screen ad is also initialised, and the feed
 * ad's tag is cancelled on destroy.
 */
package com.dordadex.tools.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayoutMediator;
import com.dordadex.tools.R;
import com.dordadex.tools.adapter.NotePagerAdapter;
import com.dordadex.tools.base.BaseActivity;
import com.dordadex.tools.databinding.ToolsActivityNoteHistoryBinding;
import com.dordadex.tools.fragment.NoteListFragment;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.ad.Ad_Screen_Utils;
import com.yl.vlibrary.utils.ThemeUtils;

public class NoteHistoryActivity extends BaseActivity<ToolsActivityNoteHistoryBinding> {

    private NotePagerAdapter pagerAdapter;
    /**
     * Tab labels by page position. The adapter must not report more than four pages, because the
     * mediator indexes this array directly with the position.
     */
    private String[] tabTitles = {"全部", "重要", "工作", "学习"};

    @Override
    protected ToolsActivityNoteHistoryBinding getViewBinding() {
        return ToolsActivityNoteHistoryBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        // 设置Adapter
        pagerAdapter = new NotePagerAdapter(this);
        binding.viewPager.setAdapter(pagerAdapter);
        // 关联TabLayout和ViewPager2
        new TabLayoutMediator(binding.tabLayout, binding.viewPager,
                (tab, position) -> tab.setText(tabTitles[position])).attach();
        // 默认选中"全部"
        binding.viewPager.setCurrentItem(0);
        // Reloads the newly selected page on every swipe or tab tap, not only when the screen
        // resumes.
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                refreshCurrentFragment();
            }
        });
    }

    @Override
    public void setListener() {
        binding.llTitle.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshCurrentFragment();
    }

    // 刷新当前Fragment
    private void refreshCurrentFragment() {
        // Fragments are found by the tag "f" plus the current page index. If no fragment is
        // attached under that tag yet, or it is not a NoteListFragment, the call does nothing.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + binding.viewPager.getCurrentItem());
        if (fragment instanceof NoteListFragment) {
            ((NoteListFragment) fragment).refreshData();
        }
    }

    @Override
    public void setOthers() {
        binding.llTitle.tvTitle.setText("我的笔记");
        ThemeUtils.RenderIcon(binding.llTitle.ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));
        new Ad_Feed_Utils().show_ad(this, binding.mFeedContainer, this.getClass().getName());
        Ad_Screen_Utils ad_screen_utils = new Ad_Screen_Utils();
        ad_screen_utils.init(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same class-name tag that was passed to show_ad in setOthers, so the
        // cancellation matches that feed ad.
        Ad_Feed_Utils.cancelTag(this.getClass().getName());
    }
}
