/*
 * Builds a rate-request dialog whose title, description and button texts are not set in the
 * constructor but supplied by the caller through the SetText methods, unlike the other dialogs,
 * which choose their texts by Constant.Language. The constructor inflates the layout, sizes the
 * window and views from DisplayMetrics (90% of the width, 36% of the height), marks the dialog
 * cancelable and starts a Glide load of the icon. The setters write straight to the views, so they
 * can be called before or after Show, on the UI thread.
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
import com.fast.vpn.v2ray.bitbakvpn.R;

import java.util.Objects;

public class DialogRateUs {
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

    public DialogRateUs(Activity act, DisplayMetrics metrics) {
        dialog = new Dialog(act);
        dm = metrics;
        context = act;
        dialog.setContentView(R.layout.layout_dialog_rate);
        // 0.36*2340 = 842.4, which is cast to 842 px of height on a 1080x2340 screen.
        Objects.requireNonNull(dialog.getWindow()).setLayout((int) (dm.widthPixels * 0.9),
                (int) (dm.heightPixels * 0.36));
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

        // Matches the root height to the window's 36% of the screen height.
        relMain.getLayoutParams().height = (int) (dm.heightPixels * 0.36);
        tvTitle.setTextSize((int) (dm.widthPixels * 0.017));
        // The icon is a 2:1 box of 30% by 15% of the width, 324x162 px at 1080 px.
        imgIcon.getLayoutParams().width = (int) (dm.widthPixels * 0.3);
        imgIcon.getLayoutParams().height = (int) (dm.widthPixels * 0.15);
        spaceHeader.getLayoutParams().height = (int) (dm.heightPixels * 0.0275);
        // 0.013*1080 = 14.04, cast to 14 sp for the description.
        tvDescription.setTextSize((int) (dm.widthPixels * 0.013));
        // The description box is 80% by 10% of the width, 864x108 px at 1080 px.
        tvDescription.getLayoutParams().width = (int) (dm.widthPixels * 0.8);
        tvDescription.getLayoutParams().height = (int) (dm.widthPixels * 0.1);
        // The buttons are larger than in the other dialogs: 29.5% by 9.5% of the width, 318x102 px
        // at 1080 px.
        relBtnYes.getLayoutParams().width = (int) (dm.widthPixels * 0.295);
        relBtnYes.getLayoutParams().height = (int) (dm.widthPixels * 0.095);
        relBtnNo.getLayoutParams().width = (int) (dm.widthPixels * 0.295);
        relBtnNo.getLayoutParams().height = (int) (dm.widthPixels * 0.095);
        space1.getLayoutParams().height = (int) (dm.widthPixels * 0.025);
        tvBtnYes.setTextSize((int) (dm.widthPixels * 0.015));
        tvBtnNo.setTextSize((int) (dm.widthPixels * 0.015));
        // Unlike the network and VPN dialogs, the back key can close this one without Dismiss.
        dialog.setCancelable(true);

        // Any exception thrown while starting the Glide load is caught, so the dialog is still
        // built.
        try {
            Glide.with(act).load(R.drawable.rate).into(imgIcon);

        }catch (Exception ex){
            ex.fillInStackTrace();
        }
    }

    /**
     * The text appears as given; nothing in this class sets a default title.
     */
    public void SetTextTitle(String text) {
        tvTitle.setText(text);
    }

    public void SetTextDescription(String text) {
        tvDescription.setText(text);
    }

    public void SetTextYes(String text) {
        tvBtnYes.setText(text);
    }

    public void SetTextNo(String text) {
        tvBtnNo.setText(text);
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
