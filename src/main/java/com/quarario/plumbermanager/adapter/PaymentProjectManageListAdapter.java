/*
 * Lists the chosen payment items with minus and plus buttons that edit each item's quantity,
 * stored as a string, in place. The adapter works directly on the caller's list. Plus raises the
 * count up to 100; minus lowers it, and at 0 it asks for confirmation before removing the row from
 * that list. getSelectedItems returns that same list with its edits.
 */
package com.quarario.plumbermanager.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.model.local.PaymentItem;

import java.util.List;

public class PaymentProjectManageListAdapter extends BaseAdapter {

	private Context mContext;
	private List<PaymentItem> mPaymentItemList;

	public PaymentProjectManageListAdapter(@NonNull Context context,
	                                       @NonNull List<PaymentItem> paymentItemList) {

		this.mContext = context;
		this.mPaymentItemList = paymentItemList;
	}

	@Override
	public int getCount() {
		return mPaymentItemList.size();
	}

	@Override
	public PaymentItem getItem(int position) {
		return mPaymentItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PaymentItem paymentItem = getItem(position);
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_payment_project_class_two, parent, false);
		}
		TextView titleView = (TextView) convertView.findViewById(R.id.item_project_two_tv_item_title);
		TextView unitView = (TextView) convertView.findViewById(R.id.item_project_two_tv_price_unit);
		TextView quantityView = (TextView) convertView.findViewById(R.id.item_project_two_tv_quantity);
		// The quantity is shown as stored; both buttons parse it with Integer.parseInt, which
		// throws on text that is not a whole number.
		quantityView.setText(paymentItem.getNum());

		convertView.findViewById(R.id.item_project_two_iv_subtract).setOnClickListener(v -> {
			int quantity = Integer.parseInt(paymentItem.getNum());
			// At 0 the count is not lowered further; confirming removes the entry at this row's
			// position and redraws the list, while cancel leaves it.
			if(0 == quantity){
				AlertDialog dialog = new AlertDialog.Builder(mContext)
						.setMessage("是否删除当前条目")
						.setPositiveButton("确定", (dialogInterface, which) -> {
							mPaymentItemList.remove(position);
							notifyDataSetChanged();
							dialogInterface.dismiss();
						})
						.setNegativeButton("取消", null)
						.create();
				dialog.show();
			} else {
				-- quantity;
				paymentItem.setNum(String.valueOf(quantity));
				quantityView.setText(String.valueOf(quantity));
				System.out.println("data: " + paymentItem.toString());
			}
		});

		convertView.findViewById(R.id.item_project_two_iv_add).setOnClickListener(v -> {
			int quantity = Integer.parseInt(paymentItem.getNum());
			// Counts of 100 or more and negative counts are left unchanged, e.g. 100 stays 100
			// while 99 becomes 100.
			if(quantity >= 100 || quantity < 0){

			} else {
				++ quantity;
				quantityView.setText(String.valueOf(quantity));
				System.out.println("data: " + paymentItem.toString());
				paymentItem.setNum(String.valueOf(quantity));
			}
		});

		titleView.setText(paymentItem.getName());
		String childUnit = mContext.getString(R.string.payment_project_class_two_unit,
				paymentItem.getPrice(), paymentItem.getUnitName());
		unitView.setText(childUnit);
		return convertView;
	}

	/**
	 * Returns the live list, not a copy, so quantity edits and removals made in the rows show in
	 * it.
	 */
	public List<PaymentItem> getSelectedItems() {
		return mPaymentItemList;
	}
}
