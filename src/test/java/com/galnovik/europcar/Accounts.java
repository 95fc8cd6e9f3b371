package com.galnovik.europcar;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import stub.server.State;
import stub.server.StubServer;
import stub.server.User;

/** The job tests' sign-in. */
public final class Accounts {
    private Accounts() {
    }

    /** Signs the user in as LoginActivity leaves it: a new session on the server and the "userlogin" prefs. */
    public static User signIn(String phone) {
        State state = StubServer.shared().state();
        User u;
        // The lookup and the new token happen under the state lock, because the stub server's
        // threads use the same State.
        synchronized (state) {
            u = state.userByPhone(phone);
            u.token = state.newToken();
        }
        // u.pwd is the stored hash, not the plain password. commit() puts the prefs on disk before
        // any screen opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("userlogin", Context.MODE_PRIVATE).edit()
                .putString("uid", u.uid).putString("token", u.token).putString("type", u.type)
                .putString("phone", u.phone).putString("userpwd", u.pwd).putString("mytjm", u.number)
                .putString("caruse", "").putString("usercarz", "no").putString("openlock", "no").commit();
        return u;
    }
}
