/*
 * Drives MainActivity under Robolectric through its menu rows, the back key and the dialogs shown
 * by CheckNetwork and OpenServers. It checks which activities each action starts and whether the
 * screen finishes. Network state is set on the shadow of the shared ConnectivityManager before
 * start(), because the checks run inside onCreate. Started activities are only recorded, so
 * started() pops them one at a time and returns null once none are left.
 */
package com.fast.vpn.v2ray.bitbakvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fast.vpn.v2ray.bitbakvpn.activitys.AboutActivity;
import com.fast.vpn.v2ray.bitbakvpn.activitys.MainActivity;
import com.fast.vpn.v2ray.bitbakvpn.activitys.ServerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * This is the ConnectivityManager the activity gets from getSystemService, so shadow changes
     * made here are what IsVpnActive and CheckNetwork see.
     */
    private final ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    private MainActivity activity;

    private void start() {
        // CheckOpenServerActivity is static, and ServerActivity never really runs here to clear
        // it. A true value left by an earlier test would otherwise block the Servers row.
        Constant.CheckOpenServerActivity = false;
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * row is the child index in linMenu, in AddMenu order: 0 is Servers, 1 About, 2 Rate us and 3
     * Exit.
     */
    private void tapMenu(int row) {
        ((LinearLayout) activity.findViewById(R.id.linMenu)).getChildAt(row).performClick();
    }

    // Checks the title of the dialog on screen, then taps its Yes or No button.
    private static void answer(String title, int button) {
        // The latest dialog is the one most recently shown, so after a retry it is the new dialog,
        // not the dismissed one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        dialog.findViewById(button).performClick();
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheMenuAndLoadsTheDataFile() {
        start();
        LinearLayout menu = activity.findViewById(R.id.linMenu);
        String[] titles = {"Servers", "About", "Rate us", "Exit"};
        assertEquals(titles.length, menu.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) menu.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
        }
        assertEquals(4, Constant.ServerList.size());
        assertEquals("127.0.0.1", Constant.ServerList.get(0).getIp());
        assertEquals("about", Constant.PadsList.get(0).getName());
        assertEquals("list_server", Constant.PadsList.get(1).getName());
        // With the default network state and no VPN, CheckNetwork shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void serversOpensTheServerListOnce() {
        start();
        tapMenu(0);
        // The second tap is ignored, because the flag set by the first tap stays true.
        tapMenu(0);
        assertEquals(ServerActivity.class.getName(), started().getComponent().getClassName());
        assertNull(started());
    }

    @Test
    public void aboutOpensTheAboutScreen() {
        start();
        tapMenu(1);
        assertEquals(AboutActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void rateUsYesOpensTheStorePage() {
        start();
        tapMenu(2);
        answer("Rate us", R.id.relBtnYes);
        // The expected URI is the one ShowRate builds from the package name.
        assertEquals("market://details?id=com.fast.vpn.v2ray.bitbakvpn", started().getDataString());
    }

    @Test
    public void backAsksBeforeExiting() {
        start();
        activity.onBackPressed();
        // No only dismisses the dialog, so the activity keeps running until Yes is pressed on a
        // second exit dialog.
        answer("Exit", R.id.relBtnNo);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        answer("Exit", R.id.relBtnYes);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineStartAsksToRetryOrExit() {
        // A null active network sends onCreate's CheckNetwork into the no-connection branch.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start();
        // Retry dismisses and checks again. Still offline, it shows a new dialog with the same
        // title, which the next line answers.
        answer("Connection error", R.id.relBtnYes);
        answer("Connection error", R.id.relBtnNo);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void activeVpnShowsTheVpnDialogAndKeepsTheServerListClosed() {
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        ((ShadowNetworkCapabilities) Shadow.extract(vpn)).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        // Marks the active network as carried over a VPN, which is what IsVpnActive reads.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), vpn);
        start();
        // No on the VPN dialog opens the VPN settings, while that dialog itself stays on screen.
        answer("Warning", R.id.relBtnNo);
        assertEquals(Settings.ACTION_VPN_SETTINGS, started().getAction());
        tapMenu(0);
        // OpenServers stores the disconnect dialog in the private field dialogDisConnect, which is
        // read here by reflection along with the dialog's count_retry_native field.
        Object dialog = ReflectionHelpers.getField(activity, "dialogDisConnect");
        int retry = ReflectionHelpers.getField(dialog, "count_retry_native");
        assertEquals(3, retry);
        // Yes on the disconnect dialog opens the VPN settings again. The null that follows shows
        // that ServerActivity was never started.
        answer("Warning", R.id.relBtnYes);
        assertEquals(Settings.ACTION_VPN_SETTINGS, started().getAction());
        assertNull(started());
    }
}
