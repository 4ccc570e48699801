/*
 * Checks AboutActivity against the "about" entry of Constant.PadsList. A status of "true" shows
 * the imgPersonalAds banner, and tapping it starts an ACTION_VIEW intent for its url. Any other
 * status, or no such entry, leaves the banner GONE. The back arrow finishes the screen.
 */
package com.fast.vpn.v2ray.bitbakvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.fast.vpn.v2ray.bitbakvpn.Models.ModelPads;
import com.fast.vpn.v2ray.bitbakvpn.activitys.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * PadsList is static and is read while the activity is created. It is therefore replaced
     * before setupActivity, which runs the activity up to resumed.
     */
    private AboutActivity open(String status) {
        List<ModelPads> pads = new ArrayList<>();
        // The image URI names a drawable packaged with the app.
        pads.add(new ModelPads("about", status, "android.resource://com.fast.vpn.v2ray.bitbakvpn/drawable/bg1", "https://example.org/about"));
        Constant.PadsList = pads;
        return Robolectric.setupActivity(AboutActivity.class);
    }

    @Test
    public void bannerShowsForTrueAndOpensItsUrl() {
        AboutActivity activity = open("true");
        View banner = activity.findViewById(R.id.imgPersonalAds);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        // Robolectric records started activities instead of launching them, and this returns the
        // one the banner tap started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.org/about", intent.getDataString());
    }

    @Test
    public void bannerStaysHiddenOtherwiseAndBackArrowFinishes() {
        AboutActivity activity = open("false");
        assertEquals(View.GONE, activity.findViewById(R.id.imgPersonalAds).getVisibility());
        activity.findViewById(R.id.rel_img_arrowBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void opensWithTheBannerHiddenWhenNoAboutEntryIsLoaded() {
        // An empty list, so no entry is named about at all.
        Constant.PadsList = new ArrayList<>();
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.imgPersonalAds).getVisibility());
    }
}
