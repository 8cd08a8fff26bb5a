/*
 * Shows online streams in a recycler list: each row gets a title, a description, a formatted start
 * time and a thumbnail half the screen wide, and its play and YouTube controls are shown and
 * enabled only from 15 minutes before the stream's start. updateData swaps in a new list and lets
 * DiffUtil notify only the rows that changed. Binding runs through updateControlsIfNeeded, which
 * computes the enabled flag and hands it to updateControlsStateVisibility; that method sets
 * visibility and stores the flags in the holder. The holder's click handlers check those flags and
 * the stored stream model before starting the player or opening the link.
 */
package ru.eltalin.molitva.adapters;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DiffUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.intari.CustomLogger.CustomLog;

import ru.eltalin.molitva.R;
import ru.eltalin.molitva.Utils;
import ru.eltalin.molitva.activities.YouTubeActivity;
import ru.eltalin.molitva.api.models.OnlineStreamingModel;
import ru.eltalin.molitva.utils.SimpleAdapterDiffCallback;

public class VideosAdapter extends SimpleRecyclerAdapter<VideosAdapter.ViewHolder, OnlineStreamingModel> {
    public static final String TAG = VideosAdapter.class.getSimpleName();

    /**
     * Formats as two-digit day, month and year followed by 24-hour time, in the device's default
     * locale and time zone.
     */
    SimpleDateFormat df = new SimpleDateFormat("dd.MM.yy HH:mm");
    public VideosAdapter(Context context, List data) {
        // The base adapter receives the row layout and the holder class here instead of this class
        // overriding onCreateViewHolder.
        super(context, data, R.layout.item_video, ViewHolder.class);
    }

    public void updateData(List<OnlineStreamingModel> newData) {
        // oldData is read before updateDataInternal replaces it, so the diff compares the list on
        // screen with newData.
        List<OnlineStreamingModel> oldData = getDataInternal();
        CustomLog.d(TAG, "Updating data, new size " + newData.size() + ", oldSize:" + oldData.size());
        StringBuilder oldText = new StringBuilder();
        oldText.append("Old:");
        oldText.append(oldData.size());
        oldText.append(" items:");
        for(OnlineStreamingModel m : oldData) {
            oldText.append("|");
            oldText.append(m.getTitle());
        }
        StringBuilder newText = new StringBuilder();
        newText.append("New:");
        newText.append(newData.size());
        newText.append(" items:");
        for(OnlineStreamingModel m : newData) {
            newText.append("|");
            newText.append(m.getTitle());
        }
        CustomLog.d(TAG, oldText.toString());
        CustomLog.d(TAG, newText.toString());
        // The diff is computed before the data swap and dispatched after it, so the change
        // notifications reach the list when the adapter already holds the new contents.
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new SimpleAdapterDiffCallback(oldData, newData));

        updateDataInternal(newData);

        diffResult.dispatchUpdatesTo(this);

