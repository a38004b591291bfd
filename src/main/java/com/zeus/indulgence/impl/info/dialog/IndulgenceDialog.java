/*
 * Shows a dialog built from an IndulgenceInfo. onCreate inflates the layout by resource name and
 * fills in the next button, an optional update-info button, the content text and two optional item
 * lines, and it attaches click and cancel listeners that receive this dialog. onContentChanged,
 * which the platform calls after setContentView, resizes the window to a 6:5.4 box. One
 * NoticeDialog is created in the constructor and reused by showNoticeDialog, which opens it only
 * when the network is available.
 */
package com.zeus.indulgence.impl.info.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zeus.core.impl.ui.dialog.BaseDialog;
import com.zeus.core.impl.utils.NetworkUtils;
import com.zeus.indulgence.impl.control.IndulgenceInfo;
import com.zeus.log.api.LogUtils;

public class IndulgenceDialog extends BaseDialog {

    /**
     * Package-private, so other classes in this package can read these fields. info may be null,
     * and every use of it in this class checks for that, which leaves the layout defaults in
     * place.
     */
    IndulgenceInfo info;
    IndulgenceListener listener;

    /**
     * Created once in the constructor and reused for each notice instead of being rebuilt.
     */
    private NoticeDialog noticeDialog;

    public IndulgenceDialog(Context context, IndulgenceInfo info) {
        this(context, false, info);
    }

    public IndulgenceDialog(Context context, boolean landscape, IndulgenceInfo info) {
        super(context, landscape);
        this.info = info;
        LogUtils.d(TAG, "[IndulgenceInfo] " + info);
        this.noticeDialog = new NoticeDialog(context);
    }

    /**
     * Dismisses first and then sets the title and shows, so a repeat call re-shows the same dialog
     * with the new title. With no network, only a short toast appears and the notice is not
     * opened.
     */
    void showNoticeDialog(final String title) {
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            if (null != noticeDialog) {
                noticeDialog.dismiss();
                noticeDialog.setNotice(title);
                noticeDialog.show();
            }
        } else {
            Toast.makeText(mContext, "无网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设置防沉迷监听
     *
     * @param listener 防沉迷监听
     * @return 当前弹窗
     */
    public IndulgenceDialog setListener(IndulgenceListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // getWindow can return null, hence the guard. Both branches keep the window at a 6:5.4
        // width-to-height ratio.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (mLandscape) {
                // Landscape: the height is 80% of the screen and the width follows from it.
                // Example: heightPixels 1080 gives maxHeight 864 and width 864*6/5.4 = 960.
                int maxHeight = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.80);
                layoutParams.width = (int) (maxHeight * 6 / 5.4);
                layoutParams.height = maxHeight;
            } else {
                // Portrait: the width is 94% of the screen and the height follows from it.
                // Example: widthPixels 1080 gives width 1015 (1015.2 truncated) and height
                // 1015*5.4/6 = 913.
                layoutParams.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.94);
                layoutParams.height = (int) (layoutParams.width * 5.4 / 6);
            }
            window.setAttributes(layoutParams);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 弹窗布局
        LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(mContext.getResources()
                .getIdentifier("zeus_dialog_indulgence", "layout", mContext.getPackageName()), null, false);
        // The layout, ids and strings are looked up by name at runtime with getIdentifier, so they
        // must exist under these exact names in the app package. setContentView also triggers
        // onContentChanged, which sizes the window.
        setContentView(layout);
        // Back-press cancel is allowed only when info exists and permits it. The same
        // CloseClickListener type handles both cancelling and the close button.
        setCancelable(null != info && info.isCancelable());
        setOnCancelListener(new CloseClickListener(this));
        View closeView = layout.findViewById(mContext.getResources()
                .getIdentifier("zeus_dialog_indulgence_close", "id", mContext.getPackageName()));
        // When the game is closed the close button is hidden, but it still gets its click listener
        // below.
        if (null != info && info.isGameClosed()) {
            closeView.setVisibility(View.GONE);
        }
        closeView.setOnClickListener(new CloseClickListener(this));
        // 按钮
        TextView nextView = (TextView) layout.findViewById(mContext.getResources()
                .getIdentifier("zeus_dialog_indulgence_next", "id", mContext.getPackageName()));
        // The real-name label is resolved here because it is both shown on the button and passed
        // to NextClickListener.
        final String real = mContext.getResources().getString(mContext.getResources()
                .getIdentifier("zeus_indulgence_to_real_name", "string", mContext.getPackageName()));
        final String exit = mContext.getResources().getString(mContext.getResources()
                .getIdentifier("zeus_indulgence_exit_game", "string", mContext.getPackageName()));
        // canRealName takes priority over isGameClosed. If neither holds, the button keeps the
        // text from the layout.
        if (null != info) {
            if (info.canRealName()) {        // 可以更新实名
                nextView.setText(real);
            } else if (info.isGameClosed()) { // 游戏已经被关闭
                nextView.setText(exit);
            }
        }
        nextView.setOnClickListener(new NextClickListener(this, nextView, real));
        // 更新实名信息按钮
        TextView updateInfoView = (TextView) layout.findViewById(mContext.getResources()
                .getIdentifier("zeus_dialog_indulgence_update_info", "id", mContext.getPackageName()));
        // Hidden by default and shown only for an info that allows updating. The click listener is
        // attached either way.
        updateInfoView.setVisibility(View.GONE);
        if (null != info && info.canUpdateRealNameInfo()) { // 可以更新实名信息
            updateInfoView.setVisibility(View.VISIBLE);
        }
        updateInfoView.setOnClickListener(new UpdateInfoClickListener(this));
        // 提示文字
        TextView contentView = (TextView) layout.findViewById(mContext.getResources()
                .getIdentifier("zeus_dialog_indulgence_content", "id", mContext.getPackageName()));

