/*
 * Shows one switch row per notification item, labelled with its akathist's name and icon when one
 * matches, and reports each toggle. Binding looks up the item's akathist by id in the list given
 * to the constructor, builds the label and sets the switch. The holder forwards every checked
 * change to the base adapter's default click listener. onClick then copies the switch state into
 * the item and emits the item on onChange to its subscribers.
 */
package ru.eltalin.molitva.adapters;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import io.reactivex.subjects.PublishSubject;

import java.util.List;

import ru.eltalin.molitva.R;
import ru.eltalin.molitva.api.models.AkafistNotificationItemModel;
import ru.eltalin.molitva.api.models.AkathistModel;

public class NotificationAdapter extends SimpleRecyclerAdapter<NotificationAdapter.ViewHolder, AkafistNotificationItemModel> {

    List<AkathistModel> akathistModels;

    PublishSubject<AkafistNotificationItemModel> onChange = PublishSubject.create();

    public NotificationAdapter(Context context, List<AkafistNotificationItemModel> items, List<AkathistModel> akathistModels) {
        super(context, items, R.layout.item_switch, ViewHolder.class);
        this.akathistModels = akathistModels;
    }

    @Override
    public void onBindViewHolder(AkafistNotificationItemModel item, ViewHolder holder) {

        StringBuilder nameBuilder = new StringBuilder();
        AkathistModel itemAkathist = null;
        // Scans the whole list without stopping, so with duplicate ids the last match is used.
        for (AkathistModel each : akathistModels) {
            if (each.getId() == item.getAkathistId())
                itemAkathist = each;
        }

        // With no match, the label is the bare getNameRb text and no icon is loaded. With a match,
        // the label is the akathist's name, a line break, "р.Б. " and then getNameRb.
        if (itemAkathist != null) {
            nameBuilder.append(itemAkathist.getName());
            nameBuilder.append("\nр.Б. ");
            Picasso.with(getContext()).load(itemAkathist.getIcon()).fit().into(holder.imageView);
        }

        nameBuilder.append(item.getNameRb());
        holder.sc.setText(nameBuilder.toString());
        holder.sc.setChecked(item.isEnabled());
    }

    public PublishSubject<AkafistNotificationItemModel> getOnChange() {
        return onChange;
    }

    @Override
    public void onClick(View view, ViewHolder holder, AkafistNotificationItemModel object, int position) {
        super.onClick(view, holder, object, position);
        // The view is cast to SwitchCompat, so only the switch may be passed here, as the holder's
        // listener does.
        object.setEnabled(((SwitchCompat) view).isChecked());
        onChange.onNext(object);
    }

    public class ViewHolder extends SimpleBaseRecyclerAdapter.ViewHolder {

        @BindView(R.id.sc)
        SwitchCompat sc;
        @BindView(R.id.acathist_face)
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            sc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    getDefaultOnClickListener().onClick(compoundButton);
                }
            });

        }
    }
}
