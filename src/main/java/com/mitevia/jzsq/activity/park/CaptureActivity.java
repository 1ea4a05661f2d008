/*
 * Scans a code from the camera preview and hands its text back to the caller. onResume checks the
 * camera permission, then startPreview either opens the camera at once or waits for surfaceCreated
 * to do it. Each preview frame reaches onPreviewFrame, and the decoding flag lets only one
 * background decode run at a time; frames that arrive meanwhile are dropped. On a hit,
 * handleDecode runs on the UI thread, releases the camera and finishes with the text under
 * "bar_code". onPause always releases the camera, so every resume opens it again.
 */
package com.mitevia.jzsq.activity.park;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.util.ToastUtil;
import com.lanvezo.activity.R;

import java.util.EnumMap;
import java.util.Map;

/**
 * 扫描二维码：相机预览逐帧识别，识别到后把内容放在 bar_code 中返回
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Request code sent with requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA = 1;
    private SurfaceView surfaceView;
    private Camera camera;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; startPreview uses it to decide
     * whether to open the camera now or wait for the surface.
     */
    private boolean hasSurface = false;
    /**
     * Read in onPreviewFrame and cleared from the decode thread, so volatile makes the reset
     * visible across threads. After a successful decode it stays true, so no further frames are
     * decoded before the camera is closed.
     */
    private volatile boolean decoding = false;
    /**
     * One reader serves every frame. The decoding flag keeps two threads from using it at once,
     * and decode resets it after each frame.
     */
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();

    @Override
    protected void setUpViewAndData() {
        setContentView(R.layout.jz_activity_capture);
        ImageButton btnback = (ImageButton) findViewById(R.id.top_img_back);
        btnback.setImageResource(R.drawable.d_topback);
        btnback.setVisibility(View.VISIBLE);
        btnback.setBackgroundResource(R.drawable.btn_back_bg);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView txttitle = (TextView) findViewById(R.id.txtname);
        txttitle.setText("扫一扫");
        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        // The only hint is the character set, so payload bytes are read as UTF-8 and all supported
        // formats stay enabled.
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        multiFormatReader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no preview view assigned there is nothing to draw on, so no camera is opened.
        if (surfaceView == null) {
            return;
        }
        // Runtime permission applies from API 23. When it is missing, the preview starts later
        // from onRequestPermissionsResult instead of here.
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        startPreview();
    }

    private void startPreview() {
        SurfaceHolder holder = surfaceView.getHolder();
        // On a resume where the surface survived, hasSurface is true and the camera opens now. On
        // first launch it is false, and surfaceCreated opens the camera later.
        if (hasSurface) {
            openCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            // An empty grantResults, as when the request is interrupted, counts as a denial and
            // closes the screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startPreview();
            } else {
                ToastUtil.toastShort(this, "没有相机权限，无法扫码");
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        closeCamera();
        // If the surface never arrived, the callback added by startPreview is removed, so the next
        // onResume doesn't register it a second time.
        if (!hasSurface && surfaceView != null) {
            surfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    private void openCamera(SurfaceHolder holder) {
        // Both startPreview and surfaceCreated can reach this, so a camera that is already open is
        // left alone.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none, which leads to the toast below.
            camera = Camera.open();
            if (camera == null) {
                ToastUtil.toastShort(this, "无法打开相机");
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            // Continuous focus is set only when the device lists it; otherwise the camera keeps
            // its default focus mode.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // This rotates only the on-screen preview for portrait. The byte arrays passed to
            // onPreviewFrame keep the sensor orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.toastShort(this, "无法打开相机");
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is detached before stop and release, so no frame is delivered to a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (decoding) {
            return;
        }
        decoding = true;
        // The preview size gives the width and height of the NV21 buffer that decode needs to read
        // the frame.
        final Camera.Size size = camera.getParameters().getPreviewSize();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null result clears the flag so the next frame is tried. A found text leaves
                // the flag set.
                final String text = decode(data, size.width, size.height);
                if (text == null) {
                    decoding = false;
                    return;
                }
                // handleDecode closes the camera and finishes the activity, so it is posted to the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleDecode(text);
                    }
                });
            }
        }).start();
    }

    /**
     * 识别一帧预览数据（NV21），没有识别到返回 null
     */
    private String decode(byte[] data, int width, int height) {
        try {
            // The crop covers the whole frame at (0,0,width,height) and is not mirrored. Only the
            // luminance (Y) plane at the start of the NV21 data is read.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            // decodeWithState keeps the hints set in setUpViewAndData. When no code is found it
            // throws, and the catch turns that into null.
            Result rawResult = multiFormatReader.decodeWithState(bitmap);
            return rawResult.getText();
        } catch (Exception e) {
            return null;
        } finally {
            // Clears reader state after every attempt, whether it succeeded or failed.
            multiFormatReader.reset();
        }
    }

    /**
     * 返回扫描结果；首页在 RESULT_CANCELED 时读取 bar_code
     */
    private void handleDecode(String text) {
        closeCamera();
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("bar_code", text);
        resultIntent.putExtras(bundle);
        // A plain back press also ends with RESULT_CANCELED but carries no data, so the caller
        // tells the two apart by whether bar_code is present.
        setResult(RESULT_CANCELED, resultIntent);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against a repeated surfaceCreated opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next startPreview then waits for a new surface instead of using the destroyed
        // holder.
        hasSurface = false;
    }
}
