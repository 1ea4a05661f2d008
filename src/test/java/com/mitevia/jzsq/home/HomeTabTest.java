/*
 * Drives the home tab with Robolectric for three kinds of user: one logged in with a client code,
 * a guest started from the splash screen, and a user with a password. For each tap it checks the
 * screen started and the extras it carries. Every test first waits on the quick grid through
 * loaded, because the grid's cells are clicked by position. Most started screens are only read as
 * intents. The community picker is the exception: it is built from its own intent, and its result
 * is handed back to the home by hand. The banner helper takes the ViewFlipper from the cycle
 * fragment's view.
 */
package com.mitevia.jzsq.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lanvezo.activity.R;
import com.mitevia.jzsq.AppTestBase;
import com.mitevia.jzsq.activity.CommunityChangeActivity;
import com.mitevia.jzsq.activity.GroupBuy;
import com.mitevia.jzsq.activity.Home;
import com.mitevia.jzsq.activity.Home_Info_Show;
import com.mitevia.jzsq.activity.LoadUrl;
import com.mitevia.jzsq.bean.HomeBean;
import com.mitevia.jzsq.bean.IdNameBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.framework.standard.HomePageActivity;
import com.mitevia.jzsq.framework.standard.TabMainActivity;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.SharedUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home tab: banner, notice board, recommended goods, quick grid, property phone, community switch, locating. */
public class HomeTabTest extends AppTestBase {

    /** Launches with the client code and shows the home tab, once its quick grid is built from GetFunctionConfigs. */
    private HomePageActivity homeOf(String clientCode) {
        // shownTab's result is cast to HomePageActivity, so the tab shown right after launch must
        // be the home tab or the cast throws.
        TabMainActivity tabs = launchWithClientCode(clientCode);
        return loaded((HomePageActivity) shownTab(tabs));
    }

    private HomePageActivity loaded(HomePageActivity home) {
        AdapterView<?> grid = home.findViewById(R.id.mGridView);
        // The grid counts as ready only when it has a laid-out child for every adapter item.
        // tapEach and the fixed cell indexes below click children by position, and getChildAt
        // returns null for a cell not yet laid out.
        waitFor("the quick grid", () -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getCount());
        return home;
    }

