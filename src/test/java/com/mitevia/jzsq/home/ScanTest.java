/*
 * Tests the home tab's scan button. One test renders a QR code into a fake NV21 camera frame,
 * passes it to CaptureActivity, and feeds the decoded text back to the home tab. The other skips
 * the camera and returns texts straight to the home tab as an activity result. The home tab then
 * routes by the text: an in-date door code gets a success result screen, an expired one a failure
 * screen, a door code without its parameters a toast, a bill code Arrearage_Quiry, and any other
 * text an unsupported-type toast.
 */
package com.mitevia.jzsq.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanvezo.activity.R;
import com.mitevia.jzsq.AppTestBase;
import com.mitevia.jzsq.activity.Arrearage_Quiry;
import com.mitevia.jzsq.activity.ScanCodeResultActivity;
import com.mitevia.jzsq.activity.park.CaptureActivity;
import com.mitevia.jzsq.framework.standard.HomePageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/** The home tab's scan button: the camera's frames decoded, then a door code, a bill code or other text. */
public class ScanTest extends AppTestBase {

    private HomePageActivity home() {
        HomePageActivity home = (HomePageActivity) shownTab(launchWithClientCode("KH1001"));
        AdapterView<?> grid = home.findViewById(R.id.mGridView);
        // Only the adapter is waited for, which is enough since no grid cell is tapped here.
        waitFor("the home tab", () -> grid.getAdapter() != null);
        return home;
    }

    private static String doorCode(String door, Date expires) {
        // CodeTime is the expiry as yyyyMMddHHmmss in the default time zone. A code made five
        // minutes ahead is still valid, and one made a minute back has expired.
        return "ScanSelOpenDoor?DoorNumber=" + door + "&IPAddr=localhost&Port=8000&CodeTime="
                + new SimpleDateFormat("yyyyMMddHHmmss").format(expires);
    }

    /** A camera preview frame (NV21) showing the text as a QR code on white. */
    private static byte[] frameShowing(String text, int width, int height) throws Exception {
        // The code takes three quarters of the shorter side, e.g. a 640x480 preview gives a
        // 360-pixel square, which leaves a white margin all round.
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // An NV21 frame is a full-size luma plane followed by half as many bytes of interleaved
        // chroma, hence width*height*3/2.
        byte[] frame = new byte[width * height * 3 / 2];
        // Luma 0xFF is white and chroma 0x80 is the neutral point, so the frame has no colour.
        Arrays.fill(frame, 0, width * height, (byte) 0xFF);
        Arrays.fill(frame, width * height, frame.length, (byte) 0x80);
        // The square is centred, and only luma bytes are written: each dark module becomes 0,
        // which is black.
        int left = (width - side) / 2, top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (qr.get(x, y)) frame[(top + y) * width + left + x] = 0;
            }
        }
        return frame;
    }

    /** The scan button, and the text the scanner hands back as CaptureActivity does. */
    private void scanned(HomePageActivity home, String text) {
        home.findViewById(R.id.top_img_menu).performClick();
        Intent scan = nextStarted("the scanner");
        // The text goes back in the bar_code extra with RESULT_CANCELED as the result code.
        shadowOf(home).receiveResult(scan, Activity.RESULT_CANCELED, new Intent().putExtra("bar_code", text));
    }

    @Test
    public void aDoorCodeSeenByTheCameraOpensTheDoor() throws Exception {
        HomePageActivity home = home();
        home.findViewById(R.id.top_img_menu).performClick();
        Intent scan = nextStarted("the scanner");
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // Camera permission is granted before the capture screen is built, so the camera is open
        // to it once its surface is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity capture = start(CaptureActivity.class, scan);
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf((SurfaceView) capture.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
        // The callbacks are copied before being called, so a callback that changes the holder's
        // list while it runs does not disturb the walk.
        for (SurfaceHolder.Callback callback : new ArrayList<>(surface.getCallbacks())) callback.surfaceCreated(surface);

        // The preview size read from the camera sets the frame's dimensions, so the frame matches
        // what the capture screen decodes.
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        String code = doorCode("0102", new Date(System.currentTimeMillis() + 5 * 60_000));
        // The frame is handed straight to onPreviewFrame. The finish is then polled, since
        // decoding need not be done when the call returns.
        capture.onPreviewFrame(frameShowing(code, size.width, size.height), camera);
        waitFor("the decoded code", capture::isFinishing);
        assertEquals(code, shadowOf(capture).getResultIntent().getStringExtra("bar_code"));

        // The capture screen's own result code and intent are delivered to the home tab, as the
        // system would.
        shadowOf(home).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        ScanCodeResultActivity result = follow(ScanCodeResultActivity.class);
        assertEquals("开门成功", ((TextView) result.findViewById(R.id.tvResult)).getText().toString());
    }

    @Test
    public void expiredDoorCodesBillCodesAndOtherTextGoWhereTheCodeSends() {
        HomePageActivity home = home();
        scanned(home, doorCode("0102", new Date(System.currentTimeMillis() - 60_000)));
        ScanCodeResultActivity refused = follow(ScanCodeResultActivity.class);
        assertEquals("开门失败", ((TextView) refused.findViewById(R.id.tvResult)).getText().toString());
        assertEquals("二维码已过期，请重新扫码", ((TextView) refused.findViewById(R.id.tvResultMsg)).getText().toString());

        scanned(home, "ScanSelOpenDoor?DoorNumber=0102");
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());

        scanned(home, "JZBILL-KH1001-202406");
        assertEquals(Arrearage_Quiry.class.getName(), nextStarted("the arrears query").getComponent().getClassName());

        scanned(home, "https://www.example.com/");
        waitFor("the refusal", () -> "暂不支持此类型二维码".equals(ShadowToast.getTextOfLatestToast()));
    }
}
