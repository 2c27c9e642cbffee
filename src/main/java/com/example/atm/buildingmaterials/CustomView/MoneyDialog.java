/*
 * Shows a title, a text field and a confirm button; the button passes the trimmed, non-empty input
 * to the OnGetMoney set through setOnclick, then closes the dialog. Subclasses change only the
 * title, by overriding title(). setOnclick must be called before the user can confirm, because
 * onClick calls the listener without a null check.
 */
package com.example.atm.buildingmaterials.CustomView;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.wxapi.ToastUtils;

/**
 * Asks for an amount (a shop owner's new order price) and hands it to OnGetMoney.
 */
public class MoneyDialog extends DialogFragment {

    public interface OnGetMoney {
        void getMoney(String money);
    }

    private OnGetMoney onGetMoney;

    public void setOnclick(OnGetMoney onGetMoney) {
        this.onGetMoney = onGetMoney;
    }

    /**
     * Read each time onCreateView builds the view, so an override sets the heading of every dialog
     * shown; MoneyGCDialog relies on this hook.
     */
    protected String title() {
        return "修改价格";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlg_money, container, false);
        ((TextView) view.findViewById(R.id.text_title)).setText(title());
        final EditText edtext = view.findViewById(R.id.edtext);
        view.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input of only spaces counts as empty: it is refused with a
                // toast and the dialog stays open. " 12.5 " reaches the listener as "12.5".
                String money = edtext.getText().toString().trim();
                if (TextUtils.isEmpty(money)) {
                    ToastUtils.toast("请输入金额");
                    return;
                }
                dismiss();
                onGetMoney.getMoney(money);
            }
        });
        return view;
    }
}
