/*
 * Stand-in for the app's backend: the wallet paths (deposit, balance, top-up orders, records, deposit
 * refund and commission withdrawal requests, earnings, invitations). Not the real server.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.List;

/**
 * /My/get_cost, /system/index, /My/money, /My/money_deail, /My/upmoney, /My/apply_money, /My/my_income,
 * /My/commission, /My/user_recomm, /My/member, /my/giveRequest. State: {@link WalletState}.
 *
 * <p>Rules: a top-up order (/My/money) is issued only for what the deposit state allows (a deposit when
 * there is none, the difference when it is low) and is never paid here, so the deposit state stays.
 * A deposit refund (/My/upmoney type 1) needs a deposit and no refund under review, and puts the deposit
 * under review ("3"). A commission withdrawal (type 2) needs an amount of at least 100 and at most the
 * commission balance; it takes the amount off the balance as pending.
 */
public class WalletRoutes implements Routes {
    static final BigDecimal MIN_WITHDRAWAL = new BigDecimal("100");

    @Override
    public void register(StubServer server) {
        server.on("/My/get_cost", this::getCost);
        server.on("/system/index", this::systemIndex);
        server.on("/My/money", this::money);
        server.on("/My/money_deail", this::moneyDetail);
        server.on("/My/upmoney", this::upMoney);
        server.on("/My/apply_money", this::applyMoney);
        server.on("/My/my_income", this::myIncome);
        server.on("/My/commission", this::commission);
        server.on("/My/user_recomm", this::userRecomm);
        server.on("/My/member", this::member);
        server.on("/my/giveRequest", this::giveRequest);
    }

    /** uid, token -> MoneyBean */
    Reply getCost(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        WalletState w = WalletState.of(s);
        JsonObject sys = s.seedObject("system");
        String[] trips = tripTotals(s, u);
        return Reply.ok("获取成功")
                .put("money", WalletState.get(u, "money", "0.00"))
                .put("servant", WalletState.get(u, "servant", "0"))
                .put("cash_type", WalletState.cashType(u))
                .put("up", str(sys, "deposit_up", "0"))
                .put("low", str(sys, "deposit_low", "0"))
                .put("change", "0.00")
                .put("changerule", w.changerule)
                .put("distances", trips[0])
                .put("pay_moneys", trips[1]);
    }

    /** -> SystemSetBean (cost: the deposit the top-up screen hints) */
    Reply systemIndex(Request r, State s) {
        JsonObject sys = s.seedObject("system");
        Reply reply = Reply.ok("获取成功");
        for (String key : new String[]{"cost", "star_money", "star_long", "stop_time", "money", "one_money", "last_money"}) {
            reply.put(key, str(sys, key, ""));
        }
        return reply;
    }

    /**
     * uid, token, money, type (1 Alipay, 2 WeChat), money_type (1 deposit, 2 the low-to-high difference)
     * -> the order to hand to the payment SDK (AlipayOrderInfoResponse url / WPayOrderInfoReponse config).
     */
    Reply money(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        BigDecimal amount = WalletState.amount(r.param("money", ""));
        if (amount.signum() <= 0) {
            return Reply.fail("充值金额错误");
        }
        String type = r.param("type", "");
        if (!"1".equals(type) && !"2".equals(type)) {
            return Reply.fail("请选择支付类型");
        }
        String moneyType = r.param("money_type", "1");
        String cashType = WalletState.cashType(u);
        if ("3".equals(cashType)) {
            return Reply.fail("有提现申请正在审核中不能充值");
        }
        if ("1".equals(moneyType) && !"0".equals(cashType)) {
            return Reply.fail("您已交押金，请选择其他服务");
        }
        if ("2".equals(moneyType) && !"1".equals(cashType)) {
            return Reply.fail("您不是低押金用户，暂时无法补押金差价");
        }
        WalletState w = WalletState.of(s);
        String orderNo = w.code("W");
        JsonObject order = new JsonObject();
        order.addProperty("id", orderNo);
        order.addProperty("uid", u.uid);
        order.addProperty("money", WalletState.format(amount));
        order.addProperty("type", type);
        order.addProperty("money_type", moneyType);
        order.addProperty("time", w.time());
        order.addProperty("status", "0");
        w.orders.add(order);
        String subject = "2".equals(moneyType) ? "押金差价" : "押金充值";
        if ("1".equals(type)) {
            // The order string carries a fixed app_id and no sign, so the Alipay SDK will refuse
            // it, whereas a real backend signs the order it issues.
            return Reply.ok("获取成功").put("url", "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + orderNo
                    + "&total_amount=" + WalletState.format(amount) + "&subject=" + subject);
        }
        JsonObject config = new JsonObject();
        config.addProperty("appid", "wxstub");
        config.addProperty("mch_id", "1000000001");
        config.addProperty("prepay_id", "wx" + orderNo);
        config.addProperty("nonce_str", s.newToken());
        config.addProperty("timestamp", String.valueOf(s.now()));
        config.addProperty("wxpackage", "Sign=WXPay");
        // The sign is a random token rather than a signature over these fields made with the
        // merchant key, so the WeChat Pay SDK will refuse this config, whereas it accepts a real
        // backend's.
        config.addProperty("sign", s.newToken().toUpperCase());
        return Reply.ok("获取成功").put("config", config);
    }

