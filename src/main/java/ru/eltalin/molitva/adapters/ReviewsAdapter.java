/*
 * Lists reviews: each row shows the author, the city followed by the date as dd.MM.yy, and the
 * brief shortened near a word boundary. Tapping a row opens DetailedFeedbackActivity with the
 * review id. The base adapter is given the row layout and holder class, and it routes clicks and
 * binding here.
 */
package ru.eltalin.molitva.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.eltalin.molitva.R;
import ru.eltalin.molitva.activities.DetailedFeedbackActivity;
import ru.eltalin.molitva.api.models.ReviewModel;

public class ReviewsAdapter extends SimpleRecyclerAdapter<ReviewsAdapter.ViewHolder, ReviewModel> {

    /**
     * Briefs longer than this many characters are shortened in onBindViewHolder.
     */
    private int TITLE_LENGTH = 100;

    SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy");

    public ReviewsAdapter(Context context, List<ReviewModel> items) {
        super(context, items, R.layout.item_review, ViewHolder.class);
    }

    @Override
    public void onClick(View v, ViewHolder viewHolder, ReviewModel item, int position) {
        super.onClick(v, viewHolder, item, position);
        getContext().startActivity(
                new Intent(getContext(), DetailedFeedbackActivity.class)
                        .putExtra("param_id", item.getId())
        );
    }

    @Override
    public void onBindViewHolder(ReviewModel item, ViewHolder viewHolder) {
        viewHolder.tvName.setText(item.getName());
        viewHolder.tvCity.setText(String.format("%s %s", item.getCity(), sdf.format(item.getDate())));

        String title = item.getBrief();
        // The cut falls at the first non-word character at or after index 100. For a 150-character
        // brief with its next space at index 104, the title is the first 104 characters plus "
        // ...". With no such character, the brief is cut at exactly 100 characters plus "...".
        if (title.length() > TITLE_LENGTH) {
            Pattern pattern = Pattern.compile("\\W");
            Matcher m = pattern.matcher(title);
            m.region(TITLE_LENGTH, title.length());
            if (m.find())
                title = title.substring(0, m.start(0)) + " ...";
            else
                title = title.substring(0, TITLE_LENGTH) + "...";
        }

        viewHolder.tvTitle.setText(title);

    }

    public class ViewHolder extends SimpleBaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.tvCity)      TextView tvCity;
        @BindView(R.id.tvName)      TextView tvName;
        @BindView(R.id.tvTitle)     TextView tvTitle;


        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
