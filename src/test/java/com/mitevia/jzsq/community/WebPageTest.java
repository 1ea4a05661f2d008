/*
 * Exercises the LoadUrl web screen through Robolectric's ShadowWebView. It checks the addresses
 * loaded into its two web views (info1 for the profile and chat pages, info for pages given by the
 * "Url" extra), the methods of its JavaScript bridge, and how its WebViewClient handles payment
 * links. Bridge methods are called by reflection on the object registered as JeezAppBridge. Link
 * handling is driven by calling shouldOverrideUrlLoading directly and checking the started intent,
 * toast, or loaded URL with its headers.
 */
package com.mitevia.jzsq.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvezo.activity.R;
import com.mitevia.jzsq.activity.LoadUrl;
import com.mitevia.jzsq.bean.StaticBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.net.URLEncoder;

/** The web page screen: the addresses it builds, its JavaScript bridge and the links it intercepts. */
public class WebPageTest extends CommunityTestBase {

    /**
     * Both the info and info1 web views are read through the same shadow helper, chosen by view
     * id.
     */
    private static ShadowWebView web(Activity page, int id) {
        return shadowOf((WebView) page.findViewById(id));
    }

    /**
     * Finds a public one-String method by name on the registered bridge object; a failure inside
     * it surfaces as an InvocationTargetException through the test's throws clause.
     */
    private static void bridge(LoadUrl page, String method, String params) throws Exception {
        Object bridge = web(page, R.id.info).getJavascriptInterface("JeezAppBridge");
        Method call = bridge.getClass().getMethod(method, String.class);
        call.invoke(bridge, params);
    }

    @Test
    public void completingTheProfileOpensTheJumpPageWithTheLogInCredit() {
        mineTab().findViewById(R.id.ly_WSXX).performClick();
        LoadUrl page = follow(LoadUrl.class);
        assertTitle("完善信息", page);
        // The jump page is loaded only after a server call, so the test waits for any URL on info1
        // before reading it.
        waitFor("the jump page", () -> web(page, R.id.info1).getLastLoadedUrl() != null);
        String url = web(page, R.id.info1).getLastLoadedUrl();
        // The uid part must be 36 hex digits and dashes, the UUID text form, so a fresh credit and
        // not a fixed value is checked.
        assertTrue(url, url.matches(BASE + "jump_81\\.html\\?uid=[0-9a-f-]{36}"));
    }

    @Test
    public void theStewardChatLoadsTheAddressTheServerGives() {
        tapTile(homeTab(), R.drawable.guanjiagoutong);
        LoadUrl page = follow(LoadUrl.class);
        waitFor("the chat page", () -> web(page, R.id.info1).getLastLoadedUrl() != null);
        // The chat address is exactly what the server returned, loaded without changes into info1.
        assertEquals(BASE + "chat.html?uid=1001", web(page, R.id.info1).getLastLoadedUrl());
    }

    @Test
    public void aStaleSessionGetsNoChatAndTheScreenCloses() {
        homeTab();
        // Replacing the token after log-in makes the server refuse the chat request.
        StaticBean.UserToken = "expired";
        LoadUrl page = start(LoadUrl.class, new Intent().putExtra("Tital", "管家沟通"));
        waitFor("the refusal", () -> page.isFinishing());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // On refusal the screen closes with a toast and never loads anything into info1.
        assertNull(web(page, R.id.info1).getLastLoadedUrl());
    }