    /** uid, token, page -> MoneyDetailBean: the trip totals and one page of wallet records, newest first */
    Reply moneyDetail(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        String[] trips = tripTotals(s, u);
        JsonArray data = new JsonArray();
        for (JsonObject o : page(WalletState.of(s).recordsOf(u.uid), r.intParam("page", 1))) {
            JsonObject item = o.deepCopy();
            item.remove("uid");
            data.add(item);
        }
        return Reply.ok("获取成功").put("distances", trips[0]).put("pay_moneys", trips[1]).put("data", data);
    }

    /**
     * uid, token, type: 1 the deposit back (money, customReason, refundReason[] from the refund screen),
     * 2 a commission withdrawal (money) -> TiXianBean data.success "1"
     */
    Reply upMoney(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        WalletState w = WalletState.of(s);
        String type = r.param("type", "");
        JsonObject request = new JsonObject();
        request.addProperty("id", s.newId());
        request.addProperty("uid", u.uid);
        request.addProperty("type", type);
        request.addProperty("time", w.time());
        request.addProperty("status", "0");
        if ("1".equals(type)) {
            String cashType = WalletState.cashType(u);
            if ("0".equals(cashType)) {
                return Reply.fail("您当前无押金,不能提现");
            }
            if ("3".equals(cashType)) {
                return Reply.fail("有提现申请正在审核中不能重复提现");
            }
            JsonArray reasons = new JsonArray();
            for (String reason : r.params("refundReason[]")) {
                reasons.add(reason);
            }
            for (String reason : r.params("refundReason")) {
                reasons.add(reason);
            }
            request.addProperty("money", WalletState.format(WalletState.money(u)));
            request.addProperty("cash_type", cashType);
            request.add("refundReason", reasons);
            request.addProperty("customReason", r.param("customReason", ""));
            w.requests.add(request);
            WalletState.set(u, "cash_type", "3");
            return accepted("押金退还申请已提交");
        }
        if ("2".equals(type)) {
            BigDecimal amount = WalletState.amount(r.param("money", ""));
            if (amount.signum() <= 0) {
                return Reply.fail("请输入提现金额");
            }
            if (amount.compareTo(MIN_WITHDRAWAL) < 0) {
                return Reply.fail("提现金额不能小于100元");
            }
            BigDecimal balance = WalletState.servant(u);
            if (amount.compareTo(balance) > 0) {
                return Reply.fail("提现金额不能超过可提现额度");
            }
            String money = WalletState.format(amount);
            request.addProperty("money", money);
            w.requests.add(request);
            WalletState.set(u, "servant", plain(balance.subtract(amount)));
            JsonObject entry = new JsonObject();
            entry.addProperty("uid", u.uid);
            entry.addProperty("time", w.time());
            entry.addProperty("change", "-" + money);
            entry.addProperty("type", "2");
            entry.addProperty("state", "0");
            w.commissions.add(0, entry);
            JsonObject record = new JsonObject();
            record.addProperty("uid", u.uid);
            record.addProperty("title", "佣金提现");
            record.addProperty("time", w.time());
            record.addProperty("type", "2");
            record.addProperty("money", money);
            record.addProperty("state", "0");
            record.addProperty("code", w.code("T"));
            w.records.add(0, record);
            return accepted("提现申请已提交");
        }
        return Reply.fail("参数错误");
    }

