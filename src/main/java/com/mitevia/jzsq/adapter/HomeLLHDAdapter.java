/*
 * Builds rows for HomeLLHDBean items, each with a title, a name, a like count, a main image and an
 * avatar, both images loaded through ImageLoadUtils. The main-image loader settings are built once
 * in the constructor, while the avatar settings are rebuilt on every bind. The list is held by
 * reference and can be swapped with setList or shrunk with delete; neither call refreshes the
 * view.
 */
package com.mitevia.jzsq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitevia.jzsq.bean.HomeLLHDBean;
import com.mitevia.jzsq.util.AsyncImageLoader;
import com.mitevia.jzsq.util.DisplayUtil;
import com.mitevia.jzsq.util.ImageLoadUtils;
import com.lanvezo.activity.R;

import java.util.ArrayList;
import java.util.List;

public class HomeLLHDAdapter extends BaseAdapter {

	private static final String tag = "HomeAdapter";

	private List<HomeLLHDBean> list = new ArrayList<HomeLLHDBean>();
	private Context context;
	private int width;
	private AsyncImageLoader loader = new AsyncImageLoader();

	private Object[] imageLoadObj;

	public HomeLLHDAdapter(int width, Context context, List<HomeLLHDBean> list) {
		this.context = context;
		// Subtracts 30 density-independent units converted to pixels. For example, a width of 720
		// at a density of 2.0 gives 720 - 60 = 660.
		this.width = width - (int) (DisplayUtil.DisplayDensity * 30.0F);
		this.list = list;

		// The loader settings for the main image are created once and reused for every row.
		imageLoadObj = ImageLoadUtils.initImageLoad(context);
	}

	public List<HomeLLHDBean> getList() {
		return list;
	}

	/**
	 * Only the reference is replaced; notifyDataSetChanged must follow for the rows to change.
	 */
	public void setList(List<HomeLLHDBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public HomeLLHDBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Removes the bean by equals from the shared list and does not notify the view.
	 */
	public void delete(HomeLLHDBean bean) {
		list.remove(bean);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;

		final HomeLLHDBean bean = list.get(position);

		LayoutInflater in = LayoutInflater.from(context);
		view = in.inflate(R.layout.item_homellhd, null);

		ViewHolder holder = new ViewHolder();

		holder.tv_Tital = (TextView) view.findViewById(R.id.tv_Tital);
		holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
		holder.tv_ZanCount = (TextView) view.findViewById(R.id.tv_ZanCount);
		// 图
		holder.iv1_am1 = (ImageView) view.findViewById(R.id.iv1_am1);
		// 头像
		holder.iv1_am2 = (ImageView) view.findViewById(R.id.iv1_am2);

		// The holder is stored as the tag, but getView always inflates a new row and never reads
		// it back.
		view.setTag(holder);

		// 加载图
		ImageLoadUtils.loadImage(imageLoadObj, bean.getHimg(), holder.iv1_am1);

		// 加载头像
		ImageLoadUtils.loadImage(
				ImageLoadUtils.initImageLoadHead(context),
				bean.getImhead(), holder.iv1_am2);

		holder.tv_Tital.setText(bean.getHtitle());
		holder.tv_name.setText(bean.getHname());
		holder.tv_ZanCount.setText(bean.getHzanCount());

		return view;
	}

	class ViewHolder {
		TextView tv_Tital, tv_name, tv_ZanCount;
		// 头像图片
		ImageView iv1_am2;

		// 图片
		ImageView iv1_am1;
	}
}
