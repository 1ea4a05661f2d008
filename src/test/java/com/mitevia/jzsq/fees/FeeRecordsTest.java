/*
 * Checks the paid-order records of client code KH1001 and their details, the date-range query, the
 * prepaid balances, and the estate grid. The records list and the query results both open the same
 * details screen. The details helper follows to it, checks its title, and returns the joined texts
 * of its info area, so both compare against MARCH_ORDER. The query screen stays alive and is
 * refilled for a second period that has no orders.
 */
package com.mitevia.jzsq.fees;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvezo.activity.R;
import com.mitevia.jzsq.activity.Arr_pay_Quiry;
import com.mitevia.jzsq.activity.Arrearage;
import com.mitevia.jzsq.activity.Arrearage_Quiry;
import com.mitevia.jzsq.activity.Arrearage_Quiry_Show;
import com.mitevia.jzsq.activity.Estate_Quiry_Show;
import com.mitevia.jzsq.activity.Pay_History_Info_Show;
import com.mitevia.jzsq.activity.PrepayPropertyFeeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Payment records and their details, the date query, the prepaid balances, the estate grid. */
public class FeeRecordsTest extends FeeTestBase {
    /** KH1001's paid order of March: 200.00 of fees, 2.00 of it paid with points. */
    private static final String MARCH_ORDER = "缴费单号 P202403150001 应缴金额 200.00 手续费 0.00 实缴金额 198.00 缴费时间 2024-03-15 10:20:00 缴费方式 支付宝快捷支付 ";

    @Test
    public void theRecordsListTheClientCodesOrdersAndARowOpensItsDetails() {
        Arrearage_Quiry aq = openFees();
        aq.findViewById(R.id.top_img_menu).performClick();
        Arr_pay_Quiry records = follow(Arr_pay_Quiry.class);
        assertEquals("物业缴费记录", title(records));
        ListView list = records.findViewById(R.id.lvFee);
        waitFor("the records", () -> rows(list).size() == 1);
        // The one March order is listed by its amount actually paid and its state.
        assertEquals("物业管理费 198.00 已支付 ", rows(list).get(0));
        tap(list, 0);
        assertEquals(MARCH_ORDER, details());
    }

    @Test
    public void theDateQueryListsTheOrdersOfThePeriod() {
        Arrearage_Quiry aq = openFees();
        view(aq, "缴费记录查询").performClick();
        Arrearage query = follow(Arrearage.class);
        ((TextView) query.findViewById(R.id.tvStartDate)).setText("2024-03-01");
        ((TextView) query.findViewById(R.id.tvEndDate)).setText("2024-03-31");
        // The dates are set on the text views directly; the query reads them when the button is
        // pressed.
        query.findViewById(R.id.btQuery).performClick();
        Arrearage_Quiry_Show march = follow(Arrearage_Quiry_Show.class);
        waitFor("the March order", () -> bills(march).size() == 1);
        // A query row reads due, fee, paid and pay way, the same order as in the details.
        assertEquals("200.00 0.00 198.00 支付宝快捷支付 ", bills(march).get(0));
        tapBill(march, 0);
        assertEquals(MARCH_ORDER, details());

        ((TextView) query.findViewById(R.id.tvStartDate)).setText("2024-04-01");
        ((TextView) query.findViewById(R.id.tvEndDate)).setText("2024-04-30");
        query.findViewById(R.id.btQuery).performClick();
        follow(Arrearage_Quiry_Show.class);
        // April has no orders, so the result screen opens but only a toast reports it.
        waitFor("the empty period", () -> "没有缴费记录".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Follows the details screen just started, checks its title, and returns the texts of layInfo
     * joined in order.
     */
    private String details() {
        Pay_History_Info_Show info = follow(Pay_History_Info_Show.class);
        assertEquals("缴费详情", title(info));
        return texts(info.findViewById(R.id.layInfo));
    }

    @Test
    public void thePrepaidBalancesOfTheClientCode() {
        // The activity is built from the intent the prepaid tile would start, rather than by
        // tapping the tile.
        PrepayPropertyFeeActivity prepay = Robolectric.buildActivity(PrepayPropertyFeeActivity.class, homeTile(R.drawable.yujiaowuyefei)).setup().get();
        ListView list = prepay.findViewById(R.id.lvFee);
        waitFor("the balances", () -> list.getAdapter() != null);
        // A balance not tied to a house shows a no-room label in place of the room.
        assertEquals(Arrays.asList("物业管理费 星辰花园1栋1单元101 ¥300.00 ", "停车管理费 无房间 ¥120.00 "), rows(list));
    }

    @Test
    public void theEstateGridShowsItsRows() {
        Estate_Quiry_Show estate = start(Estate_Quiry_Show.class, new Intent());
        assertEquals(context.getString(R.string.serve), title(estate));
        // Five cells are expected once the grid's rows arrive.
        waitFor("the rows", () -> ((GridView) estate.findViewById(R.id.estate)).getCount() == 5);
    }

    /**
     * Every screen here shows its title in the txtname text view.
     */
    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.txtname)).getText().toString();
    }
}
