/*
 * Reads res/raw/data.json into the shared lists of Constant, builds a four-row menu in linMenu and
 * then checks connectivity, all in that order inside onCreate. CheckNetwork and OpenServers both
 * call IsVpnActive. While a VPN is up the server list stays closed, and the user is offered the
 * system VPN settings instead. Each menu row, and the back key, leads to a dialog or to another
 * activity. Every dialog is built with the displayMetrics that init fills, so init has to run
 * before any of them is created.
 */
package com.fast.vpn.v2ray.bitbakvpn.activitys;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fast.vpn.v2ray.bitbakvpn.Constant;
import com.fast.vpn.v2ray.bitbakvpn.Models.ModelPads;
import com.fast.vpn.v2ray.bitbakvpn.Models.ModelServer;
import com.fast.vpn.v2ray.bitbakvpn.Models.ModelToken;
import com.fast.vpn.v2ray.bitbakvpn.R;
import com.fast.vpn.v2ray.bitbakvpn.customViews.MenuItems;
import com.fast.vpn.v2ray.bitbakvpn.dialogs.DialogCheckNetwork;
import com.fast.vpn.v2ray.bitbakvpn.dialogs.DialogCheckVPN;
import com.fast.vpn.v2ray.bitbakvpn.dialogs.DialogDisConnectViewServers;
import com.fast.vpn.v2ray.bitbakvpn.dialogs.DialogExitApp;
import com.fast.vpn.v2ray.bitbakvpn.dialogs.DialogRateUs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Scanner;

/**
 * The launcher: loads the servers, banners and tokens from res/raw/data.json into Constant, lays
 * out the menu and checks the network before anything else.
 */
public class MainActivity extends AppCompatActivity {

DisplayMetrics displayMetrics;
LinearLayout linMenu;
MenuItems menuServers , menuAbout , menuRate , menuExit;
DialogDisConnectViewServers dialogDisConnect;

@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.activity_main);
Objects.requireNonNull(getSupportActionBar()).hide();
// The lists must be filled before any screen or dialog that reads them is opened.
LoadData();
// init has to run before CheckNetwork, because the dialogs CheckNetwork may show are built with
// displayMetrics, which init fills.
init();
CheckNetwork();
}
/**
 * The three arrays must exist and every entry must hold all of its keys, or getJSONArray or
 * getString throws and the catch ends the load. The lists already replaced keep what they got so
 * far, and the rest keep their old contents. Example: if all servers load but the second pad lacks
 * url, PadsList ends up with one entry and TokenList is left untouched.
 */
public void LoadData(){
try (InputStream in = getResources().openRawResource(R.raw.data)) {
// The \A delimiter matches only at the start of the input, so next() returns the whole file as one
// token. An empty file makes next() throw, and the catch below absorbs that.
JSONObject data = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
JSONArray servers = data.getJSONArray("servers");
// A fresh list is used rather than appending, so running LoadData a second time does not duplicate
// the servers.
Constant.ServerList = new ArrayList<>();
for (int i = 0; i < servers.length(); i++) {
JSONObject s = servers.getJSONObject(i);
// Index and count are left empty here, since they only apply to a country's entry.
Constant.ServerList.add(new ModelServer(s.getString("id"), s.getString("ip"), s.getString("country"), s.getString("flag"), "", ""));
}
JSONArray pads = data.getJSONArray("pads");
Constant.PadsList = new ArrayList<>();
for (int i = 0; i < pads.length(); i++) {
JSONObject p = pads.getJSONObject(i);
Constant.PadsList.add(new ModelPads(p.getString("name"), p.getString("status"), p.getString("img"), p.getString("url")));
}
JSONArray tokens = data.getJSONArray("tokens");
Constant.TokenList = new ArrayList<>();
for (int i = 0; i < tokens.length(); i++) {
JSONObject t = tokens.getJSONObject(i);
Constant.TokenList.add(new ModelToken(t.getString("name"), t.getString("retry")));
}
} catch (Exception e) { e.fillInStackTrace(); }
}
public void init(){
// displayMetrics is filled from the default display before any MenuItems is built, because each
// menu item takes it.
displayMetrics = new DisplayMetrics();
getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
linMenu = findViewById(R.id.linMenu);
// Rows are appended in call order, so Servers is child 0 of linMenu, About is 1, Rate us is 2 and
// Exit is 3.
menuServers = AddMenu("Servers", R.drawable.best);
menuAbout = AddMenu("About", R.drawable.logo);
menuRate = AddMenu("Rate us", R.drawable.rate);
menuExit = AddMenu("Exit", R.drawable.warning_dialog);
// Listeners are attached only after the four AddMenu calls, because the menu fields are null
// before them.
Listener();
}
/**
 * Builds one MenuItems, appends it to the end of linMenu and returns it so the caller can attach a
 * click listener.
 */
