/*
 * Shows a list of rite categories, where each row holds a title, an icon and a nested list of that
 * category's visible donation entries, rendered by RitesAdapter. Choices made in the nested lists
 * are recorded in two maps keyed by category: a single-choice map from category to chosen id, and
 * a multi-select map from category to id-to-flag entries. Both maps can be passed in to restore
 * earlier choices. After each nested click, the whole multi-select map is pushed to subscribers of
 * getOnClickMulti, so that map carries the combined result for both selection modes.
 */
package ru.eltalin.molitva.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.intari.CustomLogger.CustomLog;

import ru.eltalin.molitva.R;
import ru.eltalin.molitva.api.models.ListRitesModel;
import ru.eltalin.molitva.api.models.RitesDonatationModel;

public class CategoryAdapter extends SimpleRecyclerAdapter<CategoryAdapter.ViewHolder, ListRitesModel.RitesCategoryModel> {
    public static final String TAG = "CategoryAdapter";
    /**
     * Its view fields are filled by ButterKnife.bind in the constructor, through the matching
     * ViewHolder_ViewBinding class.
     */
    static class ViewHolder extends SimpleBaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.rvList)
        RecyclerView rvList;
        @BindView(R.id.ivAvatar)
        ImageView ivAvatar;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Single-choice state: the selected donation id per category, read when a single-select row is
     * bound.
     */
    Map<ListRitesModel.RitesCategoryModel, Integer> mapChecked=null;
    /**
     * Multi-select state: id-to-checked flags per category. Single-select clicks also write here,
     * so it ends up holding the choices of every category that was clicked.
     */
    Map<ListRitesModel.RitesCategoryModel, Map<Integer, Boolean>> mapCheckedMultiSelect=null;

    /**
     * Both subjects are fed from inside the nested adapters' click callbacks set up in
     * onBindViewHolder.
     */
    PublishSubject<Map<ListRitesModel.RitesCategoryModel, Integer>> onClickSubject=PublishSubject.create();
    PublishSubject<Map<ListRitesModel.RitesCategoryModel, Map<Integer, Boolean>>> onClickSubjectMulti=PublishSubject.create();


    /**
     * Null maps are replaced by empty ones, so the lookups during binding never hit a null map.
     * Non-null maps are kept as given, so later puts are visible to the caller through its own map
     * objects.
     */
    public CategoryAdapter(Context context, List<ListRitesModel.RitesCategoryModel> data, Map<ListRitesModel.RitesCategoryModel, Integer> checked, Map<ListRitesModel.RitesCategoryModel, Map<Integer, Boolean>> mapCheckedMultiSelect) {
        super(context, data);
        if (checked!=null)
            mapChecked=checked;
        else
            mapChecked=new HashMap<>();

        if (mapCheckedMultiSelect!=null)
            this.mapCheckedMultiSelect=mapCheckedMultiSelect;
        else
            this.mapCheckedMultiSelect=new HashMap<>();
    }

    public Observable<Map<ListRitesModel.RitesCategoryModel, Integer>> getOnClick() {
        return onClickSubject;
    }

    /**
     * Each emission passes the same map instance, which is changed in place on later clicks.
     */
    public Observable<Map<ListRitesModel.RitesCategoryModel, Map<Integer, Boolean>>> getOnClickMulti() {
        return onClickSubjectMulti;
    }

    @Override
    public CategoryAdapter.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new CategoryAdapter.ViewHolder(inflater.inflate(R.layout.item_order_treb2, parent, false));
    }

    @Override
    public void onBindViewHolder(final ListRitesModel.RitesCategoryModel item, final CategoryAdapter.ViewHolder holder) {
        try {
            holder.tvName.setText(item.getRitesCategoryTitle());
            // Every bind gives the nested list a fresh layout manager and, below, a fresh adapter,
            // replacing whatever a recycled row held before.
            holder.rvList.setLayoutManager(new LinearLayoutManager(getContext()));

            // With no icon, any pending Picasso load for this recycled view is cancelled and the
            // image is cleared, so an icon from the row's earlier item cannot show up.
            if (!item.getRitesCategoryIcon().isEmpty()) {
                Picasso.with(holder.ivAvatar.getContext()).load(item.getRitesCategoryIcon()).placeholder(R.drawable.holder).into(holder.ivAvatar);
            } else {
                Picasso.with(holder.ivAvatar.getContext()).cancelRequest(holder.ivAvatar);
                holder.ivAvatar.setImageDrawable(null);
            }

            //квадратик чекать или нет
            boolean selectableMode=item.isRitesCategoryMultiSelectable();

            List<RitesDonatationModel> ritesDonatationSource=item.getRitesDonatation();

            // Only entries whose isVisible is true reach the nested adapter; the source list
            // itself is left unchanged.
            List<RitesDonatationModel> ritesDonationToShow=new ArrayList<>();
            for (RitesDonatationModel donat : ritesDonatationSource) {
                if (donat.isVisible()) {
                    CustomLog.d(TAG, "adding "+donat.getName()+" aka "+donat.getDescription()+" with id "+donat.getId());
                    ritesDonationToShow.add(donat);
                } else {
                    CustomLog.d(TAG, "NOT adding "+donat.getName()+" aka "+donat.getDescription()+" with id "+donat.getId());
                }
            }

            CustomLog.d(TAG, "Item is " + item.getRitesCategoryTitle()+" aka "+item.getRitesCategoryDesc()+", size of source "+ritesDonatationSource.size()+", size of visible:"+ritesDonationToShow.size());


            if (selectableMode) { //квадратики можно много помечать
                // A category with no saved entry starts from an empty map, which is not stored in
                // mapCheckedMultiSelect until its first click.
                Map<Integer, Boolean> checked = mapCheckedMultiSelect.get(item);
                if (checked==null)
                    checked=new HashMap<>();
                RitesAdapter adapter = new RitesAdapter(getContext(), ritesDonationToShow, -1, checked, true); //-1 означает что ни одной не выбрном

                holder.rvList.setAdapter(adapter);
                // Each click merges one id/flag pair into the category's sub-map. For example, the
                // pair (7, false) sets entry 7 to false rather than removing it. The whole map is
                // then emitted.
                adapter.onClickSubjectMulti.subscribe(new Consumer<Pair<Integer, Boolean>>() {
                    @Override
                    public void accept(Pair<Integer, Boolean> integerBooleanPair) throws Exception {
                        if (mapCheckedMultiSelect==null)
                            mapCheckedMultiSelect=new HashMap<>();

                        CustomLog.d(TAG, "Item "+item.getRitesCategoryTitle()+", adding multiselect change:"+integerBooleanPair.first+"->"+integerBooleanPair.second);
                        //прежде всего смотрим, есть ли запись в мапе
                        Map<Integer, Boolean> subMap;
                        if (mapCheckedMultiSelect.containsKey(item)) {
                            subMap=mapCheckedMultiSelect.get(item);
                        } else {
                            subMap=new HashMap<>();
                        }
                        subMap.put(integerBooleanPair.first, integerBooleanPair.second);
                        // The put is needed for a newly created sub-map; for an existing one it
                        // stores the same object again.
                        mapCheckedMultiSelect.put(item, subMap);
                        CustomLog.d(TAG, "Added subMap with "+ subMap.size()+" items to map for "+item.getRitesCategoryTitle());
                        onClickSubjectMulti.onNext(mapCheckedMultiSelect);

                        // Focus is moved back to this row's nested list after every change.
                        holder.rvList.requestFocus();
                    }
                });

            } else {
                //кружок
                Integer checked=mapChecked.get(item);
                // checked is null when this category has no earlier choice, and it is passed on as
                // is.
                RitesAdapter adapter = new RitesAdapter(getContext(), ritesDonationToShow, checked, null, false);
                holder.rvList.setAdapter(adapter);
                adapter.getOnClick().subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer ritesDonatationId) {
                        //меняем мапку первого и мультиселекта
                        if (mapChecked==null)
                            mapChecked=new HashMap<>();
                        mapChecked.put(item, ritesDonatationId);

                        if (mapCheckedMultiSelect==null)
                            mapCheckedMultiSelect=new HashMap<>();
                            CustomLog.d(TAG, "Item "+item.getRitesCategoryTitle()+", adding FAKE multiselect change:"+ritesDonatationId+"->true");
                            // The category's multi-select entry is replaced rather than merged.
                            // Choosing id 5 after id 3 leaves {5=true}, so the map mirrors the
                            // single choice.
                            Map<Integer, Boolean> subMap = new HashMap<>();
                            if (ritesDonatationId!=-1) //иначе вообще не добавляем эти данные и получаем в итоге итем с ПУСТОЙ мапой
                                subMap.put(ritesDonatationId, true);
                            mapCheckedMultiSelect.put(item, subMap);

                        // Single-select changes are also reported on the multi-select stream;
                        // onClickSubject is not emitted here.
                        onClickSubjectMulti.onNext(mapCheckedMultiSelect);

                        holder.rvList.requestFocus();
                    }
                });
            }

        } catch (Exception e){
            CustomLog.logException(e);
        }
    }

    /**
     * Row clicks do nothing; selection happens only in the nested lists.
     */
    @Override
    public void onClick(View v, CategoryAdapter.ViewHolder holder, ListRitesModel.RitesCategoryModel item, int position) {
    }
}
