/*
 * Checks the news list Home: ten items a page, the next page by pulling up, a reload by pulling
 * down, and read marks kept per item. indexOf and row read the adapter's HomeBean rows by title or
 * position. One test writes a saved value under the list's title before starting and checks which
 * items come up read. Others list only notices and check the end-of-data toast, or open an
 * activity from my sign-ups.
 */
package com.mitevia.jzsq.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanvezo.activity.R;
import com.lanvezo.view.PullToRefreshView;
import com.mitevia.jzsq.activity.Home;
import com.mitevia.jzsq.activity.Home_Info_Show;
import com.mitevia.jzsq.activity.MyActivitySignupActivity;
import com.mitevia.jzsq.bean.HomeBean;
import com.mitevia.jzsq.util.SharedUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** News and notices by type (GetNewsList, ten a page): paging by pulling, read marks, and a news item's page. */
public class NewsTest extends CommunityTestBase {

    /**
     * Matches the exact title; -1 when it is not loaded, which the first test uses to show that an
     * item is on page two.
     */
    private static int indexOf(Activity home, String title) {
        ListAdapter adapter = ((ListView) home.findViewById(R.id.zixun_listview)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((HomeBean) adapter.getItem(i)).getHtitle().equals(title)) return i;
        }
        return -1;
    }

    private static HomeBean row(Activity home, int i) {
        return (HomeBean) ((ListView) home.findViewById(R.id.zixun_listview)).getAdapter().getItem(i);
    }

    @Test
    public void newsPagesOnReloadsAndMarksTheReadItem() {
        Activity tab = homeTab();
        tab.findViewById(R.id.tvToNews).performClick();
        Home home = follow(Home.class);
        assertTitle("社区资讯", home);
        waitFor("the first page", () -> rows(home, R.id.zixun_listview) == 10);
        assertEquals(-1, indexOf(home, "星辰花园车位在售"));

        PullToRefreshView pull = (PullToRefreshView) home.findViewById(R.id.pulltoreferesh);
        pull(pull, false);
        waitFor("the second page", () -> rows(home, R.id.zixun_listview) > 10);
        // The parking item is the last row of the second page.
        assertEquals(rows(home, R.id.zixun_listview) - 1, indexOf(home, "星辰花园车位在售"));

        int festival = indexOf(home, "端午包粽子活动");
        ((ListView) home.findViewById(R.id.zixun_listview)).performItemClick(null, festival, festival);
        Intent show = nextStarted("the news item");
        assertEquals("端午包粽子活动", ((HomeBean) show.getSerializableExtra("HomeBean")).getHtitle());
        // The started intent is given to a new Home_Info_Show to check the page it would show.
        Home_Info_Show page = start(Home_Info_Show.class, show);
        assertTitle("社区活动", page);
        assertEquals("端午包粽子活动", text(page, R.id.tvInfoTitle));
        // The sign-up time shows the activity's start and end joined by 至.
        assertEquals("报名时间：2024-06-10 09:00:00 至 2024-06-10 12:00:00", text(page, R.id.tvActivityTime));

        // Pulling down reloads page one only, 10 rows; the opened festival item now reads as read
        // and the unopened water notice does not.
        pull(pull, true);
        waitFor("the reload", () -> rows(home, R.id.zixun_listview) == 10);
        assertTrue(row(home, indexOf(home, "端午包粽子活动")).isRead());
        assertFalse(row(home, indexOf(home, "停水通知")).isRead());
    }

    @Test
    public void aReadMarkMatchesOnlyItsOwnItemOnEveryPage() {
        homeTab();
        // The value is saved under the list's title before Home starts; it is expected to mark
        // only the parking item on page two, not the water notice on page one.
        SharedUtil.saveSharedPreferences(context, "社区资讯", "*11");
        Home home = start(Home.class, new Intent());
        waitFor("the first page", () -> rows(home, R.id.zixun_listview) == 10);
        assertFalse(row(home, indexOf(home, "停水通知")).isRead());
        pull((PullToRefreshView) home.findViewById(R.id.pulltoreferesh), false);
        waitFor("the second page", () -> rows(home, R.id.zixun_listview) > 10);
        assertTrue(row(home, indexOf(home, "星辰花园车位在售")).isRead());
    }

    @Test
    public void aTypedListShowsOnlyThatTypeAndSaysWhenItEnds() {
        homeTab();
        // TONGZHI_GONGGAO restricts the list to notices: three of them, with the fire drill last.
        Home notices = start(Home.class, new Intent().putExtra("type", Home.TONGZHI_GONGGAO));
        assertTitle("通知公告", notices);
        waitFor("the notices", () -> rows(notices, R.id.zixun_listview) == 3);
        assertEquals(2, indexOf(notices, "消防演练通知"));
        pull((PullToRefreshView) notices.findViewById(R.id.pulltoreferesh), false);
        // Pulling past the last notice shows the end-of-data toast and adds no rows.
        waitFor("the end", () -> "所有数据已加载完毕".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, rows(notices, R.id.zixun_listview));
    }

    @Test
    public void mySignUpsOpenTheActivityMarkedAsSignedUp() {
        // On the mine tab, layout6_ma opens my sign-ups.
        mineTab().findViewById(R.id.layout6_ma).performClick();
        MyActivitySignupActivity signups = follow(MyActivitySignupActivity.class);
        waitFor("the sign-ups", () -> rows(signups, R.id.lvVistorPassHistory) == 1);
        ((ListView) signups.findViewById(R.id.lvVistorPassHistory)).performItemClick(null, 0, 0);
        Home_Info_Show page = follow(Home_Info_Show.class);
        assertEquals("端午包粽子活动", text(page, R.id.tvInfoTitle));
        // The sign-up state view is shown for an activity the user has signed up for.
        assertEquals(android.view.View.VISIBLE, page.findViewById(R.id.tvSignupState).getVisibility());
    }
}
