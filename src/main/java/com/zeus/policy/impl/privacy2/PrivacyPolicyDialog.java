/*
 * Shows the privacy consent dialog. onContentChanged sizes the window from the screen metrics.
 * onCreate inflates a layout found by resource name, sets button and checkbox visibility from
 * stored flags and policyInfo, and turns the user agreement, privacy policy and permission phrases
 * in two text blocks into bold, colored clickable spans. Every click handler built there is given
 * this dialog. Detail content opens in the single webDialog made by the constructor, through
 * showDetailsPage for URLs or showLocalPage for text.
 */
package com.zeus.policy.impl.privacy2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zeus.analytics.impl.dispatch.AnalyticsManager;
import com.zeus.core.impl.common.web.WebDetailView;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.ui.dialog.BaseDialog;
import com.zeus.core.impl.utils.AppUtils;
import com.zeus.core.impl.utils.NetworkUtils;
import com.zeus.log.api.LogUtils;
import com.zeus.policy.impl.privacy.PrivacyPolicyInfo;

/**
 * 隐私协议对话框
 */
public class PrivacyPolicyDialog extends BaseDialog {
    /**
     * Stays null until setListener is called.
     */
    PrivacyPolicyListener listener; //隐私协议事件回调
    /**
     * May be null; onCreate then keeps the close button hidden.
     */
    PrivacyPolicyInfo policyInfo; //隐私协议信息
    /**
     * Created once in the constructor and reused for every detail page; both show methods dismiss
     * it before loading new content and showing it again.
     */
    PrivacyPolicyDetailsDialog webDialog;
    WebDetailView webView;
    /**
     * 隐私协议事件回调
     */
    public interface PrivacyPolicyListener {
        //同意
        void onAgree();

        //拒绝
        void onRefuse();
    }

    /**
     * 隐私协议对话框构造方法
     *
     * @param context 上下文
     * @param info    隐私协议信息
     */
    public PrivacyPolicyDialog(Context context, PrivacyPolicyInfo info) {
        // Portrait by default.
        this(context, false, info);
    }

    public PrivacyPolicyDialog(Context context, boolean landscape, PrivacyPolicyInfo info) {
        super(context, landscape);
        this.policyInfo = info;
        LogUtils.d(TAG, "[privacy info] " + info);
        webDialog = new PrivacyPolicyDetailsDialog(context, landscape);
        // Built up front with an exit listener that holds this dialog.
        webView = new WebDetailView(context);
        webView.setListener(new PrivacyPolicyExitListener(this));
    }

    /**
     * Static forwarder that lets code outside the instance open a URL page for a given dialog.
     */
    static void access$4500(PrivacyPolicyDialog dialog, String url) {
        dialog.showDetailsPage(url);
    }

