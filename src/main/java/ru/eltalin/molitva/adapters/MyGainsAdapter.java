/*
 * Backs a plain list of strings, where each value picks its row layout: "0" gives a separator row,
 * "-1" gives an add row, and anything else gives a gain row.
 */
package ru.eltalin.molitva.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import ru.eltalin.molitva.R;

public class MyGainsAdapter extends BaseAdapter {
    private List<String> data;
    private LayoutInflater inflater;

    public MyGainsAdapter(Context context, List<String> data) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is never reused. Nothing from the
        // string is written into the row.
        return data.get(position).equals("0") ? inflater.inflate(R.layout.item_my_treb_separator, parent, false)
                : data.get(position).equals("-1") ? inflater.inflate(R.layout.item_my_treb_add, parent, false)
                : inflater.inflate(R.layout.item_my_gain, parent, false);
    }
}
