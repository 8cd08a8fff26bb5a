/*
 * Shows a list of rite categories, each row with a title, an HTML description and an icon loaded
 * through Picasso, lets the list be filtered by text, and opens the order screen when a row is
 * tapped. The overrides are hooks of SimpleFilterableRecyclerAdapter: onCreateViewHolder inflates
 * an item_treb row, onBindViewHolder fills it, filter tests one item against the search text and
 * onClick handles a tap. Each row shows one of two separators depending on whether it is the last
 * row.
 */
package ru.eltalin.molitva.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.intari.CustomLogger.CustomLog;

import ru.eltalin.molitva.R;
import ru.eltalin.molitva.activities.OrderTrebActivity;
import ru.eltalin.molitva.api.models.ListRitesModel.RitesCategoryModel;

public class TrebsAdapter extends SimpleFilterableRecyclerAdapter<TrebsAdapter.ViewHolder, RitesCategoryModel> {
    public static final String TAG = TrebsAdapter.class.getSimpleName();

    public TrebsAdapter(Context context, List<RitesCategoryModel> categoryModels) {
        super(context, categoryModels);
    }

    @Override
    public void onClick(View viewClicked, ViewHolder holder, RitesCategoryModel item, int clickedPosition) {
        CustomLog.d(TAG, "Clicked at position " + clickedPosition + ", item:" + item.toString());
        // The clicked item is only logged; the order screen starts with no extras, so it is not
        // told which category was tapped.
        getContext().startActivity(new Intent(getContext(), OrderTrebActivity.class));
    }

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is still
        // passed so the row's layout params are resolved against it.
        return new ViewHolder(inflater.inflate(R.layout.item_treb, parent, false));
    }

    @Override
    public void onBindViewHolder(RitesCategoryModel item, ViewHolder holder) {
        holder.tvName.setText(item.getRitesCategoryTitle());
        // Html.fromHtml renders the description's markup as styled text instead of showing the
        // tags.
        holder.tvAbout.setText(Html.fromHtml(item.getRitesCategoryDesc()));
        String iconUrl = item.getRitesCategoryIcon();
        boolean ritesCategoryMultiSelectable = item.isRitesCategoryMultiSelectable();
        CustomLog.i(TAG, "Binding view holder. Photo URL=" + iconUrl +
                ", name=" + item.getRitesCategoryTitle() +
                ".multiSelect:" + ritesCategoryMultiSelectable +
                ".text=" + Html.fromHtml(item.getRitesCategoryDesc())
                );
        // An empty URL skips the Picasso load and clears a recycled row's earlier icon; otherwise
        // the icon is decoded at 100x100 px.
        if(!iconUrl.isEmpty()) {
            Picasso.with(getContext()).load(iconUrl).resize(100,100).into(holder.pic_treb);
        } else {
            Picasso.with(getContext()).cancelRequest(holder.pic_treb);
            holder.pic_treb.setImageDrawable(null);
        }

        // the last item shows the alternative separator
        if(holder.getAdapterPosition() == getItemCount() - 1) {
            // Both separators are set on every bind because holders are recycled: a holder that
            // was last and is later reused elsewhere must get its first separator back. Example:
            // with 5 items, position 4 shows separator2 and positions 0 to 3 show separator.
            holder.separator2.setVisibility(View.VISIBLE);
            holder.separator.setVisibility(View.GONE);
        }
        else {
            holder.separator.setVisibility(View.VISIBLE);
            holder.separator2.setVisibility(View.GONE);
        }
    }


    @Override
    protected boolean filter(String charText, RitesCategoryModel item) {
        // Title and description are lowercased but charText is used as given, so a search string
        // holding uppercase letters matches nothing unless the caller lowercases it; an empty
        // string matches every item, and the description is searched as raw HTML, tags included.
        return item.getRitesCategoryTitle().toLowerCase().contains(charText) || item.getRitesCategoryDesc().toLowerCase().contains(charText);
    }

    /**
     * Row holder whose five view fields are filled by ButterKnife.bind in the constructor, through
     * the generated binding class.
     */
    class ViewHolder extends SimpleBaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvAbout)
        TextView tvAbout;
        @BindView(R.id.separator)
        View separator;
        @BindView(R.id.separator2)
        View separator2;
        @BindView(R.id.pic_treb)
        ImageView pic_treb;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
