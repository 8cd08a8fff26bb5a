/*
 * ButterKnife binding that assigns rvList and tvTitle2 from the inflated view in its constructor,
 * failing if either is missing or has the wrong type. unbind clears both fields and forgets the
 * target, so a second call throws IllegalStateException.
 */
package ru.eltalin.molitva.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.eltalin.molitva.R;

public class AkafistScheduleFragment_ViewBinding implements Unbinder {
    private AkafistScheduleFragment target;

    @UiThread
    public AkafistScheduleFragment_ViewBinding(AkafistScheduleFragment target, View source) {
        this.target = target;

        target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
        target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tvTitle2, "field 'tvTitle2'", TextView.class);
    }

    @Override
    public void unbind() {
        AkafistScheduleFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields are reset, which is what makes the second unbind
        // call fail.
        this.target = null;

        target.rvList = null;
        target.tvTitle2 = null;
    }
}
