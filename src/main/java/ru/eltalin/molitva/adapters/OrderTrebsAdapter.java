/*
 * Shows an editable list of order entries, each a person's name plus a nested list of rite
 * categories, and reports edits back out. Each Item's name is updated as the user types, and
 * delete taps and multi-select changes go out through the removeClick and orderChange subjects.
 * Per-item selections live in two maps keyed by Item, exposed through getters. Binding filters
 * each item's categories down to visible donations and hands the result, with that item's
 * selection maps, to a new CategoryAdapter.
 */
package ru.eltalin.molitva.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.intari.CustomLogger.CustomLog;

import ru.eltalin.molitva.R;
import ru.eltalin.molitva.api.models.ListRitesModel.RitesCategoryModel;
import ru.eltalin.molitva.api.models.RitesDonatationModel;
import ru.eltalin.molitva.utils.SimpleTextWatcher;

public class OrderTrebsAdapter extends SimpleRecyclerAdapter<OrderTrebsAdapter.ViewHolder, OrderTrebsAdapter.Item> {
    public static final String TAG = "OrderTrebsAdapter";

    /**
     * Keyed by Item identity, since Item does not override equals or hashCode, so two Items with
     * the same name are separate keys. It is only read in this file, where it supplies each item's
     * single-choice state to CategoryAdapter.
     */
    Map<Item, Map<RitesCategoryModel, Integer>> mapChecked = new HashMap<Item, Map<RitesCategoryModel, Integer>>();
    /**
     * Holds per-item multi-select state; each multi-select click replaces an item's whole entry
     * with the map CategoryAdapter emits.
     */
    Map<Item, Map<RitesCategoryModel, Map<Integer, Boolean>>> mapCheckedMultiSelect = new HashMap<Item, Map<RitesCategoryModel, Map<Integer, Boolean>>>();

    /**
     * Emits the Item whose delete label was tapped; this adapter does not remove the item from its
     * data itself.
     */
    PublishSubject<Item> removeClick = PublishSubject.create();
    /**
     * Emits true after each multi-select change has been stored in mapCheckedMultiSelect.
     */
    PublishSubject<Boolean> orderChange = PublishSubject.create();

    public Map<Item, Map<RitesCategoryModel, Integer>> getMapChecked() {
        return mapChecked;
    }

    public Map<Item, Map<RitesCategoryModel, Map<Integer, Boolean>>> getMapCheckedMultiSelect() {
        return mapCheckedMultiSelect;
    }

    public Observable<Item> getRemoveClick() {
        return removeClick;
    }

    public Observable<Boolean> getOrderChange() {
        return orderChange;
    }

    /**
     * Java runs field initializers after the superclass constructor returns, so getContext() here
     * sees the state left by super(context, data).
     */
    private Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSansSemibold.ttf");

    @Override
    public void onClick(View v, ViewHolder holder, final Item item, int position) {
        switch (v.getId()) {
            case R.id.etPName:
                item.setName(((EditText)v).getText().toString());
                item.setNameError(null);
                break;
            case R.id.tvDelete:
                removeClick.onNext(item);
                break;
        }
    }

