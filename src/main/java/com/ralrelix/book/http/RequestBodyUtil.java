/*
 * Turns a string map into an okhttp url-encoded form body, adding the fields in the map's
 * iteration order.
 */
package com.ralrelix.book.http;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class RequestBodyUtil {

    /**
     * 表单请求体(application/x-www-form-urlencoded)，空值按空字符串提交
     */
    public static RequestBody createRequestFormBody(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        // A null map gives an empty form body instead of an exception.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return builder.build();
    }
}
