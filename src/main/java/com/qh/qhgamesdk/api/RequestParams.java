package com.qh.qhgamesdk.api;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

// 表单参数，编码为 application/x-www-form-urlencoded
public class RequestParams {

    private final StringBuilder body = new StringBuilder();

    public void addBodyParameter(String name, String value) {
        if (body.length() > 0) {
            body.append('&');
        }
        body.append(URLEncoder.encode(name, StandardCharsets.UTF_8)).append('=')
                .append(URLEncoder.encode(value, StandardCharsets.UTF_8));
    }

    String getBody() {
        return body.toString();
    }
}
