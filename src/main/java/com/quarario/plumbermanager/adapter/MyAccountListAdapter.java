/*
 * Shows withdrawal records in a RecyclerView, one row per record with date, state, a mode label
 * and the amount. The adapter keeps the caller's list itself, so addAll and clear change that same
 * list and then redraw every row. Each holder binds its four text views through ButterKnife when
 * it is created.
 */
package com.quarario.plumbermanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.model.response.payment.WithDraw;

import java.util.List;

public class MyAccountListAdapter extends RecyclerView.Adapter<MyAccountListAdapter.MoneyFlowHolder> {

	private Context context;
	private List<WithDraw> mWithDrawList;

	public MyAccountListAdapter(Context context, List<WithDraw> list) {
		this.context = context;
		mWithDrawList = list;
	}

	/**
	 * Appends to the list given to the constructor and then refreshes all rows, not only the
	 * inserted range.
	 */
	public void addAll(List<WithDraw> withDrawList){
		mWithDrawList.addAll(withDrawList);
		notifyDataSetChanged();
	}

	public void clear(){
		mWithDrawList.clear();
		notifyDataSetChanged();
	}

	@Override
	public MoneyFlowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.item_my_account_money_flow, parent, false);
		return new MyAccountListAdapter.MoneyFlowHolder(itemView);
	}

	@Override
	public void onBindViewHolder(MoneyFlowHolder holder, int position) {
		WithDraw withDraw = mWithDrawList.get(position);
		String time = withDraw.getExtracttime();
		// Empty time, state or mode clears the recycled view's previous text.
		if(!TextUtils.isEmpty(time)){
			holder.dateView.setText(withDraw.getExtracttime());
		} else {
			holder.dateView.setText("");
		}
		String state = withDraw.getState();
		if (!TextUtils.isEmpty(state)){
			holder.typeView.setText(state);
		} else {
			holder.typeView.setText("");
		}
		String mode = withDraw.getMode();
		// String.valueOf turns a null mode into the text null, which reaches default and blanks
		// the label instead of throwing in the switch; only the exact strings false and true
		// select one of the two fixed labels.
		switch (String.valueOf(mode)){
			case "false":
				holder.modeView.setText("提现");
				break;
			case "true":
				holder.modeView.setText("转入");
				break;
			default:
				holder.modeView.setText("");
		}
		// The currency sign is prefixed to the amount exactly as given, e.g. 12.5 shows as ￥12.5;
		// no formatting or rounding is applied.
		String money = "￥" + withDraw.getMoneytixian();
		holder.moneyView.setText(money);
	}

	@Override
	public int getItemCount() {
		return mWithDrawList.size();
	}


	static class MoneyFlowHolder extends RecyclerView.ViewHolder{

		@BindView(R.id.personal_my_account_item_tv_date)
		TextView dateView;
		@BindView(R.id.personal_my_account_item_tv_type)
		TextView typeView;
		@BindView(R.id.personal_my_account_item_tv_mode)
		TextView modeView;
		@BindView(R.id.personal_my_account_item_tv_money)
		TextView moneyView;

		public MoneyFlowHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

	}
}
