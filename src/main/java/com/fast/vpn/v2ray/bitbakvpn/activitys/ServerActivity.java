/*
 * Lists VPN servers grouped by country. init sizes the views, starts the loading animations and
 * calls GetServers. GetServers sorts the shared Constant.ServerList by country and collapses it to
 * one row per country, each row carrying the indexes of that country's servers. It shuffles those
 * rows under a fixed "Best Server" row and passes them to initServerView to display. The checkExit
 * flag keeps the back button inactive until rows appear or two seconds pass, and the refresh
 * button rebuilds the list behind a fading overlay.
 */
package com.fast.vpn.v2ray.bitbakvpn.activitys;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Space;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fast.vpn.v2ray.bitbakvpn.Constant;
import com.fast.vpn.v2ray.bitbakvpn.Models.ModelPads;
import com.fast.vpn.v2ray.bitbakvpn.Models.ModelServer;
import com.fast.vpn.v2ray.bitbakvpn.R;
import com.fast.vpn.v2ray.bitbakvpn.customViews.ServerBestView;
import com.fast.vpn.v2ray.bitbakvpn.customViews.ServerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class ServerActivity extends AppCompatActivity {


DisplayMetrics displayMetrics;
RelativeLayout activity ,rel_img_arrow , relHeader , relHeaderCenter , relLoading ;
ImageView imgArrowBack , imgRefresh , imgTitle;
Space space_center;
LinearLayout linCenter;
LottieAnimationView progressBar;
LottieAnimationView animLoading;
ScrollView scrollView;
ModelPads modelPads;
/**
 * ServerView rows built by GetServers; initServerView adds them to linCenter, and GetServers
 * clears this list before each rebuild.
 */
List<ServerView> views;
RequestQueue queue;
/**
 * While false, taps on the back button are ignored; it is set by initServerView once rows exist,
 * or by the two-second timer in init.
 */
boolean checkExit = false ;

@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.activity_server);
if(!getPackageName().equals("com.fast.vpn.v2ray.bitbakvpn"))
{finish();}
// to default language
Locale locale = new Locale(Locale.ENGLISH.toString());
Locale.setDefault(locale);
Configuration configuration = new Configuration();
configuration.locale = locale;
this.getResources().updateConfiguration(configuration,this.getResources().getDisplayMetrics());
Constant.CheckOpenServerActivity = false;
try {
init();
} catch (Exception e) { e.fillInStackTrace(); }
}
public void initServerView(){
// With no rows the spinner keeps playing, and checkExit is left for the timer in init to set.
if(views.size()>0){
for (ServerView st : views) {
linCenter.addView(st);
}
checkExit = true;
progressBar.setVisibility(View.GONE);
progressBar.pauseAnimation();
linCenter.setVisibility(View.VISIBLE);
}
}
public void GetServers(){
try {
// This is the shared list itself, so the sort and the setIndex/setCount calls below change
// Constant.ServerList for every other reader.
List<ModelServer> list = Constant.ServerList;
if(list!=null&&list.size()>0){
linCenter.removeAllViews();
views.clear();

// The row for automatic choice gets a server model whose six fields are empty strings; it is added
// first, so it stays above the shuffled country rows.
ServerBestView serverBestView = new ServerBestView(this,displayMetrics);
serverBestView.SetLogo();
serverBestView.SetPing("");
serverBestView.SetTitle("Best Server");
serverBestView.SetSelect();
serverBestView.SetServer(new ModelServer("", "", "", "", "", ""));
serverBestView.setClickable(true);
linCenter.addView(serverBestView);

// Sorting makes each country's servers adjacent, and the server kept for a country below is the
// first one, with the lowest index in its group.
Collections.sort(list, (server1, server2) -> {
String nm1 = server1.getCountry();
String nm2 = server2.getCountry();
return nm1.compareTo(nm2);
});



// one entry per country; each keeps the "#"-separated indexes of its servers and their count
List<ModelServer> newList = new ArrayList<>();
// setIndex appends below, so the indexes are cleared first; without this a refresh would turn
// "0#1#" into "0#1#0#1#".
for (int i = 0; i < list.size(); i++) list.get(i).setIndex("");

// This scan compares every server with every other one, so every server gets its own index string
// and count, not just the one kept in newList.
for (int j = 0; j < list.size(); j++) {
ModelServer mse = list.get(j);
String country = mse.getCountry();
int counter = 0;
for (int f = 0; f < list.size(); f++) {
ModelServer ms = list.get(f);
String otherCountry = ms.getCountry();
// Countries must match exactly. For example, countries [DE, DE, US] give index "0#1#" and count 2
// for each DE server, and "2#" and count 1 for US.
if(otherCountry.equals(country)){
mse.setIndex( mse.getIndex() + f + "#" );
counter++; }}
mse.setCount(counter+"");
boolean checkItem = false;
for (ModelServer nm : newList) {
if (mse.getCountry().equals( nm.getCountry())) {
checkItem = true;
}}
// Only the first server seen for each country enters newList, so newList has one entry per
// distinct country.
if (checkItem==false) newList.add(mse);
}



try{
// Country order is random on each load or refresh; only the Best Server row has a fixed place.
Collections.shuffle(newList);
}catch (Exception e){e.fillInStackTrace();}
for (ModelServer mo : newList) {
ServerView serverView = new ServerView(this,displayMetrics);
serverView.SetLogo(mo.getFlag());
serverView.SetTitle(mo.getCountry());
serverView.SetServer(mo);
serverView.SetSelect();
serverView.GetServers();
views.add(serverView);
}
initServerView();
}

}catch (Exception e) { e.fillInStackTrace();}
}
public void HideActionBar(){
try{
Objects.requireNonNull(getSupportActionBar()).hide();
Window window = getWindow();
window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
window.setStatusBarColor(getResources().getColor(R.color.colorHeader));}catch(Exception e){e.fillInStackTrace();}
}
public void init(){
activity = findViewById(R.id.activity);
HideActionBar();
queue = Volley.newRequestQueue(this);
displayMetrics = new DisplayMetrics();
getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
relHeader = findViewById(R.id.relHeader);
relHeaderCenter = findViewById(R.id.relHeaderCenter);
imgArrowBack = findViewById(R.id.imgArrowBack);
imgTitle = findViewById(R.id.imgTitle);
linCenter = findViewById(R.id.linCenter);
space_center = findViewById(R.id.spaceCenter);
rel_img_arrow = findViewById(R.id.rel_img_arrowBack);
progressBar = findViewById(R.id.progressBar);
imgRefresh = findViewById(R.id.imgRefresh);

scrollView = findViewById(R.id.scroll);

progressBar.playAnimation();
views = new ArrayList<>();

relLoading = findViewById(R.id.rel_loading);
animLoading = findViewById(R.id.refresh);
// Raises the loading overlay above its sibling views so it covers the list while it animates.
relLoading.bringToFront();
animLoading.bringToFront();
animLoading.playAnimation();

Resize();
SetBackground();
Listener();
GetServers();

// After 2000 ms the back button works even if no rows were shown; the 500 ms ticks do nothing.
new CountDownTimer(2000, 500) {
public void onTick(long millisUntilFinished) { }
public void onFinish() {if(!checkExit){checkExit = true; } } }.start();

// Runs after displayMetrics is measured above, because the banner is sized from it.
InitPersonalAds();
}


