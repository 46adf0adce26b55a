/*
 * Lets the user search by keyword and browse a grid of hot items. On creation it reads mainType
 * from the launching intent, wires the views, styles the icons and, for most types, requests hot
 * items from the server. A keyword typed in the box or tapped as a history chip goes through
 * startSearch. startSearch saves the keyword, clears the box and opens either the in-app result
 * list or an external web search, depending on mainType. History chips are rebuilt on every
 * onResume, and the feed ad shown there under the "search" tag is cancelled by that tag in
 * onPause.
 */
package com.yl.frame.main;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.mclibrary.activity.WebActivity;
import com.base.mclibrary.bean.MovieBean;
import com.base.mclibrary.dialog.PromptThemeDialog;
import com.base.mclibrary.port.InternetCallBack;
import com.base.mclibrary.utils.currency.Utils;
import com.base.mclibrary.utils.function.HistoryUtils;
import com.base.mclibrary.utils.function.JsonPraise;
import com.base.mclibrary.utils.okHttp.InternetInterface;
import com.base.mclibrary.views.FlowGroupView;
import com.base.mclibrary.views.shape.ShapeTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.yl.frame.R;
import com.yl.frame.adapter.MovieHotAdapter;
import com.yl.frame.app.BaseActivity;
import com.yl.frame.bean.BaseModel;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.app.LApp;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.app.UrlCenter;
import com.yl.vlibrary.utils.ThemeUtils;

import java.util.Collections;
import java.util.List;

import okhttp3.FormBody;

public class SearchActivity extends BaseActivity {

    /**
     * Chooses the search target and the hot list, and defaults to 0 when the intent has no
     * "mainType" extra. Values below 3 and the value 4 use the in-app list, while 3 uses a web
     * search.
     */
    int mainType = 0;
    FlowGroupView flowGroup;
    RecyclerView recyHot;
    EditText etTitle;
    ImageView ivTitleLeft;
    MovieHotAdapter hotAdapter;
    FrameLayout mBannerContainer;

    @Override
    protected int intiLayout() {
        return R.layout.activity_search;
    }

    @Override
    protected void initData() {
        // Read before setOthers, which uses it to decide whether the hot list is shown and
        // requested.
        mainType = getIntent().getIntExtra("mainType", 0);
        // The views are looked up first because setListener and setOthers dereference the fields
        // assigned in initId.
        initId();
        setListener();
        setOthers();
    }

    private void initId() {
        flowGroup = findViewById(R.id.flow_group);
        recyHot = findViewById(R.id.recy_hot);
        etTitle = findViewById(R.id.et_title);
        ivTitleLeft = findViewById(R.id.iv_title_left);
        // The adapter starts with no rows; rows arrive later through setNewData in getHot.
        hotAdapter = new MovieHotAdapter(null);
        mBannerContainer = findViewById(R.id.banner_container);
    }

