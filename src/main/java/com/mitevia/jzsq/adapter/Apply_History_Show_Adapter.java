/*
 * Binds service-request history records to list rows, showing bill number, room, type, dates,
 * service person, amounts, description, attachments and a colour-coded state. Each row is inflated
 * fresh, and positions are stored in view tags so two shared click listeners can find their
 * record. Tapping the row hands the record to Apply_History_Info through the static
 * StaticBean.applyBean. Tapping the evaluate button on a completed request opens
 * EvaluateServerActivity for a result. Both listeners cast the context to Apply_History_Show, so
 * the adapter expects to be created by that activity.
 */
package com.mitevia.jzsq.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitevia.jzsq.activity.Apply_History_Show;
import com.mitevia.jzsq.activity.EvaluateServerActivity;
import com.mitevia.jzsq.activity.applyhistoryinfo.Apply_History_Info;
import com.mitevia.jzsq.bean.Accessory;
import com.mitevia.jzsq.bean.ApplyBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.DateUtil;
import com.mitevia.jzsq.util.LogUtil;
import com.mitevia.jzsq.util.UIUtils;
import com.lanvezo.activity.R;
import com.lanvezo.view.AccessoriesView;

import java.util.ArrayList;
import java.util.List;

public class Apply_History_Show_Adapter extends BaseAdapter{

	private Context context;
	/**
	 * Passed to AccessoriesView.bindActivty for each row, while context is used for inflating rows
	 * and reading resources.
	 */
	private Activity ACactivity;
	private List<ApplyBean> list=new ArrayList<ApplyBean>();
	private ToInfoClickListener toinfoListener;
	private EvaluateClickListener evaluateListener;
	/**
	 * Last position tapped by either listener, kept as a public field; it is -1 until the first
	 * tap.
	 */
	public int position=-1;
	public Apply_History_Show_Adapter(Activity ACactivity,Context context,List<ApplyBean> list) {
		this.context=context;
		this.ACactivity = ACactivity;
		this.list=list;
		evaluateListener = new EvaluateClickListener();
		toinfoListener=new ToInfoClickListener();
	}
	@Override
	public int getCount() {
		return this.list.size();
	}
	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Removes by equals match and does not notify, so callers must call notifyDataSetChanged
	 * themselves.
	 */
	public void getDelete(ApplyBean apply){
		this.list.remove(apply);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ApplyBean apply=(ApplyBean) this.list.get(position);
		LogUtil.i("------getView-------position:  "+position);
		LogUtil.i("------getView-------apply.getBillno():  "+apply.getBillno());
		LogUtil.i("------getView-------apply:  "+apply);
		// convertView is not reused. Every call inflates a new row, so no earlier row's visibility
		// or text can leak in.
		View view=LayoutInflater.from(context).inflate(R.layout.apply_history_show_item, null);
		
		TextView tvBillno = (TextView) view.findViewById(R.id.tv_billno);
		TextView txtfroom = (TextView)view.findViewById(R.id.txtfroom);
		TextView txtfuproject = (TextView)view.findViewById(R.id.txtfuproject);
		TextView tvPreparerDate = (TextView) view.findViewById(R.id.txtPreparerDate);
		TextView txtfudate = (TextView)view.findViewById(R.id.txtfudate);
		TextView txtfuinfo = (TextView)view.findViewById(R.id.txtfuinfo);
		TextView txtfustate = (TextView)view.findViewById(R.id.txtfustate);
		
		LinearLayout ly_toinfo = (LinearLayout)view.findViewById(R.id.ly_toinfo);
		ly_toinfo.setTag(position);
		ly_toinfo.setOnClickListener(toinfoListener);
		
		LinearLayout ll_servicedate = (LinearLayout) view.findViewById(R.id.ll_servicedate);
		TextView tvServiceName = (TextView) view.findViewById(R.id.tvServiceName);
		TextView tvServicePhone = (TextView) view.findViewById(R.id.tvServicePhone);
		TextView txtsdate = (TextView)view.findViewById(R.id.txtsdate);
		TextView txtedate = (TextView)view.findViewById(R.id.txtedate);
		TextView txtqkinfo = (TextView)view.findViewById(R.id.txtqkinfo);
		TextView txtjeinfo = (TextView)view.findViewById(R.id.txtjeinfo);
		TextView txtWorkAmount = (TextView) view.findViewById(R.id.txtWorkAmount);
		TextView txtMaterialAmount = (TextView) view.findViewById(R.id.txtMaterialAmount);
		TextView tv_line=(TextView)view.findViewById(R.id.tv_line);
		AccessoriesView viewaccessories=(AccessoriesView) view.findViewById(R.id.accessories);
		viewaccessories.bindActivty(ACactivity);
		View layEvaluate = view.findViewById(R.id.layEvaluate);
		// Attachment views become visible only for a non-empty list. Any exception thrown while
		// binding is swallowed so the rest of the row still renders.
		if(apply.getAccessories()!=null){
			List<Accessory> accessories = apply.getAccessories();
			if(accessories!=null && accessories.size()>0){
				tv_line.setVisibility(View.VISIBLE);
				viewaccessories.setVisibility(View.VISIBLE);
				try {
					viewaccessories.bind(accessories);
				} catch (Exception e) {
				}
			}
		}
		
		tvBillno.setText(apply.getBillno());
		txtfroom.setText(apply.getHouseNumber()+"");
		txtfuproject.setText(apply.getTypeName()+"");
		tvPreparerDate.setText(DateUtil.getCommonDate(apply.getPreparerDate()));
		tvServiceName.setText(apply.getServicePerson());
		tvServicePhone.setText(apply.getServicePhone());
		String appointment = apply.getAppointment();
		String StartDate=apply.getStartWorkTime();
		String EndDate=apply.getEndWorkTime();
		// The service period is filled only when both start and end format to non-empty text,
		// joined as start 至 end.
		if(!TextUtils.isEmpty(DateUtil.getCommonDate(StartDate)) && !TextUtils.isEmpty(DateUtil.getCommonDate(EndDate))){
			txtsdate.setText(DateUtil.getCommonDate(StartDate)+" 至 "+DateUtil.getCommonDate(EndDate));			
		}
		txtfudate.setText(DateUtil.getCommonDate(appointment));
		txtedate.setText(DateUtil.getCommonDate(EndDate));
		// An empty total shows "0". The work and material amounts below keep the layout's initial
		// visibility unless they are non-empty.
		if(TextUtils.isEmpty(apply.getTotalAmount())){
			txtjeinfo.setText("0");			
		}else{
			txtjeinfo.setText(apply.getTotalAmount()+"");			
		}
		if(!TextUtils.isEmpty(apply.getWorkAmount())){
			txtWorkAmount.setVisibility(View.VISIBLE);
			txtWorkAmount.setText(apply.getWorkAmount());			
		}
		if(!TextUtils.isEmpty(apply.getMaterialAmount())){
			txtMaterialAmount.setVisibility(View.VISIBLE);
			txtMaterialAmount.setText(apply.getMaterialAmount());
		}
		txtqkinfo.setText(apply.getResultMsg()+"");
		// Trims, then deletes every carriage return and line feed so no line breaks remain;
		// "a\r\nb" becomes "ab".
		txtfuinfo.setText(apply.getDescription().trim().replaceAll("\r|\n", ""));
		// Awaiting-acceptance and unsubmitted states are blue, in-progress is orange, and
		// completed or any other state uses the color78 resource.
		if(apply.getState().toString().equals("等待受理")||apply.getState().toString().equals("未提交")){
			txtfustate.setTextColor(context.getResources().getColor(R.color.polyblue));
		}else if(apply.getState().toString().equals("处理中")){
			txtfustate.setTextColor(context.getResources().getColor(R.color.polyorange));
		}else if(apply.getState().toString().equals("已完成")){
			txtfustate.setTextColor(context.getResources().getColor(R.color.color78));
		}else{
			txtfustate.setTextColor(context.getResources().getColor(R.color.color78));
		}
		Drawable drawable_you = UIUtils.getResources().getDrawable(R.drawable.jiantou_you);
		drawable_you.setBounds(0, 0, drawable_you.getMinimumWidth(), drawable_you.getMinimumHeight());
		txtfustate.setText(apply.getState()+">");
		// The evaluate area is shown only for the completed state. Once an evaluation time formats
		// to non-empty text, the button label switches to a view-evaluation label, and that label
		// is later sent on to the evaluation screen.
		if ("已完成".equals(apply.getState())) {
			Button btnEvaluate = (Button) view.findViewById(R.id.btnWaitEvaluate);
			btnEvaluate.setTag(position);
			btnEvaluate.setOnClickListener(evaluateListener);
			layEvaluate.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(DateUtil.getCommonDate(apply.getEvaluateTime()))){
				btnEvaluate.setText("查看评价");
			}
		}else{
			layEvaluate.setVisibility(View.GONE);
		}
		
