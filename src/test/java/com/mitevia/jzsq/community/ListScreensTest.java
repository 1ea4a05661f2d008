/*
 * Opens the list screens reached from the home grid, and the NJ tabs started directly, and checks
 * their rows and what a tap starts. Each test waits for the adapter count before reading items,
 * then checks the title, a row, or the intent taken with nextStarted. The parcel tests compare a
 * resident with parcels to KH1801, who gets the empty picture instead. The NJ news tab loads a
 * second page when its list is pulled up.
 */
package com.mitevia.jzsq.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanvezo.activity.R;
import com.lanvezo.view.PullToRefreshView;
import com.mitevia.jzsq.activity.ConvenientPhoneActivity;
import com.mitevia.jzsq.activity.DeliverListActivity;
import com.mitevia.jzsq.activity.GroupBuy;
import com.mitevia.jzsq.activity.SellingProjectActivity;
import com.mitevia.jzsq.activity.najin.NajinShequ;
import com.mitevia.jzsq.activity.najin.ServiceNaJinActivity;
import com.mitevia.jzsq.bean.HomeBean;

import org.junit.Test;

/** The home grid's lists (convenience phones, parcels, projects on sale) and the NJ build's news and service tabs. */
public class ListScreensTest extends CommunityTestBase {

    /**
     * Returns the raw adapter item: the phone and parcel lists hold display strings, the news
     * lists hold HomeBean.
     */
    private static Object item(Activity activity, int listId, int position) {
        return ((AdapterView<?>) activity.findViewById(listId)).getAdapter().getItem(position);
    }

    @Test
    public void convenientPhonesListTheCommunitysNumbersAndATapDials() {
        tapTile(homeTab(), R.drawable.bianmindianhua);
        ConvenientPhoneActivity phones = follow(ConvenientPhoneActivity.class);
        assertTitle("便民电话", phones);
        waitFor("the phones", () -> rows(phones, R.id.lvFee) == 2);
        // Each phone row is its label and number joined by a colon; tapping row 1 dials that
        // number.
        assertEquals("桶装水配送：021-58885678", item(phones, R.id.lvFee, 1));
        ((ListView) phones.findViewById(R.id.lvFee)).performItemClick(null, 1, 1);
        Intent dial = nextStarted("the dialer");
        // ACTION_DIAL only opens the dialer with the number filled in, so the test needs no call
        // permission.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-58885678", dial.getDataString());
    }

    @Test
    public void parcelsListTheUsersParcelsInTheCommunityNewestFirst() {
        tapTile(homeTab(), R.drawable.kuaidichaxun);
        DeliverListActivity parcels = follow(DeliverListActivity.class);
        assertTitle("快递查询", parcels);
        waitFor("the parcels", () -> rows(parcels, R.id.lvFee) == 2);
        // Newest first: the most recent arrival is row 0, shown with carrier, tracking number and
        // arrival time.
        assertEquals("中通快递 ZT7300000002（2024-05-21 16:05 到达）", item(parcels, R.id.lvFee, 0));
        // With rows shown, the no-data picture stays hidden.
        assertEquals(View.GONE, parcels.findViewById(R.id.ivNoData).getVisibility());
    }

    @Test
    public void aResidentWithoutParcelsSeesTheNoParcelPicture() {
        // KH1801 has no parcels, so the list stays empty and the picture replaces it.
        tapTile(homeTab("KH1801"), R.drawable.kuaidichaxun);
        DeliverListActivity parcels = follow(DeliverListActivity.class);
        ImageView none = parcels.findViewById(R.id.ivNoData);
        waitFor("the empty list", () -> none.getVisibility() == View.VISIBLE);
        // Robolectric records the resource a drawable was made from, which tells the no-parcel
        // picture apart from any other.
        assertEquals(R.drawable.jz_no_deliver, shadowOf(none.getDrawable()).getCreatedFromResId());
        assertEquals(0, rows(parcels, R.id.lvFee));
    }

    @Test
    public void projectsOnSaleListTheirOwnNews() {
        tapTile(homeTab(), R.drawable.zaishouxiangmu);
        SellingProjectActivity projects = follow(SellingProjectActivity.class);
        assertTitle("在售项目", projects);
        waitFor("the projects", () -> rows(projects, R.id.zixun_listview) == 2);
        ((ListView) projects.findViewById(R.id.zixun_listview)).performItemClick(null, 0, 0);
        // A project row passes its HomeBean as a serializable extra; its title names that
        // project's own news.
        assertEquals("星辰花园三期开盘", ((HomeBean) nextStarted("the project").getSerializableExtra("HomeBean")).getHtitle());
    }

    @Test
    public void njCommunityTabListsTheNewsPageByPage() {
        // The NJ tabs are started directly; logging in is needed only for the state it leaves, and
        // the returned activity is not used.
        launchWithClientCode("KH1001");
        NajinShequ tab = start(NajinShequ.class);
        assertTitle("社区资讯", tab);
        waitFor("the first page", () -> rows(tab, R.id.zixun_listview) == 10);
        assertEquals("星辰花园夏季游园会", ((HomeBean) item(tab, R.id.zixun_listview, 0)).getHtitle());
        // Pulling up asks for the next page, which brings four more rows, 14 in all, so row 13 is
        // the last item of page two.
        pull((PullToRefreshView) tab.findViewById(R.id.pulltoreferesh), false);
        waitFor("the second page", () -> rows(tab, R.id.zixun_listview) == 14);
        ((ListView) tab.findViewById(R.id.zixun_listview)).performItemClick(null, 13, 13);
        assertEquals("星辰花园车位在售", ((HomeBean) nextStarted("the news item").getSerializableExtra("HomeBean")).getHtitle());
    }

    @Test
    public void njServiceTabListsTheCommunitysShops() {
        launchWithClientCode("KH1001");
        ServiceNaJinActivity tab = start(ServiceNaJinActivity.class);
        AdapterView<?> shops = tab.findViewById(R.id.mGridView);
        // The grid's adapter may not be set until the shops load, so it is checked for null before
        // its count.
        waitFor("the shops", () -> shops.getAdapter() != null && shops.getAdapter().getCount() == 2);
        shops.performItemClick(shops.getAdapter().getView(1, null, shops), 1, 1);
        Intent shop = nextStarted("the shop");
        // A shop tile opens the mall page GroupBuy and passes the shop's name.
        assertEquals(GroupBuy.class.getName(), shop.getComponent().getClassName());
        assertEquals("洗衣到家", shop.getStringExtra("ShopName"));
    }
}
