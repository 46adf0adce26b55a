/*
 * Shows a grid of movie items configured by a MovieAssemblyBean. The constructor first builds the
 * RecyclerView, its adapter, padding, spacing and click handling, and then requests the list from
 * the server. The adapter starts empty and is filled only when the response carries code 0. The
 * bean's column count drives both the grid span and the spacing math, and the spacing reads the
 * adapter's current data size on each layout. Tapping an item opens WebActivity with a detail URL
 * built from that item's id.
 */
package com.yl.frame.view.assembly;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.mclibrary.activity.WebActivity;
import com.base.mclibrary.bean.MovieBean;
import com.base.mclibrary.port.InternetCallBack;
import com.base.mclibrary.utils.currency.ScreenUtils;
import com.base.mclibrary.utils.currency.Utils;
import com.base.mclibrary.utils.function.JsonPraise;
import com.base.mclibrary.utils.okHttp.InternetInterface;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.yl.frame.R;
import com.yl.frame.adapter.MovieOneAdapter;
import com.yl.frame.bean.BaseModel;
import com.yl.frame.bean.assembly.MovieAssemblyBean;
import com.yl.vlibrary.app.LApp;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.app.UrlCenter;

import java.util.Collections;

import okhttp3.FormBody;

public class MovieView extends FrameLayout {
    /**
     * Shared by the spacing decoration, the click listener and the network callback, which all
     * read or fill it.
     */
    MovieOneAdapter movieOneAdapter;
    private Context mContext;

    public MovieView(Context context, MovieAssemblyBean bean) {
        super(context);
        mContext = context;
        this.bean = bean;
        // initView must run before getData, because the request callback writes into
        // movieOneAdapter, which initView creates.
        initView();
        getData();
    }

    private MovieAssemblyBean bean;
    private RecyclerView movie1;

    private void initView() {
        inflate(mContext, R.layout.layout_movie_view, this);
        movie1 = findViewById(R.id.recy_data);

        // The adapter starts with no data; rows arrive later through setNewData in the request
        // callback.
        movieOneAdapter = new MovieOneAdapter(null, bean.getColumnNum(), bean.getBackground(), bean.getFontColor());
        movie1.setLayoutManager(new GridLayoutManager(mContext, bean.getColumnNum()));

        movie1.setAdapter(movieOneAdapter);

        setPadding(ScreenUtils.getPxWithPcScale(getContext(), bean.getPaddingLeft()),
                ScreenUtils.getPxWithPcScale(getContext(), bean.getPaddingTop()),
                ScreenUtils.getPxWithPcScale(getContext(), bean.getPaddingRight()),
                ScreenUtils.getPxWithPcScale(getContext(), bean.getPaddingBottom()));


        movie1.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, int position, @NonNull RecyclerView parent) {
                super.getItemOffsets(outRect, position, parent);
                // Column index within the row; e.g. with 3 columns, position 4 is column 1, so it
                // gets 5 dp on both sides, while columns 0 and 2 get no gap on their outer edge.
                int i = position % bean.getColumnNum();
                if (i != 0) {
                    outRect.left = Utils.dp2Px(mContext, 5);
                } else {
                    outRect.left = 0;
                }
                if (i != bean.getColumnNum() - 1) {
                    outRect.right = Utils.dp2Px(mContext, 5);

                } else {
                    outRect.right = 0;
                }

                // The first row (positions 0 to columnNum-1) has no top gap, so the grid sits
                // flush with the padding.
                if (position / bean.getColumnNum() == 0) {
                    outRect.top = 0;
                } else {
                    outRect.top = Utils.dp2Px(mContext, 5);
                }
                // Compares this item's row with the last item's row; e.g. 3 columns and 7 items
                // puts index 6 in row 2, so only that row has no bottom gap. With an empty list
                // (-1)/3 is 0 in Java, which also matches row 0.
                if ((position / bean.getColumnNum()) == ((movieOneAdapter.getData().size() - 1) / bean.getColumnNum())) {
                    outRect.bottom = 0;
                } else {
                    outRect.bottom = Utils.dp2Px(mContext, 5);
                }

            }
        });
        movieOneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "详情");
                // The detail URL is videoDetailsUrl with the tapped item's id appended.
                intent.putExtra("url", UrlCenter.videoDetailsUrl + ((MovieBean) movieOneAdapter.getItem(position)).id);
                mContext.startActivity(intent);
            }
        });

    }

    private void getData() {
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("type", bean.getTag());
        formBodyBuilder.add("mainType", bean.getType() + "");
        formBodyBuilder.add("pageSize", bean.getCount() + "");
        formBodyBuilder.add("appid", LConstant.APPID);

        // The context is cast to Activity, so the view must be created with an Activity context or
        // this throws ClassCastException.
        InternetInterface.request((Activity) mContext, UrlCenter.videoUrl, formBodyBuilder, 1, new InternetCallBack() {
            @Override
            public void onGetting(Boolean getSuccess, String returnStr, int requestCode) {
                // Clears the adapter's load-more state before the result is checked, so it also
                // happens when the request fails.
                movieOneAdapter.loadMoreComplete();
                if (getSuccess) {
                    BaseModel<MovieBean> baseModel = JsonPraise.jsonToObj(returnStr, new TypeToken<BaseModel<MovieBean>>() {
                    });
                    if (baseModel.code == 0) {
                        // The network type is stored on the LApp singleton; when it is -1 the rows
                        // are shuffled into random order, otherwise server order is kept.
                        LApp.getInstance().networkType = Utils.getNetworkType(mContext);
                        if (LApp.getInstance().networkType == -1) {
                            Collections.shuffle(baseModel.rows);
                        }
                        movieOneAdapter.setNewData(baseModel.rows);
                    }
                }
            }
        });

    }

}
