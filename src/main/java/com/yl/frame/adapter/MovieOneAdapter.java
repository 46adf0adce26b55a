/*
 * Binds MovieBean items into one of five list-row layouts picked by an integer type, optionally
 * recolouring text and row background. The layout is fixed at construction, because getLayout runs
 * inside the super call; convert then fills cover, title, intro and score, skipping any view the
 * chosen layout lacks.
 */
package com.yl.frame.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.mclibrary.bean.MovieBean;
import com.base.mclibrary.views.shape.ShapeConstraintLayout;
import com.base.mclibrary.views.shape.ShapeLinearLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yl.frame.R;
import com.yl.frame.app.MyApplication;

import java.util.List;

public class MovieOneAdapter extends BaseQuickAdapter<MovieBean, BaseViewHolder> {
    /**
     * Selects the layout; it also exempts types 4 and 5 from title recolouring.
     */
    int type = 0;
    String background;
    /**
     * Null or empty keeps the layout's own colours; otherwise it must parse with Color.parseColor,
     * such as "#FF0000".
     */
    String textColor;

    public MovieOneAdapter(List<MovieBean> data, int type) {
        // getLayout is static because it must run before the instance exists.
        super(getLayout(type), data);
        this.type = type;

    }

    public MovieOneAdapter(List<MovieBean> data, int type, String background, String textColor) {
        super(getLayout(type), data);
        this.type = type;
        this.background = background;
        this.textColor = textColor;

    }

    @Override
    protected void convert(BaseViewHolder holder, MovieBean item) {
        ImageView iv_icon = holder.getView(R.id.iv_cover);
        MyApplication.setAssetImage(mContext, item.cover,iv_icon);

        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_desc = holder.getView(R.id.tv_desc);
        TextView tv_score = holder.getView(R.id.tv_score);
        // Each view is null-checked since not every layout defines it.
        if (tv_title != null) {
            tv_title.setText(item.title);
            // The video layouts (types 4 and 5) keep their own title colour
            if (!TextUtils.isEmpty(textColor) &&type !=4&&type !=5) {
                tv_title.setTextColor(Color.parseColor(textColor));
            }
        }
        if (tv_desc != null) {
            tv_desc.setText(item.intro);
            // Unlike the title, the description is recoloured for every type.
            if (!TextUtils.isEmpty(textColor)) {
                tv_desc.setTextColor(Color.parseColor(textColor));
            }
        }
        if (tv_score != null) {
            // A score of 8.5 shows as "评分：8.5".
            tv_score.setText("评分：" + item.score);
        }

        ShapeConstraintLayout cl_view = holder.getView(R.id.cl_view);
        ShapeLinearLayout ll_view = holder.getView(R.id.ll_view);
        // The background goes to whichever shaped root the row has, linear or constraint.
        if (ll_view != null && !TextUtils.isEmpty(background)) {
            ll_view.setSolidColor(background);
        }
        if (cl_view != null && !TextUtils.isEmpty(background)) {
            cl_view.setSolidColor(background);
        }
    }

    /**
     * Type 4 gives recy_movie_video; 0, 6 or any other unlisted value falls back to
     * recy_movie_one.
     */
    private static int getLayout(int type) {
        if (type == 1) {
            return R.layout.recy_movie_one;
        } else if (type == 2) {
            return R.layout.recy_movie_two;
        } else if (type == 3) {
            return R.layout.recy_movie_three;
        } else if (type == 4) {
            return R.layout.recy_movie_video;
        } else if (type == 5) {
            return R.layout.recy_movie_video_2;
        } else {
            return R.layout.recy_movie_one;
        }
    }
}