    private void setListener() {
        ivTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Lays hot items out in a two-column grid.
        recyHot.setLayoutManager(new GridLayoutManager(this, 2));
        recyHot.setAdapter(hotAdapter);
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Utils.getText is called twice: once to reject an empty keyword and once to pass
                // the keyword on.
                if (TextUtils.isEmpty(Utils.getText(etTitle))) {
                    Toast.makeText(SearchActivity.this, "请输入关键词", Toast.LENGTH_SHORT).show();
                } else {
                    startSearch(Utils.getText(etTitle));
                }
            }
        });
        findViewById(R.id.iv_history_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored history is cleared only when the user confirms. getHistory then runs
                // again, so the history block hides at once instead of at the next onResume.
                new PromptThemeDialog(SearchActivity.this, "确认清空搜索记录?", new PromptThemeDialog.PromptClickSureListener() {
                    @Override
                    public void onSure() {
                        HistoryUtils.clearSearchHistory(SearchActivity.this);
                        getHistory();
                    }

                    @Override
                    public void onClose() {

                    }
                }).show();
            }
        });
        // Builds the detail URL from UrlCenter.videoDetailsUrl plus the tapped item's id and opens
        // it in WebActivity.
        hotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SearchActivity.this, WebActivity.class);
                intent.putExtra("title", "详情");
                intent.putExtra("url", UrlCenter.videoDetailsUrl + hotAdapter.getItem(position).id);
                startActivity(intent);
            }
        });
        // Re-runs the hot request, and its result replaces the grid contents.
        findViewById(R.id.ll_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHot();
            }
        });
    }

    /**
     * 保存搜索记录，并按mainType跳转到对应的搜索页
     */
    private void startSearch(String content) {
        // Saved before navigating, so the new keyword appears as a chip when this screen resumes.
        HistoryUtils.addSearchHistory(this, content);
        // Clears the box so the screen shows an empty input when the user comes back.
        etTitle.setText("");
        // Routes by mainType. For example, 1 opens MovieListActivity with mainType 1, 3 opens a
        // browser search with the encoded keyword, and 4 opens MovieListActivity with mainType 3.
        if (mainType < 3) {
            startActivity(new Intent(this, MovieListActivity.class).putExtra("keyword", content).putExtra("mainType", mainType));
        } else if (mainType == 3) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // Uri.encode escapes spaces and non-ASCII characters, so the keyword stays a single
            // query parameter.
            Uri content_url = Uri.parse("https://www.baidu.com/s?wd=" + Uri.encode(content));
            intent.setData(content_url);
            startActivity(intent);
        } else if (mainType == 4) {
            startActivity(new Intent(this, MovieListActivity.class).putExtra("keyword", content).putExtra("mainType", 3));
        }
    }

    /**
     * 设置一些view,主体颜色配置
     */
    private void setOthers() {
        ThemeUtils.RenderIcon(ivTitleLeft, getResources().getColor(R.color.ylTitleBarTitleColor));
        ThemeUtils.RenderIcon((ImageView) findViewById(R.id.iv_change), getResources().getColor(R.color.ylContentIconColor));
        ThemeUtils.RenderIcon((ImageView) findViewById(R.id.iv_history_del), getResources().getColor(R.color.ylContentIconColor));
        // Shows the hot section for exactly the types that route to MovieListActivity. Type 3
        // hides the section and does not call getHot here.
        if (mainType < 3 || mainType == 4) {
            findViewById(R.id.rl_hot).setVisibility(View.VISIBLE);
            findViewById(R.id.recy_hot).setVisibility(View.VISIBLE);
            getHot();
        } else {
            findViewById(R.id.rl_hot).setVisibility(View.GONE);
            findViewById(R.id.recy_hot).setVisibility(View.GONE);
        }
    }

    /**
     * 获取热门搜索
     */
    private void getHot() {
        // Always asks for the first page of 10 rows.
        FormBody.Builder body = new FormBody.Builder();
        body.add("pageNum", "1");
        body.add("pageSize", "10");
        body.add("appid", LConstant.APPID);
        // Sends mainType as-is for values below 3 and as 3 for type 4, which matches what
        // startSearch passes on. For type 3 the field is left out.
        if (mainType < 3) {
            body.add("mainType", "" + mainType);
        }
        if (mainType == 4) {
            body.add("mainType", "" + 3);
        }
        // The int 1 is handed to request and comes back as cookie, which this callback does not
        // read.
        InternetInterface.request(this, UrlCenter.videoUrl, body, 1, new InternetCallBack() {
            @Override
            public void onGetting(Boolean isSuccess, String result, int cookie) {
                // A failed request or a non-zero code leaves the grid as it was.
                if (isSuccess) {
                    BaseModel<MovieBean> movieModel = (BaseModel<MovieBean>) JsonPraise.jsonToObj(result, new TypeToken<BaseModel<MovieBean>>() {
                    });
                    if (movieModel.code == 0) {
                        // Also updates the app-wide networkType. When Utils.getNetworkType reports
                        // -1, the rows are shuffled, so the same page can appear in a different
                        // order on each refresh.
                        LApp.getInstance().networkType = Utils.getNetworkType(SearchActivity.this);
                        if (LApp.getInstance().networkType == -1) {
                            Collections.shuffle(movieModel.rows);
                        }
                        hotAdapter.setNewData(movieModel.rows);
                    }
                }
            }
        });
    }

    /**
     * 获取历史记录
     */
    private void getHistory() {
        List<String> historys = HistoryUtils.getSearchHistory(this);
        // Hides the whole history block when the stored list is empty.
        if (Utils.isEmptyList(historys)) {
            findViewById(R.id.ll_history).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_history).setVisibility(View.VISIBLE);
        }
        // Removes the old chips first, so repeated onResume calls do not stack duplicates.
        flowGroup.removeAllViews();
        for (String str : historys) {
            // Each chip searches with its own text when tapped, through startSearch like the
            // search button.
            final TextView textView = new ShapeTextView(this);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins and padding are given in dp and converted through dp(), so spacing scales
            // with screen density.
            params.setMargins(0, dp(5), dp(15), dp(5));
            textView.setLayoutParams(params);
            textView.setPadding(dp(10), dp(3), dp(10), dp(3));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startSearch(textView.getText().toString());
                }
            });

            textView.setBackgroundResource(R.drawable.bg_shape_history);
            textView.setText(str);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(getResources().getColor(R.color.ylContentDivOneFontColor));
            flowGroup.addView(textView);
        }
    }

    /**
     * Converts dp to pixels for this activity via Utils.dp2Px.
     */
    private int dp(int i) {
        return Utils.dp2Px(this, i);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes history here rather than in initData, so keywords saved by startSearch appear
        // when the user returns.
        getHistory();
        new Ad_Feed_Utils().show_ad(SearchActivity.this, mBannerContainer, "search");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels ads tagged "search", the same tag used to show them in onResume.
        Ad_Feed_Utils.cancelTag("search");
    }
}
