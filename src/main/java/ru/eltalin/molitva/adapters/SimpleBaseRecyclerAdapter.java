/*
 * Base recycler adapter that turns row taps into item callbacks and reports when the last row is
 * bound. Each view holder publishes its taps on its own subject, and onCreateViewHolder subscribes
 * the shared observer to it. The observer looks up the item by position through the subclass's
 * getItem and calls onClick, whose default forwards to an OnItemClickListener. Subclasses supply
 * getItem and the data-level onBindViewHolder. They also either create their own holders or give a
 * layout id and holder class for the reflective default.
 */
package ru.eltalin.molitva.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.lang.reflect.InvocationTargetException;

import net.intari.CustomLogger.CustomLog;

public abstract class SimpleBaseRecyclerAdapter<VH extends SimpleBaseRecyclerAdapter.ViewHolder, DATA> extends RecyclerView.Adapter<VH> {
    final String LOG_TAG = this.getClass().getSimpleName();
    Context mContext;
    OnItemClickListener onItemClickListener;
    Class<VH> clazz;
    LayoutInflater mInflater;
    private int layoutId;
    PublishSubject<Integer> onLoadLastSubject = PublishSubject.create();
    /**
     * Shared by every holder; errors from getItem or an overriding onClick are logged here rather
     * than passed back through the holder's subscription.
     */
    Consumer<ViewInPosition> observer = new Consumer<ViewInPosition>() {
        @Override
        public void accept(ViewInPosition value) {
            try {
                DATA item = getItem(value.getPosition());
                onClick(value.getView(), (VH) value.getViewHolder(), item, value.position);
            } catch (Exception e) {
                CustomLog.logException(e);
            }
        }
    };
    public SimpleBaseRecyclerAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * This form is needed for the reflective onCreateViewHolder; with the one-argument
     * constructor, layoutId and clazz stay unset, so subclasses using it must override holder
     * creation.
     */
    public SimpleBaseRecyclerAdapter(Context context, int id, Class<VH> clazz) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutId = id;
        this.clazz = clazz;
    }

    public PublishSubject<Integer> getOnLoadLastSubject() {
        return onLoadLastSubject;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    protected Context getContext() {
        return mContext;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    protected LayoutInflater getLayoutInflater() {
        return mInflater;
    }

    protected abstract DATA getItem(int pos);

    /**
     * Subclasses that override this skip the listener call unless they call super.
     */
    public void onClick(View view, VH viewHolder, DATA item, int position) {
        CustomLog.d(LOG_TAG, String.format("onClick. pos: %d item: %s ", position, item));
        if (onItemClickListener != null)
            onItemClickListener.onClick(position, item);
    }


    public void onLoadLast() {
        CustomLog.d(LOG_TAG, "onLoadLast");
    }


    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        VH viewHolder = onCreateViewHolder(mInflater, parent);
        // Subscribing once per created holder ties that holder's taps to observer for its whole
        // life, across every rebind.
        viewHolder.getObservable().subscribe(observer);
        return viewHolder;
    }

    public VH onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        try {
            // Looks for a constructor taking the adapter's runtime class and a View, as a
            // non-static inner holder class of the concrete adapter has, and passes this adapter
            // as the first argument; any reflection failure is logged and null is returned.
            return clazz.getDeclaredConstructor(new Class[]{getClass(), View.class}).newInstance(this, layoutInflater.inflate(layoutId, viewGroup, false));
        } catch (InstantiationException e) {
            CustomLog.logException(e);
        } catch (IllegalAccessException e) {
            CustomLog.logException(e);
        } catch (InvocationTargetException e) {
            CustomLog.logException(e);
        } catch (NoSuchMethodException e) {
            CustomLog.logException(e);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        try {
            onBindViewHolder(getItem(position), holder);
            // Fires only for the final position: with 10 items, binding position 9 calls
            // onLoadLast and emits 9, and it fires again each time that row is rebound.
            if (getItemCount() == (position + 1)) {
                this.onLoadLast();
                onLoadLastSubject.onNext(position);
            }
        } catch (Exception e) {
            // A failing bind is logged, and the last-row notice for that bind is skipped.
            CustomLog.logException(e);
        }
    }

    public abstract void onBindViewHolder(DATA data, VH holder);


    public interface OnItemClickListener<DATA> {
        void onClick(int position, DATA data);
    }

    public abstract static class ViewHolder extends RecyclerView.ViewHolder {

        PublishSubject<ViewInPosition> mOnClick = PublishSubject.create();
        View.OnClickListener defaultOnClickListener;

        public ViewHolder(View itemView) {
            super(itemView);
            defaultOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps while the holder has no adapter position are dropped, so no item lookup
                    // runs with NO_POSITION.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnClick.onNext(new ViewInPosition(view, getAdapterPosition(), ViewInPosition.NO_SPECIAL_STATE, ViewHolder.this));
                    }
                }
            };
            // The whole row is clickable; getDefaultOnClickListener lets a subclass attach the
            // same handler to inner views, which then report their own view with the row's
            // position.
            itemView.setOnClickListener(defaultOnClickListener);
        }

        public Observable<ViewInPosition> getObservable() {
            return mOnClick;
        }

        public View.OnClickListener getDefaultOnClickListener() {
            return defaultOnClickListener;
        }

    }
}
