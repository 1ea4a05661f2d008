/* Part of the stand-in server (stubs/server): visitors, doors and company members. */
package standin;

import static standin.AccountMethods.intOf;
import static standin.AccountMethods.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

final class VisitorMethods {
    private static final int PAGE_SIZE = 10;
    private static final Random RANDOM = new Random();

    private VisitorMethods() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        // The doors the user may open: those of the community of the user's current client code.
        server.soap.put("GetBluetoothAddress", p -> {
            JsonObject user = store.userByToken(str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            JsonObject r = Store.result(true, "");
            JsonArray list = new JsonArray();
            for (JsonObject door : doors(store, user)) {
                JsonObject d = new JsonObject();
                for (String key : new String[]{"BleName", "BluetoothMac", "DoorNumber", "DoorModel"}) d.add(key, door.get(key));
                list.add(d);
            }
            r.add("List", list);
            return r;
        });
        // Models 7, 9 and 11 open from the server (the log records it); the others only by Bluetooth.
        server.soap.put("RomoteOpenDoor", p -> {
            JsonObject user = store.userByToken(str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            for (JsonObject door : doors(store, user)) {
                int model = door.get("DoorModel").getAsInt();
                if (door.get("DoorNumber").getAsString().equals(str(p, "DoorNumber"))) {
                    if (model != 7 && model != 9 && model != 11 || !String.valueOf(model).equals(str(p, "MchID"))) {
                        return Store.result(false, "该门禁不支持远程开门");
                    }
                    StandInServer.log("door " + door.get("DoorNumber").getAsString() + " opened for user " + user.get("UserId").getAsString());
                    return Store.result(true, "");
                }
            }
            return Store.result(false, "您没有该门禁的开门权限");
        });
        server.soap.put("GetParkingLotList", p -> {
            JsonObject user = store.userByToken(str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            JsonObject code = currentClientCode(store, user);
            JsonObject r = Store.result(true, "");
            JsonArray list = new JsonArray();
            if (code != null) {
                for (JsonObject lot : store.where("visitParkingLots", "CommunityId", code.get("CommunityId").getAsString())) {
                    JsonObject l = new JsonObject();
                    l.add("Id", lot.get("Id"));
                    l.add("Name", lot.get("Name"));
                    list.add(l);
                }
            }
            r.add("ParkingLotList", list);
            return r;
        });
        server.soap.put("CreateVisitBill", p -> createVisitBill(store, p));
        server.soap.put("VisitorAuthorize", p -> visitorAuthorize(store, p));
        // The user's visitor passes and invitations, newest first, PAGE_SIZE a page from pageIndex 0.
        server.soap.put("GetVisitorAuthorizeListHaikang", p -> {
            JsonObject user = store.userByToken(str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            List<JsonObject> rows = store.where("visitorAuthorizations", "UserId", user.get("UserId").getAsString());
            rows.sort((a, b) -> b.get("ID").getAsInt() - a.get("ID").getAsInt());
            int page = intOf(p, "pageIndex");
            JsonArray items = new JsonArray();
            for (int i = page * PAGE_SIZE; i >= 0 && i < rows.size() && i < (page + 1) * PAGE_SIZE; i++) {
                JsonObject item = rows.get(i).deepCopy();
                item.remove("UserId");
                items.add(item);
            }
            JsonObject r = Store.result(true, "");
            r.addProperty("Total", rows.size());
            r.add("Items", items);
            return r;
        });
        server.soap.put("GetCompanyMember", p -> {
            JsonObject user = store.userByToken(str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            JsonArray members = new JsonArray();
            for (JsonObject m : store.where("companyMembers", "UserId", user.get("UserId").getAsString())) {
                JsonObject member = m.deepCopy();
                member.remove("UserId");
                members.add(member);
            }
            JsonObject r = Store.result(true, "");
            r.add("Members", members);
            return r;
        });
        // MemberId 0 adds a member; another id edits that member of the user's.
        server.soap.put("AddCompanyMember", p -> {
            JsonObject user = store.userByToken(str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            if (str(p, "Name").trim().isEmpty()) return Store.result(false, "成员姓名不能为空");
            if (!isMobile(str(p, "Phone"))) return Store.result(false, "手机号格式不正确");
            JsonObject member;
            int id = p.get("MemberId").getAsInt();
            if (id == 0) {
                member = new JsonObject();
                member.addProperty("ID", nextId(store, "companyMembers"));
                member.add("UserId", user.get("UserId"));
                store.table("companyMembers").add(member);
            } else {
                member = ownRow(store, "companyMembers", id, user);
                if (member == null) return Store.result(false, "成员不存在");
            }
            member.addProperty("Name", str(p, "Name").trim());
            member.addProperty("Phone", str(p, "Phone"));
            member.addProperty("PersonId", str(p, "PersonID"));
            return Store.result(true, "");
        });
        server.soap.put("DeleteCompanyMember", p -> {
            JsonObject user = store.userByToken(str(p, "UserToken"));
            if (user == null) return Store.notLoggedIn();
            JsonObject member = ownRow(store, "companyMembers", p.get("ID").getAsInt(), user);
            if (member == null) return Store.result(false, "成员不存在");
            store.table("companyMembers").remove(member);
            return Store.result(true, "");
        });
        // The grade is the highest one whose value the user's experience has reached.
        server.soap.put("GetMemberClub", p -> {
            JsonObject r = new JsonObject();
            JsonObject user = store.userByToken(str(p, "UserToken"));
            if (user == null) {
                r.addProperty("Success", false);
                r.addProperty("ErrorMessage", "登录已失效，请重新登录");
                return r;
            }
            JsonObject points = store.first("memberPoints", "UserId", user.get("UserId").getAsString());
            int integral = points == null ? 0 : points.get("Integral").getAsInt();
            JsonObject club = store.table("memberClub").get(0).getAsJsonObject();
            JsonArray grades = club.getAsJsonArray("Grades");
            String grade = "";
            String upgrade = "已是最高等级";
            for (JsonElement g : grades) {
                int value = g.getAsJsonObject().get("Value").getAsInt();
                String name = g.getAsJsonObject().get("GradeName").getAsString();
                if (integral >= value) {
                    grade = name;
                } else {
                    upgrade = "再获得" + (value - integral) + "经验值升级为" + name;
                    break;
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("GradeName", grade);
            item.addProperty("CurrentIntegral", integral);
            item.addProperty("UpgradeState", upgrade);
            item.add("ConfigureSubject", club.get("ConfigureSubject"));
            item.add("ConfigureContent", club.get("ConfigureContent"));
            item.add("Grades", grades);
            r.addProperty("Success", true);
            r.addProperty("ErrorMessage", "");
            r.add("Item", item);
            return r;
        });
    }

    private static JsonObject createVisitBill(Store store, JsonObject p) {
        JsonObject user = store.userByToken(str(p, "UserToken"));
        if (user == null) return Store.notLoggedIn();
        JsonObject house = ownHouse(store, user, str(p, "ClientCode"), str(p, "HouseId"));
        if (house == null) return Store.result(false, "房间不属于当前客户号");
        if (str(p, "vName").trim().isEmpty()) return Store.result(false, "访客姓名不能为空");
        if (!isMobile(str(p, "ContactPhone"))) return Store.result(false, "联系电话格式不正确");
        if (!p.has("vNum") || p.get("vNum").getAsInt() < 1) return Store.result(false, "到访人数不能小于1");
        boolean isCar = p.has("IsCar") && p.get("IsCar").getAsBoolean();
        if (isCar && store.first("visitParkingLots", "Id", str(p, "ParkingLotId")) == null) {
            return Store.result(false, "驾车来访需选择车场信息");
        }
        String visitTime = str(p, "vTime");
        String error = checkVisitTime(visitTime, "yyyy-MM-dd HH:mm");
        if (error != null) return Store.result(false, error);
        String accessCode = code();
        JsonObject r = Store.result(true, "");
        r.addProperty("AccessCode", accessCode);
        r.addProperty("VisitTime", visitTime + ":00");
        r.addProperty("VisitName", str(p, "vName").trim());
        r.addProperty("VisitNum", p.get("vNum").getAsInt());
        r.add("HouseName", house.get("Name"));
        r.addProperty("CommunityName", store.communityName(house.get("CommunityId").getAsString()));
        r.add("OwnerName", user.get("CustomerName"));
        r.addProperty("IsCar", isCar);
        r.addProperty("CarNo", isCar ? str(p, "CarNo") : "");
        r.addProperty("ContactName", str(p, "ContactName"));
        r.addProperty("ContactPhone", str(p, "ContactPhone"));
        addAuthorization(store, user, house, r.get("VisitTime").getAsString(), visitTime.substring(0, 10) + " 23:59",
                str(p, "vName").trim(), "", "", accessCode);
        return r;
    }

    private static JsonObject visitorAuthorize(Store store, JsonObject p) {
        JsonObject user = store.userByToken(str(p, "UserToken"));
        if (user == null) return Store.notLoggedIn();
        JsonObject house = ownHouse(store, user, str(p, "ClientCode"), str(p, "HouseId"));
        if (house == null) return Store.result(false, "房间不属于当前客户号");
        String name = str(p, "vName").trim();
        String phone = str(p, "vPhone");
        if (name.isEmpty()) return Store.result(false, "被授权人姓名不能为空");
        if (phone.isEmpty() && str(p, "vPersonID").isEmpty()) return Store.result(false, "被授权人手机号和身份证不能全为空");
        if (!phone.isEmpty() && !isMobile(phone)) return Store.result(false, "被授权人手机号格式不正确");
        String error = checkVisitTime(str(p, "vTime"), "yyyy-MM-dd");
        if (error != null) return Store.result(false, error);
        JsonObject row = addAuthorization(store, user, house, str(p, "vTime"), str(p, "vTime") + " 23:59", name, phone,
                str(p, "vPersonID"), code());
        JsonObject r = Store.result(true, "");
        for (String key : row.keySet()) {
            if (!key.equals("UserId") && !key.equals("ID")) r.add(key, row.get(key));
        }
        return r;
    }

    private static JsonObject addAuthorization(Store store, JsonObject user, JsonObject house, String visitTime, String validTime,
                                               String name, String phone, String personId, String pwd) {
        JsonObject row = new JsonObject();
        row.addProperty("ID", nextId(store, "visitorAuthorizations"));
        row.add("UserId", user.get("UserId"));
        row.addProperty("VisitTime", visitTime);
        row.addProperty("ValidTime", validTime);
        row.add("OwnerName", user.get("CustomerName"));
        row.add("HouseName", house.get("Name"));
        row.addProperty("VisitName", name);
        row.addProperty("VisitPhone", phone);
        row.addProperty("VisitPersonID", personId);
        row.addProperty("CommunityName", store.communityName(house.get("CommunityId").getAsString()));
        row.addProperty("VisitPwd", pwd);
        row.addProperty("VisitReason", "");
        row.addProperty("QRCode", "VISIT:" + house.get("Id").getAsString() + ":" + pwd);
        store.table("visitorAuthorizations").add(row);
        return row;
    }

    /** The user's current client code row, or null. */
    private static JsonObject currentClientCode(Store store, JsonObject user) {
        for (JsonObject code : store.where("clientCodes", "UserId", user.get("UserId").getAsString())) {
            if (code.get("ClientCode").getAsString().equals(str(user, "ClientCode"))) return code;
        }
        return null;
    }

    private static List<JsonObject> doors(Store store, JsonObject user) {
        JsonObject code = currentClientCode(store, user);
        return code == null ? new ArrayList<>() : store.where("doors", "CommunityId", code.get("CommunityId").getAsString());
    }

    /** The house with the id, if it belongs to a client code of the user whose ClientId is clientId. */
    private static JsonObject ownHouse(Store store, JsonObject user, String clientId, String houseId) {
        for (JsonObject code : store.where("clientCodes", "UserId", user.get("UserId").getAsString())) {
            if (!str(code, "ClientId").equals(clientId)) continue;
            for (JsonObject house : store.where("houses", "ClientCode", code.get("ClientCode").getAsString())) {
                if (house.get("Id").getAsString().equals(houseId)) return house;
            }
        }
        return null;
    }

    private static JsonObject ownRow(Store store, String table, int id, JsonObject user) {
        for (JsonObject row : store.where(table, "ID", String.valueOf(id))) {
            if (row.get("UserId").getAsString().equals(user.get("UserId").getAsString())) return row;
        }
        return null;
    }

    private static int nextId(Store store, String table) {
        int max = 0;
        for (JsonElement e : store.table(table)) max = Math.max(max, e.getAsJsonObject().get("ID").getAsInt());
        return max + 1;
    }

    private static boolean isMobile(String phone) {
        return phone.matches("1\\d{10}");
    }

    /** Null when the time has the format and is not before today; else the refusal. */
    private static String checkVisitTime(String time, String format) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(format);
            f.setLenient(false);
            Date date = f.parse(time);
            if (new SimpleDateFormat("yyyy-MM-dd").format(date).compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0) {
                return "到访时间不能比当前时间早";
            }
            return null;
        } catch (Exception e) {
            return "到访时间格式不正确";
        }
    }

    /** A six-digit pass code or door password. */
    private static String code() {
        return String.format("%06d", RANDOM.nextInt(1000000));
    }
}
