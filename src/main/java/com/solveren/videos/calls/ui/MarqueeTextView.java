/*
 * A single-line TextView that scrolls overflowing text as a marquee, repeating twice.
 */
package com.solveren.videos.calls.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {
    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setFocusable(true);
        setMarqueeRepeatLimit(2);
        setFocusableInTouchMode(true);
    }

    @Override
    public boolean isFocused() {
        // Reporting focus at all times lets the marquee run even when the view does not actually
        // hold focus.
        return true;
    }
}
