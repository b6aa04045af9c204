package com.solveren.videos.calls.linggan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

/**
 * 联系人列表右侧的字母索引条：按下或滑动到某个字母时，在列表中央显示该字母，并让列表跳到以它开头的第一行。
 */
public class QuickAlphabeticBar extends View {

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView listView;
    private HashMap<String, Integer> alphaIndexer;
    private TextView letterView;
    private int hight;

    public QuickAlphabeticBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF666666);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** 在 root 中央放一个显示当前字母的提示框 */
    public void init(RelativeLayout root) {
        letterView = new TextView(getContext());
        letterView.setTextSize(40);
        letterView.setTextColor(Color.WHITE);
        letterView.setBackgroundColor(0xAA000000);
        letterView.setGravity(Gravity.CENTER);
        letterView.setVisibility(View.GONE);
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(letterView, params);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setHight(int hight) {
        this.hight = hight;
    }

    /** 字母（或 #）到它第一行位置的映射 */
    public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
        this.alphaIndexer = alphaIndexer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getHeight() / (float) LETTERS.length;
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 隐藏时量到的高度为 0，这时用当前高度
        int height = hight > 0 ? hight : getHeight();
        int index = (int) (event.getY() / height * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        String letter = LETTERS[index];
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (letterView != null) {
                    letterView.setText(letter);
                    letterView.setVisibility(View.VISIBLE);
                }
                if (alphaIndexer != null && alphaIndexer.containsKey(letter) && listView != null) {
                    listView.setSelection(alphaIndexer.get(letter));
                }
                break;
            default:
                if (letterView != null) {
                    letterView.setVisibility(View.GONE);
                }
                break;
        }
        return true;
    }
}
