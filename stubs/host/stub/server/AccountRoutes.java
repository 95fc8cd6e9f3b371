/*
 * Stand-in for the app's backend: the account paths (sign in, register, SMS codes, password and phone
 * changes, sign out, the user agreement). Not the real server.
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * /Index/Login, /Index/Register, /Index/GetCode, /Index/validate, /Index/Forgetpwd, /Login/Outlogin,
 * /Login/Logout, /Login/phone, /Login/Password; /User/user_deal (the agreement's address) and the agreement
 * page itself, {@link #DEAL_PAGE}, made from the seed section "user_deal" (title, paragraphs).
 *
 * <p>Passwords arrive as the app hashes them (an MD5 substring) and are compared as opaque strings.
 * SMS codes: GetCode issues a 6-digit code (returned in the reply, as the screens compare it themselves,
 * and printed to stderr); validate, Register, Forgetpwd and Login/phone need the code of their type issued
 * to that phone, sent back as verifyCode. Types: 1 register, 2 forgotten password, 3 change phone (sent to the new phone), 4 re-verify a
 * login from another device.
 */
public class AccountRoutes implements Routes {
    static final String ELSEWHERE = "当前帐号正在其它设备上登录!";
    /** the user agreement, a page (not an envelope) that CarDealActivity's web view loads */
    public static final String DEAL_PAGE = "/car/html/user_deal.html";

    @Override
    public void register(StubServer server) {
        server.on("/Index/Login", this::login);
        server.on("/Index/Register", this::registerUser);
        server.on("/Index/GetCode", this::getCode);
        server.on("/Index/validate", this::validate);
        server.on("/Index/Forgetpwd", this::forgetPwd);
        server.on("/Login/Outlogin", this::signOut);
        server.on("/Login/Logout", this::signOut);
        server.on("/Login/phone", this::changePhone);
        server.on("/Login/Password", this::password);
        server.on("/User/user_deal", this::userDeal);
        server.on(DEAL_PAGE, this::dealPage);
    }

    /** name (the phone), pwd -> LoginBean */
    Reply login(Request r, State s) {
        String phone = r.param("name", "").trim();
        String pwd = r.param("pwd", "");
        if (phone.isEmpty() || pwd.isEmpty()) {
            return Reply.fail("请输入手机号和密码");
        }
        User u = s.userByPhone(phone);
        if (u == null) {
            return Reply.fail("该手机号未注册");
        }
        if (!pwd.equals(u.pwd)) {
            return Reply.fail("密码错误");
        }
        if (u.elsewhere) {
            return Reply.fail(ELSEWHERE);
        }
        if (!u.signedIn()) {
            u.token = s.newToken();
        }
        u.logins++;
        return loginReply(r, u, "登录成功");
    }

    static Reply loginReply(Request r, User u, String info) {
        return Reply.ok(info)
                .put("uid", u.uid)
                .put("token", u.token)
                .put("img", u.user_state == 2 ? r.url(u.img) : "")
                .put("sign_in_num", String.valueOf(u.sign_in_num))
                .put("p_code", u.p_code)
                .put("type", u.type)
                .put("phone", u.phone)
                .put("number", u.number)
                .put("name", u.name)
                .put("user_state", String.valueOf(u.user_state))
                .put("car_state", u.cid != 0 ? 1 : 0)
                .put("cid", u.cid);
    }

    /** phone, pwd, number (a referral code, may be empty), verifyCode (a type-1 code issued to the phone) */
    Reply registerUser(Request r, State s) {
        String phone = r.param("phone", "").trim();
        String pwd = r.param("pwd", "");
        if (phone.isEmpty() || pwd.isEmpty()) {
            return Reply.fail("请输入手机号和密码");
        }
        if (s.userByPhone(phone) != null) {
            return Reply.fail("该手机号已注册");
        }
        State.Code used = s.issued(phone, "1");
        if (used == null || !used.code.equals(r.param("verifyCode", ""))) {
            return Reply.fail("验证码错误");
        }
        used.used = true;
        User u = s.addUser(phone, pwd);
        User referrer = s.userByNumber(r.param("number", ""));
        if (referrer != null) {
            u.referrer = referrer.uid;
        }
        return Reply.ok("注册成功").put("uid", u.uid).put("phone", u.phone);
    }

