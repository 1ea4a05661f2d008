/* Part of the stand-in server (stubs/server): log-in and the user's account. */
package standin;

import com.google.gson.JsonObject;

final class AccountMethods {
    private AccountMethods() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        server.soap.put("UserLogin", p -> userLogin(store, p));
        server.soap.put("CheckHaikangVisitor", p -> {
            JsonObject user = store.userByToken(str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            JsonObject r = Store.result(true, "");
            r.addProperty("IsHaikangVisitor", user.get("IsHaikangVisitor").getAsBoolean());
            return r;
        });
        server.rest.put("UserService/Login", (body, token) -> {
            JsonObject user = store.first("users", "UserName", str(body, "user_name"));
            if (user == null || !user.get("Password").getAsString().equals(store.decrypt(str(body, "user_pwd")))) {
                return Store.reply(1, "用户名或密码错误", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("token", store.login(user));
            data.addProperty("status", user.get("Status").getAsInt());
            data.addProperty("custguid", user.get("CustGuid").getAsString());
            return Store.reply(0, "登录成功", data);
        });
    }

    /** LoginType 3: by client code; 2: by user name and password. */
    private static JsonObject userLogin(Store store, JsonObject p) {
        JsonObject user;
        int type = p.has("LoginType") ? p.get("LoginType").getAsInt() : 0;
        if (type == 3) {
            user = store.first("users", "ClientCode", str(p, "ClientCode").trim());
            if (user == null) return Store.result(false, "客户号不存在");
        } else if (type == 2) {
            user = store.first("users", "UserName", str(p, "UserName"));
            if (user == null || !user.get("Password").getAsString().equals(str(p, "Password"))) {
                return Store.result(false, "用户名或密码错误");
            }
        } else {
            return Store.result(false, "不支持的登录方式");
        }
        JsonObject r = Store.result(true, "");
        r.addProperty("UserId", user.get("UserId").getAsString());
        r.addProperty("UserToken", store.login(user));
        for (String key : new String[]{"Title", "CustomerName", "PhoneNum", "HeadPortrait", "ClientCode", "PeopleType", "PeopleID",
                "IsCompanyMember", "CommunityID", "PropertyCompanyID"}) {
            r.add(key, user.get(key));
        }
        return r;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
