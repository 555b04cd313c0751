package com.quarario.plumbermanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quarario.plumbermanager.model.response.address.SearchAddress;

import java.util.List;

/**
 * Rows of place suggestions: the name, and under it the city and district. The list passed in is
 * held directly, so clear() empties the caller's list too.
 */
public class SearchAddressAdapter extends ArrayAdapter<SearchAddress> {

    public SearchAddressAdapter(Context context, List<SearchAddress> list) {
        super(context, android.R.layout.simple_list_item_2, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView = convertView;
        if (rootView == null) {
            rootView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        SearchAddress address = getItem(position);
        ((TextView) rootView.findViewById(android.R.id.text1)).setText(address.getName());
        ((TextView) rootView.findViewById(android.R.id.text2)).setText(address.getCity() + address.getDistrict());
        return rootView;
    }
}
