/*
 * Shows one stored page layout, chosen by the position argument, either as a TemplateView or as a
 * child fragment picked by class name. It can also show a full-screen ad each time the fragment
 * resumes. initData reads the position, and the first onResume parses the JSON saved under
 * "template" plus that position into data. Later resumes only refresh the TemplateView. Results
 * from onActivityResult are passed on to the child fragment and, by reflection, to two known view
 * classes inside the template list.
 */
package com.yl.frame.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.base.mclibrary.utils.currency.SPUtils;
import com.base.mclibrary.utils.function.JsonPraise;
import com.yl.frame.R;
import com.yl.frame.app.BaseFragment;
import com.yl.frame.app.Constant;
import com.yl.frame.view.TemplateView;
import com.yl.vlibrary.ad.Ad_Screen_Utils;
import com.yl.vlibrary.ad.bean.BaseAssemblyBean;
import com.yl.vlibrary.ad.bean.TvTemplate;
import com.yl.vlibrary.ad.inter.UserInfo;
import com.yl.vlibrary.app.LApp;

public class Fragment_Home extends BaseFragment {
    /**
     * Parsed page description. It stays null when no JSON is stored, which turns off refresh, the
     * ad and result forwarding.
     */
    TvTemplate data;
    int position;
    @BindView(R.id.tv_template)
    TemplateView tvTemplate;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    Fragment fragmentContent = null;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_video_home;
    }

    @Override
    public void initData(Bundle bundle) {
        // Bundle.getInt returns 0 when the key is absent, so a missing argument loads the page
        // stored for position 0.
        position = getArguments().getInt("position");
    }

    /**
     * Set on the first resume so loadData runs only once per fragment instance; if that load finds
     * nothing, later resumes do not retry it.
     */
    private boolean isInit = false;

    @Override
    public void onResume() {
        super.onResume();
        if (!isInit) {
            initFirst();
        } else {
            // Type 999 pages are a child fragment, so only the template view has data to refresh.
            if (data != null && data.getType() != 999) {
                tvTemplate.refreshData();
            }
        }
        // A value of 1 requests the full-screen ad; it is checked after the load so that the first
        // resume can show it too.
        if (data != null&&data.getFulladStatus()==1) {
            new Ad_Screen_Utils(getActivity(), true, new Ad_Screen_Utils.CQP() {
                @Override
                public void success(boolean b) {
                    if (b) {
                        // For the two app ids listed, event 25 is recorded when the ad call
                        // reports success and event 26 otherwise.
                        if (LApp.getInstance().getAppid().equals("a619c3a0dec") || LApp.getInstance().getAppid().equals("323050be6ea")) {
                            new UserInfo().recordData(getActivity(),25);
                        }
                        // Only the in-memory object changes, so the ad stops for this instance
                        // while the stored JSON still holds 1 and a new instance shows it again.
                        data.setFulladStatus(0);
                    }else{
                        if (LApp.getInstance().getAppid().equals("a619c3a0dec") || LApp.getInstance().getAppid().equals("323050be6ea")) {
                            new UserInfo().recordData(getActivity(),26);
                        }
                    }
                }
            });
        }
    }

    private void initFirst() {
        isInit = true;
        if (data == null) {
            loadData();
        } else {
            if (data.getType() != 999) {
                tvTemplate.refreshData();
            }
        }
    }


    private void loadData() {
        // For position 2 the key is "template2"; an empty or missing value leaves data null and
        // the screen unfilled.
        String json = SPUtils.getString(getActivity(), "template" + position, "");
        if (!TextUtils.isEmpty(json)) {
            data = JsonPraise.parseJSON(json, TvTemplate.class);
        }
        if (data != null) {
            if (data.getType() == 999) {
                flContainer.setVisibility(View.VISIBLE);
                tvTemplate.setVisibility(View.GONE);
                try {
                    // Constant.getFragment maps the data string to a class name. A missing class,
                    // a non-Fragment class or one without a public no-argument constructor throws;
                    // the exception is only printed and the container stays empty.
                    Class<?> contentClass = Class.forName(Constant.getFragment(data.getData()));
                    // The data string is also the fragment tag, so a child fragment the manager
                    // has already restored is reused instead of being added twice.
                    fragmentContent = getChildFragmentManager().findFragmentByTag(data.getData());
                    if (contentClass != null && fragmentContent == null) {
                        fragmentContent = (Fragment) contentClass.newInstance();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isNativeChannel", true);
                        fragmentContent.setArguments(bundle);
                        // commitAllowingStateLoss lets the add go through even after the
                        // fragment's state has been saved.
                        getChildFragmentManager().beginTransaction().add(R.id.fl_container, fragmentContent, data.getData()).commitAllowingStateLoss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                flContainer.setVisibility(View.GONE);
                tvTemplate.setVisibility(View.VISIBLE);
                // The freeze count, dark flag and background colour are applied before setNewData
                // hands over the list.
                tvTemplate.setFreezeNum(data.getFreezeNum());
                tvTemplate.setIsDark(data.getIsDark());
                tvTemplate.setBackgroundColor(data.getBackgroundColor());
                tvTemplate.setNewData(data.getList());
            }

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Child fragments in this fragment's child manager get their results passed on from here
        // explicitly.
        if(fragmentContent!=null){
            fragmentContent.onActivityResult(requestCode,resultCode,data);
        }
        customViewResult(requestCode,resultCode,data);
    }

    private void customViewResult(int requestCode, int resultCode, Intent data) {
        try {
            if (this.data != null && this.data.getType() != 999) {
                // Each entry's view is matched by its exact class name, so subclasses are skipped.
                // getDeclaredMethod finds only an onActivityResult declared in that exact class,
                // not an inherited one.
                for (BaseAssemblyBean a : this.data.getList()) {
                    if (a.view != null) {
                        if (a.view.getClass().getName().equals("com.ralrelix.book.view.BookShelfView")) {//本地电子书
                            a.view.getClass()
                                    .getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class)
                                    .invoke(a.view,requestCode,resultCode,data);
                        }else if(a.view.getClass().getName().equals("com.mj.videoclip.view.VideoAssemblyView")){//视频剪辑
                            a.view.getClass()
                                    .getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class)
                                    .invoke(a.view,requestCode,resultCode,data);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // A reflection failure is only printed, and the entries after it are skipped.
            ex.printStackTrace();
        }
    }
}
