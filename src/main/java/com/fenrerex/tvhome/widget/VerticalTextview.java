/*
 * TextSwitcher that rotates through a list of strings on a timer and reports clicks by list
 * position. The handler from setTextStillTime shows the next string on message 0 and reposts it
 * after the delay, while message 1 removes pending ticks. startAutoScroll and stopAutoScroll only
 * send those two messages. currentIndex grows with each tick and is taken modulo the list size
 * whenever it is read.
 */
package com.fenrerex.tvhome.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.fenrerex.tvhome.atv.R;

import java.util.ArrayList;

public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private Context context;
    private Handler timerHandler;
    private OnItemClickListener itemClickListener;
    private ArrayList<String> textList;
    private float textSize = 15.0f;
    private int padding = 25;
    private int currentIndex = -1;
    private int textColor = -1;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public String getCurrentText() {
        // Needs a non-empty list and at least one tick since the last setTextList. While
        // currentIndex is -1, get receives -1 and throws, and an empty list divides by zero.
        return this.textList.get(this.currentIndex % this.textList.size());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.textList = new ArrayList<>();
        this.textColor = context.getResources().getColor(R.color.white_80);
        // Color and padding are read before setFactory, because setFactory calls makeView right
        // away for both of the switcher's views, and those views take these values.
        this.padding = context.getResources().getDimensionPixelOffset(R.dimen.scroll_news_textview_padding);
        setFactory(this);
    }

    public void setTextList(ArrayList<String> list) {
        this.textList.clear();
        this.textList.addAll(list);
        this.currentIndex = -1;
    }

    @Override
    public View makeView() {
        TextView tv = new TextView(this.context);
        tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        tv.setMaxLines(2);
        tv.setPadding(this.padding, this.padding, this.padding, this.padding);
        tv.setTextColor(this.textColor);
        tv.setTextSize(this.textSize);
        tv.setClickable(true);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until the first tick after setTextList, because currentIndex
                // is still -1.
                if (VerticalTextview.this.itemClickListener != null && VerticalTextview.this.textList.size() > 0 && VerticalTextview.this.currentIndex != -1) {
                    VerticalTextview.this.itemClickListener.onItemClick(VerticalTextview.this.currentIndex % VerticalTextview.this.textList.size());
                }
            }
        });
        return tv;
    }

    /**
     * This only creates the handler, and ticking starts with startAutoScroll. Calling again
     * replaces timerHandler, and an old pending tick then reschedules on the new one.
     */
    public void setTextStillTime(final long time) {
        this.timerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        if (VerticalTextview.this.textList.size() > 0) {
                            // Example: with three strings, ticks move currentIndex from -1 to 0,
                            // 1, 2, 3 and show items 0, 1, 2, 0.
                            VerticalTextview.this.currentIndex++;
                            VerticalTextview.this.setText(VerticalTextview.this.textList.get(VerticalTextview.this.currentIndex % VerticalTextview.this.textList.size()));
                        }
                        // Rescheduled even when the list is empty, so the timer keeps running and
                        // shows text once setTextList supplies some.
                        VerticalTextview.this.timerHandler.sendEmptyMessageDelayed(0, time);
                        return;
                    case 1:
                        VerticalTextview.this.timerHandler.removeMessages(0);
                        return;
                    default:
                        return;
                }
            }
        };
    }

    public void startAutoScroll() {
        // setTextStillTime must run first, because timerHandler is null until then. Each call here
        // starts another self-posting chain of ticks, and stopAutoScroll's message removes all
        // pending ones at once.
        this.timerHandler.sendEmptyMessage(0);
    }

    public void stopAutoScroll() {
        this.timerHandler.sendEmptyMessage(1);
    }
}