    private static Reply accepted(String info) {
        JsonObject data = new JsonObject();
        data.addProperty("success", "1");
        return Reply.ok(info).put("data", data);
    }

    /** uid, token -> CheckCommisstionMoneyBean: k_servant withdrawable, a_servant balance, s_servant pending */
    Reply applyMoney(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        BigDecimal balance = WalletState.servant(u);
        BigDecimal pending = WalletState.of(s).pulling(u.uid);
        return Reply.ok("获取成功")
                .put("k_servant", WalletState.format(balance))
                .put("a_servant", WalletState.format(balance.add(pending)))
                .put("s_servant", WalletState.format(pending));
    }

    /** uid, token -> MyFenXiaoBean */
    Reply myIncome(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        WalletState w = WalletState.of(s);
        return Reply.ok("获取成功")
                .put("income", WalletState.format(w.income(u.uid)))
                .put("signtimes", String.valueOf(u.sign_in_num))
                .put("num", String.valueOf(w.membersOf(u, r).size()))
                .put("integral", w.integral(u))
                .put("number", u.number)
                .put("pull", WalletState.format(w.pulled(u.uid)))
                .put("pull_now", WalletState.format(w.pulling(u.uid)));
    }

    /** uid, token -> CommisstionDetailBean, newest first */
    Reply commission(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        JsonArray data = new JsonArray();
        for (JsonObject o : WalletState.of(s).commissionsOf(u.uid)) {
            JsonObject item = new JsonObject();
            item.add("time", o.get("time"));
            item.add("change", o.get("change"));
            item.add("type", o.get("type"));
            data.add(item);
        }
        return Reply.ok("获取成功").put("data", data);
    }

    /** -> CommisstionRecommendBean: the page that explains commission */
    Reply userRecomm(Request r, State s) {
        return Reply.ok("获取成功").put("url", r.url(WalletState.of(s).recommendUrl));
    }

    /** uid, token, page -> MemberListBean */
    Reply member(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        JsonArray data = new JsonArray();
        for (JsonObject o : page(WalletState.of(s).membersOf(u, r), r.intParam("page", 1))) {
            data.add(o);
        }
        return Reply.ok("获取成功").put("data", data);
    }

    /** uid, token -> GiftActivityBean: the offer a friend who registers with the user's code gets */
    Reply giveRequest(Request r, State s) {
        User u = s.session(r);
        if (u == null) {
            return Reply.notSignedIn();
        }
        return Reply.ok("获取成功").put("data", WalletState.of(s).gifts);
    }

    // ------------------------------------------------------------------ helpers

    private static <T> List<T> page(List<T> all, int page) {
        int from = Math.max(0, (page - 1) * WalletState.PAGE);
        int to = Math.min(all.size(), from + WalletState.PAGE);
        return from >= to ? all.subList(0, 0) : all.subList(from, to);
    }

    /** the user's paid trips: kilometres and money in all */
    private static String[] tripTotals(State s, User u) {
        BigDecimal km = BigDecimal.ZERO;
        BigDecimal paid = BigDecimal.ZERO;
        for (JsonObject o : CarState.of(s).ordersOf(u.uid)) {
            if ("1".equals(str(o, "status", "0"))) {
                km = km.add(WalletState.amount(str(o, "long", "0")));
                paid = paid.add(WalletState.amount(str(o, "money", "0")));
            }
        }
        return new String[]{km.setScale(1, java.math.RoundingMode.HALF_UP).toPlainString(), WalletState.format(paid)};
    }

    /** a balance as the seed writes it: "0" when nothing is left, else two decimals */
    private static String plain(BigDecimal d) {
        return d.signum() == 0 ? "0" : WalletState.format(d);
    }

    private static String str(JsonObject o, String key, String def) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : def;
    }
}
