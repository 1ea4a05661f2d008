/*
 * Renders GoodsBean rows in one of two modes, chosen by the type of the context. Under
 * FleaMarketActivity a row shows a browse count and a buy/sell icon. Under any other context a row
 * shows a status icon and an edit, finish and cancel bar. Each row in that second mode gets its
 * own EditDealClickListener bound to its position. Finish and cancel open the shared confirm
 * dialog in CommonUtils, and on confirm they call submitEditDeal on the activity with a deal code.
 * Edit starts PublishSellOrBuyInfoActivity with the bean and its thumbnail list.
 */
package com.mitevia.jzsq.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitevia.jzsq.activity.FleaMarketActivity;
import com.mitevia.jzsq.activity.MyPublishInfoActivity;
import com.mitevia.jzsq.activity.PublishSellOrBuyInfoActivity;
import com.mitevia.jzsq.bean.GoodsBean;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.DateUtil;
import com.lanvezo.activity.R;
import com.lanvezo.view.SeveralThumbnailView;

import java.io.Serializable;
import java.util.List;

public class GoodsAdapter extends BaseAdapter {

	public List<GoodsBean> goodsList;
	private Context context;
	private ViewHolder viewHolder;

	private static final String tag = "GoodsAdapter";

	/**
	 * Holds the row whose action button was tapped last, and is written by EditDealClickListener
	 * before it acts.
	 */
	public int position;

	/**
	 * Codes passed to submitEditDeal: cancel sends 1 and finish sends 2.
	 */
	public final int Edit_Deal_Cancel = 1, Edit_Deal_Finish = 2;

	private EditDealClickListener editDealListener;

	/**
	 * Tells the three action buttons apart by view id and captures the row index when the listener
	 * is created, so the confirm callbacks use pos rather than the shared position field.
	 */
	class EditDealClickListener implements OnClickListener {

		private int pos;

		public EditDealClickListener(int pos) {
			this.pos = pos;
		}