    /**
     * 显示超链接
     *
     * @param url 链接地址
     */
    void showDetailsPage(String url) {
        // With no connection nothing is loaded; a short toast is shown and the details dialog is
        // left as it was.
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            if (webDialog != null) {
                // Dismissing first resets the shared dialog before new content is loaded into it.
                webDialog.dismiss();
                webDialog.showUrl(url); //设置显示链接
                webDialog.show();
            }
        } else {
            Toast.makeText(mContext, "无网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示文本
     *
     * @param content 需要显示的文本
     */
    final void showLocalPage(String content) {
        // Null or empty content is ignored, so no blank page opens.
        if (webDialog != null && !TextUtils.isEmpty(content)) {
            webDialog.dismiss();
            webDialog.showText(content);
            webDialog.show();
        }
    }

    /**
     * 设置事件回调
     *
     * @param listener 隐私协议事件回调
     */
    public void setListener(PrivacyPolicyListener listener) {
        this.listener = listener;
    }

    /**
     * Runs after setContentView in onCreate, so the size is applied once the layout is in place.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (mLandscape) {
                // Landscape: height is 80% of the screen height and width keeps a 25:21 ratio. For
                // example, heightPixels 1080 gives a height of 864 and a width of 864*25/21 = 1028
                // after integer division.
                int height = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.8);
                // Multiplying before dividing keeps integer division from losing more than a
                // fraction of a pixel.
                lp.width = height * 25 / 21;
                lp.height = height;
            } else {
                // Portrait: width is 95% of the screen width and height is 18/20 of that. For
                // example, widthPixels 1080 gives a width of 1026 and a height of 923.
                lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.95);
                lp.height = lp.width * 18 / 20;
            }
            LogUtils.d(TAG, "[PrivacyPolicyDialog] lp.width=" + lp.width + ",lp.height=" + lp.height);
            LogUtils.d(TAG, "[PrivacyPolicyDialog] width=" + getContext().getResources().getDisplayMetrics().widthPixels + ",height=" + getContext().getResources().getDisplayMetrics().heightPixels);

            // The changed params take effect only after they are written back.
            window.setAttributes(lp);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are resolved by name through getIdentifier, so every named resource
        // must exist under the app's package name.
        LinearLayout rootView = (LinearLayout) LayoutInflater.from(mContext).inflate(
                mContext.getResources().getIdentifier("zeus_dialog_privacy_policy2", "layout", mContext.getPackageName()), null, false);
        setContentView(rootView);

        //关闭按钮可见性
        View reopenDetailsButton = rootView.findViewById(mContext.getResources().getIdentifier("zeus_dialog_privacy_policy_close", "id", mContext.getPackageName()));
        // Hidden unless policyInfo asks for it; a null policyInfo keeps it hidden.
        reopenDetailsButton.setVisibility(View.GONE); //默认隐藏
        reopenDetailsButton.setOnClickListener(new ReopenDetailsListener(this));
        if (policyInfo != null && policyInfo.isShowCancel()) { //需要显示关闭按钮
            reopenDetailsButton.setVisibility(View.VISIBLE);
        }

        //是否需要显示勾选框
        View checkboxItem = rootView.findViewById(mContext.getResources().getIdentifier("zeus_dialog_privacy_policy_checkbox_item", "id", mContext.getPackageName()));
        CheckBox checkBox = rootView.findViewById(mContext.getResources().getIdentifier("zeus_dialog_privacy_policy_checkbox", "id", mContext.getPackageName()));
        checkBox.setOnClickListener(new CheckBoxClickTracker(this));
        // The checkbox row shows only when the stored key exists and is true; a missing key hides
        // it.
        if (ZeusStorageManager.getInstance().containsKey("privacy_policy_check_box_show")
                && ZeusStorageManager.getInstance().getBoolean("privacy_policy_check_box_show")) {
            checkboxItem.setVisibility(View.VISIBLE);
            AnalyticsManager.getInstance().trackNamedEvent("privacy_policy_check_box_show"); //勾选框显示事件
        } else {
            checkboxItem.setVisibility(View.GONE);
            // A hidden checkbox is pre-checked so that AgreeCheckListener, which is given this
            // checkbox, sees it as checked.
            checkBox.setChecked(true); //不显示勾选框，默认勾选
        }

        //取消按钮可见性
        View cancelButton = rootView.findViewById(mContext.getResources().getIdentifier("zeus_dialog_privacy_policy_cancel", "id", mContext.getPackageName()));
        // The default is the opposite of the checkbox's: cancel stays visible unless the key
        // exists and is false, and the show event is tracked only when it is visible.
        if (ZeusStorageManager.getInstance().containsKey("privacy_policy_cancel_show")
                && !ZeusStorageManager.getInstance().getBoolean("privacy_policy_cancel_show")) {
            cancelButton.setVisibility(View.GONE); //配置为不显示
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            AnalyticsManager.getInstance().trackNamedEvent("privacy_policy_cancel_show");
        }
        // The listener is attached even when the button is hidden.
        cancelButton.setOnClickListener(new CancelClickListener(this));

        SpannableStringBuilder ssb;

        // These phrases are searched for inside the longer texts below; each must appear there
        // verbatim to become clickable.
        final String userProtocol = mContext.getResources().getString(mContext.getResources().getIdentifier("zeus_privacy_policy_user", "string", mContext.getPackageName())); //用户协议
        final String privacyText = mContext.getResources().getString(mContext.getResources().getIdentifier("zeus_privacy_policy", "string", mContext.getPackageName())); //隐私政策
        String permissionText = mContext.getResources().getString(mContext.getResources().getIdentifier("zeus_privacy_policy_permission", "string", mContext.getPackageName())); //相关权限申请
        String permissionTextUrl = mContext.getResources().getString(mContext.getResources().getIdentifier("zeus_privacy_policy_permission_details", "string", mContext.getPackageName())); //相关权限申请详情

        TextView tvContent = rootView.findViewById(mContext.getResources().getIdentifier("zeus_dialog_privacy_policy_content", "id", mContext.getPackageName())); //需要设置点击事件的控件
        // The content resource is a format template that is filled with the app name.
        String privacyPolicyContent = String.format(mContext.getResources().getString(mContext.getResources().getIdentifier("zeus_privacy_policy_content_2", "string", mContext.getPackageName())), AppUtils.getAppName(mContext)); //总的说明
        // A transparent highlight stops a tapped link from flashing a background color.
        tvContent.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent)); //设置点击后高亮显示的颜色
        // LinkMovementMethod routes taps inside the text to clickable spans; without it the spans
        // would not respond.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        ssb = new SpannableStringBuilder(privacyPolicyContent);
        //用户协议
        int start = privacyPolicyContent.indexOf(userProtocol);
        if (start >= 0) {
            // Each phrase gets three spans over the same range: bold, the link color, and a click
            // span that holds this dialog.
            ssb.setSpan(new StyleSpan(Typeface.BOLD), start, start + userProtocol.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#10B3FF")), start, start + userProtocol.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new UserProtocolLinkSpan(this), start, start + userProtocol.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        }
        //隐私政策
        start = privacyPolicyContent.indexOf(privacyText);
        if (start >= 0) {
            ssb.setSpan(new StyleSpan(Typeface.BOLD), start, start + privacyText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#10B3FF")), start, start + privacyText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new PrivacyPolicyClickSpan(this), start, start + privacyText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        //相关权限申请
        start = privacyPolicyContent.indexOf(permissionText);
        if (start >= 0) {
            ssb.setSpan(new StyleSpan(Typeface.BOLD), start, start + permissionText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#10B3FF")), start, start + permissionText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The permission phrase opens the URL taken from the permission-details string
            // resource.
            ssb.setSpan(new UrlLinkSpan(this, permissionTextUrl), start, start + permissionText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tvContent.setText(ssb);

        TextView tvTips = rootView.findViewById(mContext.getResources().getIdentifier("zeus_dialog_privacy_policy_tips", "id", mContext.getPackageName())); //勾选框补充说明
        String privacyPolicyTips = mContext.getResources().getString(mContext.getResources().getIdentifier("zeus_privacy_policy_tips", "string", mContext.getPackageName())); //勾选框补充说明
        // The tips view has its own click listener, and only the user agreement and privacy policy
        // phrases are linked in it; the permission phrase is not.
        tvTips.setOnClickListener(new CheckBoxClickReporter(this));
        tvTips.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent)); //设置点击后高亮显示的颜色
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
        ssb = new SpannableStringBuilder(privacyPolicyTips);
        //用户协议
        start = privacyPolicyTips.indexOf(userProtocol);
        if (start >= 0) {
            ssb.setSpan(new StyleSpan(Typeface.BOLD), start, start + userProtocol.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#10B3FF")), start, start + userProtocol.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The tips text uses different span classes from the content text for the same
            // phrases.
            ssb.setSpan(new UserProtocolClickSpan(this), start, start + userProtocol.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        //隐私政策
        start = privacyPolicyTips.indexOf(privacyText);
        if (start >= 0) {
            ssb.setSpan(new StyleSpan(Typeface.BOLD), start, start + privacyText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#10B3FF")), start, start + privacyText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new PrivacyPolicyLinkSpan(this), start, start + privacyText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tvTips.setText(ssb);

        //同意协议按钮
        View startButton = rootView.findViewById(mContext.getResources().getIdentifier("zeus_dialog_privacy_policy_start", "id", mContext.getPackageName()));
        // The agree handler receives this dialog together with the checkbox whose state was set
        // above.
        startButton.setOnClickListener(new AgreeCheckListener(this, checkBox));
    }
}
