/*
 * Shows the user's avatar on its own page. The image address arrives as the HeadUrl extra and is
 * loaded into iv_head, and back only finishes the activity.
 */
package com.mitevia.jzsq.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.util.ImageLoadUtils;
import com.lanvezo.activity.R;

/**
 * 头像：显示我的页传来的头像地址（HeadUrl）
 */
public class Head extends BaseActivity {
	private ImageButton btnback;
	private TextView txttitle;
	private ImageView iv_head;

	@Override
	protected void setUpViewAndData() {
		setContentView(R.layout.head);
		btnback = (ImageButton) findViewById(R.id.top_img_back);
		btnback.setImageResource(R.drawable.d_topback);
		btnback.setVisibility(View.VISIBLE);
		btnback.setBackgroundResource(R.drawable.btn_back_bg);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		txttitle = (TextView) findViewById(R.id.txtname);
		txttitle.setText("头像");
		iv_head = (ImageView) findViewById(R.id.iv_head);
		// The loader comes from initImageLoadHead rather than the initImageLoad used in
		// GoodsDetailActivity. A missing HeadUrl passes null as the address.
		ImageLoadUtils.loadImage(ImageLoadUtils.initImageLoadHead(this), getIntent().getStringExtra("HeadUrl"), iv_head);
	}
}