    /** phone, type -> YzCode {code, reid} */
    Reply getCode(Request r, State s) {
        String phone = r.param("phone", "").trim();
        String type = r.param("type", "1");
        if (phone.isEmpty()) {
            return Reply.fail("请输入手机号");
        }
        User u = s.userByPhone(phone);
        if (("1".equals(type) || "3".equals(type)) && u != null) {
            return Reply.fail("该手机号已注册");
        }
        if (("2".equals(type) || "4".equals(type)) && u == null) {
            return Reply.fail("该手机号未注册");
        }
        State.Code c = s.issueCode(phone, type);
        return Reply.ok("验证码已发送").put("code", c.code).put("reid", c.reid);
    }

    /** phone, type (4), verifyCode, reid: the account may sign in here again */
    Reply validate(Request r, State s) {
        String phone = r.param("phone", "").trim();
        State.Code c = s.issued(phone, r.param("type", "4"));
        String code = r.param("verifyCode", "");
        String reid = r.param("reid", "");
        if (c == null || !c.code.equals(code) || (!reid.isEmpty() && !reid.equals(c.reid))) {
            return Reply.fail("验证码错误");
        }
        c.used = true;
        User u = s.userByPhone(phone);
        if (u == null) {
            return Reply.fail("该手机号未注册");
        }
        u.elsewhere = false;
        u.token = "";
        return Reply.ok("验证成功");
    }

    /** phone, newpwd, verifyCode (the type-2 code issued to the phone) */
    Reply forgetPwd(Request r, State s) {
        String phone = r.param("phone", "").trim();
        String pwd = r.param("newpwd", "");
        User u = s.userByPhone(phone);
        if (u == null) {
            return Reply.fail("该手机号未注册");
        }
        if (pwd.isEmpty()) {
            return Reply.fail("密码不能为空");
        }
        State.Code c = s.issued(phone, "2");
        if (c == null) {
            return Reply.fail("请先获取验证码");
        }
        if (!c.code.equals(r.param("verifyCode", ""))) {
            return Reply.fail("验证码错误");
        }
        c.used = true;
        u.pwd = pwd;
        return Reply.ok("密码修改成功");
    }

    /** uid, token: signs the user out (/Login/Outlogin, /Login/Logout) */
    Reply signOut(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        u.token = "";
        return Reply.ok("退出成功");
    }

    /** uid, token, phone (the new one), verifyCode (the type-3 code issued to it) */
    Reply changePhone(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        String phone = r.param("phone", "").trim();
        if (phone.isEmpty()) {
            return Reply.fail("请输入手机号");
        }
        if (phone.equals(u.phone)) {
            return Reply.fail("与原手机号相同!");
        }
        if (s.userByPhone(phone) != null) {
            return Reply.fail("该手机号已注册");
        }
        State.Code c = s.issued(phone, "3");
        if (c == null) {
            return Reply.fail("请先获取验证码");
        }
        if (!c.code.equals(r.param("verifyCode", ""))) {
            return Reply.fail("验证码错误");
        }
        c.used = true;
        u.phone = phone;
        return Reply.ok("修改成功");
    }

    /** uid, token, pwd, type: 1 checks the old password, 2 sets the new one */
    Reply password(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        String pwd = r.param("pwd", "");
        String type = r.param("type", "");
        if ("1".equals(type)) {
            return pwd.equals(u.pwd) ? Reply.ok("原密码正确") : Reply.fail("原密码错误");
        }
        if ("2".equals(type)) {
            if (pwd.isEmpty()) {
                return Reply.fail("密码不能为空");
            }
            u.pwd = pwd;
            return Reply.ok("修改成功");
        }
        return Reply.fail("参数错误");
    }

    /** imei -> WebUrlBean {url}: where the user agreement is */
    Reply userDeal(Request r, State s) {
        return Reply.ok("获取成功").put("url", r.url(DEAL_PAGE));
    }

    /** the user agreement as an HTML page */
    Reply dealPage(Request r, State s) {
        JsonObject deal = s.seedObject("user_deal");
        String title = deal.has("title") ? deal.get("title").getAsString() : "用户协议";
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head><body><h1>").append(title).append("</h1>");
        if (deal.has("paragraphs")) {
            for (JsonElement p : deal.getAsJsonArray("paragraphs")) {
                html.append("<p>").append(p.getAsString()).append("</p>");
            }
        }
        html.append("</body></html>");
        return Reply.file("text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }
}
