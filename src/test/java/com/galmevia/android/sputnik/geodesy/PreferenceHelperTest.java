/*
 * Stores values of one type in default SharedPreferences and reads them through PreferenceHelper
 * getters of other types. The getters convert the value, where plain SharedPreferences would throw
 * ClassCastException. Doubles are checked for an exact round trip and for the default on a missing
 * key.
 */
package com.galmevia.android.sputnik.geodesy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Stored values of another type are read through the typed fallbacks. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceHelperTest {

    @Test
    public void readsFallBackThroughTheOtherTypes() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("s", "2.6").putBoolean("b", true).putFloat("f", 2.4f)
                .putLong("l", 0x100000005L).putInt("i", 5).commit();
        // The conversions: "2.6" rounds to 3, true reads as 1, 2.4f rounds to 2, and the long
        // 0x100000005 keeps only its low 32 bits, which are 5.
        assertEquals(3, PreferenceHelper.getInt(context, "s", 0));
        assertEquals(1, PreferenceHelper.getInt(context, "b", 0));
        assertEquals(2, PreferenceHelper.getInt(context, "f", 0));
        assertEquals(5, PreferenceHelper.getInt(context, "l", 0));
        // A key that is absent returns the given default.
        assertEquals(7, PreferenceHelper.getInt(context, "missing", 7));
        assertEquals(5L, PreferenceHelper.getLong(context, "i", 0));
        // Non-string values read as their text form: int 5 gives "5", float 2.4f gives "2.4", and
        // true gives "true".
        assertEquals("5", PreferenceHelper.getString(context, "i", "0"));
        assertEquals("2.4", PreferenceHelper.getString(context, "f", null));
        assertEquals("true", PreferenceHelper.getString(context, "b", "false"));
        // The non-zero int 5 reads as true.
        assertTrue(PreferenceHelper.getBoolean(context, "i", false));
    }

    @Test
    public void doublesKeepTheirBitsAndMissingOnesReadTheDefault() {
        Context context = RuntimeEnvironment.getApplication();
        // Compared with delta 0, so all 64 bits must survive. 0.1 + 0.2 is 0.30000000000000004,
        // which a float could not hold.
        PreferenceHelper.putDouble(context, "d", 0.1 + 0.2);
        assertEquals(0.1 + 0.2, PreferenceHelper.getDouble(context, "d", 0), 0);
        // A double that was never stored reads as the default.
        assertEquals(53.0, PreferenceHelper.getDouble(context, "none", 53.0), 0);
    }
}
