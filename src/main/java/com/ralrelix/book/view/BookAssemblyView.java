/*
 * Factory for assembly views keyed by a type code: code 15 builds a BookShelfView from the given
 * CustomBookShelfAssemblyBean, and any other code returns null.
 */
package com.ralrelix.book.view;

import android.content.Context;
import android.view.View;

import com.yl.vlibrary.ad.bean.moduleassembly.CustomBookShelfAssemblyBean;
import com.yl.vlibrary.app.IAssemblyView;

public class BookAssemblyView implements IAssemblyView {

    @Override
    public View getView(Context context,int type,Object javaObject) {
        // 15: 书架组件
        if(type==15){
            return new BookShelfView(context,(CustomBookShelfAssemblyBean) javaObject);
        }
        return null;
    }
}
