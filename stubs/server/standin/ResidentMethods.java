/* Part of the stand-in server (stubs/server): a resident's client codes and houses, which many screens pick from. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

final class ResidentMethods {
    private ResidentMethods() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        // The user's current client code at the top level, all of the user's client codes under ClientCodes.
        server.soap.put("GetUserClientCode", p -> {
            JsonObject user = store.userByToken(AccountMethods.str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            JsonObject r = Store.result(true, "");
            JsonArray codes = new JsonArray();
            for (JsonObject code : store.where("clientCodes", "UserId", user.get("UserId").getAsString())) {
                codes.add(code);
                if (code.get("ClientCode").getAsString().equals(AccountMethods.str(user, "ClientCode"))) {
                    for (String key : code.keySet()) r.add(key, code.get(key));
                }
            }
            r.add("ClientCodes", codes);
            return r;
        });
        // Each binding of a client code by the user (BindClientCode), newest first.
        server.soap.put("GetClientCodeBindHistory", p -> {
            JsonObject user = store.userByToken(AccountMethods.str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            List<JsonObject> bindings = store.where("clientCodeBindings", "UserId", user.get("UserId").getAsString());
            Collections.reverse(bindings);
            bindings.sort((a, b) -> AccountMethods.str(b, "BindTime").compareTo(AccountMethods.str(a, "BindTime")));
            return AccountMethods.list(bindings);
        });
        server.soap.put("GetHouseList", p -> {
            JsonObject user = store.userByToken(AccountMethods.str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            String clientCode = AccountMethods.str(p, "ClientCode").replace(" ", "");
            if (store.where("clientCodes", "UserId", user.get("UserId").getAsString()).stream()
                    .noneMatch(c -> c.get("ClientCode").getAsString().equals(clientCode))) {
                return Store.result(false, "客户号不属于当前用户");
            }
            JsonObject r = Store.result(true, "");
            JsonArray list = new JsonArray();
            List<JsonObject> houses = store.where("houses", "ClientCode", clientCode);
            for (JsonObject house : houses) {
                JsonObject h = new JsonObject();
                h.add("Id", house.get("Id"));
                h.add("Name", house.get("Name"));
                list.add(h);
            }
            r.add("List", list);
            return r;
        });
    }
}
