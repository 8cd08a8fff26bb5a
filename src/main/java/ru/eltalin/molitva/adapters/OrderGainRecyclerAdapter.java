/*
 * Runs an editable list of order entries, one OrderGainAdapterItem per row, each with a name
 * field, two radio buttons that set the item's life flag, a delete label and a nested list of
 * checkable entries. Each holder publishes its view events as ViewInPosition values on its own
 * onClick subject, and onCreateViewHolder subscribes the shared observer to it. The observer finds
 * the item by position and acts according to the view's id. onBindViewHolder writes the item back
 * into the views, errors included, so state survives recycling, and changes from every nested
 * PlaceItemsAdapter are relayed on onUpdate.
 */
package ru.eltalin.molitva.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import ru.eltalin.molitva.R;

public class OrderGainRecyclerAdapter extends RecyclerView.Adapter<OrderGainRecyclerAdapter.ViewHolder> {


    Context mContext;
    private static final String LOG_TAG = "OGRAdapter";
    private LayoutInflater inflater;
    /**
     * Owned by the caller and changed in place: delete removes entries, and edits write name and
     * life straight into the items.
     */
    List<OrderGainAdapterItem> mOrderItems;

    /**
     * A PublishSubject reaches only the observers subscribed when a value is emitted; it passes on
     * each nested adapter's update value unchanged.
     */
    private final PublishSubject<Boolean> onUpdate = PublishSubject.create();


    public OrderGainRecyclerAdapter(Context context, List<OrderGainAdapterItem> orderItems) {
        this.mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mOrderItems = orderItems;
    }

    public Observable<Boolean> getOnUpdate() {
        return onUpdate;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_gain, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);