    private static ViewFlipper banner(Activity home) {
        // The flipper is taken as the first child of the cycle fragment's view, so a change to
        // that fragment's layout breaks the banner tests.
        View cycle = home.getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content).getView();
        return (ViewFlipper) ((ViewGroup) cycle).getChildAt(0);
    }

    /** A finger's tap: down and up on the same spot. */
    private static void tap(View view) {
        // Both events share one down time and the point (5, 5), with the up 40 ms after the down.
        // They are dispatched as raw touches rather than performClick, so whatever reads touches
        // on the flipper sees a real down/up pair.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** Taps each cell of the grid in turn; returns the screens started, "-" where a tap starts none. */
    private List<String> tapEach(AdapterView<?> grid) {
        List<String> started = new ArrayList<>();
        // Only laid-out children are tapped, which is why callers wait for the child count to
        // reach the adapter's count.
        for (int i = 0; i < grid.getChildCount(); i++) {
            grid.performItemClick(grid.getChildAt(i), i, i);
            // getNextStartedActivity takes the next unread started intent, so each tap's result is
            // read right after it. A tap that starts nothing yields null and is recorded as "-",
            // which keeps the list aligned with cell positions.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The greedy regex drops everything up to the last dot, e.g. a short class name of
            // ".activity.Repairs" becomes "Repairs".
            started.add(next == null ? "-" : next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        return started;
    }

    @Test
    public void bannerShowsTheCommunitysAdsAndOpensTheirLinkOrNews() {
        HomePageActivity home = homeOf("KH1001");
        ViewFlipper banner = banner(home);
        // Child 0 is the ad with a link, which must open LoadUrl with its Url extra. Child 1 is an
        // ad with a news item, which opens Home_Info_Show.
        waitFor("the banner", () -> banner.getChildCount() == 2);

        banner.setDisplayedChild(0);
        tap(banner);
        Intent link = nextStarted("the ad's page");
        assertEquals(LoadUrl.class.getName(), link.getComponent().getClassName());
        assertEquals("http://localhost:8765/ad_summer.html", link.getStringExtra("Url"));

        banner.setDisplayedChild(1);
        tap(banner);
        Intent news = nextStarted("the ad's news");
        assertEquals(Home_Info_Show.class.getName(), news.getComponent().getClassName());
        // The news item travels as a Serializable HomeBean extra, so the fields checked are those
        // the ad put into the intent.
        HomeBean item = (HomeBean) news.getSerializableExtra("HomeBean");
        assertEquals(9001, item.getContentID());
        assertEquals("星辰花园夏季游园会", item.getHtitle());
        assertEquals("2024-06-08 09:00", item.gethSignupStartTime());
    }

    @Test
    public void noticeBoardOpensTheNoticeTappedAndMoreOpensTheNewsList() {
        HomePageActivity home = homeOf("KH1001");
        ListView board = home.findViewById(R.id.lvNews);
        // The board's adapter is filled only when a reply arrives, so its count is polled rather
        // than read once.
        waitFor("the notices", () -> board.getAdapter() != null && board.getAdapter().getCount() > 0);

        // newest first: community 11's own, then the ones of every community
        assertEquals("星辰花园夏季游园会", ((HomeBean) board.getAdapter().getItem(0)).getHtitle());
        // A null view is enough here because the click is dispatched by position. Position 1 is
        // the second notice in the newest-first order noted above.
        board.performItemClick(null, 1, 1);
        Intent notice = nextStarted("the notice");
        assertEquals(Home_Info_Show.class.getName(), notice.getComponent().getClassName());
        HomeBean second = (HomeBean) notice.getSerializableExtra("HomeBean");
        assertEquals("停水通知", second.getHtitle());
        assertEquals("<p>5月22日9:00-15:00二次供水设备检修，届时停水，请提前储水。</p>", second.getHinfo());

        // The more link is checked only by the class it starts.
        home.findViewById(R.id.tvToNews).performClick();
        assertEquals(Home.class.getName(), nextStarted("the news list").getComponent().getClassName());
    }

    @Test
    public void recommendedGoodsOpenTheProductInTheMall() {
        HomePageActivity home = homeOf("KH1001");
        AdapterView<?> goods = home.findViewById(R.id.mGoodGridView);
        // Exactly two goods must be laid out. Child 1 is both checked and tapped.
        waitFor("the goods", () -> goods.getAdapter() != null && goods.getChildCount() == 2);
        assertEquals("空调深度清洗", ((TextView) goods.getChildAt(1).findViewById(R.id.tvGoodsName)).getText().toString());
        assertEquals("￥128.00", ((TextView) goods.getChildAt(1).findViewById(R.id.tvNowPrice)).getText().toString());

        // The product id is read with a default of 0, so a missing ProductID extra fails the 702
        // check rather than throwing.
        goods.performItemClick(goods.getChildAt(1), 1, 1);
        Intent product = nextStarted("the product");
        assertEquals(GroupBuy.class.getName(), product.getComponent().getClassName());
        assertEquals("goods_pro", product.getStringExtra("loadType"));
        assertEquals(702, product.getIntExtra("ProductID", 0));
    }

    @Test
    public void quickGridTilesOpenTheScreensTheirCodesName() {
        HomePageActivity home = homeOf("KH1001");
        // The taps wait for the static flag StaticBean.IsHaikangVisitor to be set, so they see it
        // in its final state.
        waitFor("CheckHaikangVisitor", () -> StaticBean.IsHaikangVisitor);
        // There is one expected entry per cell, in grid order. "-" marks a cell that starts no
        // activity, such as index 13, the property phone, which opens a dialog. A function added
        // to or moved in the server's config shifts every later entry.
        List<String> started = tapEach(home.findViewById(R.id.mGridView));
        assertEquals(Arrays.asList("OpenDoorActivity", "PayParkFeeActivity", "Arrearage_Quiry", "PrepayPropertyFeeActivity",
                "Repairs", "Complaint", "Home", "ConvenientPhoneActivity", "Park", "LockUnlockCarActivity",
                "MyMonthCardActivity", "MyCarManageActivity", "PraiseActivity", "-", "-", "PaymentBillActivity", "Apply_Complaint",
                "VisitorPassActivity", "VisitorPassActivity", "FleaMarketActivity", "HouseRentAndSellActivity1", "Home",
                "DeliverListActivity", "SellingProjectActivity", "QuestionnaireListActivity", "LoadUrl", "-", "-", "LoadUrl", "LoadUrl"),
                started);
    }

    @Test
    public void aGuestsTilesAskForLogInExceptTheOpenOnes() {
        SharedUtil.setAgreementVersion(context, "1");
        start(com.mitevia.jzsq.framework.standard.SplashActivity.class);
        // The app is started from SplashActivity with no client code or password, and follow picks
        // up the TabMainActivity it leads to. The user is therefore a guest, and the protected
        // tiles start RegisterDialog.
        HomePageActivity home = loaded((HomePageActivity) shownTab(follow(TabMainActivity.class)));
        // community 0's menu: 01, 07, 21, 33, 36, 22, then the two parking pages of this build
        assertEquals(Arrays.asList("RegisterDialog", "RegisterDialog", "Home", "Home", "SellingProjectActivity", "RegisterDialog",
                "RegisterDialog", "RegisterDialog"), tapEach(home.findViewById(R.id.mGridView)));
    }

    @Test
    public void propertyPhoneTileShowsTheOfficesNumberAndDialsIt() {
        HomePageActivity home = homeOf("KH1001");
        AdapterView<?> grid = home.findViewById(R.id.mGridView);
        // Cell 13 is KH1001's property-phone tile, the first "-" in the quick-grid list above.
        grid.performItemClick(grid.getChildAt(13), 13, 13);
        // The wait checks for the phone button and not just for any dialog, since the latest
        // dialog need not be the phone one yet.
        waitFor("the phone dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_phone) != null);
        TextView call = ShadowDialog.getLatestDialog().findViewById(R.id.btn_phone);
        assertEquals("拔打物业电话: 021-58880011", call.getText().toString());
        // Dialing uses ACTION_DIAL with a tel: URI, which only opens the dialer with the number
        // filled in.
        call.performClick();
        Intent dial = nextStarted("the dialer");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-58880011", dial.getDataString());
    }

    @Test
    public void aCommunityWithoutAPropertyPhoneGetsTheNoPhoneToast() {
        HomePageActivity home = homeOf("KH1002");
        AdapterView<?> grid = home.findViewById(R.id.mGridView);
        grid.performItemClick(grid.getChildAt(4), 4, 4); // community 12: 01, 02, 07, 21, 22
        // The toast is polled because it follows the phone lookup's reply.
        waitFor("the toast", () -> "暂无物业电话".equals(ShadowToast.getTextOfLatestToast()));
        // getLatestDialog must still return some dialog here or this line throws, and that dialog
        // must lack the phone button.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_phone));
    }

    @Test
    public void switchingCommunityPicksFromTheServersListAndTheHomeFollows() throws Exception {
        // a user without a client code: the home's ads and notices are the default community's
        HomePageActivity home = loaded((HomePageActivity) shownTab(launchWithPassword("13800000003", "qwe12345")));
        // Tapping the title starts the picker. The picker is then built from that same intent, so
        // its result can later be matched to the request.
        home.findViewById(R.id.tvTitle).performClick();
        Intent pick = nextStarted("the community picker");
        assertEquals(CommunityChangeActivity.class.getName(), pick.getComponent().getClassName());
        CommunityChangeActivity picker = start(CommunityChangeActivity.class, pick);
        ListView list = picker.findViewById(R.id.lvCommunity);

        // The picker goes province, then district, then community. Each choose waits for the name
        // because each level arrives only after the previous tap.
        choose(list, "上海市");
        choose(list, "浦东新区");
        // Two communities are under this district. The search text narrows the adapter to one, and
        // that count is asserted right after setText with no wait, so the filter must run at once.
        waitFor("the communities", () -> indexOf(list, "星辰花园") >= 0 && list.getAdapter().getCount() == 2);
        ((TextView) picker.findViewById(R.id.edt_search)).setText("雅苑");
        assertEquals(1, list.getAdapter().getCount());
        // The current second banner child is kept so the reload can be detected: a different
        // object at index 1 later shows that the flipper was rebuilt for the new community.
        View firstBanner = banner(home).getChildAt(1);
        // Item 0 is the only community left after filtering.
        list.performItemClick(null, 0, 0);

        // The picker finishes with RESULT_OK. Its result intent is passed to the home through
        // receiveResult, keyed by the intent that started it, as the system would do.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("星辰雅苑", ((TextView) home.findViewById(R.id.tvTitle)).getText().toString());
        // The choice is also stored as the default community, id 12, which is read back through
        // CommonUtils.
        assertEquals(12, CommonUtils.getDefaultCommunityId(context));

        // community 12's ads: the shared one and its own, which has no link
        ViewFlipper banner = banner(home);
        waitFor("the new community's banner", () -> banner.getChildAt(1) != firstBanner);
        // Child 1 is now community 12's own ad, which has no link, so the tap gives the no-link
        // toast instead of starting a screen.
        banner.setDisplayedChild(1);
        tap(banner);
        assertEquals("抱歉，没有广告链接", ShadowToast.getTextOfLatestToast());
    }

    private void choose(ListView list, String name) {
        // The null check comes first because indexOf reads the adapter and would throw before the
        // list arrives.
        waitFor(name, () -> list.getAdapter() != null && indexOf(list, name) >= 0);
        list.performItemClick(null, indexOf(list, name), 0);
    }

    private static int indexOf(ListView list, String name) {
        // Items are cast to IdNameBean. The first exact name match wins, and -1 means the name is
        // not in the list yet.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((IdNameBean) list.getAdapter().getItem(i)).getName().equals(name)) return i;
        }
        return -1;
    }

    @Test
    public void locatingFindsTheNearestCommunityWhichThePickerOffers() throws Exception {
        SharedUtil.setAgreementVersion(context, "1");
        homeOf("KH1001");
        Intent[] located = new Intent[1];
        // The located community is found among the application's sent broadcasts with action
        // request_community_info. The lambda both searches and stores the first match in the
        // one-cell array, so the intent can be used after the wait.
        waitFor("the located community", () -> (located[0] = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "request_community_info".equals(i.getAction())).findFirst().orElse(null)) != null);
        String info = located[0].getStringExtra("communityInfo");
        // communityInfo is a JSON string, and its LocationCommunityName field names the nearest
        // community.
        assertEquals("星辰花园", new JSONObject(info).getString("LocationCommunityName"));

        // as the mall page hands it to the picker
        CommunityChangeActivity picker = start(CommunityChangeActivity.class, new Intent().putExtra("communityInfo", info));
        // The picker offers the located community above its list. Tapping the offer returns its
        // name as the community extra.
        TextView offer = picker.findViewById(R.id.tvLocation);
        assertEquals("当前定位小区：星辰花园", offer.getText().toString());
        offer.performClick();
        // The returned name and the stored default are checked separately: one goes back to the
        // caller, the other is read back through CommonUtils.
        assertEquals("星辰花园", shadowOf(picker).getResultIntent().getStringExtra("community"));
        assertEquals("星辰花园", CommonUtils.getDefaultCommunity(context).getName());
    }
}
