/*
 * Checks the WF build's HomePageNewActivity, MineActivityNewStandard and ServiceNewActivity, each
 * started directly after launch. The home helper logs in at launch and waits for GetHomePageData
 * to fill StaticBean.AppFuncList, and the mine and service screens are started only after it. Some
 * tests change the server's store before launch to alter what the API returns, for example a
 * community's DisplayType or extra wfFunctions rows. Grid tiles are identified by the WfItemBean
 * held in each cell's tag.
 */
package com.mitevia.jzsq.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.lanvezo.activity.R;
import com.lanvezo.view.CycleViewPager;
import com.mitevia.jzsq.AppTestBase;
import com.mitevia.jzsq.activity.BindClientCode;
import com.mitevia.jzsq.activity.LoadUrl;
import com.mitevia.jzsq.activity.RegisterDialog;
import com.mitevia.jzsq.bean.HomeLLHDBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.bean.WfItemBean;
import com.mitevia.jzsq.framework.standard.HomePageNewActivity;
import com.mitevia.jzsq.framework.standard.MineActivityNewStandard;
import com.mitevia.jzsq.framework.standard.ServiceNewActivity;
import com.mitevia.jzsq.framework.standard.SplashActivity;
import com.mitevia.jzsq.framework.standard.TabMainActivity;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.SharedUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The WF build's home, mine and service screens, started as the WF tab host starts them, over the web API. */
public class WfScreensTest extends AppTestBase {

    /** Logs in through the web API at launch, then opens the WF home page as the WF host's first tab. */
    private HomePageNewActivity home(String user, String password) {
        launchWithPassword(user, password);
        HomePageNewActivity home = start(HomePageNewActivity.class);
        // Waiting until StaticBean.AppFuncList is non-empty ensures the home data has arrived
        // before the screen is used.
        waitFor("GetHomePageData", () -> !StaticBean.AppFuncList.isEmpty());
        return home;
    }

