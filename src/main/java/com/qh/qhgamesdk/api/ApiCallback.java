/*
 * Handles one request's result. ApiClient calls onStart on the caller's thread before the request
 * and onFinish on the main thread afterwards. onFinish closes any loading dialog, then sends code
 * 0 to onSuccess and anything else to onResult.
 */
package com.qh.qhgamesdk.api;

import android.app.ProgressDialog;
import android.content.Context;

import com.qh.qhgamesdk.ui.ToastUtil;

import org.json.JSONObject;

// 请求回调：code为0时onSuccess，其它返回或网络错误(没有code)时onResult，默认提示msg
public abstract class ApiCallback {

    /**
     * ApiClient.send also reads this to fetch the stored token, and onResult uses it for the
     * toast.
     */
    protected Context context;
    private final boolean showLoading;
    private ProgressDialog loading;

    public ApiCallback(Context context, boolean showLoading) {
        this.context = context;
        this.showLoading = showLoading;
    }

    public abstract void onSuccess(JSONObject result);

    public void onResult(JSONObject result) {
        ToastUtil.show(context, result.optString("msg"));
    }

    void onStart() {
        if (showLoading) {
            loading = ProgressDialog.show(context, null, "加载中...");
        }
    }

    void onFinish(JSONObject result) {
        // loading stays null when showLoading is false.
        if (loading != null) {
            loading.dismiss();
        }
        if (result.optInt("code", -1) == 0) {
            onSuccess(result);
        } else {
            onResult(result);
        }
    }
}
