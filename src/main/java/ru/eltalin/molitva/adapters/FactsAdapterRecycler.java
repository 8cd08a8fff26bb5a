/*
 * Shows FactModel entries in item_fact rows through SimpleRecyclerAdapter, which is given the
 * layout and holder class. Binding fills name, city plus the reformatted end date, and a brief cut
 * near 100 characters. It then either hides the akathist views or fills them from ServerApi,
 * depending on Flags.FactsAdapterComeFromFlag. Clicks pass through the base handler and are then
 * pushed to a PublishSubject, which callers subscribe to via getOnClickSubject.
 */
package ru.eltalin.molitva.adapters;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import io.reactivex.subjects.PublishSubject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.eltalin.molitva.R;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.AkathistModel;
import ru.eltalin.molitva.api.models.FactModel;
import ru.eltalin.molitva.utils.Flags;

public class FactsAdapterRecycler extends SimpleRecyclerAdapter<FactsAdapterRecycler.ViewHolder, FactModel> {

    /**
     * Output pattern for the end date. inputSdf parses the server's yyyy-MM-dd HH:mm:ss value, and
     * df prints it as day.month.two-digit-year.
     */
    private DateFormat df = new SimpleDateFormat("dd.MM.yy");
    private DateFormat inputSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private int TITLE_LENGTH = 100;
    /**
     * A PublishSubject delivers only to observers subscribed at the moment of a click; earlier
     * clicks are not replayed.
     */
    private final PublishSubject<FactModel> onClickSubject = PublishSubject.create();

    public FactsAdapterRecycler(Context context, List<FactModel> list) {
        super(context, list, R.layout.item_fact, ViewHolder.class);
    }

    public PublishSubject<FactModel> getOnClickSubject() {
        return onClickSubject;
    }

    @Override
    public void onClick(View v, ViewHolder viewHolder, FactModel model, int pos) {
        super.onClick(v, viewHolder, model, pos);
        // Runs after the base class has handled the click, then emits the clicked model.
        onClickSubject.onNext(model);
    }

    @Override
    public void onBindViewHolder(FactModel model, ViewHolder holder) {
        holder.tvName.setText(model.getName());
        try {
            // If the date does not parse, setText is skipped, so tvCity keeps whatever text the
            // recycled holder last had.
            holder.tvCity.setText(model.getCity() + " " + df.format(inputSdf.parse(model.getDateEnd())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String title = model.getBrief();
        // Cut long text at the first non-word character after TITLE_LENGTH
        if (title.length() > TITLE_LENGTH)
        {
            Pattern pattern = Pattern.compile("\\W");
            // The search starts at index TITLE_LENGTH. For a 150-character brief whose first
            // non-word character at or after index 100 is at 104, the title becomes characters
            // 0–103 plus " ...". With no such character it is cut at exactly 100 and "..." is
            // appended without a space.
            Matcher matcher = pattern.matcher(title).region(TITLE_LENGTH, title.length());
            if (matcher.find())
                title = title.substring(0, matcher.start(0)) + " ...";
            else title = title.substring(0, TITLE_LENGTH) + "...";
        }
        holder.tvTitle.setText(title);

//        Заполение полей связанных с ассоциированной с фактом молитвой
        if (Flags.FactsAdapterComeFromFlag == 0) {
            holder.acathist_name.setVisibility(View.GONE);
            holder.acathist_face.setVisibility(View.GONE);
            holder.acathist_desc.setVisibility(View.GONE);
        } else if (Flags.FactsAdapterComeFromFlag == 1) {
            int prayerId = model.getAkathistId();

            // The akathist is looked up synchronously during binding, and its result is used
            // directly.
            AkathistModel modelAth = ServerApi.getInstance().getAkathist(prayerId);
            String icon = modelAth.getIcon();
            System.out.println(icon);
            // Picasso loads the icon asynchronously and scales it to 100×100 pixels before placing
            // it in the image view.
            Picasso.with(getContext()).load(icon).resize(100,100).into(holder.acathist_face);
            holder.acathist_name.setText(modelAth.getName());
            // Markup for a coloured bullet, a run of non-breaking spaces and then the short
            // problem name in a second colour. Html.fromHtml turns it into styled text.
            String description = "<font color=#ec8413>●</font>&nbsp &nbsp &nbsp &nbsp &nbsp &nbsp<font color=#812100>" + modelAth.getShortProblemName() + "</font>";
            holder.acathist_desc.setText(Html.fromHtml(description));
        }
    }

    /**
     * Row holder whose annotated fields ButterKnife fills from the row view in the constructor.
     */
    public class ViewHolder extends SimpleBaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvCity)
        TextView tvCity;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.acathist_face)
        ImageView acathist_face;
        @BindView(R.id.acathist_name)
        TextView acathist_name;
        @BindView(R.id.acathist_desc)
        TextView acathist_desc;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
