/*
 * Serializable bean holding a single remark string, read and written through its getter and
 * setter.
 */
package com.yl.vlibrary.ad.bean.moduleassembly;

import java.io.Serializable;

/**
 * 模块组件的通用配置(视频、投屏、音乐等模块组件)，remark为附加参数
 */
public class BooShelfAssemblyBean implements Serializable {
    private String remark;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
