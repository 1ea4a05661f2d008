/*
 * Checks the mine tab. It covers the header fields filled from the user and count replies, which
 * centre-menu rows a community shows, the screen each visible row starts, the points screen, and a
 * guest's log-in and register buttons. The centre menu is stored by the home tab from
 * GetFunctionConfigs, so mineOf waits for that stored value before switching tabs. One test
 * instead stores a menu by hand on an already open screen and sends the service_type_changed
 * broadcast. Each row tap is read as a started intent and summarised as its class name plus the
 * first string extra that extra finds.
 */
package com.mitevia.jzsq.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvezo.activity.R;
import com.mitevia.jzsq.AppTestBase;
import com.mitevia.jzsq.activity.LoginActivity;
import com.mitevia.jzsq.activity.PolyMoneyActivity;
import com.mitevia.jzsq.activity.RegisterActivity;
import com.mitevia.jzsq.framework.standard.MineActivityStandard;
import com.mitevia.jzsq.framework.standard.SplashActivity;
import com.mitevia.jzsq.framework.standard.TabMainActivity;
import com.mitevia.jzsq.util.SharedUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The mine tab: the header from GetUserInfo and CountInCenter, the rows of the centre menu, a guest's buttons. */
public class MineTabTest extends AppTestBase {

    /** Launches with the client code, lets the home tab store the menus of GetFunctionConfigs, then opens the mine tab. */
    private MineActivityStandard mineOf(String clientCode) {
        // The home tab is shown first only so it can store the centre menu. radio_button4 then
        // switches to the mine tab, and shownTab is read again to get it.
        TabMainActivity tabs = launchWithClientCode(clientCode);
        shownTab(tabs);
        waitFor("the stored menus", () -> SharedUtil.getSharedCenterMenu(context, null) != null);
        tabs.findViewById(R.id.radio_button4).performClick();
        return (MineActivityStandard) shownTab(tabs);
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void headerShowsTheUserTheCommunityCouponsAndPoints() {
        MineActivityStandard mine = mineOf("KH1002");
        View header = mine.getWindow().getDecorView();
        // The user name turning visible marks that the user-info reply has been applied, so the
        // header is read only after it.
        waitFor("the user's info", () -> header.findViewById(R.id.tv_username_am).getVisibility() == View.VISIBLE);
        assertEquals("13800000002", text(header, R.id.tv_username_am));
        assertEquals("星辰雅苑", text(header, R.id.tv_userphone_am));
        assertEquals(View.GONE, header.findViewById(R.id.tv_login_am).getVisibility());
        // Points arrive in a separate reply and are waited for on their own. The coupon count
        // beside them is 0 for this user.
        waitFor("the points", () -> "积分：2600".equals(text(header, R.id.tv_GoldBi)));
        assertEquals("0", text(header, R.id.tv_am));
        // community 12's centre menu: 12, 14, 15, 03, 25
        assertEquals(View.VISIBLE, header.findViewById(R.id.layPayFeeRecord).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.layMyCarManage).getVisibility());
    }

    @Test
    public void aMineScreenOpenedBeforeTheMenusArriveShowsTheCouponRowOnceTheyDo() {
        // The screen is started alone with no stored menu, so the coupon row starts hidden.
        MineActivityStandard mine = start(MineActivityStandard.class);
        assertEquals(View.GONE, mine.findViewById(R.id.layout4_ma).getVisibility());
        // Menu code 25 is stored, then the broadcast tells the already open screen to read the
        // stored menu again and show the coupon row.
        SharedUtil.setSharedCenterMenu(context, "25");
        context.sendBroadcast(new Intent("service_type_changed"));
        waitFor("the coupon row", () -> mine.findViewById(R.id.layout4_ma).getVisibility() == View.VISIBLE);
    }

