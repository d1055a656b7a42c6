package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for the sign-in API: reads the sign-in screen's answer. An answer that names an
 * account signs it in with the games scope; any other is cancelled, with the screen's error
 * message where it gave one.
 */
public class GoogleSignInApi {
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (name == null) {
            String message = data == null ? null : data.getStringExtra(AccountManager.KEY_ERROR_MESSAGE);
            return new GoogleSignInResult(null, new Status(CommonStatusCodes.CANCELED, message));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(name,
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN.getScopeArray());
        GoogleSignIn.signedIn(account);
        return new GoogleSignInResult(account, Status.RESULT_SUCCESS);
    }
}
