/*
 * Lists prayer readings as expandable groups, where each group's children are a header row
 * followed by one radio row per topic. Group i has its topic count plus one children: child 0
 * shows the reading's title and child n shows topic n-1. The selection is a group and child index
 * pair, set through select and read back through the getSelected methods. The radio rows take
 * their checked state from that pair whenever they are drawn.
 */
package ru.eltalin.molitva.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import ru.eltalin.molitva.R;
import ru.eltalin.molitva.api.models.AkathistTopicModel;
import ru.eltalin.molitva.api.models.PrayingReadingModel;

public class ShareFactAdapter extends BaseExpandableListAdapter {

    List<PrayingReadingModel> prayingReadingModels;
    private LayoutInflater inflater;
    /**
     * -1 in either index means nothing is selected; checkedChild uses child indexes, which count
     * the header as 0.
     */
    private int checkedGroup = -1;
    private int checkedChild = -1;

    public ShareFactAdapter(Context context, List<PrayingReadingModel> prayingReadingModels) {
        this.prayingReadingModels = prayingReadingModels;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only stores the indices; radio buttons show the change when the list next redraws its child
     * views.
     */
    public void select(int group, int child) {
        checkedGroup = group;
        checkedChild = child;

    }

    public boolean isSelected() {
        return checkedChild != -1 && checkedGroup != -1;
    }

    public PrayingReadingModel getSelectedAkathistModel() {
        return prayingReadingModels.get(checkedGroup);
    }

    public AkathistTopicModel getSelectedAkathistTopicModel() {
        // Child indexes include the header, so child 3 maps to topic index 2.
        return prayingReadingModels.get(checkedGroup).getTopics().get(checkedChild - 1);
    }

    @Override
    public int getGroupCount() {
        return prayingReadingModels.size();
    }

    @Override
    public int getChildrenCount(int i) {
        return prayingReadingModels.get(i).getTopics().size() + 1;
        // добавляем 1 для списка, что бы добавить header
    }

    @Override
    public Object getGroup(int i) {
        return prayingReadingModels.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        // Child 0 is the header, which shows the group's title; child n shows topic n-1.
        return i1 == 0 ? prayingReadingModels.get(i).getTitle() : prayingReadingModels.get(i).getTopics().get(i1 - 1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        View localView = view;
        // Reuses a recycled group view when given one, since all group rows share one layout.
        if (localView == null)
            localView = inflater.inflate(R.layout.item_share_group, null);

        ((TextView) localView.findViewById(R.id.tvName)).setText(prayingReadingModels.get(i).getName());

        ImageView iv = (ImageView) localView.findViewById(R.id.arrow);
        ImageView pic = (ImageView) localView.findViewById(R.id.pic);
        // The reading's icon loads into pic scaled to 100 by 100, with a placeholder shown until
        // it arrives.
        Picasso.with(localView.getContext()).load(prayingReadingModels.get(i).getIcon())
                .placeholder(R.drawable.holder)
                .resize(100, 100)
                .into(pic);
        // b is the expanded flag: the arrow points up when the group is open and down when it is
        // collapsed.
        if (b) {
            iv.setImageResource(R.drawable.arrow_up);
        } else {
            iv.setImageResource(R.drawable.arrow_down);
        }
        return localView;
    }

    public View getChildView(int group, int child, boolean b, View view, ViewGroup viewGroup) {
        final PrayingReadingModel prayingReadingModel = prayingReadingModels.get(group);
        View localView = view;
        if (child == 0) {
            // A new view is inflated for every child, recycled or not, so a header layout is never
            // reused as a radio row or the reverse.
            localView = inflater.inflate(R.layout.item_share_header, null);
            TextView title = (TextView) localView.findViewById(R.id.tvHeader);
            title.setText(prayingReadingModel.getTitle());
        } else {
            final AkathistTopicModel akathistTopicModel = prayingReadingModel.getTopics().get(child - 1);
            // вычитаем 1, потому что отображение листа начинается сразу после header
            localView = inflater.inflate(R.layout.item_share_child, null);
            RadioButton rb = (RadioButton) localView.findViewById(R.id.rbButton);

            boolean isChecked = false;
            // Only the row matching both the stored group and child index is drawn checked.
            if ((group == checkedGroup) && (child == checkedChild))
                isChecked = true;
            rb.setChecked(isChecked);
            rb.setText(akathistTopicModel.getTitle());
        }
        return localView;
    }

    public boolean isChildSelectable(int i, int i1) {
        return true;
    }
}
