/*
 * Builds its view in onCreate from resources looked up by name in the host app's package. It adds
 * one clickable TextView per CashOutItemInfo and a close button that dismisses the dialog. A click
 * reads the two input fields and builds a CashOutInfo from them and the item, then passes it to
 * CashOutManager.cashOut. On success the dialog closes before every registered state listener
 * hears onCashOutSuccess. On failure it stays open with the inputs kept, and the listeners hear
 * onCashOutFailed with the returned code and message.
 */
package com.zeus.cash.impl.cashout;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zeus.cash.api.OnCashOutListener;
import com.zeus.cash.api.OnCashOutStateListener;
import com.zeus.cash.api.entity.CashOutInfo;
import com.zeus.cash.api.entity.CashOutItemInfo;
import com.zeus.core.impl.ui.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The cash-out UI: payee account and real name, and one entry per item the game offers; choosing
 * an entry starts its cash-out, and the state listeners hear how it went.
 */
final class CashOutDialog extends BaseDialog {
    final List<CashOutItemInfo> items;
    EditText accountInput;
    EditText nameInput;

    CashOutDialog(Activity activity, List<CashOutItemInfo> items) {
        super(activity, false);
        // A null list becomes an empty one, so onCreate can loop without a check, and the dialog
        // then shows only the inputs and the close button.
        this.items = items != null ? items : new ArrayList<CashOutItemInfo>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the dialog's content frame supplies the layout params for
        // the root view.
        View root = LayoutInflater.from(mContext).inflate(id("zeus_dialog_cash_out", "layout"), null, false);
        setContentView(root);
        accountInput = (EditText) root.findViewById(id("zeus_dialog_cash_out_account", "id"));
        nameInput = (EditText) root.findViewById(id("zeus_dialog_cash_out_name", "id"));
        LinearLayout itemList = (LinearLayout) root.findViewById(id("zeus_dialog_cash_out_items", "id"));
        // item is final so each click listener captures its own entry rather than the last one.
        for (final CashOutItemInfo item : items) {
            // Inflated against itemList without attaching, so the entry gets itemList's layout
            // params before addView. The cast requires the item layout's root to be a TextView.
            TextView entry = (TextView) LayoutInflater.from(mContext).inflate(id("zeus_item_cash_out", "layout"), itemList, false);
            entry.setText(item.getDesc());
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cashOut(item);
                }
            });
            itemList.addView(entry);
        }
        root.findViewById(id("zeus_dialog_cash_out_close", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Input text is trimmed, so an account typed as "  a@b " is sent as "a@b". The item's desc
     * serves both as the entry label and as the cash-out reason.
     */
    void cashOut(final CashOutItemInfo item) {
        CashOutInfo info = new CashOutInfo();
        info.setAccount(accountInput.getText().toString().trim());
        info.setRealName(nameInput.getText().toString().trim());
        info.setOrderId(item.getOrderId());
        info.setCash(item.getCash());
        info.setReason(item.getDesc());
        CashOutManager.cashOut(info, new OnCashOutListener() {
            @Override
            public void onSuccess(CashOutInfo info) {
                Toast.makeText(mContext, "提现申请成功", Toast.LENGTH_LONG).show();
                dismiss();
                // The listeners receive the clicked item, not the CashOutInfo, so they see
                // orderId, cash and desc but not the account or name typed.
                for (OnCashOutStateListener l : CashOutManager.stateListeners) {
                    l.onCashOutSuccess(item);
                }
            }

            @Override
            public void onFailed(int code, String msg, CashOutInfo info) {
                Toast.makeText(mContext, "提现失败:" + msg, Toast.LENGTH_LONG).show();
                for (OnCashOutStateListener l : CashOutManager.stateListeners) {
                    l.onCashOutFailed(item, code, msg);
                }
            }
        });
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists in the app package, so
     * a missing layout fails at inflate and a missing id gives a null view.
     */
    private int id(String name, String type) {
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }
}
