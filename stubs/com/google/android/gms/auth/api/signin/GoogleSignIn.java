// Stand-in for Google Sign-In (not served here): the sign-in app's answer is a result Intent with
// extras "id", "id_token" and "display_name"; without "id" the sign-in failed.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {

    /**
     * Options are ignored here; Google Sign-In applies them.
     */
    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (!data.hasExtra("id")) {
            return new Task<>(null, new ApiException("sign-in failed"));
        }
        return new Task<>(new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("id_token"),
                data.getStringExtra("display_name")), null);
    }
}
