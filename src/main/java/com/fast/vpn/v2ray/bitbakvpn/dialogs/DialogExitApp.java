/*
 * Builds the exit-confirmation dialog, sized from the given DisplayMetrics to 90% of the screen
 * width and 30% of its height, with Yes and No texts chosen by Constant.Language. All view setup
 * happens in the constructor. Callers then use Show, the two button containers from GetYes and
 * GetNo, and Dismiss, all on the same Dialog. It sets no cancelable flag, so the Dialog default
 * applies.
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

public class DialogExitApp {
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

    public DialogExitApp(Activity act, DisplayMetrics metrics) {
        dialog = new Dialog(act);
        dm = metrics;
        context = act;
        dialog.setContentView(R.layout.layout_dialog_exit);
        // For example, 972x702 px on a 1080x2340 screen.
        Objects.requireNonNull(dialog.getWindow()).setLayout((int) (dm.widthPixels * 0.9), (int) (dm.heightPixels * 0.3));
        // The transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // These lookups need setContentView to have run first; a missing id makes the sizing calls
        // below throw.
        relMain = dialog.findViewById(R.id.rel_main);
        tvDescription = dialog.findViewById(R.id.tvDialog);
        relBtnYes = dialog.findViewById(R.id.relBtnYes);
        relBtnNo = dialog.findViewById(R.id.relBtnNo);
        tvBtnYes = dialog.findViewById(R.id.tvBtnYes);
        tvBtnNo = dialog.findViewById(R.id.tvBtnNo);
        spaceHeader = dialog.findViewById(R.id.spaceHeader);
        tvTitle = dialog.findViewById(R.id.tvTitle);

        // Keeps the root at the window's 30% of the screen height.
        relMain.getLayoutParams().height = (int) (dm.heightPixels * 0.3);
        // The title is 0.021*1080 = 22.68, cast to 22. The description below uses 0.017, giving 18
        // at 1080 px, which is the largest description size among these dialogs.
        tvTitle.setTextSize((int) (dm.widthPixels * 0.021));
        spaceHeader.getLayoutParams().height = (int) (dm.heightPixels * 0.0275);
        tvDescription.setTextSize((int) (dm.widthPixels * 0.017));
        // Language 1 selects the English texts, and any other value selects the escaped-string
        // texts.
        if (Constant.Language == 1) {
            tvDescription.setText("Are you sure you want to \u0650Exit?");
            tvTitle.setText("Exit");
            tvBtnNo.setText("No");
            tvBtnYes.setText("Yes");
        } else {
            tvDescription.setText("\u0645\u0637\u0645\u0626\u0646\u06cc \u0645\u06cc \u062e\u0648\u0627\u06cc \u062e\u0627\u0631\u062c \u0634\u06cc\u061f");
            tvTitle.setText("\u062e\u0627\u0631\u062c");
            tvBtnNo.setText("\u062e\u06cc\u0631");
            tvBtnYes.setText("\u0628\u0644\u0647");
        }
        // Each button is 297x91 px at 1080 px wide.
        relBtnYes.getLayoutParams().width = (int) (dm.widthPixels * 0.275);
        relBtnYes.getLayoutParams().height = (int) (dm.widthPixels * 0.085);
        relBtnNo.getLayoutParams().width = (int) (dm.widthPixels * 0.275);
        relBtnNo.getLayoutParams().height = (int) (dm.widthPixels * 0.085);
        tvBtnYes.setTextSize((int) (dm.widthPixels * 0.015));
        tvBtnNo.setTextSize((int) (dm.widthPixels * 0.015));
    }

    /**
     * Not guarded, so exceptions from dialog.show propagate to the caller.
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
