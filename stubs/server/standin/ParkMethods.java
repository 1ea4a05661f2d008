/*
 * Part of the stand-in server (stubs/server): parking — month cards (bound to a user, found by plate or card number),
 * their renewal options and renewal history, the user's cars with their lock state, and the fee of a temporary stay.
 */
package standin;

import static standin.AccountMethods.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

final class ParkMethods {
    /** The handling charge of an online renewal: 0.6% of the amount. */
    private static final BigDecimal HANDLING_RATE = new BigDecimal("0.006");
    /** A temporary stay costs 5 yuan each hour begun. */
    private static final BigDecimal TEMP_FEE_PER_HOUR = new BigDecimal(5);

    private ParkMethods() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        // The month cards bound to the user, as renewable parking cards.
        server.soap.put("GetParkingCards", p -> {
            JsonObject user = store.userByToken(str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            JsonArray list = new JsonArray();
            for (JsonObject card : store.where("monthCards", "UserId", str(user, "UserId"))) {
                JsonObject c = new JsonObject();
                c.add("CardNumber", card.get("CardNo"));
                list.add(c);
            }
            if (list.size() == 0) return Store.result(false, "您还没有停车卡");
            JsonObject r = Store.result(true, "");
            r.add("List", list);
            return r;
        });
        // Each renewal option of parkingTollOptions priced by the card's monthly fee; CanPay/Reason from the card.
        server.soap.put("GetParkingCardTollList", p -> {
            JsonObject user = store.userByToken(str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            JsonObject card = userCard(store, user, "CardNo", str(p, "CardNumber"));
            if (card == null) return Store.result(false, "停车卡不存在");
            JsonObject r = Store.result(true, "");
            r.add("CanPay", card.get("OnlineRenew"));
            r.addProperty("Reason", str(card, "Reason"));
            JsonArray list = new JsonArray();
            for (JsonElement e : store.table("parkingTollOptions")) {
                JsonObject option = e.getAsJsonObject();
                String amount = money(card.get("MonthlyFee").getAsBigDecimal().multiply(option.get("MonthCount").getAsBigDecimal()));
                JsonObject o = new JsonObject();
                o.add("MonthCount", option.get("MonthCount"));
                o.add("Charge", option.get("GiftMonths"));
                o.addProperty("Amount", amount);
                o.addProperty("TotalAmount", amount);
                list.add(o);
            }
            r.add("List", list);
            return r;
        });
        // A temporary stay's fee from its entry time; a seed row has parked ParkedMinutes when the data is seeded.
        server.soap.put("GetTempParkingFee", p -> {
            JsonObject user = store.userByToken(str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            JsonObject stay = store.first("parkingStays", "CarNo", str(p, "CarNo").trim());
            if (stay == null) return Store.result(false, "未查到该车辆的停车记录");
            long inTime = store.seededAt - stay.get("ParkedMinutes").getAsLong() * 60000;
            long minutes = (System.currentTimeMillis() - inTime) / 60000;
            JsonObject r = Store.result(true, "");
            r.add("ParkName", stay.get("ParkName"));
            r.addProperty("InTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(inTime)));
            r.addProperty("ParkMinutes", minutes);
            r.addProperty("Amount", money(TEMP_FEE_PER_HOUR.multiply(new BigDecimal((minutes + 59) / 60))));
            return r;
        });
        server.soap.put("GetHandlingCharge", p -> {
            JsonObject user = store.userByToken(str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            BigDecimal amount = new BigDecimal(str(p, "PayAmount").isEmpty() ? "0" : str(p, "PayAmount"));
            if (amount.signum() <= 0) return Store.result(false, "缴费金额不正确");
            JsonObject r = Store.result(true, "");
            r.addProperty("HandlingCharge", money(amount.multiply(HANDLING_RATE)));
            return r;
        });
        // The user's renewals, newest first, paid between StartDate and EndDate (yyyy-MM-dd) when given.
        server.soap.put("GetParkingCardsPayHistory", p -> {
            JsonObject user = store.userByToken(str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            String start = str(p, "StartDate"), end = str(p, "EndDate");
            List<JsonObject> rows = store.where("parkingPayHistory", "UserId", str(user, "UserId")).stream()
                    .filter(h -> (start.isEmpty() || str(h, "PayTime").substring(0, 10).compareTo(start) >= 0)
                            && (end.isEmpty() || str(h, "PayTime").substring(0, 10).compareTo(end) <= 0))
                    .sorted((a, b) -> str(b, "PayTime").compareTo(str(a, "PayTime")))
                    .collect(Collectors.toList());
            JsonObject r = Store.result(true, "");
            r.add("List", list(rows));
            return r;
        });
        server.soap.put("GetMyMonthCards", p -> {
            JsonObject user = store.userByToken(str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            JsonObject r = Store.result(true, "");
            r.add("List", list(store.where("monthCards", "UserId", str(user, "UserId"))));
            return r;
        });
        server.soap.put("DeleteMonthCard", p -> {
            JsonObject user = store.userByToken(str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            JsonObject card = userCard(store, user, "ID", str(p, "ID"));
            if (card == null) return Store.result(false, "该月卡不存在或已解绑");
            card.addProperty("UserId", "");
            return Store.result(true, "");
        });
        // Month cards of the user's communities with the plate (BindType 1) or card number (BindType 2), not yet the user's.
        server.soap.put("GetAllMonthCard", p -> {
            JsonObject user = store.userByToken(str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            String num = str(p, "Num").trim();
            if (num.isEmpty()) return Store.result(false, "请输入车牌号或卡号");
            String key = "2".equals(str(p, "BindType")) ? "CardNo" : "CarNo";
            Set<String> communities = communities(store, user);
            JsonObject r = Store.result(true, "");
            r.add("List", list(store.where("monthCards", key, num).stream()
                    .filter(c -> communities.contains(str(c, "CommunityId")) && !str(c, "UserId").equals(str(user, "UserId")))
                    .collect(Collectors.toList())));
            return r;
        });
        server.soap.put("BindMonthCardByCardID", p -> {
            JsonObject user = store.userByToken(str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            JsonObject card = store.first("monthCards", "ID", str(p, "CardID"));
            if (card == null || !communities(store, user).contains(str(card, "CommunityId"))) return Store.result(false, "月卡不存在");
            if (str(card, "UserId").equals(str(user, "UserId"))) return Store.result(false, "您已绑定该月卡");
            if (!str(card, "UserId").isEmpty()) return Store.result(false, "该月卡已被其他用户绑定");
            card.addProperty("UserId", str(user, "UserId"));
            return Store.result(true, "");
        });
        server.soap.put("BindCar", p -> {
            JsonObject user = store.userByToken(str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            String carNo = str(p, "CarNo").trim();
            if (carNo.isEmpty()) return Store.result(false, "车牌号不能为空");
            if (userCar(store, user, "CarNo", carNo) != null) return Store.result(false, "该车牌已绑定");
            int id = 0;
            for (JsonElement e : store.table("parkingCars")) id = Math.max(id, e.getAsJsonObject().get("ID").getAsInt());
            JsonObject car = new JsonObject();
            car.addProperty("ID", id + 1);
            car.addProperty("UserId", str(user, "UserId"));
            car.addProperty("CarNo", carNo);
            car.addProperty("IsLocked", false);
            store.table("parkingCars").add(car);
            return Store.result(true, "");
        });
        server.soap.put("GetMyCars", p -> {
            JsonObject user = store.userByToken(str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            JsonObject r = Store.result(true, "");
            r.add("List", list(store.where("parkingCars", "UserId", str(user, "UserId"))));
            return r;
        });
        server.soap.put("DeleteCar", p -> {
            JsonObject user = store.userByToken(str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            JsonObject car = userCar(store, user, "ID", str(p, "ID"));
            if (car == null) return Store.result(false, "车辆不存在");
            store.table("parkingCars").remove(car);
            return Store.result(true, "");
        });
        // LockOrUnlock 0 locks the car, 1 unlocks it (IConstant.LockOrUnlockCar_Lock / _Unlock).
        server.soap.put("LockOrUnlockCar", p -> {
            JsonObject user = store.userByToken(str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            JsonObject car = userCar(store, user, "CarNo", str(p, "CarNo").trim());
            if (car == null) return Store.result(false, "您没有绑定该车辆");
            boolean lock = "0".equals(str(p, "LockOrUnlock"));
            if (car.get("IsLocked").getAsBoolean() == lock) return Store.result(false, lock ? "该车辆已锁车" : "该车辆未锁车");
            car.addProperty("IsLocked", lock);
            StandInServer.log("car " + str(car, "CarNo") + (lock ? " locked" : " unlocked"));
            return Store.result(true, "");
        });
    }

    private static JsonObject userCard(Store store, JsonObject user, String key, String value) {
        return store.where("monthCards", key, value).stream().filter(c -> str(c, "UserId").equals(str(user, "UserId"))).findFirst().orElse(null);
    }

    private static JsonObject userCar(Store store, JsonObject user, String key, String value) {
        return store.where("parkingCars", key, value).stream().filter(c -> str(c, "UserId").equals(str(user, "UserId"))).findFirst().orElse(null);
    }

    /** The communities of the user's client codes. */
    private static Set<String> communities(Store store, JsonObject user) {
        return store.where("clientCodes", "UserId", str(user, "UserId")).stream().map(c -> str(c, "CommunityId")).collect(Collectors.toSet());
    }

    /** The rows without the owner's UserId. */
    private static JsonArray list(List<JsonObject> rows) {
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject copy = row.deepCopy();
            copy.remove("UserId");
            list.add(copy);
        }
        return list;
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
