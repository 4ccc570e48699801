/*
 * Fills Constant.ServerList from compact strings, opens ServerActivity and inspects the rows it
 * builds in linCenter. These are a Best Server row first, then one expandable row per country,
 * each holding one row per server. The tests also check which server is highlighted and what a tap
 * writes to Constant.server and Constant.Select_server. They cover the refresh overlay, the
 * delayed back arrow on an empty list and the ping text too. Timed behaviour is driven by idling
 * the main looper for a set duration.
 */
package com.fast.vpn.v2ray.bitbakvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fast.vpn.v2ray.bitbakvpn.Models.ModelServer;
import com.fast.vpn.v2ray.bitbakvpn.activitys.ServerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ServerActivityTest {
    /**
     * Germany holds ids 1 and 3 and France holds id 2, so the list has three rows: Best Server,
     * Germany and France.
     */
    private static final String[] TWO_COUNTRIES = {"1,127.0.0.1,Germany,germany", "2,127.0.0.2,France,france", "3,127.0.0.3,Germany,germany"};
    private ServerActivity activity;
    private LinearLayout list;

    // Each server is "id,ip,country,flag"; the chosen server is set before the screen opens.
    private void open(ModelServer chosen, String... servers) {
        // The static lists and the selection in Constant are replaced here, since they outlive
        // each test. PadsList is emptied so that no banner entry exists.
        Constant.ServerList = new ArrayList<>();
        for (String server : servers) {
            String[] f = server.split(",");
            // Index and count are left empty, just as LoadData leaves them.
            Constant.ServerList.add(new ModelServer(f[0], f[1], f[2], f[3], "", ""));
        }
        Constant.PadsList = new ArrayList<>();
        Constant.server = chosen;
        Constant.Select_server = false;
        activity = Robolectric.setupActivity(ServerActivity.class);
        list = activity.findViewById(R.id.linCenter);
    }

    /**
     * Matches rows by their tvTitle text and fails the test when no row has it.
     */
    private View row(String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.tvTitle).equals(title)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private int background(View row) {
        // The row's fill colour is read from the GradientDrawable background of layout_main.
        GradientDrawable drawable = (GradientDrawable) row.findViewById(R.id.layout_main).getBackground();
        return drawable.getColor().getDefaultColor();
    }

    @Test
    public void listsBestServerThenOneExpandingRowPerCountry() {
        open(null, TWO_COUNTRIES);
        assertEquals(3, list.getChildCount());
        assertEquals("Best Server", text(list.getChildAt(0), R.id.tvTitle));
        // The header image must be shorter than the root view of the whole screen.
        assertTrue(activity.findViewById(R.id.imgTitle).getLayoutParams().height < activity.findViewById(R.id.activity).getHeight());
        View germany = row("Germany");
        row("France");
        View panel = germany.findViewById(R.id.expansionLayout1);
        assertEquals(View.GONE, panel.getVisibility());
        ((View) germany.findViewById(R.id.layout_main).getParent()).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        LinearLayout servers = germany.findViewById(R.id.container1);
        assertEquals(2, servers.getChildCount());
        // Servers are numbered by position within their country, not by id: Germany's ids 1 and 3
        // become SERVER 1 and SERVER 2.
        assertEquals("SERVER 1", text(servers.getChildAt(0), R.id.tvTitle));
        assertEquals("SERVER 2", text(servers.getChildAt(1), R.id.tvTitle));
        activity.findViewById(R.id.rel_img_arrowBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void countryWhoseNameHoldsAnotherGetsItsOwnRow() {
        // Niger is a substring of Nigeria, yet each still gets its own row with one server, so the
        // grouping must match whole names.
        open(null, "1,127.0.0.1,Niger,niger", "2,127.0.0.2,Nigeria,nigeria");
        assertEquals(3, list.getChildCount());
        assertEquals(1, ((LinearLayout) row("Niger").findViewById(R.id.container1)).getChildCount());
        assertEquals(1, ((LinearLayout) row("Nigeria").findViewById(R.id.container1)).getChildCount());
    }

    @Test
    public void chosenServerIsHighlightedAndTappingARowChoosesIt() {
        // The chosen server is id 3, which is Germany's second server.
        open(new ModelServer("3", "127.0.0.3", "Germany", "germany", "", ""), TWO_COUNTRIES);
        LinearLayout servers = row("Germany").findViewById(R.id.container1);
        assertEquals(activity.getColor(R.color.colorChild), background(servers.getChildAt(0)));
        // The chosen server's row takes colorProgress, while the other row takes colorChild.
        assertEquals(activity.getColor(R.color.colorProgress), background(servers.getChildAt(1)));
        // Tapping Germany's first server stores id 1, sets Select_server and closes the screen.
        servers.getChildAt(0).findViewById(R.id.layout_main).performClick();
        assertEquals("1", Constant.server.getId());
        assertTrue(Constant.Select_server);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bestServerStoresAnEmptyServer() {
        open(null, TWO_COUNTRIES);
        // Best Server stores a server whose id is empty and leaves Select_server false.
        list.getChildAt(0).findViewById(R.id.layout_main).performClick();
        assertEquals("", Constant.server.getId());
        assertFalse(Constant.Select_server);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refreshRebuildsTheListUnderTheOverlay() {
        open(null, TWO_COUNTRIES);
        activity.findViewById(R.id.imgRefresh).performClick();
        // The overlay appears at once while the list is rebuilt to the same three rows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rel_loading).getVisibility());
        assertEquals(3, list.getChildCount());
        assertEquals(2, ((LinearLayout) row("Germany").findViewById(R.id.container1)).getChildCount());
        // After five seconds of looper time the overlay is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, activity.findViewById(R.id.rel_loading).getVisibility());
    }

    @Test
    public void backArrowWaitsTwoSecondsWhileTheListIsEmpty() {
        open(null);
        View back = activity.findViewById(R.id.rel_img_arrowBack);
        // With no servers, the first tap does not finish the screen. After two seconds of looper
        // time, a second tap does.
        back.performClick();
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pingShowsTheAverageRoundTripOrEmptyTextOnFailure() throws InterruptedException {
        // "--bad" is no address: ping refuses it at once and sends nothing.
        open(null, "1,127.0.0.1,Germany,germany", "2,--bad,France,france");
        View good = ((LinearLayout) row("Germany").findViewById(R.id.container1)).getChildAt(0);
        View bad = ((LinearLayout) row("France").findViewById(R.id.container1)).getChildAt(0);
        // Polls up to 100 times until the text ends in " ms". Each round sleeps 100 ms and then
        // drains the main looper, so the wait is about 10 s of real time.
        for (int i = 0; i < 100 && !text(good, R.id.tvPing).endsWith(" ms"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The expected format is digits, a dot, exactly two decimals and " ms", e.g. 0.05 ms. The
        // message argument shows the actual text when the check fails.
        assertTrue(text(good, R.id.tvPing), text(good, R.id.tvPing).matches("\\d+\\.\\d\\d ms"));
        assertEquals(View.VISIBLE, bad.findViewById(R.id.tvPing).getVisibility());
        // A failed ping leaves the field visible but empty.
        assertEquals("", text(bad, R.id.tvPing));
    }
}