public void Resize(){
relHeader.getLayoutParams().width = displayMetrics.widthPixels;
// The header takes 8.5% of the screen height and the scroll area 75%; a 2000 px tall screen gives
// 170 px and 1500 px.
relHeader.getLayoutParams().height = (int)(displayMetrics.heightPixels*0.085);
linCenter.getLayoutParams().height = (int)(displayMetrics.heightPixels*0.25);
scrollView.getLayoutParams().width = displayMetrics.widthPixels;
scrollView.getLayoutParams().height = (int)(displayMetrics.heightPixels*0.75);
relHeaderCenter.getLayoutParams().width = (int)(displayMetrics.widthPixels*0.91);
imgArrowBack.getLayoutParams().width = (int)(displayMetrics.widthPixels*0.06);
imgArrowBack.getLayoutParams().height = (int)(displayMetrics.widthPixels*0.06);
rel_img_arrow.getLayoutParams().width = (int)(displayMetrics.widthPixels*0.09);
rel_img_arrow.getLayoutParams().height = (int)(displayMetrics.widthPixels*0.09);
progressBar.getLayoutParams().width = (int)(displayMetrics.widthPixels*0.15);
progressBar.getLayoutParams().height = (int)(displayMetrics.widthPixels*0.15);
imgTitle.getLayoutParams().width = (int)(displayMetrics.widthPixels*0.3);
imgTitle.getLayoutParams().height = (int)(displayMetrics.widthPixels*0.25);
imgRefresh.getLayoutParams().width = (int)(displayMetrics.widthPixels*0.07);
imgRefresh.getLayoutParams().height=  (int)(displayMetrics.widthPixels*0.07);
animLoading.getLayoutParams().width = (int)(displayMetrics.widthPixels*0.5);
animLoading.getLayoutParams().height = (int)(displayMetrics.widthPixels*0.5);
}

