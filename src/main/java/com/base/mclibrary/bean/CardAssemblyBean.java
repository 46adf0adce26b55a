package com.base.mclibrary.bean;

/**
 * Template assembly data for card modules. It is only parsed here and handed unchanged to the
 * module view (IAssemblyView) that renders it.
 */
public class CardAssemblyBean {
}
