/*
 * Drives the visitor and door features the way a user would: each test logs in with a client code,
 * reaches a screen from the home grid, the mine tab, the one-touch button or a direct start, acts
 * on its views, and checks toasts, started activities and list contents. The helpers at the end
 * carry the shared mechanics. tapGridCell finds a grid cell by the drawable id stored as its view
 * tag, and mineTab waits for the stored centre menu before switching tabs. pull and pullUp build
 * touch sequences, and texts collects every text under a view. Storage, permissions and Bluetooth
 * are prepared through Robolectric shadows only in the tests that need them.
 */
package com.mitevia.jzsq.visitors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvezo.activity.R;
import com.mitevia.jzsq.AppTestBase;
import com.mitevia.jzsq.util.SharedUtil;
import com.mitevia.jzsq.activity.AuthorManagerActivity;
import com.mitevia.jzsq.activity.Members;
import com.mitevia.jzsq.activity.PassCodeActivity;
import com.mitevia.jzsq.activity.VisitorPassActivity;
import com.mitevia.jzsq.activity.VisitorPassHistoryPolyActivity;
import com.mitevia.jzsq.activity.VisitorPassQRPolyActivity;
import com.mitevia.jzsq.activity.member.MemberAddActivity;
import com.mitevia.jzsq.activity.member.MemberListActivity;
import com.mitevia.jzsq.activity.opendoor.OpenDoorActivity;
import com.mitevia.jzsq.framework.standard.TabMainActivity;
import com.mitevia.jzsq.util.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/** Visitor passes, invitations, company members, the member club and the doors, from the app's start. */
public class VisitorsTest extends AppTestBase {