public MenuItems AddMenu(String title, int logo){
MenuItems item = new MenuItems(this, displayMetrics);
item.SetTitle(title);
item.SetLogo(getResources().getDrawable(logo));
linMenu.addView(item);
return item;
}
public void Listener(){
menuServers.setOnClickListener(view -> OpenServers());
menuAbout.setOnClickListener(view -> startActivity(new Intent(this, AboutActivity.class)));
menuRate.setOnClickListener(view -> ShowRate());
menuExit.setOnClickListener(view -> ShowExit());
}
@Override
public void onBackPressed() {
// Back never finishes the activity directly; only the Yes button of the exit dialog does.
ShowExit();
}
public boolean IsVpnActive(){
ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
// With no network, getActiveNetwork gives null and capabilities is null too, so an offline device
// counts as having no VPN.
return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
}
public void OpenVpnSettings(){
// If no activity handles the VPN settings intent, the exception is caught and nothing opens.
try { startActivity(new Intent(Settings.ACTION_VPN_SETTINGS)); } catch (Exception e) { e.fillInStackTrace(); }
}
// Retry checks again, so a dialog follows as long as the network is missing or a VPN is on.
public void CheckNetwork(){
// The no-network check runs first, so the VPN dialog can only appear while a connection exists.
// Example: offline with a VPN configured shows the connection dialog first. Retry re-enters this
// method and reaches the VPN branch once the device is online.
NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
if (networkInfo == null || !networkInfo.isConnected()) {
DialogCheckNetwork dialog = new DialogCheckNetwork(this, displayMetrics);
dialog.GetYes().setOnClickListener(view -> { dialog.Dismiss(); CheckNetwork(); });
dialog.GetNo().setOnClickListener(view -> finish());
dialog.Show();
} else if (IsVpnActive()) {
DialogCheckVPN dialog = new DialogCheckVPN(this, displayMetrics);
dialog.GetYes().setOnClickListener(view -> { dialog.Dismiss(); CheckNetwork(); });
// No opens the VPN settings but leaves this dialog on screen, so the user can come back and press
// Yes to check again.
dialog.GetNo().setOnClickListener(view -> OpenVpnSettings());
dialog.Show();
}
}
public void OpenServers(){
// The VPN test comes before the flag test, so while a VPN is up the flag stays untouched and
// ServerActivity is not started.
if (IsVpnActive()) {
// Unlike the other dialogs, this one is kept in a field, and the lambdas below reach it through
// that field.
dialogDisConnect = new DialogDisConnectViewServers(this, displayMetrics);
dialogDisConnect.GetYes().setOnClickListener(view -> { OpenVpnSettings(); dialogDisConnect.Dismiss(); });
dialogDisConnect.GetNo().setOnClickListener(view -> dialogDisConnect.Dismiss());
dialogDisConnect.Show();
} else if (!Constant.CheckOpenServerActivity) {
// ServerActivity clears the flag once it opens, so taps before that start nothing more.
Constant.CheckOpenServerActivity = true;
startActivity(new Intent(this, ServerActivity.class));
}
}
public void ShowRate(){
DialogRateUs dialog = new DialogRateUs(this, displayMetrics);
dialog.SetTextTitle("Rate us");
dialog.SetTextDescription("If you like the app, please rate it in the store.");
dialog.SetTextYes("Rate");
dialog.SetTextNo("Later");
dialog.GetYes().setOnClickListener(view -> {
dialog.Dismiss();
try {
startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
} catch (Exception e) { e.fillInStackTrace(); }
});
dialog.GetNo().setOnClickListener(view -> dialog.Dismiss());
dialog.Show();
}
public void ShowExit(){
DialogExitApp dialog = new DialogExitApp(this, displayMetrics);
// The dialog is dismissed first, so its window is closed before finish() ends the activity.
dialog.GetYes().setOnClickListener(view -> { dialog.Dismiss(); finish(); });
dialog.GetNo().setOnClickListener(view -> dialog.Dismiss());
dialog.Show();
}

}
