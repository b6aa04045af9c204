/*
 * Clickable text span that forwards clicks to a wrapped listener and keeps the link styling but
 * drops the underline.
 */
package app.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class NoUnderlineClickSpan extends ClickableSpan implements View.OnClickListener {

    private final View.OnClickListener listener;

    public NoUnderlineClickSpan(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The super call sets the link color and turns the underline on, so clearing the underline
        // must come after it.
        ds.setUnderlineText(false);
    }
}
