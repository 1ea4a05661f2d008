/* Part of the stand-in server (stubs/server): property fees — bills, points, payment orders and their notify, prepaid balances. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class FeeMethods {
    /** Where the payment services (the Alipay and UnionPay stand-ins) report a paid order. */
    static final String NOTIFY_URL = "http://localhost:" + StandInServer.PORT + "/pay/notify";
    /** 100 points make 1 yuan. */
    private static final BigDecimal POINTS_PER_YUAN = new BigDecimal(100);

    private FeeMethods() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        // The unpaid bills of one house (HouseId 0: all houses of the current client code), newest month first, with totals.
        server.soap.put("GetLateFeeChooseItem", p -> {
            JsonObject user = store.userByToken(AccountMethods.str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            String houseId = AccountMethods.str(p, "HouseId");
            String clientCode = AccountMethods.str(user, "ClientCode");
            if (!houseId.isEmpty() && !houseId.equals("0")) {
                JsonObject house = store.first("houses", "Id", houseId);
                if (house == null || !ownsClientCode(store, user, AccountMethods.str(house, "ClientCode"))) {
                    return Store.result(false, "房间不属于当前用户");
                }
                clientCode = AccountMethods.str(house, "ClientCode");
            }
            JsonObject account = store.first("feeAccounts", "ClientCode", clientCode);
            if (account == null) return Store.result(false, "当前客户号没有开通费用查缴");
            List<JsonObject> bills = new ArrayList<>();
            for (JsonObject bill : store.where("feeBills", "ClientCode", clientCode)) {
                if (!bill.get("Paid").getAsBoolean() && (houseId.isEmpty() || houseId.equals("0") || AccountMethods.str(bill, "HouseId").equals(houseId))) {
                    bills.add(bill);
                }
            }
            bills.sort((a, b) -> AccountMethods.str(b, "ShouldDate").compareTo(AccountMethods.str(a, "ShouldDate")));
            BigDecimal base = BigDecimal.ZERO, late = BigDecimal.ZERO, reduced = BigDecimal.ZERO;
            JsonArray list = new JsonArray();
            for (JsonObject bill : bills) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"BillNo", "TollItem", "ShouldDate", "CalcDate", "BaseAmount", "LateFee", "ReduceLateFee"}) {
                    row.add(key, bill.get(key));
                }
                row.add("HouseNumber", store.first("houses", "Id", AccountMethods.str(bill, "HouseId")).get("Name"));
                row.addProperty("Amount", money(money(bill, "BaseAmount").add(money(bill, "LateFee"))));
                list.add(row);
                base = base.add(money(bill, "BaseAmount"));
                late = late.add(money(bill, "LateFee"));
                reduced = reduced.add(money(bill, "ReduceLateFee"));
            }
            BigDecimal total = base.add(late);
            JsonObject points = points(store, user, account, total, true);
            JsonObject r = Store.result(true, "");
            r.add("List", list);
            r.addProperty("TotalBaseAmount", money(base));
            r.addProperty("TotalLateFee", money(late));
            r.addProperty("TotalHandlingCharges", "0.00");
            r.addProperty("TotalReduceLateFee", money(reduced));
            r.addProperty("TotalAmount", total);
            for (String key : new String[]{"TotalDiscount", "CanPay", "Reason", "IsPayInOrder", "CanChooseFeeItem", "UsePolyMoneyPercent", "FeeHint"}) {
                r.add(key, account.get(key));
            }
            r.add("PolyMoneyNum", points.get("UseIntegral"));
            r.add("ExChangeMoney", points.get("ExchangeTotal"));
            r.addProperty("LockedPolyMoneyNum", lockedPoints(store, user));
            return r;
        });
        // The points a total may use (at most UsePolyMoneyPercent of it) and the amount left to pay.
        server.soap.put("ComputeLateFeeAmount", p -> {
            JsonObject user = store.userByToken(AccountMethods.str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            JsonObject account = store.first("feeAccounts", "ClientCode", AccountMethods.str(user, "ClientCode"));
            if (account == null) return Store.result(false, "当前客户号没有开通费用查缴");
            BigDecimal total = new BigDecimal(AccountMethods.str(p, "TotalAmount"));
            if (total.signum() < 0) return Store.result(false, "金额不正确");
            JsonObject points = points(store, user, account, total, p.has("IsUseIntegral") && p.get("IsUseIntegral").getAsBoolean());
            JsonObject r = Store.result(true, "");
            for (String key : points.keySet()) r.add(key, points.get(key));
            r.addProperty("TotalHandlingCharge", 0);
            return r;
        });
        server.soap.put("GetPropertyAppPaymentItems", p -> {
            JsonObject user = store.userByToken(AccountMethods.str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            JsonObject account = store.first("feeAccounts", "ClientCode", AccountMethods.str(user, "ClientCode"));
            JsonArray items = new JsonArray();
            if (account != null && account.get("CanPay").getAsBoolean()) {
                for (JsonElement type : account.getAsJsonArray("PayTypes")) {
                    items.add(store.first("feePayTypes", "PayType", type.getAsString()));
                }
            }
            JsonObject r = Store.result(true, "");
            r.add("PaymentItems", items);
            return r;
        });
        // A one-time credential the web pages (jump.html?uid=) take in place of the session.
        server.soap.put("GetLoginCredit", p -> {
            JsonObject user = store.userByToken(AccountMethods.str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            JsonObject credit = new JsonObject();
            credit.addProperty("CreditId", UUID.randomUUID().toString());
            credit.add("UserId", user.get("UserId"));
            store.table("credits").add(credit);
            JsonObject r = Store.result(true, "");
            r.add("CreditId", credit.get("CreditId"));
            return r;
        });
        // UnionPay: the order's TN is the address the stand-in UnionPay notifies once the order is paid.
        server.soap.put("GetLateFeePayment", p -> {
            JsonObject order = newOrder(store, p, "银联支付");
            if (!order.get("IsSuccess").getAsBoolean()) return order;
            JsonObject r = Store.result(true, "");
            r.add("PaymentId", order.get("PaymentId"));
            r.add("PayTotal", order.get("PayTotal"));
            r.addProperty("Seller", "星辰物业");
            r.addProperty("TN", NOTIFY_URL + "?tn=" + AccountMethods.str(order, "PaymentNumber"));
            return r;
        });
        server.soap.put("GetLateFeePaymentByAliQuickPay", p -> aliOrder(newOrder(store, p, "支付宝快捷支付"), p));
        server.soap.put("GetBOCAliAppToken", p -> aliOrder(newOrder(store, p, "支付宝APP支付"), p));
        // An order of another kind (a mall order, a parking fee) for Alipay: Orders and Total are the request's.
        server.soap.put("GetOrderPaymentByAliQuickPay", p -> {
            JsonObject user = store.userByToken(AccountMethods.str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            BigDecimal total = new BigDecimal(AccountMethods.str(p, "Total").isEmpty() ? "0" : AccountMethods.str(p, "Total"));
            if (total.signum() <= 0) return Store.result(false, "支付金额不正确");
            JsonObject order = new JsonObject();
            order.addProperty("PaymentNumber", "D" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (store.table("orderPayments").size() + 1));
            order.add("UserId", user.get("UserId"));
            order.addProperty("Orders", AccountMethods.str(p, "Orders"));
            order.addProperty("PayTotal", money(total));
            order.addProperty("PayTime", now());
            order.addProperty("PayState", "未支付");
            store.table("orderPayments").add(order);
            JsonObject made = order.deepCopy();
            made.addProperty("IsSuccess", true);
            JsonObject r = aliOrder(made, p);
            // GroupBuy hands OrderSpec with Sign and SignType to Alipay as they are.
            r.addProperty("OrderSpec", "partner=\"" + AccountMethods.str(r, "Partner") + "\"&seller_id=\"" + AccountMethods.str(r, "SellerId")
                    + "\"&out_trade_no=\"" + AccountMethods.str(order, "PaymentNumber") + "\"&subject=\"" + AccountMethods.str(p, "Subject")
                    + "\"&body=\"" + AccountMethods.str(p, "Body") + "\"&total_fee=\"" + AccountMethods.str(order, "PayTotal")
                    + "\"&notify_url=\"" + URLEncoder.encode(NOTIFY_URL, "UTF-8") + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"");
            r.addProperty("SignType", "RSA");
            return r;
        });
        // An unpaid order of the user is cancelled: the points it held are free again.
        server.soap.put("CancelPaymentOrder", p -> {
            JsonObject user = store.userByToken(AccountMethods.str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            JsonObject order = store.first("feePayments", "PaymentNumber", AccountMethods.str(p, "PaymentNumber"));
            if (order == null || !AccountMethods.str(order, "UserId").equals(AccountMethods.str(user, "UserId"))
                    || !AccountMethods.str(order, "PayState").equals("未支付")) {
                return Store.result(false, "订单不存在或不能取消");
            }
            order.addProperty("PayState", "已取消");
            return Store.result(true, "");
        });
        // The user's payment orders of the current client code, newest first, within BeginTime..EndTime when given.
        server.soap.put("GetOnlinePayHistroy", p -> {
            JsonObject user = store.userByToken(AccountMethods.str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            String begin = AccountMethods.str(p, "BeginTime"), end = AccountMethods.str(p, "EndTime");
            List<JsonObject> orders = new ArrayList<>();
            for (JsonObject order : store.where("feePayments", "UserId", user.get("UserId").getAsString())) {
                String day = AccountMethods.str(order, "PayTime").substring(0, 10);
                if (AccountMethods.str(order, "ClientCode").equals(AccountMethods.str(user, "ClientCode"))
                        && (begin.isEmpty() || day.compareTo(begin) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0)) {
                    orders.add(order);
                }
            }
            orders.sort((a, b) -> newestFirst(b).compareTo(newestFirst(a)));
            JsonArray list = new JsonArray();
            for (JsonObject order : orders) {
                JsonObject row = new JsonObject();
                row.add("BillNo", order.get("PaymentNumber"));
                row.add("Amount", order.get("PayTotal"));
                row.add("UseIntegral", order.get("UseIntegral"));
                for (String key : new String[]{"TollItem", "BaseTotal", "HandlingCharges", "PayTotal", "PayMethod", "PayTime", "PayState"}) {
                    row.add(key, order.get(key));
                }
                list.add(row);
            }
            JsonObject r = Store.result(true, list.size() == 0 ? "没有缴费记录" : "");
            r.add("List", list);
            return r;
        });
        // PolyMoneyActivity: the points of the current client code (those a fee payment may use) and their records,
        // newest first: the points given (polyMoneyRecords) and those that paid orders used.
        server.soap.put("GetPolyMoneyRecords", p -> {
            JsonObject user = store.userByToken(AccountMethods.str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            String clientCode = AccountMethods.str(user, "ClientCode");
            List<JsonObject> records = store.where("polyMoneyRecords", "ClientCode", clientCode);
            for (JsonObject order : store.where("feePayments", "ClientCode", clientCode)) {
                if (AccountMethods.str(order, "PayState").equals("已支付") && order.get("UseIntegral").getAsInt() > 0) {
                    JsonObject used = new JsonObject();
                    used.add("Time", order.get("PayTime"));
                    used.addProperty("Title", "物业缴费抵扣");
                    used.addProperty("Integral", -order.get("UseIntegral").getAsInt());
                    records.add(used);
                }
            }
            records.sort((a, b) -> AccountMethods.str(b, "Time").compareTo(AccountMethods.str(a, "Time")));
            JsonObject account = store.first("feeAccounts", "ClientCode", clientCode);
            JsonObject r = AccountMethods.list(records);
            r.addProperty("PolyMoneyNum", account == null ? 0 : account.get("PolyMoneyNum").getAsInt());
            return r;
        });
        server.soap.put("GetFeeBeforeItems", p -> {
            JsonObject user = store.userByToken(AccountMethods.str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            JsonArray items = new JsonArray();
            for (JsonObject balance : store.where("feeBalances", "ClientCode", AccountMethods.str(user, "ClientCode"))) {
                items.add(balance);
            }
            JsonObject r = Store.result(true, "");
            r.add("Items", items);
            return r;
        });
    }

    private static String newestFirst(JsonObject order) {
        return String.format("%s%09d", AccountMethods.str(order, "PayTime"), order.get("PaymentId").getAsInt());
    }

    private static boolean ownsClientCode(Store store, JsonObject user, String clientCode) {
        return store.where("clientCodes", "UserId", user.get("UserId").getAsString()).stream()
                .anyMatch(c -> AccountMethods.str(c, "ClientCode").equals(clientCode));
    }

    private static BigDecimal money(JsonObject o, String key) {
        return new BigDecimal(AccountMethods.str(o, key));
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Points held by the user's unpaid orders. */
    private static int lockedPoints(Store store, JsonObject user) {
        int locked = 0;
        for (JsonObject order : store.where("feePayments", "UserId", user.get("UserId").getAsString())) {
            if (AccountMethods.str(order, "PayState").equals("未支付")) locked += order.get("UseIntegral").getAsInt();
        }
        return locked;
    }

    /** UseIntegral / ExchangeTotal: the points the total may use; TotalRealAmount: what is left to pay (less points only when used). */
    private static JsonObject points(Store store, JsonObject user, JsonObject account, BigDecimal total, boolean use) {
        int free = account.get("PolyMoneyNum").getAsInt() - lockedPoints(store, user);
        BigDecimal most = total.multiply(account.get("UsePolyMoneyPercent").getAsBigDecimal()).multiply(POINTS_PER_YUAN);
        int usable = Math.max(0, Math.min(free, most.setScale(0, RoundingMode.DOWN).intValue()));
        BigDecimal exchange = new BigDecimal(usable).divide(POINTS_PER_YUAN, 2, RoundingMode.DOWN);
        JsonObject r = new JsonObject();
        r.addProperty("UseIntegral", usable);
        r.addProperty("ExchangeTotal", exchange);
        r.addProperty("TotalRealAmount", total.subtract(account.get("TotalDiscount").getAsBigDecimal())
                .subtract(use ? exchange : BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP));
        return r;
    }

    /** A payment order for the chosen bills at their price, unpaid until its payment service notifies. */
    private static JsonObject newOrder(Store store, JsonObject p, String payMethod) {
        JsonObject user = store.userByToken(AccountMethods.str(p, "UserToken"));
        JsonObject price = price(store, user, p);
        if (!price.get("IsSuccess").getAsBoolean()) return price;
        JsonObject order = new JsonObject();
        order.addProperty("PaymentId", store.table("feePayments").size() + 1);
        order.addProperty("PaymentNumber", "P" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + order.get("PaymentId").getAsInt());
        order.add("UserId", user.get("UserId"));
        for (String key : new String[]{"ClientCode", "BillNos", "TollItem", "BaseTotal", "HandlingCharges", "PayTotal", "UseIntegral"}) {
            order.add(key, price.get(key));
        }
        order.addProperty("PayMethod", payMethod);
        order.addProperty("PayTime", now());
        order.addProperty("PayState", "未支付");
        order.addProperty("Remark", AccountMethods.str(p, "Remark"));
        store.table("feePayments").add(order);
        JsonObject r = order.deepCopy();
        r.addProperty("IsSuccess", true);
        r.addProperty("ErrorMessage", "");
        return r;
    }

    /**
     * The price of the chosen bills, the server's own, as an order and the pay page give it: each bill's base amount
     * and its late fee unless IsIncludeLateFee is false (Amounts), their total less points when IsUseIntegral. Paid
     * bills are refused.
     */
    private static JsonObject price(Store store, JsonObject user, JsonObject p) {
        if (user == null) return Store.notLoggedIn();
        if (!p.has("BillNos") || !p.get("BillNos").isJsonArray() || p.getAsJsonArray("BillNos").size() == 0) {
            return Store.result(false, "请选择缴费项目");
        }
        List<JsonObject> bills = new ArrayList<>();
        for (JsonElement no : p.getAsJsonArray("BillNos")) {
            JsonObject bill = store.first("feeBills", "BillNo", no.getAsString());
            if (bill == null || !ownsClientCode(store, user, AccountMethods.str(bill, "ClientCode")) || bill.get("Paid").getAsBoolean()) {
                return Store.result(false, "账单" + no.getAsString() + "不存在或已缴费");
            }
            bills.add(bill);
        }
        String clientCode = AccountMethods.str(bills.get(0), "ClientCode");
        JsonObject account = store.first("feeAccounts", "ClientCode", clientCode);
        if (account == null || !account.get("CanPay").getAsBoolean()) {
            return Store.result(false, account == null ? "当前客户号没有开通在线缴费" : AccountMethods.str(account, "Reason"));
        }
        Map<String, String> newest = new HashMap<>();
        for (JsonObject bill : bills) {
            newest.merge(AccountMethods.str(bill, "HouseId"), AccountMethods.str(bill, "ShouldDate").substring(0, 7), (a, b) -> a.compareTo(b) > 0 ? a : b);
        }
        List<String> items = new ArrayList<>();
        for (JsonObject bill : store.where("feeBills", "ClientCode", clientCode)) {
            boolean chosen = bills.contains(bill);
            // Pay in order: no unpaid bill of the same house from an earlier month may be left out.
            String month = newest.get(AccountMethods.str(bill, "HouseId"));
            if (!chosen && !bill.get("Paid").getAsBoolean() && account.get("IsPayInOrder").getAsBoolean() && month != null
                    && AccountMethods.str(bill, "ShouldDate").substring(0, 7).compareTo(month) < 0) {
                return Store.result(false, "对不起，请您按照缴费顺序缴纳物业费，谢谢！");
            }
            if (chosen && !items.contains(AccountMethods.str(bill, "TollItem"))) items.add(AccountMethods.str(bill, "TollItem"));
        }
        boolean includeLateFee = !p.has("IsIncludeLateFee") || p.get("IsIncludeLateFee").getAsBoolean();
        boolean useIntegral = p.has("IsUseIntegral") && p.get("IsUseIntegral").getAsBoolean();
        BigDecimal total = BigDecimal.ZERO;
        JsonArray billNos = new JsonArray(), amounts = new JsonArray();
        for (JsonObject bill : bills) {
            BigDecimal amount = money(bill, "BaseAmount").add(includeLateFee ? money(bill, "LateFee") : BigDecimal.ZERO);
            total = total.add(amount);
            billNos.add(bill.get("BillNo"));
            amounts.add(money(amount));
        }
        JsonObject points = points(store, user, account, total, useIntegral);
        JsonObject r = Store.result(true, "");
        r.addProperty("ClientCode", clientCode);
        r.add("BillNos", billNos);
        r.add("Amounts", amounts);
        r.addProperty("TollItem", String.join("、", items));
        r.addProperty("BaseTotal", money(total));
        r.addProperty("HandlingCharges", "0.00");
        r.addProperty("PayTotal", money(points.get("TotalRealAmount").getAsBigDecimal()));
        r.addProperty("UseIntegral", useIntegral ? points.get("UseIntegral").getAsInt() : 0);
        r.addProperty("ExchangeTotal", useIntegral ? points.get("ExchangeTotal").getAsString() : "0.00");
        return r;
    }

    /** The Alipay order fields AliPayUtils reads; NotifyUrl is where the stand-in Alipay reports the order paid. */
    private static JsonObject aliOrder(JsonObject order, JsonObject p) {
        if (!order.get("IsSuccess").getAsBoolean()) return order;
        JsonObject r = Store.result(true, "");
        r.add("PaymentNumber", order.get("PaymentNumber"));
        r.add("PayTotal", order.get("PayTotal"));
        r.addProperty("Subject", AccountMethods.str(p, "Subject"));
        r.addProperty("Body", AccountMethods.str(p, "Body"));
        r.addProperty("Partner", "2088000000000001");
        r.addProperty("SellerId", "2088000000000001");
        r.addProperty("NotifyUrl", NOTIFY_URL);
        r.addProperty("Service", "mobile.securitypay.pay");
        r.addProperty("CharSet", "utf-8");
        r.addProperty("PaymentType", "1");
        r.addProperty("Sign", "standin");
        return r;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * /pay/notify: a payment service reports an order paid — UnionPay with tn=<PaymentNumber>, Alipay with
     * out_trade_no=<PaymentNumber>&total_fee=<amount>&trade_status=TRADE_SUCCESS. Only this marks bills paid.
     */
    static void notify(Store store, HttpExchange ex) throws IOException {
        Map<String, String> form = StandInServer.form(ex.getRequestURI().getRawQuery() + "&" + StandInServer.read(ex));
        String answer = "fail";
        synchronized (store) {
            String number = form.containsKey("tn") ? form.get("tn") : form.getOrDefault("out_trade_no", "");
            JsonObject order = store.first("feePayments", "PaymentNumber", number);
            boolean amountOk = form.containsKey("tn") || (order != null && "TRADE_SUCCESS".equals(form.get("trade_status"))
                    && new BigDecimal(form.getOrDefault("total_fee", "-1")).compareTo(money(order, "PayTotal")) == 0);
            if (order != null && amountOk && AccountMethods.str(order, "PayState").equals("未支付")) {
                List<JsonObject> bills = new ArrayList<>();
                for (JsonElement no : order.getAsJsonArray("BillNos")) bills.add(store.first("feeBills", "BillNo", no.getAsString()));
                if (bills.stream().noneMatch(b -> b.get("Paid").getAsBoolean())) {
                    for (JsonObject bill : bills) bill.addProperty("Paid", true);
                    JsonObject account = store.first("feeAccounts", "ClientCode", AccountMethods.str(order, "ClientCode"));
                    account.addProperty("PolyMoneyNum", account.get("PolyMoneyNum").getAsInt() - order.get("UseIntegral").getAsInt());
                    order.addProperty("PayState", "已支付");
                    order.addProperty("PayTime", now());
                    answer = "success";
                }
            }
            // An order of another kind (GetOrderPaymentByAliQuickPay) is paid as Alipay reports it.
            JsonObject other = store.first("orderPayments", "PaymentNumber", number);
            if (other != null && "TRADE_SUCCESS".equals(form.get("trade_status")) && AccountMethods.str(other, "PayState").equals("未支付")
                    && new BigDecimal(form.getOrDefault("total_fee", "-1")).compareTo(money(other, "PayTotal")) == 0) {
                other.addProperty("PayState", "已支付");
                other.addProperty("PayTime", now());
                answer = "success";
            }
        }
        StandInServer.log("notify " + form + " -> " + answer);
        StandInServer.send(ex, 200, "text/plain; charset=utf-8", answer);
    }

    /**
     * /pay/pay.html: the web pay page shows what it is asked to pay: the bills of billnos= priced as an order of them
     * is (late fees per inlatefee=, points per IsUseIntegral=) for the user of the credit jump.html keeps, or the plate
     * (plate=) or parking card (card=) and the total the app passes. Its pay link opens Alipay, which is not there:
     * nothing is paid.
     */
    static void payPage(Store store, HttpExchange ex, File page) throws IOException {
        StandInServer.read(ex);
        Map<String, String> q = StandInServer.form(ex.getRequestURI().getRawQuery());
        String title = "停车缴费", total = q.getOrDefault("total", "");
        StringBuilder rows = new StringBuilder();
        if (q.containsKey("billnos")) {
            title = "物业缴费";
            String cookie = String.valueOf(ex.getRequestHeaders().getFirst("Cookie"));
            JsonObject credit = store.first("credits", "CreditId", cookie.replaceAll(".*\\buid=([^;]*).*", "$1"));
            JsonObject p = new JsonObject();
            JsonArray billNos = new JsonArray();
            for (String no : q.get("billnos").split(",")) billNos.add(no);
            p.add("BillNos", billNos);
            p.addProperty("IsIncludeLateFee", !"false".equals(q.get("inlatefee")));
            p.addProperty("IsUseIntegral", "1".equals(q.get("IsUseIntegral")));
            JsonObject price = price(store, credit == null ? null : store.first("users", "UserId", AccountMethods.str(credit, "UserId")), p);
            if (!price.get("IsSuccess").getAsBoolean()) {
                StandInServer.send(ex, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"></head><body><p>"
                        + StandInServer.xml(AccountMethods.str(price, "ErrorMessage")) + "</p></body></html>");
                return;
            }
            for (int i = 0; i < billNos.size(); i++) {
                JsonObject bill = store.first("feeBills", "BillNo", billNos.get(i).getAsString());
                rows.append(row(AccountMethods.str(bill, "TollItem") + " " + AccountMethods.str(bill, "CalcDate"),
                        "￥" + price.getAsJsonArray("Amounts").get(i).getAsString()));
            }
            if (price.get("UseIntegral").getAsInt() > 0) rows.append(row("积分抵扣", "-￥" + AccountMethods.str(price, "ExchangeTotal")));
            total = AccountMethods.str(price, "PayTotal");
        } else {
            rows.append(q.containsKey("plate") ? row("车牌号", q.get("plate")) : row("停车卡", q.getOrDefault("card", "")));
        }
        StandInServer.send(ex, 200, "text/html; charset=utf-8", new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8)
                .replace("{{title}}", title).replace("{{rows}}", rows).replace("{{total}}", StandInServer.xml(total)));
    }

    private static String row(String label, String value) {
        return "<tr><td>" + StandInServer.xml(label) + "</td><td>" + StandInServer.xml(value) + "</td></tr>";
    }
}
