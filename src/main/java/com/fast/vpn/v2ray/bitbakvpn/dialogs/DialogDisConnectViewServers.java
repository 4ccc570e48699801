/*
 * Builds a warning dialog telling the user to disconnect before viewing the server list, scaled
 * from the given DisplayMetrics and showing an icon loaded by Glide. Besides the view setup shared
 * with the other dialogs, the constructor scans the global Constant.TokenList for an entry whose
 * name contains native_disconnect and parses its retry value into count_retry_native. Show,
 * GetYes, GetNo and Dismiss operate on the one Dialog built here. setCancelable is never called,
 * so the Dialog default applies and the back key can close it.
 */
package com.fast.vpn.v2ray.bitbakvpn.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fast.vpn.v2ray.bitbakvpn.Constant;
import com.fast.vpn.v2ray.bitbakvpn.Models.ModelToken;
import com.fast.vpn.v2ray.bitbakvpn.R;

import java.util.Objects;

public class DialogDisConnectViewServers {
    Dialog dialog;
    DisplayMetrics dm;
    RelativeLayout relMain;
    RelativeLayout relBtnYes;
    RelativeLayout relBtnNo;
    TextView tvBtnYes;
    TextView tvBtnNo;
    TextView tvTitle;
    TextView tvDescription;
    Space spaceHeader, space1;
    ImageView imgIcon;
    Activity context;

    /**
     * Holds the last TokenList entry whose name contains native_disconnect, or null if none
     * matched.
     */
    ModelToken tokenNative;
    /**
     * The retry count parsed from tokenNative; it stays 0 when no token matched or the value
     * cannot be parsed.
     */
    int count_retry_native;

    public DialogDisConnectViewServers(Activity act, DisplayMetrics metrics) {
        dialog = new Dialog(act);
        dm = metrics;
        context = act;
        dialog.setContentView(R.layout.layout_dialog_disconnect_view_server);
        // The window is 92.5% of the width by 50% of the height: about 999x1170 px on a 1080x2340
        // screen.
        Objects.requireNonNull(dialog.getWindow()).setLayout((int) (dm.widthPixels * 0.925),
                (int) (dm.heightPixels * 0.5));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        relMain = dialog.findViewById(R.id.rel_main);
        tvDescription = dialog.findViewById(R.id.tvDialog);
        relBtnYes = dialog.findViewById(R.id.relBtnYes);
        relBtnNo = dialog.findViewById(R.id.relBtnNo);
        tvBtnYes = dialog.findViewById(R.id.tvBtnYes);
        tvBtnNo = dialog.findViewById(R.id.tvBtnNo);
        space1 = dialog.findViewById(R.id.space1);
        spaceHeader = dialog.findViewById(R.id.spaceHeader);
        imgIcon = dialog.findViewById(R.id.imgIcon);
        tvTitle = dialog.findViewById(R.id.tvTitle);

        // Matches the root height to the window's 50% of the screen height.
        relMain.getLayoutParams().height = (int) (dm.heightPixels * 0.5);
        // The title is 0.021*1080 = 22.68, cast to 22 and read as sp by setTextSize.
        tvTitle.setTextSize((int) (dm.widthPixels * 0.021));
        // The icon is a square at 27.5% of the width, 297x297 px at 1080 px wide.
        imgIcon.getLayoutParams().width = (int) (dm.widthPixels * 0.275);
        imgIcon.getLayoutParams().height = (int) (dm.widthPixels * 0.275);
        spaceHeader.getLayoutParams().height = (int) (dm.heightPixels * 0.0275);
        tvDescription.setTextSize((int) (dm.widthPixels * 0.015));
        // The description box is fixed at 80% by 20% of the width, 864x216 px at 1080 px.
        tvDescription.getLayoutParams().width = (int) (dm.widthPixels * 0.8);
        tvDescription.getLayoutParams().height = (int) (dm.widthPixels * 0.2);

        // Language 1 picks the English texts, and any other value picks the escaped-string texts.
        if (Constant.Language == 1) {
            tvDescription.setText("You must first disconnect to see the list of servers.");
            tvTitle.setText("Warning");
            tvBtnNo.setText("Cancel");
            tvBtnYes.setText("Disconnect");
        } else {

            tvDescription.setText("\u0628\u0631\u0627\u06cc \u062f\u06cc\u062f\u0646 \u0644\u06cc\u0633\u062a \u0633\u0631\u0648\u0631\u0647\u0627\u060c \u0627\u0648\u0644 \u0628\u0627\u06cc\u062f \u0627\u062a\u0635\u0627\u0644\u062a \u0631\u0648 \u0642\u0637 \u06a9\u0646\u06cc");
            tvTitle.setText("\u0647\u0634\u062f\u0627\u0631!");
            tvBtnNo.setText("\u0644\u063a\u0648");
            tvBtnYes.setText("\u0642\u0637\u0639 \u0627\u062a\u0635\u0627\u0644");
        }
        // Both buttons get the same box, 297x91 px at 1080 px wide (0.085*1080 = 91.8 is
        // truncated).
        relBtnYes.getLayoutParams().width = (int) (dm.widthPixels * 0.275);
        relBtnYes.getLayoutParams().height = (int) (dm.widthPixels * 0.085);
        relBtnNo.getLayoutParams().width = (int) (dm.widthPixels * 0.275);
        relBtnNo.getLayoutParams().height = (int) (dm.widthPixels * 0.085);
        // The gap is 0.025*1080 = 27 px.
        space1.getLayoutParams().height = (int) (dm.widthPixels * 0.025);
        tvBtnYes.setTextSize((int) (dm.widthPixels * 0.015));
        tvBtnNo.setTextSize((int) (dm.widthPixels * 0.015));

        // Any exception thrown while starting the Glide load is caught, so construction continues
        // without the icon.
        try {
            Glide.with(act).load(R.drawable.warning_dialog).into(imgIcon);

        }catch (Exception ex){
            ex.fillInStackTrace();
        }

        // Every token is checked and later matches overwrite earlier ones, so the last match wins.
        // With no match, tokenNative stays null and getRetry throws NullPointerException; a
        // non-numeric retry throws NumberFormatException. All of these are caught, leaving
        // count_retry_native at 0.
        try {
            for (ModelToken modelToken : Constant.TokenList) {
                if (modelToken.getName().contains("native_disconnect")) {
                    tokenNative = modelToken;
                }
            }
            count_retry_native = Integer.parseInt(tokenNative.getRetry());
        } catch (Exception ex) {
            ex.fillInStackTrace();
        }
    }

    /**
     * Exceptions from dialog.show are not caught here.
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
