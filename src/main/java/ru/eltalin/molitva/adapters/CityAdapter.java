/*
 * Shows the city of each prayer map entry in a filterable list, using the platform's single-line
 * list item layout. The layout id and holder class are handed to the base adapter. filter keeps
 * the entries whose city contains the typed text, ignoring case, and binding writes the city into
 * the row's text view.
 */
package ru.eltalin.molitva.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import ru.eltalin.molitva.api.models.PrayerMapModel;

public class CityAdapter extends SimpleFilterableRecyclerAdapter<CityAdapter.ViewHolder, PrayerMapModel> {

    public class ViewHolder extends SimpleBaseRecyclerAdapter.ViewHolder {

        @BindView(android.R.id.text1)
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public CityAdapter(Context context, List<PrayerMapModel> data) {
        super(context, data, android.R.layout.simple_expandable_list_item_1, ViewHolder.class);
    }

    @Override
    protected boolean filter(String constraint, PrayerMapModel item) {
        // This is a case-insensitive substring match, and an empty constraint matches every item.
        // Both sides are lowercased with the default locale.
        return item.getCity().toLowerCase().contains(constraint.toLowerCase());
    }

    @Override
    public void onBindViewHolder(PrayerMapModel item, ViewHolder holder) {
        // Only the city is shown, so entries with the same city look identical in the list.
        holder.textView.setText(item.getCity());
    }
}
