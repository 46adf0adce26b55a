package com.yl.vlibrary.app;

import android.content.Context;
import android.view.View;

/**
 * 模块提供给模板页面的组件视图
 */
public interface IAssemblyView {
    /**
     * @param type       组件类型
     * @param javaObject 组件配置(已解析的bean)
     */
    View getView(Context context, int type, Object javaObject);
}
