/*
 * Builds the row views of a RecyclerView from a list of BaseAssemblyBean items, choosing the view
 * by each bean's integer type. getFillView parses the bean's JSON data into a type-specific bean.
 * It then builds either a view class from this module or an IAssemblyView loaded by class name
 * through reflection. Most types keep the built view in bean.view, so later binds reuse the same
 * instance. On reuse, reflectively loaded views are refreshed through a no-argument "setOthers"
 * call. convert empties the row container, detaches the returned view from any earlier parent and
 * adds it.
 */
package com.yl.frame.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.base.mclibrary.bean.CardAssemblyBean;
import com.base.mclibrary.utils.function.JsonPraise;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yl.frame.R;
import com.yl.frame.bean.assembly.AdAssemblyBean;
import com.yl.frame.bean.assembly.BannerAssemblyBean;
import com.yl.frame.bean.assembly.HxListAssemblyBean;
import com.yl.frame.bean.assembly.ImageAssemblyBean;
import com.yl.frame.bean.assembly.LineAssemblyBean;
import com.yl.frame.bean.assembly.MovieAssemblyBean;
import com.yl.frame.bean.assembly.NormalListAssemblyBean;
import com.yl.frame.bean.assembly.SpaceAssemblyBean;
import com.yl.frame.bean.assembly.TextAssemblyBean;
import com.yl.frame.bean.assembly.YXListAssemblyBean;
import com.yl.frame.view.assembly.AdView;
import com.yl.frame.view.assembly.BannerView;
import com.yl.frame.view.assembly.CustomizeImageView;
import com.yl.frame.view.assembly.HXListView;
import com.yl.frame.view.assembly.MovieView;
import com.yl.frame.view.assembly.NormalListView1;
import com.yl.frame.view.assembly.SpaceView;
import com.yl.frame.view.assembly.SplitLineView;
import com.yl.frame.view.assembly.TextViewLinkView;
import com.yl.frame.view.assembly.YXListView;
import com.yl.vlibrary.ad.bean.BaseAssemblyBean;
import com.yl.vlibrary.ad.bean.moduleassembly.BooShelfAssemblyBean;
import com.yl.vlibrary.ad.bean.moduleassembly.CustomBookShelfAssemblyBean;
import com.yl.vlibrary.app.IAssemblyView;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Each row inflates recy_template, whose LinearLayout ll_view holds exactly one component view at
 * a time.
 */
public class TemplateAdapter extends BaseQuickAdapter<BaseAssemblyBean, BaseViewHolder> {
    /**
     * Random tag given to every AdView this adapter creates; being random, two adapters can share
     * a tag.
     */
    private String adapterTag;
    /**
     * Read only when a banner view is first built, so later changes do not reach a cached banner.
     */
    private String channelColor;
    private Map<String, String> params;

    public TemplateAdapter(List<BaseAssemblyBean> data) {
        super(R.layout.recy_template, data);
        // nextInt(1000) yields 0 to 999, so the tag is a string such as "427".
        adapterTag = new Random().nextInt(1000) + "";
    }

    /**
     * Has effect only on banners not yet built, because case 1 keeps the first BannerView in
     * bean.view.
     */
    public void setChannelColor(String color) {
        channelColor = color;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseAssemblyBean item) {
        LinearLayout llParent = helper.getView(R.id.ll_view);
        // Rows are recycled, so the view from the previous item must be removed before the new one
        // is added.
        llParent.removeAllViews();
        // The adapter position is used only by an AdView, and only when it is first created, so a
        // cached AdView keeps its original position.
        View fillbView = getFillView(item,helper.getAdapterPosition());
        // A cached view may still sit in the ll_view of another row; Android refuses to add a view
        // that already has a parent, so it is detached first.
        if(fillbView!=null && fillbView.getParent()!=null){
            ((LinearLayout)fillbView.getParent()).removeView(fillbView);
        }
        // Null comes back for an unlisted type or when a reflectively loaded view could not be
        // created; the row then stays empty.
        if(fillbView!=null){
            llParent.addView(fillbView);
        }
    }