		return view;
	}
	class EvaluateClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				Intent i = new Intent(context, EvaluateServerActivity.class);
				position = (Integer) v.getTag();
				ApplyBean applyBean=list.get(position);
				// A fresh ApplyBean carries only the three rating fields, the evaluation text and
				// the bill number to the evaluation screen.
				ApplyBean bean=new ApplyBean();
				bean.setServiceAttitude(applyBean.getServiceAttitude());
				bean.setServiceEfficient(applyBean.getServiceEfficient());
				bean.setServiceQuality(applyBean.getServiceQuality());
				bean.setEvaluateContent(applyBean.getEvaluateContent());
				bean.setBillno(applyBean.getBillno());
				i.putExtra("EvaluateBean", bean);
				Button btn=(Button) v;
				// The button's current label goes along as evaluate_option, so the target receives
				// whichever of the two labels was shown; EvaluateType 402 and request code 303 are
				// passed unchanged.
				i.putExtra("evaluate_option", btn.getText().toString());
				i.putExtra("EvaluateType", 402);
				((Apply_History_Show)context).startActivityForResult(i,303);
			} catch (Exception e) {
				// Any failure, such as the context not being Apply_History_Show, is printed and
				// the tap does nothing else.
				e.printStackTrace();
			}
		}
	}
	class ToInfoClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			try {
				position = (Integer) v.getTag();
				Intent intent = new Intent(context,Apply_History_Info.class); 
				// The record is handed over through a static field rather than the intent, so it
				// must be set before startActivity.
				StaticBean.applyBean=(ApplyBean) list.get(position);
				((Apply_History_Show)context).startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
}