    @Test
    public void theBridgeSetsTheClientCodePaysThroughTheStandInsAndCloses() throws Exception {
        homeTab();
        LoadUrl page = start(LoadUrl.class, new Intent().putExtra("Tital", "详情").putExtra("Url", BASE + "ad.html"));
        // A page given through the "Url" extra loads at once into the info view, not info1.
        assertEquals(BASE + "ad.html", web(page, R.id.info).getLastLoadedUrl());

        bridge(page, "setClientCodeID", "{\"clientcodeid\":\"3001\"}");
        assertEquals("3001", StaticBean.ClientCodeID);

        // The params field is itself JSON inside a JSON string, so its quotes are escaped twice.
        bridge(page, "callNative", "{\"callbackId\":1,\"method\":\"pay\",\"params\":\"{\\\"payType\\\":\\\"AliJsPay\\\","
                + "\\\"wxAppId\\\":\\\"\\\",\\\"wxUserName\\\":\\\"\\\",\\\"payUrl\\\":\\\"alipay://platformapi/startapp?id=1\\\"}\"}");
        // An AliJsPay payUrl with the alipay scheme is started as alipayqr with the rest
        // unchanged.
        assertEquals("alipayqr://platformapi/startapp?id=1", nextStarted("Alipay").getDataString());

        bridge(page, "callNative", "{\"callbackId\":2,\"method\":\"pay\",\"params\":\"{\\\"payType\\\":\\\"WxPG\\\","
                + "\\\"wxAppId\\\":\\\"wx1\\\",\\\"wxUserName\\\":\\\"gh_1\\\",\\\"payUrl\\\":\\\"pages/pay?id=1\\\"}\"}");
        // The mini-program payment goes to the WeChat SDK, which logs under WXAPIFactory that the
        // request was not sent because no client is installed.
        assertTrue(ShadowLog.getLogsForTag("WXAPIFactory").stream().anyMatch(l -> l.msg.equals("微信未安装，请求未发送")));

        bridge(page, "ExitActivity", "");
        assertTrue(page.isFinishing());
    }

    @Test
    public void linksToPaymentAppsLeaveTheScreenAndOthersLoadWithTheReferer() throws Exception {
        homeTab();
        LoadUrl page = start(LoadUrl.class, new Intent().putExtra("Tital", "详情").putExtra("Url", BASE + "ad.html"));
        WebView view = (WebView) page.findViewById(R.id.info);
        WebViewClient client = web(page, R.id.info).getWebViewClient();

        // The alipays scheme is taken over (true) and started as-is, unlike alipay, which the
        // bridge rewrites.
        assertTrue(client.shouldOverrideUrlLoading(view, "alipays://platformapi/startApp?appId=1"));
        assertEquals("alipays://platformapi/startApp?appId=1", nextStarted("Alipay").getDataString());
        client.shouldOverrideUrlLoading(view, "weixin://wap/pay?prepayid=1");
        assertEquals("weixin://wap/pay?prepayid=1", nextStarted("WeChat pay").getDataString());
        client.shouldOverrideUrlLoading(view, "https://wx.tenpay.com/cgi-bin/pay?id=1");
        // A tenpay web address is not started as a link; with no WeChat client a toast asks the
        // user to install one.
        assertEquals("未检测到微信客户端，请安装后重试。", ShadowToast.getTextOfLatestToast());

        String pay = "{\"Name\":\"JeezH5Pay\",\"Arguements\":{\"PaymentID\":\"9\",\"Orders\":\"D1\",\"Total\":1.5,\"Subject\":\"s\","
                + "\"WaitingUrl\":\"" + BASE + "wait.html\",\"PayType\":\"AliJsPay\",\"PayUrl\":\"alipay://platformapi/startapp?x=1\"}}";
        // The jeezcn scheme carries URL-encoded JSON; its PayUrl follows the same
        // alipay-to-alipayqr rewrite as the bridge.
        client.shouldOverrideUrlLoading(view, "jeezcn://" + URLEncoder.encode(pay, "utf-8"));
        assertEquals("alipayqr://platformapi/startapp?x=1", nextStarted("Alipay").getDataString());

        client.shouldOverrideUrlLoading(view, BASE + "next.html");
        assertEquals(BASE + "next.html", web(page, R.id.info).getLastLoadedUrl());
        // Other links load in the same view with a Referer header added.
        assertEquals("http://www.portal.example", web(page, R.id.info).getLastAdditionalHttpHeaders().get("Referer"));
    }
}
