/*
 * Shows second-level payment projects in an expandable list, grouped under header strings, with
 * minus and plus buttons that change each project's quantity in place. A group position indexes
 * the header list, and that header keys the map to its child list, so the two must stay in step.
 * The plus button puts a project into a selection set, while the minus button only updates or
 * drops projects already there. getSelectedItemSet copies that set into payment items carrying the
 * current quantities.
 */
package com.quarario.plumbermanager.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.model.local.PaymentItem;
import com.quarario.plumbermanager.model.response.payment.PaymentProjectTwo;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PaymentProjectClassTwoListAdapter extends BaseExpandableListAdapter {


	private Context mContext;
	private List<String> dataHeaderList;
	private Map<String, List<PaymentProjectTwo>> dataMap;
	/**
	 * Holds projects chosen with the plus button; an entry leaves only when minus brings its
	 * quantity to 0. Quantities live on the project objects, not here.
	 */
	private Set<PaymentProjectTwo> selectedItemSet;

	public PaymentProjectClassTwoListAdapter(@NonNull Context context,
	                                         @NonNull List<String> dataHeaderList,
	                                         @NonNull Map<String, List<PaymentProjectTwo>> dataMap) {
		this.mContext = context;
		this.dataHeaderList = dataHeaderList;
		this.dataMap = dataMap;
		selectedItemSet = new HashSet<>();
	}

	@Override
	public int getGroupCount() {
		return dataHeaderList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return dataMap.get(dataHeaderList.get(groupPosition)).size();
	}

	@Override
	public String getGroup(int groupPosition) {
		return dataHeaderList.get(groupPosition);
	}

	@Override
	public PaymentProjectTwo getChild(int groupPosition, int childPosition) {
		return dataMap.get(dataHeaderList.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in each group, so they are unique only within one group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		String headerTitle = getGroup(groupPosition);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_payment_project_class_two_group, parent, false);
		}
		TextView headerView = (TextView) convertView.findViewById(R.id.item_project_two_tv_group_title);
		headerView.setText(headerTitle);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		PaymentProjectTwo paymentProjectTwo = getChild(groupPosition, childPosition);
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_payment_project_class_two, parent, false);
		}
		TextView childTitleView = (TextView) convertView.findViewById(R.id.item_project_two_tv_item_title);
		TextView childUnitView = (TextView) convertView.findViewById(R.id.item_project_two_tv_price_unit);
		TextView childQuantityView = (TextView) convertView.findViewById(R.id.item_project_two_tv_quantity);
		int childQuantity = paymentProjectTwo.getNum();
		childQuantityView.setText(String.valueOf(childQuantity));

		// Listeners are set again on every call, replacing those of a recycled row, so a click
		// acts on the project bound last. Minus stops at 0 with a toast; otherwise it lowers the
		// count, and a selected project is removed and re-added, staying selected unless it
		// reached 0. Example: 2 becomes 1 and stays selected; 1 becomes 0 and leaves the set.
		convertView.findViewById(R.id.item_project_two_iv_subtract).setOnClickListener(v -> {
			int quantity = paymentProjectTwo.getNum();
			if(0 == quantity){
				Toast.makeText(mContext, "数量至少为0", Toast.LENGTH_SHORT).show();
			} else {
				-- quantity;
				paymentProjectTwo.setNum(quantity);
				childQuantityView.setText(String.valueOf(quantity));
				System.out.println("data: " + paymentProjectTwo.toString());
				if(selectedItemSet.contains(paymentProjectTwo)){
					selectedItemSet.remove(paymentProjectTwo);
					if (quantity != 0){
						selectedItemSet.add(paymentProjectTwo);
					}
				}
			}
		});

		// Plus ignores clicks at 100 or more and on negative counts, keeping quantities within 0
		// to 100. Otherwise it raises the count, e.g. 0 to 1, and makes sure the project is in the
		// selection set.
		convertView.findViewById(R.id.item_project_two_iv_add).setOnClickListener(v -> {
			int quantity = paymentProjectTwo.getNum();
			if(quantity >= 100 || quantity < 0){
	
			} else {
				++ quantity;
				childQuantityView.setText(String.valueOf(quantity));
				System.out.println("data: " + paymentProjectTwo.toString());
				paymentProjectTwo.setNum(quantity);
				if(selectedItemSet.contains(paymentProjectTwo)){
					selectedItemSet.remove(paymentProjectTwo);
				}
				selectedItemSet.add(paymentProjectTwo);
				
			}
		});

		childTitleView.setText(paymentProjectTwo.getTitle());
		String childUnit = mContext.getString(R.string.payment_project_class_two_unit,
				paymentProjectTwo.getPrice(), paymentProjectTwo.getUnit());
		childUnitView.setText(childUnit);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows cannot be selected; quantities change only through the two buttons.
		return false;
	}

	/**
	 * Builds new PaymentItem objects on each call, with the quantity turned into a string at that
	 * moment, so later button presses do not change the returned items.
	 */
	public Set<PaymentItem> getSelectedItemSet() {
		Set<PaymentItem> result = new HashSet<>();
		for (PaymentProjectTwo project:
		selectedItemSet) {
			PaymentItem item = new PaymentItem(project.getId(),
					String.valueOf(project.getNum()),
					project.getTitle(),
					project.getPrice(),
					project.getUnit());
			result.add(item);
		}
		return result;
	}
}
