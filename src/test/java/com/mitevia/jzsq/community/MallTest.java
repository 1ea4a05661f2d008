/*
 * Checks which title and URL the mall screen GroupBuy loads for each loadType extra, and how its
 * WebView client handles jeezcn links. A logged-in resident's pages go through the jump page with
 * a uid and the return path, matched as regexes; eshop_h5 and an empty loadType load the URL they
 * are given. The Alipay test feeds a pay command to the client and waits for the cancel toast. The
 * guest test starts from the splash screen without logging in and checks the hand-off to log in.
 */
package com.mitevia.jzsq.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.lanvezo.activity.R;
import com.mitevia.jzsq.activity.GroupBuy;
import com.mitevia.jzsq.activity.LoginActivity;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.framework.standard.SplashActivity;
import com.mitevia.jzsq.framework.standard.TabMainActivity;
import com.mitevia.jzsq.util.SharedUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

/** The mall pages (GroupBuy) for each loadType its callers pass, and the log-in hand-off for a guest. */
public class MallTest extends CommunityTestBase {
    /**
     * Regex prefix with the dot and question mark escaped; the uid is 36 characters of lowercase
     * hex and dashes, the length of a hyphenated UUID.
     */
    private static final String JUMP = BASE + "Jump\\.html\\?uid=[0-9a-f-]{36}&returnurl=";

    /**
     * Robolectric does not fetch pages; it only records the last URL the WebView was asked to
     * load.
     */
    private static String loaded(Activity mall) {
        return shadowOf((WebView) mall.findViewById(R.id.buyinfo)).getLastLoadedUrl();
    }

    @Test
    public void eachLoadTypeOpensItsPageThroughTheLogInJump() {
        // On the mine tab, layout1_ma opens the order list for this resident's community, ccid 11.
        mineTab().findViewById(R.id.layout1_ma).performClick();
        GroupBuy orders = follow(GroupBuy.class);
        assertTitle("商品订单", orders);
        assertTrue(loaded(orders), loaded(orders).matches(JUMP + "/center/orders\\.html\\?ccid=11"));

        // Each row: the intent, the expected title, and a regex for the URL loaded; the last row
        // passes a relative Url that is joined to BASE.
        Object[][] pages = {
                {new Intent().putExtra("loadType", "goods_category"), "网上商城", JUMP + "/category/-1\\.html\\?ccid=11"},
                {new Intent().putExtra("loadType", "around_seller"), "周边商家", JUMP + "/union/list_11\\.html"},
                {new Intent().putExtra("loadType", "home_index"), "网上商城", JUMP + "/"},
                {new Intent().putExtra("loadType", "goods_pro").putExtra("ProductID", 702), "商品详情", JUMP + "/product/702\\.html"},
                {new Intent().putExtra("loadType", "eshop_h5").putExtra("ShopName", "星辰生鲜")
                        .putExtra("UrlData", BASE + "eshop.html?id=1"), "星辰生鲜", BASE + "eshop\\.html\\?id=1"},
                {new Intent().putExtra("loadType", "").putExtra("Tital", "会场预约记录").putExtra("Url", "app/Meeting/Records"),
                        "会场预约记录", BASE + "app/Meeting/Records"},
        };
        for (Object[] page : pages) {
            // Each page is a new GroupBuy started with its own intent.
            GroupBuy mall = start(GroupBuy.class, (Intent) page[0]);
            assertTitle((String) page[1], mall);
            assertTrue(loaded(mall), loaded(mall).matches((String) page[2]));
        }
    }

    @Test
    public void theAlipayLinkOfAnOrderPageOrdersItsTotalAndAlipayLeavesItUnpaid() throws Exception {
        mineTab().findViewById(R.id.layout1_ma).performClick();
        GroupBuy orders = follow(GroupBuy.class);
        WebView view = (WebView) orders.findViewById(R.id.buyinfo);
        // The pay command in JSON: order, total, subject, and the three URLs to go to on success,
        // failure and cancel.
        String pay = "{\"Name\":\"PayOrderWithAliQuickPay\",\"Arguements\":{\"Orders\":\"SO1001\",\"Total\":69.9,\"Subject\":\"五常有机大米 5kg\","
                + "\"SuccessUrl\":\"" + BASE + "center/paid.html\",\"FailUrl\":\"" + BASE + "center/failed.html\",\"CancelUrl\":\"" + BASE + "center/orders.html\"}}";
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "jeezcn://" + URLEncoder.encode(pay, "UTF-8"));
        waitFor("Alipay's answer", () -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        // After the cancel toast the WebView has loaded the CancelUrl, not the success or failure
        // page.
        assertEquals(BASE + "center/orders.html", loaded(orders));
    }

    @Test
    public void aGuestIsHandedToLogInWhenThePageAsksForIt() {
        // Setting the agreement version lets the splash screen go on to the tabs with no one
        // logged in.
        SharedUtil.setAgreementVersion(context, "1");
        start(SplashActivity.class);
        Activity home = shownTab(follow(TabMainActivity.class));
        home.findViewById(R.id.tvToGoods).performClick();
        GroupBuy mall = follow(GroupBuy.class);
        // A guest gets StaticBean.baseurl1 as it is, with no jump page.
        assertEquals(StaticBean.baseurl1, loaded(mall));

        // LoginActivity.logins is a static counter, so the test compares it to the value read
        // before instead of a fixed number.
        int logins = LoginActivity.logins;
        WebView view = (WebView) mall.findViewById(R.id.buyinfo);
        // LoginNow with a return path in brackets is the page's request to log in.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "jeezcn://LoginNow[/center/index.html]");
        ShadowActivity.IntentForResult login = shadowOf(mall).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Log-in is started for a result with request code 1 and param 1, so the mall can react
        // when it returns.
        assertEquals(1, login.requestCode);
        assertEquals(1, login.intent.getIntExtra("param", 0));
        assertEquals(logins + 1, LoginActivity.logins);
        assertTrue(StaticBean.FINISH && StaticBean.LOGINUP);
    }
}
