/*
 * Shows akathist entries in a searchable list; each row has a short problem name, an icon and,
 * during a search, the full name. Tapping a row opens JoinThePrayActivity with the entry's id.
 * Searching splits each entry's semicolon-separated problem name into one copy per part and keeps
 * the copies whose part or full name contains the lowered text. It also stores that text in the
 * filter field, which onBindViewHolder reads to tint names and show the extra line.
 */
package ru.eltalin.molitva.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import ru.eltalin.molitva.R;
import ru.eltalin.molitva.activities.JoinThePrayActivity;
import ru.eltalin.molitva.api.models.AkathistModel;

public class PraysListAdapterRecycler extends SimpleFilterableRecyclerAdapter<PraysListAdapterRecycler.ViewHolder, AkathistModel> {
    List<AkathistModel> mAkathistModels;
    /**
     * The last search text, written by both filter methods. An empty value means no
     * search, so rows show plain names and hide the description line.
     */
    String filter="";
    public PraysListAdapterRecycler(List<AkathistModel> akathistModels, Context context) {
        super(context, akathistModels);
    }

    @Override
    public void onClick(View v, ViewHolder viewHolder,
                        AkathistModel item,
                        int position) {

        // Only the id travels in the intent, under "akathist_id". The split copies made by
        // filtering keep their source's id, so a tapped search result opens the same entry as the
        // row it came from.
        getContext().startActivity(new Intent(getContext(), JoinThePrayActivity.class).putExtra("akathist_id", item.getId()));
    }

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself while the
        // parent's layout params still apply.
        return new ViewHolder(inflater.inflate(R.layout.item_share_group, parent, false));
    }

    @Override
    public void onBindViewHolder(AkathistModel model, ViewHolder viewHolder) {
        viewHolder.arrow.setImageResource(R.drawable.arrow_right);

        String name_t = model.getShortProblemName();

        // During a search the name is wrapped in a font tag, so Html.fromHtml renders it in that
        // colour. With no search it is passed through unchanged.
        if (!filter.isEmpty())
                name_t = "<font color = #812100>"+model.getShortProblemName()+"</font>";

        viewHolder.name.setText(Html.fromHtml(name_t));

        viewHolder.text.setText(model.getName());
        // Picasso loads the icon in the background, scaled to 100 by 100 pixels, and loading into
        // a recycled view replaces any load still pending for it.
        Picasso.with(getContext())
                .load(model.getIcon())
                .resize(100,100)
                .into(viewHolder.ivAvatar);

        viewHolder.text.setVisibility(filter.isEmpty() ? View.GONE : View.VISIBLE);
        // The last row swaps its separator for a shadow. With 5 items only adapter position 4 gets
        // the shadow, and a holder reporting NO_POSITION (-1) gets a separator.
        if (viewHolder.getAdapterPosition() == getItemCount() - 1) {
            viewHolder.separator.setVisibility(View.GONE);
            viewHolder.shadow.setVisibility(View.VISIBLE);
        } else {
            viewHolder.separator.setVisibility(View.VISIBLE);
            viewHolder.shadow.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean filter(String text, AkathistModel model) {
        filter = text;
        // Only the model fields are lowered, so the caller must pass lowered text, as the list
        // filter does. Any exception, such as one from a null name, counts as no match.
        try {
            if (
                    model.getShortProblemName().toLowerCase().contains(text)
                            ||
                            model.getName().toLowerCase().contains(text)
                    )
                return true;
            else
                return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected List<AkathistModel> filter(List<AkathistModel> list, String text) {
        filter = text;
        // Empty or null text returns the input list itself rather than split copies, so rows show
        // whole entries.
        if (TextUtils.isEmpty(text)) return list;
        List<AkathistModel> result = new ArrayList<>();
        int count = list.size();
        for (int i=0;i<count;i++){
            AkathistModel originalPray = list.get(i);

            String[] prays;

            // A problem name "A; B" yields two copies with short names "A" and "B" after trimming.
            // Without a problem name, a single copy keeps the entry's short name.
            if (originalPray.getProblemName()!=null)
                prays = originalPray.getProblemName().split(";");
            else
                prays = new String[] {originalPray.getShortProblemName()};

            for (int a=0;a<prays.length;a++) {
                // Fresh models leave the source list's short names untouched; the other fields set
                // here are taken from the source unchanged.
                AkathistModel preparedPray = new AkathistModel();
                preparedPray.setId(originalPray.getId());
                preparedPray.setName(originalPray.getName());
                preparedPray.setPos(originalPray.getPos());
                preparedPray.setShortProblemName(prays[a].trim());
                preparedPray.setProblemName(originalPray.getProblemName());
                preparedPray.setIcon(originalPray.getIcon());
                preparedPray.setDescription(originalPray.getDescription());

                // A match on the full name keeps every part of that entry. For example, a search
                // that hits the name of an entry with problem name "A; B" yields both rows.
                if (filter(text.toLowerCase(), preparedPray)) {
                    result.add(preparedPray);
                }
            }
        }
        return result;
    }

    /**
     * ButterKnife.bind fills these fields from the annotated ids in the constructor. The fields
     * are package-visible so the binding class can assign them.
     */
    public class ViewHolder extends SimpleBaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.tvName)      TextView  name;
        @BindView(R.id.tvText)      TextView  text;
        @BindView(R.id.arrow)       ImageView arrow;
        @BindView(R.id.separator)   View  separator;
        @BindView(R.id.shadow)      View  shadow;
        @BindView(R.id.pic)         ImageView ivAvatar;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
