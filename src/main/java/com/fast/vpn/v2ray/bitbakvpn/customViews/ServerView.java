/*
 * Builds one collapsible row of a server list. The row has a header with a logo, a title and a
 * plus/minus state icon, and an expansion panel whose container holds one ServerChildView per
 * server in a group. Every size is a fraction of the screen width or height taken from the
 * DisplayMetrics passed in. The caller must give the row its group with SetServer before calling
 * GetServers. GetServers reads the group's index to pick entries from the shared
 * Constant.ServerList, and marks the entry whose id matches Constant.server as selected. Expanding
 * or collapsing the panel swaps the state icon.
 */
package com.fast.vpn.v2ray.bitbakvpn.customViews;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fast.vpn.v2ray.bitbakvpn.Constant;
import com.fast.vpn.v2ray.bitbakvpn.Models.ModelServer;
import com.fast.vpn.v2ray.bitbakvpn.R;
import com.fast.vpn.v2ray.bitbakvpn.activitys.ServerActivity;
import com.github.florent37.expansionpanel.ExpansionLayout;

import java.util.ArrayList;
import java.util.List;

public class ServerView extends RelativeLayout {
    /**
     * Kept as ServerActivity rather than a plain Context because each ServerChildView built in
     * GetServers is handed this same activity.
     */
    ServerActivity context;
    View view;
    DisplayMetrics displayMetrics;
    RelativeLayout relMain;
    ImageView imgLogo, imgState;
    TextView tvTitle;
    Space space1, space2;
    ModelServer serverModel;
    ExpansionLayout expansionLayout;
    LinearLayout container;
    /**
     * Holds the same child rows, in the same order, as container; GetServers clears both and then
     * refills them.
     */
    List<ServerChildView> views;

    /**
     * The metrics must be stored before init runs, because Resize, called from init, reads them.
     */
    public ServerView(ServerActivity context, DisplayMetrics displayMetrics) {
        super(context);
        this.context = context;
        this.displayMetrics = displayMetrics;
        init();
    }

    public void init() {
        // Because this view is passed as the root, the layout is attached to it and the returned
        // view is this view, so the lookups below search this row's own children.
        view = inflate(context, R.layout.layout_server_view, this);
        expansionLayout = view.findViewById(R.id.expansionLayout1);
        relMain = view.findViewById(R.id.layout_main);
        imgLogo = view.findViewById(R.id.imgLogo);
        imgState = view.findViewById(R.id.imgState);
        tvTitle = view.findViewById(R.id.tvTitle);
        space1 = view.findViewById(R.id.space1);
        space2 = view.findViewById(R.id.space2);
        container = view.findViewById(R.id.container1);
        views = new ArrayList<>();
        // Resize has to come after the lookups above, since it changes the layout params of those
        // views.
        Resize();
        // Shows the minus icon while the panel is open and the plus icon once it closes; Resize
        // sets plus as the first icon.
        expansionLayout.addListener((expansionLayout, expanded) -> {
            try {
                if (expanded) {
                    Glide.with(context).load(R.drawable.minus).into(imgState);
                } else {
                    Glide.with(context).load(R.drawable.plus).into(imgState);
                }
            } catch (Exception e) {
                // A failed image load is absorbed here, so the state icon keeps whatever it showed
                // before.
                e.fillInStackTrace();
            }
        });
    }

