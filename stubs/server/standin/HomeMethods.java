/* Part of the stand-in server (stubs/server): the home and mine tabs. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static standin.AccountMethods.intOf;
import static standin.AccountMethods.list;
import static standin.AccountMethods.str;

final class HomeMethods {
    private static final int PAGE_SIZE = 10;

    private HomeMethods() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        // News of a community, newest first, PAGE_SIZE a page from pageNumber 0: typeName 0 (or none) all of it,
        // any other typeName the news of that Type. A row of community 0 is shown in every community.
        server.soap.put("GetNewsList", p -> {
            if (CommonFrameworkMethods.staleToken(store, p)) return Store.notLoggedIn();
            return page(news(store, p), p);
        });
        // The shop's recommended products for a community (0: every community).
        server.soap.put("GetIndexRecommendProductList", p -> {
            if (CommonFrameworkMethods.staleToken(store, p)) return Store.notLoggedIn();
            String community = str(p, "CommunityID");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject product : rows(store, "recommendProducts")) {
                String c = product.get("CommunityID").getAsString();
                if (c.equals("0") || c.equals(community)) rows.add(product);
            }
            return list(rows);
        });
        // The menus a community's property office switched on (codes, comma-separated); a community without its
        // own row, and a guest, get the row of community 0.
        server.soap.put("GetFunctionConfigs", p -> {
            if (CommonFrameworkMethods.staleToken(store, p)) return Store.notLoggedIn();
            JsonObject config = store.first("functionConfigs", "CommunityID", str(p, "CommunityID"));
            if (config == null) config = store.first("functionConfigs", "CommunityID", "0");
            JsonObject r = Store.result(true, "");
            for (String key : new String[]{"QuickMenu", "CenterMenu", "CenterMenuFirstDisplay", "OneTouchMenu"}) {
                r.add(key, config.get(key));
            }
            return r;
        });
        // The property office's number of a community; none on record gives an empty PhoneNum.
        server.soap.put("GetPhoneByUserID", p -> {
            if (store.userByToken(str(p, "UserToken")) == null) return Store.notLoggedIn();
            JsonObject phone = store.first("propertyPhones", "CommunityID", str(p, "CommunityID"));
            JsonObject r = Store.result(true, "");
            r.addProperty("PhoneNum", phone == null ? "" : str(phone, "PhoneNum"));
            return r;
        });
        // The convenience phone numbers of the community (communityID).
        server.soap.put("GetConvenientPhoneList", p -> {
            if (store.userByToken(str(p, "UserToken")) == null) return Store.notLoggedIn();
            return list(store.where("convenientPhones", "CommunityID", str(p, "communityID")));
        });
        // The user's parcels at the reception of the community (communityID), newest first.
        server.soap.put("GetDeliverList", p -> {
            JsonObject user = store.userByToken(str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject parcel : store.where("delivers", "UserId", str(user, "UserId"))) {
                if (str(parcel, "CommunityID").equals(str(p, "communityID"))) rows.add(parcel);
            }
            rows.sort((a, b) -> str(b, "ArriveTime").compareTo(str(a, "ArriveTime")));
            return list(rows);
        });
        // The NJ build's news list: GetNewsList's rows narrowed by Key (in the title or brief), by TimeType (1, 2, 3:
        // the last 7 days, 30 days or 6 months; 4: the StartTime to EndTime dates, yyyy-MM-dd) and by CategoryID
        // (0: all), with CategoryList, the categories of the community's news.
        server.soap.put("GetNewsListByNajin", p -> {
            if (CommonFrameworkMethods.staleToken(store, p)) return Store.notLoggedIn();
            List<JsonObject> all = news(store, p);
            Map<Integer, String> categories = new TreeMap<>();
            all.forEach(n -> categories.put(n.get("CategoryID").getAsInt(), str(n, "CategoryName")));
            Calendar since = Calendar.getInstance();
            int timeType = intOf(p, "TimeType");
            if (timeType == 1) since.add(Calendar.DAY_OF_MONTH, -7);
            if (timeType == 2) since.add(Calendar.DAY_OF_MONTH, -30);
            if (timeType == 3) since.add(Calendar.MONTH, -6);
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            String from = timeType == 4 ? str(p, "StartTime") : timeType > 0 ? day.format(since.getTime()) : "";
            String to = timeType == 4 ? str(p, "EndTime") : "9999";
            int category = intOf(p, "CategoryID");
            String key = str(p, "Key");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject news : all) {
                String date = str(news, "Date").substring(0, 10);
                boolean ofKey = str(news, "Title").contains(key) || str(news, "BriefContent").contains(key);
                boolean ofCategory = category == 0 || news.get("CategoryID").getAsInt() == category;
                if (ofKey && ofCategory && date.compareTo(from) >= 0 && date.compareTo(to) <= 0) rows.add(news);
            }
            JsonObject r = page(rows, p);
            JsonArray list = new JsonArray();
            categories.forEach((id, name) -> {
                JsonObject c = new JsonObject();
                c.addProperty("ID", id);
                c.addProperty("Name", name);
                list.add(c);
            });
            r.add("CategoryList", list);
            return r;
        });
        // The community nearest to the position (lgn, lat).
        server.soap.put("GetCommunitiesByPosition", p -> {
            if (CommonFrameworkMethods.staleToken(store, p)) return Store.notLoggedIn();
            double lng = p.get("lgn").getAsDouble();
            double lat = p.get("lat").getAsDouble();
            JsonObject nearest = null;
            double best = Double.MAX_VALUE;
            for (JsonObject c : rows(store, "communities")) {
                double d = Math.pow(c.get("Lng").getAsDouble() - lng, 2) + Math.pow(c.get("Lat").getAsDouble() - lat, 2);
                if (d < best) {
                    best = d;
                    nearest = c;
                }
            }
            JsonObject r = Store.result(nearest != null, nearest == null ? "附近没有小区" : "");
            r.addProperty("LocationCommunityID", nearest == null ? 0 : nearest.get("ID").getAsInt());
            r.addProperty("LocationCommunityName", nearest == null ? "" : str(nearest, "Name"));
            return r;
        });
        // A door's QR code: the door must be in a community of the user's client codes and the code not yet
        // expired (CodeTime yyyyMMddHHmmss). The opening is recorded in doorOpenings.
        server.soap.put("ScanOpenDoor", p -> {
            JsonObject user = store.userByToken(str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            Date expires;
            try {
                expires = new SimpleDateFormat("yyyyMMddHHmmss").parse(str(p, "CodeTime"));
            } catch (ParseException e) {
                return Store.result(false, "二维码参数错误");
            }
            if (expires.before(new Date())) return Store.result(false, "二维码已过期，请重新扫码");
            JsonObject door = store.first("doors", "DoorNumber", str(p, "DoorNumber"));
            if (door == null) return Store.result(false, "门禁设备不存在");
            boolean allowed = store.where("clientCodes", "UserId", str(user, "UserId")).stream()
                    .anyMatch(c -> str(c, "CommunityId").equals(str(door, "CommunityId")));
            if (!allowed) return Store.result(false, "您没有该门禁的开门权限");
            JsonObject opening = new JsonObject();
            opening.add("UserId", user.get("UserId"));
            opening.add("DoorNumber", door.get("DoorNumber"));
            store.table("doorOpenings").add(opening);
            StandInServer.log("door " + str(door, "DoorNumber") + " opened by scan for user " + str(user, "UserId"));
            return Store.result(true, "");
        });
        // Any other QR code: a code on record answers its CodeType (1: a bill notice, opened as the arrears query).
        server.soap.put("Scan", p -> {
            if (store.userByToken(str(p, "UserToken")) == null) return Store.notLoggedIn();
            JsonObject code = store.first("scanCodes", "Code", str(p, "Code"));
            if (code == null) return Store.result(false, "暂不支持此类型二维码");
            JsonObject r = Store.result(true, "");
            r.add("CodeType", code.get("CodeType"));
            return r;
        });
        server.soap.put("GetUserInfo", p -> {
            JsonObject user = store.userByToken(str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            JsonObject r = AccountMethods.profile(store, user);
            r.add("UserName", user.get("UserName"));
            r.add("HeadPortrait", user.get("HeadPortrait"));
            return r;
        });
        // The user's unused coupons and points.
        server.soap.put("CountInCenter", p -> {
            JsonObject user = store.userByToken(str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            String id = str(user, "UserId");
            JsonObject points = store.first("memberPoints", "UserId", id);
            JsonObject r = Store.result(true, "");
            r.addProperty("CouponCount", store.where("coupons", "UserId", id).stream().filter(c -> !c.get("Used").getAsBoolean()).count());
            r.addProperty("CustomerIntegral", points == null ? 0 : points.get("Integral").getAsInt());
            return r;
        });
    }

    // GetNewsList's rows, before paging.
    private static List<JsonObject> news(Store store, JsonObject p) {
        String type = str(p, "typeName");
        String community = str(p, "communityID");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject news : rows(store, "news")) {
            String c = news.get("CommunityID").getAsString();
            boolean ofType = type.isEmpty() || type.equals("0") || type.equals(str(news, "Type"));
            if (ofType && (c.equals("0") || c.equals(community))) rows.add(news);
        }
        rows.sort((a, b) -> str(b, "Date").compareTo(str(a, "Date")));
        return rows;
    }

    private static JsonObject page(List<JsonObject> rows, JsonObject p) {
        int page = intOf(p, "pageNumber");
        return list(rows.subList(Math.min(rows.size(), page * PAGE_SIZE), Math.min(rows.size(), (page + 1) * PAGE_SIZE)));
    }

    private static List<JsonObject> rows(Store store, String table) {
        List<JsonObject> rows = new ArrayList<>();
        store.table(table).forEach(e -> rows.add(e.getAsJsonObject()));
        return rows;
    }
}