		@Override
		public void onClick(View view) {
			position = pos;
			int id = view.getId();
			if (id == R.id.tvFinishDeal) {
				CommonUtils.showInfoNoticeDialog(context, "您确定要完成交易吗？");
				// tvConfirm is a static view owned by CommonUtils, and its listener is replaced on
				// every tap so confirm acts on this row. The cast needs the context to be a
				// MyPublishInfoActivity; this listener is only attached outside
				// FleaMarketActivity.
				CommonUtils.tvConfirm.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View confirmView) {
						CommonUtils.dismissInfoNoticeDialog();
						((MyPublishInfoActivity) context).submitEditDeal(
								goodsList.get(pos).getGoodsId(), Edit_Deal_Finish);
					}
				});

			} else if (id == R.id.tvCancelDeal) {
				CommonUtils.showInfoNoticeDialog(context, "您确定要取消交易吗？");
				CommonUtils.tvConfirm.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View confirmView) {
						CommonUtils.dismissInfoNoticeDialog();
						((MyPublishInfoActivity) context).submitEditDeal(
								goodsList.get(pos).getGoodsId(), Edit_Deal_Cancel);
					}
				});

			} else if (id == R.id.tvEditDeal) {
				// Walks up four parents from the edit button to reach the row container, so
				// findViewById returns this row's thumbnail view and not one from another row.
				// This depends on the nesting depth in jz_goods_item, and changing that layout
				// changes which ancestor is reached.
				ViewParent parent = view.getParent().getParent().getParent().getParent();
				SeveralThumbnailView severalThumbnailView = (SeveralThumbnailView) ((ViewGroup) parent)
						.findViewById(R.id.severalThumbnailView);

				Intent intent = new Intent(context,
						PublishSellOrBuyInfoActivity.class);
				intent.putExtra("goods", goodsList.get(pos));
				// adList is cast to Serializable so it can travel as an intent extra next to the
				// bean.
				intent.putExtra("accessoryList", (Serializable) severalThumbnailView.adList);
				context.startActivity(intent);
			}
		}

	}

	public GoodsAdapter(Context context, List<GoodsBean> goodsList) {
		this.goodsList = goodsList;
		this.context = context;
		// One holder is shared by every row. Each getView overwrites its fields, so they only
		// point at the views of the row bound most recently.
		this.viewHolder = new ViewHolder();
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is ignored, so each row starts from
		// the layout's default visibilities.
		View view = LayoutInflater.from(context).inflate(
				R.layout.jz_goods_item, null);

		viewHolder.tvGoodsTitle = (TextView) view
				.findViewById(R.id.tvGoodsTitle);
		viewHolder.tvPriceNewLevel = (TextView) view
				.findViewById(R.id.tvPriceNewLevel);
		viewHolder.tvDecimalPart = (TextView) view
				.findViewById(R.id.tvDecimalPart);
		viewHolder.tvPublishTime = (TextView) view
				.findViewById(R.id.tvPublishTime);
		viewHolder.ivInfoCategory = (ImageView) view
				.findViewById(R.id.ivInfoCategory);
		viewHolder.severalThumbnail = (SeveralThumbnailView) view
				.findViewById(R.id.severalThumbnailView);

		if (context instanceof FleaMarketActivity) {
			viewHolder.tvBrowsePerson = (TextView) view
					.findViewById(R.id.tvBrowsePerson);
		} else {
			// A new listener is created per row and shared by its finish, cancel and edit buttons.
			editDealListener = new EditDealClickListener(position);
			viewHolder.layBrowsePerson = view.findViewById(R.id.layBrowserPerson);
			viewHolder.layEditDeal = view.findViewById(R.id.layEditDeal);
			viewHolder.layEditDeal.setVisibility(View.VISIBLE);

			viewHolder.tvFinishDeal = (TextView) view
					.findViewById(R.id.tvFinishDeal);
			viewHolder.tvFinishDeal.setOnClickListener(editDealListener);
			viewHolder.tvCancelDeal = (TextView) view
					.findViewById(R.id.tvCancelDeal);
			viewHolder.tvCancelDeal.setOnClickListener(editDealListener);
			viewHolder.tvEditDeal = (TextView) view.findViewById(R.id.tvEditDeal);
			viewHolder.tvEditDeal.setOnClickListener(editDealListener);
		}

		GoodsBean bean = goodsList.get(position);
		// Thumbnails are shown only when the accessory id is positive; otherwise the view is
		// removed from layout with GONE.
		if (bean.getAccessoryId() > 0) {
			viewHolder.severalThumbnail.setVisibility(View.VISIBLE);
			viewHolder.severalThumbnail.setPictureId(bean.getAccessoryId(), 60);
		} else {
			viewHolder.severalThumbnail.setVisibility(View.GONE);
		}

		viewHolder.tvGoodsTitle.setText(bean.getGoodsTitle());
		// The price is formatted by getRemainTwoDecimal and shown after the new-level text, as
		// "newLevel / price".
		String priceStr = CommonUtils.getRemainTwoDecimal(bean.getPrice());
		viewHolder.tvPriceNewLevel.setText(bean.getNewLevel() + " / "
				+ priceStr);
		DateUtil.getCurrentFormatTime();
		DateUtil.getYesterdayCommonDate();
		String publishTime = DateUtil.getCommonDate(bean.getPublishTime());
		// Keeps the first 16 characters of the formatted date, so getCommonDate must return at
		// least 16 characters or substring throws StringIndexOutOfBoundsException.
		viewHolder.tvPublishTime.setText(publishTime.substring(0, 16));

		if (context instanceof FleaMarketActivity) {
			// The browse count is shown followed by the unit character 人.
			viewHolder.tvBrowsePerson.setText(bean.getBrowserPerson() + "人");
			if ("求购".equals(bean.getInfoCategory())) {
				viewHolder.ivInfoCategory
						.setImageResource(R.drawable.jz_qiugou);
			} else if ("出售".equals(bean.getInfoCategory())) {
				viewHolder.ivInfoCategory
				.setImageResource(R.drawable.jz_chushou);
			}
		} else {
			viewHolder.layBrowsePerson.setVisibility(View.GONE);
			// The icon is chosen by the first match in this order: deal status 1, deal status 2,
			// check status 0, check status 2, then the info category. For example, dealStatus 0
			// with checkStatus 2 shows jz_butongguo, and a category that matches neither string
			// leaves the layout's default image.
			if (1 == bean.getDealStatus()) {
				viewHolder.ivInfoCategory
						.setImageResource(R.drawable.jz_wancheng);
			} else if (2 == bean.getDealStatus()) {
				viewHolder.ivInfoCategory
						.setImageResource(R.drawable.jz_quxiao);
			} else if (bean.getCheckStatus() == 0) {
				viewHolder.ivInfoCategory
						.setImageResource(R.drawable.jz_shenhe);
			} else if (2 == bean.getCheckStatus()) {
				viewHolder.ivInfoCategory
						.setImageResource(R.drawable.jz_butongguo);
			} else if ("求购".equals(bean.getInfoCategory())) {
				viewHolder.ivInfoCategory
						.setImageResource(R.drawable.jz_qiugou);
			} else if ("出售".equals(bean.getInfoCategory())) {
				viewHolder.ivInfoCategory
				.setImageResource(R.drawable.jz_chushou);
			}

			// A closed deal (status 1 or 2) hides the whole action bar. Otherwise, check status 2
			// leaves only edit, check status 0 shows cancel and edit, and any other check status
			// shows all three.
			if (1 == bean.getDealStatus() || 2 == bean.getDealStatus()) {
				viewHolder.layEditDeal.setVisibility(View.GONE);
			} else {
				if (2 == bean.getCheckStatus()) {
					viewHolder.tvFinishDeal.setVisibility(View.GONE);
					viewHolder.tvCancelDeal.setVisibility(View.GONE);
				} else if (bean.getCheckStatus() == 0) {
					viewHolder.tvFinishDeal.setVisibility(View.GONE);
					viewHolder.tvCancelDeal.setVisibility(View.VISIBLE);
				} else {
					viewHolder.tvFinishDeal.setVisibility(View.VISIBLE);
					viewHolder.tvCancelDeal.setVisibility(View.VISIBLE);
				}
			}

		}

		return view;
	}

	class ViewHolder {

		TextView tvGoodsTitle, tvPriceNewLevel, tvDecimalPart, tvPublishTime,
				tvBrowsePerson, tvFinishDeal, tvCancelDeal, tvEditDeal;
		/**
		 * Holds the views of one row. The browse-count fields are filled only in flea-market mode,
		 * and the deal bar fields only in the other mode.
		 */
		ImageView ivInfoCategory; // 求购，出售的图标。或者完成，取消。或者审核中，审核不通过
		SeveralThumbnailView severalThumbnail;
		View layBrowsePerson, layEditDeal;

	}
}
