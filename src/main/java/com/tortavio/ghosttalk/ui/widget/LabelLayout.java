/*
 * Builds a collapsible section header with an arrow, a switch and a text label, which opens or
 * closes a separate content view handed in through setLayoutView. expand measures that view's full
 * height and animates its height between 1 pixel and that height, while the arrow and the
 * isExpanded flag switch at once; collapse hides it with no animation. The header background
 * follows the state, and the switch's checked state survives through SavedState.
 */
package com.tortavio.ghosttalk.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.tortavio.ghosttalk.R;

import java.lang.reflect.Method;

public class LabelLayout extends RelativeLayout {

    /**
     * Shared by all instances: each init gives its switch the next number, wrapping to 1 before
     * Integer.MAX_VALUE, so switches inflated from the same layout get distinct ids.
     */
    private static int labelSwitchId = 0;

    /**
     * The content view this header opens and closes; it must be set before collapse or expand, and
     * its parent must be a LinearLayout.
     */
    private View layoutView;
    private RelativeLayout headerLayout;
    private ImageView imageView;
    private SwitchCompat labelSwitch;
    private TextView textView;
    private boolean isExpanded;
    private Drawable drawableUp;
    private Drawable drawableDown;
    /**
     * Switch state as 1 or 0, refreshed only when instance state is saved or restored.
     */
    private int isChecked;


    public LabelLayout(Context context) {
        super(context);
        init(context);
    }

    public LabelLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LabelLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_label, this);

        imageView = findViewById(R.id.imageView);
        labelSwitch = findViewById(R.id.labelSwitch);
        if (++labelSwitchId >= Integer.MAX_VALUE) {
            labelSwitchId = 1;
        }
        labelSwitch.setId(labelSwitchId);
        textView = findViewById(R.id.textView);
        headerLayout = findViewById(R.id.layout);

        // Kept as fields so setTintColor can tint both arrows.
        // mutate() gives each label its own drawable state, so one label's tint leaves the others.
        drawableUp = getResources().getDrawable(R.drawable.ic_arrow_drop_up_white_24dp).mutate();
        drawableDown = getResources().getDrawable(R.drawable.ic_arrow_drop_down_white_24dp).mutate();

        headerLayout.setBackgroundResource(R.drawable.label_expanded_bg);

        headerLayout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Moves the background's touch hotspot to the finger position; returning false
                // leaves the event to normal click handling.
                v.getBackground().setHotspot(event.getX(), event.getY());
                return false;
            }
        });

        // A new label starts expanded, with the up arrow and the expanded background.
        setExpanded();
    }

    public View getLayoutView() {
        return this.layoutView;
    }

    public void setLayoutView(View layoutView) {
        this.layoutView = layoutView;
    }

    public SwitchCompat getLabelSwitch() {
        return labelSwitch;
    }

    public void setTintColor(int color) {
        drawableUp.setTint(color);
        drawableDown.setTint(color);
        textView.setTextColor(color);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * Only the arrow and the flag change here; the content view is left as it is.
     */
    public void setExpanded(boolean isExpand) {
        if(isExpand) {
            setExpanded();
        }
        else {
            setCollapsed();
        }
    }

    public void setExpanded() {
        imageView.setImageDrawable(drawableUp);
        isExpanded = true;
    }

    public void setCollapsed() {
        imageView.setImageDrawable(drawableDown);
        isExpanded = false;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void collapse() {
        // Jumps straight to the end state the collapse animation also reaches.
        layoutView.getLayoutParams().height = 1;
        layoutView.setVisibility(View.GONE);
        headerLayout.setBackgroundResource(R.drawable.label_collapsed_bg);

        setCollapsed();
    }

    /**
     * The animation runs on the content view's parent, while the arrow and flag switch
     * immediately, not when it ends.
     */
    public void expand(final boolean isExpand, boolean isAnimate) {
        Animation a = getAnimation(layoutView, isExpand, isAnimate);
        LinearLayout v = (LinearLayout) layoutView.getParent();

        v.startAnimation(a);

        setExpanded(isExpand);
    }

    private Animation getAnimation(final View view, final boolean isExpand, boolean isAnimate) {
        // Measure the view's full height within the parent's width before animating
        try {
            // onMeasure is protected, so it is called through reflection with width at most the
            // parent's measured width and height unbounded, giving the full content height.
            // getDeclaredMethod looks only at the view's own class; if that class does not declare
            // onMeasure, the error is logged and the height from the last measure is used.
            Class[] argTypes = new Class[]{ int.class, int.class};
            Method m = view.getClass().getDeclaredMethod("onMeasure", argTypes);
            m.setAccessible(true);
            m.invoke(view,
                    MeasureSpec.makeMeasureSpec(((View) view.getParent()).getMeasuredWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            );
        } catch (Exception e) {
            Log.e("", "", e);
        }

        final int initialHeight = view.getMeasuredHeight();

        if (isExpand) {
            view.getLayoutParams().height = 1;
        } else {
            view.getLayoutParams().height = initialHeight;
        }

        // Both directions start with the expanded background; a collapse switches to the collapsed
        // one only when it finishes.
        headerLayout.setBackgroundResource(R.drawable.label_expanded_bg);

        view.setVisibility(View.VISIBLE);

        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                int newHeight;
                // Example: with initialHeight 300 and interpolatedTime 0.25, expanding gives 75
                // and collapsing 225; a result of 0 is raised to 1, so the height never drops
                // below 1 pixel.
                if (isExpand) {
                    newHeight = (int) (initialHeight * interpolatedTime);
                    if (newHeight == 0) newHeight = 1;
                } else {
                    newHeight = (int) (initialHeight * (1 - interpolatedTime));
                    if (newHeight == 0) newHeight = 1;
                }

                view.getLayoutParams().height = newHeight;
                view.requestLayout();
                // On the last frame of a collapse the view is hidden and the header takes the
                // collapsed background.
                if (interpolatedTime == 1 && !isExpand) {
                    view.setVisibility(View.GONE);

                    headerLayout.setBackgroundResource(R.drawable.label_collapsed_bg);
                }
            }

            @Override
            public boolean willChangeBounds()
            {
                // Tells the framework the animation changes layout bounds, since it resizes the
                // view every frame.
                return true;
            }
        };

        // A duration of 0 jumps to the final frame, giving an instant expand or collapse.
        a.setDuration(isAnimate ? 200 : 0);

        return a;
    }

    public void hideSwitch() {
        labelSwitch.setVisibility(GONE);
    }

    public void hideArrow() {
        // INVISIBLE keeps the arrow's space, so the text stays in place.
        imageView.setVisibility(INVISIBLE);
        headerLayout.setBackgroundResource(R.drawable.label_none_expanding);

    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        SavedState ss = new SavedState(superState);
        // Only the switch state is added to the superclass's state, as 1 for checked and 0
        // otherwise.
        isChecked = labelSwitch.isChecked() ? 1 : 0;
        ss.isChecked = isChecked;

        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if(!(state instanceof SavedState))
        {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState)state;
        super.onRestoreInstanceState(ss.getSuperState());

        isChecked = ss.isChecked;
        labelSwitch.setChecked(isChecked > 0);
    }

    static class SavedState extends BaseSavedState {
        int isChecked;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads in the order writeToParcel writes: the superclass state first, then the int.
         */
        private SavedState(Parcel in) {
            super(in);
            isChecked = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(isChecked);
        }

        /**
         * Parcelable needs this creator to rebuild SavedState from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
