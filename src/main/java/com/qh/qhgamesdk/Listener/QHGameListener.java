/*
 * Receives forwarded Activity results; QHGameCallback keeps it, and it also has a teardown hook.
 */
package com.qh.qhgamesdk.Listener;

import android.content.Intent;

public interface QHGameListener {

    void onDestroy();

    void sendActivityResult(int requestCode, int resultCode, Intent data);
}