        CustomLog.d(TAG, "applied diff");
    };



    @Override
    public void onBindViewHolder(OnlineStreamingModel item, VideosAdapter.ViewHolder holder) {
        updateControlsIfNeeded(holder, item);
    }

    private void updateControlsIfNeeded(VideosAdapter.ViewHolder holder, OnlineStreamingModel item) {
            CustomLog.d(TAG, "configuring stream item " + item.toString());
            holder.tvTitle.setText(item.getTitle());
            holder.tvDescription.setText(item.getDescription());
            holder.tvDate.setText(df.format(item.getDate()));
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // Example: a display 1080 px wide gives a 540 px wide thumbnail.
            int width = size.x / 2; //because we want image to be half the screen size
            int height = 0; //0 allows to auto-adjust height by picture width

            Picasso.with(getContext()).load(item.getImg()).resize(width, height).into(holder.ivAbout);

            // The holder keeps the model so its click handlers know which title and video to use.
            holder.setStreamingModel(item);
            boolean enabled;
            // check if we should enable/disable playing youtube video
            Date now = new Date();
            // 900000 ms = 15 minutes before the start
            if (now.getTime() + 900000L > item.getDate().getTime()) {
                // we are above/equal of (-15 minutes + 1) from start, so enable it
                enabled = true;
            } else {
                // The comparison is strict: for a stream starting at 20:00:00.000 the controls are
                // enabled from 19:45:00.001 on, while at exactly 19:45:00.000 the sum equals the
                // start and they stay disabled.
                enabled = false;
            }
            // we disable youtube link as well
            CustomLog.d(TAG, "updateControlsIfNeeded(item=" + item + "). enableLink:" + enabled + ", enablePlayButton:" + enabled + "). Mow is " + now.toString() + " aka U:" + now.getTime() + ", item start is " + item.getDate().toString() + " aka U:" + item.getDate().getTime());
            // The flag is computed only when the row is bound, so a row already on screen stays
            // disabled past the 15-minute mark until it is rebound.
            updateControlsStateVisibility(holder, enabled, enabled);

    }

    private void updateControlsStateVisibility(ViewHolder holder, boolean enableYoutubeLink, boolean enablePlayButton) {
        CustomLog.d(TAG, "updateControlsStateVisibility(holder=" + holder + ",enableYoutubeLink=" + enableYoutubeLink + ",enablePlayButton=" + enablePlayButton + ")");
        holder.tvPlay.setVisibility(enablePlayButton ? View.VISIBLE : View.GONE);
        holder.ivPlay.setVisibility(enablePlayButton ? View.VISIBLE : View.GONE);

        holder.tvViewOnYoutube.setVisibility(enableYoutubeLink ? View.VISIBLE : View.GONE);

        // These flags are what the click handlers check; visibility alone would not block
        // playback, since cvPlayer is never hidden and stays clickable.
        holder.linkEnabled = enableYoutubeLink;
        holder.videoEnabled = enablePlayButton;
    }

    /**
     * Row holder whose fields are filled by ButterKnife.bind through the generated binding class,
     * which also routes clicks on cvPlayer, llPlay and tvViewOnYoutube to the three handlers
     * below.
     */
    public class ViewHolder extends SimpleBaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.ivAbout)
        ImageView ivAbout;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvPlay)
        TextView tvPlay;
        @BindView(R.id.ivPlay)
        ImageView ivPlay;
        @BindView(R.id.cvPlayer)
        CardView cvPlayer;
        @BindView(R.id.tvViewOnYoutube)
        TextView tvViewOnYoutube;
        @BindView(R.id.tvDescription)
        TextView tvDescription;
        /**
         * Set on each bind through setStreamingModel and read by all three click handlers.
         */
        OnlineStreamingModel streamingModel;
        /**
         * Both flags start false, so a holder ignores play and link taps until it has been bound.
         */
        boolean linkEnabled = false;
        boolean videoEnabled = false;
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.cvPlayer)
        void playClicked2(View view) {
            CustomLog.d(TAG, "holder(cvp):click on " + view.getId() + " play, for " + streamingModel);
            if(videoEnabled) {
                // video is enabled, proceed
                // showing youtube player
                YouTubeActivity.start(getContext(), streamingModel.getTitle(), streamingModel.getVideo());
            }
            else {
                CustomLog.w(TAG, "older(cvp):Video is not (yet) enabled for " + streamingModel);
            }
        }

        @OnClick(R.id.llPlay)
        void playClicked(View view) {
            CustomLog.d(TAG, "holder:click on " + view.getId() + " play, for " + streamingModel);
            if(videoEnabled) {
                // video is enabled, proceed
                // showing youtube player
                YouTubeActivity.start(getContext(), streamingModel.getTitle(), streamingModel.getVideo());
            }
            else {
                CustomLog.w(TAG, "holder:Video is not (yet) enabled for " + streamingModel);
            }
        }

        @OnClick(R.id.tvViewOnYoutube)
        void goYoutubeClicked(View view) {
            CustomLog.d(TAG, "holder:click on " + view.getId() + " goYoutube" + " for " + streamingModel.getVideo());
            if(linkEnabled) {
                // link is enabled, proceed
                Utils.openUrl(TAG, mContext, streamingModel.getVideo());
            }
            else {
                CustomLog.w(TAG, "holder:go_youtube:video is not (yet) enabled for " + streamingModel);
            }
        }

        public void setStreamingModel(OnlineStreamingModel streamingModel) {
            CustomLog.d(TAG, "Setting streaming model " + streamingModel);
            this.streamingModel = streamingModel;
        }
    }
}
