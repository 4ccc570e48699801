/*
 * Shows the best-server row of the server picker. init inflates layout_best_server_view, sizes its
 * children from the screen width and sets a click that stores the held server in Constant.server
 * and closes the ServerActivity. SetServer supplies that server, SetTitle and SetLogo fill the
 * row, and SetSelect paints its rounded background. SetPing measures latency on a background
 * thread with the system ping tool, then switches to the UI thread to replace the progress bar
 * with the result or an error.
 */
package com.fast.vpn.v2ray.bitbakvpn.customViews;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fast.vpn.v2ray.bitbakvpn.Constant;
import com.fast.vpn.v2ray.bitbakvpn.Models.ModelServer;
import com.fast.vpn.v2ray.bitbakvpn.R;
import com.fast.vpn.v2ray.bitbakvpn.activitys.ServerActivity;
import com.github.florent37.expansionpanel.ExpansionHeader;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ServerBestView extends RelativeLayout {
    ImageView imgLogo;
    Space space1, space2;
    TextView tvTitle, tvPing;
    ProgressBar progressBar;
    LinearLayout container;
    RelativeLayout relMain;
    /**
     * Typed as ServerActivity rather than a plain Context because the row calls finish and
     * runOnUiThread on it.
     */
    ServerActivity context;
    ExpansionHeader expansionHeader;

    /**
     * Null until SetServer is called, so a click before that stores null in Constant.server.
     */
    ModelServer serverModel;
    List<ServerChildView> views;
    DisplayMetrics displayMetrics;
    View view;

    public ServerBestView(ServerActivity context, DisplayMetrics displayMetrics) {
        super(context);
        this.context = context;
        this.displayMetrics = displayMetrics;
        init();
    }

    public void init() {
        view = inflate(context, R.layout.layout_best_server_view, this);

        expansionHeader = view.findViewById(R.id.ex);

        relMain = view.findViewById(R.id.layout_main);
        imgLogo = view.findViewById(R.id.imgLogo);
        tvTitle = view.findViewById(R.id.tvTitle);

        space1 = view.findViewById(R.id.space1);
        space2 = view.findViewById(R.id.space2);

        tvPing = view.findViewById(R.id.tvPing);
        progressBar = view.findViewById(R.id.progressBar);
        container = view.findViewById(R.id.container1);


        views = new ArrayList<>();

        Resize();
        // Unlike ServerChildView, this click leaves Constant.Select_server untouched.
        relMain.setOnClickListener((view) -> {

            Constant.server = serverModel;
            context.finish();

        });


    }

    public void Resize() {
        // Widths are fractions of widthPixels, truncated by the cast. On a 1080-pixel screen the
        // row is 982 wide (982.8), the title 432, the ping text 324, the icon 86 square and the
        // progress bar 64 square.
        relMain.getLayoutParams().width = (int) (displayMetrics.widthPixels * 0.91);

        imgLogo.getLayoutParams().width = (int) (displayMetrics.widthPixels * 0.080);
        imgLogo.getLayoutParams().height = (int) (displayMetrics.widthPixels * 0.080);
        tvTitle.getLayoutParams().width = (int) (displayMetrics.widthPixels * 0.400);
        tvPing.getLayoutParams().width = (int) (displayMetrics.widthPixels * 0.300);


        space1.getLayoutParams().width = (int) (displayMetrics.widthPixels * 0.060);
        space2.getLayoutParams().width = (int) (displayMetrics.widthPixels * 0.180);

        // Text sizes are in sp: 1080 × 0.015 = 16.2 gives 16 sp for the title, and 1080 × 0.0135 =
        // 14.58 gives 14 sp for the ping.
        tvTitle.setTextSize((int)(displayMetrics.widthPixels * 0.015));
        tvPing.setTextSize((int)(displayMetrics.widthPixels * 0.0135));

        progressBar.getLayoutParams().width = (int) (displayMetrics.widthPixels * 0.060);
        progressBar.getLayoutParams().height = (int) (displayMetrics.widthPixels * 0.060);

    }

    /**
     * GradientDrawable takes eight radii as x/y pairs in the order top-left, top-right,
     * bottom-right, bottom-left, so the parameters are rearranged into that order. The callers
     * here pass one value for all four corners.
     */
    public Drawable CreateDrawable(int color, int TopRight, int TopLeft, int BottomLeft, int BottomRight) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadii(new float[]{TopLeft, TopLeft, TopRight, TopRight, BottomRight, BottomRight, BottomLeft, BottomLeft});
        gd.setColor(color);
        return gd;
    }

    public void SetLogo() {
        try {
            Glide.with(this).load(R.drawable.best).into(imgLogo);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public void SetTitle(String title) {
        tvTitle.setText(title);
    }


    public void SetPing(String serverAddress) {

        // An empty address starts no ping and shows a blank ping field. A null address throws
        // NullPointerException here, on the caller's thread.
        if (serverAddress.length() != 0) {
            // Each call starts its own thread and ping process, so the blocking read below never
            // runs on the UI thread.
            new Thread(() -> {
                try {
                    Runtime runtime = Runtime.getRuntime();
                    // The array form passes the address as one argument with no shell. -c 4 makes
                    // ping send four requests and exit, and that exit ends the read loop.
                    Process ipProcess = runtime.exec(new String[]{"/system/bin/ping", "-c", "4", serverAddress});
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(ipProcess.getInputStream()));

                    char[] buffer = new char[4096];
                    StringBuilder output = new StringBuilder();
                    while (true) {
                        int read = bufferedReader.read(buffer);
                        // read returns -1 once the process closes its output, so the loop collects
                        // everything ping printed.
                        if (read <= 0) {
                            break;
                        }
                        output.append(buffer, 0, read);
                    }
                    bufferedReader.close();
                    ipProcess.destroy();

                    // For a summary such as "rtt min/avg/max/mdev = 10.1/12.3/15.0/1.2 ms", the
                    // text after "rtt" splits on "/" into " min", "avg", "max", "mdev = 10.1",
                    // "12.3" and so on, so index 4 is 12.3, formatted as 12.30. If the output has
                    // no "rtt", index 1 does not exist and the catch block runs.
                    String result = output.toString();
                    // average round-trip time from the "rtt min/avg/max/mdev" summary line
                    String ping = String.format("%.02f", Float.valueOf(result.split("rtt")[1].split("/")[4]));

                    // String.format uses the default locale, which can print non-ASCII digits;
                    // this maps them back to '0'–'9'.
                    ping = arabicToDecimal(ping);

                    String finalPing = ping;
                    // Views may only be changed on the UI thread, so the result is posted there.
                    context.runOnUiThread(() -> {
                        progressBar.setVisibility(GONE);
                        tvPing.setVisibility(VISIBLE);
                        tvPing.setText(finalPing + " ms");
                    });

                } catch (Exception e) {
                    // Any failure, including output that cannot be parsed, shows the error string
                    // in red in place of a time.
                    context.runOnUiThread(() -> {
                        progressBar.setVisibility(GONE);
                        tvPing.setVisibility(VISIBLE);
                        tvPing.setTextColor(Color.RED);
                        tvPing.setText(context.getString(R.string.error));
                    });

                    e.printStackTrace();
                }

            }).start();
        } else {
            progressBar.setVisibility(GONE);
            tvPing.setVisibility(VISIBLE);
            tvPing.setText("");
        }
    }

    private static String arabicToDecimal(String arabicNumber) {
        char[] chars = new char[arabicNumber.length()];
        for (int i = 0; i < arabicNumber.length(); i++) {
            char ch = arabicNumber.charAt(i);
            // Each of the two ten-character ranges is shifted so that its first character becomes
            // '0', for example 0x0663 − 0x0660 + '0' gives '3'. Every other character, such as the
            // decimal separator, passes through unchanged.
            if (ch >= 0x0660 && ch <= 0x0669)
                ch -= 0x0660 - '0';
            else if (ch >= 0x06f0 && ch <= 0x06F9)
                ch -= 0x06f0 - '0';
            chars[i] = ch;
        }
        return new String(chars);
    }

    public void SetSelect() {
        try {
            // The fill is always color1. The corner radius comes from the screen height: 20 pixels
            // on a 2000-pixel-tall screen.
            relMain.setBackground(CreateDrawable(getResources().getColor(R.color.color1),
                    (int) (displayMetrics.heightPixels * 0.010),
                    (int) (displayMetrics.heightPixels * 0.010),
                    (int) (displayMetrics.heightPixels * 0.010),
                    (int) (displayMetrics.heightPixels * 0.010)));
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public void SetServer(ModelServer serverModel) {
        this.serverModel = serverModel;
    }

}
