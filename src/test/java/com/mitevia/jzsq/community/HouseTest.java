/*
 * Walks the rent and sale screens for houses from the home grid and checks how their filters
 * change the list. houses() opens the screen and waits for the three rentals; choose() clicks a
 * row built from the adapter, and item() reads a row's name whichever bean the list holds. The
 * first test picks a rent range and opens the one match. The second switches to houses for sale,
 * narrows them by district and community, reopens the city picker twice and checks that a minimum
 * above the maximum is refused while the list stays as it was.
 */
package com.mitevia.jzsq.community;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.lanvezo.activity.R;
import com.mitevia.jzsq.activity.HouseRentDetailActivity;
import com.mitevia.jzsq.activity.HouseSellDetailActivity;
import com.mitevia.jzsq.activity.houserentandsell.HouseRentAndSellActivity1;
import com.mitevia.jzsq.bean.HouseBean;
import com.mitevia.jzsq.bean.HouseRentBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Houses to rent and for sale (GetRentalHouseList, GetSellHouseList) with their filters, and a house's detail. */
public class HouseTest extends CommunityTestBase {

    /**
     * Shared start for both tests: three houses to rent must load before any filter is applied.
     */
    private HouseRentAndSellActivity1 houses() {
        tapTile(homeTab(), R.drawable.fangwuzushou);
        HouseRentAndSellActivity1 houses = follow(HouseRentAndSellActivity1.class);
        waitFor("the houses to rent", () -> rows(houses, R.id.lvRealList) == 3);
        return houses;
    }

    /**
     * Builds the row view from the adapter and clicks it with the position as id, as a real tap on
     * that row would.
     */
    private static void choose(Activity page, int listId, int position) {
        AdapterView<?> list = (AdapterView<?>) page.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * The big list for sale holds HouseBean rows named by title; any other item is read as a
     * HouseRentBean, so this holds only for lists whose items are one of the two.
     */
    private static String item(Activity page, int listId, int position) {
        Object item = ((AdapterView<?>) page.findViewById(listId)).getAdapter().getItem(position);
        return item instanceof HouseBean ? ((HouseBean) item).getTitle() : ((HouseRentBean) item).getName();
    }

    @Test
    public void aRentRangeNarrowsTheHousesToRentAndARowOpensItsDetail() {
        HouseRentAndSellActivity1 houses = houses();
        assertTitle("房屋出租", houses);
        houses.findViewById(R.id.tvPriceSelect).performClick();
        // Index 3 of the price grid is the 1000-2000 range, and choosing it leaves one rental.
        assertEquals("1000-2000元", item(houses, R.id.gvOther, 3));
        choose(houses, R.id.gvOther, 3);
        waitFor("the rent range", () -> rows(houses, R.id.lvRealList) == 1);
        assertEquals("朝南一居室", item(houses, R.id.lvRealList, 0));

        ((ListView) houses.findViewById(R.id.lvRealList)).performItemClick(null, 0, 0);
        // The row was clicked with a null view, so the screen's listener works from the position
        // alone; the detail shows house 202.
        HouseRentDetailActivity detail = follow(HouseRentDetailActivity.class);
        assertEquals("房源编号：202", text(detail, R.id.tvInfo));
    }

    @Test
    public void housesForSaleFilterByCommunityAndRefuseAReversedRange() {
        HouseRentAndSellActivity1 houses = houses();
        houses.findViewById(R.id.tvTitle).performClick();
        // Tapping the title opens a dialog to switch between renting and selling.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvHouseSell).performClick();
        waitFor("the houses for sale", () -> rows(houses, R.id.lvRealList) == 2);
        assertTitle("房屋出售", houses);

        houses.findViewById(R.id.tvCitySelect).performClick();
        // The right-hand list first holds the two districts, the first being the one whose
        // communities are wanted.
        waitFor("the districts", () -> rows(houses, R.id.lvRight) == 2 && "浦东新区".equals(item(houses, R.id.lvRight, 0)));
        choose(houses, R.id.lvRight, 0);
        // Choosing a district refills the same right-hand list with its communities, so the wait
        // is on the new content, not on the count.
        waitFor("the communities", () -> "星辰雅苑".equals(item(houses, R.id.lvRight, 1)));
        choose(houses, R.id.lvRight, 1);
        waitFor("the community's houses", () -> rows(houses, R.id.lvRealList) == 1);
        assertEquals("南北通透四居", item(houses, R.id.lvRealList, 0));
        ((ListView) houses.findViewById(R.id.lvRealList)).performItemClick(null, 0, 0);
        // The sale detail receives the house id as an int extra, 302 for the only house of that
        // community.
        assertEquals(302, follow(HouseSellDetailActivity.class).getIntent().getIntExtra("houseId", 0));

        // Reloading the cities goes back to picking a district, which lists its communities again.
        houses.findViewById(R.id.tvCitySelect).performClick();
        waitFor("the districts", () -> "浦东新区".equals(item(houses, R.id.lvRight, 0)));
        choose(houses, R.id.lvRight, 0);
        waitFor("the communities", () -> "星辰雅苑".equals(item(houses, R.id.lvRight, 1)));
        // tvCity goes back from the communities to the district list, and picking the district
        // again must list its communities once more.
        houses.findViewById(R.id.tvCity).performClick();
        waitFor("the districts again", () -> "浦东新区".equals(item(houses, R.id.lvRight, 0)));
        choose(houses, R.id.lvRight, 0);
        waitFor("the communities again", () -> "星辰雅苑".equals(item(houses, R.id.lvRight, 1)));

        houses.findViewById(R.id.tvPriceSelect).performClick();
        ((EditText) houses.findViewById(R.id.etMix)).setText("500");
        ((EditText) houses.findViewById(R.id.etMax)).setText("100");
        // With 500 above 100 the range is refused by a toast and the list keeps its single house.
        houses.findViewById(R.id.bt_Ture).performClick();
        assertEquals("请输入正确数值区间", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(houses, R.id.lvRealList));
    }
}
