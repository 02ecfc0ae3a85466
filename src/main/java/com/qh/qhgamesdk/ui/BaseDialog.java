/*
 * A dialog base whose setupWindow makes the window as wide as its parent and as tall as its
 * content.
 */
package com.qh.qhgamesdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    // 对话框宽度铺满
    protected void setupWindow() {
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
