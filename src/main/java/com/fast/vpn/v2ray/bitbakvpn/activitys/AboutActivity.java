/*
 * Shows a fixed-size About screen. onCreate forces an English locale and hides the action bar.
 * init then looks up the views, scales them from the screen size it measures, loads the back-arrow
 * and logo images and wires the back button. InitPersonalAds runs last because it reads the
 * displayMetrics that init fills, and it may show a banner chosen from Constant.PadsList.
 */
package com.fast.vpn.v2ray.bitbakvpn.activitys;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fast.vpn.v2ray.bitbakvpn.Constant;
import com.fast.vpn.v2ray.bitbakvpn.Models.ModelPads;
import com.fast.vpn.v2ray.bitbakvpn.R;

import java.util.Locale;
import java.util.Objects;

public class AboutActivity extends AppCompatActivity {

/**
 * Filled in init from the default display; every size set in Resize and InitPersonalAds is a
 * fraction of its pixel width or height.
 */
DisplayMetrics displayMetrics;
RelativeLayout activity , relImgArrowBack;
ImageView imgArrowBack , imgLogo ;
TextView tvTitle , tvText , tvTextAbout;
Space space1 , space2 , space3;
/**
 * The last PadsList entry named "about", or null if there is none; the banner's click listener
 * reads it when tapped.
 */
ModelPads modelPads;

@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.activity_about);

// to default language
try {
// Locale.ENGLISH.toString() is "en", so this builds a plain English locale; updating the
// configuration here makes resources looked up after this point use it.
Locale locale = new Locale(Locale.ENGLISH.toString());
Locale.setDefault(locale);
Configuration configuration = new Configuration();
configuration.locale = locale;
this.getResources().updateConfiguration(configuration,this.getResources().getDisplayMetrics());
HideActionBar();
} catch (Exception e) { e.fillInStackTrace();}
// init must run before InitPersonalAds, which sizes the banner from the displayMetrics that init
// measures.
init();
InitPersonalAds();
}
public void InitPersonalAds(){
ImageView imgPersonalAds = findViewById(R.id.imgPersonalAds);
Space spaceImgAds = findViewById(R.id.spaceImgAds);
// The banner is 80% by 20% of the screen width, a 4:1 box; on a 1080 px wide screen that is 864 by
// 216 px.
imgPersonalAds.getLayoutParams().width = (int)(displayMetrics.widthPixels*0.8);
imgPersonalAds.getLayoutParams().height = (int)(displayMetrics.widthPixels*0.2);
spaceImgAds.getLayoutParams().height = (int)(displayMetrics.widthPixels*0.08);
// There is no break, so if several entries are named "about" the last one wins.
for (ModelPads md : Constant.PadsList) {
if(md.getName().equals("about")){
modelPads=md;
}
}
// The banner stays in its layout visibility unless an "about" entry is loaded and its status is
// exactly the string "true".
if(modelPads!=null&&modelPads.getStatus().equals("true")){
imgPersonalAds.setVisibility(View.VISIBLE);
try {
String imgUrl = modelPads.getImg();
RequestOptions requestOptions = new RequestOptions()
.centerCrop()
.error(R.drawable.bg1);
Glide.with(this).load(imgUrl).apply(requestOptions).into(imgPersonalAds);
} catch (Exception e) { e.fillInStackTrace(); }
// The URL is read from modelPads at tap time; any exception while parsing it or starting the
// activity is caught, so the tap just does nothing.
imgPersonalAds.setOnClickListener(view -> {
try {
Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(modelPads.getUrl()));
startActivity(browserIntent);} catch(Exception e){e.fillInStackTrace();}
});
}
}
public void HideActionBar(){
Objects.requireNonNull(getSupportActionBar()).hide();
Window window = getWindow();
window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
window.setStatusBarColor(getResources().getColor(R.color.colorCenter));
}
public void init(){
activity = findViewById(R.id.activity);
displayMetrics = new DisplayMetrics();
// Must be measured before Resize, which init calls a few lines below and which divides these
// sizes.
getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

space1 = findViewById(R.id.space1);
relImgArrowBack = findViewById(R.id.rel_img_arrowBack);
imgArrowBack = findViewById(R.id.imgArrowBack);
tvTitle = findViewById(R.id.tvTitle);

imgLogo = findViewById(R.id.imgLogo);
tvText = findViewById(R.id.tvText);
space2 = findViewById(R.id.space2);
space3 = findViewById(R.id.space3);
tvTextAbout = findViewById(R.id.tvTextAbout);
Resize();
SetBackGround();
Listener();
}
public void Resize(){
// Width and height both use widthPixels so the images stay square; a 1080 px width gives a 64 px
// arrow (64.8 truncated) inside a 97 px touch area.
imgArrowBack.getLayoutParams().width = (int)(displayMetrics.widthPixels*0.06);
imgArrowBack.getLayoutParams().height = (int)(displayMetrics.widthPixels*0.06);
relImgArrowBack.getLayoutParams().width = (int)(displayMetrics.widthPixels*0.09);
relImgArrowBack.getLayoutParams().height = (int)(displayMetrics.widthPixels*0.09);
space1.getLayoutParams().height = (int)(displayMetrics.heightPixels*0.02);
imgLogo.getLayoutParams().width = (int)(displayMetrics.widthPixels*0.4);
imgLogo.getLayoutParams().height = (int)(displayMetrics.widthPixels*0.4);
space2.getLayoutParams().height = (int)(displayMetrics.heightPixels*0.085);
space3.getLayoutParams().height = (int)(displayMetrics.heightPixels*0.001);
// TextView.setTextSize(float) takes sp, so a pixel width becomes a text size: 1080 * 0.017 =
// 18.36, cast to 18 sp.
tvText.setTextSize((int)(displayMetrics.widthPixels*0.017));

tvTitle.setTextSize((int)(displayMetrics.widthPixels*0.0185));
tvTextAbout.setTextSize((int)(displayMetrics.widthPixels*0.015));
tvTextAbout.getLayoutParams().width = (int)(displayMetrics.widthPixels*0.9);
}
public void SetBackGround(){
try {
Glide.with(this).load(R.drawable.left).into(imgArrowBack);
Glide.with(this).load(R.drawable.logo).into(imgLogo);
} catch (Exception e) { e.fillInStackTrace(); }
}
public void Listener(){
// Swaps the highlight background on press and on release; returning false leaves the event
// unconsumed, so the click listener below still fires and calls finish().
relImgArrowBack.setOnTouchListener((v, event) -> {
  if (event.getAction() == MotionEvent.ACTION_DOWN)
  relImgArrowBack.setBackground(getResources().getDrawable(R.drawable.bg_icon_select));
  else if (event.getAction() == MotionEvent.ACTION_UP)
  relImgArrowBack.setBackground(getResources().getDrawable(R.drawable.bg_icon));
  return false;
});
relImgArrowBack.setOnClickListener(view -> finish());
}

}