public void InitPersonalAds(){
try{
ImageView imgPersonalAds = findViewById(R.id.imgPersonalAds);
Space spaceImgAds = findViewById(R.id.spaceImgAds);
imgPersonalAds.getLayoutParams().width = (int)(displayMetrics.widthPixels*0.8);
imgPersonalAds.getLayoutParams().height = (int)(displayMetrics.widthPixels*0.2);
spaceImgAds.getLayoutParams().height = (int)(displayMetrics.widthPixels*0.075);
// There is no break, so the last "list_server" entry wins; if none matches, modelPads stays null
// and the check below throws into the outer catch, leaving the banner as laid out.
for (ModelPads md : Constant.PadsList) {
if(md.getName().equals("list_server")){
modelPads=md;
}
}
// Only the exact string "true" shows the banner.
if(modelPads.getStatus().equals("true")){
imgPersonalAds.setVisibility(View.VISIBLE);
try {
String imgUrl = modelPads.getImg();
RequestOptions requestOptions = new RequestOptions()
.centerCrop()
.error(R.drawable.bg1);
Glide.with(this).load(imgUrl).apply(requestOptions).into(imgPersonalAds);
} catch (Exception e) { e.fillInStackTrace(); }
imgPersonalAds.setOnClickListener(view -> {
try{
Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(modelPads.getUrl()));
startActivity(browserIntent); }catch(Exception e){e.fillInStackTrace();}
});
}
}catch(Exception e){e.fillInStackTrace();}
}
public void Listener(){
rel_img_arrow.setOnTouchListener((v, event) -> {
  if (event.getAction() == MotionEvent.ACTION_DOWN)
  rel_img_arrow.setBackground(getResources().getDrawable(R.drawable.bg_icon_select));
  else if (event.getAction() == MotionEvent.ACTION_UP)
  rel_img_arrow.setBackground(getResources().getDrawable(R.drawable.bg_icon));
  return false;
});
// The touch listener above returns false, so this still fires; it closes the screen only after
// checkExit is set.
rel_img_arrow.setOnClickListener(view -> {if(checkExit)finish();});
imgRefresh.setOnClickListener(view -> {
// Visibility and alpha are reset to 1 first, because an earlier refresh leaves both faded to 0 and
// hidden.
relLoading.setVisibility(View.VISIBLE);
animLoading.playAnimation();
animLoading.setVisibility(View.VISIBLE);
relLoading.setAlpha(1);
animLoading.setAlpha(1);
// The timer runs 4000 ms with 1000 ms ticks; the fade starts on the tick with at most 1200 ms
// left, so the 1000 ms fade ends about when onFinish hides the overlay.
new CountDownTimer(4000, 1000) {
public void onTick(long millisUntilFinished) {
if(millisUntilFinished <= 1200){
relLoading.animate().alpha(0).setDuration(1000).start();
animLoading.animate().alpha(0).setDuration(1000).start();
}
}
public void onFinish() {
relLoading.setVisibility(View.GONE);
animLoading.pauseAnimation();
animLoading.setVisibility(View.GONE);
}
}.start();
// The list is rebuilt straight away, while the overlay is still opaque over it.
GetServers();
});
}
public void SetBackground(){
try {
// Load failures are swallowed, so the images keep whatever the layout gave them.
Glide.with(this).load(R.drawable.left).into(imgArrowBack);
Glide.with(this).load(R.drawable.refresh1).into(imgRefresh);
Glide.with(this).load(R.drawable.bitbak).into(imgTitle);
} catch (Exception e) { e.fillInStackTrace(); }
}

}