        // The nested adapter is built once per holder over the holder's own mCheckedFervents list,
        // which each bind refills, so one adapter serves every item the holder shows.
        final PlaceItemsAdapter adapter = new PlaceItemsAdapter(viewHolder.mCheckedFervents, mContext);
        adapter.getOnUpdate().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                onUpdate.onNext(aBoolean);
            }
        });

        viewHolder.rvNames.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        viewHolder.rvNames.setAdapter(adapter);

        // observer is a field set during construction, so it exists before the first holder is
        // created, even though it is declared below.
        viewHolder.onClick.subscribe(observer);

        return viewHolder;
    }

    /**
     * Holds no per-row state: each event carries its position, and the name and radio events also
     * carry their holder; the delete event carries no holder, and its branch uses none.
     */
    Consumer<ViewInPosition> observer = new Consumer<ViewInPosition>() {
        @Override
        public void accept(ViewInPosition viewInPosition) {
            // A row tapped again after a delete, before the list is laid out anew, has no known
            // position yet; its event is dropped.
            if (viewInPosition.getPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            OrderGainAdapterItem item = mOrderItems.get(viewInPosition.getPosition());
            ViewHolder holder = (ViewHolder) viewInPosition.getViewHolder();
            View view = viewInPosition.getView();

            switch (viewInPosition.getView().getId()) {

                case R.id.tvDelete:
                    // The last remaining item can't be deleted, and bind also disables the label
                    // at one item. notifyDataSetChanged rebinds every row, so with two items,
                    // deleting one rebinds the survivor with its delete label disabled and dimmed.
                    if (mOrderItems.size() > 1) {
                        // remove(Object) matches by equals, which OrderGainAdapterItem doesn't
                        // override, so this removes that very item.
                        mOrderItems.remove(item);
                        notifyDataSetChanged();
                    }
                    break;

                case R.id.etPName:
                    // Binding sets the item's own name: only a changed name clears its error.
                    String name = ((TextView) view).getText().toString();
                    if (!name.equals(item.getName())) {
                        item.setNameError(null);
                    }
                    item.setName(name);
                    break;

                case R.id.rbButton1:
                    // Fires both for the button being checked and for the one being unchecked;
                    // only the checked one sets life, and either clears the type error from the
                    // item and the label.
                    if (((RadioButton) view).isChecked()) {
                        item.setLife(true);
                    }
                    item.setTypeError(null);
                    holder.tvType.setError(null);
                    break;
                case R.id.rbButton2:
                    if (((RadioButton) view).isChecked()) {
                        item.setLife(false);
                    }
                    item.setTypeError(null);
                    holder.tvType.setError(null);
                    break;
            }
        }
    };


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        OrderGainAdapterItem item = mOrderItems.get(position);

        // Refilled rather than replaced, since the nested adapter holds this list object; the
        // adapter must be notified after the change.
        holder.mCheckedFervents.clear();
        holder.mCheckedFervents.addAll(item.checkedFervent);
        holder.rvNames.getAdapter().notifyDataSetChanged();

        // A null life means no choice has been made yet, so both buttons are cleared.
        if (item.getLife() != null) {
            holder.rbButton1.setChecked(item.getLife());
            holder.rbButton2.setChecked(!item.getLife());
        } else {
            holder.rbButton1.setChecked(false);
            holder.rbButton2.setChecked(false);
        }

        // Errors are kept in the item and reapplied here; clearing them otherwise removes an error
        // that a recycled holder kept from its previous item.
        if (item.getTypeError() != null) {
            holder.tvType.requestFocus();
            holder.tvType.setError(item.getTypeError());
        } else {
            holder.tvType.setError(null);
        }

        if (item.getNameError() != null) {
            holder.etPName.setError(item.getNameError());
            holder.etPName.requestFocus();
        } else {
            holder.etPName.setError(null);
        }

        // setText fires afterTextChanged, which stores the name through observer; the item's name
        // error stays, as the text is the item's own name.
        holder.etPName.setText(item.getName());

        holder.tvDelete.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/OpenSansSemibold.ttf"));

        // Matches the size check in observer: at one item the delete label is disabled and drawn
        // at 40% opacity.
        if (mOrderItems.size() == 1) {
            holder.tvDelete.setEnabled(false);
            holder.tvDelete.setAlpha(0.4f);
        } else {
            holder.tvDelete.setEnabled(true);
            holder.tvDelete.setAlpha(1f);
        }
    }

    @Override
    public int getItemCount() {
        return mOrderItems.size();
    }


    /**
     * Editable state for one row. life stays null until a radio button is chosen; nameError and
     * typeError hold messages to show, with null meaning none, and this adapter only ever clears
     * them. checkedFervent must be set before binding, because onBindViewHolder copies it.
     */
    public static class OrderGainAdapterItem {
        private String name;
        private Boolean life = null;
        private String nameError;
        private String typeError;
        private List<PlaceItemsAdapter.CheckedFervent> checkedFervent;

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

        public String getTypeError() {
            return typeError;
        }

        public void setTypeError(String typeError) {
            this.typeError = typeError;
        }

        public Boolean getLife() {
            return life;
        }

        public void setLife(Boolean life) {
            this.life = life;
        }

        public List<PlaceItemsAdapter.CheckedFervent> getCheckedFervent() {
            return checkedFervent;
        }

        public void setCheckedFervent(List<PlaceItemsAdapter.CheckedFervent> checkedFervent) {
            this.checkedFervent = checkedFervent;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvDelete)
        TextView tvDelete;

        @BindView(R.id.etPName)
        AppCompatEditText etPName;

        @BindView(R.id.rbButton1)
        RadioButton rbButton1;

        @BindView(R.id.rbButton2)
        RadioButton rbButton2;

        @BindView(R.id.tvType)
        TextView tvType;

        @BindView(R.id.rvNames)
        RecyclerView rvNames;

        /**
         * Backing list of the nested adapter, shared for the holder's lifetime.
         */
        List<PlaceItemsAdapter.CheckedFervent> mCheckedFervents = new ArrayList<>();

        /**
         * Every listener below pushes its event here with getAdapterPosition, which is NO_POSITION
         * while the row's position is unknown.
         */
        PublishSubject<ViewInPosition> onClick = PublishSubject.create();

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClick.onNext(new ViewInPosition(v, getAdapterPosition(), ViewInPosition.NO_SPECIAL_STATE));
                }
            });

            etPName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Fires both for typing and for setText during binding; the view passed is
                    // etPName itself, so observer can match its id.
                    onClick.onNext(new ViewInPosition(etPName, getAdapterPosition(), ViewInPosition.NO_SPECIAL_STATE, ViewHolder.this));
                }

            });

            rbButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onClick.onNext(new ViewInPosition(buttonView, getAdapterPosition(), ViewInPosition.NO_SPECIAL_STATE, ViewHolder.this));
                }
            });
            rbButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onClick.onNext(new ViewInPosition(buttonView, getAdapterPosition(), ViewInPosition.NO_SPECIAL_STATE, ViewHolder.this));
                }
            });
        }
    }


}
