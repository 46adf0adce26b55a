package com.ralrelix.book.utils;

/**
 * The book module's name for the shared density helper of com.base.mclibrary.
 */
public class DensityUtil extends com.base.mclibrary.utils.currency.DensityUtil {
}
