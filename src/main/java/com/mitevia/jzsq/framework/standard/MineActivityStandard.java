/*
 * Renders the personal-center screen: a header showing login state, avatar and counters, a
 * configurable list of menu rows, and up to three large shortcut icons. Each row or icon opens
 * another screen, or a registration dialog when the user is not logged in. setUpViewAndData
 * inflates the layout, binds views in initView and wires listeners in initDate. It then registers
 * a broadcast receiver and applies menu visibility from shared preferences in initCenterMenu,
 * which the receiver reruns later. On every resume two worker threads call web-service methods and
 * send results back through a Handler, which redraws the header.
 */
package com.mitevia.jzsq.framework.standard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitevia.jzsq.activity.Apply_Complaint;
import com.mitevia.jzsq.activity.Arr_pay_Quiry;
import com.mitevia.jzsq.activity.VisitorPassHistoryPolyActivity;
import com.mitevia.jzsq.activity.BindClientCode;
import com.mitevia.jzsq.activity.GroupBuy;
import com.mitevia.jzsq.activity.Head;
import com.mitevia.jzsq.activity.LoadUrl;
import com.mitevia.jzsq.activity.LoginActivity;
import com.mitevia.jzsq.activity.MyActivitySignupActivity;
import com.mitevia.jzsq.activity.MyPublishInfoActivity;
import com.mitevia.jzsq.activity.PaymentBillActivity;
import com.mitevia.jzsq.activity.Personal2;
import com.mitevia.jzsq.activity.PolyMoneyActivity;
import com.mitevia.jzsq.activity.RegisterActivity;
import com.mitevia.jzsq.activity.RegisterDialog;
import com.mitevia.jzsq.activity.SettingActivity;
import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.activity.member.MemberListActivity;
import com.mitevia.jzsq.activity.park.MyCarManageActivity;
import com.mitevia.jzsq.activity.park.MyMonthCardActivity;
import com.mitevia.jzsq.activity.Park_Quiry_Show;
import com.mitevia.jzsq.bean.RecordUrl;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.BarUtils;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.SharedUtil;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.mitevia.requestmanger.RequestManager;
import com.mitevia.requestmanger.callback.webservice.WebServiceStringCallback;
import com.mitevia.requestmanger.error.RequestException;
import com.mitevia.requestmanger.request.webservice.WebServiceRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvezo.activity.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so a single onClick switch on view ids handles taps on
 * the header, the rows and the big icons. Almost every branch checks CommonUtils.isLogin() first
 * and opens RegisterDialog for a user who is not logged in.
 */
public class MineActivityStandard extends BaseActivity implements View.OnClickListener {

	/**
	 * Menu rows are bound by id in initView. initCenterMenu shows or hides most of them according
	 * to codes found in the stored menu string.
	 */
	private RelativeLayout personallayout, bindlayout, shoppinglayout,
			setuplayout, secondlayout, exerciselayout, paymentlayout,
			couponlayout, moneylayout, servicelayout, visitorlayout,
			layout_CarLicenseManage,	//车牌管理
			layout_GoodsOrder,laytssqd,layout3_Member;
	private TextView tv,tv_zhrz;
	private TextView tvlogin, tvregisit, tvusername, tvuserphone, numCoupon,tv_GoldBi,tv_NJRenZhen ;
	private ImageView iv1_am;
	/**
	 * Set only by Changeinit, just before it builds its request.
	 */
	private String methodName, nameSpace;
	/**
	 * Reused by every click branch; each branch builds a fresh Intent into it before starting an
	 * activity.
	 */
	private Intent intent;
	/**
	 * Request codes passed to startActivityForResult. onActivityResult looks at them only when the
	 * returned result is RESULT_OK.
	 */
	private static final int RequestCode_Personnal_Info = 10;
	private static final int RequestCode_Head_Info = 11;
	private View view, topline,rl_am;
	/**
	 * Registered in setUpViewAndData and unregistered in onDestroy, so it is live for the whole
	 * life of the screen.
	 */
	private MyReceiver mReceiver;
	private View layout_door;
	/**
	 * Both header buttons are restyled in initCenterMenu; onClick sends top_img_menu to profile
	 * editing and top_img_back to settings.
	 */
	private ImageButton top_img_menu,top_img_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Nothing beyond the superclass happens here; the views are built in setUpViewAndData.
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void setUpViewAndData() {
		// Order matters here. initView must bind every view field before initDate attaches
		// listeners and before initCenterMenu changes visibility, or those calls would dereference
		// null fields.
		setContentView(R.layout.activity_mine);
		initView();
		initDate();

	    mReceiver = new MyReceiver();
	    // A broadcast with the action service_type_changed makes MyReceiver rerun initCenterMenu.
	    // The rows then follow the newly stored configuration without recreating the screen.
	    IntentFilter filter = new IntentFilter("service_type_changed");
        registerReceiver(mReceiver, filter);
        
		initCenterMenu();
	}

