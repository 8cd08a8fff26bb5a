/*
 * An ExpandableListView that measures itself tall enough to lay out all of its rows at once,
 * rather than scrolling them.
 */
package ru.eltalin.molitva.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class CustomExpandedListView extends ExpandableListView {




    public CustomExpandedListView(Context context) {
        super(context);
    }

    public CustomExpandedListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }


    /*
    Это нужно чтобы в ScrollView раскрывался целиком листвиев
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MEASURED_SIZE_MASK is the largest height a measure spec can carry, so AT_MOST with it
        // leaves the list's height effectively unlimited.
        int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
