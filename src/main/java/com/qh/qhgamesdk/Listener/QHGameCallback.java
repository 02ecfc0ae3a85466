package com.qh.qhgamesdk.Listener;

// 保存当前接收游戏Activity结果的监听
public class QHGameCallback {

    private static QHGameListener mQhGameListener;

    public static void setmQhGameListener(QHGameListener listener) {
        mQhGameListener = listener;
    }

    public static QHGameListener getmQhGameListener() {
        return mQhGameListener;
    }
}
