/* Part of the stand-in server (stubs/server): the common framework's menus and the WF build's web API. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.List;

final class CommonFrameworkMethods {
    private CommonFrameworkMethods() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        // Banner pictures of one type for a community; a row of community 0 is shown in every community. Guests
        // (no token) see them too.
        server.soap.put("GetNewsPicsByTypeID", p -> {
            if (staleToken(store, p)) return Store.notLoggedIn();
            String community = AccountMethods.str(p, "communityID");
            JsonArray list = new JsonArray();
            for (JsonObject pic : store.where("adPictures", "TypeID", AccountMethods.str(p, "TypeID"))) {
                String c = pic.get("CommunityID").getAsString();
                if (c.equals("0") || c.equals(community)) list.add(pic);
            }
            JsonObject r = Store.result(true, "");
            r.add("List", list);
            return r;
        });
        // One news item (an ad's LinkContentID): its title, content and activity dates.
        server.soap.put("GetNewsInfo", p -> {
            if (staleToken(store, p)) return Store.notLoggedIn();
            JsonObject news = store.first("news", "ContentID", AccountMethods.str(p, "NewsId"));
            if (news == null) return Store.result(false, "资讯不存在");
            JsonObject r = Store.result(true, "");
            for (String key : news.keySet()) r.add(key, news.get(key));
            return r;
        });
        // The common framework's menu configuration of a community (row 0: no community chosen yet).
        server.soap.put("GetCommonMenu", p -> {
            if (staleToken(store, p)) return Store.notLoggedIn();
            String community = AccountMethods.str(p, "CommunityID");
            if (!community.equals("0") && store.first("communities", "ID", community) == null) {
                return Store.result(false, "小区不存在");
            }
            JsonObject config = store.first("commonMenus", "CommunityID", community);
            if (config == null) config = store.first("commonMenus", "CommunityID", "0");
            JsonObject r = Store.result(true, "");
            for (String key : config.keySet()) r.add(key, config.get(key));
            return r;
        });
        // The community's online shops of one function module, with the addresses their pages may not open.
        server.soap.put("GetEShopHomeUrl", p -> {
            if (staleToken(store, p)) return Store.notLoggedIn();
            String community = AccountMethods.str(p, "CommunityId");
            JsonObject r = new JsonObject();
            if (store.first("communities", "ID", community) == null) {
                r.addProperty("Success", false);
                r.addProperty("ErrorMessage", "小区不存在");
                return r;
            }
            JsonArray shops = new JsonArray();
            for (JsonObject shop : store.where("eShops", "CommunityId", community)) {
                if (AccountMethods.str(shop, "FuncModuleId").equals(AccountMethods.str(p, "FuncModuleId"))) shops.add(shop);
            }
            JsonArray forbid = new JsonArray();
            for (JsonObject url : store.where("eShopForbidUrls", "CommunityId", community)) forbid.add(url.get("Url"));
            r.addProperty("Success", true);
            r.add("List", shops);
            r.add("ForbidUrls", forbid);
            return r;
        });

        // The WF build's web API: the signed-in user comes from the jeeztoken header.
        server.rest.put("UserService/GetHomePageData", (b, token) -> {
            JsonObject user = store.userByToken(token);
            if (user == null) return Store.reply(401, "登录已失效，请重新登录", null);
            String community = AccountMethods.str(user, "CommunityID");
            JsonObject code = store.first("wfClientCodes", "ClientCode", AccountMethods.str(user, "ClientCode"));
            JsonObject info = new JsonObject();
            info.addProperty("username", AccountMethods.str(user, "UserName"));
            info.addProperty("realname", AccountMethods.str(user, "CustomerName"));
            info.addProperty("communityid", user.get("CommunityID").getAsInt());
            info.addProperty("communityname", store.communityName(community));
            info.addProperty("status", user.get("Status").getAsInt());
            info.addProperty("phone", AccountMethods.str(user, "PhoneNum"));
            info.addProperty("clientcodeid", code == null ? 0 : code.get("ClientCodeID").getAsInt());
            info.addProperty("wxpub_subscribe_status", 0);
            JsonObject house = store.first("houses", "ClientCode", AccountMethods.str(user, "ClientCode"));
            info.addProperty("address", house == null ? "" : AccountMethods.str(house, "Name"));
            // The communities the user holds a client code in; a user without one gets the own community, uncertified.
            JsonArray communities = new JsonArray();
            for (JsonObject c : store.where("clientCodes", "UserId", AccountMethods.str(user, "UserId"))) {
                communities.add(community(store, AccountMethods.str(c, "CommunityId"), 1, communities.size()));
            }
            if (communities.size() == 0) communities.add(community(store, community, 0, 0));
            JsonObject data = new JsonObject();
            data.add("userinfo", info);
            data.add("communities", communities);
            data.add("functionlist", ofCommunity(store, "wfFunctions", community));
            data.add("homebanners", banners(store, "1", community));
            data.add("homenotices", ofCommunity(store, "wfNotices", community));
            // The community's DisplayType (0 when it has none); 1 turns off the home page's payment tiles.
            JsonObject row = store.first("communities", "ID", community);
            data.addProperty("displaytype", row == null ? 0 : AccountMethods.intOf(row, "DisplayType"));
            return Store.reply(0, "", data);
        });
        server.rest.put("UserService/GetBannerPictures", (b, token) ->
                Store.reply(0, "", banners(store, AccountMethods.str(b, "type"), AccountMethods.str(b, "communityid"))));
        server.rest.put("UserService/GetAppFuncList", (b, token) ->
                Store.reply(0, "", ofCommunity(store, "wfFunctions", AccountMethods.str(b, "communityid"))));
        // The home page's newest posts (is_home: the first four) of the client code's community, else the user's.
        server.rest.put("Neighbor/GetNeighborPosts", (b, token) -> {
            JsonObject user = store.userByToken(token);
            if (user == null) return Store.reply(401, "登录已失效，请重新登录", null);
            String community = AccountMethods.str(user, "CommunityID");
            if (b.has("clientcodeid")) {
                String clientCode = ownClientCode(store, user, AccountMethods.str(b, "clientcodeid"));
                if (clientCode == null) return Store.reply(1, "客户号不属于当前用户", null);
                community = AccountMethods.str(store.first("clientCodes", "ClientCode", clientCode), "CommunityId");
            }
            JsonArray posts = new JsonArray();
            int size = AccountMethods.str(b, "is_home").equals("1") ? 4 : 10;
            int page = Math.max(1, b.has("page_index") ? b.get("page_index").getAsInt() : 1);
            List<JsonObject> all = store.where("wfNeighborPosts", "CommunityID", community);
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) posts.add(all.get(i));
            return Store.reply(0, "", posts);
        });
        // The client code's unpaid bills (houseid 0: all its houses) and prepaid balance, in cents.
        server.rest.put("TollService/GetUnpaidBills", (b, token) -> {
            JsonObject user = store.userByToken(token);
            if (user == null) return Store.reply(401, "登录已失效，请重新登录", null);
            String clientCode = ownClientCode(store, user, AccountMethods.str(b, "clientcodeid"));
            if (clientCode == null) return Store.reply(1, "客户号不属于当前用户", null);
            String house = AccountMethods.str(b, "houseid");
            BigDecimal total = BigDecimal.ZERO;
            for (JsonObject bill : store.where("feeBills", "ClientCode", clientCode)) {
                if (bill.get("Paid").getAsBoolean() || !(house.isEmpty() || house.equals("0") || house.equals(AccountMethods.str(bill, "HouseId")))) continue;
                total = total.add(new BigDecimal(AccountMethods.str(bill, "BaseAmount"))).add(new BigDecimal(AccountMethods.str(bill, "LateFee")))
                        .subtract(new BigDecimal(AccountMethods.str(bill, "ReduceLateFee")));
            }
            JsonObject data = new JsonObject();
            data.addProperty("totalamount", cents(total));
            return Store.reply(0, "", data);
        });
        server.rest.put("TollService/GetPreBalance", (b, token) -> {
            JsonObject user = store.userByToken(token);
            if (user == null) return Store.reply(401, "登录已失效，请重新登录", null);
            String clientCode = ownClientCode(store, user, AccountMethods.str(b, "clientcodeid"));
            if (clientCode == null) return Store.reply(1, "客户号不属于当前用户", null);
            BigDecimal total = BigDecimal.ZERO;
            for (JsonObject balance : store.where("feeBalances", "ClientCode", clientCode)) {
                total = total.add(new BigDecimal(AccountMethods.str(balance, "BalanceAmount")));
            }
            JsonObject data = new JsonObject();
            data.addProperty("amount", cents(total));
            return Store.reply(0, "", data);
        });
    }

    /** Rows for a community; a row of community 0 belongs to every community. */
    private static JsonArray ofCommunity(Store store, String table, String community) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : store.table(table)) {
            String c = AccountMethods.str(e.getAsJsonObject(), "CommunityID");
            if (c.equals("0") || c.equals(community)) rows.add(e);
        }
        return rows;
    }

    private static JsonArray banners(Store store, String type, String community) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : ofCommunity(store, "wfBanners", community)) {
            if (AccountMethods.str(e.getAsJsonObject(), "type").equals(type)) rows.add(e);
        }
        return rows;
    }

    private static JsonObject community(Store store, String id, int certified, int idx) {
        JsonObject row = store.first("communities", "ID", id);
        JsonObject c = new JsonObject();
        c.addProperty("id", Integer.parseInt(id));
        c.addProperty("certified", certified);
        c.addProperty("name", row == null ? "" : AccountMethods.str(row, "Name"));
        c.addProperty("idx", idx);
        c.addProperty("procompanyid", row == null ? 0 : row.get("PropertyCompanyID").getAsInt());
        return c;
    }

    /** The client code a WF client code id names, when it is one of the user's; else null. */
    private static String ownClientCode(Store store, JsonObject user, String clientCodeId) {
        JsonObject code = store.first("wfClientCodes", "ClientCodeID", clientCodeId);
        if (code == null) return null;
        String clientCode = AccountMethods.str(code, "ClientCode");
        for (JsonObject c : store.where("clientCodes", "UserId", AccountMethods.str(user, "UserId"))) {
            if (AccountMethods.str(c, "ClientCode").equals(clientCode)) return clientCode;
        }
        return null;
    }

    private static String cents(BigDecimal yuan) {
        return yuan.movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** A token was sent but names no session (a guest sends none). */
    static boolean staleToken(Store store, JsonObject p) {
        String token = AccountMethods.str(p, "UserToken");
        return !token.isEmpty() && store.userByToken(token) == null;
    }
}
