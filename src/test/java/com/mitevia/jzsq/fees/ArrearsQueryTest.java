/*
 * Tests the fee query screen: the client code and house pickers, unpaid bills grouped by month,
 * totals with or without late fees and points, and bill choice. The totals are traced by hand: the
 * five bills with late fees come to 202.00+35.50+180.00+206.00+36.80 = 660.30, and the late fees
 * are 8.00. Ticking and unticking rows, months or select-all changes the total, which is awaited
 * after each change because the screen recomputes it on its own. Paying is refused with nothing
 * chosen, or with a newer month chosen over an older one.
 */
package com.mitevia.jzsq.fees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.lanvezo.activity.R;
import com.mitevia.jzsq.activity.Arrearage_Quiry;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** 费用查缴: the client code and house pickers, the bills by month with totals, late fee and points, choosing bills. */
public class ArrearsQueryTest extends FeeTestBase {

    @Test
    public void theHousesUnpaidBillsShowByMonthWithTotalsAndPayWays() {
        Arrearage_Quiry aq = openFees();
        assertNotNull(view(aq, "KH1001（星辰花园）"));
        assertNotNull(view(aq, "全部房间"));
        // Each month header row comes before its bills, newest month first; a late fee is already
        // inside a bill's amount, e.g. 200.00+2.00 = 202.00.
        assertEquals(Arrays.asList(
                "2024年05月 ", "物业管理费 含违约金：2.00元 2024-05-01~2024-05-31 ￥202.00 ", "公摊水电费 2024-05-01~2024-05-31 ￥35.50 ",
                "物业管理费 2024-05-01~2024-05-31 ￥180.00 ",
                "2024年04月 ", "物业管理费 含违约金：6.00元 2024-04-01~2024-04-30 ￥206.00 ", "公摊水电费 2024-04-01~2024-04-30 ￥36.80 "), bills(aq));
        waitForTotal(aq, ALL_BILLS);
        // txt_money shows the bills without late fees, 200.00+35.50+180.00+200.00+36.80 = 652.30;
        // txt_money1 shows the late fees, 2.00+6.00 = 8.00.
        assertEquals("￥652.30", ((TextView) aq.findViewById(R.id.txt_money)).getText().toString());
        assertEquals("￥8.00", ((TextView) aq.findViewById(R.id.txt_money1)).getText().toString());
        assertEquals("温馨提示：请按月份先后顺序缴纳物业费", ((TextView) aq.findViewById(R.id.tvTiShi)).getText().toString());
        for (String way : new String[]{"支付宝网页支付", "银联支付", "支付宝快捷支付", "支付宝APP支付"}) assertNotNull(way, view(aq, way));

        // The other house of the client code, from the house picker.
        aq.findViewById(R.id.house_code_view).performClick();
        AlertDialog houses = ShadowAlertDialog.getLatestAlertDialog();
        // The picker holds three entries, and entry 2 is house 102.
        assertEquals(3, houses.getListView().getCount());
        shadowOf(houses).clickOnItem(2);
        // House 102 has one May bill of 180.00, so two rows remain: the month header and that
        // bill.
        waitFor("house 102's bills", () -> bills(aq).size() == 2);
        assertNotNull(view(aq, "星辰花园1栋1单元102"));
        waitForTotal(aq, "180.00");
    }

    @Test
    public void leavingOutTheLateFeeAndUsingPointsRecomputeTheTotal() {
        Arrearage_Quiry aq = openFees();
        waitFor("the points offer", () -> view(aq, "使用500积分抵扣￥5.00") != null);
        aq.findViewById(R.id.cb_ChooseLate).performClick();
        waitForTotal(aq, "652.30");
        // Leaving out late fees drops 8.00, so the total is 652.30 and May's fee row shows 200.00
        // instead of 202.00.
        assertTrue(bills(aq).contains("物业管理费 2024-05-01~2024-05-31 ￥200.00 "));

        // With points ticked the server takes 500 points (5.00 yuan) off what is left to pay.
        aq.findViewById(R.id.cbUsePolyMoney).performClick();
        // 652.30 - 5.00 = 647.30.
        waitForTotal(aq, "647.30");
        settle();
        aq.findViewById(R.id.cb_ChooseLate).performClick();
        // Taking the late fees back with points still ticked gives 660.30 - 5.00 = 655.30.
        waitForTotal(aq, "655.30");
    }

    @Test
    public void theTotalFollowsTheChosenBillsMonthsAndSelectAll() {
        Arrearage_Quiry aq = openFees();
        waitForTotal(aq, ALL_BILLS);
        tapBill(aq, 0);                                   // May's header: all of May off
        // Only April remains: 206.00 + 36.80 = 242.80.
        waitForTotal(aq, "242.80");
        tapBill(aq, 3);                                   // one bill of May back on
        // Row 3 is house 102's 180.00 bill: 242.80 + 180.00 = 422.80.
        waitForTotal(aq, "422.80");
        aq.findViewById(R.id.ly_AllCheck).performClick(); // not all were on: select all
        waitForTotal(aq, ALL_BILLS);
        aq.findViewById(R.id.ly_AllCheck).performClick();
        // Once all bills are on, a second tap clears every bill.
        waitForTotal(aq, "0.00");
    }

    @Test
    public void payingNothingOrANewerMonthBeforeAnOlderIsRefused() {
        Arrearage_Quiry aq = openFees();
        aq.findViewById(R.id.ly_AllCheck).performClick();
        waitForTotal(aq, "0.00");
        pay(aq, "银联支付");
        assertEquals("请选择缴费项目！", ShadowToast.getTextOfLatestToast());

        aq.findViewById(R.id.ly_AllCheck).performClick();
        tapBill(aq, 4);                                   // April off, May on
        // May alone: 202.00 + 35.50 + 180.00 = 417.50.
        waitForTotal(aq, "417.50");
        pay(aq, "银联支付");
        // May cannot be paid while April, the older month, stays unpaid.
        assertEquals("对不起，请您按照缴费顺序缴纳物业费，谢谢！", ShadowToast.getTextOfLatestToast());
    }
}
