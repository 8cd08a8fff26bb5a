/*
 * Lists akathist items as rows with an icon, a name, a bulleted description, an optional day
 * header, and time chips from the item's first schedule entry. The audio, text and video buttons
 * appear only when their link is non-empty. Taps are routed by view id. Video goes through
 * YouTubeActivity.start, text opens PdfActivity, audio opens AudioActivity, and any other id opens
 * JoinThePrayActivity with the item id before passing to super. selectedItem and selectedTime, set
 * from outside, mark one chip to draw with the selected layout.
 */
package ru.eltalin.molitva.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.List;

import ru.eltalin.molitva.R;
import ru.eltalin.molitva.activities.AudioActivity;
import ru.eltalin.molitva.activities.JoinThePrayActivity;
import ru.eltalin.molitva.activities.PdfActivity;
import ru.eltalin.molitva.activities.YouTubeActivity;
import ru.eltalin.molitva.api.models.AkathistModel;
import ru.eltalin.molitva.api.models.RealmString;
import ru.eltalin.molitva.api.models.ScheduleWeekModel;

public class AkafistSchedAdapter extends SimpleRecyclerAdapter<AkafistSchedAdapter.ViewHolder,AkathistModel> {

    /**
     * selectedItem is an adapter position and selectedTime an index into that row's times; -1
     * matches nothing. The setters only store values, so rows change only when they are bound
     * again.
     */
    int selectedItem = -1;
    int selectedTime = -1;

    public AkafistSchedAdapter(Context context, List<AkathistModel> data) {
        super(context, data, R.layout.item_akaf_schedule, ViewHolder.class);
    }

    /**
     * The text and audio screens both receive "url", "url_en", "param_audio_url" and "tvTitle", so
     * either one has the text links and the audio link of the same item.
     */
    @Override public void onClick(View v, ViewHolder holder, AkathistModel item, int position) {
        switch (v.getId()) {
            case R.id.llVideo:
                YouTubeActivity.start(getContext(),item.getName(),item.getVideo());
                break;
            case R.id.llText:
                getContext().startActivity(new Intent(getContext(), PdfActivity.class).putExtra("url", item.getText()).putExtra("url_en", item.getTextEng()).putExtra("param_audio_url", item.getAudio()).putExtra("tvTitle", item.getName()));
                break;
            case R.id.llAudio:
                getContext().startActivity(new Intent(getContext(), AudioActivity.class).putExtra("param_audio_url", item.getAudio()).putExtra("url", item.getText()).putExtra("url_en", item.getTextEng()).putExtra("tvTitle", item.getName()));
                break;
            default:
                getContext().startActivity(new Intent(getContext(), JoinThePrayActivity.class).putExtra("akathist_id", item.getId()));
                super.onClick(v, holder, item, position);
                break;
        }
    }

    @Override
    public void onBindViewHolder(AkathistModel item, ViewHolder holder) {
        // Any exception in binding, such as a null schedule or description, or a day beyond the
        // string array, is printed. The views not yet reached keep whatever they showed before.
        try {
            // An item with no schedule (null here) gets no day header and no times.
            ScheduleWeekModel scheduleWeekModel = item.getSchedule().isEmpty() ? null : item.getSchedule().get(0);
            // Compared with selectedItem below to find the row whose chip is highlighted.
            int adapterPosition = holder.getAdapterPosition();
            // The day header appears on the first row, or when the day differs from the previous
            // row's first entry or that row has none. Rows group under one header only if the data
            // is ordered by day.
            if(scheduleWeekModel != null && (holder.getAdapterPosition()==0 || getItem(holder.getAdapterPosition()-1).getSchedule().isEmpty() || (scheduleWeekModel.getDay()!=getItem(holder.getAdapterPosition()-1).getSchedule().get(0).getDay()))){
                holder.tvDay.setVisibility(View.VISIBLE);
                // The day number is used directly as an index into string_array_days2; for
                // example, day 3 shows the array's fourth entry.
                holder.tvDay.setText(getContext().getResources().getStringArray(R.array.string_array_days2)[item.getSchedule().get(0).getDay()]);
            }else{
                holder.tvDay.setVisibility(View.GONE);
            }
            // The icon is scaled to 100 by 100 pixels before it is shown.
            Picasso.with(getContext()).load(item.getIcon()).resize(100,100).into(holder.acathist_face);
            holder.tvName.setText(item.getName());

            // The separator is "; " with a space. For example, "Health; Family" becomes two
            // bullets, each the ● mark, four spaces, the text, then "; " and a blank line, while
            // "Health;Family" stays one bullet.
            String[] strings = item.getDescription().split("; ");
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < strings.length; i++) {
                builder.append("\u25CF").append("    ").append(strings[i]).append("; \n \n");
            }
            holder.tvText.setText(builder);

            // Holders are reused between items, so old chips must be removed before this item's
            // times are added.
            holder.fbTime.removeAllViews();

            holder.llAudio.setVisibility(TextUtils.isEmpty(item.getAudio()) ? View.GONE : View.VISIBLE);
            holder.llText.setVisibility(TextUtils.isEmpty(item.getText()) ? View.GONE : View.VISIBLE);
            holder.llVideo.setVisibility(TextUtils.isEmpty(item.getVideo()) ? View.GONE : View.VISIBLE);

            // The null test sits in the loop condition, so an item without a schedule adds no
            // chips.
            for (int i = 0; scheduleWeekModel != null && i < scheduleWeekModel.getTimes().size(); i++) {
                View v;
                // Only the chip at selectedTime on the row at position selectedItem uses the
                // selected layout and shows a toast when tapped; other chips get no click listener
                // here.
                if (adapterPosition==selectedItem && i==selectedTime) {
                    v = getLayoutInflater().inflate(R.layout.item_textview_time_selected, holder.fbTime, false);
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(getContext(), R.string.time_near_prayer, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    v = getLayoutInflater().inflate(R.layout.item_textview_time, holder.fbTime, false);
                }

                TextView tvTime = v.findViewById(R.id.tvTime);
                tvTime.setText(scheduleWeekModel.getTimes().get(i).getValue());

                if(i!=scheduleWeekModel.getTimes().size()-1){
                    tvTime.setText(scheduleWeekModel.getTimes().get(i).getValue());
                }
                if(i==0){
                    tvTime.setText(scheduleWeekModel.getTimes().get(i).getValue());
                }
                // Chips are inflated with attachToRoot false, so each is added here exactly once.
                holder.fbTime.addView(v);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Binds the row's views and gives only the audio, text and video buttons the base adapter's
     * default click listener.
     */
    public class ViewHolder extends SimpleBaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvText)
        TextView tvText;
        @BindView(R.id.acathist_face)
        ImageView acathist_face;
        @BindView(R.id.tvDay)
        TextView tvDay;
        @BindView(R.id.fbTime)
        LinearLayout fbTime;
        @BindView(R.id.llText)
        RelativeLayout llText;
        @BindView(R.id.llAudio)
        RelativeLayout llAudio;
        @BindView(R.id.llVideo)
        RelativeLayout llVideo;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            llAudio.setOnClickListener(getDefaultOnClickListener());
            llText.setOnClickListener(getDefaultOnClickListener());
            llVideo.setOnClickListener(getDefaultOnClickListener());
        }
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    public int getSelectedTime() {
        return selectedTime;
    }

    public void setSelectedTime(int selectedTime) {
        this.selectedTime = selectedTime;
    }
}
