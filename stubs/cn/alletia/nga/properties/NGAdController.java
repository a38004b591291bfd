/*
 * Stand-in for the NGA ad SDK (see cn.alletia.nga.NGASDK): a loaded ad. Showing puts a plain view
 * (tag "nga_ad") over the activity or into the request's container; tapping its body (framework
 * id button1) is a click, its close view (tag "nga_ad_close", framework id closeButton) closes it.
 */
package cn.alletia.nga.properties;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class NGAdController {
    final NGAProperties properties;
    final Handler handler = new Handler(Looper.getMainLooper());
    View adView;
    boolean closed;

    NGAdController(NGAProperties properties) {
        this.properties = properties;
    }

    /** Called by the SDK once the ad is handed to the listener. */
    public void onReady() {
    }

    NGAdListener listener() {
        return properties.getListener();
    }

    /** Puts the ad view up: in the request's container, else over the activity's content. */
    void present(String text, boolean fullScreen) {
        Activity activity = properties.getActivity();
        if (adView != null || activity == null) {
            return;
        }
        FrameLayout view = new FrameLayout(activity);
        view.setTag("nga_ad");
        view.setBackgroundColor(fullScreen ? Color.rgb(20, 40, 90) : Color.rgb(230, 200, 60));
        TextView body = new TextView(activity);
        body.setId(android.R.id.button1);
        body.setText(text);
        body.setTextColor(fullScreen ? Color.WHITE : Color.BLACK);
        body.setGravity(Gravity.CENTER);
        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!closed && listener() != null) {
                    listener().onClickAd();
                }
            }
        });
        view.addView(body, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(activity);
        close.setTag("nga_ad_close");
        close.setId(android.R.id.closeButton);
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.rgb(180, 30, 30));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userClose();
            }
        });
        view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        ViewGroup parent = properties.getContainer();
        if (parent == null) {
            parent = (ViewGroup) activity.findViewById(android.R.id.content);
        }
        int height = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        adView = view;
        if (listener() != null) {
            listener().onShowAd();
        }
    }

    /** The player closed the ad with its close view. */
    void userClose() {
        if (closed) {
            return;
        }
        closed = true;
        removeView();
        if (listener() != null) {
            listener().onCloseAd();
        }
    }

    void removeView() {
        handler.removeCallbacksAndMessages(null);
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }
}
