/*
 * Shows an alert about a WebView certificate error with two buttons that share one listener, and
 * that listener calls cancel on the handler whenever one was given.
 */
package com.qh.qhgamesdk.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public class SslErrorDialog {

    public SslErrorDialog(final Context context, final SslErrorHandler handler) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("是否通过证书验证?");
        final DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With a null handler, either button only closes the alert.
                if(handler!=null) {
                    handler.cancel();
                }
            }
        };
        builder.setPositiveButton("确定", cancel);
        builder.setNegativeButton("取消", cancel);
        builder.create().show();
    }

}
