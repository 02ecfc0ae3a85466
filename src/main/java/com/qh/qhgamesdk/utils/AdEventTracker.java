/*
 * Records a registration event and its method by writing them to the log only.
 */
package com.qh.qhgamesdk.utils;

import android.content.Context;
import android.util.Log;

// 广告统计服务的替身：没有接入广告SDK，只把事件写进日志
public class AdEventTracker {

    public static void trackRegister(Context context, String method) {
        Log.i("AdEventTracker", "register: " + method);
    }
}
