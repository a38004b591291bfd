/*
 * Dialog that shows one IndulgenceInfo. onCreate inflates the layouts, whose resources it looks up
 * by name at run time, and sets the confirm and certification buttons from the info's flags. It
 * then renders the content text with bold, underline, colour and a clickable span over fixed
 * phrases. Button clicks go through ConfirmClickListener and CertificationClickListener, which
 * dismiss the dialog and then call the ActionListener given to setListener. The notice title opens
 * the info's URL through NoticeLinkSpan. context, landscape, TAG and dip2px are inherited from
 * BaseDialog.
 */
package com.zeus.core.indulgence;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zeus.core.ui.dialog.BaseDialog;
import com.zeus.core.utils.LogUtils;

public class IndulgenceDialog extends BaseDialog {
    /**
     * Runs when setContentView replaces the content, so the width is applied once the layout is
     * set. The width is 60% of the screen width in landscape and 90% otherwise, so a
     * 1080-pixel-wide portrait screen gives 972.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (landscape) {
                lp.width = (int) ((context.getResources().getDisplayMetrics().widthPixels) * 0.6);
            } else {
                lp.width = (int) ((context.getResources().getDisplayMetrics().widthPixels) * 0.9);
            }
            window.setAttributes(lp);
        }
    }

    /**
     * Read by onCreate and by NoticeLinkSpan. When it is null, confirm keeps its layout
     * visibility, certification stays hidden and no text is set.
     */
    IndulgenceInfo info;

    public IndulgenceDialog(Context context, IndulgenceInfo info) {
        this(context, false, info);
    }

    public IndulgenceDialog(Context context, boolean back, IndulgenceInfo info) {
        super(context, back);
        this.info = info;
        LogUtils.d(TAG, "[IndulgenceInfo] " + info);
    }

    /**
     * Package-visible so the click listeners can read it. It may stay null, in which case a click
     * only dismisses the dialog.
     */
    ActionListener listener;

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public IndulgenceDialog setListener(ActionListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout parent = (LinearLayout) LayoutInflater.from(context).inflate(context.getResources().getIdentifier("ares_dialog_indulgence", "layout", context.getPackageName()), null, false);
        setContentView(parent);

        LinearLayout main = parent.findViewById(context.getResources().getIdentifier("ares_indulgence_container", "id", context.getPackageName()));
        TableLayout.LayoutParams mainLP = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // TableLayout.LayoutParams extends LinearLayout.LayoutParams, so the parent LinearLayout
        // honours this weight: 50 for the content against 1 for the bottom bar.
        mainLP.weight = 50;
        mainLP.setMargins(dip2px(context, 20f), dip2px(context, 2f), dip2px(context, 20f), dip2px(context, 4f));
        main.setLayoutParams(mainLP);

        View bottomView = LayoutInflater.from(context).inflate(context.getResources().getIdentifier("ares_dialog_indulgence_bottom", "layout", context.getPackageName()), null, false);
        TableLayout.LayoutParams bottomLP = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomLP.weight = 1;
        bottomLP.setMargins(dip2px(context, 15f), dip2px(context, 10f), dip2px(context, 15f), dip2px(context, 8f));
        bottomView.setLayoutParams(bottomLP);
        parent.addView(bottomView);

        View confirmButton = bottomView.findViewById(context.getResources().getIdentifier("ares_indulgence_confirm", "id", context.getPackageName()));
        // The listener is attached before visibility is decided, so it is in place whether or not
        // the button ends up shown.
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        if (info != null) {
            if (info.isShowConfirm()) {
                confirmButton.setVisibility(View.VISIBLE);
                // When confirm is the only action, it gets the green selector background instead
                // of the one from the layout.
                if (!info.isShowCertification()) {
                    confirmButton.setBackgroundResource(context.getResources().getIdentifier("ares_selector_btn_green", "drawable", context.getPackageName()));
                }
            } else {
                confirmButton.setVisibility(View.GONE);
            }
        }

        View certificationButton = bottomView.findViewById(context.getResources().getIdentifier("ares_indulgence_certification", "id", context.getPackageName()));
        // Hidden by default, so it appears only when an info asks for certification.
        certificationButton.setVisibility(View.GONE);
        certificationButton.setOnClickListener(new CertificationClickListener(this));
        if (info != null) {
            if (info.isShowCertification()) {
                certificationButton.setVisibility(View.VISIBLE);
            }
        }

        View content = LayoutInflater.from(context).inflate(context.getResources().getIdentifier("ares_dialog_indulgence_content", "layout", context.getPackageName()), null, false);
        main.addView(content);

        TextView indulgenceContent = content.findViewById(context.getResources().getIdentifier("ares_indulgence_content", "id", context.getPackageName()));
        // LinkMovementMethod is what lets the NoticeLinkSpan receive taps.
        indulgenceContent.setMovementMethod(LinkMovementMethod.getInstance());
        if (info != null) {
            String text = info.getContent();
            // Each phrase is located with indexOf, and a phrase that is absent or starts at
            // position 0 gets no span. The fixed span offsets match the lengths of the searched
            // phrases.
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);

            int index = text.indexOf("健康系统");
            if (index > 0) {
                ssb.setSpan(new StyleSpan(Typeface.BOLD), index, index + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            index = text.indexOf("《关于防止未成年人沉迷网络游戏的通知》");
            if (index > 0) {
                // 19 is the length of the notice title including its brackets. The span applies
                // underline, blue colour and the click handler over that range.
                ssb.setSpan(new UnderlineSpan(), index, index + 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#2CA7E0")), index, index + 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new NoticeLinkSpan(this), index, index + 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            index = text.indexOf("您下次可登录的时间为");
            if (index > 0) {
                // Skips the 10-character lead-in and bolds the next 15 characters. The text must
                // hold those characters, or setSpan throws.
                index = index + 10;
                ssb.setSpan(new StyleSpan(Typeface.BOLD), index, index + 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            index = text.indexOf("您今日累计游戏时间已经超过");
            int subIndex = text.indexOf("个小时");
            if (index > 0 && subIndex > 0) {
                // Bolds the value between the 13-character lead-in and the hours phrase.
                ssb.setSpan(new StyleSpan(Typeface.BOLD), index + 13, subIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            index = text.indexOf("您在");
            subIndex = text.indexOf("无法登录游戏");
            if (index > 0 && subIndex > 0) {
                // Bolds what lies between the two-character lead-in and the phrase that follows
                // it.
                ssb.setSpan(new StyleSpan(Typeface.BOLD), index + 2, subIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            index = text.indexOf("您是");
            subIndex = text.indexOf("的未成年人");
            if (index > 0 && subIndex > 0) {
                // Bolds the age text between the two-character lead-in and the phrase that follows
                // it.
                ssb.setSpan(new StyleSpan(Typeface.BOLD), index + 2, subIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            index = text.indexOf("不得超过");
            subIndex = text.indexOf("元人民币");
            if (index > 0 && subIndex > 0) {
                // subIndex + 1 extends the bold through the first character of the currency
                // phrase.
                ssb.setSpan(new StyleSpan(Typeface.BOLD), index + 4, subIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            indulgenceContent.setText(ssb);
        }
    }

    /**
     * Callbacks from the two buttons, each called after the dialog has been dismissed.
     */
    public interface ActionListener {

        void onConfirm();

        void onCertify();
    }
}
