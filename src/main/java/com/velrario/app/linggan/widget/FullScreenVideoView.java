/*
 * VideoView whose measured size fills the space its parent offers instead of keeping the video's
 * aspect ratio.
 */
package com.velrario.app.linggan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullScreenVideoView extends VideoView {

  private int width;
  private int height;

  public FullScreenVideoView(Context context) {
    super(context);
  }

  public FullScreenVideoView(Context context, AttributeSet set) {
    super(context, set);
  }

  public FullScreenVideoView(Context context, AttributeSet set, int i) {
    super(context, set, i);
  }

  public void setVideoSize(int video_width, int video_height) {
    width = video_width;
    height = video_height;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // getDefaultSize(0, spec) gives the spec size for EXACTLY or AT_MOST and 0 for UNSPECIFIED.
    // This overrides the aspect-fitted size from super, so a 1080x1920 spec measures 1080x1920.
    setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
            getDefaultSize(0, heightMeasureSpec));
  }


}
