package com.quarario.plumbermanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list of items: subclasses create a row in newView and fill it in
 * bindView; recycled rows are only bound again.
 */
public abstract class SimpleListAdapter<T> extends BaseAdapter {

    private Context mContext;
    private List<T> mItems = new ArrayList<>();

    public SimpleListAdapter(Context context) {
        mContext = context;
    }

    public abstract View newView(Context context, ViewGroup parent);

    public abstract void bindView(View rootView, T data);

    /**
     * Appends the items and refreshes the list; null adds nothing.
     */
    public void addAll(List<T> items) {
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView = convertView;
        if (rootView == null) {
            rootView = newView(mContext, parent);
        }
        bindView(rootView, getItem(position));
        return rootView;
    }
}
