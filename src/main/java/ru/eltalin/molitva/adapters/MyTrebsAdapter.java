/*
 * Supplies list rows from a list of strings, where the string value picks the row layout: "0"
 * gives a separator, "-1" an add row, and any other value an ordinary row. Items are the strings
 * themselves, and item ids are their positions.
 */
package ru.eltalin.molitva.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import ru.eltalin.molitva.R;

public class MyTrebsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> data;

    public MyTrebsAdapter(Context context, List<String> data) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row; for data ["0", "x", "-1"] the rows are a separator, an
        // ordinary row and an add row.
        if (data.get(position).equals("0"))
            return inflater.inflate(R.layout.item_my_treb_separator, parent, false);
        else if (data.get(position).equals("-1"))
            return inflater.inflate(R.layout.item_my_treb_add, parent, false);
        else
            return inflater.inflate(R.layout.item_my_treb, parent, false);
    }
}
