/*
 * Stand-in for the Facebook SDK's LoginManager (com.facebook.login). The app has no Facebook
 * sign-in here, so logOut() has nothing to undo.
 */
package com.facebook.login;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
    }
}
