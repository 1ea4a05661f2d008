/*
 * Tests the common-framework build entered through SplashActivity. That build opens
 * TabMainActivity, whose tabs are built from the community menu the server returns into
 * StaticBean.menuList. The tests then tap grid tiles, bottom radio buttons, the banner and the
 * title, and check which screen each one starts. Guest and logged-in launches differ only in the
 * preferences written before the splash starts, and the logged-in path passes through
 * LoginActivity. The community is set beforehand through CommonUtils.setDefaultCommunityInfo or
 * setClientCodeCommunityInfo, and it decides which menu, banner and shops the server returns. Each
 * tap's result is read right after it through nextStarted.
 */
package com.mitevia.jzsq.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lanvezo.activity.R;
import com.lanvezo.view.CycleViewPager;
import com.mitevia.jzsq.AppTestBase;
import com.mitevia.jzsq.activity.Arrearage_Quiry;
import com.mitevia.jzsq.activity.CommunityChangeActivity;
import com.mitevia.jzsq.activity.ConvenientPhoneActivity;
import com.mitevia.jzsq.activity.GroupBuy;
import com.mitevia.jzsq.activity.Home;
import com.mitevia.jzsq.activity.Home_Info_Show;
import com.mitevia.jzsq.activity.LoadUrl;
import com.mitevia.jzsq.activity.LoginActivity;
import com.mitevia.jzsq.activity.RegisterDialog;
import com.mitevia.jzsq.activity.Repairs;
import com.mitevia.jzsq.activity.YJClientCodeList;
import com.mitevia.jzsq.activity.park.PayParkFeeActivity;
import com.mitevia.jzsq.bean.HomeBean;
import com.mitevia.jzsq.bean.IdNameBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.framework.common.BaseTabActivity;
import com.mitevia.jzsq.framework.common.FirstActivity;
import com.mitevia.jzsq.framework.common.MineActivityCommon;
import com.mitevia.jzsq.framework.common.SecondActivity;
import com.mitevia.jzsq.framework.common.SplashActivity;
import com.mitevia.jzsq.framework.common.TabMainActivity;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.SharedUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;

/** The common framework, entered through its own launcher: tab host, menus, icon grids, banner, e-shop grid, community. */
public class CommonFrameworkTest extends AppTestBase {

    private TabMainActivity launchAsGuest() {
        // No remembered account is written, so the splash goes straight to the tab host as a
        // guest.
        start(SplashActivity.class);
        return waitForMenus(follow(TabMainActivity.class));
    }

    /** A remembered account: the common launcher hands it to LoginActivity, which logs in and opens the common tabs. */
    private TabMainActivity launchLoggedIn(String user, String password) {
        // isrmb true with logintype 2, a name and a password is what the launcher takes as a
        // remembered account. apply updates the in-memory values at once, so the splash started
        // next sees them.
        context.getSharedPreferences("longinvalue", Context.MODE_PRIVATE).edit().putBoolean("isrmb", true)
                .putInt("logintype", 2).putString("name", user).putString("pass", password).apply();
        start(SplashActivity.class);
        // The splash hands off to LoginActivity first, and it has to be followed before the tab
        // host appears.
        follow(LoginActivity.class);
        TabMainActivity tabs = waitForMenus(follow(TabMainActivity.class));
        assertTrue(CommonUtils.isLogin());
        return tabs;
    }

    private TabMainActivity waitForMenus(TabMainActivity tabs) {
        // The tab host is returned only after GetCommonMenu has filled StaticBean.menuList,
        // because the tab grids are built from it.
        waitFor("GetCommonMenu", () -> !StaticBean.menuList.isEmpty());
        return tabs;
    }

    private static GridView grid(Activity tab) {
        return tab.findViewById(R.id.mGridView);
    }

    private static void tapTile(Activity tab, int position) {
        GridView grid = grid(tab);
        // The tile's view is built from the adapter and passed with its position as both position
        // and id, the way a real click reports it.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private String started() {
        // Only the class name of the next started intent is returned, which is all most checks
        // compare.
        return nextStarted("a screen").getComponent().getClassName();
    }

