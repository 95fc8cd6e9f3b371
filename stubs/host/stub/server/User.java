/*
 * Stand-in for the app's backend: one account as the stand-in server keeps it. Not the real server.
 */
package stub.server;

import com.google.gson.JsonObject;

/**
 * An account. {@code pwd} is the password in the form the app sends it (an MD5 substring), compared as an
 * opaque string. {@code raw} is the account's entry in the seed file, so other areas can read their own
 * fields of it (money, deposit ...).
 */
public final class User {
    public String uid;
    public String phone;
    public String pwd;
    /** "" when signed out */
    public String token = "";
    public String name = "";
    /** a path on this server ("/car/img/...") or a full URL; "" for none */
    public String img = "";
    /** the account type the app keeps as "type" and later sends as user_type */
    public String type = "1";
    /** the user's own referral code */
    public String number = "";
    public String p_code = "";
    /** 0 profile incomplete, 1 under review, 2 verified, 3 rejected */
    public int user_state;
    /** the car in use (its id), 0 for none; the car area sets it */
    public int cid;
    /** daily sign-ins (签到) */
    public int sign_in_num;
    /** the account is signed in on another device: a login is refused until /Index/validate */
    public boolean elsewhere;
    /** successful logins */
    public int logins;
    /** the uid of the user whose referral code was given at registration, "" for none */
    public String referrer = "";
    public JsonObject raw = new JsonObject();

    public boolean signedIn() {
        return token != null && !token.isEmpty();
    }

    @Override
    public String toString() {
        return "User{" + uid + ", " + phone + ", logins=" + logins + (elsewhere ? ", elsewhere" : "") + "}";
    }
}
