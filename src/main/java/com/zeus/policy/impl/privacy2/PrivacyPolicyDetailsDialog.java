/*
 * Dialog that shows one detail page, either as a web page or as plain text. The constructor
 * inflates its layout, looks up views by resource name at run time, hides both the WebView and the
 * text area and turns off most WebView features. showUrl or showText then make one of the two
 * visible and return the dialog for chaining. onContentChanged sizes the window from the screen
 * metrics and the landscape flag passed to BaseDialog.
 */
package com.zeus.policy.impl.privacy2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zeus.core.impl.ui.dialog.BaseDialog;

/**
 * 展示详情的弹框
 */
public class PrivacyPolicyDetailsDialog extends BaseDialog {

    private WebView webView;
    private View textContainer;
    private TextView textContent;

    public PrivacyPolicyDetailsDialog(Context context) {
        // The one-argument form always assumes landscape sizing.
        this(context, true);
    }

    public PrivacyPolicyDetailsDialog(Context context, boolean landscape) {
        super(context, landscape);
        // Layout and ids are resolved by name through getIdentifier, which returns 0 when a name
        // is missing, so these exact names must exist in the app's package.
        LinearLayout root = (LinearLayout) LayoutInflater.from(mContext).inflate(mContext.getResources().getIdentifier("zeus_dialog_privacy_policy_details", "layout", mContext.getPackageName()), null, false);
        setContentView(root);
        TextView tvTitle = (TextView) root.findViewById(mContext.getResources().getIdentifier("zeus_privacy_policy_details_title", "id", mContext.getPackageName()));
        tvTitle.setText("详情");
        ImageView ivClose = (ImageView) root.findViewById(mContext.getResources().getIdentifier("zeus_privacy_policy_details_close", "id", mContext.getPackageName()));
        ivClose.setOnClickListener(new DetailsCloseListener(this));
        webView = (WebView) root.findViewById(mContext.getResources().getIdentifier("zeus_privacy_policy_details_web", "id", mContext.getPackageName()));
        // Both content areas start hidden, and nothing shows until showUrl or showText is called.
        webView.setVisibility(View.GONE);
        // JavaScript, saved passwords, file and content access and geolocation are turned off, and
        // the three named JavaScript interfaces are removed.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // These two file-URL settings exist only from API 16.
        if (Build.VERSION.SDK_INT >= 16) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        webView.getSettings().setGeolocationEnabled(false);
        webView.getSettings().setAllowContentAccess(false);
        webView.setWebViewClient(new DetailsWebViewClient(this));
        webView.setWebChromeClient(new DetailsWebChromeClient(this));
        textContainer = root.findViewById(mContext.getResources().getIdentifier("zeus_privacy_policy_details_text", "id", mContext.getPackageName()));
        textContainer.setVisibility(View.GONE);
        textContent = (TextView) root.findViewById(mContext.getResources().getIdentifier("zeus_privacy_policy_details_text_content", "id", mContext.getPackageName()));
    }

    public PrivacyPolicyDetailsDialog showUrl(String url) {
        // An empty URL leaves the dialog unchanged, but this is still returned so show() can be
        // chained, as showWebDetails does.
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            webView.setVisibility(View.VISIBLE);
            textContainer.setVisibility(View.GONE);
        }
        return this;
    }

    public PrivacyPolicyDetailsDialog showText(String content) {
        // Switches to the text area only for non-empty content; otherwise whichever view was
        // visible stays as it was.
        if (textContainer != null && textContent != null && !TextUtils.isEmpty(content)) {
            textContent.setText(content);
            webView.setVisibility(View.GONE);
            textContainer.setVisibility(View.VISIBLE);
        }
        return this;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Landscape: height is 80% of screen height and width 9/6 of that, truncated by integer
        // division; a 1080 px tall screen gives 864 high and 1296 wide.
        if (mLandscape) {
            int height = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.8d);
            attributes.width = height * 9 / 6;
            attributes.height = height;
        } else {
            // Portrait: width is 95% of screen width and height 6/5 of that; a 1080 px wide screen
            // gives 1026 wide and 1231 high after truncation.
            attributes.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.95d);
            attributes.height = attributes.width * 6 / 5;
        }
        window.setAttributes(attributes);
    }
}
