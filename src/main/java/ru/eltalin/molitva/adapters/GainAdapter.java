/*
 * Shows a filterable list of prayer items below a single video header row. Adapter position 0 is
 * always the header: getItemCount adds one row, getItemViewType returns type 0 only there, and
 * getItem shifts every other position down by one before asking the parent class. Binding the last
 * row signals that more data should be loaded. The overridden onClick pushes the clicked model to
 * onItemClick, while the header opens YouTubeActivity with the value set through setMVideo.
 */
package ru.eltalin.molitva.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import io.reactivex.subjects.PublishSubject;

import java.util.List;

import net.intari.CustomLogger.CustomLog;

import ru.eltalin.molitva.R;
import ru.eltalin.molitva.activities.YouTubeActivity;
import ru.eltalin.molitva.api.models.FerventPrayerModel;

public class GainAdapter extends SimpleFilterableRecyclerAdapter<SimpleBaseRecyclerAdapter.ViewHolder, FerventPrayerModel> {
    public static final String TAG = "GainAdapter";
    /**
     * Loaded once from assets in the constructor and reused for every name label.
     */
    Typeface tf;
    /**
     * Read when the header binds (for the preview image) and again when it is clicked (for the
     * player screen), so set it before the header row binds.
     */
    String mVideo;

    public PublishSubject<FerventPrayerModel> getOnItemClick() {
        return onItemClick;
    }

    /**
     * Hot subject: a subscriber only gets clicks that happen after it subscribes, and nothing is
     * replayed.
     */
    PublishSubject<FerventPrayerModel> onItemClick = PublishSubject.create();

    public GainAdapter(Context context, List<FerventPrayerModel> data) {
        super(context, data);
        tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSansSemibold.ttf");
    }

    class VideoViewHolder extends SimpleBaseRecyclerAdapter.ViewHolder {

        @BindView(R.id.cvPlayer)
        CardView cvPlayer;
        @BindView(R.id.ivAbout)
        ImageView ivAbout;

        VideoViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setMVideo(String mVideo) {
        this.mVideo = mVideo;
    }

    class ViewHolder extends SimpleBaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.arrow)
        ImageView arrow;
        @BindView(R.id.separator)
        View separator;
        @BindView(R.id.shadow)
        View shadow;
        @BindView(R.id.pic)
        ImageView pic;

        ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    @Override
    public void onClick(View v, SimpleBaseRecyclerAdapter.ViewHolder holder, FerventPrayerModel m, int position) {
        onItemClick.onNext(m);
    }

    @Override
    public SimpleBaseRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        SimpleBaseRecyclerAdapter.ViewHolder viewHolder;
        if (viewType == 0) {
            viewHolder = new VideoViewHolder(getLayoutInflater().inflate(R.layout.item_video_central, parent, false));
        } else {
            viewHolder = new ViewHolder(getLayoutInflater().inflate(R.layout.item_share_group, parent, false));
        }
        // Each new holder's event stream is subscribed to the inherited observer here, once per
        // holder and not on every bind.
        viewHolder.getObservable().subscribe(observer);
        return viewHolder;
    }

    /*
     * 0-pos will be used for video container
     * that's why getItem should return real data-item in proper position */
    @Override
    protected FerventPrayerModel getItem(int position) {
        CustomLog.d(TAG, "getItem(pos:" + position + ").mFilteredData size" + mFilteredData.size() + " items. Aka:" + mFilteredData);
        // Position 0 is the header and has no model, so callers get null. Any other position maps
        // one lower, for example position 3 becomes item 2 of the parent's list.
        if (position == 0) {
            CustomLog.w(TAG, "Pos is 0 - returning null");
            return null;
        }
        return super.getItem(position - 1);
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the video header.
        return super.getItemCount() + 1;
    }

    @Override
    public void onBindViewHolder(SimpleBaseRecyclerAdapter.ViewHolder holder, int position) {
        try {
            FerventPrayerModel m = getItem(position);

            CustomLog.d(TAG, position + "-> loading:" + m);
            onBindViewHolder(m, holder);
            // With 5 items getItemCount is 6, so binding position 5 calls onLoadLast and emits 5
            // on onLoadLastSubject. This happens every time that last row is bound, not just once.
            if (getItemCount() == position + 1) { // reached last item - need to load more
                CustomLog.d(TAG, "Need to load more. Asking.");
                onLoadLast();
                onLoadLastSubject.onNext(position);
            }
        } catch (Exception e) {
            CustomLog.logException(e);
        }
    }

    @Override
    public void onBindViewHolder(FerventPrayerModel m, SimpleBaseRecyclerAdapter.ViewHolder holder) {
        // The branch is chosen by holder class, not by position; for the header, m is null and is
        // never read.
        if (holder instanceof ViewHolder) {
            ViewHolder itemHolder = (ViewHolder) holder;
            itemHolder.tvName.setTypeface(tf);
            itemHolder.tvName.setText(m.getName());

            itemHolder.arrow.setImageResource(R.drawable.arrow_right);

            String url = m.getIcon();
            CustomLog.d(TAG, "Photo url is " + url);
            // The icon is scaled to 100 by 100 before it is put into the row image.
            Picasso.with(getContext()).load(url).resize(100, 100).into(itemHolder.pic);

            // The count includes the header, so position getItemCount() - 1 is the last data item;
            // that row shows a shadow instead of a separator.
            if (itemHolder.getAdapterPosition() == getItemCount() - 1) {
                itemHolder.separator.setVisibility(View.GONE);
                itemHolder.shadow.setVisibility(View.VISIBLE);
            } else {
                itemHolder.separator.setVisibility(View.VISIBLE);
                itemHolder.shadow.setVisibility(View.GONE);
            }
        } else /* VideoViewHolder */ {
            VideoViewHolder videoHolder = (VideoViewHolder) holder;
            // A new listener is set on every bind and replaces the previous one.
            videoHolder.cvPlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getContext().startActivity(new Intent(getContext(), YouTubeActivity.class)
                            .putExtra("param_video", mVideo)
                            .putExtra("param_title", getContext().getString(R.string.item_5)));
                }
            });


            String youTubePreviewURL = String.format(getContext().getString(R.string.format_youtube_preview), mVideo);
            CustomLog.d(TAG, "Video Preview URL is " + youTubePreviewURL);

            Picasso.with(getContext()).load(youTubePreviewURL).into(videoHolder.ivAbout);

        }
    }

    @Override
    protected boolean filter(String filter, FerventPrayerModel data) {
        // Name and description are lower-cased, but the filter text is used as given, so it must
        // already be lower case to match.
        return data.getName().toLowerCase().contains(filter)
            ||
            data.getDescription().toLowerCase().contains(filter);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 selects the video layout in onCreateViewHolder; every other position is an item
        // row.
        if (position == 0)
            return 0;

        return 1;
    }
}