    private static List<String> tiles(GridView grid) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            // Cells without a tag are skipped, so the list holds only cells that carry a
            // WfItemBean.
            if (cell.getTag() != null) texts.add(((WfItemBean) cell.getTag()).getText());
        }
        return texts;
    }

    private static void tapTile(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int banners(Activity a) {
        CycleViewPager pager = (CycleViewPager) a.getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
        // The first child of the pager's view holds one child per banner picture, so its child
        // count is the number of banners.
        return ((ViewGroup) ((ViewGroup) pager.getView()).getChildAt(0)).getChildCount();
    }

    private Intent page(String what) {
        Intent page = nextStarted(what);
        // Pages and web functions both open in LoadUrl, and the intent is returned so its extras
        // can be checked.
        assertEquals(LoadUrl.class.getName(), page.getComponent().getClassName());
        return page;
    }

    @Test
    public void homePageShowsTheResidentsDataBillsAndPosts() {
        HomePageNewActivity home = home("13800000001", "123456");
        ViewGroup notices = home.findViewById(R.id.ly_SQHD);
        GridView posts = home.findViewById(R.id.mGridViewLLHD);
        waitFor("the notices, GetNeighborPosts, GetUnpaidBills and GetPreBalance", () -> notices.getChildCount() == 2
                && posts.getAdapter() != null && text(home, R.id.tvMoneyNumQ0).equals("660.") && text(home, R.id.tvMoneyNumY0).equals("420."));
        // The log-in fills the title and the client code id from the resident's community.
        assertEquals("星辰花园", StaticBean.TITLE);
        assertEquals("3001", StaticBean.ClientCodeID);
        assertEquals(2, banners(home));
        assertEquals("六月十日停水通知", ((TextView) notices.getChildAt(0).findViewById(R.id.tvMessageTitle)).getText().toString());
        assertEquals(Arrays.asList("欠费缴纳", "预缴费用", "社区资讯", "邻里互动", "生活缴费", "在线报修", "家政预约"),
                tiles(home.findViewById(R.id.mGridView)));
        assertEquals(2, posts.getAdapter().getCount());
        assertEquals("周末一起去爬山", ((HomeLLHDBean) posts.getAdapter().getItem(0)).getHtitle());
        assertEquals("30", text(home, R.id.tvMoneyNumQ1));
        assertEquals("00", text(home, R.id.tvMoneyNumY1));
    }

    @Test
    public void aCommunityWithDisplayType1TurnsOffThePaymentTiles() {
        // DisplayType 1 is set on community 11 in the store before launch, so the home data
        // carries it.
        server.store.first("communities", "ID", "11").addProperty("DisplayType", 1);
        HomePageNewActivity home = home("13800000001", "123456");
        waitFor("the notices", () -> ((ViewGroup) home.findViewById(R.id.ly_SQHD)).getChildCount() == 2);
        // Both payment areas stay on screen but are disabled.
        assertFalse(home.findViewById(R.id.layPaymentQ).isEnabled());
        assertFalse(home.findViewById(R.id.layPaymentY).isEnabled());
    }

    @Test
    public void aGuestGetsTheBannersAndFunctionsAndTheLogInPrompt() {
        SharedUtil.setAgreementVersion(context, "1");
        start(SplashActivity.class);
        follow(TabMainActivity.class);
        HomePageNewActivity home = start(HomePageNewActivity.class);
        GridView grid = home.findViewById(R.id.mGridView);
        // A guest gets one banner and five functions, and the community activity section is
        // hidden.
        waitFor("GetBannerPictures and GetAppFuncList", () -> grid.getAdapter() != null && banners(home) == 1);
        assertEquals(Arrays.asList("欠费缴纳", "预缴费用", "社区资讯", "邻里互动", "生活缴费"), tiles(grid));
        assertEquals(View.GONE, home.findViewById(R.id.ly_MainSQHD).getVisibility());
        // Any payment tap by a guest starts RegisterDialog.
        home.findViewById(R.id.layPaymentQ).performClick();
        assertEquals(RegisterDialog.class.getName(), nextStarted("the log-in prompt").getComponent().getClassName());

        GridView services = start(ServiceNewActivity.class).findViewById(R.id.mGridViewWY);
        // Service tile 2 also requires a log-in.
        tapTile(services, 2);
        assertEquals(RegisterDialog.class.getName(), nextStarted("the log-in prompt").getComponent().getClassName());
    }

    @Test
    public void withoutAClientCodeBillsAskForBindingAndMineForCertification() {
        HomePageNewActivity home = home("13800000003", "qwe12345");
        GridView posts = home.findViewById(R.id.mGridViewLLHD);
        waitFor("GetNeighborPosts of the user's community", () -> posts.getAdapter() != null);
        // This account has no client code, so ClientCodeID is "0" and the bills fraction shows
        // "0".
        assertEquals("0", StaticBean.ClientCodeID);
        assertEquals("0", text(home, R.id.tvMoneyNumQ1));
        home.findViewById(R.id.layPaymentQ).performClick();
        // The bills tap shows the notice dialog, and confirming it starts BindClientCode.
        assertTrue(CommonUtils.InfoNoticeDialog.isShowing());
        CommonUtils.tvConfirm.performClick();
        assertEquals(BindClientCode.class.getName(), nextStarted("binding").getComponent().getClassName());

        GridView services = start(ServiceNewActivity.class).findViewById(R.id.mGridViewWY);
        // Service tile 0 shows the same dialog.
        tapTile(services, 0);
        assertTrue(CommonUtils.InfoNoticeDialog.isShowing());

        MineActivityNewStandard mine = start(MineActivityNewStandard.class);
        // An uncertified user's name row reads 尚未认证, and tv_wfrz opens the 住户认证 page.
        assertEquals("尚未认证", text(mine, R.id.tv_username_am));
        mine.findViewById(R.id.tv_wfrz).performClick();
        assertEquals("住户认证", page("certification").getStringExtra("Tital"));
    }

    @Test
    public void minePageShowsTheHeaderAndGridsOfTheHomeData() {
        home("13800000001", "123456");
        MineActivityNewStandard mine = start(MineActivityNewStandard.class);
        // The header shows the phone number, with the community name beneath it.
        assertEquals("13800000001", text(mine, R.id.tv_username_am));
        assertEquals("星辰花园", text(mine, R.id.tv_userphone_am));
        GridView assets = mine.findViewById(R.id.mZCGridView);
        GridView services = mine.findViewById(R.id.mFWGridView);
        assertEquals(Arrays.asList("我的房屋", "我的车辆"), tiles(assets));
        assertEquals(Arrays.asList("生活缴费", "家政预约"), tiles(services));
        tapTile(assets, 0);
        // The my-houses URL carries the customer guid, source=app and the page path URL-encoded,
        // with each / written as %2F.
        assertTrue(page("my houses").getStringExtra("Url").endsWith("custguid=c1001&source=app&path=%2Fpages%2Fuser%2Fhouse%2Findex"));
        tapTile(services, 1);
        assertEquals("http://localhost:8765/eshop.html?id=2", page("a shop").getStringExtra("Url"));
    }

    @Test
    public void enterpriseParkRentalAndOtherFunctionsFillTheirOwnGrids() {
        // Pairs of grouptype and name: types 8, 7 and 6 each fill a grid of their own, while type
        // 5 joins the general grid and the mine page's other grid.
        String[] groups = {"8", "企业服务", "7", "园区服务", "6", "租赁服务", "5", "其他服务"};
        for (int i = 0; i < groups.length; i += 2) {
            // The code is "9" plus the loop index, which steps by 2, so the rows get the distinct
            // codes 90, 92, 94 and 96.
            server.store.table("wfFunctions").add(JsonParser.parseString("{\"CommunityID\": 11, \"code\": \"9" + i
                    + "\", \"name\": \"" + groups[i + 1] + "\", \"uni_path\": \"\", \"url\": \"\", \"grouptype\": " + groups[i] + "}"));
        }
        home("13800000001", "123456");
        // The screen is built with a controller so it can be destroyed at the end.
        ActivityController<ServiceNewActivity> service = Robolectric.buildActivity(ServiceNewActivity.class).setup();
        assertEquals(Arrays.asList("企业服务"), tiles(service.get().findViewById(R.id.mGridViewQY)));
        assertEquals(Arrays.asList("园区服务"), tiles(service.get().findViewById(R.id.mGridViewYQ)));
        assertEquals(Arrays.asList("租赁服务"), tiles(service.get().findViewById(R.id.mGridViewZL)));
        assertEquals(Arrays.asList("欠费缴纳", "预缴费用", "社区资讯", "邻里互动", "生活缴费", "在线报修", "家政预约", "其他服务"),
                tiles(service.get().findViewById(R.id.mGridViewWY)));
        assertEquals(Arrays.asList("其他服务"), tiles(start(MineActivityNewStandard.class).findViewById(R.id.mQTGridView)));
        assertDestroyReleasesItsReceivers(service);
    }

    @Test
    public void serviceTilesOpenTheirWebPagesOrMiniPrograms() throws Exception {
        home("13800000001", "123456");
        GridView services = start(ServiceNewActivity.class).findViewById(R.id.mGridViewWY);
        tapTile(services, 0);
        Intent bills = page("the bills page");
        assertEquals("欠费缴纳", bills.getStringExtra("Tital"));
        // The bills URL is WFH5URL's jump page with custguid, source and the bill page path
        // encoded.
        assertEquals(StaticBean.WFH5URL + "pages/public/jump/index?custguid=c1001&source=app&path=%2Fpages%2Fproperty%2Fbill%2Findex",
                bills.getStringExtra("Url"));
        // Tile 6 is a shop link, opened as a LoadUrl page.
        tapTile(services, 6);
        assertEquals("http://localhost:8765/eshop.html?id=2", page("a shop").getStringExtra("Url"));
        tapTile(services, 4);
        // Tile 4 is sent as a mini-program request through the WXAPIFactory API. The app it needs
        // is not installed, so the request is not sent and this log line is its only trace.
        assertTrue(ShadowLog.getLogsForTag("WXAPIFactory").stream().anyMatch(l -> l.msg.equals("微信未安装，请求未发送")));
    }
}
