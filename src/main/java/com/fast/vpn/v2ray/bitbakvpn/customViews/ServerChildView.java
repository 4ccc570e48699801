/*
 * Shows one selectable server row in the server picker, built like ServerBestView but with no
 * icon. init inflates layout_server_child_view, sizes its children from the screen width and sets
 * a click that sets Constant.Select_server, stores the held server in Constant.server and closes
 * the ServerActivity. SetServer and SetTitle fill the row, and SetSelect switches its rounded
 * background between two colors. SetPing runs the system ping tool on a background thread and
 * posts the average round-trip time, or a blank on failure, back to the UI thread.
 */
package com.fast.vpn.v2ray.bitbakvpn.customViews;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.fast.vpn.v2ray.bitbakvpn.Constant;
import com.fast.vpn.v2ray.bitbakvpn.Models.ModelServer;
import com.fast.vpn.v2ray.bitbakvpn.R;
import com.fast.vpn.v2ray.bitbakvpn.activitys.ServerActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class ServerChildView extends RelativeLayout {
    Space space1, space2;
    TextView tvTitle, tvPing;
    ProgressBar progressBar;
    LinearLayout container;
    RelativeLayout relMain;
    ServerActivity context;
    /**
     * Null until SetServer is called, so a click before that stores null in Constant.server.
     */
    ModelServer serverModel;
    DisplayMetrics displayMetrics;
    View view;

    public ServerChildView(ServerActivity context, DisplayMetrics displayMetrics) {
        super(context);
        this.context = context;
        this.displayMetrics = displayMetrics;
        init();
    }

    public void init() {
        view = inflate(context, R.layout.layout_server_child_view, this);

        relMain = view.findViewById(R.id.layout_main);

        tvTitle = view.findViewById(R.id.tvTitle);

        space1 = view.findViewById(R.id.space1);
        space2 = view.findViewById(R.id.space2);

        tvPing = view.findViewById(R.id.tvPing);
        progressBar = view.findViewById(R.id.progressBar);
        container = view.findViewById(R.id.container1);

        Resize();
        relMain.setOnClickListener((view) -> {

            // Every click on a child row sets this flag to true, unlike a click on the best-server
            // row.
            Constant.Select_server = true;
            Constant.server = serverModel;
            context.finish();

        });
    }

    public void Resize() {
        // On a 1080-pixel-wide screen the row is 982 wide (982.8 truncated), the title 432, the
        // ping text 324 and the progress bar 48 square (48.6).
        relMain.getLayoutParams().width = (int) (displayMetrics.widthPixels * 0.91);
        tvTitle.getLayoutParams().width = (int) (displayMetrics.widthPixels * 0.400);
        tvPing.getLayoutParams().width = (int) (displayMetrics.widthPixels * 0.300);


        space1.getLayoutParams().width = (int) (displayMetrics.widthPixels * 0.060);
        space2.getLayoutParams().width = (int) (displayMetrics.widthPixels * 0.180);

        // Sizes are in sp: 1080 × 0.014 = 15.12 gives 15 for the title, and 1080 × 0.0115 = 12.42
        // gives 12 for the ping.
        tvTitle.setTextSize((int)(displayMetrics.widthPixels * 0.0140));
        tvPing.setTextSize((int)(displayMetrics.widthPixels * 0.0115));

        progressBar.getLayoutParams().width = (int) (displayMetrics.widthPixels * 0.045);
        progressBar.getLayoutParams().height = (int) (displayMetrics.widthPixels * 0.045);

    }

    /**
     * The corner parameters are reordered into GradientDrawable's top-left, top-right,
     * bottom-right, bottom-left x/y pairs. Callers here pass one value for all four corners.
     */
    public Drawable CreateDrawable(int color, int TopRight, int TopLeft, int BottomLeft, int BottomRight) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadii(new float[]{TopLeft, TopLeft, TopRight, TopRight, BottomRight, BottomRight, BottomLeft, BottomLeft});
        gd.setColor(color);
        return gd;
    }





    public void SetTitle(String title) {
        tvTitle.setText(title);
    }


    public void SetPing(String serverAddress) {

        // An empty address shows a blank ping field without starting a thread. A null address
        // throws NullPointerException here.
        if (serverAddress.length() != 0) {
            new Thread(() -> {
                try {
                    Runtime runtime = Runtime.getRuntime();
                    // Passed as an argument array, so no shell is involved. -c 4 makes ping exit
                    // after four requests, which closes its output and ends the loop below.
                    Process ipProcess = runtime.exec(new String[]{"/system/bin/ping", "-c", "4", serverAddress});
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(ipProcess.getInputStream()));

                    char[] buffer = new char[4096];
                    StringBuilder output = new StringBuilder();
                    while (true) {
                        int read = bufferedReader.read(buffer);
                        if (read <= 0) {
                            break;
                        }
                        output.append(buffer, 0, read);
                    }
                    bufferedReader.close();
                    ipProcess.destroy();

                    // For "rtt min/avg/max/mdev = 10.1/12.3/15.0/1.2 ms", splitting after "rtt" on
                    // "/" puts 12.3 at index 4, which is shown as 12.30. Output with no "rtt"
                    // makes index 1 fail, and the catch block runs.
                    String result = output.toString();
                    // average round-trip time from the "rtt min/avg/max/mdev" summary line
                    String ping = String.format("%.02f", Float.valueOf(result.split("rtt")[1].split("/")[4]));

                    // String.format follows the default locale and may emit non-ASCII digits,
                    // which this converts to '0'–'9'.
                    ping = arabicToDecimal(ping);

                    String finalPing = ping;
                    // The views are changed only on the UI thread, so the result is posted there.
                    context.runOnUiThread(() -> {
                        progressBar.setVisibility(GONE);
                        tvPing.setVisibility(VISIBLE);
                        tvPing.setText(finalPing + " ms");
                    });

                } catch (Exception e) {
                    // Unlike ServerBestView, a failure leaves the ping text empty and shows no
                    // error message.
                    context.runOnUiThread(() -> {
                        progressBar.setVisibility(GONE);
                        tvPing.setVisibility(VISIBLE);
                        tvPing.setText("");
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
            // Each ten-character range is offset so that its first character maps to '0', for
            // example 0x0665 − 0x0660 + '0' gives '5'. Every other character is copied unchanged.
            if (ch >= 0x0660 && ch <= 0x0669)
                ch -= 0x0660 - '0';
            else if (ch >= 0x06f0 && ch <= 0x06F9)
                ch -= 0x06f0 - '0';
            chars[i] = ch;
        }
        return new String(chars);
    }

    public void SetSelect(boolean select) {
        try {
            // true paints colorProgress and false paints colorChild. Every corner gets a radius of
            // 1% of the screen height.
            if(select) {
                relMain.setBackground(CreateDrawable(getResources().getColor(R.color.colorProgress),
                        (int) (displayMetrics.heightPixels * 0.010),
                        (int) (displayMetrics.heightPixels * 0.010),
                        (int) (displayMetrics.heightPixels * 0.010),
                        (int) (displayMetrics.heightPixels * 0.010)));
            }else{
                relMain.setBackground(CreateDrawable(getResources().getColor(R.color.colorChild),
                        (int) (displayMetrics.heightPixels * 0.010),
                        (int) (displayMetrics.heightPixels * 0.010),
                        (int) (displayMetrics.heightPixels * 0.010),
                        (int) (displayMetrics.heightPixels * 0.010)));
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }



    public void SetServer(ModelServer serverModel) {
        this.serverModel = serverModel;
    }

}
