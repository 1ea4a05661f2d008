/*
 * Checks the parking-card renewal flow on Park, its history and detail screens, and the fee
 * records reached from the mine tab, each test starting from a login as KH1001. Tests open Park
 * either through the home grid or by starting it directly in openPark, wait for views that fill in
 * after a reply, act on spinners, buttons and lists, and follow the activity each action starts.
 * The helpers text, cell, withText, clickHomeGrid and mineTab come from ParkingTestBase, and rows
 * flattens the detail screen's label and value rows into strings.
 */
package com.mitevia.jzsq.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvezo.activity.R;
import com.lanvezo.view.CustomerSpinner;
import com.mitevia.jzsq.activity.LoadUrl;
import com.mitevia.jzsq.activity.Park;
import com.mitevia.jzsq.activity.Park_History_Quiry;
import com.mitevia.jzsq.activity.Park_Quiry_Info_Show;
import com.mitevia.jzsq.activity.Park_Quiry_Show;
import com.mitevia.jzsq.bean.StaticBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Parking-card renewal (Park), its history and detail, and the parking-fee records of the mine tab. */
public class ParkingCardTest extends ParkingTestBase {

    /**
     * Joins each child row's tvLabel and tvValue with a full-width colon, in child order, so the
     * whole detail screen can be compared against one list of label-value strings.
     */
    private static List<String> rows(LinearLayout layInfo) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < layInfo.getChildCount(); i++) {
            View row = layInfo.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tvLabel)).getText() + "：" + ((TextView) row.findViewById(R.id.tvValue)).getText());
        }
        return rows;
    }

    /**
     * Starts Park directly after login instead of through the grid, then waits for the month
     * spinner to become visible, which the tests take as the renewal options having loaded.
     */
    private Park openPark() {
        launchWithClientCode("KH1001");
        Park park = start(Park.class, new Intent());
        waitFor("the renewal options", () -> park.findViewById(R.id.spinnerdate).getVisibility() == View.VISIBLE);
        return park;
    }

    @Test
    public void renewingACardFromTheHomeGridOpensTheWebPayPageWithTheChosenOption() throws Exception {
        clickHomeGrid(R.drawable.yuekaxufei);
        Park park = follow(Park.class);
        CustomerSpinner cards = park.findViewById(R.id.spinnerpark);
        CustomerSpinner months = park.findViewById(R.id.spinnerdate);
        waitFor("the renewal options", () -> months.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("YK0001", "YK0002"), cards.getList());
        assertEquals(Arrays.asList("1个月(费用300.00元)", "3个月(费用900.00元)", "6个月送1个月(费用1800.00元)", "12个月送2个月(费用3600.00元)"),
                months.getList());

        // the first option's charge comes first: a later reply to its request would overwrite the chosen one's
        waitFor("the first option's charge", () -> text(park, R.id.txt_money3).equals("￥301.80"));
        // Position 2 is the six-month option priced 1800.00, so the awaited charge is 1800.00 plus
        // a 10.80 handling fee, 1810.80, just as the first option's 300.00 became 301.80 with 1.80
        // of handling.
        months.setSelection(2);
        waitFor("the charge", () -> text(park, R.id.txt_money3).equals("￥1810.80"));
        assertEquals("￥1800.00", text(park, R.id.txt_money));
        assertEquals("￥10.80", text(park, R.id.txt_money1));
        park.findViewById(R.id.bt_pay).performClick();
        LoadUrl page = follow(LoadUrl.class);
        assertEquals("停车缴费", text(page, R.id.txtname));
        WebView web = page.findViewById(R.id.info);
        waitFor("the pay page", () -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        // \Q...\E quotes the base URL and the jump.html prefix so their dots and question mark
        // match literally; uid must be 36 hex digits and dashes, the shape of a UUID string.
        assertTrue(url, url.matches("\\Q" + StaticBean.baseurl1 + "jump.html?uid=\\E[0-9a-f-]{36}&returnurl=.*"));
        // Everything from 11 characters past the start of "&returnurl=" is URL-decoded and must
        // carry the chosen total, card, month count and handling fee.
        assertEquals("/pay/pay.html?total=1810.80&card=YK0001&feetype=2&month=6&handling=10.80&IsOnlinePay=false&online=true&prepay=true&fromApp=tck",
                URLDecoder.decode(url.substring(url.indexOf("&returnurl=") + 11), "UTF-8"));
    }

    @Test
    public void aCardWhoseCarParkTakesNoOnlineRenewalSaysWhyAndOpensNoPayPage() {
        Park park = openPark();
        ((CustomerSpinner) park.findViewById(R.id.spinnerpark)).setSelection(1);
        String reason = "地面车场暂不支持在线续费，请到管理处办理";
        waitFor("the reason", () -> text(park, R.id.tv_hint).equals(reason) && park.findViewById(R.id.laytwosss).getVisibility() == View.VISIBLE);
        park.findViewById(R.id.bt_pay).performClick();
        // The pay button repeats the same reason as a toast and queues no new activity.
        assertEquals(reason, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void renewalHistoryListsTheChosenDatesNewestFirstAndOpensItsDetail() {
        Park park = openPark();
        withText(park.getWindow().getDecorView(), "续费历史查询").performClick();
        Park_History_Quiry query = follow(Park_History_Quiry.class);
        ((TextView) query.findViewById(R.id.tvStartDate)).setText("2024-06-01");
        ((TextView) query.findViewById(R.id.tvEndDate)).setText("2024-12-31");
        query.findViewById(R.id.btQuery).performClick();
        Park_Quiry_Show history = follow(Park_Quiry_Show.class);
        ListView list = history.findViewById(R.id.gridview);
        waitFor("the history", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Built before the assertions and reused for the click, since performItemClick needs a row
        // view; getView with a null convertView inflates a fresh one.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("TC202409010003", cell(list, 0, R.id.txt_pay_number));
        assertEquals("TC202406200002", cell(list, 1, R.id.txt_pay_number));

        list.performItemClick(row, 1, 1);
        Park_Quiry_Info_Show detail = follow(Park_Quiry_Info_Show.class);
        assertEquals("续费详情", text(detail, R.id.txtname));
        assertEquals(Arrays.asList("缴费单号：TC202406200002", "停车卡号：YK0001", "缴费状态：已支付", "缴费金额：1810.80", "手续费：10.80", "审核状态：已处理"),
                rows(detail.findViewById(R.id.layInfo)));
    }

    @Test
    public void parkingFeeRecordsOfTheMineTabListEveryRenewalOfTheUser() {
        // Unlike the history query, this list has no date range and holds three renewals, one more
        // than the history test sees.
        mineTab().findViewById(R.id.layPayParkFeeRecord).performClick();
        Park_Quiry_Show records = follow(Park_Quiry_Show.class);
        ListView list = records.findViewById(R.id.gridview);
        waitFor("the records", () -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("TC202403150001", cell(list, 2, R.id.txt_pay_number));
    }
}
