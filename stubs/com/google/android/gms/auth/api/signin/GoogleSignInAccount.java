package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for a signed-in account of the sign-in service: its name and the scopes it holds.
 */
public class GoogleSignInAccount {
    private final String email;
    final Set<Scope> grantedScopes;

    GoogleSignInAccount(String email, Scope... scopes) {
        this.email = email;
        this.grantedScopes = new HashSet<>(Arrays.asList(scopes));
    }

    public String getEmail() {
        return email;
    }
}
