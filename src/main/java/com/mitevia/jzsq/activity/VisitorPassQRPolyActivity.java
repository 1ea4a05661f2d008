/*
 * Shows a single visitor pass as a QR code with its door password and valid time, read from the
 * intent extras that the history list sets, and lets the user share a picture of that card to
 * WeChat or QQ. setUpViewAndData first creates the QQ and WeChat SDK clients, then binds the views
 * and fills them. For either share, the card layout is drawn to a bitmap and saved under a fixed
 * file name, and wechatShare or share2QQ builds the file path from CommonUtils.savePath. On
 * Android 11 and later, both share buttons first require all-files access and show a settings
 * dialog when it is missing. onActivityResult passes results to the QQ SDK so qqShareListener
 * learns the outcome.
 */
package com.mitevia.jzsq.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.util.CommonDialog;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.FileUtil;
import com.mitevia.jzsq.util.LogUtil;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.util.permission.JeezPermission;
import com.mitevia.jzsq.util.permission.PermissionListener;
import com.mitevia.jzsq.util.permission.PermissionsUtil;
import com.lanvezo.activity.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;

public class VisitorPassQRPolyActivity extends BaseActivity implements View.OnClickListener {

    private ImageView    ivQRCode;
    private ImageButton  btnback;
    private TextView     txttitle;
    private TextView     tvPassCode;
    private TextView     tvAreaName;
    private TextView     tvVisitHint;
    private TextView     tvTime;
    private TextView     tvWebChatShare;
    private TextView     tvQQShare;
    private LinearLayout layQRCodeBackground;
    private IWXAPI       wxApi;

