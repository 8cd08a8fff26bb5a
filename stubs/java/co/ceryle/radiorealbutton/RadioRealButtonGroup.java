// Stand-in for co.ceryle.radiorealbutton.RadioRealButtonGroup (not served): a LinearLayout of RadioRealButtons.
// A tap on a button reports the click and selects it; a new position is reported to the position listener.
package co.ceryle.radiorealbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RadioRealButtonGroup extends LinearLayout {
    private final List<RadioRealButton> buttons = new ArrayList<>();
    private int position = -1;
    private OnClickedButtonListener onClickedButtonListener;
    private OnPositionChangedListener onPositionChangedListener;

    public RadioRealButtonGroup(Context context) {
        this(context, null);
    }

    public RadioRealButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof RadioRealButton) {
            final RadioRealButton button = (RadioRealButton) child;
            buttons.add(button);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int clicked = buttons.indexOf(button);
                    if (onClickedButtonListener != null) {
                        onClickedButtonListener.onClickedButton(button, clicked);
                    }
                    setPosition(clicked);
                }
            });
        }
    }

    public int getPosition() {
        return position;
    }

    /**
     * Only the stored position changes here and the position listener is told; no selector is
     * drawn or animated, unlike the library, which moves its selector onto the chosen button.
     */
    public void setPosition(int position) {
        if (position == this.position) {
            return;
        }
        int lastPosition = this.position;
        this.position = position;
        if (onPositionChangedListener != null) {
            onPositionChangedListener.onPositionChanged(buttons.get(position), position, lastPosition);
        }
    }

    public void setOnClickedButtonListener(OnClickedButtonListener listener) {
        onClickedButtonListener = listener;
    }

    public void setOnPositionChangedListener(OnPositionChangedListener listener) {
        onPositionChangedListener = listener;
    }

    public interface OnClickedButtonListener {
        void onClickedButton(RadioRealButton button, int position);
    }

    public interface OnPositionChangedListener {
        void onPositionChanged(RadioRealButton button, int currentPosition, int lastPosition);
    }
}