        // LinkMovementMethod routes taps in the text to clickable spans. Without it, spans set on
        // the content are only drawn.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        if (null != info) {
            String text = info.getContent();
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            final String title = mContext.getResources().getString(mContext.getResources()
                    .getIdentifier("zeus_indulgence_notice", "string", mContext.getPackageName()));
            // Only the first occurrence of the notice title is styled and linked.
            int start = text.indexOf(title);
            // indexOf returns -1 when the title is absent, and then the content is shown as plain
            // text. Example: content "Read the notice" with title "notice" gives start 9 and end
            // 15, and the underline, the colour and NoticeLinkSpan all cover that same range.
            if (start >= 0) {
                builder.setSpan(new UnderlineSpan(), start, start + title.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#10B3FF")),
                        start, start + title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(new NoticeLinkSpan(this), start, start + title.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            contentView.setText(builder);
        }
        // 条目
        TextView item1View = (TextView) layout.findViewById(mContext.getResources()
                .getIdentifier("zeus_dialog_indulgence_item_1", "id", mContext.getPackageName()));
        // Each item line starts hidden and is shown only when its text is non-empty, so a null or
        // empty item1 or item2 leaves no blank row.
        item1View.setVisibility(View.GONE);
        if (null != info) {
            String item1 = info.getItem1();
            if (!TextUtils.isEmpty(item1)) {
                item1View.setText(item1);
                item1View.setVisibility(View.VISIBLE);
            }
        }
        TextView item2View = (TextView) layout.findViewById(mContext.getResources()
                .getIdentifier("zeus_dialog_indulgence_item_2", "id", mContext.getPackageName()));
        item2View.setVisibility(View.GONE);
        if (null != info) {
            String item2 = info.getItem2();
            if (!TextUtils.isEmpty(item2)) {
                item2View.setText(item2);
                item2View.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Callbacks for the dialog's next, exit and cancel actions. An implementation is supplied
     * through setListener.
     */
    public interface IndulgenceListener {
        void onNextClick();   // 下一步操作
        void onExitClick();   // 退出游戏操作
        void cancel();        // 弹窗取消
    }
}
