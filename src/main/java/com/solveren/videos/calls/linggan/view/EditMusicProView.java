package com.solveren.videos.calls.linggan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.solveren.videos.calls.R;

public class EditMusicProView extends View {

    private float[] linePoints = new float[4];
    private float lineSpacing;
    private float viewHeight;
    private float longLineTop;

    private float longLineBottom;
    private float midLineTop;
    private float midLineBottom;
    private float shortLineTop;
    private float shortLineBottom;
    private float scrollRange = 0;

    /**
     * 高亮区域的起始位置
     */
    private float scrollOffset = 0;

    public EditMusicProView(Context context) {
        super(context);
    }

    public EditMusicProView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EditMusicProView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void computeLineBounds() {
        viewHeight = getMeasuredHeight();
        lineSpacing = getMeasuredWidth() / 118f;
        float viewLineScreenTopOffset = 0.25f;
        longLineTop = viewHeight * viewLineScreenTopOffset;
        longLineBottom = viewHeight - viewHeight * viewLineScreenTopOffset;
        float viewMidLineScreenTopOffset = 0.16f;
        midLineTop = viewHeight * viewMidLineScreenTopOffset;
        midLineBottom = viewHeight - viewHeight * viewMidLineScreenTopOffset;
        float viewShortLineScreenTopOffset = 0.05f;
        shortLineTop = viewHeight * viewShortLineScreenTopOffset;
        shortLineBottom = viewHeight - viewHeight * viewShortLineScreenTopOffset;
    }

    public void setScrollPosition(float offset, float range) {
        this.scrollOffset = offset;
        this.scrollRange = range;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float startX = this.scrollOffset;
        float endX = this.scrollOffset + this.scrollRange;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2f * lineSpacing);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (int i = 1; i < 31; i++) {
            int lineType = i % 5;
            if (lineType == 1) {
                linePoints[0] = (i * 1f + (i - 1) * 3f) * lineSpacing;
                linePoints[1] = longLineTop;
                linePoints[2] = (i * 1f + (i - 1) * 3f) * lineSpacing;
                linePoints[3] = longLineBottom;
                if ((i * 1f + (i - 1) * 3f) * lineSpacing <= endX &&
                        lineSpacing * (i * 1f + (i - 1) * 3f) >= startX) {
                    paint.setColor(getResources().getColor(R.color.fen));
                } else {
                    paint.setColor(0xFFFFFFFF);
                    if (endX >= getWidth() &&
                            lineSpacing * (i * 1f + (i - 1) * 3f) <= getWidth() &&
                            (i * 1f + (i - 1) * 3f) * lineSpacing >= getWidth() - scrollRange) {
                        paint.setColor(getResources().getColor(R.color.fen));
                    }
                }
                canvas.drawLines(linePoints, paint);
            } else if (lineType == 2) {
                linePoints[0] = (i * 1.0f + (i - 1) * 3f) * lineSpacing;
                linePoints[1] = midLineTop;
                linePoints[2] = (i * 1.0f + (i - 1) * 3f) * lineSpacing;
                linePoints[3] = midLineBottom;
                if ((i * 1f + (i - 1) * 3f) * lineSpacing <= endX &&
                        lineSpacing * (i * 1f + (i - 1) * 3f) >= startX) {
                    paint.setColor(getResources().getColor(R.color.fen));
                } else {
                    paint.setColor(0xFFFFFFFF);
                    if (endX >= getWidth() &&
                            lineSpacing * (i * 1f + (i - 1) * 3f) <= getWidth() &&
                            (i * 1f + (i - 1) * 3f) * lineSpacing >= getWidth() - scrollRange) {
                        paint.setColor(getResources().getColor(R.color.fen));
                    }
                }
                canvas.drawLines(linePoints, paint);
            } else if (lineType == 3) {
                linePoints[0] = (i * 1.0f + (i - 1) * 3f) * lineSpacing;
                linePoints[1] = shortLineTop;
                linePoints[2] = (i * 1.0f + (i - 1) * 3f) * lineSpacing;
                linePoints[3] = shortLineBottom;
                if ((i * 1f + (i - 1) * 3f) * lineSpacing <= endX &&
                        lineSpacing * (i * 1f + (i - 1) * 3f) >= startX) {
                    paint.setColor(getResources().getColor(R.color.fen));
                } else {
                    paint.setColor(0xFFFFFFFF);
                    if (endX >= getWidth() &&
                            lineSpacing * (i * 1f + (i - 1) * 3f) <= getWidth() &&
                            (i * 1f + (i - 1) * 3f) * lineSpacing >= getWidth() - scrollRange) {
                        paint.setColor(getResources().getColor(R.color.fen));
                    }
                }
                canvas.drawLines(linePoints, paint);
            } else if (lineType == 4) {
                linePoints[0] = (i * 1.0f + (i - 1) * 3f) * lineSpacing;
                linePoints[1] = midLineTop;
                linePoints[2] = (i * 1.0f + (i - 1) * 3f) * lineSpacing;
                linePoints[3] = midLineBottom;
                if ((i * 1f + (i - 1) * 3f) * lineSpacing <= endX &&
                        lineSpacing * (i * 1f + (i - 1) * 3f) >= startX) {
                    paint.setColor(getResources().getColor(R.color.fen));
                } else {
                    paint.setColor(0xFFFFFFFF);
                    if (endX >= getWidth() &&
                            lineSpacing * (i * 1f + (i - 1) * 3f) <= getWidth() &&
                            (i * 1f + (i - 1) * 3f) * lineSpacing >= getWidth() - scrollRange) {
                        paint.setColor(getResources().getColor(R.color.fen));
                    }
                }
                canvas.drawLines(linePoints, paint);
            } else if (lineType == 0) {
                linePoints[0] = (i * 1.0f + (i - 1) * 3f) * lineSpacing;
                linePoints[1] = longLineTop;
                linePoints[2] = (i * 1.0f + (i - 1) * 3f) * lineSpacing;
                linePoints[3] = longLineBottom;
                if ((i * 1f + (i - 1) * 3f) * lineSpacing <= endX &&
                        lineSpacing * (i * 1f + (i - 1) * 3f) >= startX) {
                    paint.setColor(getResources().getColor(R.color.fen));
                } else {
                    paint.setColor(0xFFFFFFFF);
                    if (endX >= getWidth() &&
                            lineSpacing * (i * 1f + (i - 1) * 3f) <= getWidth() &&
                            (i * 1f + (i - 1) * 3f) * lineSpacing >= getWidth() - scrollRange) {
                        paint.setColor(getResources().getColor(R.color.fen));
                    }
                }
                canvas.drawLines(linePoints, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        computeLineBounds();
    }
}
