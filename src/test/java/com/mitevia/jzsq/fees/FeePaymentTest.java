/*
 * Pays the chosen fee bills by each offered way: the web pay page, the UnionPay plugin, Alipay
 * quick pay, and the Alipay APP screen. UPPayAssistEx.payResult and PayTask.result decide whether
 * a payment reports paid; the tests set them partway through. An unpaid attempt leaves all seven
 * rows, and a paid April leaves May's four rows totalling 417.50. The points test locks 500 points
 * with an unpaid order and unlocks them by cancelling that order in the payment orders.
 */
package com.mitevia.jzsq.fees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.lanvezo.activity.R;
import com.mitevia.jzsq.activity.AliQuickPayActivity;
import com.mitevia.jzsq.activity.Arrearage_Quiry;
import com.mitevia.jzsq.activity.LoadUrl;
import com.mitevia.jzsq.activity.PaymentBillActivity;
import com.mitevia.jzsq.activity.Pay_History_Info_Show;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Paying the chosen bills each way GetPropertyAppPaymentItems offers. The pay services answer unpaid unless a test
 * sets them paid; bills count as paid only once the service has notified the server.
 */
public class FeePaymentTest extends FeeTestBase {
    /**
     * This result string makes PayTask report a payment as done, and the Alipay tests assign it to
     * PayTask.result.
     */
    private static final String PAID = "resultStatus={9000};result={};memo={}";

    @Test
    public void theWebPageOpensTheServersPayPageWithACreditAndTheBillsStayUnpaid() {
        Arrearage_Quiry aq = openFees();
        pay(aq, "支付宝网页支付");
        Intent web = nextStarted("the pay page");
        // The pay page is built from the intent the fee screen started, so the URL it loads can be
        // checked against the "Url" extra.
        LoadUrl page = Robolectric.buildActivity(LoadUrl.class, web).setup().get();
        Uri url = Uri.parse(web.getStringExtra("Url"));
        assertEquals(url.toString(), shadowOf((WebView) page.findViewById(R.id.info)).getLastLoadedUrl());
        assertEquals("localhost:" + StandInServer.PORT, url.getAuthority());
        assertEquals("/jump.html", url.getPath());
        assertFalse(url.getQueryParameter("uid").isEmpty());
        // The return address lists all five bill numbers in display order (May house 101, May
        // house 102, then April), with points off and late fees in.
        assertEquals("/pay/pay.html?billnos=B501-2405-01,B501-2405-02,B502-2405-01,B501-2404-01,B501-2404-02&roomid=0&IsUseIntegral=0"
                + "&Remark=&IsOnlinePay=false&online=true&prePay=false&inlatefee=true&fromApp=wyf&busiType=1", url.getQueryParameter("returnurl"));

        page.findViewById(R.id.top_img_back).performClick();
        assertTrue(page.isFinishing());
        shadowOf(aq).receiveResult(web, Activity.RESULT_CANCELED, null);
        // Cancelling the web page changes nothing, so the seven rows (two headers, five bills)
        // remain.
        returnToFees(7);
    }

    @Test
    public void unionPayUnpaidKeepsTheBillsAndPaidMarksThemPaid() {
        Arrearage_Quiry aq = openFees();
        pay(aq, "银联支付");
        assertEquals("用户取消了支付", unionPay(aq));
        returnToFees(7);

        UPPayAssistEx.payResult = "success";
        // Tapping May's header leaves only April, 206.00 + 36.80 = 242.80.
        tapBill(aq, 0);                                   // April's bills only
        waitForTotal(aq, "242.80");
        pay(aq, "银联支付");
        assertEquals("支付成功！", unionPay(aq));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(PaymentBillActivity.class.getName(), nextStarted("the payment orders").getComponent().getClassName());
        // April is paid, so May's header and three bills remain, totalling 417.50.
        returnToFees(4);
        waitForTotal(aq, "417.50");
    }

