/*
 * Fills a simple list with first-level payment projects, one row per item showing its title and a
 * logo that Glide loads from the item's image address.
 */
package com.quarario.plumbermanager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.model.response.payment.PaymentProjectOne;

public class PaymentProjectClassOneListAdapter extends SimpleListAdapter<PaymentProjectOne> {

	private Context mContext;

    /**
     * The context is also kept in a field because bindView receives none and needs it to start
     * Glide loads.
     */
    public PaymentProjectClassOneListAdapter(Context context) {
        super(context);
		mContext = context;
    }

    @Override
    public View newView(Context context, ViewGroup container) {
        return LayoutInflater.from(context).inflate(R.layout.item_payment_porject_class_one, container, false);
    }

    @Override
    public void bindView(View rootView, PaymentProjectOne data) {
		// There is no view holder, so both views are looked up again on every bind.
		TextView projTitle = (TextView) rootView.findViewById(R.id.item_project_one_tv_title);
		ImageView projLogo = (ImageView) rootView.findViewById(R.id.item_project_one_iv_logo);
		projTitle.setText(data.getProject());
		// The logo is only loaded when an image address exists; otherwise a recycled row's
		// previous image is cleared.
		if(!TextUtils.isEmpty(data.getMaxprint())){
			Glide.with(mContext)
					.load(data.getMaxprint())
					.into(projLogo);
		} else {
			Glide.clear(projLogo);
		}
    }
}
