/*
 * A dialog that fills itself with a WebView and, once created, loads a server page at the given
 * path. The path may carry a query, such as a language parameter. SSL certificate errors pass the
 * WebView's handler to an SslErrorDialog.
 */
package com.qh.qhgamesdk.ui;

import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qh.qhgamesdk.R;
import com.qh.qhgamesdk.api.ApiClient;

// 显示服务器上的网页（找回密码、用户协议）
public class WebDialog extends BaseDialog {

    private final Context context;
    private final String path;

    public WebDialog(Context context, String path) {
        super(context, R.style.loginsdk_style_dialog);
        this.context = context;
        this.path = path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WebView is built with the context passed to the constructor.
        WebView webView = new WebView(context);
        setContentView(webView);
        setupWindow();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书有问题时提示玩家，不继续加载
                new SslErrorDialog(context, handler);
            }
        });
        // The path is resolved against the configured server_url, so "api/home/forgot-password"
        // loads that page on the account server.
        webView.loadUrl(ApiClient.url(path));
    }
}
