package com.talmelin.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

/**
 * Party picker. Its adapters list nothing until they are filtered, so a touch filters the current
 * text (the whole list when it is empty) and the list opens when the filter completes.
 */
public class KhataAutoComplete extends AutoCompleteTextView {

    public KhataAutoComplete(Context context) {
        super(context);
    }

    public KhataAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KhataAutoComplete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean enoughToFilter() {
        // Always true, so an empty field still filters, and an empty filter lists every party.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only on the press, not on moves or the release, so one touch starts one filter.
        if (event.getAction() == MotionEvent.ACTION_DOWN && getAdapter() != null) {
            // Filtering is what fills the adapter; the list opens once the filter completes.
            performFiltering(getText(), 0);
        }
        return super.onTouchEvent(event);
    }
}