    /**
     * Fills a visit with a car, picks the named car park and adds a plate, then checks the pass
     * screen and both share buttons.
     */
    @Test
    public void aVisitorPassForADrivingVisitorShowsItsCodeAndItsSharingFindsNoApp() {
        TabMainActivity tabs = launchWithClientCode("KH1001");
        tapGridCell(shownTab(tabs), R.drawable.fangketongxing);
        VisitorPassActivity form = follow(VisitorPassActivity.class);
        fillVisit(form, "李四", "2");
        form.findViewById(R.id.slipBtnIsDrive).performClick();
        AdapterView<?> lots = form.findViewById(R.id.fwSpinner);
        waitFor("the parking lots", () -> lots.getVisibility() == View.VISIBLE);
        // The lot spinner holds two entries, and only position 1 is the named car park that gets
        // selected.
        assertEquals(2, lots.getCount());
        assertEquals("星辰花园地下车库", lots.getItemAtPosition(1));
        lots.setSelection(1);
        // The plate is typed after tvCarSwitch and before tvAddCar, the order a user takes on the
        // form.
        form.findViewById(R.id.tvCarSwitch).performClick();
        ((EditText) form.findViewById(R.id.etCarNum)).setText("粤B12345");
        form.findViewById(R.id.tvAddCar).performClick();
        form.findViewById(R.id.layConfirm).performClick();

        PassCodeActivity pass = follow(PassCodeActivity.class);
        // The pass code varies per run, so only its six-digit shape is checked.
        assertTrue(text(pass, R.id.tvPassCode).matches("\\d{6}"));
        assertEquals("星辰花园", text(pass, R.id.tvAreaName));
        assertEquals("联系电话:13800000001", text(pass, R.id.tvContactPhone));
        // Only the date prefix is compared, because the visit time comes from the dialog's default
        // of now and its clock part is not fixed.
        assertTrue(text(pass, R.id.tvVisitTime).startsWith("到访时间 : " + new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        assertNotNull(((ImageView) pass.findViewById(R.id.ivQRCode)).getDrawable());

        // The phone maps the app's uid to its package; the user has granted all-files access in Settings.
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app().getPackageManager()).setPackagesForUid(android.os.Process.myUid(), app().getPackageName());
        shadowOf(app()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // The WeChat refusal is checked at once, while the QQ toast appears later and is awaited.
        pass.findViewById(R.id.tvWebChatShare).performClick();
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
        pass.findViewById(R.id.tvQQShare).performClick();
        waitFor("the QQ stand-in", () -> "没安装QQ或分享失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The empty name is refused first; the seven-digit phone "1380000" then fails the eleven-digit
     * rule, and neither refusal starts an activity.
     */
    @Test
    public void aVisitorPassNeedsAVisitorNameAndAnElevenDigitContactPhone() {
        tapGridCell(shownTab(launchWithClientCode("KH1001")), R.drawable.fangketongxing);
        VisitorPassActivity form = follow(VisitorPassActivity.class);
        fillVisit(form, "", "1");
        form.findViewById(R.id.layConfirm).performClick();
        assertEquals("访客姓名不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.etVisitorName)).setText("李四");
        ((EditText) form.findViewById(R.id.etContactPhone)).setText("1380000");
        form.findViewById(R.id.layConfirm).performClick();
        // This toast is awaited rather than read at once, unlike the empty-name refusal above.
        waitFor("the refusal", () -> "联系电话格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /**
     * Logs in as KH1801, whose house list differs from KH1001's, then sends an invitation and
     * checks both the QR screen and that it heads the invitation history.
     */
    @Test
    public void anInvitationShowsItsQrCodeAndHeadsTheHistory() {
        Activity home = shownTab(launchWithClientCode("KH1801"));
        tapGridCell(home, R.drawable.shouquanguanli);
        AuthorManagerActivity form = follow(AuthorManagerActivity.class);
        waitFor("the house", () -> texts(form.findViewById(R.id.house_code_view)).contains("星辰花园2栋1单元201"));
        ((EditText) form.findViewById(R.id.edtauthername)).setText("孙悦");
        ((EditText) form.findViewById(R.id.edtautherphone)).setText("13712345678");
        form.findViewById(R.id.etVisitTime).performClick();
        setTimeDialog();
        form.findViewById(R.id.btn_authermanager).performClick();

        VisitorPassQRPolyActivity qr = follow(VisitorPassQRPolyActivity.class);
        assertTrue(text(qr, R.id.tvPassCode).matches("开门密码 : \\d{6}"));
        assertEquals("有效时间 : " + new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(qr, R.id.tvVisitTime));
        assertEquals("星辰花园", text(qr, R.id.tvAreaName));
        assertNotNull(((ImageView) qr.findViewById(R.id.ivQRCode)).getDrawable());

        // The same home activity is reused; follow then takes the newly started
        // AuthorManagerActivity, whose top menu opens the history.
        tapGridCell(home, R.drawable.shouquanguanli);
        follow(AuthorManagerActivity.class).findViewById(R.id.top_img_menu).performClick();
        ListView history = follow(VisitorPassHistoryPolyActivity.class).findViewById(R.id.lvRealList);
        waitFor("the history", () -> history.getAdapter() != null);
        assertEquals(1, history.getAdapter().getCount());
        // Row 0 is rendered through the adapter and searched for the visitor line among all its
        // texts.
        assertTrue(texts(history.getAdapter().getView(0, null, history)).contains("访客：孙悦"));
    }

    /**
     * With eleven invitations, the first page shows 10 and the first pull-up adds 1. The second
     * pull-up finds nothing more and shows the end-of-list toast, and the pull-down then reloads
     * only the first 10.
     */
    @Test
    public void theInvitationHistoryPagesByPullingUpAndRefreshesByPullingDown() {
        TabMainActivity tabs = launchWithClientCode("KH1001");
        shownTab(tabs);
        Activity mine = mineTab(tabs);
        waitFor("the door passes row", () -> mine.findViewById(R.id.layout_door).getVisibility() == View.VISIBLE);
        mine.findViewById(R.id.layout_door).performClick();
        VisitorPassHistoryPolyActivity history = follow(VisitorPassHistoryPolyActivity.class);
        ListView list = history.findViewById(R.id.lvRealList);
        View pull = history.findViewById(R.id.pullToRefresh);
        waitFor("the first page", () -> list.getAdapter() != null);
        assertEquals(10, list.getAdapter().getCount());

        pullUp(list, pull);
        waitFor("the second page", () -> list.getAdapter().getCount() == 11);
        pullUp(list, pull);
        waitFor("the end of the list", () -> "所有数据已加载完毕".equals(ShadowToast.getTextOfLatestToast()));
        // Scrolling to the top and running pending layout work comes before the downward drag from
        // y 100 to 700.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        pull(pull, 100, 700);
        waitFor("the first page again", () -> list.getAdapter().getCount() == 10);

        // The first entry's code and validity time are fixed values, so they are compared exactly.
        shadowOf(list).performItemClick(0);
        VisitorPassQRPolyActivity qr = follow(VisitorPassQRPolyActivity.class);
        assertEquals("开门密码 : 179190", text(qr, R.id.tvPassCode));
        assertEquals("有效时间 : 2025-03-25 23:59", text(qr, R.id.tvVisitTime));
    }

    /**
     * Keeps the member list's controller so that pause().resume() can make the list reload after
     * each add or edit, and waits for the count or the changed text after each step.
     */
    @Test
    public void companyMembersAreListedAddedEditedAndDeleted() {
        TabMainActivity tabs = launchWithClientCode("KH1001");
        shownTab(tabs);
        Activity mine = mineTab(tabs);
        waitFor("the members row", () -> mine.findViewById(R.id.layout3_Member).getVisibility() == View.VISIBLE);
        mine.findViewById(R.id.layout3_Member).performClick();
        // followController is used instead of follow because the lifecycle calls later need the
        // ActivityController.
        ActivityController<MemberListActivity> listScreen = followController(MemberListActivity.class);
        ListView list = listScreen.get().findViewById(R.id.mListView);
        waitFor("the members", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        listScreen.get().findViewById(R.id.btAddMonthCard).performClick();
        MemberAddActivity add = follow(MemberAddActivity.class);
        assertEquals("添加成员", text(add, R.id.tvTitle));
        ((EditText) add.findViewById(R.id.etName)).setText("孙丽");
        ((EditText) add.findViewById(R.id.etPhone)).setText("1390000001");
        // A ten-digit phone is refused with a toast before the eleven-digit number is entered.
        add.findViewById(R.id.layConfirm).performClick();
        assertEquals("手机号格式不对", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.etPhone)).setText("13900000013");
        add.findViewById(R.id.layConfirm).performClick();
        // The add screen finishing is taken as the save having succeeded.
        waitFor("the new member", add::isFinishing);
        listScreen.pause().resume();
        waitFor("three members", () -> list.getAdapter().getCount() == 3);

        // Row 2 is the member just added; opening it shows the edit title with the saved phone
        // filled in.
        row(list, 2).findViewById(R.id.lyMemberItem).performClick();
        MemberAddActivity edit = follow(MemberAddActivity.class);
        assertEquals("修改成员", text(edit, R.id.tvTitle));
        assertEquals("13900000013", text(edit, R.id.etPhone));
        ((EditText) edit.findViewById(R.id.etName)).setText("孙丽华");
        edit.findViewById(R.id.layConfirm).performClick();
        waitFor("the edit", edit::isFinishing);
        listScreen.pause().resume();
        waitFor("the new name", () -> texts(row(list, 2)).contains("孙丽华"));

        row(list, 0).findViewById(R.id.layRemove).performClick();
        // The confirmation is clicked through the view that CommonUtils holds in its static
        // tvConfirm field.
        CommonUtils.tvConfirm.performClick();
        waitFor("the deletion", () -> list.getAdapter().getCount() == 2 && "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // After removing row 0, the remaining member moves up to position 0.
        assertTrue(texts(row(list, 0)).contains("钱伟"));
    }

    /**
     * 800 experience plus the 1200 still needed gives 2000, the threshold that ly_dengji lists
     * with the three grades.
     */
    @Test
    public void theMemberClubShowsTheGradeTheExperienceAndEveryGrade() {
        launchWithClientCode("KH1001");
        Members club = start(Members.class);
        waitFor("the club", () -> "银卡会员".equals(text(club, R.id.tv_HuiYuanDengji)));
        assertEquals("经验值：800", text(club, R.id.tv_HuiYuanZhi));
        assertEquals("再获得1200经验值升级为金卡会员", text(club, R.id.tv_HuiYuanShenji));
        List<String> grades = texts(club.findViewById(R.id.ly_dengji));
        assertTrue(grades.containsAll(Arrays.asList("普通会员", "银卡会员", "金卡会员", "2000")));
    }

    @Test
    public void theHomeGridListsTheDoorsAndARemoteDoorOpensThroughTheServer() {
        TabMainActivity tabs = launchWithClientCode("KH1001");
        tapGridCell(shownTab(tabs), R.drawable.kaimen);
        ListView doors = follow(OpenDoorActivity.class).findViewById(R.id.lvDoor);
        // The door list is read without waiting, so it must be filled by the time follow returns.
        assertEquals(2, doors.getAdapter().getCount());
        assertEquals("1号楼单元门", doors.getAdapter().getItem(0));
        assertEquals("东门人行门", doors.getAdapter().getItem(1));
        shadowOf(doors).performItemClick(0);
        waitFor("the door to open", () -> "开门成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Waits for the one-touch button to be tagged "km", opens the doors, grants fine location and
     * enables the adapter before picking door 1. It then plays the door module through the device
     * shadow and checks the bytes written.
     */
    @Test
    public void theOneTouchButtonReachesTheDoorsAndABluetoothDoorGetsTheKeyAndDoorNumber() {
        TabMainActivity tabs = launchWithClientCode("KH1001");
        shownTab(tabs);
        View oneTouch = tabs.findViewById(R.id.ll_menu1);
        waitFor("the door button", () -> "km".equals(oneTouch.getTag()));
        oneTouch.performClick();
        ListView doors = follow(OpenDoorActivity.class).findViewById(R.id.lvDoor);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(doors).performItemClick(1);

        // The door's Bluetooth module, as Robolectric's shadows stand in for it.
        BluetoothDevice device = adapter.getRemoteDevice("A4:C1:38:00:11:22");
        // get(0) takes the first GATT connection the app opened to this address.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"), 0);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        // A service with one writable characteristic is offered for discovery, so the app has
        // something to write to.
        shadowOf(gatt).addDiscoverableService(service);
        // Reporting a successful connection is what lets the app go on to discover the service and
        // write to it.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        waitFor("the door to open", () -> "开门成功".equals(ShadowToast.getTextOfLatestToast()));
        // The latest write, read as a string, must match this exact sequence.
        assertEquals("-b&-1-2001-0102", new String(shadowOf(gatt).getLatestWrittenBytes()));
    }

    // ---- the user's gestures ----

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Fills the visit: the house the form loads, visitor, count and the time the dialog offers (now). */
    private void fillVisit(VisitorPassActivity form, String visitor, String count) {
        // Waits until the form has loaded the KH1001 house before typing, since filling earlier
        // would run ahead of the loaded form.
        waitFor("the house", () -> texts(form.findViewById(R.id.house_code_view)).contains("星辰花园1栋1单元101"));
        ((EditText) form.findViewById(R.id.etVisitorName)).setText(visitor);
        ((EditText) form.findViewById(R.id.etVisitorNum)).setText(count);
        form.findViewById(R.id.etVisitTime).performClick();
        setTimeDialog();
    }

    /** Takes the time the open date-time dialog offers. */
    private static void setTimeDialog() {
        // Idling the main looper after the click runs the work the click posted before the
        // caller's next step.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the home grid's cell of the drawable and taps it. */
    private void tapGridCell(Activity home, int drawable) {
        AdapterView<?> grid = home.findViewById(R.id.mGridView);
        // One-element arrays carry the position and view out of the lambda, whose captured locals
        // must be effectively final.
        int[] cell = {-1};
        View[] view = new View[1];
        waitFor("the grid cell", () -> {
            ListAdapter adapter = (ListAdapter) grid.getAdapter();
            // Returns false while the adapter is null; otherwise it renders each cell and compares
            // its tag with the drawable id boxed as an Integer.
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                view[0] = adapter.getView(i, null, grid);
                if (Integer.valueOf(drawable).equals(view[0].getTag())) {
                    cell[0] = i;
                    return true;
                }
            }
            return false;
        });
        // Position and id are both the found index.
        grid.performItemClick(view[0], cell[0], cell[0]);
    }

    private Activity mineTab(TabMainActivity tabs) {
        // the home tab stores the centre menu the mine tab is built from
        waitFor("the centre menu", () -> SharedUtil.getSharedCenterMenu(context, null) != null);
        tabs.findViewById(R.id.radio_button4).performClick();
        return shownTab(tabs);
    }

    private <T extends Activity> ActivityController<T> followController(Class<T> expected) {
        // Builds the activity from the intent the last action started, found by simple name, and
        // runs it through setup to the resumed state.
        return Robolectric.buildActivity(expected, nextStarted(expected.getSimpleName())).setup();
    }

    /** Scrolls the list to its end, then pulls up. */
    private static void pullUp(ListView list, View pull) {
        // The list is moved to its last row and laid out first, so the upward drag from 700 to 100
        // reaches its end.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        pull(pull, 700, 100);
    }

    private static void pull(View view, int fromY, int toY) {
        // Sends down, two moves and up with a shared down time t, 10 ms apart. The first move
        // steps 20 px toward toY, so 700 to 100 gives signum -1 and y 680, then 100.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, fromY + Integer.signum(toY - fromY) * 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    private static View row(ListView list, int position) {
        // A null convertView makes each call inflate a fresh row from the current adapter data.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts a view shows, its children's included. */
    private static List<String> texts(View view) {
        // Walks depth-first, putting a view's own text before its children's; EditText is a
        // TextView, so typed content is included.
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
