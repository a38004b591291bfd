/*
 * Shows a sized exit dialog whose close, yes and no buttons are wired in onCreate, plus a visible
 * countdown. When the countdown reaches zero it dismisses the dialog and calls the listener's
 * onCancel. The show listener starts the countdown, and a Handler owned by the dialog advances it
 * by one tick per second through delayed messages. The remaining count travels in each message,
 * not in a field, so pausing only stops the decrement while ticks keep running.
 */
package com.zeus.core.impl.exitdialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zeus.core.impl.ui.dialog.BaseDialog;
import com.zeus.core.impl.utils.AppUtils;

public class ExitGameDialog extends BaseDialog {
    final static String TAG = "com.zeus.core.impl.a.h.h";
    //退出提示文字，为空时使用布局中的默认文字
    public static String exitTips;
    TextView countDownView;
    String countDownFormat;
    ExitGameDialogListener listener;
    /**
     * Checked by the handler on each tick; while true, the same remaining count is re-queued, so
     * the display holds still.
     */
    private boolean countDownPaused = false;
    private Handler handler;

    public ExitGameDialog(Context context) {
        this(context, true);
    }

    public ExitGameDialog(Context context, boolean cancelable) {
        super(context, cancelable);
        setCanceledOnTouchOutside(cancelable);

        // The no-argument Handler binds to the constructing thread's Looper, so the dialog must be
        // built on a thread that has one, and ticks run on that thread.
        handler = new CountDownHandler();
        setOnShowListener(new ExitDialogShowListener(this));
        setOnDismissListener(new ExitDialogDismissListener(this));
    }

    //一秒后发送倒计时消息，obj为剩余秒数
    void scheduleCountDown(int countDown) {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = 1001;
            msg.obj = countDown;
            handler.sendMessageDelayed(msg, 1000);
        }
    }

    final void dismissAndCancel() {
        dismiss();
        //倒计时结束后执行
        if (listener != null) {
            listener.onCancel();
        }
    }

    final void exitGame() {
        AppUtils.exitApp();
    }

    final void cancelCountDown() {
        if (handler != null) {
            // A null token removes every pending message, so the queued tick is dropped and the
            // countdown stops where it is.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void initView(Context context) {
        // Views and strings are looked up by name at runtime through getIdentifier, so resources
        // with these names must exist in the host package.
        TextView tips = findViewById(context.getResources().getIdentifier("zeus_dialog_exit_tips", "id", context.getPackageName()));
        if(!TextUtils.isEmpty(exitTips)){
            tips.setText(exitTips);
        }

        countDownFormat = context.getResources().getString(context.getResources().getIdentifier("zeus_exit_count_down", "string", context.getPackageName()));
        countDownView = findViewById(context.getResources().getIdentifier("zeus_dialog_exit_count_down", "id", context.getPackageName()));
        countDownView.setText(String.format(countDownFormat, 9));

        //关闭按钮
        View close = findViewById(context.getResources().getIdentifier("zeus_dialog_exit_close", "id", context.getPackageName()));
        close.setOnClickListener(new ExitDialogCloseClickListener(this));

        //确认与取消按钮
        View btnYes = findViewById(context.getResources().getIdentifier("zeus_dialog_exit_yes", "id", context.getPackageName()));
        View btnNo = findViewById(context.getResources().getIdentifier("zeus_dialog_exit_no", "id", context.getPackageName()));
        btnYes.setOnClickListener(new ExitDialogYesClickListener(this));
        btnNo.setOnClickListener(new ExitDialogNoClickListener(this));
    }

    public void setListener(ExitGameDialogListener listener) {
        this.listener = listener;
    }

    public interface ExitGameDialogListener {
        void onCancel();

        void onConfirm();
    }

    public void pauseCountDown() {
        countDownPaused = true;
    }

    public void resumeCountDown() {
        countDownPaused = false;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Example: landscape with a 1080-pixel screen height gives a 648-high, 972-wide
            // window, a 3:2 box. Portrait with a 1080-pixel screen width gives 918 wide and 612
            // high.
            if (mLandscape) {
                int height = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.6);
                layoutParams.width = height * 3 / 2;
                layoutParams.height = height;
            } else {
                int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.85);
                layoutParams.width = width;
                layoutParams.height = width * 2 / 3;
            }
            window.setAttributes(layoutParams);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(
                mContext.getResources().getIdentifier("zeus_dialog_exit", "layout", mContext.getPackageName()), null, false);
        // setContentView triggers onContentChanged, so the window is sized here before initView
        // wires the views.
        setContentView(layout);
        initView(mContext);
    }

    public class CountDownHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                int countDown = (Integer) msg.obj;
                if (countDownView != null) {
                    countDownView.setText(String.format(countDownFormat, countDown));
                }
                // Trace from a show: 9 is displayed, then ticks show 8, 7 and so on down to 1. The
                // tick carrying 0 shows 0 and dismisses, about nine seconds after showing when not
                // paused.
                if (countDown > 0) {
                    if (!countDownPaused) {
                        countDown--;
                    }
                    scheduleCountDown(countDown);
                } else {
                    dismissAndCancel();
                }
            }
        }
    }
}
