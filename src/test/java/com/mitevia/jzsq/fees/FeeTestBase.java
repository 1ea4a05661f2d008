package com.mitevia.jzsq.fees;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lanvezo.activity.R;
import com.mitevia.jzsq.AppTestBase;
import com.mitevia.jzsq.activity.Arrearage_Quiry;
import com.unionpay.UPPayAssistEx;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The fee screen as the user reaches it: logged in with client code KH1001, the home grid's 费用查缴 tile. */
abstract class FeeTestBase extends AppTestBase {
    /** KH1001's unpaid bills, "全部房间": May (202.00 + 35.50 + 180.00) and April (206.00 + 36.80), late fees 8.00. */
    static final String ALL_BILLS = "660.30";

    protected ActivityController<Arrearage_Quiry> fees;

    @After
    public void payServicesBackToUnpaid() {
        PayTask.result = "resultStatus={6001};result={};memo={用户取消}";
        UPPayAssistEx.payResult = "cancel";
    }

    /** Clicks the home grid tile with this icon; returns the screen it starts. */
    protected Intent homeTile(int icon) {
        Activity home = shownTab(launchWithClientCode("KH1001"));
        AdapterView<?> grid = home.findViewById(R.id.mGridView);
        int[] at = {-1};
        waitFor("the home tile", () -> {
            for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                if (grid.getAdapter().getItem(i).equals(icon)) at[0] = i;
            }
            return at[0] >= 0;
        });
        grid.performItemClick(grid.getAdapter().getView(at[0], null, grid), at[0], at[0]);
        return nextStarted("the tile's screen");
    }

    /** Opens 费用查缴 and waits for the bills and the pay ways. */
    protected Arrearage_Quiry openFees() {
        fees = Robolectric.buildActivity(Arrearage_Quiry.class, homeTile(R.drawable.feiyongchajiao)).setup();
        Arrearage_Quiry aq = fees.get();
        waitFor("the bills and the pay ways", () -> view(aq, "银联支付") != null && bills(aq).size() > 0);
        return aq;
    }

    /** Back to the fee screen from another screen: it reloads the bills. */
    protected void returnToFees(int rows) {
        fees.pause().stop().restart().start().resume();
        waitFor("the reloaded bills and pay ways", () -> fees.get().findViewById(R.id.rl_tmount).getVisibility() == View.VISIBLE && bills(fees.get()).size() == rows);
    }

    /** The texts of each row of the bill list (the footer left out). */
    static List<String> bills(Activity aq) {
        return rows(aq.findViewById(R.id.gridview));
    }

    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getCount() - list.getFooterViewsCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).length() == 0 ? "" : ((TextView) v).getText() + " ";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** The shown view with this text, or null. */
    static View view(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks a row of the bill list, as the user taps it. */
    static void tapBill(Activity aq, int row) {
        tap(aq.findViewById(R.id.gridview), row);
    }

    static void tap(ListView list, int row) {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    static void waitForTotal(Activity aq, String total) {
        waitFor("the total " + total, () -> total.contentEquals(((TextView) aq.findViewById(R.id.tv_Totalmoney)).getText()));
        assertEquals(total, ((TextView) aq.findViewById(R.id.txt_totalmoney)).getText().toString());
    }

    /** Lets replies still on the way arrive: the screen asks ComputeLateFeeAmount twice a change, and either may come last. */
    static void settle() {
        long until = System.currentTimeMillis() + 1000;
        waitFor("a second", () -> System.currentTimeMillis() > until);
    }

    /** Chooses a pay way and presses 立即缴费. */
    static void pay(Activity aq, String payWay) {
        view(aq, payWay).performClick();
        aq.findViewById(R.id.bt_pay).performClick();
    }
}
