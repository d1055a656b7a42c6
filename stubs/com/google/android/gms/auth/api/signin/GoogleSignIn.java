package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;

/**
 * Stand-in for the sign-in service (see the README). It remembers the account of the last
 * successful sign-in in this process; a process is told apart by its Application object.
 */
public final class GoogleSignIn {
    private static Context application;
    private static Context signedInApplication;
    private static GoogleSignInAccount lastSignedInAccount;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        application = activity.getApplicationContext();
        return new GoogleSignInClient(application);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return context.getApplicationContext() == signedInApplication ? lastSignedInAccount : null;
    }

    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        return account != null && account.grantedScopes.containsAll(Arrays.asList(scopes));
    }

    static void signedIn(GoogleSignInAccount account) {
        signedInApplication = application;
        lastSignedInAccount = account;
    }
}
