/*
 * Binds each row of the hot list. The rank is the row's layout position plus one, so the first row
 * reads 1, and the title comes from the MovieBean.
 */
package com.yl.frame.adapter;

import com.base.mclibrary.bean.MovieBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yl.frame.R;

import java.util.List;

/**
 * The search page's hot list: rank and title of each movie.
 */
public class MovieHotAdapter extends BaseQuickAdapter<MovieBean, BaseViewHolder> {

    public MovieHotAdapter(List<MovieBean> data) {
        super(R.layout.recy_movie_hot, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MovieBean item) {
        helper.setText(R.id.tv_rank, String.valueOf(helper.getLayoutPosition() + 1));
        helper.setText(R.id.tv_title, item.title);
    }
}
