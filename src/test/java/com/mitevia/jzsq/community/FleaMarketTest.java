/*
 * Drives the flea-market screens from the home grid as resident KH1001 and checks what the server
 * sends back. Each test taps the market tile, follows the activity it started and waits for the
 * list adapter to hold the expected rows before reading them. The first test opens an item's
 * detail, then searches all communities and hands the search's result intent back to the market by
 * hand, since Robolectric does not pass a finished activity's result to its caller on its own. The
 * second publishes through the popup menu, checks my items, cancels one deal and reopens the
 * market to see what is left on it.
 */
package com.mitevia.jzsq.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.lanvezo.activity.R;
import com.mitevia.jzsq.activity.FleaMarketActivity;
import com.mitevia.jzsq.activity.GoodsDetailActivity;
import com.mitevia.jzsq.activity.GoodsSearchActivity;
import com.mitevia.jzsq.activity.MyPublishInfoActivity;
import com.mitevia.jzsq.activity.PublishSellOrBuyInfoActivity;
import com.mitevia.jzsq.bean.GoodsBean;
import com.mitevia.jzsq.util.CommonUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The flea market: the list and its search, an item's detail, publishing, my published items and cancelling one. */
public class FleaMarketTest extends CommunityTestBase {

    /**
     * Reads the GoodsBean from the adapter rather than from a row view, so the title is available
     * as soon as the data has loaded.
     */
    private static String title(Activity list, int i) {
        return ((GoodsBean) ((ListView) list.findViewById(R.id.lvRealList)).getAdapter().getItem(i)).getGoodsTitle();
    }

    /**
     * Sets the text directly on the field, with no key events; the publish button then reads
     * whatever the field holds.
     */
    private static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    @Test
    public void theMarketListsOpenItemsOfTheCommunityAndSearchesAllCommunities() {
        tapTile(homeTab(), R.drawable.tiaozaoshichang);
        FleaMarketActivity market = follow(FleaMarketActivity.class);
        // The community lists two open items; waiting on the count keeps the asserts from reading
        // an empty or half-filled adapter.
        waitFor("the goods", () -> rows(market, R.id.lvRealList) == 2);
        assertEquals("九成新儿童自行车", title(market, 0));
        assertEquals("求购二手书桌", title(market, 1));

        ((ListView) market.findViewById(R.id.lvRealList)).performItemClick(
                ((ListView) market.findViewById(R.id.lvRealList)).getAdapter().getView(0, null, null), 0, 0);
        // Item number 101 on the detail shows that the tap reached row 0.
        GoodsDetailActivity detail = follow(GoodsDetailActivity.class);
        assertEquals("商品编号：101", text(detail, R.id.tvGoodsId));

        market.findViewById(R.id.ibSearch).performClick();
        GoodsSearchActivity search = follow(GoodsSearchActivity.class);
        // Choosing all communities before searching is what adds the third item, which comes from
        // another community.
        search.findViewById(R.id.rbAllCommunity).performClick();
        search.findViewById(R.id.btnSearch).performClick();
        waitFor("the search", search::isFinishing);
        // The market handles the result as if the search had returned it, with RESULT_OK and the
        // search's own result intent.
        shadowOf(market).receiveResult(new Intent(market, GoodsSearchActivity.class), Activity.RESULT_OK,
                shadowOf(search).getResultIntent());
        // Three rows: the two of this community and the searched one appended at index 2.
        assertEquals(3, rows(market, R.id.lvRealList));
        assertEquals("三人布艺沙发", title(market, 2));
    }

    @Test
    public void publishingAddsAnItemAwaitingReviewAndCancellingTakesOneOffTheMarket() {
        tapTile(homeTab(), R.drawable.tiaozaoshichang);
        FleaMarketActivity market = follow(FleaMarketActivity.class);
        waitFor("the goods", () -> rows(market, R.id.lvRealList) == 2);

        market.findViewById(R.id.ibMenu).performClick();
        // The menu button opens a popup; its first child starts publishing and its second opens my
        // items, and the same menu view is clicked again after publishing closes.
        ViewGroup menu = (ViewGroup) shadowOf(market.getApplication()).getLatestPopupWindow().getContentView();
        menu.getChildAt(0).performClick();
        PublishSellOrBuyInfoActivity publish = follow(PublishSellOrBuyInfoActivity.class);
        type(publish, R.id.etPrice, "50");
        publish.findViewById(R.id.btnPublish).performClick();
        // Only the price is filled, so publishing is refused with the prompt asking for title and
        // price.
        assertEquals("请填写标题和价格", ShadowToast.getTextOfLatestToast());
        type(publish, R.id.etGoodsTitle, "婴儿推车");
        type(publish, R.id.etNewLevel, "九成新");
        publish.findViewById(R.id.btnPublish).performClick();
        // The publish screen finishes once the item is accepted; the toast then says it awaits
        // review.
        waitFor("the publishing", publish::isFinishing);
        assertEquals("发布成功，等待审核", ShadowToast.getTextOfLatestToast());

        menu.getChildAt(1).performClick();
        MyPublishInfoActivity mine = follow(MyPublishInfoActivity.class);
        // My items hold three rows: the new item first and the wanted desk last.
        waitFor("my items", () -> rows(mine, R.id.lvRealList) == 3);
        assertEquals("婴儿推车", title(mine, 0));
        assertEquals("求购二手书桌", title(mine, 2));
        ListView list = (ListView) mine.findViewById(R.id.lvRealList);
        View desk = list.getAdapter().getView(2, null, list);
        assertEquals(View.GONE, desk.findViewById(R.id.layBrowserPerson).getVisibility());
        desk.findViewById(R.id.tvCancelDeal).performClick();
        // Cancelling asks for confirmation; CommonUtils keeps the dialog's confirm view in a
        // static field, which is clicked here.
        CommonUtils.tvConfirm.performClick();
        waitFor("the cancelling", () -> "取消交易成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the cancel succeeds, the same adapter item reads deal status 2.
        assertEquals(2, ((GoodsBean) list.getAdapter().getItem(2)).getDealStatus());

        // A fresh market shows only the bicycle: the desk is off the market and the new item is
        // still under review.
        FleaMarketActivity again = start(FleaMarketActivity.class, new Intent());
        waitFor("the goods", () -> rows(again, R.id.lvRealList) == 1);
        assertTrue(title(again, 0).contains("自行车"));
    }
}
