/*
 * Renders a chat thread with separate layouts for incoming and outgoing messages, choosing the
 * layout from each item's in flag. Binding loads the avatar for that side, turns the message into
 * linked text with inline images through TextViewClickableSpanHelper, shows the time, and shows a
 * date header only where a message starts a new local day. Avatar URLs are read at bind time, so
 * rows bound before a setter call keep their old images until they are bound again.
 */
package ru.eltalin.molitva.adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import ru.eltalin.molitva.ImageGetter;
import ru.eltalin.molitva.LinkSpan;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.TextViewClickableSpanHelper;
import ru.eltalin.molitva.models.ChatItem;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    private List<ChatItem> data;
    private LayoutInflater inflater;
    private Context mContext;
    private TextViewClickableSpanHelper textViewClickableSpanHelper;
    /**
     * mAvatar is used for incoming messages and mUserAvatar for outgoing ones.
     */
    private String mAvatar, mUserAvatar;

    /**
     * All three formats use the default time zone. dayDF builds a yyyyMMdd key, where equal
     * strings mean the same local day.
     */
    SimpleDateFormat timeDF = new SimpleDateFormat("HH:mm");
    SimpleDateFormat dateDF = new SimpleDateFormat("dd");
    SimpleDateFormat dayDF = new SimpleDateFormat("yyyyMMdd");

    public void setMAvatar(String mAvatar) {
        this.mAvatar = mAvatar;
    }

    public String getMAvatar() {
        return mAvatar;
    }

    public void setMUserAvatar(String mUserAvatar) {
        this.mUserAvatar = mUserAvatar;
    }

    public String getMUserAvatar() {
        return mUserAvatar;
    }

    public ChatAdapter(List<ChatItem> data, Context context) {
        this.data = data;
        mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Links in message text become LinkSpan objects, and inline images get a Picasso-backed
        // ImageGetter made per text view.
        textViewClickableSpanHelper = new TextViewClickableSpanHelper(new TextViewClickableSpanHelper.ClickableSpanFactory() {
            @Override
            public ClickableSpan getClickableSpan(String uri) {
                return new LinkSpan(mContext, uri);
            }
        }, new TextViewClickableSpanHelper.ImageGetterFabric() {
            @Override
            public Html.ImageGetter getImageGetter(TextView tv) {
                return new ImageGetter(tv, mContext.getResources(), Picasso.with(mContext));
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Incoming items map to type 0 and outgoing items to type 1; onCreateViewHolder relies on
        // the same numbering.
        return !data.get(position).in ? 1 : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new ViewHolderIn(inflater.inflate(R.layout.item_chat_in, parent, false));
        } else {
            return new ViewHolderOut(inflater.inflate(R.layout.item_chat_out, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChatItem chatItem = data.get(position);
        if (chatItem.in) {
            // When the avatar URL is empty, no load happens, so a recycled row keeps the image it
            // showed before.
            if (!TextUtils.isEmpty(mAvatar)) {
                Picasso.with(mContext).load(mAvatar).fit().into(holder.ivImage);
            }
        } else {
            if (!TextUtils.isEmpty(mUserAvatar)) {
                Picasso.with(mContext).load(mUserAvatar).fit().into(holder.ivImage);
            }
        }

        textViewClickableSpanHelper.setText(holder.tvChat, chatItem.message);

        String dayOfW = "";
        // Date.getDay gives 0 for Sunday through 6 for Saturday, and each value is mapped to a
        // short Russian weekday name.
        switch (chatItem.date.getDay()) {
            case 1:
                dayOfW = "пн";
                break;
            case 2:
                dayOfW = "вт";
                break;
            case 3:
                dayOfW = "ср";
                break;
            case 4:
                dayOfW = "чт";
                break;
            case 5:
                dayOfW = "пт";
                break;
            case 6:
                dayOfW = "сб";
                break;
            case 0:
                dayOfW = "вс";
                break;
            default:
                dayOfW = "тест";
        }
        holder.tvTime.setText(timeDF.format(chatItem.date));

        String month = "";
        // Date.getMonth is zero-based, so 0 maps to the genitive form of January.
        switch (chatItem.date.getMonth()) {
            case 0:
                month = "января";
                break;
            case 1:
                month = "февраля";
                break;
            case 2:
                month = "марта";
                break;
            case 3:
                month = "апреля";
                break;
            case 4:
                month = "мая";
                break;
            case 5:
                month = "июня";
                break;
            case 6:
                month = "июля";
                break;
            case 7:
                month = "августа";
                break;
            case 8:
                month = "сентября";
                break;
            case 9:
                month = "октября";
                break;
            case 10:
                month = "ноября";
                break;
            case 11:
                month = "декабря";
                break;
        }

        // Days are compared as local calendar dates, so the day boundary is local midnight.
        Boolean now= dayDF.format(chatItem.date).equals(dayDF.format(new Date()));
        Log.e("TODAY",""+now);

        // the date header is shown only for the first message of a day
        if (position != 0 && dayDF.format(chatItem.date).equals(dayDF.format(data.get(position - 1).date))) {
            holder.tvDate.setVisibility(View.GONE);
            holder.separator.setVisibility(View.GONE);
        } else {
            // The header reads "Сегодня" for the current local day; otherwise it reads, for example,
            // "пн, 05 марта", since "dd" pads the day to two digits.
            holder.tvDate.setText(now ? "Сегодня" : dayOfW + ", " + dateDF.format(chatItem.date) + " " + month);
            holder.tvDate.setVisibility(View.VISIBLE);
            // The separator is hidden in both branches.
            holder.separator.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Shared holder for both message layouts; each layout must contain all five ids, or binding
     * fails.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivImage)
        CircleImageView ivImage;
        @BindView(R.id.separator)
        View separator;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.tvChat)
        TextView tvChat;

        @BindView(R.id.tvTime)
        TextView tvTime;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The subclasses add no fields; their extra bind fills the same fields from the same view
     * again.
     */
    class ViewHolderIn extends ViewHolder {

        ViewHolderIn(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class ViewHolderOut extends ViewHolder {

        ViewHolderOut(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
