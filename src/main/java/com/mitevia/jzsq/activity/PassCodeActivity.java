/*
 * Shows a visitor pass received as a serialized VisitorPassBean, renders its details as text and
 * as a QR code, and shares an image of the pass to WeChat or QQ. setUpViewAndData creates the QQ
 * and WeChat SDK clients, reads the pass and fills the views through initViewAndSetListener.
 * onClick routes the share buttons and the back button. Both share paths first require all-files
 * access on API 30 and above, then save a bitmap of layScreenShot as "QRCode_Share.jpg" and pass
 * that name to the matching share method. QQ results return through onActivityResult to
 * qqShareListener.
 */
package com.mitevia.jzsq.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.bean.VisitorPassBean;
import com.mitevia.jzsq.util.CommonDialog;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.DateUtil;
import com.mitevia.jzsq.util.FileUtil;
import com.mitevia.jzsq.util.ToastUtil;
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

public class PassCodeActivity extends BaseActivity implements View.OnClickListener {

    private static final String tag = PassCodeActivity.class.getSimpleName();
    private ImageButton ibBack;
    private TextView tvTitle,tvAreaName,tvPassCode,tvWebChatShare,tvQQShare,tvShortMessageShare,
            tvVisitTime;
    private TextView tvContactName;
    private TextView tvContactPhone;
    private ImageView ivQRCode;
    /**
     * Registered with the app key in setUpViewAndData, before any request is sent through it.
     */
    private IWXAPI wxApi;

    /**
     * Read from the "passInfo" extra; initViewAndSetListener dereferences it without a null check,
     * so the launching Intent must supply it.
     */
    private VisitorPassBean passInfo;

    private boolean isQQShare = false;

    /**
     * The pass layout whose drawn bitmap is saved and shared.
     */
    private View layScreenShot;

    Tencent mTencent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void setUpViewAndData() {
        setContentView(R.layout.qr_code_share);
        // 创建Tencent实例
        mTencent = Tencent.createInstance(this.getString(R.string.QQsheraAppKey), this.getApplicationContext());
        wxApi=WXAPIFactory.createWXAPI(PassCodeActivity.this, getString(R.string.WXsheraAppKey));
        wxApi.registerApp(getString(R.string.WXsheraAppKey));
        passInfo=(VisitorPassBean)getIntent().getSerializableExtra("passInfo");
        initViewAndSetListener();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e(tag,"onRestart()");
    }

    @Override
    protected void onResume() {
        changeWindowBrightness();
        super.onResume();
    }

