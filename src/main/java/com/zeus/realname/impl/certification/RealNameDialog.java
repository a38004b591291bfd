/*
 * Collects a real name and an ID number. onCreate inflates the layout by resource name, highlights
 * a phrase in the explanatory text, and attaches filters, watchers and click handlers that each
 * receive this dialog. Those handlers work through the package-private fields here:
 * EnterClickListener reads the inputs, sets certifying and shows loadingDialog. SubmitCallback
 * shows tipsView and disables enterButton after a -1 failure. The close, submit and callback paths
 * clear pendingCallback and report to listener. onContentChanged sets only the window width.
 */
package com.zeus.realname.impl.certification;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.ui.dialog.BaseDialog;
import com.zeus.core.impl.ui.dialog.LoadingDialog;
import com.zeus.core.impl.utils.SensitiveWordUtils;

/**
 * 实名认证对话框
 */
public class RealNameDialog extends BaseDialog {
    static final String TAG = "com.zeus.realname.impl.a.k";
    /**
     * Null until setListener is called; CloseClickListener, EnterClickListener and SubmitCallback
     * check it before reporting.
     */
    CertificationListener listener; //实名提交回调
    EditText nameInput; //姓名输入框
    EditText idInput; //身份证输入框
    /**
     * Shown while a server submission runs, and dismissed by SubmitCallback on either result.
     */
    LoadingDialog loadingDialog; //认证中加载对话框
    /**
     * Hidden in onCreate, and shown by SubmitCallback when the server fails with code -1.
     */
    TextView tipsView; //提示文本控件
    /**
     * Disabled by SubmitCallback after a -1 failure.
     */
    TextView enterButton; //进入游戏按钮
    //关闭对话框时置空
    SensitiveWordUtils pendingCallback;
    /**
     * Set by EnterClickListener once the input passes validation; CloseClickListener skips its
     * failure report while it is true.
     */
    boolean certifying; //是否正在提交认证信息

    /**
     * 实名认证提交回调
     */
    public interface CertificationListener {
        /**
         * 认证成功
         *
         * @param name   姓名
         * @param idCard 身份证
         * @param age    年龄
         */
        void onVerified(String name, String idCard, int age);

        /**
         * 认证取消或失败
         */
        void onCertificationFailed();
    }

    /**
     * @param context Android上下文
     */
    public RealNameDialog(Context context) {
        // Portrait by default.
        this(context, false);
    }

    /**
     * @param context Android上下文
     */
    public RealNameDialog(Context context, boolean isLandscape) {
        super(context, isLandscape);
        // Built once here and reused for each submission.
        loadingDialog = new LoadingDialog(context, "认证中...");
    }

    /**
     * 设置对话框监听器
     *
     * @param listener 对话框监听器
     */
    public RealNameDialog setListener(CertificationListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Only the width changes; the height stays as the layout gives it. In landscape, heightPixels
     * 1080 gives 1080*0.9*20/17 = 1143 after truncation; in portrait, widthPixels 1080 gives 1026.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (mLandscape) { //横屏
                lp.width = (int) ((mContext.getResources().getDisplayMetrics().heightPixels * 0.9) * 20.0 / 17.0);
            } else { //竖屏
                lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.95);
            }
            window.setAttributes(lp);
        }
    }

    /**
     * @param savedInstanceState 缓存实例
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout rootView = (LinearLayout) LayoutInflater.from(mContext).inflate(
                mContext.getResources().getIdentifier("zeus_dialog_certification", "layout", mContext.getPackageName()), null, false);
        setContentView(rootView);

        //内容文本
        String accentTag;
        // The ysdk channel uses a separate content string; the accent phrase is the same for both.
        if ("ysdk".equals(ZeusSDK.getInstance().getChannelName())) { //YSDK渠道使用单独文案
            accentTag = mContext.getResources().getString(mContext.getResources().getIdentifier("zeus_certification_content2", "string", mContext.getPackageName()));
        } else {
            accentTag = mContext.getResources().getString(mContext.getResources().getIdentifier("zeus_certification_content", "string", mContext.getPackageName()));
        }
        String accentString = mContext.getResources().getString(mContext.getResources().getIdentifier("zeus_certification_content_accent", "string", mContext.getPackageName())); //强调文本
        TextView contentView = (TextView) rootView.findViewById(mContext.getResources().getIdentifier("zeus_dialog_certification_content", "id", mContext.getPackageName())); //内容文本控件
        SpannableStringBuilder ss = new SpannableStringBuilder(accentTag);
        // Only the first occurrence of the accent phrase is colored, and nothing is colored if it
        // is absent.
        int start = accentTag.indexOf(accentString);
        //强调文本设置特殊颜色显示
        if (start >= 0) {
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FC9336")), start, start + accentString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        contentView.setText(ss);

        //姓名
        nameInput = (EditText) rootView.findViewById(mContext.getResources().getIdentifier("zeus_dialog_certification_name", "id", mContext.getPackageName()));
        // setFilters replaces any filters from the layout with this single one; the same holds for
        // the ID field below.
        nameInput.setFilters(new InputFilter[]{new NameInputFilter(this)});
        nameInput.addTextChangedListener(new NameTextWatcher(this));

        //身份证
        idInput = (EditText) rootView.findViewById(mContext.getResources().getIdentifier("zeus_dialog_certification_id", "id", mContext.getPackageName()));
        idInput.setFilters(new InputFilter[]{new IdInputFilter(this)});
        idInput.addTextChangedListener(new IdTextWatcher(this));

        //提示文本
        tipsView = (TextView) rootView.findViewById(mContext.getResources().getIdentifier("zeus_dialog_certification_tips", "id", mContext.getPackageName()));
        tipsView.setVisibility(View.GONE); //默认隐藏

        //关闭按钮
        ImageView closeView = (ImageView) rootView.findViewById(mContext.getResources().getIdentifier("zeus_dialog_certification_close", "id", mContext.getPackageName()));
        // The close button starts hidden; when it is visible, its click goes to
        // CloseClickListener.
        closeView.setVisibility(View.GONE); //关闭按钮默认隐藏
        closeView.setOnClickListener(new CloseClickListener(this));

        //退出游戏按钮
        TextView exitButton = (TextView) rootView.findViewById(mContext.getResources().getIdentifier("zeus_dialog_certification_exit", "id", mContext.getPackageName()));
        exitButton.setOnClickListener(new ExitClickListener(this));

        //进入游戏按钮
        enterButton = (TextView) rootView.findViewById(mContext.getResources().getIdentifier("zeus_dialog_certification_enter", "id", mContext.getPackageName()));
        enterButton.setOnClickListener(new EnterClickListener(this));
    }
}
