/* Part of the stand-in server (stubs/server): news, web pages, mall, flea market, houses, service requests, questionnaires. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import static standin.AccountMethods.intOf;
import static standin.AccountMethods.list;
import static standin.AccountMethods.str;

final class CommunityMethods {
    private static final int PAGE_SIZE = 5;

    private CommunityMethods() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        server.soap.put("GetOnlineChatUrl", p -> session(store, p, user -> {
            JsonObject r = Store.result(true, "");
            r.addProperty("URL", "http://localhost:" + StandInServer.PORT + "/chat.html?uid=" + str(user, "UserId"));
            return r;
        }));
        server.soap.put("GetActivityRegiters", p -> session(store, p, user -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject signup : store.where("activitySignups", "UserId", str(user, "UserId"))) {
                rows.addAll(store.where("news", "ContentID", str(signup, "ContentID")));
            }
            return list(rows);
        }));

        // 跳蚤市场：已审核（CheckStatus 1）且未成交未取消（DealStatus 0）的才上市
        server.soap.put("GetFleaMarketList", p -> session(store, p, user -> {
            boolean current = !p.has("IsCurrent") || p.get("IsCurrent").getAsBoolean();
            String community = community(p, "communityID", user);
            int category = intOf(p, "CategoryID");
            return list(page(filter(store.table("fleaMarket"), g -> g.get("CheckStatus").getAsInt() == 1 && g.get("DealStatus").getAsInt() == 0
                    && (!current || str(g, "CommunityID").equals(community))
                    && (category <= 0 || g.get("CategoryID").getAsInt() == category)), "PublishTime", intOf(p, "PageIndex")));
        }));
        server.soap.put("GetFleaMarketListByUserId", p -> session(store, p, user ->
                list(page(store.where("fleaMarket", "UserId", str(user, "UserId")), "PublishTime", intOf(p, "PageIndex")))));
        server.soap.put("DeleteFleaMarket", p -> session(store, p, user -> closeDeal(store, user, p, 2)));
        server.soap.put("FinishFleaMarket", p -> session(store, p, user -> closeDeal(store, user, p, 1)));
        // 信息的图片与广告图一样由 GetNewsPicsByTypeID 按 TypeID（即信息的 AccessoryID）取自 adPictures
        server.soap.put("DeleteFleaMarketPicture", p -> session(store, p, user -> {
            JsonObject picture = store.first("adPictures", "ID", str(p, "ID"));
            JsonObject goods = picture == null ? null : store.first("fleaMarket", "AccessoryID", str(picture, "TypeID"));
            if (goods == null || str(goods, "AccessoryID").equals("0") || !str(goods, "UserId").equals(str(user, "UserId"))) {
                return Store.result(false, "图片不存在");
            }
            store.table("adPictures").remove(picture);
            return Store.result(true, "");
        }));
        server.soap.put("PublishFleaMarket", p -> session(store, p, user -> publish(store, user, p)));

        // 房屋租售：commID 为 0 时不限小区；最大值为 0 时不限上限；房型 6 为 5居以上
        server.soap.put("GetRentalHouseList", p -> session(store, p, user -> houses(store, "rentalHouses", "Rent", "minRent", "maxRent", p)));
        server.soap.put("GetSellHouseList", p -> session(store, p, user -> houses(store, "sellHouses", "TotalPrice", "minTotalPrice", "maxTotalPrice", p)));
        // 服务申请单（Type 1）与投诉/建议（Type 2）
        server.soap.put("GetApplyHistory", p -> session(store, p, user ->
                list(page(filter(store.where("serviceBills", "UserId", str(user, "UserId")), b -> str(b, "Type").equals(str(p, "Type"))),
                        "PreparerDate", -1))));
        server.soap.put("GetProcessInfo", p -> session(store, p, user -> {
            JsonObject bill = store.first("serviceBills", "BillId", str(p, "BillId"));
            if (bill == null || !str(bill, "UserId").equals(str(user, "UserId"))) return Store.result(false, "单据不存在");
            return list(store.where("serviceProcess", "BillId", str(p, "BillId")));
        }));
        server.soap.put("RequestCallBack", p -> session(store, p, user -> evaluate(store, user, p)));
        server.soap.put("SubmitApply", p -> session(store, p, user -> apply(store, user, p)));

        server.soap.put("GetQuestionnaireList", p -> session(store, p, user -> {
            List<JsonObject> rows = new ArrayList<>();
            String community = community(p, "communityID", user);
            for (JsonObject q : store.where("questionnaires", "CommunityID", community)) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"ID", "Title", "EndDate"}) row.add(key, q.get(key));
                row.addProperty("IsAnswered", answers(store, "questionnaireAnswers", "ID", str(q, "ID"), user) != null);
                rows.add(row);
            }
            return list(rows);
        }));
        server.soap.put("GetQuestionnaireInfo", p -> session(store, p, user -> {
            JsonObject q = store.first("questionnaires", "ID", str(p, "ID"));
            if (q == null) return Store.result(false, "问卷不存在");
            JsonObject answered = answers(store, "questionnaireAnswers", "ID", str(q, "ID"), user);
            JsonArray questions = q.getAsJsonArray("Questions").deepCopy();
            for (JsonElement e : answered == null ? new JsonArray() : answered.getAsJsonArray("Answers")) {
                JsonObject answer = e.getAsJsonObject();
                for (JsonElement qe : questions) {
                    JsonObject question = qe.getAsJsonObject();
                    if (!str(question, "QuesID").equals(str(answer, "QuesID"))) continue;
                    if (answer.has("QuesAnswer")) question.add("QuesAnswer", answer.get("QuesAnswer"));
                    if (answer.has("SelectedItemIDs")) {
                        List<String> ids = new ArrayList<>();
                        for (JsonElement id : answer.getAsJsonArray("SelectedItemIDs")) ids.add(id.getAsString());
                        question.addProperty("SelectedItemIDs", String.join("|", ids));
                    }
                }
            }
            JsonObject r = list(toList(questions));
            r.addProperty("IsAnswered", answered != null);
            return r;
        }));
        server.soap.put("SubmitQuestionnaire", p -> session(store, p, user -> {
            JsonObject q = store.first("questionnaires", "ID", str(p, "ID"));
            if (q == null) return Store.result(false, "问卷不存在");
            if (answers(store, "questionnaireAnswers", "ID", str(q, "ID"), user) != null) return Store.result(false, "您已提交过该问卷");
            JsonArray answers = p.getAsJsonArray("Answers");
            if (answers == null || answers.size() != q.getAsJsonArray("Questions").size()) return Store.result(false, "请回答全部问题");
            JsonObject row = new JsonObject();
            row.add("ID", q.get("ID"));
            row.add("UserId", user.get("UserId"));
            row.add("Answers", answers);
            store.table("questionnaireAnswers").add(row);
            return Store.result(true, "");
        }));

        // 满意度调查：ResearchTypeId 1 为分组标题，2 为评分，3 为简答
        server.soap.put("GetSatisfactionResearch", p -> session(store, p, user -> {
            JsonObject answered = answers(store, "researchAnswers", "CommunityID", community(p, "communityID", user), user);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject item : store.where("research", "CommunityID", community(p, "communityID", user))) {
                JsonObject row = item.deepCopy();
                if (answered != null && answered.getAsJsonObject("Answers").has(str(item, "ResearchQuestionNo"))) {
                    row.add("ResearchAnswer", answered.getAsJsonObject("Answers").get(str(item, "ResearchQuestionNo")));
                }
                rows.add(row);
            }
            return list(rows);
        }));
        server.soap.put("SubmitSatisfactionResearch", p -> session(store, p, user -> {
            String community = community(p, "communityID", user);
            JsonObject answers = p.getAsJsonObject("Answers");
            for (JsonObject item : store.where("research", "CommunityID", community)) {
                if (str(item, "ResearchTypeId").equals("2") && (answers == null || str(answers, str(item, "ResearchQuestionNo")).isEmpty())) {
                    return Store.result(false, "请为每一项评分");
                }
            }
            JsonObject old = answers(store, "researchAnswers", "CommunityID", community, user);
            if (old != null) store.table("researchAnswers").remove(old);
            JsonObject row = new JsonObject();
            row.addProperty("CommunityID", community);
            row.add("UserId", user.get("UserId"));
            row.add("Answers", answers);
            store.table("researchAnswers").add(row);
            return Store.result(true, "");
        }));
    }

    private interface UserCall {
        JsonObject call(JsonObject user) throws Exception;
    }

    private static JsonObject session(Store store, JsonObject p, UserCall call) throws Exception {
        JsonObject user = store.userByToken(str(p, "UserToken"));
        return user == null ? Store.notLoggedIn() : call.call(user);
    }

    /** 请求里的小区，为 0 或没有时取用户所在小区 */
    private static String community(JsonObject p, String key, JsonObject user) {
        String id = str(p, key);
        return (id.isEmpty() || id.equals("0")) && user != null ? str(user, "CommunityID") : id;
    }

    private static List<JsonObject> toList(JsonArray array) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : array) rows.add(e.getAsJsonObject());
        return rows;
    }

    private static List<JsonObject> filter(Iterable<?> rows, Predicate<JsonObject> keep) {
        List<JsonObject> kept = new ArrayList<>();
        for (Object o : rows) {
            JsonObject row = o instanceof JsonElement ? ((JsonElement) o).getAsJsonObject() : (JsonObject) o;
            if (keep.test(row)) kept.add(row);
        }
        return kept;
    }

    /** 按时间倒序取第 index 页（index 为 -1 时全部） */
    private static List<JsonObject> page(List<JsonObject> rows, String dateKey, int index) {
        Collections.reverse(rows); // of two rows in the same second, the later one is the newer
        rows.sort(Comparator.comparing((JsonObject r) -> str(r, dateKey)).reversed());
        if (index < 0) return rows;
        int from = Math.min(rows.size(), index * PAGE_SIZE);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
    }

    private static JsonObject answers(Store store, String table, String key, String value, JsonObject user) {
        for (JsonObject row : store.where(table, key, value)) {
            if (str(row, "UserId").equals(str(user, "UserId"))) return row;
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** 发布人关闭交易：1 完成，2 取消 */
    private static JsonObject closeDeal(Store store, JsonObject user, JsonObject p, int status) {
        JsonObject goods = store.first("fleaMarket", "ID", str(p, "ID"));
        if (goods == null || !str(goods, "UserId").equals(str(user, "UserId"))) return Store.result(false, "该信息不存在或不是您发布的");
        if (goods.get("DealStatus").getAsInt() != 0) return Store.result(false, "该交易已结束");
        if (status == 1 && goods.get("CheckStatus").getAsInt() != 1) return Store.result(false, "信息未通过审核");
        goods.addProperty("DealStatus", status);
        return Store.result(true, "");
    }

    /** ID 为 0 时新发布，否则修改自己未结束的信息；发布或修改后重新审核 */
    private static JsonObject publish(Store store, JsonObject user, JsonObject p) {
        String title = str(p, "Title").trim();
        String category = str(p, "InfoCategory");
        if (title.isEmpty() || title.length() > 30) return Store.result(false, "标题不能为空且不超过30字");
        if (!category.equals("出售") && !category.equals("求购")) return Store.result(false, "请选择出售或求购");
        double price = p.has("Price") ? p.get("Price").getAsDouble() : -1;
        if (price < 0) return Store.result(false, "价格不正确");
        JsonObject goods;
        if (intOf(p, "ID") == 0) {
            goods = new JsonObject();
            int id = 100;
            for (JsonElement e : store.table("fleaMarket")) id = Math.max(id, e.getAsJsonObject().get("ID").getAsInt());
            goods.addProperty("ID", id + 1);
            goods.add("UserId", user.get("UserId"));
            goods.addProperty("CommunityID", community(p, "communityID", user));
            goods.addProperty("AccessoryID", 0);
            goods.addProperty("BrowserPerson", 0);
            goods.addProperty("CategoryID", 0);
            goods.addProperty("DealStatus", 0);
            store.table("fleaMarket").add(goods);
        } else {
            goods = store.first("fleaMarket", "ID", str(p, "ID"));
            if (goods == null || !str(goods, "UserId").equals(str(user, "UserId"))) return Store.result(false, "该信息不存在或不是您发布的");
            if (goods.get("DealStatus").getAsInt() != 0) return Store.result(false, "该交易已结束");
        }
        goods.addProperty("Title", title);
        goods.addProperty("Price", price);
        goods.addProperty("NewLevel", str(p, "NewLevel"));
        goods.addProperty("InfoCategory", category);
        goods.addProperty("Describe", str(p, "Describe"));
        goods.addProperty("PublishTime", now());
        goods.addProperty("CheckStatus", 0);
        return Store.result(true, "");
    }

    private static JsonObject houses(Store store, String table, String priceKey, String minKey, String maxKey, JsonObject p) {
        int comm = intOf(p, "commID");
        double minPrice = p.has(minKey) ? p.get(minKey).getAsDouble() : 0;
        double maxPrice = p.has(maxKey) ? p.get(maxKey).getAsDouble() : 0;
        double minArea = p.has("minArea") ? p.get("minArea").getAsDouble() : 0;
        double maxArea = p.has("maxArea") ? p.get("maxArea").getAsDouble() : 0;
        int rooms = intOf(p, "roomType");
        return list(page(filter(store.table(table), h -> {
            double price = h.get(priceKey).getAsDouble();
            double area = h.get("Area").getAsDouble();
            int count = h.get("Rooms").getAsInt();
            return (comm == 0 || h.get("CommunityId").getAsInt() == comm)
                    && price >= minPrice && (maxPrice <= 0 || price <= maxPrice)
                    && area >= minArea && (maxArea <= 0 || area <= maxArea)
                    && (rooms <= 0 || (rooms == 6 ? count > 5 : count == rooms));
        }), "PublishTime", intOf(p, "pageIndex")));
    }

    /** 本人客户号下一间房的新单据（Type 1 服务申请单，2 投诉/建议），等待受理 */
    private static JsonObject apply(Store store, JsonObject user, JsonObject p) {
        String description = str(p, "Description").trim();
        int type = intOf(p, "Type");
        if (description.isEmpty()) return Store.result(false, "请填写内容");
        if (type != 1 && type != 2) return Store.result(false, "单据类型不正确");
        JsonObject house = store.first("houses", "Id", str(p, "HouseId"));
        if (house == null || filter(store.where("clientCodes", "UserId", str(user, "UserId")),
                c -> str(c, "ClientCode").equals(str(house, "ClientCode"))).isEmpty()) {
            return Store.result(false, "房间不存在");
        }
        int id = 400;
        for (JsonElement e : store.table("serviceBills")) id = Math.max(id, e.getAsJsonObject().get("BillId").getAsInt());
        JsonObject bill = new JsonObject();
        bill.addProperty("BillId", id + 1);
        bill.add("UserId", user.get("UserId"));
        bill.addProperty("Type", type);
        bill.addProperty("BillNo", (type == 1 ? "BX" : "TS") + now().substring(0, 10).replace("-", "") + String.format("%03d", (id + 1) % 1000));
        bill.addProperty("State", "等待受理");
        bill.addProperty("PreparerDate", now());
        bill.add("HouseNumber", house.get("Name"));
        bill.addProperty("TypeName", str(p, "TypeName"));
        bill.addProperty("Description", description);
        store.table("serviceBills").add(bill);
        return Store.result(true, "");
    }

    /** 评价已完成且未评价的本人单据；分值 0（非常好）到 4（非常差） */
    private static JsonObject evaluate(Store store, JsonObject user, JsonObject p) {
        JsonObject bill = store.first("serviceBills", "BillNo", str(p, "BillNo"));
        if (bill == null || !str(bill, "UserId").equals(str(user, "UserId"))) return Store.result(false, "单据不存在");
        if (!str(bill, "State").equals("已完成")) return Store.result(false, "单据未完成，不能评价");
        if (!str(bill, "EvaluateTime").isEmpty()) return Store.result(false, "该单据已评价");
        String[][] keys = {{"ServiceAttribute", "ServiceAttitude"}, {"ServiceOnTime", "ServiceEfficient"}, {"ServiceSatify", "ServiceQuality"}};
        for (String[] key : keys) {
            int score = intOf(p, key[0]);
            if (score < 0 || score > 4) return Store.result(false, "评分不正确");
            bill.addProperty(key[1], score);
        }
        bill.addProperty("EvaluateContent", str(p, "VisitorExp"));
        bill.addProperty("EvaluateTime", now());
        return Store.result(true, "");
    }
}
