package com.galmevia.android.sputnik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdView;
import com.inapp.billing.service.StoreBillingService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The ad-free purchase and the ads, against the store's billing service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    private static AdView banner(ActivityMain activity) {
        ViewGroup bottom = activity.findViewById(R.id.bottom);
        for (int i = 0; i < bottom.getChildCount(); i++) {
            if (bottom.getChildAt(i) instanceof AdView) {
                return (AdView) bottom.getChildAt(i);
            }
        }
        return null;
    }

    private static int visibility(ActivityMain activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void unpaidTheBannerLoadsAndTheCloseButtonOffersThePurchase() {
        ActivityMain activity = Device.startMain().get();
        assertNotNull(banner(activity));
        assertEquals(View.VISIBLE, visibility(activity, R.id.bottom));
        assertEquals(View.VISIBLE, visibility(activity, R.id.ad_close_button));

        activity.findViewById(R.id.ad_close_button).performClick();
        Device.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Remove ads for Ad-free version $0.99?",
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        assertEquals(1001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
    }

    @Test
    public void theDrawerBuyItemStartsThePurchaseAndItsResultMakesTheAppAdFree() {
        ActivityMain activity = Device.startMain().get();
        ActivityMainTest.tapDrawerItem(activity, NavigationDrawerFragment.ID_AD_FREE_BUTTON);
        assertEquals(1001, shadowOf(activity).getLastIntentSenderRequest().requestCode);

        activity.onActivityResult(1001, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.ad_purchase_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, visibility(activity, R.id.bottom));

        activity.onActivityResult(1001, Activity.RESULT_OK, null);
        assertEquals(activity.getString(R.string.ad_thank_you), ShadowToast.getTextOfLatestToast());
        assertTrue(Settings.readAdFree(activity));
        assertEquals(View.GONE, visibility(activity, R.id.bottom));
        assertNull(ActivityMainTest.drawerValue(activity, NavigationDrawerFragment.ID_AD_FREE_BUTTON));
    }

    @Test
    public void ownedAdFreeIsRestoredAcrossPagesAndShowsNoAds() {
        StoreBillingService store = Device.setUp();
        store.setOwned("other_item");
        store.setOwned("ad_free");
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Device.idle();
        assertTrue(activity.settings.isAdFree());
        assertNull(banner(activity));
        assertNull(ActivityMainTest.drawerValue(activity, NavigationDrawerFragment.ID_AD_FREE_BUTTON));
    }

    @Test
    public void withoutABillingServiceAdsShowWithoutTheCloseButtonAfterTenSeconds() {
        Device.setUp();
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Device.idle();
        assertNull(banner(activity));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNotNull(banner(activity));
        assertEquals(View.VISIBLE, visibility(activity, R.id.bottom));
        assertEquals(View.GONE, visibility(activity, R.id.ad_close_button));
    }

    @Test
    public void anAdThatLeavesTheAppHidesTheAdsAlsoAfterRecreation() {
        ActivityController<ActivityMain> controller = Device.startMain();
        banner(controller.get()).performClick();
        Device.idle();
        assertEquals(View.GONE, visibility(controller.get(), R.id.bottom));

        controller.recreate();
        Device.idle();
        assertNull(banner(controller.get()));
    }
}
