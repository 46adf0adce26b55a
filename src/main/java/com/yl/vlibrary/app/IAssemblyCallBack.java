/*
 * A single-method callback interface taking a Context; what startClickRun does is up to each
 * implementer.
 */
package com.yl.vlibrary.app;

import android.content.Context;

/**
 * 模块提供给壳工程的特殊入口
 */
public interface IAssemblyCallBack {
    void startClickRun(Context context);
}