    /**
     * Reads the saved image back from CommonUtils.savePath plus the file name. flag 0 targets a
     * chat session and any other value targets the timeline. The full bitmap is recycled only
     * after the 48x64 thumbnail has been made from it, and the current time in milliseconds serves
     * as the transaction id.
     */
    private void wechatShare(int flag,String filePath)
    {
        WXMediaMessage msg=new WXMediaMessage();
        Bitmap bmp = BitmapFactory.decodeFile(CommonUtils.savePath + filePath);
        WXImageObject imgObj=new WXImageObject(bmp);
        msg.mediaObject=imgObj;
        Bitmap thumpBmp=Bitmap.createScaledBitmap(bmp,48,64,true);
        bmp.recycle();
        msg.thumbData=CommonUtils.Bitmap2Bytes(thumpBmp);
        SendMessageToWX.Req req=new SendMessageToWX.Req();
        req.transaction=String.valueOf(System.currentTimeMillis());
        req.message=msg;
        req.scene=flag==0? SendMessageToWX.Req.WXSceneSession: SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);

    }
    /**
     * The image goes to QQ as a local path built the same way as in wechatShare, and the outcome
     * arrives at qqShareListener.
     */
    private void share2QQ(String filePath)
    {
        Bundle params = new Bundle();
        String imgUrl = CommonUtils.savePath  + filePath ;
        System.out.println("imgUrl=" + imgUrl);
        params.putString("imageLocalUrl", imgUrl);
        // 分享类型：纯图片
        params.putInt("req_type", 5);
        mTencent.shareToQQ(PassCodeActivity.this, params, qqShareListener);
    }
    // QQ分享完成监听
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            ToastUtil.toastShort(PassCodeActivity.this,"分享取消");
        }

        @Override
        public void onComplete(Object arg0) {
            ToastUtil.toastShort(PassCodeActivity.this,"分享成功");
        }

        @Override
        public void onError(UiError arg0) {
            ToastUtil.toastShort(PassCodeActivity.this,"没安装QQ或分享失败");
        }
    };
    /**
     * The QR text joins the drive flag, the plate (only when driving), the room, the contact
     * lines, the visit time cut to its first 16 characters, the name and the visitor count. The
     * contact block is added only when the name or the phone is non-empty, with a null part shown
     * as empty: name "X" and no phone give "\n联系人:X\n联系电话:". The QR bitmap is 250 by 250.
     */
    private void initViewAndSetListener() {
        ibBack = (ImageButton) findViewById(R.id.ibBack);
        ibBack.setImageResource(R.drawable.d_topback);
        ibBack.setVisibility(View.VISIBLE);
        ibBack.setBackgroundResource(R.drawable.btn_back_bg);
        ibBack.setOnClickListener(this);
        tvTitle = (TextView)findViewById(R.id.tvTitle);
        tvTitle.setText("访客通行");
        tvAreaName=(TextView)findViewById(R.id.tvAreaName);
        tvAreaName.setText(passInfo.getAreaName());
        tvPassCode=(TextView)findViewById(R.id.tvPassCode);
        tvPassCode.setText(passInfo.getAccessCode());
        ivQRCode=(ImageView)findViewById(R.id.ivQRCode);
        tvContactName=findViewById(R.id.tvContactName);
        tvContactPhone=findViewById(R.id.tvContactPhone);
        String strContactInfo="";
        if(!TextUtils.isEmpty(passInfo.getContactName()) ||!TextUtils.isEmpty(passInfo.getContactPhone()))
        {
            strContactInfo="\n联系人:"+(passInfo.getContactName()==null?"":passInfo.getContactName())+"\n联系电话:"+(passInfo.getContactPhone()==null?"":passInfo.getContactPhone());
            tvContactName.setText("联系人:"+(passInfo.getContactName()==null?"":passInfo.getContactName()));
            tvContactPhone.setText("联系电话:"+(passInfo.getContactPhone()==null?"":passInfo.getContactPhone()));
        }
        String strContent="是否驾车来访:"+(passInfo.isDrive()?"是":"否")+(passInfo.isDrive()?"\n车牌号:"+passInfo.getCarNo():"")+"\n来访房间:"+passInfo.getVisitRoom()+strContactInfo+
                "\n来访时间:"+DateUtil.getCommonDate(passInfo.getVisitTime()).substring(0,16)+
                "\n来访姓名:"+passInfo.getVisitorName()+
                "\n来访人数:"+passInfo.getVisitorNum();
        ivQRCode.setImageBitmap(CommonUtils.createImage(this,strContent,250,250));
        tvVisitTime=(TextView)findViewById(R.id.tvVisitTime);
        tvVisitTime.setText("到访时间 : "+DateUtil.getCommonDate(passInfo.getVisitTime()).substring(0,16));
        tvWebChatShare = (TextView)findViewById(R.id.tvWebChatShare);
        tvWebChatShare.setOnClickListener(this);
        tvQQShare = (TextView)findViewById(R.id.tvQQShare);
        tvQQShare.setOnClickListener(this);
        tvShortMessageShare = (TextView)findViewById(R.id.tvShortMessageShare);
        tvShortMessageShare.setOnClickListener(this);
        layScreenShot=findViewById(R.id.layQRCodeBackground);
    }

    @Override
    public void onClick(View view)
    {
        // On API 30 and above, each share first checks all-files access. Without it, a dialog
        // offers the settings screen and the method returns, so the user must tap share again
        // after granting. An IOException while saving shows the same failure toast as a false
        // result.
        int id = view.getId();
        if (id == R.id.tvWebChatShare) {
                try {
                    boolean isHaveMC = Build.VERSION.SDK_INT >= 30;
                    if (isHaveMC && !Environment.isExternalStorageManager()) {//是否具有管理所有文件访问的权限也就是安卓11的完整文件管理权限
                        new CommonDialog(this, "请允许" + getResources().getString(R.string.app_name) + "所有文件访问权限，" + "并勾选，否则该功能将无法正常使用", "取消", "设置") {
                            @Override
                            public void onBtnRightClick() {
                                // 右键
                                this.dismiss();
                                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                                PassCodeActivity.this.startActivity(intent);
                            }

                            @Override
                            public void onBtnLeftClick() {
                                // 左键
                                this.dismiss();
                            }
                        }.show();
                        return;
                    }
                    boolean bRet=CommonUtils.saveBitmap2File(FileUtil.getViewBitmap(layScreenShot),"QRCode_Share.jpg");
                    if(bRet)
                    {
                        // WeChat is checked for installation before sending. The QQ path has no
                        // such check, and its failure surfaces through onError instead.
                        if(wxApi.isWXAppInstalled())
                            wechatShare(0,"QRCode_Share.jpg");
                        else
                            ToastUtil.toastShort(this, "没有安装微信");
                    }else
                    {
                        ToastUtil.toastShort(this, "获取屏幕截图失败");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.toastShort(this, "获取屏幕截图失败");
                }
        } else if (id == R.id.tvQQShare) {
                try {
                    boolean isHaveMC = Build.VERSION.SDK_INT >= 30;
                    if (isHaveMC && !Environment.isExternalStorageManager()) {//是否具有管理所有文件访问的权限也就是安卓11的完整文件管理权限
                        new CommonDialog(this, "请允许" + getResources().getString(R.string.app_name) + "所有文件访问权限，" + "并勾选，否则该功能将无法正常使用", "取消", "设置") {
                            @Override
                            public void onBtnRightClick() {
                                // 右键
                                this.dismiss();
                                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                                PassCodeActivity.this.startActivity(intent);
                            }

                            @Override
                            public void onBtnLeftClick() {
                                // 左键
                                this.dismiss();
                            }
                        }.show();
                        return;
                    }
                    // QQ saves through saveBitmapFile with a Context, while the WeChat path uses
                    // saveBitmap2File, so each path writes the file through its own helper.
                    boolean bRet=CommonUtils.saveBitmapFile(this,FileUtil.getViewBitmap(layScreenShot),"QRCode_Share.jpg");
                    if(bRet)
                    {
                        isQQShare=true;
                        share2QQ("QRCode_Share.jpg");
                    }else
                    {
                        ToastUtil.toastShort(this, "获取屏幕截图失败");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.toastShort(this, "获取屏幕截图失败");
                }
        } else if (id == R.id.tvShortMessageShare) {
                ToastUtil.toastShort(this, "short message Share");
        } else if (id == R.id.ibBack) {
                finish();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the result to the Tencent SDK, which dispatches it to qqShareListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
    }
}