    /**
     * QR content taken from the "passInfo" extra; kept in a field so the WeChat path can redraw
     * the code around the snapshot.
     */
    String     strQR = "";
    Tencent    mTencent;
    /**
     * Gets the QQ share result through shareToQQ and onActivityResult; each callback only logs and
     * shows a toast.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            LogUtil.e("-----分享取消------");
            ToastUtil.toastShort(VisitorPassQRPolyActivity.this, "分享取消");
        }

        @Override
        public void onComplete(Object response) {
            LogUtil.e("-----分享成功------");
            ToastUtil.toastShort(VisitorPassQRPolyActivity.this, "分享成功");
        }

        @Override
        public void onError(UiError e) {
            LogUtil.e("-----没安装QQ或分享失败------");
            ToastUtil.toastShort(VisitorPassQRPolyActivity.this, "没安装QQ或分享失败");
        }
    };

    @Override
    protected void setUpViewAndData() {
        setContentView(R.layout.activity_passqrpoly);
        // Both SDK clients are created before the views, so they exist before any share button can
        // be tapped. Their app keys come from string resources.
        mTencent = Tencent.createInstance(getString(R.string.QQsheraAppKey), getApplicationContext());
        wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.WXsheraAppKey));
        // Registration comes before any sendReq call in wechatShare.
        wxApi.registerApp(getString(R.string.WXsheraAppKey));
        initView();
        initData();
        changeWindowBrightness();
    }

    /***
     * 分享保存的图片到微信：flag为0时分享到会话（也就是分享给好友），否则分享到朋友圈
     */
    private void wechatShare(int flag, String fileName) {
        // Reads back the file saved in onClick. The full bitmap is attached as the image, and a
        // 48×64 scaled copy becomes the thumbnail before the original is recycled.
        WXMediaMessage msg = new WXMediaMessage();
        String imagePath = CommonUtils.savePath + fileName;
        Bitmap bmp = BitmapFactory.decodeFile(imagePath);
        WXImageObject imageObj = new WXImageObject(bmp);
        msg.mediaObject = imageObj;
        Bitmap thumpBmp = Bitmap.createScaledBitmap(bmp, 48, 64, true);
        bmp.recycle();
        msg.thumbData = CommonUtils.Bitmap2Bytes(thumpBmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds labels this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // A flag of 0 sends to a chat and any other value sends to the timeline; the caller shown
        // passes 0.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }

    /**
     * QQ gets a local file path rather than bytes, so the file must already exist when shareToQQ
     * runs. The outcome arrives through qqShareListener.
     */
    private void share2QQ(String filename) {
        final Bundle params = new Bundle();
        String imagePath = CommonUtils.savePath + filename;
        System.out.println("imgUrl=" + imagePath);
        params.putString("imageLocalUrl", imagePath);//分享的图片路径参数
        params.putInt("req_type", 5);
        mTencent.shareToQQ(VisitorPassQRPolyActivity.this, params, qqShareListener);
    }

    private void initView() {
        btnback = (ImageButton) findViewById(R.id.top_img_back);
        btnback.setImageResource(R.drawable.d_topback);
        btnback.setVisibility(View.VISIBLE);
        btnback.setBackgroundResource(R.drawable.btn_back_bg);
        btnback.setOnClickListener(this);
        txttitle = (TextView) findViewById(R.id.txtname);
        txttitle.setText("访客邀请");
        tvAreaName = (TextView) findViewById(R.id.tvAreaName);
        // Hidden by default; initData shows it only when the AreaName extra is not empty.
        tvAreaName.setVisibility(View.GONE);
        tvPassCode = (TextView) findViewById(R.id.tvPassCode);
        ivQRCode = (ImageView) findViewById(R.id.ivQRCode);
        tvVisitHint = (TextView) findViewById(R.id.tvVisitHint);
        tvTime = (TextView) findViewById(R.id.tvVisitTime);
        layQRCodeBackground = (LinearLayout) findViewById(R.id.layQRCodeBackground);

        tvWebChatShare = (TextView) findViewById(R.id.tvWebChatShare);
        tvWebChatShare.setOnClickListener(this);
        tvQQShare = (TextView) findViewById(R.id.tvQQShare);
        tvQQShare.setOnClickListener(this);
    }

    /**
     * The extra keys are the ones the history list sets. The "time" extra is read and then
     * ignored.
     */
    private void initData() {
        String areaName = getIntent().getStringExtra("AreaName");
        strQR = getIntent().getStringExtra("passInfo");
        String passCode = getIntent().getStringExtra("password");
        getIntent().getStringExtra("time");
        String ValidTime = getIntent().getStringExtra("ValidTime");
        // A null or empty password hides the password row completely.
        if (!TextUtils.isEmpty(passCode)) {
            tvPassCode.setText("开门密码 : " + passCode);
        } else {
            tvPassCode.setVisibility(View.GONE);
        }
        // The QR bitmap is drawn at 250×250 from strQR.
        ivQRCode.setImageBitmap(CommonUtils.createImage(this, strQR, 250, 250));
        tvTime.setText("有效时间 : " + ValidTime);
        if (!TextUtils.isEmpty(areaName)) {
            tvAreaName.setVisibility(View.VISIBLE);
            tvAreaName.setText(areaName);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_img_back:
                finish();
                break;
            case R.id.tvWebChatShare: {
                // When CommonUtils.pageNameBl matches "com.lanvezo.ZYactivity", WeChat sharing is
                // refused with a toast.
                if (CommonUtils.pageNameBl(this, "com.lanvezo.ZYactivity")) {
                    ToastUtil.toastShort(this, "暂不支持微信分享");
                } else {
                    // On Android 11 and later, missing all-files access opens a dialog that leads
                    // to the system settings screen. The click then returns without sharing, so
                    // the user must tap again after granting access.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                        //请求所有文件访问权限
                        CommonDialog dialog = new CommonDialog(this
                                , "请允许" + getResources().getString(R.string.app_name) + "所有文件访问权限，并勾选，否则该功能将无法正常使用"
                                , "取消", "设置") {
                            @Override
                            public void onBtnRightClick() {
                                dismiss();
                                Intent intentManageAll = new Intent(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                                startActivity(intentManageAll);
                            }

                            @Override
                            public void onBtnLeftClick() {
                                dismiss();
                            }
                        };
                        dialog.show();
                        return;
                    }
                    // Texts that PermissionsUtil uses when asking for storage permission below
                    // Android 11.
                    PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo("分享功能需要存储卡权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。", "分享功能需要存储卡权限，没有授权将无法使用。");
                    // Below Android 11 the snapshot and share wait until the storage permission is granted.
                    PermissionListener share = new PermissionListener() {
                        @Override
                        public void permissionGranted(String[] permissions) {
                            // The QR code is redrawn before the snapshot so the layout bitmap
                            // includes it, and redrawn again after sharing.
                            ivQRCode.setImageBitmap(CommonUtils.createImage(VisitorPassQRPolyActivity.this, strQR,  250, 250));
                            //截屏微信分享
                            try {
                                // 获取带有图片的截图
                                String imgurl = "QRCode_Share.jpg";
                                // Draws the card layout to a bitmap and saves it under the same
                                // fixed name that wechatShare reads from.
                                boolean bl = CommonUtils.saveBitmap2File(FileUtil.getViewBitmap(layQRCodeBackground), imgurl);
                                if (bl) {
                                    //微信好友分享
                                    if (wxApi.isWXAppInstalled()) {
                                        wechatShare(0, imgurl);
                                    } else {
                                        ToastUtil.toastShort(VisitorPassQRPolyActivity.this, "没有安装微信");
                                    }
                                } else {
                                    ToastUtil.toastShort(VisitorPassQRPolyActivity.this, "获取屏幕截图失败");
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            ivQRCode.setImageBitmap(CommonUtils.createImage(VisitorPassQRPolyActivity.this, strQR, 250, 250));
                        }

                        @Override
                        public void permissionDenied(String[] permissions) {
                        }
                    };
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // All-files access, checked above, already lets the snapshot be written.
                        share.permissionGranted(JeezPermission.storagePermissions);
                    } else {
                        // Below Android 11 the runtime storage permission is requested, and the
                        // result is passed to the share listener.
                        PermissionsUtil.requestPermission(this, share, JeezPermission.storagePermissions, true, tipInfo);
                    }
                }
            }
            break;
            case R.id.tvQQShare: {
                //qq分享
                try {
                    //请求所有文件访问权限
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                        CommonDialog dialog = new CommonDialog(this
                                , "请允许" + getResources().getString(R.string.app_name) + "所有文件访问权限，并勾选，否则该功能将无法正常使用"
                                , "取消", "设置") {
                            @Override
                            public void onBtnRightClick() {
                                dismiss();
                                Intent intentManageAll = new Intent(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                                startActivity(intentManageAll);
                            }

                            @Override
                            public void onBtnLeftClick() {
                                dismiss();
                            }
                        };
                        dialog.show();
                        return;
                    }
                    String imgurl = "QRCode_Share.jpg";
                    // The QQ path saves with the context-taking saveBitmapFile right after the
                    // all-files check, and shares only if the save succeeds.
                    boolean bl = CommonUtils.saveBitmapFile(this, FileUtil.getViewBitmap(layQRCodeBackground), imgurl);
                    if (bl) {
                        share2QQ(imgurl);
                    } else {
                        ToastUtil.toastShort(this, "获取屏幕截图失败");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the QQ activity result to the SDK so qqShareListener's callbacks run.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
    }
}
