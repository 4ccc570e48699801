/*
 * Builds a connection-error dialog for an Activity that cannot be cancelled, sizing its window,
 * views and text from the supplied DisplayMetrics so the layout scales with the screen. The
 * constructor does all the setup in order: it inflates the layout, sizes the window, looks up the
 * views, scales them, fills the texts according to Constant.Language and starts a Glide load of
 * the icon. Afterwards, Show, GetYes, GetNo and Dismiss all act on the one Dialog created here.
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
import com.fast.vpn.v2ray.bitbakvpn.R;

import java.util.Objects;

public class DialogCheckNetwork {

    /**
     * Created once in the constructor and reused by Show and Dismiss.
     */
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
    ImageView imgIcon;
    Activity context;

    public DialogCheckNetwork(Activity act, DisplayMetrics metrics) {
        dialog = new Dialog(act);
        dm = metrics;
        context = act;
        dialog.setContentView(R.layout.layout_dialog_check_network);
        // The window takes 90% of the screen width and 40% of its height, for example 972x936 px
        // on a 1080x2340 screen. requireNonNull makes a missing window fail here with a
        // NullPointerException.
        Objects.requireNonNull(dialog.getWindow()).setLayout((int) (dm.widthPixels * 0.9), (int) (dm.heightPixels * 0.4));
        // A transparent background replaces the default window background, so only what the
        // inflated layout draws is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The back key and outside taps do not close it; within this class, only Dismiss closes
        // it.
        dialog.setCancelable(false);

        // findViewById works only after setContentView above, and each id must exist in that
        // layout or the getLayoutParams calls below throw.
        relMain = dialog.findViewById(R.id.rel_main);
        tvDescription = dialog.findViewById(R.id.tvDialog);
        relBtnYes = dialog.findViewById(R.id.relBtnYes);
        relBtnNo = dialog.findViewById(R.id.relBtnNo);
        tvBtnYes = dialog.findViewById(R.id.tvBtnYes);
        tvBtnNo = dialog.findViewById(R.id.tvBtnNo);
        spaceHeader = dialog.findViewById(R.id.spaceHeader);
        imgIcon = dialog.findViewById(R.id.imgIcon);
        tvTitle = dialog.findViewById(R.id.tvTitle);

        // Sets the root height to the same 40% of screen height as the window, so the content
        // fills it.
        relMain.getLayoutParams().height = (int) (dm.heightPixels * 0.4);
        // Text sizes scale with the screen width: 0.016*1080 = 17.28, which is cast to 17 and
        // passed to setTextSize, which reads it as sp.
        tvTitle.setTextSize((int) (dm.widthPixels * 0.016));
        // The icon is a square at 20% of the width, 216x216 px on a 1080 px wide screen.
        imgIcon.getLayoutParams().width = (int) (dm.widthPixels * 0.2);
        imgIcon.getLayoutParams().height = (int) (dm.widthPixels * 0.2);
        spaceHeader.getLayoutParams().height = (int) (dm.heightPixels * 0.0225);
        tvDescription.setTextSize((int) (dm.widthPixels * 0.012));
        tvDescription.getLayoutParams().width = (int) (dm.widthPixels * 0.7);
        // Language 1 picks the English texts, and any other value picks the escaped-string texts.
        if (Constant.Language == 1) {
            tvDescription.setText("There is an issue with the Internet connection. Check your internet connection and disconnect any other VPNs.");
            tvTitle.setText("Connection error");
            tvBtnNo.setText("Exit");
            tvBtnYes.setText("Retry");
        } else {
            tvDescription.setText("\u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062f\u0686\u0627\u0631 \u0645\u0634\u06a9\u0644 \u0634\u062f\u0647 \u0627\u0633\u062a \u0644\u0637\u0641\u0627 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062e\u0648\u062f \u0631\u0627 \u0686\u06a9 \u06a9\u0646\u06cc\u062f \u0648 \u0648\u06cc \u067e\u06cc \u0627\u0646 \u0647\u0627\u06cc \u062f\u06cc\u06af\u0631 \u0631\u0627 \u0642\u0637\u0639 \u0646\u0645\u0627\u06cc\u06cc\u062f");
            tvTitle.setText("\u062e\u0637\u0627\u06cc \u0627\u062a\u0635\u0627\u0644");
            tvBtnNo.setText("\u062e\u0627\u0631\u062c");
            tvBtnYes.setText("\u062a\u0644\u0627\u0634 \u0645\u062c\u062f\u062f");

        }
        // Both buttons get the same box of 27.5% by 8.5% of the width, 297x91 px at 1080 px (91.8
        // is truncated).
        relBtnYes.getLayoutParams().width = (int) (dm.widthPixels * 0.275);
        relBtnYes.getLayoutParams().height = (int) (dm.widthPixels * 0.085);
        relBtnNo.getLayoutParams().width = (int) (dm.widthPixels * 0.275);
        relBtnNo.getLayoutParams().height = (int) (dm.widthPixels * 0.085);
        tvBtnYes.setTextSize((int) (dm.widthPixels * 0.015));
        tvBtnNo.setTextSize((int) (dm.widthPixels * 0.015));

        // Glide loads the drawable into the icon; any exception thrown while starting the load is
        // caught, so construction still completes without the icon.
        try {
            Glide.with(act).load(R.drawable.no_wifi).into(imgIcon);

        }catch (Exception ex){
            ex.fillInStackTrace();
        }
    }

    /**
     * The null check and the catch keep exceptions from dialog.show from reaching the caller; they
     * are caught and not rethrown.
     */
    public void Show() {
        try {
            if (dialog != null) {
                dialog.show();
            }
        }catch (Exception ex){
            ex.fillInStackTrace();
        }
    }

    /**
     * Returns the view found in the constructor; no click handling is attached in this class.
     */
    public RelativeLayout GetYes() {
        return relBtnYes;
    }

    public RelativeLayout GetNo() {
        return relBtnNo;
    }

    /**
     * Unlike Show, this call has no null check or catch.
     */
    public void Dismiss() {
        dialog.dismiss();
    }
}
