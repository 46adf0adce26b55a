/*
 * Paged, searchable list of MovieBean items fetched from UrlCenter.videoUrl as a form request.
 * Intent extras set the category type, mainType, title, starting keyword and the readModel layout.
 * initData runs initView, setListener and setOthers in that order, and setOthers loads the first
 * page. Search and pull-to-refresh reset page to 0 before getData, which adds one before sending,
 * while load-more just calls getData for the next page. Tapping an item opens its detail page in
 * WebActivity, and a feed ad fills the banner container while the screen is in the foreground.
 */
package com.yl.frame.main;

import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.base.mclibrary.activity.WebActivity;
import com.base.mclibrary.bean.MovieBean;
import com.base.mclibrary.port.InternetCallBack;
import com.base.mclibrary.utils.currency.Utils;
import com.base.mclibrary.utils.function.JsonPraise;
import com.base.mclibrary.utils.okHttp.InternetInterface;
import com.base.mclibrary.views.EmptyView;
import com.base.mclibrary.views.shape.ShapeTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.yl.frame.R;
import com.yl.frame.adapter.MovieOneAdapter;
import com.yl.frame.app.BaseActivity;
import com.yl.frame.bean.BaseModel;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.ad.Ad_Screen_Utils;
import com.yl.vlibrary.app.LApp;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.app.UrlCenter;
import com.yl.vlibrary.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.FormBody;

public class MovieListActivity extends BaseActivity {

    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyData;

    MovieOneAdapter movieOneAdapter;
    EditText etKeyword;
    ShapeTextView tvSearch;
    TextView tvTitle;
    String type;
    String title;
    int mainType = 0;

    /**
     * Number of the last page asked for: getData adds one before each request and takes it back on
     * failure, so after a reset to 0 the next request sends pageNum 1.
     */
    int page = 0;
    /**
     * Overwritten in initView from the readModel extra, 0 when absent; 5 gives a two-column grid,
     * any other value one column.
     */
    int uiType = 5;
    FrameLayout mBannerContainer;
    String keyword = "";



    @Override
    public void initView() {
        swipeRefreshLayout = findViewById(R.id.swip_refresh);
        recyData = findViewById(R.id.recy_data);
        etKeyword = findViewById(R.id.et_keyword);
        // Null when the extra is absent; the later TextUtils.isEmpty checks treat null and empty
        // the same.
        keyword = getIntent().getStringExtra("keyword");
        etKeyword.setText(keyword);
        tvSearch = findViewById(R.id.tv_search);
        tvTitle = findViewById(R.id.tv_title);
        mBannerContainer = findViewById(R.id.banner_container);

        String readModel = getIntent().getStringExtra("readModel");
        type = getIntent().getStringExtra("type");
        mainType = getIntent().getIntExtra("mainType", 0);
        title = getIntent().getStringExtra("title");
        // A non-numeric readModel makes Integer.parseInt throw NumberFormatException.
        if (TextUtils.isEmpty(readModel)) uiType = 0;
        else uiType = Integer.parseInt(readModel);

        // The adapter starts with no data; getData fills it.
        movieOneAdapter = new MovieOneAdapter(null, uiType);
    }

    @Override
    protected void initData() {
        ThemeUtils.RenderIcon((ImageView) findViewById(R.id.iv_title_left), getResources().getColor(R.color.ylTitleBarTitleColor));
        // Views are looked up here, before setListener and setOthers use them.
        initView();
        setListener();
        setOthers();
    }