    /**
     * Returns the view for the bean's type, or null for any type without a case; cached cases
     * parse the JSON and build the view only while bean.view is null.
     */
    private View getFillView(BaseAssemblyBean bean,int position) {
        int type = bean.getType();
        switch (type) {
            case 1://轮播图
                if(bean.view==null){
                    BannerAssemblyBean bannerBean = JSON.parseObject(bean.getData(), BannerAssemblyBean.class);
                    bean.view = new BannerView(mContext,channelColor,bannerBean);
                }
                return (View) bean.view;
            case 2://通用列表样式
                if(bean.view==null) {
                    NormalListAssemblyBean normalListAssemblyBean = JSON.parseObject(bean.getData(), NormalListAssemblyBean.class);
                    bean.view = new NormalListView1(mContext, normalListAssemblyBean);
                }
                return (View) bean.view;
            case 3://图片样式
                // Types 3, 5, 6 and 7 are not cached: every bind parses the JSON again and creates
                // a new view.
                ImageAssemblyBean imageAssemblyBean = JSON.parseObject(bean.getData(), ImageAssemblyBean.class);
                return new CustomizeImageView(mContext, imageAssemblyBean);
            case 5://文本样式
                TextAssemblyBean textAssemblyBean = JSON.parseObject(bean.getData(), TextAssemblyBean.class);
                return new TextViewLinkView(mContext, textAssemblyBean);
            case 6://空白
                SpaceAssemblyBean spaceAssemblyBean = JSON.parseObject(bean.getData(), SpaceAssemblyBean.class);
                return new SpaceView(mContext, spaceAssemblyBean);
            case 7://线条
                LineAssemblyBean lineAssemblyBean = JSON.parseObject(bean.getData(), LineAssemblyBean.class);
                return new SplitLineView(mContext, lineAssemblyBean);
            case 14://广告组件
                if(bean.view==null){
                    // Ad data is parsed with JsonPraise rather than fastjson, and the bean's dark
                    // flag is passed on to the view.
                    AdAssemblyBean adAssemblyBean = (AdAssemblyBean) JsonPraise.jsonToObj(bean.getData(), AdAssemblyBean.class);
                    bean.view = new AdView(mContext,adapterTag,position,adAssemblyBean,bean.getIsDark());
                }
                AdView adView = ((AdView) bean.view);
                // resumeAd runs on every bind, including the first one right after creation.
                adView.resumeAd();
                return adView;
            case 15://自定义 - 书架组件
                if(bean.view==null) {
                    CustomBookShelfAssemblyBean assemblyBean = (CustomBookShelfAssemblyBean) JsonPraise.jsonToObj(bean.getData(), CustomBookShelfAssemblyBean.class);
                    // If the class cannot be loaded or instantiated, bean.view stays null, null is
                    // returned, and the next bind parses and tries again.
                    IAssemblyView assemblyView = getCustomAssemblyView("com.ralrelix.book.view.BookAssemblyView");
                    if(assemblyView!=null) {
                        bean.view = assemblyView.getView(mContext, bean.getType(), assemblyBean);
                    }
                }else{
                    // A reused view is refreshed by reflection; if it declares no setOthers, the
                    // exception is printed and the view is still returned.
                    callNoParamsMethod(bean.view,"setOthers");
                }
                return (View)bean.view;
            case 16://图片视频类型的列表
                if(bean.view==null) {
                    MovieAssemblyBean movieAssemblyBean = (MovieAssemblyBean) JsonPraise.jsonToObj(bean.getData(), MovieAssemblyBean.class);
                    bean.view = new MovieView(mContext, movieAssemblyBean);
                }
                return (View)bean.view;
            case 17://播放器组件
                if(bean.view==null) {
                    BooShelfAssemblyBean assemblyBean = (BooShelfAssemblyBean) JsonPraise.jsonToObj(bean.getData(), BooShelfAssemblyBean.class);
                    IAssemblyView assemblyView = getCustomAssemblyView("com.ralrelix.player.view.VideoAssemblyView");
                    if(assemblyView!=null) {
                        bean.view = assemblyView.getView(mContext, bean.getType(), assemblyBean);
                    }
                }else{
                    callNoParamsMethod(bean.view,"setOthers");
                }
                return (View)bean.view;
            case 18:
                if(bean.view==null) {
                    HxListAssemblyBean hxListAssemblyBean = JSON.parseObject(bean.getData(), HxListAssemblyBean.class);
                    bean.view = new HXListView(mContext, hxListAssemblyBean);
                }
                return (View)bean.view;
            case 200:
                if(bean.view==null) {
                    YXListAssemblyBean yxListAssemblyBean = JSON.parseObject(bean.getData(), YXListAssemblyBean.class);
                    bean.view = new YXListView(mContext, yxListAssemblyBean);
                }
                return (View)bean.view;
            case 400:
                if(bean.view==null){
                    // Uses the same class as type 116 but parses the data as a CardAssemblyBean
                    // instead of a BooShelfAssemblyBean.
                    CardAssemblyBean bookAssemblyBean = (CardAssemblyBean) JsonPraise.jsonToObj(bean.getData(), CardAssemblyBean.class);
                    IAssemblyView assemblyView = getCustomAssemblyView("com.dordadex.api.view.APIAssemblyView");
                    if(assemblyView!=null){
                        bean.view = assemblyView.getView(mContext, bean.getType(), bookAssemblyBean);
                    }
                }else{
                    callNoParamsMethod(bean.view,"setOthers");
                }
                return (View)bean.view;
            case 117://记账本
            case 118:
            case 119:
                // Types 117, 118 and 119 share one view class; the bean's own type is passed to
                // getView so the view can tell them apart.
                if(bean.view==null) {
                    CardAssemblyBean assemblyBean = (CardAssemblyBean) JsonPraise.jsonToObj(bean.getData(), CardAssemblyBean.class);
                    IAssemblyView assemblyView = getCustomAssemblyView("com.jizhang.jzds.view.ShouzhangAssemblyView");
                    if(assemblyView!=null) {
                        bean.view = assemblyView.getView(mContext, bean.getType(), assemblyBean);
                    }
                }else{
                    callNoParamsMethod(bean.view,"setOthers");
                }
                return (View)bean.view;
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
            case 111:
            case 112:
            case 113:
                if(bean.view==null){
                    BooShelfAssemblyBean assemblyBean = (BooShelfAssemblyBean) JsonPraise.jsonToObj(bean.getData(), BooShelfAssemblyBean.class);
                    IAssemblyView assemblyView = null;
                    // Several types map to the same class: 101, 106 and 108 share one class, and
                    // 105, 111 and 112 share another.
                    switch (type){
                        case 101:
                            assemblyView = getCustomAssemblyView("com.mj.videoclip.view.VideoAssemblyView");
                            break;
                        case 102:
                        case 103:
                            assemblyView = getCustomAssemblyView("com.yl.videocut.view.CutLibsAssemblyView");
                            break;
                        case 104://遥控
                            assemblyView = getCustomAssemblyView("com.yl.remotebase.view.RemoteDevicesAssemblyView");
                            break;
                        case 105://dlna视频
                            assemblyView = getCustomAssemblyView("com.yl.appdlna.view.DlnaVideoAssemblyView");
                            break;
                        case 106:
                        case 108:
                            assemblyView = getCustomAssemblyView("com.mj.videoclip.view.VideoAssemblyView");
                            break;
                        case 107://扫描文件
                            assemblyView = getCustomAssemblyView("com.yl.camscanner.view.ScannerFileAssemblyView");
                            break;
                        case 111:
                            assemblyView = getCustomAssemblyView("com.yl.appdlna.view.DlnaVideoAssemblyView");
                            break;
                        case 112://视频
                            assemblyView = getCustomAssemblyView("com.yl.appdlna.view.DlnaVideoAssemblyView");
                            break;
                        case 113://word doc docx
                            assemblyView = getCustomAssemblyView("com.dordadex.word.view.AssemblyView");
                            break;
                    }
                    if(assemblyView!=null){
                        bean.view = assemblyView.getView(mContext, bean.getType(), assemblyBean);
                    }
                }else{
                    callNoParamsMethod(bean.view,"setOthers");
                }
                return (View)bean.view;
            case 109://文件管理
            case 114:
            case 115:
            case 116://api
                // Unlike the other reflectively loaded types, these four are returned unchanged on
                // reuse, with no setOthers call.
                if(bean.view==null){
                    BooShelfAssemblyBean assemblyBean = (BooShelfAssemblyBean) JsonPraise.jsonToObj(bean.getData(), BooShelfAssemblyBean.class);
                    IAssemblyView assemblyView;
                    if(type==116){
                        assemblyView = getCustomAssemblyView("com.dordadex.api.view.APIAssemblyView");
                    }else{
                        assemblyView = getCustomAssemblyView("com.yl.filemanager.view.FmAssemblyView");
                    }
                    if(assemblyView!=null){
                        bean.view = assemblyView.getView(mContext, bean.getType(), assemblyBean);
                    }
                }
                return (View)bean.view;
            case 110://相机/设备
                // Any exception from parsing, building or casting is printed, and control then
                // falls into the case 120 block below. That block still sees type 110, so no
                // remark is set; it builds the music view when bean.view is null, otherwise calls
                // setOthers on it.
                try {
                    if(bean.view==null){
                        BooShelfAssemblyBean assemblyBean = (BooShelfAssemblyBean) JsonPraise.jsonToObj(bean.getData(), BooShelfAssemblyBean.class);
                        IAssemblyView assemblyView = getCustomAssemblyView("com.yl.appdlna.view.DeviceAssemblyView");
                        if(assemblyView!=null){
                            bean.view = assemblyView.getView(mContext, bean.getType(), assemblyBean);
                        }
                    }
                    return (View)bean.view;
                }catch (Exception e){
                    e.printStackTrace();
                }
                // on failure continue with the music assembly view below
            case 120:
            case 121:
            case 122:
                if(bean.view==null){
                    BooShelfAssemblyBean assemblyBean = (BooShelfAssemblyBean) JsonPraise.jsonToObj(bean.getData(), BooShelfAssemblyBean.class);
                    // For type 121 the remark becomes "true" or "false", telling whether the list
                    // holds any type 120 item; for example, a list holding both 120 and 121 gives
                    // "true".
                    if(type==121){
                        assemblyBean.setRemark(""+hasType(120));
                    }
                    IAssemblyView assemblyView = getCustomAssemblyView("com.yl.musica.customview.CustomAssemblyView");
                    if(assemblyView!=null){
                        bean.view = assemblyView.getView(mContext, bean.getType(), assemblyBean);
                    }
                }else{
                    callNoParamsMethod(bean.view,"setOthers");
                }
                return (View)bean.view;
        }
        return null;
    }

