/*
 * Feeds a list view with profile menu rows, each showing the title and icon of a ProfileItem plus
 * an arrow that is hidden for the logout row. getView reuses the recycled row it is given and
 * inflates item_profile only when none is passed; the item id is simply the position.
 */
package ru.eltalin.molitva.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ru.eltalin.molitva.R;
import ru.eltalin.molitva.models.ProfileItem;

public class UserProfileAdapter extends BaseAdapter {

    private Context context;
    private List<ProfileItem> data;
    private LayoutInflater inflater;

    public UserProfileAdapter(List<ProfileItem> data, Context context) {
        this.data = data;
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflating with a null root drops the layout params declared on the row's root
            // element.
            view = inflater.inflate(R.layout.item_profile, null);
        }

        // Every part of the row is rewritten on each call, the arrow's visibility included, since
        // a recycled view still shows the previous row. The logout row is recognised by comparing
        // its title with the logout string resource, so a title that differs from that string
        // keeps its arrow.
        TextView textView = view.findViewById(R.id.tvName);
        textView.setText(data.get(position).getTitle());

        ImageView imageView = view.findViewById(R.id.icon);
        imageView.setImageResource(data.get(position).getIcon());

        // the logout item has no arrow
        if (data.get(position).getTitle().equals(context.getString(R.string.logout)))
            view.findViewById(R.id.arrow).setVisibility(View.INVISIBLE);
        else
            view.findViewById(R.id.arrow).setVisibility(View.VISIBLE);

        return view;
    }
}