    @Test
    public void eachRowOfTheCentreMenuOpensItsScreen() {
        MineActivityStandard mine = mineOf("KH1001");
        // Waiting for KH1001's two coupons means the header's replies have landed before any row
        // is tapped.
        waitFor("the coupons", () -> "2".equals(text(mine.getWindow().getDecorView(), R.id.tv_am)));
        // The ids are in the same order as the expected list below. Each row must be visible, and
        // the assertion's message is the id's resource name, so a hidden row is reported by name.
        int[] rows = {R.id.iv_big1, R.id.iv_big2, R.id.iv_big3, R.id.layout3_ma, R.id.ly_WSXX, R.id.layout3_Member, R.id.layout6_ma,
                R.id.layout5_ma, R.id.layMyCarLicenseManage, R.id.layout7_ma, R.id.layout_ma, R.id.layout_GoodsOrder, R.id.layout4_ma,
                R.id.layout9_ma, R.id.laytssqd, R.id.layPayFeeRecord, R.id.layMyMonthCard, R.id.layMyCarManage,
                R.id.layPayParkFeeRecord, R.id.layout_door, R.id.tv_GoldBi, R.id.top_img_menu, R.id.top_img_back};
        List<String> started = new ArrayList<>();
        for (int id : rows) {
            View row = mine.findViewById(id);
            assertEquals(mine.getResources().getResourceEntryName(id), View.VISIBLE, row.getVisibility());
            row.performClick();
            // next is used without a null check, so every row must start an activity or the loop
            // throws.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An entry is the class name after the last dot plus any extra found. For example,
            // LoadUrl with a Url of "jump_81.html?uid=" is recorded as "LoadUrl
            // jump_81.html?uid=".
            started.add(next.getComponent().getShortClassName().replaceAll(".*\\.", "") + extra(next));
        }
        assertEquals(Arrays.asList("BindClientCode", "VisitorPassHistoryPolyActivity", "PaymentBillActivity", "BindClientCode",
                "LoadUrl jump_81.html?uid=", "MemberListActivity", "MyActivitySignupActivity", "VisitorPassHistoryPolyActivity",
                "LoadUrl jump_231.html?uid=", "MyPublishInfoActivity", "Apply_Complaint 服务申请单", "GroupBuy goods_order",
                "PolyMoneyActivity", "PaymentBillActivity", "Apply_Complaint 投诉/建议历史查询", "Arr_pay_Quiry 物业缴费记录",
                "MyMonthCardActivity", "MyCarManageActivity", "Park_Quiry_Show", "VisitorPassHistoryPolyActivity",
                "PolyMoneyActivity", "Personal2", "SettingActivity"), started);
    }

    @Test
    public void thePointsRowShowsThePointsFeesMayUseAndTheirRecords() {
        mineOf("KH1001").findViewById(R.id.tv_GoldBi).performClick();
        PolyMoneyActivity points = follow(PolyMoneyActivity.class);
        waitFor("the points", () -> "积分：500".equals(text(points.getWindow().getDecorView(), R.id.tvPolyMoneyNum)));
        ListAdapter records = ((ListView) points.findViewById(R.id.lvPolyMoney)).getAdapter();
        // The records adapter holds plain strings, each joining the time, the reason and the
        // signed amount with two spaces.
        assertEquals(2, records.getCount());
        assertEquals("2024-03-15 10:20:00  物业缴费抵扣  -200", records.getItem(0));
        assertEquals("2024-01-10 09:00:00  物业缴费赠送  +700", records.getItem(1));
    }

    private static String extra(Intent intent) {
        // Keys are tried in this order and the first non-null one wins. An intent carrying both
        // Url and type is recorded with its Url, and one with none of these gets no suffix.
        for (String key : new String[]{"Url", "type", "loadType", "name"}) {
            if (intent.getStringExtra(key) != null) return " " + intent.getStringExtra(key);
        }
        return "";
    }

    @Test
    public void aGuestSeesLogInAndRegister() {
        SharedUtil.setAgreementVersion(context, "1");
        start(SplashActivity.class);
        shownTab(follow(TabMainActivity.class));
        // The stored menu is waited for even for a guest, so the mine screen built next reads a
        // stored menu rather than none.
        waitFor("the stored menus", () -> SharedUtil.getSharedCenterMenu(context, null) != null);
        // the tab's own intent: TabMainActivity sends a guest's tap on the tab to the log-in prompt
        MineActivityStandard mine = start(MineActivityStandard.class, new Intent());
        // For a guest the user name stays hidden. Each remaining button is checked by the class
        // its tap starts.
        assertEquals(View.GONE, mine.findViewById(R.id.tv_username_am).getVisibility());
        mine.findViewById(R.id.tv_login_am).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted("log-in").getComponent().getClassName());
        mine.findViewById(R.id.tv_regisit_am).performClick();
        assertEquals(RegisterActivity.class.getName(), nextStarted("registration").getComponent().getClassName());
    }
}
