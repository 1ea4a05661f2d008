/*
 * Covers the parking screens reached from the mine tab and the home grid: listing, deleting and
 * binding month cards, binding special plates, locking cars, and pricing a stay for payment. A
 * screen that must be left and come back to is built with an ActivityController, so a test can run
 * it from pause through resume and see its list reload. Plates are typed through the screen's own
 * key listener, so the keyboard's layout must hold every character typed. CommonUtils carries
 * static state the tests use: isBindSuccess, reset before each test, and tvConfirm, clicked to
 * confirm a delete.
 */
package com.mitevia.jzsq.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.lanvezo.activity.R;
import com.mitevia.jzsq.activity.LoadUrl;
import com.mitevia.jzsq.activity.park.BindMonthCardActivity;
import com.mitevia.jzsq.activity.park.BindSpecialCarNumActivity;
import com.mitevia.jzsq.activity.park.LockUnlockCarActivity;
import com.mitevia.jzsq.activity.park.MyCarManageActivity;
import com.mitevia.jzsq.activity.park.MyMonthCardActivity;
import com.mitevia.jzsq.activity.park.PayParkFeeActivity;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.URLDecoder;

/** My month cards (list, delete, bind by plate, card number or special plate), my cars (bind, lock/unlock, delete), a stay's fee. */
public class MonthCardAndCarTest extends ParkingTestBase {

    @Before
    public void noBindingYet() {
        // isBindSuccess is static, so it is cleared here for each test. The special-plate test
        // checks that it turns true.
        CommonUtils.isBindSuccess = false;
    }

