/*
 * Lists the user's cars, each row having a lock/unlock button and a delete button, and recycles
 * row views through ViewHolder tags. All buttons share one click listener, which reads the row
 * index from the clicked view's tag and stores it in the public position field. Lock clicks start
 * LockUnlockCarActivity for a result with request code 307. Delete clicks open a confirmation
 * dialog, and on confirm the car is deleted through the host activity, removed from the list and
 * the list is refreshed. The context must be a MyCarManageActivity, because both actions cast it
 * to that type.
 */
package com.mitevia.jzsq.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitevia.jzsq.activity.park.LockUnlockCarActivity;
import com.mitevia.jzsq.activity.park.MyCarManageActivity;
import com.mitevia.jzsq.bean.CarBean;
import com.mitevia.jzsq.util.CommonUtils;
import com.lanvezo.activity.R;

import java.util.List;

public class CarManageAdapter extends BaseAdapter {

	private Context context;
	private List<CarBean> carList;
	/**
	 * Holds the row of the most recent button click; the delete confirmation reads it when the
	 * confirm button is pressed, not when the dialog opens.
	 */
	public int position;
	private ViewHolder holder;
	private EditCarClickListener editCarListener;

	public CarManageAdapter(Context context, List<CarBean> carList) {
		this.context = context;
		this.carList = carList;
		// A single listener serves every row and tells rows apart by view tag, so no listener
		// objects are created while binding.
		editCarListener = new EditCarClickListener();
	}

	@Override
	public int getCount() {
		return carList.size();
	}

	@Override
	public Object getItem(int position) {
		return carList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CarBean carBean = carList.get(position);
		// A recycled row keeps its ViewHolder in its tag, so the findViewById lookups happen only
		// when a row is first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.jz_item_car_manage, null);
			holder.tvCarNum = (TextView) convertView
					.findViewById(R.id.tvCarNum);
			holder.tvDelete = (TextView) convertView
					.findViewById(R.id.tvDelete);
			holder.tvLockCar = (TextView) convertView
					.findViewById(R.id.tvLockCar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvCarNum.setText(carBean.getCarNum());
		if (carBean.isCarLocked()) {
			holder.tvLockCar.setText("解锁");
			holder.tvLockCar.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.btn_login_bg));
		} else {
			holder.tvLockCar.setText("锁车");
			holder.tvLockCar.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.btn_polylogin));
		}

		// Tags are set again on every bind, because a recycled view can come back for a different
		// row.
		holder.tvDelete.setTag(position);
		holder.tvDelete.setOnClickListener(editCarListener);
		holder.tvLockCar.setTag(position);
		holder.tvLockCar.setOnClickListener(editCarListener);
		return convertView;
	}

	private class EditCarClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			position = (Integer) v.getTag();
			switch (v.getId()) {
			case R.id.tvLockCar:
				Intent intent = new Intent(context,
						LockUnlockCarActivity.class);
				intent.putExtra("carNum", carList.get(position).getCarNum());
				// Sends 1 when the car is currently locked and 0 otherwise, so the started screen
				// knows which action to perform.
				intent.putExtra("lockOrUnlock",
						carList.get(position).isCarLocked() ? 1 : 0);
				((MyCarManageActivity) context).startActivityForResult(intent,
						307);
				break;
			case R.id.tvDelete:
				CommonUtils.showDeleteCarDialog(context, "您确定要删除此车辆吗？");
				// The confirm handler is attached after the dialog is shown, to the confirm view
				// that CommonUtils holds in a static field.
				CommonUtils.tvConfirm.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The car id is read before the item is removed, since removing first
						// would shift the indices and delete the wrong car.
						CommonUtils.dismissInfoNoticeDialog();
						((MyCarManageActivity) context).deleteCar(carList.get(
								position).getCarId());
						// Since position is an int, this calls List.remove(int), which removes the
						// item at that index rather than looking for a matching object.
						carList.remove(position);
						CarManageAdapter.this.notifyDataSetChanged();
					}
				});

				break;
			}
		}
	}

	/**
	 * Caches the three views of one row so they can be found again through the row's tag.
	 */
	static class ViewHolder {
		private TextView tvCarNum;
		private TextView tvDelete;
		private TextView tvLockCar;
	}
}
