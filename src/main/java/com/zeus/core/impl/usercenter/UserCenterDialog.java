/*
 * Builds the user center dialog. On creation it inflates a layout found by resource name, fills in
 * the support contact lines, the user id, the app version and two policy links from storage and
 * SDK values, and attaches clickable spans and a close listener, each holding this dialog. The
 * window size is set in onContentChanged, which the framework calls once setContentView installs
 * the layout, so the box follows the landscape flag passed to the constructor.
 */
package com.zeus.core.impl.usercenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.ui.dialog.BaseDialog;
import com.zeus.core.impl.utils.AppUtils;

/**
 * 用户中心
 *
 */
public class UserCenterDialog extends BaseDialog {

    /**
     * Package-visible so that the policy spans can read it and open their screens on this
     * activity.
     */
    Activity activity;

    public UserCenterDialog(Context context, boolean landscape) {
        super(context, landscape);
        // A context that is not an Activity falls back to the platform's current activity, so the
        // policy links still have an activity to open on.
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = ZeusPlatform.getInstance().getActivity();
        }
    }

    /**
     * Sizes the window to a box with a 19:17 ratio, measured against the screen dimension that
     * limits it in the current orientation.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // In landscape the height is 80% of the screen height and the width follows at 19/17.
            // A screen 1080 pixels high gives a height of 864 and a width of 864*19/17 = 965,
            // using integer division.
            if (mLandscape) {
                int heightPixels = mContext.getResources().getDisplayMetrics().heightPixels;
                int height = (int) (heightPixels * 0.8);
                int width = height * 19 / 17;
                params.width = width;
                params.height = height;
            } else {
                // In portrait the width is 95% of the screen width and the height is 17/19 of
                // that. A screen 1080 pixels wide gives a width of 1026 and a height of 1026*17/19
                // = 918.
                int widthPixels = mContext.getResources().getDisplayMetrics().widthPixels;
                int width = (int) (widthPixels * 0.95);
                int height = width * 17 / 19;
                params.height = height;
                params.width = width;
            }
            // The attributes must be written back, or the new size does not take effect.
            window.setAttributes(params);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and every view are looked up by name with getIdentifier, so these names must
        // exist in the host app's package. A missing name returns 0, which makes inflation throw
        // or makes findViewById return null.
        LinearLayout baseView = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(mContext.getResources().getIdentifier("zeus_dialog_user_center", "layout", mContext.getPackageName()), null, false);
        setContentView(baseView);

        // The kefu flag decides whether all four contact lines are shown; channelsign decides
        // whether the channel name is added to the user id.
        boolean kefu = ZeusStorageManager.getInstance().getBoolean("kefu");
        boolean channelSign = ZeusStorageManager.getInstance().getBoolean("channelsign");

        TextView tvQQGroup = baseView.findViewById(mContext.getResources().getIdentifier("zeus_dialog_user_center_qq_group", "id", mContext.getPackageName()));
        // A transparent highlight hides the tint that would show on tap, and LinkMovementMethod is
        // what lets the ClickableSpan receive touches; the same pair is set on every line that has
        // a link.
        tvQQGroup.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
        tvQQGroup.setMovementMethod(LinkMovementMethod.getInstance());
        tvQQGroup.setVisibility(View.VISIBLE);

        String qqGroupNum = ZeusStorageManager.getInstance().getString("qqgroup_number");
        // The line is shown only when a group number is stored and kefu is on; otherwise GONE
        // removes it from the layout, undoing the VISIBLE set just above.
        if (!TextUtils.isEmpty(qqGroupNum) && kefu) {
            String qqGroup = "QQ群：" + qqGroupNum;
            // The number follows the four-character prefix, so a five-digit number gives a start
            // of 4 and an end of 9.
            int startIndex = qqGroup.indexOf(qqGroupNum);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(qqGroup);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#10b3ff")), startIndex, startIndex + qqGroupNum.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The color span and the click span cover the same range, so only the number itself
            // looks like a link and responds to taps.
            spannableStringBuilder.setSpan(new QQGroupSpan(this), startIndex, startIndex + qqGroupNum.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvQQGroup.setText(spannableStringBuilder);
        } else {
            tvQQGroup.setVisibility(View.GONE);
        }

        TextView tvQQKefu = baseView.findViewById(mContext.getResources().getIdentifier("zeus_dialog_user_center_qq_kefu", "id", mContext.getPackageName()));
        tvQQKefu.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
        tvQQKefu.setMovementMethod(LinkMovementMethod.getInstance());
        tvQQKefu.setVisibility(View.VISIBLE);

        String kefuQQNum = ZeusStorageManager.getInstance().getString("kefuqq");
        // Here the number shown is also the value given to the span, so the text and the chat
        // target always match.
        if (!TextUtils.isEmpty(kefuQQNum) && kefu) {
            String kefuQQ = "客服QQ：" + kefuQQNum;
            // The prefix is five characters long, so the span starts at index 5.
            int startIndex = kefuQQ.indexOf(kefuQQNum);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(kefuQQ);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#10b3ff")), startIndex, startIndex + kefuQQNum.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new KefuQqSpan(this, kefuQQNum), startIndex, startIndex + kefuQQNum.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvQQKefu.setText(spannableStringBuilder);
        } else {
            tvQQKefu.setVisibility(View.GONE);
        }

        TextView tvPhoneKefu = baseView.findViewById(mContext.getResources().getIdentifier("zeus_dialog_user_center_phone_kefu", "id", mContext.getPackageName()));
        tvPhoneKefu.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
        tvPhoneKefu.setMovementMethod(LinkMovementMethod.getInstance());
        tvPhoneKefu.setVisibility(View.VISIBLE);

        // The literal is never empty, so in practice only kefu decides this line, and the span
        // dials the same literal.
        if (!TextUtils.isEmpty("012345678901") && kefu) {
            String content = "客服电话：012345678901";
            int startIndex = content.indexOf("012345678901");
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#10b3ff")), startIndex, startIndex + "012345678901".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new KefuPhoneSpan(this), startIndex, startIndex + "012345678901".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvPhoneKefu.setText(spannableStringBuilder);
        } else {
            tvPhoneKefu.setVisibility(View.GONE);
        }

        TextView tvKefuEmail = baseView.findViewById(mContext.getResources().getIdentifier("zeus_dialog_user_center_email_kefu", "id", mContext.getPackageName()));
        tvKefuEmail.setText("客服邮箱：service@mail.example");
        // The email text is fixed; only its visibility follows kefu.
        if (kefu) {
            tvKefuEmail.setVisibility(View.VISIBLE);
        } else {
            tvKefuEmail.setVisibility(View.GONE);
        }

        TextView tvUid = baseView.findViewById(mContext.getResources().getIdentifier("zeus_dialog_user_center_id", "id", mContext.getPackageName()));
        // With channelsign on, a user id of 1001 and a channel name of abc give "id：1001(abc)";
        // with it off, only "id：1001" is shown.
        String id = "id：" + ZeusSDK.getInstance().getUserId() + (channelSign ? "(" + ZeusSDK.getInstance().getChannelName() + ")" : "");
        tvUid.setText(id);

        TextView tvVersion = baseView.findViewById(mContext.getResources().getIdentifier("zeus_dialog_user_center_version", "id", mContext.getPackageName()));
        String version = "ver：" + AppUtils.getAppVersionName(getContext());
        tvVersion.setText(version);

        TextView tvPolicyUser = baseView.findViewById(mContext.getResources().getIdentifier("zeus_dialog_user_center_policy_user", "id", mContext.getPackageName()));
        tvPolicyUser.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
        tvPolicyUser.setMovementMethod(LinkMovementMethod.getInstance());

        String userAgreement = "用户协议";
        // The whole label is the link, so indexOf returns 0 and the spans cover characters 0 to 4,
        // which is the full four-character label; if the label text changes, the hard-coded 4 must
        // change with it.
        int startIndex = userAgreement.indexOf("用户协议");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(userAgreement);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#10b3ff")), startIndex, startIndex + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new UserAgreementSpan(this), startIndex, startIndex + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvPolicyUser.setText(spannableStringBuilder);

        TextView tvPolicy = baseView.findViewById(mContext.getResources().getIdentifier("zeus_dialog_user_center_policy", "id", mContext.getPackageName()));
        tvPolicy.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
        tvPolicy.setMovementMethod(LinkMovementMethod.getInstance());

        String privacyPolicy = "隐私政策";
        // This reuses startIndex and the builder variable; as above, the range 0 to 4 covers the
        // whole four-character label.
        startIndex = privacyPolicy.indexOf("隐私政策");
        spannableStringBuilder = new SpannableStringBuilder(privacyPolicy);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#10b3ff")), startIndex, startIndex + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new PrivacyPolicySpan(this), startIndex, startIndex + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvPolicy.setText(spannableStringBuilder);

        ImageView ivClose = baseView.findViewById(mContext.getResources().getIdentifier("zeus_dialog_user_center_close", "id", mContext.getPackageName()));
        // The close icon is the only control here that dismisses the dialog; none of the spans
        // close it.
        ivClose.setOnClickListener(new DismissClickListener(this));
    }
}