    public OrderTrebsAdapter(Context context, List<Item> data) {
        super(context, data);
    }

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_order_treb, parent, false));
    }

    @Override
    public void onBindViewHolder(final Item item, final ViewHolder holder) {
        // the only remaining item cannot be deleted
        if(getItemCount() == 1) {
            // The label is dimmed to 40% opacity and made unclickable while only one item remains;
            // any bind with more than one item restores full opacity and clickability.
            holder.tvDelete.setAlpha((float)0.4);
            holder.tvDelete.setClickable(false);
        } else {
            holder.tvDelete.setAlpha((float)1.0);
            holder.tvDelete.setClickable(true);

        }

        // A pending name error is shown on the field, and the field takes focus.
        if(item.getNameError() != null) {
            holder.etPName.setError(item.getNameError());
            holder.etPName.requestFocus();
        }

        CustomLog.d(TAG,"Binding item:"+item.getName()+", with "+item.getRitesCategoryModels().size()+" models");
        holder.etPName.setText(item.getName());
        holder.rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        holder.tvDelete.setTypeface(tf);

        // Either map is null for an item with no stored selection yet, and that null is passed on
        // to CategoryAdapter unchanged.
        Map<RitesCategoryModel, Integer> map = mapChecked.get(item);
        Map<RitesCategoryModel, Map<Integer, Boolean>> mapMultiSelect = mapCheckedMultiSelect.get(item);

        // keep only visible donations and drop categories left without any
        List<RitesCategoryModel> models = item.getRitesCategoryModels();
        List<RitesCategoryModel> modelsToPutInVH = new ArrayList<>();
        for(RitesCategoryModel ritesCategoryModel : models) {
            List<RitesDonatationModel> ridsListAll = ritesCategoryModel.getRitesDonatation();
            int sizeWas = ridsListAll.size();
            List<RitesDonatationModel> ridsListVisible = new ArrayList<>();

            for(RitesDonatationModel model : ridsListAll) {
                if(model.isVisible()) {
                    CustomLog.d(TAG,"Adding "+model.getName()+" aka "+model.getDescription()+" with id "+model.getId());
                    ridsListVisible.add(model);
                } else {
                    CustomLog.d(TAG,"NOT adding "+model.getName()+" aka "+model.getDescription()+" with id "+model.getId());
                }
            }
            // Replaces the category's donation list in place, so hidden donations are dropped from
            // the Item's own models and later binds see only the visible ones. Example: a category
            // with 3 donations, 1 of them hidden, keeps 2 and is shown; a category whose donations
            // are all hidden keeps 0 and is skipped.
            ritesCategoryModel.setRitesDonatation(ridsListVisible);

            if(ridsListVisible.size()>0) {
                CustomLog.d(TAG,"Adding ritesCat:"+ritesCategoryModel.getRitesCategoryTitle()+" aka "+ritesCategoryModel.getRitesCategoryDesc()+"source size "+sizeWas+",dest size "+ridsListVisible.size());
                modelsToPutInVH.add(ritesCategoryModel);
            } else {
                CustomLog.d(TAG,"NOT adding ritesCat:"+ritesCategoryModel.getRitesCategoryTitle()+" aka "+ritesCategoryModel.getRitesCategoryDesc()+"source size "+sizeWas+",dest size "+ridsListVisible.size());
            }
        }

        // A new CategoryAdapter is built on every bind, so the nested list is rebuilt each time
        // the row is rebound.
        final CategoryAdapter categoryAdapter = new CategoryAdapter(getContext(), modelsToPutInVH, map, mapMultiSelect);
        holder.rvList.setAdapter(categoryAdapter);

        // The emitted map replaces the item's entry, orderChange fires, and the name field then
        // loses focus after a category tap.
        categoryAdapter.getOnClickMulti()
                .subscribe(new Consumer<Map<RitesCategoryModel, Map<Integer, Boolean>>>() {
                    @Override
                    public void accept(Map<RitesCategoryModel, Map<Integer, Boolean>> map) throws Exception {
                        if(mapCheckedMultiSelect == null) {
                            mapCheckedMultiSelect = new HashMap<>();
                        }
                        CustomLog.d(TAG,"categoryAdapterOnClick(multi/fakeMulti):"+"item:"+item.getName());
                        mapCheckedMultiSelect.put(item,map);
                        orderChange.onNext(true);
                        holder.etPName.clearFocus();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        CustomLog.logException(throwable);
                    }
                });
    }

    /**
     * A single order entry: a name, an optional validation error shown on the next bind, and the
     * rite categories offered for it.
     */
    public static class Item {
        String name;
        String nameError;
        List<RitesCategoryModel> ritesCategoryModels;

        public Item(String name, List<RitesCategoryModel> ritesCategoryModels) {
            this.name = name;
            this.ritesCategoryModels = ritesCategoryModels;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNameError() {
            return nameError;
        }

        public void setNameError(String nameError) {
            this.nameError = nameError;
        }


        public List<RitesCategoryModel> getRitesCategoryModels() {
            return ritesCategoryModels;
        }

        public void setRitesCategoryModels(List<RitesCategoryModel> ritesCategoryModels) {
            this.ritesCategoryModels = ritesCategoryModels;
        }
    }

    /**
     * Passes name edits and delete taps to the adapter's default click listener; afterTextChanged
     * passes the edit field itself as the clicked view.
     */
    class ViewHolder extends SimpleBaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.etPName)
        AppCompatEditText etPName;
        @BindView(R.id.tvDelete)
        TextView tvDelete;
        @BindView(R.id.cv1)
        CardView cv1;
        @BindView(R.id.rvList)
        RecyclerView rvList;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            etPName.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    getDefaultOnClickListener().onClick(etPName);
                }
            });
            tvDelete.setOnClickListener(getDefaultOnClickListener());
        }
    }
}
