/*
 * Shows a grid of estate entries that are built locally rather than fetched. setUpViewAndData
 * relaxes the StrictMode thread policy, inflates the layout and wires the title bar. getData then
 * fills five EstateBean items with empty project and money strings and passes them in a Bundle to
 * MyHandler, which binds them to the GridView and closes the progress dialog. After that call the
 * handler field is replaced by a plain Handler that only opens the progress dialog on message 1.
 */
package com.mitevia.jzsq.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.adapter.Estate_Quiry_Show_Adapter;
import com.mitevia.jzsq.bean.EstateBean;
import com.mitevia.jzsq.util.CustomProgressDialog;
import com.lanvezo.activity.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Estate_Quiry_Show extends BaseActivity {

	public static final String VERSION_2 = Build.VERSION.RELEASE;
	private ImageButton btnback;
	private ImageButton btnmenu;
	private TextView txttitle;
	private TextView txtleft;
	private TextView txtsucmail;
	private GridView estates;
	private Handler handler;
	private EstateBean stat;

	private List<EstateBean> listesta = new ArrayList<EstateBean>();
	public MyHandler handlers;
	private Estate_Quiry_Show_Adapter adaptera;
	private CustomProgressDialog progressDialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void setUpViewAndData() {
		// Any release string other than exactly "2.2" gets a permit-all thread policy, so disk or
		// network work on the main thread is not flagged.
		if (!VERSION_2.equals("2.2")) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.permitAll().build());
		}
		// Feature id 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView, or
		// the window throws.
		requestWindowFeature(1);
		setContentView(R.layout.estate_quiry_show);
		findViews();
		// MyHandler has to be in place before getData, which posts to the handler field; the
		// queued message stays bound to this MyHandler even though the field is reassigned just
		// below.
		handler = new MyHandler();
		getData();

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					startProgressDialog();
				}
			}
		};
	}

	public void findViews() {
		btnback = (ImageButton) findViewById(R.id.top_img_back);// 返回图像
		btnback.setImageResource(R.drawable.d_topback);
		btnback.setVisibility(View.VISIBLE);
		btnback.setBackgroundResource(R.drawable.btn_back_bg);
		btnback.setOnClickListener(new ClickBack());
		txttitle = (TextView) findViewById(R.id.txtname);// 标题title
		txttitle.setText(R.string.serve);
		txtsucmail = (TextView) findViewById(R.id.txt_retrieve_pwd);
		estates = (GridView) findViewById(R.id.estate);
	}

	class ClickBack implements View.OnClickListener {
		public void onClick(View v) {
			finish();
		}
	}

	public void getData() {

		// Each pass makes a new bean and uses the stat field only as scratch, so the list ends
		// with five entries.
		for (int i = 0; i < 5; i++) {
			stat = new EstateBean();
			stat.setYproject("");
			stat.setYmoney("");

			listesta.add(stat);
		}

		if (listesta.size() > 0) {
			Message msg = new Message();
			Bundle mBundle = new Bundle();
			// ArrayList is Serializable, so this cast holds for the list built above.
			mBundle.putSerializable("list", (Serializable) listesta);
			msg.setData(mBundle);
			handler.sendMessage(msg);
		} else {
			Toast.makeText(this, "没有相关的咨询信息！", 3000).show();
			stopProgressDialog();
		}
	}

	/**
	 * Closes any progress dialog still showing before the window is torn down.
	 */
	protected void onDestroy() {
		stopProgressDialog();
		super.onDestroy();
	}

	/**
	 * Runs on the main thread's queue, so it may touch the GridView; it reads the "list" entry
	 * from the message data.
	 */
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = new Bundle();
			data = msg.getData();
			List<EstateBean> list = (List<EstateBean>) data
					.getSerializable("list");
			adaptera = new Estate_Quiry_Show_Adapter(Estate_Quiry_Show.this,
					list);
			estates.setAdapter(adaptera);

			stopProgressDialog();

		}
	}

}
