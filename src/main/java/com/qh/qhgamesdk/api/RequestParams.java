/*
 * Builds an urlencoded form body: pairs are joined by '&' in call order, with each name and value
 * percent-encoded, so a=1 then b="x y" gives "a=1&b=x%20y".
 */
package com.qh.qhgamesdk.api;

import android.net.Uri;

// 表单参数，编码为 application/x-www-form-urlencoded
public class RequestParams {

    private final StringBuilder body = new StringBuilder();

    public void addBodyParameter(String name, String value) {
        if (body.length() > 0) {
            body.append('&');
        }
        body.append(Uri.encode(name)).append('=').append(Uri.encode(value));
    }

    String getBody() {
        return body.toString();
    }
}