	//个人中心 菜单操作
	String centerMenu,centerBigMenu;
	private RelativeLayout ly_WSXX;
	private View view_big2,view_big3;
	private ImageView iv_big1,iv_big2,iv_big3;
	private LinearLayout layout_bigIv;//显示的大图标
	/**
	 * Runs at setup and again on every service_type_changed broadcast. For that reason most rows
	 * get their visibility set both ways, and RecordUrls and BigimgsShow are cleared before they
	 * are refilled.
	 */
	private void initCenterMenu(){		
		centerMenu=SharedUtil.getSharedCenterMenu(getApplicationContext(), null);
		if (centerMenu == null) {
			// Null becomes the empty string so the many contains calls below cannot throw. With an
			// empty string every code check fails and those rows are hidden.
			centerMenu = "";
		}
		centerBigMenu=SharedUtil.getSharedCenterMenuFirstDisplay(getApplicationContext(), null);
		//NJ 版本：读取记录网址并显示头像
		if(CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.NJactivity")){
			try {
				// Cleared first because this method reruns on each broadcast; without the clear,
				// entries from earlier runs would pile up.
				RecordUrls.clear();
				String json=SharedUtil.getSharedRecordUrls(getApplicationContext(), null);
				// A missing or empty stored value leaves the list empty. A malformed array throws
				// and is only logged, keeping whichever items were added before the failure.
				if (!TextUtils.isEmpty(json)) {
					JSONArray array = new JSONArray(json);
					for (int i = 0; i < array.length(); i++) {
						JSONObject json_data = array.getJSONObject(i);
						RecordUrl itemUrl = new RecordUrl();
						// optString returns an empty string for a missing key, so every RecordUrl
						// field is non-null and the later getCode().contains calls cannot throw on
						// absent data.
						itemUrl.setCode(json_data.optString("Code"));//层级码
						itemUrl.setUrl(json_data.optString("Url"));//网址
						itemUrl.setName(json_data.optString("Name"));//菜单名
						RecordUrls.add(itemUrl);
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				// Falls back to the bundled personal drawable when no avatar URL is known or when
				// starting the load throws.
				if (!TextUtils.isEmpty(StaticBean.HeadPortrait)) {
					ImageLoader.getInstance().displayImage(StaticBean.HeadPortrait, iv1_am, CommonUtils.getImageOptionRound(0));
				} else {
					iv1_am.setImageResource(R.drawable.personal);
				}
			} catch (Exception e) {
				iv1_am.setImageResource(R.drawable.personal);
				e.printStackTrace();
			}
			// The avatar receives its click listener only inside this NJ branch, so the iv1_am
			// case in onClick is reachable only for that package.
			iv1_am.setOnClickListener(this);
		}
		// The right header button becomes an edit icon and the left one a settings icon; both use
		// the same pressed-state background.
		top_img_menu.setImageResource(R.drawable.top_edti);
		top_img_menu.setVisibility(View.VISIBLE);
		top_img_menu.setBackgroundResource(R.drawable.btn_back_bg);
		top_img_menu.setOnClickListener(this);
		top_img_back.setImageResource(R.drawable.top_set);
		top_img_back.setVisibility(View.VISIBLE);
		// The new LayoutParams copy the button's current width and height, so only the margins
		// change: 10 pixels left and 5 pixels top.
		RelativeLayout.LayoutParams relativs = new RelativeLayout.LayoutParams(top_img_back.getLayoutParams());
		relativs.setMargins(10, 5, 0, 0);
		top_img_back.setLayoutParams(relativs);
		top_img_back.setBackgroundResource(R.drawable.btn_back_bg);
		top_img_back.setOnClickListener(this);
		// Each block below is a substring test of one code against the whole stored string,
		// setting a row VISIBLE or GONE. For example, a stored string containing 12 and 26 shows
		// the bind-client row and the visitor-pass row.
		if(centerMenu.contains("11")){
			personallayout.setVisibility(View.GONE);//个人资料
		}else{
			personallayout.setVisibility(View.GONE);//个人资料
		}
		if(centerMenu.contains("12")){
			bindlayout.setVisibility(View.VISIBLE);//绑定客户编号
		}else{
			bindlayout.setVisibility(View.GONE);//绑定客户编号
		}
		if(centerMenu.contains("46")){
			ly_WSXX.setVisibility(View.VISIBLE);
		}else{
			ly_WSXX.setVisibility(View.GONE);
		}
		if(centerMenu.contains("42")){
			layout3_Member.setVisibility(View.VISIBLE);
		}else{
			layout3_Member.setVisibility(View.GONE);
		}
		if(centerMenu.contains("13")){
			exerciselayout.setVisibility(View.VISIBLE);//我的活动报名
		}else{
			exerciselayout.setVisibility(View.GONE);//我的活动报名
		}
		if(centerMenu.contains("26")){
			visitorlayout.setVisibility(View.VISIBLE);//访客通行
		}else{
			visitorlayout.setVisibility(View.GONE);//访客通行
		}
		//polypass 版本显示车牌管理
		if (CommonUtils.pageNameBl(getApplicationContext(), "com.mitevia.polypass")) {
			layout_CarLicenseManage.setVisibility(View.VISIBLE);
		}
		
		if(CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.NJactivity")){
			// The venue and investment record rows are touched only when record URLs were loaded.
			// Each row is first hidden, then shown if its code, 101 or 102, appears in centerMenu.
			if (RecordUrls==null||RecordUrls.size() == 0) {
			} else {
				layout5_HC.setVisibility(View.GONE);
				layout5_YY.setVisibility(View.GONE);
//				Code 101 为场地预约记录，Code 102 为招商预约记录	
				if(centerMenu.contains("101")){
					layout5_HC.setVisibility(View.VISIBLE);//会场
					layout5_HC_TV.setText("会场预约记录");
				}
				
				if(centerMenu.contains("102")){
					layout5_YY.setVisibility(View.VISIBLE);//招商
					layout5_YY_TV.setText("招商预约记录");
				}
				
				// Each row's target URL is kept in its view tag, which the layout5_HC and
				// layout5_YY cases in onClick read back. When several records match the same code,
				// the last one wins.
				for (int i = 0; i < RecordUrls.size(); i++) {
					if (RecordUrls.get(i).getCode().contains("101")) {
						layout5_HC.setTag(RecordUrls.get(i).getUrl());
					} else if (RecordUrls.get(i).getCode().contains("102")) {
						layout5_YY.setTag(RecordUrls.get(i).getUrl());
					}
				}
			}
		}
		if(centerMenu.contains("32")){
			secondlayout.setVisibility(View.VISIBLE);//发表信息
		}else{
			secondlayout.setVisibility(View.GONE);//发表信息
		}
		
		
		if(centerMenu.contains("14")){
			servicelayout.setVisibility(View.VISIBLE);//服务申请单
		}else{
			servicelayout.setVisibility(View.GONE);//服务申请单
		}
		if(centerMenu.contains("43")){
			layout_GoodsOrder.setVisibility(View.VISIBLE);//商品订单
		}else{
			layout_GoodsOrder.setVisibility(View.GONE);//商品订单
		}
		if(!centerMenu.contains("25")){
			couponlayout.setVisibility(View.GONE);//优惠券
		}else{
			couponlayout.setVisibility(View.VISIBLE);//优惠券
		}
		if(centerMenu.contains("15")){
			paymentlayout.setVisibility(View.VISIBLE);//物业缴费
		}else{
			paymentlayout.setVisibility(View.GONE);//物业缴费
		}
			if(centerMenu.contains("45")){
				laytssqd.setVisibility(View.VISIBLE);
			}else{
				laytssqd.setVisibility(View.GONE);
			}
		if(centerMenu.contains("03")){
			layPayFeeRecord.setVisibility(View.VISIBLE);
		}else{
			layPayFeeRecord.setVisibility(View.GONE);
		}

		if(centerMenu.contains("16")){
			layMyMonthCard.setVisibility(View.VISIBLE);
		}else{
			layMyMonthCard.setVisibility(View.GONE);
		}

		if(centerMenu.contains("17")){
			layMyCarManage.setVisibility(View.VISIBLE);
		}else{
			layMyCarManage.setVisibility(View.GONE);
		}

		if(centerMenu.contains("18")){
			layPayParkFeeRecord.setVisibility(View.VISIBLE);//停车缴费记录
		}else{
			layPayParkFeeRecord.setVisibility(View.GONE);//停车缴费记录
		}
		if(centerMenu.contains("29")){
			layout_door.setVisibility(View.VISIBLE);//已通行的门禁
		}else{
			layout_door.setVisibility(View.GONE);//已通行的门禁
		}

		if(centerMenu.contains("19")){
		setuplayout.setVisibility(View.GONE);//设置
		}else{
		setuplayout.setVisibility(View.GONE);//设置
		}

		// Each divider follows its group of rows and is shown when at least one code of that group
		// is present. For example, a string holding only 15 shows the second divider and hides the
		// first, third and fourth.
		if(centerMenu.contains("11") || centerMenu.contains("12") || centerMenu.contains("13") ||centerMenu.contains("42") ||centerMenu.contains("26")){
			layDivideOne.setVisibility(View.VISIBLE);
		}else{
			layDivideOne.setVisibility(View.GONE);
		}

		if(centerMenu.contains("14") || centerMenu.contains("15") ||centerMenu.contains("03") ||centerMenu.contains("25") || centerMenu.contains("43") ||centerMenu.contains("45") ){
			layDivideTwo.setVisibility(View.VISIBLE);
		}else{
			layDivideTwo.setVisibility(View.GONE);
		}

		if(centerMenu.contains("16") || centerMenu.contains("17") || centerMenu.contains("18") ){
			layDivideThree.setVisibility(View.VISIBLE);
		}else{
			layDivideThree.setVisibility(View.GONE);
		}

		if(centerMenu.contains("19") ||centerMenu.contains("29"))
		{
			layDivideFour.setVisibility(View.VISIBLE);
		}else{
            layDivideFour.setVisibility(View.GONE);
		}
        
        //根据菜单栏的设置，显示最上面的大图标
        if(!TextUtils.isEmpty(centerBigMenu)){
        	// Example: "12, 15,29" becomes ["12","15","29"], which yields cube_bdkhh, cube_jfdd
        	// and cube_fkyq in that order and fills all three slots.
        	List<String> StringList = Arrays.asList(centerBigMenu.replace(" ", "").split(","));
            List<Integer> BigimgsTemp = new ArrayList<Integer>();
            if (StringList.size() > 0) {
            	// Cleared so a rerun after a broadcast replaces the icons instead of appending to
            	// them; an entry that matches no branch adds nothing.
            	BigimgsShow.clear();
                for (int i = 0; i < StringList.size(); i++) {
                	if (StringList.get(i).contains("12")) {
                		BigimgsShow.add(BigimgsShow.size(),	R.drawable.cube_bdkhh);
        			}else if(StringList.get(i).contains("42")){
        				BigimgsShow.add(BigimgsShow.size(),	R.drawable.cube_qycy);
        			}else if(StringList.get(i).contains("46")){
        				BigimgsShow.add(BigimgsShow.size(),	R.drawable.cube_wsxx);
        			}else if(StringList.get(i).contains("13")){
        				BigimgsShow.add(BigimgsShow.size(),	R.drawable.cube_wdhdbm);
        			}else if(StringList.get(i).contains("26")){
        				BigimgsShow.add(BigimgsShow.size(),	R.drawable.cube_fktx);
        			}else if(StringList.get(i).contains("14")){
        				BigimgsShow.add(BigimgsShow.size(),	R.drawable.cube_fwsqd);
        			}else if(StringList.get(i).contains("43")){
        				BigimgsShow.add(BigimgsShow.size(),	R.drawable.cube_spdd);
        			}else if(StringList.get(i).contains("15")){
        				BigimgsShow.add(BigimgsShow.size(),	R.drawable.cube_jfdd);
        			}else if(StringList.get(i).contains("03")){
        				BigimgsShow.add(BigimgsShow.size(),	R.drawable.cube_wyjfjl);
        			}else if(StringList.get(i).contains("16")){
        				BigimgsShow.add(BigimgsShow.size(),	R.drawable.cube_wdyk);
        			}else if(StringList.get(i).contains("17")){
        				BigimgsShow.add(BigimgsShow.size(),	R.drawable.cube_wdcl);
        			}else if(StringList.get(i).contains("18")){
        				BigimgsShow.add(BigimgsShow.size(),	R.drawable.cube_tcjfjl);
        			}else if(StringList.get(i).contains("29")){
        				BigimgsShow.add(BigimgsShow.size(),	R.drawable.cube_fkyq);
        			}else if(StringList.get(i).contains("45")){
        				BigimgsShow.add(BigimgsShow.size(),	R.drawable.cube_tssqd);
        			}else if (StringList.get(i).contains("101")) {
        				BigimgsShow.add(BigimgsShow.size(),	R.drawable.cube_hcyyjl);
        			}else if (StringList.get(i).contains("102")) {
        				BigimgsShow.add(BigimgsShow.size(),	R.drawable.cube_zsyyjl);
        			}else if (StringList.get(i).contains("46")) {
        				BigimgsShow.add(BigimgsShow.size(),	R.drawable.cube_zsyyjl);
        			}	        			
                }   
            }
            // All three slots are reset to a placeholder with tag 0 before filling. A slot from an
            // earlier run therefore cannot keep an old image or target. Resource ids are nonzero,
            // so a tap on tag 0 matches no branch in startActivityByIm and opens nothing.
            layout_bigIv.setVisibility(View.GONE);
            iv_big1.setImageResource(R.drawable.btn_back_bg);
            iv_big1.setTag(0);
            iv_big1.setVisibility(View.GONE);
            iv_big2.setImageResource(R.drawable.btn_back_bg);
            iv_big2.setTag(0);
            iv_big2.setVisibility(View.GONE);
            view_big2.setVisibility(View.GONE);
            iv_big3.setImageResource(R.drawable.btn_back_bg);
            iv_big3.setTag(0);
            iv_big3.setVisibility(View.GONE);
            view_big3.setVisibility(View.GONE);
            
            // Only the first three drawables are used and any further entries are ignored. One
            // entry shows slot 1; two also show slot 2 and its separator; three or more also fill
            // slot 3 and its separator.
            if (BigimgsShow.size() ==1) {
            	layout_bigIv.setVisibility(View.VISIBLE);
            	iv_big1.setImageResource(BigimgsShow.get(0));
				iv_big1.setTag(BigimgsShow.get(0));
                iv_big1.setVisibility(View.VISIBLE);
			}else if (BigimgsShow.size() ==2){
				layout_bigIv.setVisibility(View.VISIBLE);
            	iv_big1.setImageResource(BigimgsShow.get(0));
				iv_big1.setTag(BigimgsShow.get(0));
                iv_big1.setVisibility(View.VISIBLE);
                iv_big2.setImageResource(BigimgsShow.get(1));
				iv_big2.setTag(BigimgsShow.get(1));
                iv_big2.setVisibility(View.VISIBLE);
                view_big2.setVisibility(View.VISIBLE);
			}else if(BigimgsShow.size() >=3){
				layout_bigIv.setVisibility(View.VISIBLE);
            	iv_big1.setImageResource(BigimgsShow.get(0));
				iv_big1.setTag(BigimgsShow.get(0));
                iv_big1.setVisibility(View.VISIBLE);
                iv_big2.setImageResource(BigimgsShow.get(1));
				iv_big2.setTag(BigimgsShow.get(1));
                iv_big2.setVisibility(View.VISIBLE);
                view_big2.setVisibility(View.VISIBLE);
                iv_big3.setImageResource(BigimgsShow.get(2));
				iv_big3.setTag(BigimgsShow.get(2));
                iv_big3.setVisibility(View.VISIBLE);
                view_big3.setVisibility(View.VISIBLE);
			}
        }else{
        	// With no big-icon configuration at all, the whole strip is hidden and the slots keep
        	// whatever they held before.
        	layout_bigIv.setVisibility(View.GONE);
        }
        //NJ 版本：显示认证，隐藏积分
        if(CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.NJactivity")){
        	if(StaticBean.LOGINBOO){
        		tv_NJRenZhen.setVisibility(View.VISIBLE);//认证
        	}else{
        		tv_NJRenZhen.setVisibility(View.GONE);//认证
        	}
        	 tv_GoldBi.setVisibility(View.GONE);
        }
	}
	//Tag值 为图片Tag值
	private void startActivityByIm(int Tag){
		if (Tag == R.drawable.cube_hcyyjl) {//会场预约记录
			if (CommonUtils.isLogin()) {
				intent = new Intent(getApplicationContext(), GroupBuy.class);
				intent.putExtra("loadType", "");
				intent.putExtra("Tital", "会场预约记录");
				// Searches RecordUrls for a code containing 101; the last match supplies the URL.
				// With no match the Url extra is simply absent.
				for (int i = 0; i < RecordUrls.size(); i++) {
					if (RecordUrls.get(i).getCode().contains("101")) {
						intent.putExtra("Url", RecordUrls.get(i).getUrl());
					}
				}
			} else {
				intent = new Intent(getApplicationContext(),
						RegisterDialog.class);
			}
			startActivity(intent);
		} else if (Tag == R.drawable.cube_zsyyjl) {//招商预约记录
			if (CommonUtils.isLogin()) {
				intent = new Intent(getApplicationContext(), GroupBuy.class);
				intent.putExtra("loadType", "");
				intent.putExtra("Tital", "招商预约记录");
				for (int i = 0; i < RecordUrls.size(); i++) {
					if (RecordUrls.get(i).getCode().contains("102")) {
						intent.putExtra("Url", RecordUrls.get(i).getUrl());
					}
				}
			} else {
				intent = new Intent(getApplicationContext(),
						RegisterDialog.class);
			}
			startActivity(intent);
		} else if (Tag == R.drawable.cube_bdkhh) {//绑定客户号
			if (CommonUtils.isLogin()) {
				intent = new Intent();
				intent.setClass(this, BindClientCode.class);
				// CLEAR_TOP: if BindClientCode is already in the task, the activities above it are
				// finished and that instance is reused instead of a new copy being stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			} else {
				intent = new Intent(getApplicationContext(),
						RegisterDialog.class);
			}
			startActivity(intent);
		} else if (Tag == R.drawable.cube_wsxx) {// 完善信息
			if (CommonUtils.isLogin()) {
				intent = new Intent(getApplicationContext(), LoadUrl.class);
				intent.putExtra("loadType", "");
				intent.putExtra("Tital", "完善信息");
				// The relative page name is passed with an empty uid parameter value.
				intent.putExtra("Url", "jump_81.html?uid=");
			} else {
				intent = new Intent(getApplicationContext(),
						RegisterDialog.class);
			}
			startActivity(intent);
		} else if (Tag == R.drawable.cube_qycy) {//企业成员
			if (CommonUtils.isLogin()) {
				intent = new Intent(this, MemberListActivity.class);
			} else {
				intent = new Intent(getApplicationContext(),
						RegisterDialog.class);
			}
			startActivity(intent);
		} else if (Tag == R.drawable.cube_wdhdbm) {// 我的活动报名
			if (CommonUtils.isLogin()) {
				intent = new Intent(this, MyActivitySignupActivity.class);
			} else {
				intent = new Intent(getApplicationContext(),
						RegisterDialog.class);
			}
			startActivity(intent);
		} else if (Tag == R.drawable.cube_fktx) {// 访客通行
			if (CommonUtils.isLogin()) {
				intent = new Intent(this, VisitorPassHistoryPolyActivity.class);
			} else {
				intent = new Intent(getApplicationContext(),
						RegisterDialog.class);
			}
			startActivity(intent);
		} else if (Tag == R.drawable.cube_fwsqd) { // 服务申请单
			if (CommonUtils.isLogin()) {
				intent = new Intent();
				intent.setClass(this, Apply_Complaint.class);
				intent.putExtra("type", "服务申请单");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			} else {
				intent = new Intent(getApplicationContext(),
						RegisterDialog.class);
			}
			startActivity(intent);
		} else if (Tag == R.drawable.cube_spdd) { // 商品订单
			if (CommonUtils.isLogin()) {
				intent = new Intent(this, GroupBuy.class);
				intent.putExtra("loadType", "goods_order");
			} else {
				intent = new Intent(getApplicationContext(),
						RegisterDialog.class);
			}
			startActivity(intent);
		} else if (Tag == R.drawable.cube_jfdd) { // 缴费订单
			if (CommonUtils.isLogin()) {
				intent = new Intent(this, PaymentBillActivity.class);
			} else {
				intent = new Intent(getApplicationContext(),
						RegisterDialog.class);
			}
			startActivity(intent);
		} else if (Tag == R.drawable.cube_wyjfjl) { // 物业缴费记录
			if (CommonUtils.isLogin()) {
				intent = new Intent(getApplicationContext(), Arr_pay_Quiry.class);
				intent.putExtra("name", "物业缴费记录");
			} else {
				intent = new Intent(getApplicationContext(),
						RegisterDialog.class);
			}
			startActivity(intent);
		} else if (Tag == R.drawable.cube_wdyk) { // 我的月卡
			if (CommonUtils.isLogin()) {
				intent = new Intent(this, MyMonthCardActivity.class);
			} else {
				intent = new Intent(getApplicationContext(),
						RegisterDialog.class);
			}
			startActivity(intent);
		} else if (Tag == R.drawable.cube_wdcl) {  // 我的车辆
			if (CommonUtils.isLogin()) {
				intent = new Intent(this, MyCarManageActivity.class);
			} else {
				intent = new Intent(getApplicationContext(),
						RegisterDialog.class);
			}
			startActivity(intent);
		} else if (Tag == R.drawable.cube_tcjfjl) {  // 停车缴费记录
			if (CommonUtils.isLogin()) {
				intent = new Intent(this, Park_Quiry_Show.class);
			} else {
				intent = new Intent(getApplicationContext(),
						RegisterDialog.class);
			}
			startActivity(intent);
		} else if (Tag == R.drawable.cube_fkyq) {  // 访客邀请
			if (CommonUtils.isLogin()) {
				intent = new Intent(this, VisitorPassHistoryPolyActivity.class);
			} else {
				intent = new Intent(getApplicationContext(),
						RegisterDialog.class);
			}
			startActivity(intent);
		} else if (Tag == R.drawable.cube_tssqd) {  // 投诉申请单
			if (CommonUtils.isLogin()) {
				intent = new Intent(this, Apply_Complaint.class);
				intent.putExtra("type", "投诉/建议历史查询");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			} else {
				intent = new Intent(getApplicationContext(),
						RegisterDialog.class);
			}
			startActivity(intent);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Dispatch is by view id, so one listener serves every row, header button and big icon
		// registered in initView and initDate.
		switch (v.getId()) {
		case R.id.iv_big1://大图标
		case R.id.iv_big2:
		case R.id.iv_big3:
			// Tags are the Integers set in initCenterMenu; toString followed by Integer.valueOf
			// turns them back into the drawable id that startActivityByIm compares against.
			if (v.getTag() != null) {
				startActivityByIm(Integer.valueOf(v.getTag().toString()));
			}
			break;
		case R.id.layout1_ma:
			if (CommonUtils.isLogin()) {
				intent = new Intent(this, GroupBuy.class);
				intent.putExtra("loadType", "goods_order");
			} else {
				intent = new Intent(getApplicationContext(),
						RegisterDialog.class);
			}
			startActivity(intent);
			break;
		// The header edit button and the profile row share this branch. Their result returns
		// through onActivityResult with RequestCode_Personnal_Info, which redraws the header from
		// StaticBean.
		case R.id.top_img_menu://编辑按钮
		case R.id.layout2_ma:
			if (CommonUtils.isLogin()) {
				intent = new Intent();
				intent.setClass(this, Personal2.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, RequestCode_Personnal_Info);
			} else {
				intent = new Intent(getApplicationContext(),
						RegisterDialog.class);
				startActivity(intent);
			}

			break;
		case R.id.layout3_ma:// 绑定客户编号
			if (CommonUtils.isLogin()) {

				intent = new Intent();
				intent.setClass(this, BindClientCode.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			} else {
				intent = new Intent(getApplicationContext(),
						RegisterDialog.class);
			}
			startActivity(intent);
			break;
		case R.id.ly_WSXX:// 完善信息
			if (CommonUtils.isLogin()) {
				intent = new Intent(getApplicationContext(), LoadUrl.class);
				intent.putExtra("loadType", "");
				intent.putExtra("Tital", "完善信息");
				intent.putExtra("Url", "jump_81.html?uid=");
			} else {
				intent = new Intent(getApplicationContext(),
						RegisterDialog.class);
			}
			startActivity(intent);
			break;
		case R.id.layout3_Member://企业成员
			if (CommonUtils.isLogin()) {
				intent = new Intent(this, MemberListActivity.class);
			} else {
				intent = new Intent(getApplicationContext(),
						RegisterDialog.class);
			}
			startActivity(intent);
			break;
		case R.id.tv_NJRenZhen:	        		
			if (CommonUtils.isLogin()) {
				intent = new Intent(getApplicationContext(), GroupBuy.class);
				intent.putExtra("loadType", "");
				intent.putExtra("Tital", "园区企业用户认证");
               // Appends the current user id from StaticBean to the certification path as its id
               // parameter.
               intent.putExtra("Url","app/Account/RegisterCertification?id=" + StaticBean.USERID);
			} else {
				intent = new Intent(getApplicationContext(),
						RegisterDialog.class);
			}
			startActivity(intent);
			break;
		// The points label in the header and the coupon row both open PolyMoneyActivity.
		case R.id.tv_GoldBi:
		case R.id.layout4_ma:
			if (CommonUtils.isLogin()) {
				intent = new Intent(this, PolyMoneyActivity.class);
			} else {
				intent = new Intent(getApplicationContext(),
						RegisterDialog.class);
			}
			startActivity(intent);

			break;
		case R.id.layout5_ma:// 访客通行
			if (CommonUtils.isLogin()) {
				intent = new Intent(this, VisitorPassHistoryPolyActivity.class);
			} else {
				intent = new Intent(getApplicationContext(),
						RegisterDialog.class);
			}
			startActivity(intent);
			break;
		case R.id.layMyCarLicenseManage:// 车牌管理界面

			if (CommonUtils.isLogin()) {
				intent = new Intent(getApplicationContext(), LoadUrl.class);
				intent.putExtra("loadType", "");
				intent.putExtra("Tital", "车牌管理");
				intent.putExtra("Url", "jump_231.html?uid=");
			} else {
				intent = new Intent(getApplicationContext(),
						RegisterDialog.class);

			}
			startActivity(intent);

			break;
		case R.id.layout5_HC:// 会场预约记录
			if (CommonUtils.isLogin()) {
				intent = new Intent(getApplicationContext(), GroupBuy.class);
				intent.putExtra("loadType", "");
				// Title and URL come from the row's own text and tag, both set in initCenterMenu.
				// When the tag is missing, the Url extra is left out.
				intent.putExtra("Tital", layout5_HC_TV.getText());
				if (layout5_HC.getTag() != null) {
					intent.putExtra("Url", layout5_HC.getTag().toString());
				}
			} else {
				intent = new Intent(getApplicationContext(),
						RegisterDialog.class);
			}
			startActivity(intent);
			break;
		case R.id.layout5_YY:// 招商预约记录
			if (CommonUtils.isLogin()) {
				intent = new Intent(getApplicationContext(), GroupBuy.class);
				intent.putExtra("loadType", "");
				intent.putExtra("Tital", layout5_YY_TV.getText());
				if (layout5_YY.getTag() != null) {
					intent.putExtra("Url", layout5_YY.getTag().toString());
				}
			} else {
				intent = new Intent(getApplicationContext(),
						RegisterDialog.class);
			}
			startActivity(intent);
			break;
		case R.id.layout6_ma:// 我的活动报名
			if (CommonUtils.isLogin()) {
				intent = new Intent(this, MyActivitySignupActivity.class);
			} else {
				intent = new Intent(getApplicationContext(),
						RegisterDialog.class);
			}
			startActivity(intent);
			break;
		case R.id.layout7_ma:// 我发表的信息
			if (CommonUtils.isLogin()) {
				intent = new Intent(this, MyPublishInfoActivity.class);
			} else {
				intent = new Intent(getApplicationContext(),
						RegisterDialog.class);
			}
			startActivity(intent);
			break;

		case R.id.top_img_back:
		case R.id.layout8_ma://即设置
			if (CommonUtils.isLogin()) {
				intent = new Intent(this, SettingActivity.class);
			} else {
				intent = new Intent(getApplicationContext(),
						RegisterDialog.class);
			}
			startActivity(intent);

			break;
		case R.id.layout9_ma:// 缴费订单
			if (CommonUtils.isLogin()) {
				intent = new Intent(this, PaymentBillActivity.class);
			} else {
				intent = new Intent(getApplicationContext(),
						RegisterDialog.class);
			}
			startActivity(intent);
			break;
		case R.id.layout10_ma:// 积分兑换

			if (CommonUtils.isLogin()) {
				intent = new Intent(this, PolyMoneyActivity.class);
			} else {
				intent = new Intent(getApplicationContext(),
						RegisterDialog.class);

			}
			startActivity(intent);
			break;
		// Opens login without a login check. Static fields on LoginActivity and StaticBean are set
		// first, and logins is incremented on every tap.
		case R.id.tv_login_am://打开登录界面
			intent = new Intent();

			LoginActivity.login = 1;
			LoginActivity.logins += 1;
			StaticBean.LOGINUP = true;
			StaticBean.FINISH = true;
			intent.setClass(this, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.tv_regisit_am://打开注册界面
			intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.laytssqd://投诉申请单
			if (CommonUtils.isLogin()) {
				intent = new Intent(getApplicationContext(),
						Apply_Complaint.class);
				intent.putExtra("type", "投诉/建议历史查询");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			} else {
				intent = new Intent(getApplicationContext(),
						RegisterDialog.class);
			}
			startActivity(intent);
			break;

		case R.id.layPayFeeRecord:// 物业缴费记录
			if (CommonUtils.isLogin()) {
				intent = new Intent(getApplicationContext(), Arr_pay_Quiry.class);
				intent.putExtra("name", "物业缴费记录");
			} else {
				intent = new Intent(getApplicationContext(),
						RegisterDialog.class);
			}
			startActivity(intent);
			break;

		case R.id.layPayParkFeeRecord:

			if (CommonUtils.isLogin()) {
				intent = new Intent(this, Park_Quiry_Show.class);
			} else {
				intent = new Intent(getApplicationContext(),
						RegisterDialog.class);
			}
			startActivity(intent);
			break;

		case R.id.layMyMonthCard://我的月卡
			if (CommonUtils.isLogin()) {
				intent = new Intent(this, MyMonthCardActivity.class);
			} else {
				intent = new Intent(getApplicationContext(),
						RegisterDialog.class);
			}
			startActivity(intent);
			break;

		case R.id.layMyCarManage:// 我的车辆

			if (CommonUtils.isLogin()) {
				intent = new Intent(this, MyCarManageActivity.class);
			} else {
				intent = new Intent(getApplicationContext(),
						RegisterDialog.class);
			}
			startActivity(intent);
			break;
		case R.id.layout_ma:// 服务申请单页面
			if (CommonUtils.isLogin()) {
				intent = new Intent();
				intent.setClass(this, Apply_Complaint.class);
				intent.putExtra("type", "服务申请单");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			} else {
				intent = new Intent(getApplicationContext(),
						RegisterDialog.class);
			}
			startActivity(intent);
			break;
		case R.id.layout_GoodsOrder:
			if (CommonUtils.isLogin()) {
				intent = new Intent(this, GroupBuy.class);
				intent.putExtra("loadType", "goods_order");
			} else {
				intent = new Intent(getApplicationContext(),
						RegisterDialog.class);
			}
			startActivity(intent);
			break;
		case R.id.layout_door:
			if (CommonUtils.isLogin()) {
				intent = new Intent(this, VisitorPassHistoryPolyActivity.class);
			} else {
				intent = new Intent(getApplicationContext(),
						RegisterDialog.class);
			}
			startActivity(intent);
			break;
		case R.id.iv1_am:
			// 打开头像页面
			if (CommonUtils.isLogin()) {
				intent = new Intent(this, Head.class);
				intent.putExtra("HeadUrl", StaticBean.HeadPortrait);
			} else {
				intent = new Intent(getApplicationContext(),
						RegisterDialog.class);
			}
			// The head screen opens only when an avatar URL exists; otherwise a toast appears, for
			// logged-out users as well, because this check comes after the intent is chosen. A
			// RESULT_OK return triggers Changeinit.
			if (!TextUtils.isEmpty(StaticBean.HeadPortrait)) {
				startActivityForResult(intent, RequestCode_Head_Info);
			} else {
				ToastUtil.toastShort(getApplicationContext(), "头像连接异常");
			}

			break;

		}
	}

	/**
	 * Message codes for the handler: 0 redraws the header from StaticBean, and 2 carries the
	 * coupon and points counts.
	 */
	private static final int RERESH_LOGIN_STATE = 0x00;
	private static final int GET_COUPON_COUNT = 0x02;
	/**
	 * Built on the main thread with the no-argument constructor, so handleMessage runs on that
	 * thread's looper. The worker threads in getValue, getData and getValue1 post here instead of
	 * touching views themselves.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case RERESH_LOGIN_STATE:
				changeLoginState(StaticBean.LOGINBOO);
				break;

			case GET_COUPON_COUNT:
				// obj is the two-element array built in getValue1, with index 0 the coupon count
				// and index 1 the customer points. For example, [3, 120] shows 3 and the ji_fen
				// string formatted with "120".
				int[] data = (int[]) msg.obj;
				numCoupon.setText(data[0] + "");
				tv_GoldBi.setText(getString(R.string.ji_fen,data[1] + ""));
				//显示积分
				if (!TextUtils.isEmpty(centerMenu)
						&& centerMenu.contains("25")) {
					tv_GoldBi.setVisibility(View.VISIBLE);
				}else if(!TextUtils.isEmpty(centerBigMenu)
						&& centerBigMenu.contains("25")){
					tv_GoldBi.setVisibility(View.VISIBLE);
				}
			 if(CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.NJactivity")){
				 tv_GoldBi.setVisibility(View.GONE);
				 }
				break;

			}
		};
	};

	private View layTopMenu;
	private TextView layout5_HC_TV, layout5_YY_TV;
	private View layPayParkFeeRecord;
	private View layMyMonthCard;
	private View layMyCarManage;
	private View layPayFeeRecord;
	private RelativeLayout layout5_HC;
	private RelativeLayout layout5_YY;
	private View layDivideOne, layDivideTwo, layDivideThree, layDivideFour;
	/**
	 * Drawable ids of the big icons in display order, rebuilt by initCenterMenu; only indexes 0 to
	 * 2 are ever shown.
	 */
	private List<Integer> BigimgsShow = new ArrayList<Integer>();
	/**
	 * Record entries parsed from shared preferences in initCenterMenu; read when assigning row
	 * tags and in startActivityByIm.
	 */
	private List<RecordUrl> RecordUrls = new ArrayList<RecordUrl>();
	
	private View layTop;
	private void initView() {
		// The top spacer is given the status bar's height so the orange or blue header color
		// extends behind the status bar.
		int stateBar = BarUtils.getStatusBarHeight(this); // 获取系统状态栏高度

		layTop = findViewById(R.id.Topview);
		LinearLayout.LayoutParams topLP = (LinearLayout.LayoutParams) layTop
				.getLayoutParams();
		// The cast requires Topview's parent to be a LinearLayout; with any other parent this line
		// throws ClassCastException.
		topLP.height = stateBar;
		layTop.setLayoutParams(topLP);
		layTop.setBackgroundResource(R.color.orange);
		topline=findViewById(R.id.topline);
		topline.setVisibility(View.GONE);
		rl_am=findViewById(R.id.rl_am);
		layTopMenu = findViewById(R.id.layTopMenu);
		layTopMenu.setBackgroundResource(R.color.orange);
		
		// A second package-name check replaces the orange header colors with polyblue on the
		// spacer, the account area and the menu bar.
		if(CommonUtils.pageNameBl(getApplicationContext(), "com.mitevia.polypass")){
			layTop.setBackgroundResource(R.color.polyblue);
			rl_am.setBackgroundResource(R.color.polyblue);
			layTopMenu.setBackgroundResource(R.color.polyblue);
		}
		iv1_am = (ImageView) findViewById(R.id.iv1_am);
		top_img_menu=(ImageButton)findViewById(R.id.top_img_menu);
		top_img_menu.setOnClickListener(this);
		top_img_back=(ImageButton)findViewById(R.id.top_img_back);
		top_img_back.setOnClickListener(this);
		
		layout_bigIv = (LinearLayout) findViewById(R.id.layout_bigIv);
		iv_big1=(ImageView)findViewById(R.id.iv_big1);
		iv_big1.setOnClickListener(this);
		iv_big2=(ImageView)findViewById(R.id.iv_big2);
		iv_big2.setOnClickListener(this);
		iv_big3=(ImageView)findViewById(R.id.iv_big3);
		iv_big3.setOnClickListener(this);
		view_big2=(View)findViewById(R.id.view_big2);
		view_big3=(View)findViewById(R.id.view_big3);

		tv_GoldBi=(TextView)findViewById(R.id.tv_GoldBi);
		tv_GoldBi.setOnClickListener(this);
		tv_NJRenZhen=(TextView)findViewById(R.id.tv_NJRenZhen);
		tv_NJRenZhen.setOnClickListener(this);
		
		servicelayout = (RelativeLayout) findViewById(R.id.layout_ma);
		layout_GoodsOrder = (RelativeLayout) findViewById(R.id.layout_GoodsOrder);
		shoppinglayout = (RelativeLayout) findViewById(R.id.layout1_ma);
		personallayout = (RelativeLayout) findViewById(R.id.layout2_ma);
		bindlayout = (RelativeLayout) findViewById(R.id.layout3_ma);
		ly_WSXX = (RelativeLayout) findViewById(R.id.ly_WSXX);
		layout3_Member = (RelativeLayout) findViewById(R.id.layout3_Member);
		couponlayout = (RelativeLayout) findViewById(R.id.layout4_ma);
		visitorlayout = (RelativeLayout) findViewById(R.id.layout5_ma);
		layout_CarLicenseManage = (RelativeLayout) findViewById(R.id.layMyCarLicenseManage);
		layout5_HC = (RelativeLayout) findViewById(R.id.layout5_HC);
		layout5_YY = (RelativeLayout) findViewById(R.id.layout5_YY);
		
		layout5_HC.setOnClickListener(this);
		layout5_YY.setOnClickListener(this);
		
		exerciselayout = (RelativeLayout) findViewById(R.id.layout6_ma);
		secondlayout = (RelativeLayout) findViewById(R.id.layout7_ma);
		setuplayout = (RelativeLayout) findViewById(R.id.layout8_ma);
		paymentlayout = (RelativeLayout) findViewById(R.id.layout9_ma);
		moneylayout = (RelativeLayout) findViewById(R.id.layout10_ma);
		laytssqd = (RelativeLayout) findViewById(R.id.laytssqd);

		// txtname is cleared in initDate and not written anywhere else in this class.
		tv = (TextView) findViewById(R.id.txtname);
		tv_zhrz = (TextView) findViewById(R.id.tv_zhrz);
        if(CommonUtils.pageNameBl(this, "com.lanvezo.NJactivity")){
        	tv_zhrz.setText("园区企业管理员认证");
        }
		layout5_HC_TV = (TextView) findViewById(R.id.layout5_HC_TV);
		layout5_YY_TV = (TextView) findViewById(R.id.layout5_YY_TV);

		tvlogin = (TextView) findViewById(R.id.tv_login_am);
		tvregisit = (TextView) findViewById(R.id.tv_regisit_am);
		tvusername = (TextView) findViewById(R.id.tv_username_am);
		tvuserphone = (TextView) findViewById(R.id.tv_userphone_am);
		numCoupon = (TextView) findViewById(R.id.tv_am);
		view = (View) findViewById(R.id.view_am);
		layout_door = findViewById(R.id.layout_door);

		layPayFeeRecord = findViewById(R.id.layPayFeeRecord);
		layPayFeeRecord.setOnClickListener(this);
		layMyMonthCard = findViewById(R.id.layMyMonthCard);
		layMyMonthCard.setOnClickListener(this);
		layMyCarManage = findViewById(R.id.layMyCarManage);
		layMyCarManage.setOnClickListener(this);
		layPayParkFeeRecord = findViewById(R.id.layPayParkFeeRecord);
		layPayParkFeeRecord.setOnClickListener(this);
		layDivideOne = findViewById(R.id.layDivideOne);
		layDivideTwo = findViewById(R.id.layDivideTwo);
		layDivideThree = findViewById(R.id.layDivideThree);
		layDivideFour = findViewById(R.id.layDivideFour);
		//NJ 版本：隐藏积分，显示认证
        if(CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.NJactivity")){
        	tv_GoldBi.setVisibility(View.GONE);
        	tv_NJRenZhen.setVisibility(View.VISIBLE);//认证
        	tv_NJRenZhen.setText("园区企业用户认证");
        }
	}

	/**
	 * Attaches this activity as the click listener to the rows not wired in initView. The points
	 * label shows the ji_fen string with "0" until the count request returns.
	 */
	private void initDate() {
		tv.setText("");
		servicelayout.setOnClickListener(this);
		layout_GoodsOrder.setOnClickListener(this);
		shoppinglayout.setOnClickListener(this);
		personallayout.setOnClickListener(this);
		bindlayout.setOnClickListener(this);
		ly_WSXX.setOnClickListener(this);
		layout3_Member.setOnClickListener(this);
		couponlayout.setOnClickListener(this);
		visitorlayout.setOnClickListener(this);
		layout_CarLicenseManage.setOnClickListener(this);
		exerciselayout.setOnClickListener(this);
		secondlayout.setOnClickListener(this);
		setuplayout.setOnClickListener(this);
		paymentlayout.setOnClickListener(this);
		laytssqd.setOnClickListener(this);
		moneylayout.setOnClickListener(this);
		tvlogin.setOnClickListener(this);
		tvregisit.setOnClickListener(this);
		layout_door.setOnClickListener(this);
		tv_GoldBi.setText(getString(R.string.ji_fen,"0"));
	}

	/**
	 * Builds a JSON body with UserId and UserToken from StaticBean and calls GetUserInfo on
	 * StaticBean.URL through getValue. A JSONException while building is only logged, and the
	 * request is sent anyway.
	 */
	private void getuserinfo() {

		JSONObject json = new JSONObject();
		try {
			json.put("UserId", StaticBean.USERID);
			json.put("UserToken", StaticBean.UserToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}

				getValue(StaticBean.URL, "http://tempuri.org/", 
						"GetUserInfo", json.toString());
			}
		
 
	//读取个人信息
	public void getValue(final String urls,final String nameSpaces,final String methodNames,
			final String paramss){
		// Runs the blocking web-service call on a new thread so the main thread is never held up;
		// results reach the views only through handler.
		new Thread(new Runnable() {
					public void run() {
						try {
							String result = WebServiceUtil.CallWebService(urls,
									 nameSpaces, methodNames, paramss);
						
							// A null or empty result and any parse failure are only logged, so the
							// header keeps its previous contents.
							if (result != null && !result.equals("")) {
								try {
									JSONObject json = new JSONObject(result);
									String IsSuccess = json.optString("IsSuccess");
									String message=json.optString("ErrorMessage");
									// IsSuccess must be exactly the string true. On success
									// getData runs on this worker thread; otherwise a message with
									// what 1 and the error text is posted.
									if (IsSuccess.equals("true")) {
										getData(result);
									}else{
										Message msg = handler.obtainMessage();
										msg.what = 1;
										msg.obj = message;
										handler.sendMessage(msg);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}).start();
	}
	 //个人信息处理
		public void getData(String json) {
			try {
				if (json != null) {
					try {
						JSONObject jsonobject = new JSONObject(json);
						StaticBean.USERNAME = jsonobject.optString("FullName");
						StaticBean.USERPHONE = jsonobject.optString("PhoneNumber");
						StaticBean.USERNECHEN = jsonobject.optString("UserName");
						StaticBean.TITLE = jsonobject.optString("CommunityName");
						if (!TextUtils.isEmpty(jsonobject.optString("HeadPortrait"))) {
							StaticBean.HeadPortrait = jsonobject
									.optString("HeadPortrait");
						}
						handler.sendEmptyMessage(RERESH_LOGIN_STATE);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			 
			} catch (Exception e) {
				e.printStackTrace();
			}  
		
	 
	}
	@Override
	protected void onResume() {
		// Each return to the foreground refetches user info and the coupon and points counts on
		// two separate threads. Their handler messages may arrive in either order.
		super.onResume();

			getuserinfo();
	
		getCountInCenter();
	}

	/**
	 * Reached after the head screen returns RESULT_OK. Calls GetCustomerInfoPC with userid and
	 * token through RequestManager and, when Success is true, reads the avatar URL from the Item
	 * object and redraws iv1_am.
	 */
	private void Changeinit() {
		nameSpace = "http://tempuri.org/";
		methodName = "GetCustomerInfoPC";

		JSONObject json = new JSONObject();
		try {
			json.put("userid", StaticBean.USERID);
			json.put("UserToken", StaticBean.UserToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		WebServiceRequest request = new WebServiceRequest(StaticBean.URL,nameSpace, methodName, json.toString());

		request.setCallback(new WebServiceStringCallback() {

			@Override
			public void onResponse(Object response) {

				JSONObject json = null;
				String success = null, message = null;
				try {
					json = new JSONObject(response.toString());

				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}

				// This response uses the key Success, not the IsSuccess key read in getValue and
				// getValue1.
				success = json.optString("Success");
				message = json.optString("ErrorMessage");

				if (success.equals("true")) {

					try {
						// Item is read as a string and parsed again. A missing Item yields an
						// empty string, which fails to parse and is only logged.
						JSONObject json_data = new JSONObject(json.optString("Item"));
						{
							// The stored avatar URL is overwritten even with an empty value, in
							// which case the default personal drawable is shown.
							StaticBean.HeadPortrait = json_data.optString("HeadPortrait");
							try {
								if (!TextUtils.isEmpty(StaticBean.HeadPortrait)) {
									ImageLoader.getInstance().displayImage(
											StaticBean.HeadPortrait, iv1_am, CommonUtils.getImageOptionRound(0));
								} else {
									iv1_am.setImageResource(R.drawable.personal);
								}
							} catch (Exception e) {
								iv1_am.setImageResource(R.drawable.personal);
								e.printStackTrace();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					
				} else {
					if (!TextUtils.isEmpty(message)) {
					}
				}
			}

			@Override
			public void onError(RequestException e) {
				if (!TextUtils.isEmpty(e.toString())) {
					e.toString();
				}
			}

		});

		// Hands the request to the shared RequestManager; the callback above receives either the
		// response or a RequestException.
		RequestManager.getInstance().performRequest(request);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is acted on; a cancel or any other result code leaves the screen
		// unchanged.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case RequestCode_Personnal_Info:
				changeLoginState(StaticBean.LOGINBOO);
				break;
			case RequestCode_Head_Info:
				Changeinit();
				break;
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Switches the header between the logged-in view (name, community line, avatar) and the
	 * logged-out view (login and register links). It reads everything from StaticBean, so callers
	 * must have refreshed StaticBean first.
	 */
	private void changeLoginState(boolean loginState) {
		if (loginState) {
			view.setVisibility(View.GONE);
			tvlogin.setVisibility(View.GONE);
			tvregisit.setVisibility(View.GONE);
			tvusername.setVisibility(View.VISIBLE);
			tvuserphone.setVisibility(View.VISIBLE);
				
				//显示积分
				if (centerMenu.contains("25")){
					tv_GoldBi.setVisibility(View.VISIBLE);
				}				
				// The display name falls back from nickname to full name to phone number; for
				// example, an empty nickname with full name "Li" shows "Li".
				if (!TextUtils.isEmpty(StaticBean.USERNECHEN)) {
					tvusername.setText(StaticBean.USERNECHEN);
				}else{
					if (!TextUtils.isEmpty(StaticBean.USERNAME)) {
						tvusername.setText(StaticBean.USERNAME);
					}else if(TextUtils.isEmpty(StaticBean.USERPHONE)){
						tvusername.setText(StaticBean.USERPHONE);
					}else {
						tvusername.setText(StaticBean.USERPHONE);
					}
				}
			
			// The second header line shows the community name, or is blanked so text from an
			// earlier login does not linger.
			if (!TextUtils.isEmpty(StaticBean.TITLE)) {
				tvuserphone.setText(StaticBean.TITLE);
			} else {
				tvuserphone.setText("");
			}
			try {
				if (!TextUtils.isEmpty(StaticBean.HeadPortrait)) {
					
					ImageLoader.getInstance().displayImage(StaticBean.HeadPortrait, iv1_am, CommonUtils.getImageOptionRound(0));
				} else {
					iv1_am.setImageResource(R.drawable.personal);
				}
			} catch (Exception e) {
				iv1_am.setImageResource(R.drawable.personal);
				e.printStackTrace();
			}
		} else {
			// Logged out: the login and register links replace the name lines, and the points
			// label is hidden.
			view.setVisibility(View.VISIBLE);
			tvlogin.setVisibility(View.VISIBLE);
			tvregisit.setVisibility(View.VISIBLE);
			tvusername.setVisibility(View.GONE);
			tvuserphone.setVisibility(View.GONE);
			tv_GoldBi.setVisibility(View.GONE);//隐藏积分
		}
		//NJ 版本：隐藏积分，登录后显示认证
        if(CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.NJactivity")){
        	 tv_GoldBi.setVisibility(View.GONE);
        	 if(loginState){
        		 tv_NJRenZhen.setVisibility(View.VISIBLE);//认证
         	}else{
         		tv_NJRenZhen.setVisibility(View.GONE);//认证
         	}
        }
	}

	/**
	 * With no network a toast is shown and nothing is requested, so the counts keep their last
	 * values. Otherwise CountInCenter is called with UserId and UserToken through getValue1.
	 */
	private void getCountInCenter() {
		if (!CommonUtils.isNetworkAvailable(MineActivityStandard.this)) {
			ToastUtil.toastShort(MineActivityStandard.this, "没有连接网络");
			return;
		}
		 JSONObject json = new JSONObject();
		try {
			 
			json.put("UserId", StaticBean.USERID);
			json.put("UserToken", StaticBean.UserToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		getValue1(StaticBean.URL, "http://tempuri.org/", 
				"CountInCenter", json.toString());
		
	}
	 //获得用户资产
	public void getValue1(final String urls,final String nameSpaces,final String methodNames,
			final String paramss){
		new Thread(new Runnable() {
					public void run() {
						try {
							String result = WebServiceUtil.CallWebService(urls,
				 nameSpaces, methodNames, paramss);
							if (result != null && !result.equals("")) {
								try {
									JSONObject json = new JSONObject(result);
									String IsSuccess = json.optString("IsSuccess");
									String message=json.optString("ErrorMessage");
									if (IsSuccess.equals("true")) {
										Message msg = new Message();
										// optInt yields 0 for a missing or non-numeric field, so
										// absent counts display as 0.
										int[] data = new int[] { 
												json.optInt("CouponCount"),
												json.optInt("CustomerIntegral") };
										msg.what = GET_COUPON_COUNT;
										msg.obj = data; 
										handler.sendMessage(msg);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}).start();
	}
	// 再按一次退出
	private long preTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// A second back press within 2000 ms sends the user to the home screen instead of
			// finishing this activity. Example: presses at t and t+1500 go home; presses at t and
			// t+2500 only show the hint again.
			if (System.currentTimeMillis() - preTime > 2000) {
				ToastUtil.toastShort(getApplicationContext(), "再点一次退出");
				preTime = System.currentTimeMillis();
			} else{
				Intent intent=new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}

			// Returning true consumes the back key, so the superclass handling for it is skipped
			// on this screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in setUpViewAndData; unregistering a receiver that
        // was never registered would throw IllegalArgumentException.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * An inner class, so it can call the activity's initCenterMenu directly; the action check
     * repeats the one in the IntentFilter it was registered with.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("service_type_changed".equals(intent.getAction())){
                initCenterMenu();
            }
        }

    }

}
