/* Part of the stand-in server (stubs/server): log-in and the user's account. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

final class AccountMethods {
    private AccountMethods() {
    }

    /**
     * Uses map puts, so registering a key that another handler already put replaces that handler.
     */
    static void register(StandInServer server) {
        Store store = server.store;
        server.soap.put("UserLogin", p -> userLogin(store, p));
        server.soap.put("CheckHaikangVisitor", p -> {
            JsonObject user = store.userByToken(str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            JsonObject r = Store.result(true, "");
            // The user row must carry IsHaikangVisitor; users made by newUser always have it, set
            // to false.
            r.addProperty("IsHaikangVisitor", user.get("IsHaikangVisitor").getAsBoolean());
            return r;
        });
        server.rest.put("UserService/Login", (body, token) -> {
            JsonObject user = store.first("users", "UserName", str(body, "user_name"));
            // The body carries the password encrypted, and store.decrypt turns it into the stored
            // form, which REST Register also saves decrypted; SOAP log-in type 2 compares the
            // password as sent instead.
            if (user == null || !user.get("Password").getAsString().equals(store.decrypt(str(body, "user_pwd")))) {
                return Store.reply(1, "用户名或密码错误", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("token", store.login(user));
            data.addProperty("status", user.get("Status").getAsInt());
            data.addProperty("custguid", user.get("CustGuid").getAsString());
            return Store.reply(0, "登录成功", data);
        });
        registerAccount(server, store);
        registerResident(server, store);
    }

    /** Registration, SMS codes, passwords, the version check and closing the account. */
    private static void registerAccount(StandInServer server, Store store) {
        server.soap.put("GetLoginTypeConfigure", p -> {
            JsonObject r = Store.result(true, "");
            r.addProperty("Success", true);
            // Each loginTypes row becomes one property named after its Type, e.g. {Type: "Sms",
            // Enabled: true} gives "SmsSuccess": true.
            for (JsonElement e : store.table("loginTypes")) {
                r.add(str(e.getAsJsonObject(), "Type") + "Success", e.getAsJsonObject().get("Enabled"));
            }
            return r;
        });
        // The phone bound to a WeChat account (by UnionID); with none, the app asks for an SMS code instead.
        server.soap.put("GetPhoneByOpenIdAndUnionId", p -> {
            JsonObject user = store.first("users", "WXUnionID", str(p, "UnionID"));
            if (user == null) return Store.result(false, "该微信未绑定手机号");
            JsonObject r = Store.result(true, "");
            r.addProperty("Success", true);
            r.add("Code", user.get("PhoneNum"));
            return r;
        });
        // The SMS code of the log-in by phone.
        server.soap.put("SendSmsPhoneVerCode", p -> {
            String phone = str(p, "PhoneNumber");
            // Eleven digits, a 1 and then 3 to 9: 13812345678 passes, 12812345678 fails.
            if (!phone.matches("1[3-9]\\d{9}")) return Store.result(false, "手机号码格式不正确");
            sendSms(store, phone);
            return Store.result(true, "");
        });
        // biztype 6 registration, 4 password reset, 11 closing the account (logged in, own phone only).
        server.rest.put("UserService/SendSmsCode", (body, token) -> {
            String phone = str(body, "phone");
            // A missing biztype gives 0, which falls through to the unsupported-type reply.
            int biztype = intOf(body, "biztype");
            if (!phone.matches("1[3-9]\\d{9}")) return Store.reply(1, "手机号码格式不正确", null);
            JsonObject user = store.first("users", "PhoneNum", phone);
            if (biztype == 6 && user != null) return Store.reply(1, "该手机号已注册", null);
            if (biztype == 4 && user == null) return Store.reply(1, "该手机号未注册", null);
            if (biztype == 11) {
                JsonObject self = store.userByToken(token);
                if (self == null) return Store.reply(401, "登录已失效，请重新登录", null);
                if (!phone.equals(str(self, "PhoneNum"))) return Store.reply(1, "只能向本人手机号发送验证码", null);
            } else if (biztype != 6 && biztype != 4) {
                return Store.reply(1, "不支持的业务类型", null);
            }
            sendSms(store, phone);
            return Store.reply(0, "发送成功", null);
        });
        server.rest.put("UserService/Register", (body, token) -> {
            String phone = str(body, "user_phone");
            // Register uses the phone as the user name too, so a phone taken as either field
            // counts as registered.
            if (store.first("users", "PhoneNum", phone) != null || store.first("users", "UserName", phone) != null) {
                return Store.reply(1, "该手机号已注册", null);
            }
            // Checked after the duplicate test, so a refused duplicate leaves the SMS code unused;
            // on a match the code is consumed.
            if (!codeMatches(store, phone, str(body, "smscode"))) return Store.reply(1, "验证码错误", null);
            JsonObject user = newUser(store, phone, store.decrypt(str(body, "user_pwd")), "", phone);
            JsonObject data = new JsonObject();
            data.addProperty("token", store.login(user));
            data.addProperty("status", user.get("Status").getAsInt());
            return Store.reply(0, "注册成功", data);
        });
        server.soap.put("UserRegister", p -> {
            String name = str(p, "UserName");
            String phone = str(p, "PhoneNumber");
            // Unlike REST Register, this stores the password as sent, without decrypt, and the
            // phone may be empty.
            if (name.isEmpty() || str(p, "Password").isEmpty()) return Store.result(false, "用户名和密码不能为空");
            if (store.first("users", "UserName", name) != null) return Store.result(false, "用户名已存在");
            if (!phone.isEmpty() && store.first("users", "PhoneNum", phone) != null) return Store.result(false, "该手机号已注册");
            newUser(store, name, str(p, "Password"), str(p, "FullName"), phone).addProperty("CommunityID", intOf(p, "CommunityId"));
            return Store.result(true, "");
        });
        // ImproveAccount: only a customer who has no log-in name yet (UserLogin's IsNewCustomer) chooses one and a password.
        server.soap.put("ImproveAccount", p -> {
            JsonObject user = store.userByToken(str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            // A user whose UserName is already set is refused, so an account can be completed only
            // once.
            if (!str(user, "UserName").isEmpty()) return Store.result(false, "账号已完善");
            String name = str(p, "UserName").trim();
            if (name.isEmpty() || str(p, "Password").isEmpty()) return Store.result(false, "用户名和密码不能为空");
            JsonObject other = store.first("users", "UserName", name);
            if (other != null && other != user) return Store.result(false, "用户名已存在");
            user.addProperty("UserName", name);
            user.addProperty("Password", str(p, "Password"));
            return Store.result(true, "");
        });
        server.soap.put("GetCityList", p -> list(store.table("cities")));
        server.soap.put("GetAreaList", p -> list(store.where("areas", "CityId", str(p, "CityId"))));
        server.soap.put("GetCommunityList", p -> {
            JsonArray list = new JsonArray();
            // Joins each areaCommunities row to its communities row by ID and renames ID and Name
            // to CommunityId and CommunityName.
            for (JsonObject row : store.where("areaCommunities", "AreaId", str(p, "AreaId"))) {
                JsonObject community = store.first("communities", "ID", str(row, "CommunityID"));
                JsonObject c = new JsonObject();
                c.add("CommunityId", community.get("ID"));
                c.add("CommunityName", community.get("Name"));
                list.add(c);
            }
            return list(list);
        });
        server.rest.put("UserService/ResetPassword", (body, token) -> {
            String phone = str(body, "user_phone");
            JsonObject user = store.first("users", "PhoneNum", phone);
            if (user == null) return Store.reply(1, "该手机号未注册", null);
            if (!codeMatches(store, phone, str(body, "smscode"))) return Store.reply(1, "验证码错误", null);
            // Only an already registered phone can reset; the decrypted new password replaces the
            // old one, and the code is used up.
            user.addProperty("Password", store.decrypt(str(body, "user_pwd")));
            return Store.reply(0, "密码重置成功", null);
        });
        // Revise_Pwd: the logged-in user sets a new password with the old one.
        server.rest.put("UserService/ChangePassword", (body, token) -> {
            JsonObject user = store.userByToken(token);
            if (user == null) return Store.reply(401, "登录已失效，请重新登录", null);
            // The old password arrives encrypted like the new one, so both go through decrypt
            // before compare and store.
            if (!str(user, "Password").equals(store.decrypt(str(body, "old_pwd")))) return Store.reply(1, "原密码错误", null);
            user.addProperty("Password", store.decrypt(str(body, "user_pwd")));
            return Store.reply(0, "密码修改成功", null);
        });
        server.rest.put("UserService/CheckAppVersion", (body, token) -> {
            JsonArray versions = store.table("appVersions");
            // The latest entry is the table's last row, not the highest version number, and the
            // table must hold at least one row.
            JsonObject latest = versions.get(versions.size() - 1).getAsJsonObject();
            JsonObject data = new JsonObject();
            data.add("latest_version", latest.get("Version"));
            data.addProperty("app_url", "http://localhost:" + StandInServer.PORT + "/" + str(latest, "File"));
            // flag is the row's Flag only when the app's version is older, e.g. latest 2.1 against
            // 2.0.9 sends Flag, against 2.1 sends 0.
            data.addProperty("flag", newer(str(latest, "Version"), str(body, "version")) ? latest.get("Flag").getAsInt() : 0);
            return Store.reply(0, "", data);
        });
        server.soap.put("GetCloseAccountContent", p -> {
            if (store.userByToken(str(p, "UserToken")) == null) return Store.notLoggedIn();
            JsonObject r = Store.result(true, "");
            r.add("Content", store.table("closeAccountNotice").get(0).getAsJsonObject().get("Content"));
            return r;
        });
        server.rest.put("UserService/CloseAcccount", (body, token) -> {
            JsonObject user = store.userByToken(token);
            if (user == null) return Store.reply(401, "登录已失效，请重新登录", null);
            String phone = str(body, "user_phone");
            // A wrong phone or a wrong code gives the same answer; with a wrong phone the code is
            // never checked, so it stays unused.
            if (!phone.equals(str(user, "PhoneNum")) || !codeMatches(store, phone, str(body, "smscode"))) {
                return Store.reply(1, "验证码错误", null);
            }
            // Only the users row is removed; the user's rows in clientCodes, clientCodeBindings
            // and softSuggestions remain.
            store.table("users").remove(user);
            return Store.reply(0, "帐号已注销", null);
        });
        // Feedback (SoftSuggestionActivity): stored in softSuggestions.
        server.soap.put("SubmitSoftSuggestion", p -> {
            JsonObject user = store.userByToken(str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            // The content is trimmed both for the empty check and for storage, so whitespace alone
            // is refused.
            if (str(p, "Content").trim().isEmpty()) return Store.result(false, "请输入您的意见或建议");
            JsonObject row = new JsonObject();
            row.add("UserId", user.get("UserId"));
            row.addProperty("Content", str(p, "Content").trim());
            store.table("softSuggestions").add(row);
            return Store.result(true, "");
        });
    }

    /** Resident authentication: the property company's records of client codes, found by the owner's phone. */
    private static void registerResident(StandInServer server, Store store) {
        server.soap.put("SendKHHVerCodeV2", p -> {
            if (store.userByToken(str(p, "UserToken")) == null) return Store.notLoggedIn();
            String phone = str(p, "PhoneNumber");
            // A code goes only to phones that appear in the residents records.
            if (store.where("residents", "PhoneNumber", phone).isEmpty()) return Store.result(false, "该手机号没有登记的客户号");
            sendSms(store, phone);
            return Store.result(true, "");
        });
        // One record binds at once; several are listed for the user to pick (BindClientCode).
        server.soap.put("CheckAndGetClientCodeListV2", p -> {
            JsonObject user = store.userByToken(str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            String phone = str(p, "PhoneNumber");
            List<JsonObject> records = store.where("residents", "PhoneNumber", phone);
            if (records.isEmpty()) return Store.result(false, "该手机号没有登记的客户号");
            if (!codeMatches(store, phone, str(p, "VerCode"))) return Store.result(false, "验证码错误");
            // VerifiedPhone is what BindClientCode later compares, so it is set before binding,
            // even when several records leave the choice to the user.
            user.addProperty("VerifiedPhone", phone);
            if (records.size() == 1) bind(store, user, records.get(0));
            JsonObject r = Store.result(true, "");
            JsonArray codes = new JsonArray();
            for (JsonObject record : records) {
                // Each record is deep-copied, so adding fields and removing PhoneNumber leaves the
                // residents rows untouched.
                JsonObject c = record.deepCopy();
                c.addProperty("ClientCodeWithCommunity", str(record, "CommunityName") + str(record, "ClientCodeToShow"));
                // Built by concatenation, e.g. PeopleType 1 and PeopleID 25 give "-b&-1-25-".
                c.addProperty("EKey", "-b&-" + str(record, "PeopleType") + "-" + str(record, "PeopleID") + "-");
                c.remove("PhoneNumber");
                codes.add(c);
            }
            r.add("ClientCodes", codes);
            return r;
        });
        server.soap.put("BindClientCode", p -> {
            JsonObject user = store.userByToken(str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            JsonObject record = store.first("residents", "ClientCode", str(p, "Code"));
            // The code and the family id must both match one record; either mismatch answers that
            // the client code does not exist.
            if (record == null || !str(record, "CustomerFamilyId").equals(str(p, "CustomerFamilyId"))) return Store.result(false, "客户号不存在");
            // Only CheckAndGetClientCodeListV2 sets VerifiedPhone in this file, so it must succeed
            // for that owner's phone first.
            if (!str(record, "PhoneNumber").equals(str(user, "VerifiedPhone"))) return Store.result(false, "请先验证业主手机号");
            bind(store, user, record);
            JsonObject r = Store.result(true, "");
            r.add("PeopleType", record.get("PeopleType"));
            r.add("PeopleID", record.get("PeopleID"));
            return r;
        });
        server.soap.put("GetOwnerInfo", p -> {
            JsonObject user = store.userByToken(str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            JsonObject r = profile(store, user);
            r.add("IsCompanyMember", user.get("IsCompanyMember"));
            return r;
        });
    }

    /**
     * Adds a clientCodes row once per user and code, but always copies the record's identity
     * fields onto the user and always appends a clientCodeBindings row, so binding one code twice
     * gives two history rows.
     */
    private static void bind(Store store, JsonObject user, JsonObject record) {
        String userId = str(user, "UserId");
        String code = str(record, "ClientCode");
        if (store.where("clientCodes", "UserId", userId).stream().noneMatch(c -> str(c, "ClientCode").equals(code))) {
            JsonObject row = new JsonObject();
            row.addProperty("UserId", userId);
            for (String key : new String[]{"ClientCode", "ClientCodeToShow", "Name", "ClientId", "CommunityName"}) row.add(key, record.get(key));
            row.add("CommunityId", record.get("CommunityID"));
            row.addProperty("CanChooseLateFee", false);
            row.addProperty("IsShowServiceType", true);
            store.table("clientCodes").add(row);
        }
        for (String key : new String[]{"ClientCode", "PeopleType", "PeopleID", "CommunityID", "PropertyCompanyID"}) user.add(key, record.get(key));
        JsonObject binding = new JsonObject();
        binding.addProperty("UserId", userId);
        for (String key : new String[]{"ClientCode", "ClientCodeToShow", "CommunityName"}) binding.add(key, record.get(key));
        binding.addProperty("BindTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        store.table("clientCodeBindings").add(binding);
        // The record's Name fills CustomerName only when the user has none yet.
        if (str(user, "CustomerName").isEmpty()) user.add("CustomerName", record.get("Name"));
    }

    private static JsonObject newUser(Store store, String name, String password, String fullName, String phone) {
        // The new id is one more than the highest UserId, never below 1001: ids "1003" and "1007"
        // give "1008" and CustGuid "c1008"; an empty table gives "1001". Every UserId must parse
        // as a number.
        int id = 1000;
        for (JsonElement e : store.table("users")) id = Math.max(id, e.getAsJsonObject().get("UserId").getAsInt());
        JsonObject user = new JsonObject();
        user.addProperty("UserId", String.valueOf(id + 1));
        user.addProperty("UserName", name);
        user.addProperty("Password", password);
        user.addProperty("Status", 0);
        user.addProperty("CustGuid", "c" + (id + 1));
        user.addProperty("CustomerName", fullName);
        user.addProperty("PhoneNum", phone);
        user.addProperty("HeadPortrait", "");
        user.addProperty("ClientCode", "");
        user.addProperty("PeopleType", "0");
        user.addProperty("PeopleID", "0");
        user.addProperty("IsCompanyMember", false);
        user.addProperty("IsHaikangVisitor", false);
        user.addProperty("CommunityID", 0);
        user.addProperty("PropertyCompanyID", 0);
        store.table("users").add(user);
        return user;
    }

    /** "Sends" a 6-digit code: the server's log shows it, and it stays in store.sms until used. */
    private static void sendSms(Store store, String phone) {
        // A random number from 0 to 999999, zero-padded to six digits, e.g. 4217 becomes "004217";
        // a new send for the same phone overwrites the earlier code.
        String code = String.format("%06d", new java.util.Random().nextInt(1000000));
        store.sms.put(phone, code);
        StandInServer.log("SMS to " + phone + ": " + code);
    }

    private static boolean codeMatches(Store store, String phone, String code) {
        // An empty code never matches; the remove runs only after the codes are equal, so a wrong
        // guess keeps the code and a right one is single-use.
        return !code.isEmpty() && code.equals(store.sms.get(phone)) && store.sms.remove(phone) != null;
    }

    private static boolean newer(String latest, String current) {
        // Compares dot-separated numbers left to right, a missing part counting as 0: "2.1"
        // against "2.0.9" is newer, "1.2" against "1.2.0" is not. An empty current version counts
        // as 0, so any nonzero latest is newer; latest parts must be numeric or parseInt throws.
        String[] a = latest.split("\\."), b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length && !b[i].isEmpty() ? Integer.parseInt(b[i]) : 0;
            if (x != y) return x > y;
        }
        return false;
    }

    static JsonObject list(Iterable<? extends JsonElement> rows) {
        JsonObject r = Store.result(true, "");
        JsonArray list = new JsonArray();
        // Rows are added as they are, not copied, into the result's List.
        for (JsonElement row : rows) list.add(row);
        r.add("List", list);
        return r;
    }

    /** LoginType 3: by client code; 2: by user name and password. */
    private static JsonObject userLogin(Store store, JsonObject p) {
        JsonObject user;
        int type = intOf(p, "LoginType");
        // A client-code log-in checks no password, only that the trimmed code belongs to a user.
        if (type == 3) {
            user = store.first("users", "ClientCode", str(p, "ClientCode").trim());
            if (user == null) return Store.result(false, "客户号不存在");
        } else if (type == 2) {
            user = store.first("users", "UserName", str(p, "UserName"));
            if (user == null || !user.get("Password").getAsString().equals(str(p, "Password"))) {
                return Store.result(false, "用户名或密码错误");
            }
        } else {
            // Any LoginType other than 2 or 3, including a missing one read as 0, is refused.
            return Store.result(false, "不支持的登录方式");
        }
        JsonObject r = Store.result(true, "");
        r.addProperty("UserId", user.get("UserId").getAsString());
        r.addProperty("UserToken", store.login(user));
        r.addProperty("Title", store.communityName(str(user, "CommunityID")));
        // True when UserName is empty, the one state ImproveAccount accepts.
        r.addProperty("IsNewCustomer", str(user, "UserName").isEmpty());
        for (String key : new String[]{"CustomerName", "PhoneNum", "HeadPortrait", "ClientCode", "PeopleType", "PeopleID",
                "IsCompanyMember", "CommunityID", "PropertyCompanyID"}) {
            // A key the user row lacks comes back null from get, which Gson's add stores as JSON
            // null.
            r.add(key, user.get(key));
        }
        return r;
    }

    /** The user's name, phone and community, as GetUserInfo and GetOwnerInfo answer them. */
    static JsonObject profile(Store store, JsonObject user) {
        JsonObject r = Store.result(true, "");
        // The same result shape as Store.result, with the user's CustomerName and PhoneNum under
        // the app's FullName and PhoneNumber names.
        r.add("FullName", user.get("CustomerName"));
        r.add("PhoneNumber", user.get("PhoneNum"));
        r.addProperty("CommunityName", store.communityName(str(user, "CommunityID")));
        return r;
    }

    static String str(JsonObject o, String key) {
        // A missing key or a JSON null gives "", so callers can use isEmpty and equals on the
        // result without null checks.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static int intOf(JsonObject o, String key) {
        // A missing key gives 0; a number sent as a string such as "5" still reads as 5 through
        // getAsInt.
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }
}
