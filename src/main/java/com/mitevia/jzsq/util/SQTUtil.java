/*
 * Turns web-service JSON replies into bean lists for cities, fees, payment history, parking cards,
 * month cards, market goods, progress steps, rooms, area filters, houses and pictures, and stores
 * menu configuration. Most list parsers read the List array through getList and copy named fields
 * with opt getters, so absent fields become an empty string, zero, false or a given default, and
 * entries keep the array's order. Text that is not a JSON object raises JSONException to the
 * caller, except where getAdUrlList and parseServiceTypeInfo catch it. getParkingCardTollList also
 * writes static ParkBean fields that every ParkBean reader shares.
 */
package com.mitevia.jzsq.util;

import android.content.Context;
import android.content.Intent;

import com.mitevia.jzsq.activity.applyhistoryinfo.ApplyInfoBean;
import com.mitevia.jzsq.bean.ADInfo;
import com.mitevia.jzsq.bean.ArrearageBean;
import com.mitevia.jzsq.bean.CarBean;
import com.mitevia.jzsq.bean.CityBean;
import com.mitevia.jzsq.bean.GoodsBean;
import com.mitevia.jzsq.bean.HomeBean;
import com.mitevia.jzsq.bean.HouseBean;
import com.mitevia.jzsq.bean.HouseRentBean;
import com.mitevia.jzsq.bean.ParkBean;
import com.mitevia.jzsq.bean.RoomBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析 webservice 返回的 json。列表都在 "List" 数组里，其余字段在顶层。
 */
public class SQTUtil {

    /**
     * Parses the whole reply and returns its List array. When List is missing or is not an array,
     * it returns a new empty array, so callers' loops run zero times.
     */
    private static JSONArray getList(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        JSONArray array = object.optJSONArray("List");
        return array == null ? new JSONArray() : array;
    }

