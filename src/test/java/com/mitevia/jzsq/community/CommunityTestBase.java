package com.mitevia.jzsq.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvezo.activity.R;
import com.lanvezo.view.PullToRefreshView;
import com.mitevia.jzsq.AppTestBase;
import com.mitevia.jzsq.framework.standard.TabMainActivity;
import com.mitevia.jzsq.util.SharedUtil;

import standin.StandInServer;

/** Reaching this area's screens from the app's start: the home grid, the mine tab, pulling lists. */
abstract class CommunityTestBase extends AppTestBase {
    /** The stand-in server's address, as R.string.baseurl names it. */
    static final String BASE = "http://localhost:" + StandInServer.PORT + "/";


    /** Logs in with client code KH1001 (a resident of 星辰花园, community 11) and shows the home tab once its menus are loaded. */
    protected Activity homeTab() {
        return homeOf(launchWithClientCode("KH1001"));
    }

    /** Logs in with another client code and shows the home tab once its menus are loaded. */
    protected Activity homeTab(String clientCode) {
        return homeOf(launchWithClientCode(clientCode));
    }

    private Activity homeOf(TabMainActivity tabs) {
        Activity home = shownTab(tabs);
        AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.mGridView);
        waitFor("the menus", () -> grid.getAdapter() != null && SharedUtil.getSharedCenterMenu(context, null) != null);
        return home;
    }

    /** The mine tab, as the user opens it after the home tab. */
    protected Activity mineTab() {
        TabMainActivity tabs = launchWithClientCode("KH1001");
        homeOf(tabs);
        tabs.findViewById(R.id.radio_button4).performClick();
        return shownTab(tabs);
    }

    /** Taps the home-grid tile whose icon is the drawable. */
    protected static void tapTile(Activity home, int drawable) {
        AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.mGridView);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (Integer.valueOf(drawable).equals(cell.getTag())) {
                grid.performItemClick(cell, i, i);
                return;
            }
        }
        fail("no tile " + home.getResources().getResourceEntryName(drawable));
    }

    /** Drags the list down (reload) or up (next page) far enough to release a refresh. */
    protected static void pull(PullToRefreshView view, boolean down) {
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof ListView) {
                ListView list = (ListView) view.getChildAt(i);
                list.setSelection(down ? 0 : list.getCount() - 1);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        float y = 400;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 0; i < 12; i++) {
            y += down ? 60 : -60;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, y, 0));
    }

    protected static int rows(Activity activity, int listId) {
        ListView list = (ListView) activity.findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void assertTitle(String title, Activity activity) {
        View bar = activity.findViewById(R.id.txtname);
        assertEquals(title, ((TextView) (bar != null ? bar : activity.findViewById(R.id.tvTitle))).getText().toString());
    }
}