    /** The UnionPay plugin's screen runs and hands its pay_result back; returns the result dialog's message. */
    private String unionPay(Arrearage_Quiry aq) {
        Intent plugin = nextStarted("the UnionPay plugin");
        // The plugin's own screen is built from the started intent, and its result code and intent
        // are handed back to the fee screen as the system would.
        PayActivity payScreen = Robolectric.buildActivity(PayActivity.class, plugin).setup().get();
        shadowOf(aq).receiveResult(plugin, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("支付结果通知", shadowOf(result).getTitle().toString());
        return shadowOf(result).getMessage().toString();
    }

    @Test
    public void aliQuickPayUnpaidSaysCancelledAndPaidOpensTheOrders() {
        Arrearage_Quiry aq = openFees();
        pay(aq, "支付宝快捷支付");
        waitFor("the cancel message", () -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));

        PayTask.result = PAID;
        tapBill(aq, 0);
        waitForTotal(aq, "242.80");
        pay(aq, "支付宝快捷支付");
        waitFor("the success message", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        PaymentBillActivity orders = follow(PaymentBillActivity.class);
        waitFor("the orders", () -> bills(orders).size() == 3);
        // The newest order comes first: due 242.80, fee 0.00, paid 242.80, by quick pay.
        assertEquals("242.80 0.00 242.80 支付宝快捷支付 ", bills(orders).get(0));
        returnToFees(4);
    }

    @Test
    public void theOrdersUnlockThePointsOfAnUnpaidOrderByCancellingIt() {
        Arrearage_Quiry aq = openFees();
        waitFor("the points offer", () -> view(aq, "使用500积分抵扣￥5.00") != null);
        aq.findViewById(R.id.cbUsePolyMoney).performClick();
        // Points alone, late fees kept: 660.30 - 5.00 = 655.30.
        waitForTotal(aq, "655.30");
        settle();
        pay(aq, "支付宝快捷支付");
        waitFor("the cancel message", () -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        returnToFees(7);
        String locked = "您有500积分被锁定，可到“缴费订单”解锁";
        // The unpaid order holds the 500 points, so the offer drops to 0 points until that order
        // is cancelled.
        waitFor("the locked points", () -> view(aq, locked) != null && view(aq, "使用0积分抵扣￥0.00") != null);

        PaymentBillActivity orders = start(PaymentBillActivity.class);
        waitFor("the orders", () -> bills(orders).size() == 2);
        // Row 1 is the paid order and opens its details; row 0 is the unpaid one, which offers to
        // cancel.
        tap(orders.findViewById(R.id.gridview), 1);       // the paid order: its details
        follow(Pay_History_Info_Show.class);
        tap(orders.findViewById(R.id.gridview), 0);       // the unpaid one
        AlertDialog unlock = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该订单未支付，锁定了500积分。取消订单即可解锁积分", shadowOf(unlock).getMessage().toString());
        unlock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the unlock", () -> "积分已解锁".equals(ShadowToast.getTextOfLatestToast()));
        returnToFees(7);
        waitFor("the points usable again", () -> view(aq, "使用500积分抵扣￥5.00") != null);
        // After cancelling, the locked-points notice is gone and the 500-point offer returns.
        assertNull(view(aq, locked));
    }

    @Test
    public void theAppTokenPaysInTheAlipayScreen() {
        Arrearage_Quiry aq = openFees();
        pay(aq, "支付宝APP支付");
        AliQuickPayActivity alipay = follow(AliQuickPayActivity.class);
        // The APP payment runs in AliQuickPayActivity, which closes itself after the unpaid
        // result.
        waitFor("the cancel message", () -> "支付取消".equals(ShadowToast.getTextOfLatestToast()) && alipay.isFinishing());

        PayTask.result = PAID;
        tapBill(aq, 0);
        waitForTotal(aq, "242.80");
        pay(aq, "支付宝APP支付");
        AliQuickPayActivity paid = follow(AliQuickPayActivity.class);
        waitFor("the success message", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()) && paid.isFinishing());
        // Only a paid result goes on to the payment orders screen.
        assertEquals(PaymentBillActivity.class.getName(), nextStarted("the payment orders").getComponent().getClassName());
        returnToFees(4);
    }
}
