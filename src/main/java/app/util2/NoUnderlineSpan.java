/*
 * Forwards clicks on a span of text to the given listener and draws it with the default link
 * styling minus the underline.
 */
package app.util2;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class NoUnderlineSpan extends ClickableSpan implements View.OnClickListener
{
	private final View.OnClickListener listener;

	public NoUnderlineSpan(View.OnClickListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onClick(View widget)
	{
		listener.onClick(widget);
	}

	@Override
	public void updateDrawState(TextPaint ds)
	{
		super.updateDrawState(ds);

		// Runs after super, which turns underlining on, so this overrides it.
		ds.setUnderlineText(false);
	}
}
