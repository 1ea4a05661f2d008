package com.mitevia.jzsq.parking;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvezo.activity.R;
import com.mitevia.jzsq.AppTestBase;
import com.mitevia.jzsq.framework.standard.TabMainActivity;
import com.mitevia.jzsq.util.SharedUtil;

/** Entries to the parking screens as the user takes them: the home grid and the mine tab, logged in with KH1001. */
abstract class ParkingTestBase extends AppTestBase {

    /** Clicks the home grid's cell with this icon once the home tab has loaded its menus. */
    void clickHomeGrid(int icon) {
        TabMainActivity tabs = launchWithClientCode("KH1001");
        GridView grid = shownTab(tabs).findViewById(R.id.mGridView);
        waitFor("the home grid", () -> grid.getAdapter() != null && position(grid, icon) >= 0);
        int position = position(grid, icon);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static int position(GridView grid, int icon) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (grid.getAdapter().getItem(i).equals(icon)) return i;
        }
        return -1;
    }

    /** The mine tab, opened after the home tab has loaded the menus it shows. */
    Activity mineTab() {
        TabMainActivity tabs = launchWithClientCode("KH1001");
        shownTab(tabs);
        waitFor("the menus", () -> SharedUtil.getSharedCenterMenu(context, null) != null);
        tabs.findViewById(R.id.radio_button4).performClick();
        return shownTab(tabs);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the view with this id in the list's row. */
    static String cell(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