    /**
     * 城市列表（GetCityList）：List[{CityId, CityName}]
     */
    public static List<CityBean> getCity(String json) throws JSONException {
        List<CityBean> list = new ArrayList<CityBean>();
        // Null text returns an empty list here, before any parsing is done.
        if (json == null) {
            return list;
        }
        JSONArray array = getList(json);
        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws JSONException for an entry that is not an object, so one bad
            // entry fails the whole list; missing fields inside an entry do not.
            JSONObject jo = array.getJSONObject(i);
            CityBean bean = new CityBean();
            bean.setCityid(jo.optString("CityId"));
            bean.setCityname(jo.optString("CityName"));
            list.add(bean);
        }
        return list;
    }

    /**
     * 欠费项（GetLateFeeChooseItem）：List[{BillNo, HouseNumber, TollItem, ShouldDate, CalcDate,
     * BaseAmount, LateFee, ReduceLateFee, Amount}]
     */
    public static List<ArrearageBean> getArrearageInfo(String json) throws JSONException {
        List<ArrearageBean> list = new ArrayList<ArrearageBean>();
        // There is no null check here; the text goes straight to getList.
        JSONArray array = getList(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject jo = array.getJSONObject(i);
            ArrearageBean bean = new ArrearageBean();
            bean.setBillNo(jo.optString("BillNo"));
            bean.setHouseNumber(jo.optString("HouseNumber"));
            bean.setTollItem(jo.optString("TollItem"));
            bean.setShouldDate(jo.optString("ShouldDate"));
            bean.setCalcDate(jo.optString("CalcDate"));
            // The four money fields fall back to "0" when absent, while the text fields above fall
            // back to an empty string.
            bean.setBaseAmount(jo.optString("BaseAmount", "0"));
            bean.setLateFee(jo.optString("LateFee", "0"));
            bean.setReduceLatefee(jo.optString("ReduceLateFee", "0"));
            bean.setAmount(jo.optString("Amount", "0"));
            list.add(bean);
        }
        return list;
    }

    /**
     * 欠费合计（GetLateFeeChooseItem 顶层字段），放在只有一项的列表里：TotalBaseAmount,
     * TotalLateFee, TotalHandlingCharges, TotalReduceLateFee, TotalAmount, TotalDiscount, CanPay,
     * Reason, IsPayInOrder, CanChooseFeeItem, PolyMoneyNum, LockedPolyMoneyNum, ExChangeMoney,
     * UsePolyMoneyPercent, FeeHint
     */
    public static List<ArrearageBean> getArrearageInfos(String json) throws JSONException {
        List<ArrearageBean> list = new ArrayList<ArrearageBean>();
        // Totals are read from the top level, not from List, and the single bean is wrapped in a
        // list.
        JSONObject jo = new JSONObject(json);
        ArrearageBean bean = new ArrearageBean();
        bean.setTotalBaseAmount(jo.optString("TotalBaseAmount", "0"));
        bean.setTotalLateFree(jo.optString("TotalLateFee", "0"));
        bean.setTotalhandlingCharges(jo.optString("TotalHandlingCharges", "0"));
        bean.setTotalReduceLatefee(jo.optString("TotalReduceLateFee", "0"));
        // TotalAmount and TotalDiscount are read as numbers defaulting to 0; the other totals are
        // kept as text defaulting to "0".
        bean.setTotalAmount(jo.optDouble("TotalAmount", 0));
        bean.setTotalDiscount(jo.optDouble("TotalDiscount", 0));
        // Missing flags read as false, so an absent CanPay means not payable here. In
        // getParkingCardTollList an absent CanPay defaults to true instead.
        bean.setCanpay(jo.optBoolean("CanPay"));
        bean.setReason(jo.optString("Reason"));
        bean.setIsPayInOrder(jo.optBoolean("IsPayInOrder"));
        bean.setCanChooseFeeItem(jo.optBoolean("CanChooseFeeItem"));
        // Missing counts read as 0, and optInt truncates a fractional value, for example 12.7
        // becomes 12.
        bean.setPolyMoneyNum(jo.optInt("PolyMoneyNum"));
        bean.setLockedPolyMoneyNum(jo.optInt("LockedPolyMoneyNum"));
        bean.setExChangeMoney(jo.optDouble("ExChangeMoney", 0));
        bean.setUsePolyMoneyPercent(jo.optDouble("UsePolyMoneyPercent", 0));
        bean.setFeeHint(jo.optString("FeeHint"));
        list.add(bean);
        return list;
    }

    /**
     * 在线缴费记录（GetOnlinePayHistroy）：List[{BillNo, BaseTotal, HandlingCharges, PayTotal,
     * PayMethod, PayTime}]
     */
    public static List<ArrearageBean> getComplaint(String json) throws JSONException {
        // One parser serves three screens, so each bean gets every field, and any field a reply
        // lacks stays an empty string or 0.
        List<ArrearageBean> list = new ArrayList<ArrearageBean>();
        JSONArray array = getList(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject jo = array.getJSONObject(i);
            ArrearageBean bean = new ArrearageBean();
            // The bill number is stored through setNumgber here, not through setBillNo as in
            // getArrearageInfo.
            bean.setNumgber(jo.optString("BillNo"));
            bean.setBaseTotal(jo.optString("BaseTotal"));
            bean.setHandlingCharges(jo.optString("HandlingCharges"));
            bean.setPayTotal(jo.optString("PayTotal"));
            bean.setPayMethod(jo.optString("PayMethod"));
            bean.setPayTime(jo.optString("PayTime"));
            // 物业缴费记录（Arr_pay_Quiry）的行还显示收费项目、金额和状态
            bean.setTollItem(jo.optString("TollItem"));
            bean.setAmount(jo.optString("Amount"));
            bean.setPayState(jo.optString("PayState"));
            // 缴费订单（PaymentBillActivity）：订单用了的积分，未支付时被锁定
            bean.setPolyMoneyNum(jo.optInt("UseIntegral"));
            list.add(bean);
        }
        return list;
    }

    /**
     * 停车卡（GetParkingCards）：List[{CardNumber}]
     */
    public static List<ParkBean> getParkingCards(String json) throws JSONException {
        // Each entry yields a bean that carries only the card number.
        List<ParkBean> list = new ArrayList<ParkBean>();
        JSONArray array = getList(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject jo = array.getJSONObject(i);
            ParkBean bean = new ParkBean();
            bean.setCardNumber(jo.optString("CardNumber"));
            list.add(bean);
        }
        return list;
    }

    /**
     * 停车卡续费选项（GetParkingCardTollList）：List[{MonthCount, Charge(赠送月数), Amount,
     * TotalAmount}]，顶层 CanPay、Reason 存入 ParkBean.canpay / reason
     */
    public static List<ParkBean> getParkingCardTollList(String json) throws JSONException {
        List<ParkBean> list = new ArrayList<ParkBean>();
        JSONObject object = new JSONObject(json);
        // The top-level CanPay and Reason go into static ParkBean fields before the list is read,
        // so the last parsed reply wins for every reader. A missing CanPay counts as payable. The
        // reply text is parsed a second time inside getList.
        ParkBean.canpay = object.optBoolean("CanPay", true);
        ParkBean.reason = object.optString("Reason");
        JSONArray array = getList(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject jo = array.getJSONObject(i);
            ParkBean bean = new ParkBean();
            bean.setMonthCount(jo.optString("MonthCount"));
            // 赠送月数按小数显示，如 "0.0"、"1.0"
            bean.setCharge(String.valueOf(jo.optDouble("Charge", 0)));
            bean.setAmount(jo.optString("Amount"));
            bean.setTotalAmount(jo.optString("TotalAmount"));
            list.add(bean);
        }
        return list;
    }

    /**
     * 停车卡续费记录（GetParkingCardsPayHistory）：List[{PayNumber, CardNumber, PayState, PayTotal,
     * HandlingCharge, ProcessState}]
     */
    public static List<ParkBean> getParkingCardsPayHistory(String json) throws JSONException {
        // Every history field is kept as text, and missing ones become empty strings.
        List<ParkBean> list = new ArrayList<ParkBean>();
        JSONArray array = getList(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject jo = array.getJSONObject(i);
            ParkBean bean = new ParkBean();
            bean.setPayNumber(jo.optString("PayNumber"));
            bean.setCardNumber(jo.optString("CardNumber"));
            bean.setPayState(jo.optString("PayState"));
            bean.setPayTotal(jo.optString("PayTotal"));
            bean.setHandlingCharge(jo.optString("HandlingCharge"));
            bean.setProcessState(jo.optString("ProcessState"));
            list.add(bean);
        }
        return list;
    }

    /**
     * 我的月卡（GetMyMonthCards）：List[{ID, CardNo, CarNo, ParkName, EndTime, IsLocked}]
     */
    public static List<CarBean> getMonthCardList(String json) throws JSONException {
        List<CarBean> list = new ArrayList<CarBean>();
        JSONArray array = getList(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject jo = array.getJSONObject(i);
            CarBean bean = new CarBean();
            // ID and IsLocked are typed reads: a missing ID gives 0 and a missing IsLocked gives
            // false.
            bean.setCarId(jo.optInt("ID"));
            bean.setCardNo(jo.optString("CardNo"));
            bean.setCarNum(jo.optString("CarNo"));
            bean.setParkName(jo.optString("ParkName"));
            bean.setCarEndTime(jo.optString("EndTime"));
            bean.setCarLocked(jo.optBoolean("IsLocked"));
            list.add(bean);
        }
        return list;
    }

    /**
     * 按车牌或卡号查到的月卡（GetAllMonthCard），字段同 getMonthCardList
     */
    public static List<CarBean> getMonthCardListByCarNumOrCardNo(String json) throws JSONException {
        // Both replies share one shape, so this reuses the month-card parser; a change to that
        // parser affects both.
        return getMonthCardList(json);
    }

    /**
     * 跳蚤市场信息（GetFleaMarketList / GetFleaMarketListByUserId）：List[{ID, AccessoryID, Title,
     * Price, NewLevel, PublishTime, BrowserPerson, InfoCategory, DealStatus, CheckStatus, Describe}]
     */
    public static List<GoodsBean> getGoodsList(String json) throws JSONException {
        List<GoodsBean> list = new ArrayList<GoodsBean>();
        JSONArray array = getList(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject jo = array.getJSONObject(i);
            GoodsBean bean = new GoodsBean();
            bean.setGoodsId(jo.optInt("ID"));
            bean.setAccessoryId(jo.optInt("AccessoryID"));
            bean.setGoodsTitle(jo.optString("Title"));
            // Price is read as a double and the two status fields as integers, all defaulting to 0
            // when absent.
            bean.setPrice(jo.optDouble("Price", 0));
            bean.setNewLevel(jo.optString("NewLevel"));
            bean.setPublishTime(jo.optString("PublishTime"));
            bean.setBrowserPerson(jo.optString("BrowserPerson"));
            bean.setInfoCategory(jo.optString("InfoCategory"));
            bean.setDealStatus(jo.optInt("DealStatus"));
            bean.setCheckStatus(jo.optInt("CheckStatus"));
            bean.setDescribe(jo.optString("Describe"));
            list.add(bean);
        }
        return list;
    }

    /**
     * 我报名的活动（GetActivityRegiters），字段同资讯列表
     */
    public static List<HomeBean> getHomeList(String json) throws JSONException {
        // Delegates entirely to HomeUtils.getCity, so the expected format is whatever that parser
        // reads.
        return HomeUtils.getCity(json);
    }

    /**
     * 服务单处理进度（GetProcessInfo）：List[{Title, Name, Opinion, DealTime}]
     */
    public static List<ApplyInfoBean> getApplyInfoList(String json) throws JSONException {
        // Each progress step keeps its four fields as text, in the order List gives them.
        List<ApplyInfoBean> list = new ArrayList<ApplyInfoBean>();
        JSONArray array = getList(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject jo = array.getJSONObject(i);
            ApplyInfoBean bean = new ApplyInfoBean();
            bean.setTitle(jo.optString("Title"));
            bean.setName(jo.optString("Name"));
            bean.setOpinion(jo.optString("Opinion"));
            bean.setDealTime(jo.optString("DealTime"));
            list.add(bean);
        }
        return list;
    }

    /**
     * 房间列表：List[{Id, Name}]
     */
    public static List<RoomBean> getRoomList(String json) throws JSONException {
        List<RoomBean> list = new ArrayList<RoomBean>();
        JSONArray array = getList(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject jo = array.getJSONObject(i);
            RoomBean bean = new RoomBean();
            // The room id is read as text here, while getQuYuList reads its ids as integers.
            bean.setRoomid(jo.optString("Id"));
            bean.setRoomname(jo.optString("Name"));
            list.add(bean);
        }
        return list;
    }

    /**
     * 区域筛选：type 0 城市（GetCityList: CityId, CityName），1 区域（GetAreaList: AreaId,
     * AreaName），2 小区（GetCommunityList: CommunityId, CommunityName）
     */
    public static List<HouseRentBean> getQuYuList(String json, int type) throws JSONException {
        List<HouseRentBean> list = new ArrayList<HouseRentBean>();
        String idKey;
        String nameKey;
        // Any type other than 0 or 1 uses the community keys; for example, type 2 and type 7 both
        // read CommunityId and CommunityName.
        if (type == 0) {
            idKey = "CityId";
            nameKey = "CityName";
        } else if (type == 1) {
            idKey = "AreaId";
            nameKey = "AreaName";
        } else {
            idKey = "CommunityId";
            nameKey = "CommunityName";
        }
        JSONArray array = getList(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject jo = array.getJSONObject(i);
            HouseRentBean bean = new HouseRentBean();
            // optInt turns a missing or non-numeric id into 0.
            bean.setId(jo.optInt(idKey));
            bean.setName(jo.optString(nameKey));
            list.add(bean);
        }
        return list;
    }

    /**
     * 出租/出售房源（GetRentalHouseList / GetSellHouseList）：List[{HouseId, Title, CommunityName,
     * RoomType, Area, Rent(出租，元/月) 或 TotalPrice(出售，万元), PicUrl, PublishTime}]
     */
    public static List<HouseBean> getHouseList(String json, boolean isRent) throws JSONException {
        List<HouseBean> list = new ArrayList<HouseBean>();
        JSONArray array = getList(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject jo = array.getJSONObject(i);
            HouseBean bean = new HouseBean();
            bean.setHouseId(jo.optInt("HouseId"));
            bean.setTitle(jo.optString("Title"));
            bean.setCommunityName(jo.optString("CommunityName"));
            bean.setRoomType(jo.optString("RoomType"));
            bean.setArea(jo.optString("Area"));
            // isRent picks the price key: true reads Rent and false reads TotalPrice, and either
            // value is kept as text.
            bean.setPrice(jo.optString(isRent ? "Rent" : "TotalPrice"));
            bean.setPicUrl(jo.optString("PicUrl"));
            bean.setPublishTime(jo.optString("PublishTime"));
            list.add(bean);
        }
        return list;
    }

    /**
     * 附件图片（accessoryId 对应的图片）：List[{ID, PicUrl}]
     */
    public static List<ADInfo> getAdUrlList(String json, int accessoryId) {
        List<ADInfo> list = new ArrayList<ADInfo>();
        // JSONException is caught and logged, so the caller gets the entries read before the
        // failure, possibly none.
        try {
            JSONArray array = getList(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = array.getJSONObject(i);
                ADInfo info = new ADInfo();
                info.setPictureId(jo.optInt("ID"));
                info.setUrl(jo.optString("PicUrl"));
                list.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 各模块配置（GetFunctionConfigs）：QuickMenu（首页快捷入口）、CenterMenu（个人中心菜单）、
     * CenterMenuFirstDisplay（个人中心大图标）、OneTouchMenu（一键操作）、RecordUrls[{Code, Url,
     * Name}]。保存后发出 service_type_changed 广播。
     */
    public static void parseServiceTypeInfo(Context context, String json) {
        try {
            // Only building the object can throw JSONException here, since the opt getters do not
            // throw. On that failure nothing is saved and no broadcast is sent.
            JSONObject jo = new JSONObject(json);
            // Absent keys are saved as empty strings and replace any value stored before.
            SharedUtil.setSharedQuickMenu(context, jo.optString("QuickMenu"));
            SharedUtil.setSharedCenterMenu(context, jo.optString("CenterMenu"));
            SharedUtil.setSharedCenterMenuFirstDisplay(context, jo.optString("CenterMenuFirstDisplay"));
            SharedUtil.setSharedOneTouchMenu(context, jo.optString("OneTouchMenu"));
            JSONArray urls = jo.optJSONArray("RecordUrls");
            // A missing or non-array RecordUrls is saved as an empty string; otherwise the array
            // is stored as its JSON text.
            SharedUtil.setSharedRecordUrls(context, urls == null ? "" : urls.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // The broadcast is sent only after all five values are saved, and setPackage limits
        // delivery to receivers in this app's package.
        context.sendBroadcast(new Intent("service_type_changed").setPackage(context.getPackageName()));
    }
}
