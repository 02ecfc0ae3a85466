/*
 * Holds one static slot for the listener that QHManager.onActivityResult forwards results to;
 * while the slot is null, results are dropped.
 */
package com.qh.qhgamesdk.Listener;

// 保存当前接收游戏Activity结果的监听
public class QHGameCallback {

    private static QHGameListener qhGameListener;

    public static void setQhGameListener(QHGameListener listener) {
        qhGameListener = listener;
    }

    public static QHGameListener getQhGameListener() {
        return qhGameListener;
    }
}
