/*
 * Abstract page that builds its View for a given PreviewActivity, with a protected field for that
 * activity.
 */
package com.solveren.videos.calls.preview;

import android.view.View;

import com.solveren.videos.calls.ui.PreviewActivity;

public abstract class PreviewPage {

    protected PreviewActivity activity;

    public abstract View createView(PreviewActivity activity);

}