    /**
     * Linear scan over the adapter's current data; returns false when the list is null or empty.
     */
    private boolean hasType(int type) {
        if (mData != null && mData.size() > 0) {
            for(int index=0; index<mData.size(); index++){
                if(mData.get(index).getType() == type){
                    return true;
                }
            }
        }
        return false;
    }

    private void callNoParamsMethod(Object target, String methodName){
        try{
            // getDeclaredMethod finds only methods declared by the target's own class, not
            // inherited ones. A non-public method would fail to invoke because accessibility is
            // not changed.
            Method setBookInfoStateMethod = target.getClass().getDeclaredMethod(methodName);
            setBookInfoStateMethod.invoke(target);
        }catch (Exception e){
            // All reflection failures are printed and swallowed, so the caller goes on with the
            // view unchanged.
            e.printStackTrace();
        }
    }

    private IAssemblyView getCustomAssemblyView(String className) {
        try {
            // Each call loads the class and creates a new instance; callers invoke this only while
            // bean.view is null.
            Class<?> bookAssemblyClass = Class.forName(className);
            if (bookAssemblyClass == null)
                return null;
            // newInstance needs an accessible no-argument constructor; otherwise the exception is
            // caught and null is returned.
            Object bookAssemblyView = bookAssemblyClass.newInstance();
            // A loaded object that does not implement IAssemblyView is dropped, and null is
            // returned.
            if (bookAssemblyView instanceof IAssemblyView) {
                return (IAssemblyView) bookAssemblyView;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
