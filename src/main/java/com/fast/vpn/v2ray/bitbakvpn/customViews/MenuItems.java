/*
 * Builds one menu row from layout_menu_view and scales it to the screen. The constructor stores
 * the DisplayMetrics, inflates the layout into itself, looks up the children and sizes them from
 * the screen width. SetTitle and SetLogo then fill the row's text and icon.
 */
package com.fast.vpn.v2ray.bitbakvpn.customViews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fast.vpn.v2ray.bitbakvpn.R;

public class MenuItems extends RelativeLayout {
    ImageView imgLogo;
    Space space1, space2;
    TextView tvTitle;
    View view;
    RelativeLayout relMain;
    DisplayMetrics displayMetrics;

    public MenuItems(Context context, DisplayMetrics displayMetrics) {
        super(context);
        // Must be set before init runs, since Resize reads widthPixels from it.
        this.displayMetrics = displayMetrics;
        init(context);
    }

    public void init(Context context) {
        view = inflate(context, R.layout.layout_menu_view, this);
        relMain = view.findViewById(R.id.relMain);
        space1 = view.findViewById(R.id.space1);
        space2 = view.findViewById(R.id.space2);
        imgLogo = view.findViewById(R.id.imgLogo);
        tvTitle = findViewById(R.id.tvTitle);
        Resize();
    }

    public void Resize() {
        // Every size is a fraction of widthPixels, truncated by the int cast. On a 1080-pixel-wide
        // screen the row is 648 by 129 pixels (1080 × 0.12 = 129.6) and the icon is 64 pixels
        // square.
        relMain.getLayoutParams().width = (int) (displayMetrics.widthPixels * 0.60);
        relMain.getLayoutParams().height = (int) (displayMetrics.widthPixels * 0.120);

        imgLogo.getLayoutParams().width = (int) (displayMetrics.widthPixels * 0.060);
        imgLogo.getLayoutParams().height = (int) (displayMetrics.widthPixels * 0.060);


        space1.getLayoutParams().width = (int) (displayMetrics.widthPixels * 0.030);
        space2.getLayoutParams().width = (int) (displayMetrics.widthPixels * 0.040);

        // setTextSize reads the number as sp, so 1080 × 0.013 = 14.04 gives 14 sp.
        tvTitle.setTextSize((int)(displayMetrics.widthPixels * 0.013));
    }


    public void SetTitle(String title) {
        tvTitle.setText(title);
    }


    public void SetLogo(Drawable drawable) {
        // The drawable is both loaded into the image through Glide and set as its background. Any
        // exception from either call is caught and not passed to the caller.
        try {
            Glide.with(this).load(drawable).into(imgLogo);
            imgLogo.setBackground(drawable);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }



}