    public void setListener() {
        recyData.setLayoutManager(new GridLayoutManager(this, uiType == 5 ? 2 : 1));
        recyData.setAdapter(movieOneAdapter);

        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyData.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
                super.getItemOffsets(outRect, position, parent);
                if (uiType == 5) {
                    outRect.bottom = Utils.dp2Px(MovieListActivity.this, 5);
                    outRect.top = Utils.dp2Px(MovieListActivity.this, 5);
                    // In the two-column layout an even position is the left cell, with 15 dp
                    // outside and 5 dp inside, and an odd position mirrors it, so cells sit 10 dp
                    // apart with 15 dp at each screen edge.
                    if (position % 2 == 0) {
                        outRect.left = Utils.dp2Px(MovieListActivity.this, 15);
                        outRect.right = Utils.dp2Px(MovieListActivity.this, 5);
                    } else {
                        outRect.left = Utils.dp2Px(MovieListActivity.this, 5);
                        outRect.right = Utils.dp2Px(MovieListActivity.this, 15);
                    }
                } else {
                    outRect.bottom = Utils.dp2Px(MovieListActivity.this, 5);
                    outRect.top = Utils.dp2Px(MovieListActivity.this, 5);
                    outRect.left = Utils.dp2Px(MovieListActivity.this, 10);
                    outRect.right = Utils.dp2Px(MovieListActivity.this, 10);
                }
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed keyword replaces the current one and page goes back to 0, so the
                // results replace the list from page 1.
                keyword = Utils.getText(etKeyword);
                hideSoftKeyboard();
                page = 0;
                getData();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                getData();
            }
        });
        movieOneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(MovieListActivity.this, WebActivity.class);
                intent.putExtra("title", "详情");
                // The detail URL is UrlCenter.videoDetailsUrl with the tapped item's id appended.
                intent.putExtra("url", UrlCenter.videoDetailsUrl + ((MovieBean) movieOneAdapter.getItem(position)).id);
                startActivity(intent);
            }
        });
        // Load-more does not reset page, so it asks for the page after the last one loaded.
        movieOneAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData();
            }
        }, recyData);

    }

    protected void hideSoftKeyboard() {
        // The keyboard is hidden only when the window's soft input mode is not already the hidden
        // state and a view holds focus.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public void setOthers() {
        if (TextUtils.isEmpty(title))
            title = "分类列表";
        tvTitle.setText(title);
        page = 0;
        getData();
        new Ad_Screen_Utils().init(this);
    }

    @Override
    protected int intiLayout() {
        return R.layout.activity_movie_list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The feed ad goes into the banner container under the tag "movielist", and onPause
        // cancels it by the same tag.
        new Ad_Feed_Utils().show_ad(this, mBannerContainer, "movielist");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Ad_Feed_Utils.cancelTag("movielist");
    }

    /**
     * type and keyword are sent only when not empty; pageSize is fixed at 20, and the request tag
     * is 1.
     */
    private void getData() {
        page++;
        FormBody.Builder formBody = new FormBody.Builder();
        if (!TextUtils.isEmpty(type))
            formBody.add("type", type);
        if (!TextUtils.isEmpty(keyword))
            formBody.add("keyword", keyword);

        formBody.add("pageNum", page + "");
        formBody.add("pageSize", "20");
        formBody.add("appid", LConstant.APPID);
        formBody.add("mainType", mainType + "");
        InternetInterface.request(MovieListActivity.this, UrlCenter.videoUrl, formBody, 1, new InternetCallBack() {
            @Override
            public void onGetting(Boolean isSuccess, String response, int type) {
                // The refresh spinner stops on every response, whether it succeeds or fails.
                swipeRefreshLayout.setRefreshing(false);
                if (isSuccess) {
                    BaseModel<MovieBean> baseModel = (BaseModel<MovieBean>) JsonPraise.jsonToObj(response, new TypeToken<BaseModel<MovieBean>>() {
                    });
                    // Only code 0 counts as success; any other code, or a failed request, reaches
                    // the page-- and loadMoreFail at the end, so the same page is asked for again
                    // next time.
                    if (baseModel.code == 0) {
                        LApp.getInstance().networkType = Utils.getNetworkType(MovieListActivity.this);
                        // When Utils.getNetworkType returns -1, rows are filtered here by keyword
                        // and shuffled, and the load-more check below then always ends paging.
                        if (LApp.getInstance().networkType == -1) {
                            baseModel.rows = solveData(baseModel.rows);//只保留匹配关键词的数据
                            Collections.shuffle(baseModel.rows);
                        }
                        // Page 1 replaces the list and later pages append to it.
                        if (page == 1)
                            movieOneAdapter.setNewData(baseModel.rows);
                        else movieOneAdapter.addData(baseModel.rows);


                        EmptyView emptyView = new EmptyView(MovieListActivity.this);
                        emptyView.setEmptyText(!TextUtils.isEmpty(keyword) ? "暂未找到相关内容，换个关键词试试" : "暂无数据");
                        movieOneAdapter.setEmptyView(emptyView);

                        // More pages stay open while fewer items are shown than total, for example
                        // 40 of 55; otherwise loading ends.
                        if (movieOneAdapter.getData().size() < baseModel.total && LApp.getInstance().networkType != -1)
                            movieOneAdapter.loadMoreComplete();
                        else movieOneAdapter.loadMoreEnd();
                        return;
                    }
                }
                page--;
                movieOneAdapter.loadMoreFail();
            }
        });
    }

    /**
     * Keeps every row when keyword is empty; otherwise keeps rows whose title or intro holds the
     * keyword as a case-sensitive substring, in their original order.
     */
    private List<MovieBean> solveData(List<MovieBean> rows) {
        List<MovieBean> newRows = new ArrayList<>();
        for (MovieBean movieBean : rows) {
            if (TextUtils.isEmpty(keyword) || movieBean.title.contains(keyword) || movieBean.intro.contains(keyword))
                newRows.add(movieBean);
        }
        return newRows;
    }

}