    /** The mine tab's entry with this id, built with a controller so that it can be left and come back to. */
    private <T extends Activity> ActivityController<T> fromMineTab(int entry, Class<T> screen) {
        // The started intent is checked to name the expected class before the screen is built from
        // it.
        mineTab().findViewById(entry).performClick();
        Intent intent = nextStarted(screen.getSimpleName());
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup takes the screen through create, start and resume, so its first list request goes
        // out now.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static ListView loaded(Activity activity, int rows) {
        ListView list = activity.findViewById(R.id.mListView);
        // The wait is for the exact row count rather than just an adapter, since a reload may show
        // the old list first.
        waitFor(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    private static void clickInRow(ListView list, int row, int id) {
        // The row view comes from getView rather than from the list's children, so this works
        // whether or not the row is laid out.
        list.getAdapter().getView(row, null, list).findViewById(id).performClick();
    }

    /** Types the plate on the screen's plate keyboard, key by key. */
    private static void typePlate(Activity activity, String plate) throws Exception {
        KeyboardView keyboard = activity.findViewById(R.id.keyboard_view);
        // getOnKeyboardActionListener is protected in KeyboardView, hence the reflection to reach
        // it.
        Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        listener.setAccessible(true);
        for (char c : plate.toCharArray()) {
            // A key is found by its first code equal to the character. A character with no such
            // key fails the test and names the character.
            Keyboard.Key key = keyboard.getKeyboard().getKeys().stream().filter(k -> k.codes[0] == c).findFirst()
                    .orElseThrow(() -> new AssertionError("no key " + c));
            ((KeyboardView.OnKeyboardActionListener) listener.invoke(keyboard)).onKey(key.codes[0], key.codes);
        }
    }

    @Test
    public void myMonthCardsListTheBoundCardsAndDeletingOneTakesItOffTheServer() {
        ActivityController<MyMonthCardActivity> first = fromMineTab(R.id.layMyMonthCard, MyMonthCardActivity.class);
        ListView list = loaded(first.get(), 2);
        assertEquals("YK0001", cell(list, 0, R.id.tvCardName));
        assertEquals("-粤B12345(星辰花园地下车场)", cell(list, 0, R.id.tvCarNum));
        assertEquals("有效期至2025-12-31", cell(list, 0, R.id.tvEndTime));
        assertEquals("暂无有效期", cell(list, 1, R.id.tvEndTime));
        // A second list is opened now, before any delete, and so still holds both cards.
        ListView stale = loaded(Robolectric.buildActivity(MyMonthCardActivity.class, first.getIntent()).setup().get(), 2);

        clickInRow(list, 1, R.id.tvDelete);
        // Confirming the delete drops the row from this list at once: the count below is read with
        // no wait.
        CommonUtils.tvConfirm.performClick();
        assertEquals(1, list.getAdapter().getCount());
        // the same card deleted again from a list opened before: refused once the first delete has landed
        clickInRow(stale, 1, R.id.tvDelete);
        CommonUtils.tvConfirm.performClick();
        waitFor("the refusal", () -> "该月卡不存在或已解绑".equals(ShadowToast.getTextOfLatestToast()));
        // A list opened afresh shows what the server still holds: only the first card.
        ListView reopened = loaded(Robolectric.buildActivity(MyMonthCardActivity.class, first.getIntent()).setup().get(), 1);
        assertEquals("YK0001", cell(reopened, 0, R.id.tvCardName));
    }

    @Test
    public void aStaleSessionOrAnUnreachableServerGetsItsMessageInsteadOfTheCards() {
        ActivityController<MyMonthCardActivity> cards = fromMineTab(R.id.layMyMonthCard, MyMonthCardActivity.class);
        loaded(cards.get(), 2);
        // An invalid token makes the server answer with the no-resident-auth message. The URL on
        // port 1 that follows gives the network failure toast instead.
        StaticBean.UserToken = "expired";
        Robolectric.buildActivity(MyMonthCardActivity.class, cards.getIntent()).setup();
        waitFor("the refusal", () -> "没有进行住户认证".equals(ShadowToast.getTextOfLatestToast()));
        StaticBean.URL = "http://localhost:1/websrv/appsrv.asmx";
        Robolectric.buildActivity(MyMonthCardActivity.class, cards.getIntent()).setup();
        waitFor("the failure", () -> "网络通信异常".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPlateTypedOnTheKeyboardFindsTwoCardsAndTheChosenOneIsListedOnReturn() throws Exception {
        ActivityController<MyMonthCardActivity> cards = fromMineTab(R.id.layMyMonthCard, MyMonthCardActivity.class);
        loaded(cards.get(), 2);
        cards.get().findViewById(R.id.btAddMonthCard).performClick();
        BindMonthCardActivity bind = follow(BindMonthCardActivity.class);
        // Two cards match this plate, so the confirm brings up a list dialog to choose between
        // them.
        typePlate(bind, "粤B55555");
        bind.findViewById(R.id.layConfirm).performClick();
        waitFor("the choice of cards", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("卡号：YK0005  粤B55555", choice.getListView().getAdapter().getItem(1).toString());
        // The dialog's item text joins card number and plate, and item 1 is the card chosen.
        shadowOf(choice).clickOnItem(1);
        waitFor("the binding", () -> bind.isFinishing());
        assertEquals("月卡绑定成功", ShadowToast.getTextOfLatestToast());

        // Running the controller back through pause, stop, restart, start and resume reloads the
        // list, which now has the new card as its third row.
        cards.pause().stop().restart().start().resume();
        ListView list = loaded(cards.get(), 3);
        assertEquals("YK0005", cell(list, 2, R.id.tvCardName));
        assertEquals("-粤B55555(星辰花园地面车场)", cell(list, 2, R.id.tvCarNum));
    }

    @Test
    public void aStandardPlateTheKeyboardLeftShortIsRefusedBeforeAnyQuery() throws Exception {
        launchWithClientCode("KH1001");
        BindMonthCardActivity bind = start(BindMonthCardActivity.class, new Intent());
        // Seven characters is one short for this plate, so the format check refuses it on the
        // device: no dialog appears and the screen stays open.
        typePlate(bind, "粤B1234");
        bind.findViewById(R.id.layConfirm).performClick();
        assertEquals("车牌号格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isFinishing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);
    }

    @Test
    public void cardNumbersAreLookedUpAsCardsAndASpecialPlateAsTyped() {
        launchWithClientCode("KH1001");
        BindMonthCardActivity bind = start(BindMonthCardActivity.class, new Intent());
        // rbMonthCardNo switches the input to a card number, so this plate-shaped text is looked
        // up as a card and not found.
        bind.findViewById(R.id.rbMonthCardNo).performClick();
        ((EditText) bind.findViewById(R.id.etMonthCardNo)).setText("粤B88888");
        bind.findViewById(R.id.layConfirm).performClick();
        waitFor("the answer", () -> "未查到此卡信息".equals(ShadowToast.getTextOfLatestToast()));

        // tvSpecialCarNum switches to special-plate mode, where the text is bound as typed.
        bind.findViewById(R.id.tvSpecialCarNum).performClick();
        ((EditText) bind.findViewById(R.id.etMonthCardNo)).setText("WJ粤12345");
        bind.findViewById(R.id.layConfirm).performClick();
        waitFor("the binding", () -> bind.isFinishing());
        assertEquals("月卡绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(CommonUtils.isBindSuccess);
    }

    @Test
    public void aCarIsLockedFromItsRowAndTheListShowsItLockedOnReturn() {
        ActivityController<MyCarManageActivity> cars = fromMineTab(R.id.layMyCarManage, MyCarManageActivity.class);
        ListView list = loaded(cars.get(), 2);
        // The label shows the action a tap would take, so row 0 reads lock and row 1 unlock.
        assertEquals("锁车", cell(list, 0, R.id.tvLockCar));
        assertEquals("解锁", cell(list, 1, R.id.tvLockCar));
        clickInRow(list, 0, R.id.tvLockCar);
        Intent lockIntent = nextStarted("the lock screen");
        assertEquals("粤B12345", lockIntent.getStringExtra("carNum"));
        // The lock screen is built from the intent the row started, which carries that row's
        // plate.
        LockUnlockCarActivity lock = Robolectric.buildActivity(LockUnlockCarActivity.class, lockIntent).setup().get();
        assertEquals("锁车", text(lock, R.id.tvTitle));
        lock.findViewById(R.id.layConfirm).performClick();
        waitFor("the lock", () -> lock.isFinishing());
        assertEquals("锁车成功", ShadowToast.getTextOfLatestToast());

        // The lock screen's result code is handed back with no data. The row is then polled until
        // its label flips to unlock.
        shadowOf(cars.get()).receiveResult(lockIntent, shadowOf(lock).getResultCode(), null);
        waitFor("the reload", () -> cell(list, 0, R.id.tvLockCar).equals("解锁"));
    }

    @Test
    public void aBoundSpecialPlateJoinsMyCarsAndADeletedCarLeavesThem() {
        ActivityController<MyCarManageActivity> cars = fromMineTab(R.id.layMyCarManage, MyCarManageActivity.class);
        loaded(cars.get(), 2);
        cars.get().findViewById(R.id.btAddMonthCard).performClick();
        BindSpecialCarNumActivity bind = follow(BindSpecialCarNumActivity.class);
        ((EditText) bind.findViewById(R.id.etCarNum)).setText("粤B12345");
        // A plate already bound is refused. A new special plate is then bound, and that finishes
        // the screen.
        bind.findViewById(R.id.layConfirm).performClick();
        waitFor("the refusal", () -> "该车牌已绑定".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) bind.findViewById(R.id.etCarNum)).setText("WJ粤12345");
        bind.findViewById(R.id.layConfirm).performClick();
        waitFor("the binding", () -> bind.isFinishing());
        assertEquals("车牌绑定成功", ShadowToast.getTextOfLatestToast());

        cars.pause().stop().restart().start().resume();
        ListView list = loaded(cars.get(), 3);
        assertEquals("WJ粤12345", cell(list, 2, R.id.tvCarNum));
        // The adapter is kept so the reload can be detected: a new adapter object shows the list
        // came back after the delete.
        Object shown = list.getAdapter();
        clickInRow(list, 0, R.id.tvDelete);
        CommonUtils.tvConfirm.performClick();
        waitFor("the reload", () -> list.getAdapter() != shown);
        assertEquals(2, list.getAdapter().getCount());
        // With row 0 gone, the first row left is the second car.
        assertEquals("粤B67890", cell(list, 0, R.id.tvCarNum));
    }

    @Test
    public void theHomeGridsLockEntryLocksATypedPlateOfTheUsersAndRefusesOthers() {
        clickHomeGrid(R.drawable.suoche);
        LockUnlockCarActivity lock = follow(LockUnlockCarActivity.class);
        assertEquals("锁车", text(lock, R.id.tvTitle));
        EditText plate = lock.findViewById(R.id.etCarNum);
        plate.setText("粤B67890");
        // Three plates are tried in turn: one already locked, one not bound to this user, and one
        // bound and unlocked, which alone finishes the screen.
        lock.findViewById(R.id.layConfirm).performClick();
        waitFor("the refusal", () -> "该车辆已锁车".equals(ShadowToast.getTextOfLatestToast()));
        plate.setText("粤C11111");
        lock.findViewById(R.id.layConfirm).performClick();
        waitFor("the refusal", () -> "您没有绑定该车辆".equals(ShadowToast.getTextOfLatestToast()));
        plate.setText("粤B12345");
        lock.findViewById(R.id.layConfirm).performClick();
        waitFor("the lock", () -> lock.isFinishing());
        assertEquals("锁车成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHomeGridsParkingFeeEntryPricesATypedPlatesStayAndBothPayWaysLeaveItUnpaid() throws Exception {
        clickHomeGrid(R.drawable.jiaotingchefei);
        PayParkFeeActivity fee = follow(PayParkFeeActivity.class);
        // A plate with no stay is refused, and the fee panel stays hidden.
        typePlate(fee, "粤C11111");
        fee.findViewById(R.id.layConfirm).performClick();
        waitFor("the refusal", () -> "未查到该车辆的停车记录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, fee.findViewById(R.id.layFee).getVisibility());

        fee.findViewById(R.id.edittext1).performClick();
        typePlate(fee, "粤B66666");
        fee.findViewById(R.id.layConfirm).performClick();
        waitFor("the fee", () -> fee.findViewById(R.id.layFee).getVisibility() == View.VISIBLE);
        String info = text(fee, R.id.tvFeeInfo);
        // Only the entry time is matched by pattern, since it is set relative to now. The stay
        // length and the amount are fixed.
        assertTrue(info, info.matches("车牌号：粤B66666\n停车场：星辰花园地面车场\n入场时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\n"
                + "停车时长：2小时30分钟\n应缴金额：￥15.00"));

        // With the default pay way the payment reply is a cancel, shown as the cancel toast.
        fee.findViewById(R.id.bt_pay).performClick();
        waitFor("Alipay's answer", () -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        // rbWebPay sends payment to a web page in LoadUrl instead.
        fee.findViewById(R.id.rbWebPay).performClick();
        fee.findViewById(R.id.bt_pay).performClick();
        WebView web = follow(LoadUrl.class).findViewById(R.id.info);
        waitFor("the pay page", () -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        // Everything after "&returnurl=", which is 11 characters long, is URL-decoded and must be
        // the pay path with the total and the plate.
        assertEquals("/pay/pay.html?total=15.00&plate=粤B66666", URLDecoder.decode(url.substring(url.indexOf("&returnurl=") + 11), "UTF-8"));
    }
}