    /**
     * Sizes are set by changing the existing layout params in place. With a widthPixels of 1080:
     * the row is 982 (982.8 truncated), the logo 86x86, the state icon 54x54, the title 432, and
     * the two spaces 64 and 270.
     */
    public void Resize() {
        relMain.getLayoutParams().width = (int) (displayMetrics.widthPixels * 0.91);

        imgLogo.getLayoutParams().width = (int) (displayMetrics.widthPixels * 0.08);
        imgLogo.getLayoutParams().height = (int) (displayMetrics.widthPixels * 0.08);
        imgState.getLayoutParams().width = (int) (displayMetrics.widthPixels * 0.05);
        imgState.getLayoutParams().height = (int) (displayMetrics.widthPixels * 0.05);
        tvTitle.getLayoutParams().width = (int) (displayMetrics.widthPixels * 0.4);
        space1.getLayoutParams().width = (int) (displayMetrics.widthPixels * 0.06);
        space2.getLayoutParams().width = (int) (displayMetrics.widthPixels * 0.25);

        // setTextSize with a bare number uses scaled pixels, so 1080 px of width gives 16 sp (16.2
        // truncated), not 16 px.
        tvTitle.setTextSize((int) (displayMetrics.widthPixels * 0.015));

        try {
            // This Glide request is bound to this view, while the listener and SetLogo bind their
            // requests to the activity.
            Glide.with(ServerView.this).load(R.drawable.plus).into(imgState);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * The index string "0#3#5" picks ServerList positions 0, 3 and 5, which become children titled
     * SERVER 1, SERVER 2 and SERVER 3. A non-numeric part, an out-of-range position, or a null
     * serverModel throws after the container has been emptied but before any child is added, so
     * the panel is left empty.
     */
    public void GetServers() {
        try {
            // A null or empty global list returns without touching the children already shown.
            if (Constant.ServerList != null && Constant.ServerList.size() > 0) {
                container.removeAllViews();
                views.clear();

                // The group's index holds '#'-separated positions in Constant.ServerList
                String[] ids = serverModel.getIndex().split("#");
                List<ModelServer> servers = new ArrayList<>();
                for (String s : ids) {
                    int id = Integer.parseInt(s);
                    servers.add(Constant.ServerList.get(id));
                }

                // Titles count from 1 in the order the index lists the servers, not by their
                // position in ServerList.
                int index = 1;
                for (ModelServer server : servers) {
                    ServerChildView view = new ServerChildView(context, displayMetrics);
                    view.SetPing(server.getIp());
                    view.SetTitle("SERVER " + index);
                    view.SetServer(server);
                    // A child is marked selected only when a current server exists and has the
                    // same id, compared with equals.
                    view.SetSelect(Constant.server != null && Constant.server.getId().equals(server.getId()));

                    views.add(view);
                    index++;
                }

                // Children are attached only after all of them have been built, so a failure while
                // building one attaches none.
                for (ServerChildView view : views) container.addView(view);
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Both overrides below use only this field and never call super, so View's own clickable flag
     * is left unchanged. isClickable returns false until setClickable(true) is called.
     */
    boolean clickable = false;

    @Override
    public boolean isClickable() {
        return clickable;
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * The parameters come in the order topright, topleft, bottomleft, bottomright. setCornerRadii,
     * however, wants x/y pairs in the order top-left, top-right, bottom-right, bottom-left, so the
     * array is filled in that order. For example, (c, 5, 10, 0, 0) rounds only the top corners: 10
     * at the top left and 5 at the top right.
     */
    public Drawable CreateDrawable(int color, int topright, int topleft, int bottomleft, int bottomright) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);

        float[] r = new float[8];
        r[0] = r[1] = topleft;
        r[2] = r[3] = topright;
        r[4] = r[5] = bottomright;
        r[6] = r[7] = bottomleft;

        gradientDrawable.setCornerRadii(r);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    /**
     * The code must match a case label exactly, including case and underscores. An unknown code
     * leaves the current logo in place. A null code makes the switch throw, and the catch below
     * absorbs it. Each flag is loaded with both disk and memory caching turned off.
     */
    public void SetLogo(String code) {
        try {
            switch (code) {
                case "canada":
                    Glide.with(context).load(R.drawable.canada).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgLogo);
                    break;
                case "united_states":
                    Glide.with(context).load(R.drawable.united_states).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgLogo);
                    break;
                case "germany":
                    Glide.with(context).load(R.drawable.germany).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgLogo);
                    break;
                case "france":
                    Glide.with(context).load(R.drawable.france).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgLogo);
                    break;
                case "united_kingdom":
                    Glide.with(context).load(R.drawable.united_kingdom).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgLogo);
                    break;
                case "china":
                    Glide.with(context).load(R.drawable.china).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgLogo);
                    break;
                case "japan":
                    Glide.with(context).load(R.drawable.japan).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgLogo);
                    break;
                case "brazil":
                    Glide.with(context).load(R.drawable.brazil).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgLogo);
                    break;
                case "wifi":
                    Glide.with(context).load(R.drawable.wifi).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgLogo);
                    break;
                case "turkey":
                    Glide.with(context).load(R.drawable.turkey).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgLogo);
                    break;
                case "hamrah":
                    Glide.with(context).load(R.drawable.hamrah).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgLogo);
                    break;
                case "irancell":
                    Glide.with(context).load(R.drawable.irancell).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgLogo);
                    break;
                case "finland":
                    Glide.with(context).load(R.drawable.finland).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgLogo);
                    break;
                case "spain":
                    Glide.with(context).load(R.drawable.spain).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgLogo);
                    break;
                case "romania":
                    Glide.with(context).load(R.drawable.romania).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgLogo);
                    break;
                case "argentina":
                    Glide.with(context).load(R.drawable.argentina).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgLogo);
                    break;
                case "italy":
                    Glide.with(context).load(R.drawable.italy).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgLogo);
                    break;
                case "south_korea":
                    Glide.with(context).load(R.drawable.south_korea).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgLogo);
                    break;
                case "singapore":
                    Glide.with(context).load(R.drawable.singapore).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgLogo);
                    break;
                case "switzerland":
                    Glide.with(context).load(R.drawable.switzerland).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgLogo);
                    break;
                case "netherlands":
                    Glide.with(context).load(R.drawable.netherlands).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgLogo);
                    break;
                case "russia":
                    Glide.with(context).load(R.drawable.russia).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgLogo);
                    break;
                case "hungary":
                    Glide.with(context).load(R.drawable.hungary).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgLogo);
                    break;
                case "poland":
                    Glide.with(context).load(R.drawable.poland).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgLogo);
                    break;
                case "sweden":
                    Glide.with(context).load(R.drawable.sweden).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgLogo);
                    break;
                case "malaysia":
                    Glide.with(context).load(R.drawable.malaysia).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgLogo);
                    break;
                case "norway":
                    Glide.with(context).load(R.drawable.norway).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgLogo);
                    break;
                case "denmark":
                    Glide.with(context).load(R.drawable.denmark).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgLogo);
                    break;
                case "iceland":
                    Glide.with(context).load(R.drawable.iceland).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgLogo);
                    break;
                case "greece":
                    Glide.with(context).load(R.drawable.greece).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgLogo);
                    break;
                case "philippines":
                    Glide.with(context).load(R.drawable.philippines).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgLogo);
                    break;
                case "cameroon":
                    Glide.with(context).load(R.drawable.cameroon).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgLogo);
                    break;
                case "hong_kong":
                    Glide.with(context).load(R.drawable.hong_kong).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgLogo);
                    break;
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public void SetTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Fills the header with color2 and rounds all four corners by 1% of the screen height. For
     * example, a heightPixels of 2400 gives a radius of 24 px. Nothing in this file undoes it.
     */
    public void SetSelect() {
        try {
            relMain.setBackground(CreateDrawable(getResources().getColor(R.color.color2), (int) (displayMetrics.heightPixels * 0.01), (int) (displayMetrics.heightPixels * 0.01), (int) (displayMetrics.heightPixels * 0.01), (int) (displayMetrics.heightPixels * 0.01)));
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Only stores the group; the children are rebuilt from it the next time GetServers is called.
     */
    public void SetServer(ModelServer serverModel) {
        this.serverModel = serverModel;
    }
}
