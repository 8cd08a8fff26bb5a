/*
 * Shows a list of cards, each an image loaded by Picasso from a path above a description, using
 * the item_card layout. ImageItem carries the two values, and ViewHolder binds the matching views.
 */
package ru.eltalin.molitva.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.List;

import ru.eltalin.molitva.R;

public class CardImageAdapter extends SimpleRecyclerAdapter<CardImageAdapter.ViewHolder,CardImageAdapter.ImageItem> {
    public CardImageAdapter(Context context, List<ImageItem> data) {
        super(context, data, R.layout.item_card, ViewHolder.class);
    }

    @Override
    public void onBindViewHolder(ImageItem item, ViewHolder holder) {
        // The path is handed to Picasso as given, with no resizing, and loaded into the card's
        // image.
        Picasso.with(mContext).load(item.getImagePath()).into(holder.ivAbout);
        holder.tvTitle.setText(item.getDescription());
    }

    class ViewHolder extends SimpleBaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.ivAbout)
        ImageView ivAbout;
        @BindView(R.id.tvTitle)
        TextView tvTitle;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds a path and description that are set once in the constructor and have no setters.
     */
    public static class ImageItem {
        private String imagePath;
        private String description;

        public String getImagePath() {
            return imagePath;
        }

        public String getDescription() {
            return description;
        }

        public ImageItem(String imagePath, String description) {
            this.imagePath = imagePath;
            this.description = description;
        }
    }
}
