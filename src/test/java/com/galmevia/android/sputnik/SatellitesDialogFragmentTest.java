/*
 * Shows SatellitesDialogFragment over a fully set-up ActivityMain and checks the list against
 * SatelliteDatabase, the filter, and what a row tap stores in settings.Settings. It also checks
 * the callback, the restore after recreation, and Colorizer's row colours. The list fills
 * asynchronously, so tests poll with Device.await before reading rows. show() must run first in
 * each test that uses the activity, because it builds both controller and activity.
 */
package com.galmevia.android.sputnik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galmevia.android.sputnik.v4.ui.satellites.SatellitesDialogFragment;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import common.Satellite;
import kotlin.Unit;
import utils.Colorizer;

@RunWith(RobolectricTestRunner.class)
public class SatellitesDialogFragmentTest {
    /**
     * Colour passed to Colorizer without an alpha byte; a change of 0 returns it with alpha 0xff
     * added.
     */
    private static final int BASE = 0xffe4b5;

    private ActivityController<ActivityMain> controller;
    private ActivityMain activity;
    /**
     * Counts callback calls. The lambda returns Unit.INSTANCE because the constructor takes a
     * Kotlin function returning Unit.
     */
    private int callbacks;

    /**
     * Device.setUp runs before the activity is built, and setup() takes the activity to resumed
     * before the dialog is shown.
     */
    private Dialog show() {
        Device.setUp();
        controller = Robolectric.buildActivity(ActivityMain.class).setup();
        activity = controller.get();
        new SatellitesDialogFragment(() -> {
            callbacks++;
            return Unit.INSTANCE;
        }).show(activity.getSupportFragmentManager(), "sats");
        // show() commits asynchronously. Idling the looper lets the fragment attach and create its
        // dialog before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("sats")).getDialog();
    }


    @Test
    public void listsTheSatellitesWithTheirColour() throws InterruptedException {
        RecyclerView list = show().findViewById(R.id.tl_satellites);
        GeoPosition[] catalog = SatelliteDatabase.getSatellites(activity);
        // Waits until the adapter holds the whole catalog and at least one row has been laid out.
        Device.await(() -> list.getAdapter().getItemCount() == catalog.length && list.getChildCount() > 0);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals(catalog[0].getName(), ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString());
        // The position text must equal what common.Satellite formats for that longitude.
        assertEquals(new Satellite(catalog[0].getName(), catalog[0].getLongitude(), 0).getDisplayPosition(),
                ((TextView) row.itemView.findViewById(R.id.tv_position)).getText().toString());
        // Row 0 is coloured as a change of 0, the opaque base colour.
        assertEquals(Colorizer.INSTANCE.colorize(activity, 0, BASE), ((ColorDrawable) row.itemView.getBackground()).getColor());
    }

    @Test
    public void typingNarrowsTheListAndClearingRestoresIt() throws InterruptedException {
        Dialog dialog = show();
        RecyclerView list = dialog.findViewById(R.id.tl_satellites);
        int all = SatelliteDatabase.getSatellites(activity).length;
        EditText filter = dialog.findViewById(R.id.et_filter);
        filter.setText("OPTUS");
        // "OPTUS" in capitals matches the six names that start with "Optus", so the filter ignores
        // case.
        Device.await(() -> list.getAdapter().getItemCount() == 6);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows currently laid out are checked.
            assertTrue(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().startsWith("Optus"));
        }
        filter.setText("");
        // An empty filter brings back the full catalog.
        Device.await(() -> list.getAdapter().getItemCount() == all);
    }

    @Test
    public void tappingARowChoosesItClosesAndCallsBack() throws InterruptedException {
        RecyclerView list = show().findViewById(R.id.tl_satellites);
        // Waits for at least three rows, so position 2 has a view holder to click.
        Device.await(() -> list.getChildCount() > 2);
        GeoPosition chosen = SatelliteDatabase.getSatellites(activity)[2];
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The chosen satellite's name is stored as the name, and its longitude as the orbital
        // position.
        Satellite stored = settings.Settings.INSTANCE.getSatellite();
        assertEquals(chosen.getName(), stored.getName());
        assertEquals(chosen.getLongitude(), stored.getOrbitalPosition(), 0.0);
        // The tap also dismisses the dialog, which removes it from the fragment manager.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("sats"));
        // The callback ran exactly once.
        assertEquals(1, callbacks);
    }

    @Test
    public void theShownDialogComesBackWhenTheActivityIsRecreated() {
        show();
        // recreate destroys and rebuilds the activity. The fragment manager restores the tagged
        // dialog fragment, which shows its dialog again.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment restored = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("sats");
        assertTrue(restored.getDialog().isShowing());
    }

    @Test
    public void colourIsTheOpaqueBaseForNoChangeAndDarkensWithChangeKeepingTextReadable() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // A change of 0 gives the base colour, made opaque.
        assertEquals(0xffffe4b5, Colorizer.INSTANCE.colorize(context, 0, BASE));
        int darkest = Colorizer.INSTANCE.colorize(context, 5, BASE);
        // A change of 1 already gives a darker colour than the base.
        assertTrue(ColorUtils.calculateLuminance(Colorizer.INSTANCE.colorize(context, 1, BASE))
                < ColorUtils.calculateLuminance(0xffffe4b5));
        // Darkening stops by a change of 5, so 50 gives the same colour as 5.
        assertEquals(darkest, Colorizer.INSTANCE.colorize(context, 50, BASE));
        // Text in 0xff212121 on the darkest row keeps a contrast of at least 4.5:1, the WCAG AA
        // level for normal text.
        assertTrue(ColorUtils.calculateContrast(0xff212121, darkest) >= 4.5);
    }
}
