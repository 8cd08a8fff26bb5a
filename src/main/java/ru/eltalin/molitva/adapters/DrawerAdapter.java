/*
 * Feeds drawer rows to a list view: each DrawerItem becomes an item_drawer row with its icon and
 * title. Rows are reused through convertView. Every icon except the one at position 3 gets 8 dp of
 * padding, and dpToPx does the dp-to-pixel conversion for that.
 */
package ru.eltalin.molitva.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import ru.eltalin.molitva.R;
import ru.eltalin.molitva.models.DrawerItem;

public class DrawerAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<DrawerItem> data;
    private Context context;

    public DrawerAdapter(Context context, List<DrawerItem> data) {
        this.data = data;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int dpToPx(int dp)
    {
        // Scales by xdpi / DENSITY_DEFAULT (160), which is the physical horizontal dpi rather than
        // the density bucket. On a screen with xdpi 320, 8 dp gives 8 * 2 = 16 px.
        return Math.round(dp * (context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    public int pxToDp(int px)
    {
        // Inverse of dpToPx. Both round, so a round trip can be off by one pixel.
        return Math.round(px / (context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrawerItem model = data.get(position);
        if (convertView == null) {
            // Inflated with a null parent, so a fresh view is only created when there is no
            // recycled row to reuse.
            convertView = inflater.inflate(R.layout.item_drawer, null);
        }
        ImageView ivIcon= (ImageView) convertView.findViewById(R.id.ivIcon);
        ivIcon.setImageResource(model.getImage());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)ivIcon.getLayoutParams();
        // The fourth item's icon is drawn without padding
        if (position==3){
            ivIcon.setPadding(0,0,0,0);

        }else{
            // Padding is set in both branches because a recycled row may still carry the padding
            // of the position it last showed.
            ivIcon.setPadding(dpToPx(8),dpToPx(8),dpToPx(8),dpToPx(8));
        }
        ivIcon.setLayoutParams(params);
        TextView tvTitle= (TextView) convertView.findViewById(R.id.tvTitle);
        tvTitle.setText(model.getTitle());
        return convertView;
    }
}
