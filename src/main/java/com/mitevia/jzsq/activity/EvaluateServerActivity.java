/*
 * Lets a user rate a finished service on three RatingBars plus optional text, or shows an earlier
 * rating read-only when started with the option 查看评价. The intent's EvaluateType picks the record:
 * 402 reads an ApplyBean and 401 a ComplaintBean from the EvaluateBean extra. Submitting runs
 * canSubmit, then a background thread builds a JSON body and calls WebServiceUtil, whose reply
 * reaches the handler made in setUpViewAndData. Stored server codes and star counts are converted
 * by evaluateTranslateScore and scoreTranslateEvaluate, which work in opposite directions.
 */
package com.mitevia.jzsq.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.bean.ApplyBean;
import com.mitevia.jzsq.bean.ComplaintBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.CustomProgressDialog;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.lanvezo.activity.R;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateServerActivity extends BaseActivity implements View.OnClickListener {
	private static final String tag = EvaluateServerActivity.class.getSimpleName();
	private ImageButton ibBack;
	private TextView tvTitle;
	private TextView tv_rbServiceAttitude;
	private TextView tv_rbServiceEfficient;
	private TextView tv_rbServiceQuality;
	private RatingBar rbServiceAttitude;
	private RatingBar rbServiceEfficient;
	private RatingBar rbServiceQuality;
	private EditText etEvaluateContent;
	private View laySubmit;

	/** 服务评价属性 */
	private String nameSpace;
	private String methodName;
	private Handler handler;
	private CustomProgressDialog progressDialog;

	/**
	 * 评论选项，为“查看评价”时只展示已有评价
	 */
	private String EvaluateOption;
	private int EvaluateType;
	private ComplaintBean complaint;
	private ApplyBean apply;

	/**
	 * Shared by all three bars; it picks the label by the bar's view id and fills it with
	 * getScoreResult's word, so 4 stars on the quality bar shows 好 beside it.
	 */
	RatingBar.OnRatingBarChangeListener onRatingBarChangeListenerImpl = new RatingBar.OnRatingBarChangeListener() {
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			switch (ratingBar.getId()) {
			case R.id.rbServiceAttitude:
				tv_rbServiceAttitude.setText(getScoreResult(rating));
				break;
			case R.id.rbServiceEfficient:
				tv_rbServiceEfficient.setText(getScoreResult(rating));
				break;
			case R.id.rbServiceQuality:
				tv_rbServiceQuality.setText(getScoreResult(rating));
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	};

	protected void setUpViewAndData() {
		setContentView(R.layout.activity_evaluateserver);
		EvaluateOption = getIntent().getStringExtra("evaluate_option");
		// -1 is the fallback when no type is passed; then neither bean is read and both stay null.
		EvaluateType = getIntent().getIntExtra("EvaluateType", -1);
		if (EvaluateType == 402) {
			apply = (ApplyBean) getIntent().getSerializableExtra("EvaluateBean");
		} else if (EvaluateType == 401) {
			complaint = (ComplaintBean) getIntent().getSerializableExtra("EvaluateBean");
		}
		initViewAndSetListener();
		// 处理服务评价提交返回信息
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				stopProgressDialog();
				switch (msg.what) {
				case 100:
					ToastUtil.toastShort(EvaluateServerActivity.this,"评价成功");
					// -1 equals RESULT_OK, telling the caller that the rating went through.
					setResult(-1);
					EvaluateServerActivity.this.finish();
					break;
				case 107:
					ToastUtil.toastShort(EvaluateServerActivity.this, msg.obj+"");
					EvaluateServerActivity.this.finish();
					break;
				}
			}
		};
	}

	private String getScoreResult(float rating) {
		// Ratings are compared exactly, so any value other than 2 to 5, such as 0, 1 or a half
		// step, yields 非常差.
		if (rating == 5) {
			return "非常好";
		} else if (rating == 4) {
			return "好";
		} else if (rating == 3) {
			return "一般";
		} else if (rating == 2) {
			return "差";
		} else {
			return "非常差";
		}
	}

	private void initViewAndSetListener() {
		ibBack = (ImageButton) findViewById(R.id.top_img_back);
		ibBack.setImageResource(R.drawable.d_topback);
		ibBack.setVisibility(View.VISIBLE);
		ibBack.setBackgroundResource(R.drawable.btn_back_bg);
		ibBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.txtname);
		tvTitle.setText("服务评价");

		tv_rbServiceAttitude = (TextView) findViewById(R.id.tv_rbServiceAttitude);
		tv_rbServiceEfficient = (TextView) findViewById(R.id.tv_rbServiceEfficient);
		tv_rbServiceQuality = (TextView) findViewById(R.id.tv_rbServiceQuality);

		rbServiceAttitude = (RatingBar) findViewById(R.id.rbServiceAttitude);
		rbServiceEfficient = (RatingBar) findViewById(R.id.rbServiceEfficient);
		rbServiceQuality = (RatingBar) findViewById(R.id.rbServiceQuality);

		etEvaluateContent = (EditText) findViewById(R.id.etEvaluateContent);
		laySubmit = findViewById(R.id.laySubmit);
		laySubmit.setOnClickListener(this);

		// The listener is attached before the stored ratings are set below, so in view mode those
		// setRating calls also fill in the labels.
		rbServiceAttitude.setOnRatingBarChangeListener(onRatingBarChangeListenerImpl);
		rbServiceEfficient.setOnRatingBarChangeListener(onRatingBarChangeListenerImpl);
		rbServiceQuality.setOnRatingBarChangeListener(onRatingBarChangeListenerImpl);

		if ("查看评价".equals(EvaluateOption)) {
			if (EvaluateType == 402) {
				rbServiceAttitude.setRating(evaluateTranslateScore(apply.getServiceAttitude()));
				rbServiceEfficient.setRating(evaluateTranslateScore(apply.getServiceEfficient()));
				rbServiceQuality.setRating(evaluateTranslateScore(apply.getServiceQuality()));
				etEvaluateContent.setText(apply.getEvaluateContent());
			} else if (EvaluateType == 401) {
				rbServiceAttitude.setRating(evaluateTranslateScore(complaint.getServiceAttitude()));
				rbServiceEfficient.setRating(evaluateTranslateScore(complaint.getServiceEfficient()));
				rbServiceQuality.setRating(evaluateTranslateScore(complaint.getServiceQuality()));
				etEvaluateContent.setText(complaint.getEvaluateContent());
			}
			if (TextUtils.isEmpty(etEvaluateContent.getText().toString().trim())) {
				etEvaluateContent.setText(" ");
			}
			
			// Indicator mode makes the bars display-only, and the text box is stretched and made
			// unfocusable, so the old review cannot be edited here.
			rbServiceAttitude.setIsIndicator(true);
			rbServiceEfficient.setIsIndicator(true);
			rbServiceQuality.setIsIndicator(true);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			etEvaluateContent.setLayoutParams(params);
			etEvaluateContent.setFocusable(false);

			laySubmit.setVisibility(View.GONE);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_img_back:
			finish();
			break;
		case R.id.laySubmit:
			if (canSubmit()) {
				submitServiceEvaluateInfo();
			}
			break;
		}
	}

	/**
	 * 验证评论服务信息是否合法
	 */
	private boolean canSubmit() {
		// Every bar needs at least one star; the text may be empty, but its trimmed length may not
		// exceed 100 characters.
		if (rbServiceAttitude.getRating() == 0 || rbServiceEfficient.getRating() == 0
				|| rbServiceQuality.getRating() == 0) {
			ToastUtil.toastShort(this,"评分不能为0");
			return false;
		}
		String evaluateContent = etEvaluateContent.getText().toString().trim();
		if (!TextUtils.isEmpty(evaluateContent)) {
			if (evaluateContent.length() > 100) {
				ToastUtil.toastShort(this, "评价内容不能超过100字");
				return false;
			}
		}
		return true;
	}

	/**
	 * 提交服务评价信息
	 */
	private void submitServiceEvaluateInfo() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			ToastUtil.toastShort(EvaluateServerActivity.this, "没有连接网络");
			return;
		}
		startProgressDialog("正在提交...");
		new Thread(new Runnable() {
			public void run() {
				JSONObject js = new JSONObject();
				try {
					// An empty USERID is sent as 0; otherwise the text is parsed as an integer.
					int userID = 0;
					if (!TextUtils.isEmpty(StaticBean.USERID)) {
						userID = Integer.valueOf(StaticBean.USERID);
					}
					js.put("UserID", userID);// 用户id
					js.put("UserToken", StaticBean.UserToken);
					// Any type other than 402 reads the BillNo from the complaint record.
					if (EvaluateType == 402) {
						js.put("BillNo", apply.getBillno());
					} else {
						js.put("BillNo", complaint.getBillNo());
					}

					// Star counts are turned back into server codes, e.g. 5 stars become 0 and 2
					// stars become 3.
					js.put("ServiceAttribute", scoreTranslateEvaluate(rbServiceAttitude.getRating()));
					js.put("ServiceOnTime", scoreTranslateEvaluate(rbServiceEfficient.getRating()));
					js.put("ServiceSatify", scoreTranslateEvaluate(rbServiceQuality.getRating()));

					String evaluateContent = etEvaluateContent.getText().toString().trim();
					evaluateContent = TextUtils.isEmpty(evaluateContent) ? "" : evaluateContent;
					js.put("VisitorExp", evaluateContent);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				String param = new String(js.toString());

				// The method name follows the record type: RequestCallBack for 402 and
				// ProtestCallBack for every other type; the reply goes to handler.
				nameSpace = "http://tempuri.org/";
				if (EvaluateType == 402) {
					methodName = "RequestCallBack";
				} else {
					methodName = "ProtestCallBack";
				}
				WebServiceUtil.getServiceResponse(nameSpace, methodName, param, 201, handler);
			};
		}).start();
	}

	/**
	 * 得到评论分数
	 */
	private float evaluateTranslateScore(int serverIntEvaluate) {
		// Inverse of scoreTranslateEvaluate: codes 0 to 3 become 5 down to 2 stars, -1 becomes 0
		// stars, and every other code becomes 1 star, so a stored 4 shows as 1 star.
		switch (serverIntEvaluate) {
		case 0:
			return 5;
		case 1:
			return 4;
		case 2:
			return 3;
		case 3:
			return 2;
		case -1:
			return 0;
		default:
			return 1;
		}
	}

	/**
	 * 分数转换评论
	 */
	private int scoreTranslateEvaluate(float score) {
		// Anything other than exactly 2 to 5 stars, such as 1 star, maps to 4.
		if (score == 5) {
			return 0;
		} else if (score == 4) {
			return 1;
		} else if (score == 3) {
			return 2;
		} else if (score == 2) {
			return 3;
		} else {
			return 4;
		}
	}
}
