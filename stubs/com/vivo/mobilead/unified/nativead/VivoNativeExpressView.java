/*
 * Stand-in for the vivo ad SDK's VivoNativeExpressView, not the SDK: a solid placeholder the
 * requested width (dp, no wider than its parent) and three fifths of it tall, with a "×" control at
 * its top-right. Once laid out it reports onAdShow once; a tap on it reports onAdClick, a tap on
 * "×" onAdClose. After destroy it reports nothing.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.callback.MediaListener;

public class VivoNativeExpressView extends FrameLayout {

    private final UnifiedVivoNativeExpressAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean shown = false;
    private boolean destroyed = false;

    VivoNativeExpressView(Context context, int widthDp, UnifiedVivoNativeExpressAdListener adListener){
        super(context);
        listener = adListener;
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumWidth((int)(widthDp * density));
        setMinimumHeight((int)(widthDp * 3 / 5 * density));
        setBackgroundColor(Color.rgb(0x3A, 0x7B, 0xD5));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!destroyed)
                    listener.onAdClick(VivoNativeExpressView.this);
            }
        });

        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.rgb(0x33, 0x33, 0x33));
        close.setPadding(12, 4, 12, 4);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!destroyed)
                    listener.onAdClose(VivoNativeExpressView.this);
            }
        });
        addView(close, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    // The placeholder plays no video, so the listener is taken and not kept.
    public void setMediaListener(MediaListener mediaListener){
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if(shown || getWidth() == 0)
            return;
        shown = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(!destroyed)
                    listener.onAdShow(VivoNativeExpressView.this);
            }
        });
    }

    public void destroy(){
        destroyed = true;
    }
}
