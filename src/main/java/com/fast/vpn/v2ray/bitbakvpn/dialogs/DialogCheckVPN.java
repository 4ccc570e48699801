/*
 * Builds a warning dialog about another active VPN that cannot be cancelled, sized from the given
 * DisplayMetrics. The constructor does everything in order: layout, window size, view lookup,
 * sizing, and texts chosen by Constant.Language. Show, GetYes, GetNo and Dismiss then act on that
 * single Dialog instance. It has no icon, and its window and root are 30% of the screen height.
 */
package com.fast.vpn.v2ray.bitbakvpn.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.fast.vpn.v2ray.bitbakvpn.Constant;
import com.fast.vpn.v2ray.bitbakvpn.R;

import java.util.Objects;

public class DialogCheckVPN {
    Dialog dialog;
    DisplayMetrics dm;
    RelativeLayout relMain;
    RelativeLayout relBtnYes;
    RelativeLayout relBtnNo;
    TextView tvBtnYes;
    TextView tvBtnNo;
    TextView tvTitle;
    TextView tvDescription;
    Space spaceHeader;
    Activity context;

    public DialogCheckVPN(Activity act, DisplayMetrics metrics) {
        dialog = new Dialog(act);
        dm = metrics;
        context = act;
        dialog.setContentView(R.layout.layout_dialog_check_vpn);
        // The window is 90% of the width by 30% of the height, for example 972x702 px on a
        // 1080x2340 screen.
        Objects.requireNonNull(dialog.getWindow()).setLayout((int) (dm.widthPixels * 0.9), (int) (dm.heightPixels * 0.3));
        // The transparent window background leaves only the inflated layout's drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        relMain = dialog.findViewById(R.id.rel_main);
        tvDescription = dialog.findViewById(R.id.tvDialog);
        relBtnYes = dialog.findViewById(R.id.relBtnYes);
        relBtnNo = dialog.findViewById(R.id.relBtnNo);
        tvBtnYes = dialog.findViewById(R.id.tvBtnYes);
        tvBtnNo = dialog.findViewById(R.id.tvBtnNo);
        spaceHeader = dialog.findViewById(R.id.spaceHeader);
        tvTitle = dialog.findViewById(R.id.tvTitle);
        // This can come after the view lookups because nothing is displayed until Show; the back
        // key and outside taps do not close the dialog.
        dialog.setCancelable(false);
        // Keeps the root the same 30% of screen height as the window.
        relMain.getLayoutParams().height = (int) (dm.heightPixels * 0.3);
        // The title is 0.02*1080 = 21.6, cast to 21; the description below is 0.015*1080 = 16.2,
        // cast to 16. Both are passed to setTextSize as sp.
        tvTitle.setTextSize((int) (dm.widthPixels * 0.02));
        spaceHeader.getLayoutParams().height = (int) (dm.heightPixels * 0.0275);
        tvDescription.setTextSize((int) (dm.widthPixels * 0.015));
        // Language 1 selects the English texts, and any other value selects the escaped-string
        // texts.
        if (Constant.Language == 1) {
            tvDescription.setText("An other VPN is already active. Please turn it off and try again.");
            tvTitle.setText("Warning");
            tvBtnYes.setText("Retry");
            tvBtnNo.setText("Turn Off");
        } else {
            tvDescription.setText("\u0634\u0645\u0627 \u062f\u0631 \u062d\u0627\u0644 \u062d\u0627\u0636\u0631 \u06cc\u06a9 \u0641\u06cc\u0644\u062a\u0631\u0634\u06a9\u0646 \u0631\u0648\u0634\u0646 \u062f\u0627\u0631\u06cc\u062f.\u0644\u0637\u0641\u0627 \u0622\u0646 \u0631\u0627 \u062e\u0627\u0645\u0648\u0634 \u06a9\u0646\u06cc\u062f \u0648 \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f");
            tvTitle.setText("\u0627\u062e\u0637\u0627\u0631");
            tvBtnYes.setText("\u062a\u0644\u0627\u0634 \u062f\u0648\u0628\u0627\u0631\u0647");
            tvBtnNo.setText("\u062e\u0627\u0645\u0648\u0634 \u06a9\u0631\u062f\u0646");
        }
        // Both buttons share one box of 27.5% by 8.5% of the width: 297x91 px at 1080 px wide.
        relBtnYes.getLayoutParams().width = (int) (dm.widthPixels * 0.275);
        relBtnYes.getLayoutParams().height = (int) (dm.widthPixels * 0.085);
        relBtnNo.getLayoutParams().width = (int) (dm.widthPixels * 0.275);
        relBtnNo.getLayoutParams().height = (int) (dm.widthPixels * 0.085);
        // The button labels use 0.0135 of the width, 14.58 cast to 14 at 1080 px, which is smaller
        // than in the other dialogs.
        tvBtnYes.setTextSize((int) (dm.widthPixels * 0.0135));
        tvBtnNo.setTextSize((int) (dm.widthPixels * 0.0135));
    }

    /**
     * Unlike DialogCheckNetwork.Show, exceptions from dialog.show reach the caller.
     */
    public void Show() {
        dialog.show();
    }

    public RelativeLayout GetYes() {
        return relBtnYes;
    }

    public RelativeLayout GetNo() {
        return relBtnNo;
    }

    public void Dismiss() {
        dialog.dismiss();
    }
}