    @Test
    public void commonLauncherOpensItsTabHostInThePackagesColours() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // Picks SplashActivity's entry among this package's launcher activities. get() throws,
        // failing the test, if it has no such entry.
        ResolveInfo common = context.getPackageManager().queryIntentActivities(launcher, 0).stream()
                .filter(r -> r.activityInfo.name.equals(SplashActivity.class.getName())).findFirst().get();
        assertEquals(context.getString(R.string.app_name), common.loadLabel(context.getPackageManager()).toString());

        TabMainActivity tabs = launchAsGuest();
        // Launching through the splash records that the common version is running.
        assertTrue(SharedUtil.getIsCommonVersion(context, false));
        // The bottom bar ll_bottom must have a plain polyorange background.
        assertEquals(context.getColor(R.color.polyorange), ((ColorDrawable) tabs.findViewById(R.id.ll_bottom).getBackground()).getColor());
        assertEquals(FirstActivity.class, shownTab(tabs).getClass());
    }

    @Test
    public void getCommonMenuGivesEachTabTheCommunitysMenu() {
        CommonUtils.setDefaultCommunityInfo(context, new IdNameBean(11, "星辰花园"));
        TabMainActivity tabs = launchAsGuest();
        Activity first = shownTab(tabs);
        // community 11: first tab 1,2,6,9,10,11,12,20; middle button jumps to code 3; profile button (CenterLocation 6)
        assertEquals(8, grid(first).getAdapter().getCount());
        // Each tile carries its icon's resource id as its tag, so tile 0 shows the first code's
        // icon and tile 7 the last code's.
        assertEquals(String.valueOf(R.drawable.feiyongchajiao), grid(first).getAdapter().getView(0, null, grid(first)).getTag().toString());
        assertEquals(String.valueOf(R.drawable.xinwenredian), grid(first).getAdapter().getView(7, null, grid(first)).getTag().toString());
        // The second tab is not shown yet, so its codes are checked where they are stored in
        // preferences, under the tab's activity name.
        assertEquals("3,4,5,7,14,15,28,30", SharedUtil.getTabMenuCode(context, "SecondActivity", ""));
        // The middle button's tag holds the code it jumps to, here 3.
        assertEquals("3", tabs.findViewById(R.id.radio_button2).getTag());
        // top_img_menu is the profile button, visible because the menu gives a profile location.
        assertEquals(View.VISIBLE, first.findViewById(R.id.top_img_menu).getVisibility());
        assertEquals("星辰花园", ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void eachTabsTilesAndTheJumpButtonOpenTheirScreens() {
        // The user is logged in here, so tiles open their screens instead of the log-in prompt.
        TabMainActivity tabs = launchLoggedIn("13800000002", "abc12345");
        tapTile(shownTab(tabs), 0);
        assertEquals(Arrearage_Quiry.class.getName(), started());

        // radio_button1 switches to the second tab.
        tabs.findViewById(R.id.radio_button1).performClick();
        Activity second = shownTab(tabs);
        assertEquals(SecondActivity.class, second.getClass());
        tapTile(second, 0);
        assertEquals(PayParkFeeActivity.class.getName(), started());

        // radio_button2 does not change tabs. It starts the screen for its tag's code, here
        // Repairs, and SecondActivity stays current.
        tabs.findViewById(R.id.radio_button2).performClick();
        assertEquals(Repairs.class.getName(), started());
        assertEquals("SecondActivity", tabs.getTabHost().getCurrentTabTag());
    }

    @Test
    public void profileButtonOpensTheMineScreenWithTheCommunitysCentreMenu() {
        Activity first = shownTab(launchLoggedIn("13800000001", "123456"));
        // The centre menu comes from a separate GetFunctionConfigs call, so the profile button is
        // tapped only once that menu is saved.
        waitFor("GetFunctionConfigs", () -> SharedUtil.getSharedCenterMenu(context, null) != null);
        first.findViewById(R.id.top_img_menu).performClick();
        // A visible layout3_ma shows that the community's centre menu was applied.
        assertEquals(View.VISIBLE, follow(MineActivityCommon.class).findViewById(R.id.layout3_ma).getVisibility());
    }

    @Test
    public void aGuestIsAskedToLogInExceptForTheNews() {
        TabMainActivity tabs = launchAsGuest();
        Activity first = shownTab(tabs);
        // Tile 0 needs a log-in, so a guest gets RegisterDialog.
        tapTile(first, 0);
        assertEquals(RegisterDialog.class.getName(), started());
        // Tile 4 is the news, which guests may open, and its Home intent carries type xwrd.
        tapTile(first, 4);
        Intent news = nextStarted("the news");
        assertEquals(Home.class.getName(), news.getComponent().getClassName());
        assertEquals("xwrd", news.getStringExtra("type"));
        // The second tab asks a guest to log in too, and the host stays on FirstActivity.
        tabs.findViewById(R.id.radio_button1).performClick();
        assertEquals(RegisterDialog.class.getName(), started());
        assertEquals("FirstActivity", tabs.getTabHost().getCurrentTabTag());
        tabs.findViewById(R.id.radio_button2).performClick();
        assertEquals(RegisterDialog.class.getName(), started());
        // The title, which leads to the community chooser, is guarded in the same way.
        first.findViewById(R.id.tvTitle).performClick();
        assertEquals(RegisterDialog.class.getName(), started());
    }

    @Test
    public void aCompanyMemberIsRefusedTheListedCodes() {
        TabMainActivity tabs = launchLoggedIn("13800000003", "qwe12345");
        Activity first = shownTab(tabs);
        tapTile(first, 0);
        // Tile 0 and the middle button are refused with two different toasts.
        assertEquals("本账号不能使用该功能", ShadowToast.getTextOfLatestToast());
        tabs.findViewById(R.id.radio_button2).performClick();
        assertEquals("您不能使用该功能，如有疑问请联系管理员", ShadowToast.getTextOfLatestToast());
        // Neither refusal started a screen, so the started-activity queue is empty.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Tile 6 is not among this account's refused codes, so it opens ConvenientPhoneActivity.
        tapTile(first, 6);
        assertEquals(ConvenientPhoneActivity.class.getName(), started());
    }

    private static ViewFlipper banner(Activity tab) {
        // The banner is a CycleViewPager fragment, and the first child of its view is the
        // ViewFlipper holding one child per picture.
        CycleViewPager pager = (CycleViewPager) tab.getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
        return (ViewFlipper) ((ViewGroup) pager.getView()).getChildAt(0);
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // A tap is sent as raw DOWN and UP touch events at (10, 10), 50 ms apart, so the view's
        // own touch handling decides what was tapped.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void bannerOpensItsNewsItemOrItsLink() {
        CommonUtils.setDefaultCommunityInfo(context, new IdNameBean(11, "星辰花园"));
        Activity first = shownTab(launchAsGuest());
        ViewFlipper banner = banner(first);
        // Community 11 has two banner pictures: the first links to a page, the second to a news
        // item.
        waitFor("GetNewsPicsByTypeID", () -> banner.getChildCount() == 2);
        // The first child is showing, so the tap opens its link in LoadUrl with title and URL
        // extras.
        tap(banner);
        Intent link = nextStarted("the ad's page");
        assertEquals(LoadUrl.class.getName(), link.getComponent().getClassName());
        assertEquals("详情", link.getStringExtra("Tital"));
        assertTrue(link.getStringExtra("Url").endsWith("/ad_summer.html"));

        // The second tap waits until the flipper has turned to child 1, the news item.
        waitFor("the banner to turn", () -> banner.getDisplayedChild() == 1);
        tap(banner);
        Intent news = nextStarted("the ad's news item");
        assertEquals(Home_Info_Show.class.getName(), news.getComponent().getClassName());
        // The news item reaches Home_Info_Show as a serialized HomeBean.
        assertEquals("星辰花园夏季游园会", ((HomeBean) news.getSerializableExtra("HomeBean")).getHtitle());
    }

    @Test
    public void eShopGridListsTheClientCodesCommunityShops() throws Exception {
        launchAsGuest();
        SecondActivity second = start(SecondActivity.class);
        // the ZY and GH builds load the grid in SecondActivity.onStart; this build's package skips it
        Method load = BaseTabActivity.class.getDeclaredMethod("initLiveService");
        // initLiveService is private to BaseTabActivity, so it is made accessible before being
        // called through reflection.
        load.setAccessible(true);
        GridView shops = second.findViewById(R.id.mWebGridView);
        // The shops are requested for the client code's community, so that community is set before
        // the call.
        CommonUtils.setClientCodeCommunityInfo(context, new IdNameBean(11, "星辰花园"));
        load.invoke(second);
        // The grid becomes visible once GetEShopHomeUrl has answered with shops.
        waitFor("GetEShopHomeUrl", () -> shops.getVisibility() == View.VISIBLE);
        assertEquals(2, shops.getAdapter().getCount());
        shops.performItemClick(shops.getAdapter().getView(0, null, shops), 0, 0);
        Intent shop = nextStarted("the shop");
        assertEquals(GroupBuy.class.getName(), shop.getComponent().getClassName());
        // A shop opens GroupBuy in eshop_h5 mode with its name, its IsAllowOtherPay flag and the
        // list of URLs in ForbidUrls.
        assertEquals("eshop_h5", shop.getStringExtra("loadType"));
        assertEquals("星辰生鲜", shop.getStringExtra("ShopName"));
        assertEquals(1, shop.getIntExtra("IsAllowOtherPay", 0));
        assertEquals(Arrays.asList("http://localhost:8765/eshop.html?id=1&page=pay"), shop.getSerializableExtra("ForbidUrls"));

        // no client code any more (community 0): the server refuses and the grid hides
        CommonUtils.setClientCodeCommunityInfo(context, new IdNameBean());
        load.invoke(second);
        waitFor("the refusal", () -> shops.getVisibility() == View.GONE);
    }

    @Test
    public void titlePicksANewCommunityWhichTheTitleThenShows() {
        CommonUtils.setDefaultCommunityInfo(context, new IdNameBean(11, "星辰花园"));
        TabMainActivity tabs = launchLoggedIn("13800000001", "123456");
        // FirstActivity is rebuilt from the current tab spec's intent with buildActivity, so the
        // controller can drive its lifecycle below.
        Intent tab = shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        ActivityController<FirstActivity> first = Robolectric.buildActivity(FirstActivity.class, tab).setup();
        first.get().findViewById(R.id.tvTitle).performClick();
        // The chooser is started for a result with request code 10.
        assertEquals(10, shadowOf(first.get()).getNextStartedActivityForResult().requestCode);
        CommunityChangeActivity chooser = follow(CommunityChangeActivity.class);
        ListView list = chooser.findViewById(R.id.lvCommunity);
        // The chooser runs city, area and community through one list. Each level waits for the
        // header to name it, then taps an entry.
        for (String level : new String[]{"城市", "区域", "小区"}) {
            waitFor("the " + level, () -> ((TextView) chooser.findViewById(R.id.txtname)).getText().toString().equals("选择" + level));
            int position = 0;
            while (level.equals("小区") && !((IdNameBean) list.getAdapter().getItem(position)).getName().equals("星辰雅苑")) position++;
            list.performItemClick(null, position, position);
        }
        // Picking the community finishes the chooser.
        assertTrue(chooser.isFinishing());
        // After pausing, stopping, restarting and resuming, the title must show the chosen
        // community.
        first.pause().stop().restart().resume();
        assertEquals("星辰雅苑", ((TextView) first.get().findViewById(R.id.tvTitle)).getText().toString());
        // The tab is then destroyed, checking that it releases its receivers.
        assertDestroyReleasesItsReceivers(first.pause().stop());
    }

    @Test
    public void inClientCodeModeTheTitleSwitchesToTheChosenClientCodeAndItsCommunity() {
        // With community 12 and this account the app runs in client-code mode, SwitchMode 1, with
        // KH1001 current.
        CommonUtils.setDefaultCommunityInfo(context, new IdNameBean(12, "星辰雅苑"));
        Activity first = shownTab(launchLoggedIn("13800000001", "123456"));
        assertEquals(1, StaticBean.SwitchMode);
        assertEquals("KH1001", StaticBean.ClientCode);
        first.findViewById(R.id.tvTitle).performClick();
        // In this mode the title opens YJClientCodeList with request code 1 instead of the
        // community chooser.
        assertEquals(1, shadowOf(first).getNextStartedActivityForResult().requestCode);
        YJClientCodeList codes = follow(YJClientCodeList.class);
        ListView list = codes.findViewById(R.id.lvFee);
        waitFor("the client codes", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Tapping the second of the two codes makes KH1011 current, sets its community, returns
        // RESULT_OK and finishes.
        list.performItemClick(null, 1, 1);
        assertEquals("KH1011", StaticBean.ClientCode);
        assertEquals("星辰雅苑", CommonUtils.getClientCodeCommunityInfo(context).getName());
        assertEquals(Activity.RESULT_OK, shadowOf(codes).getResultCode());
        assertTrue(codes.isFinishing());
    }
}
