/*
 * Static helpers read and write entries in the default shared preferences of the given Context.
 * Each getter first asks for its own type; if the key holds another type, that read throws and the
 * next nested try reads the value as a different type and converts it. A double is stored as the
 * long form of its bits through putLong and read back through getLong, so getDouble gives back
 * exactly what putDouble stored. Every put method writes with a synchronous commit before it
 * returns.
 */
package com.galmevia.android.sputnik.geodesy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Класс предназначен для кастования полей SharedPreference к запрашиваемому типу
 */
public class PreferenceHelper {
    /**
     * Возвращает поле типа double
     */
    protected static double getDouble(Context context, String key, double defValue) {
        // The default is also turned into its bits and back, so a missing key gives exactly
        // defValue; for example, 1.5 becomes its long bit pattern and then 1.5 again.
        return Double.longBitsToDouble(getLong(context, key, Double.doubleToLongBits(defValue)));
    }

    /**
     * Возвращает поле типа int
     */
    @SuppressWarnings("TryWithIdenticalCatches")
    protected static int getInt(Context context, String key, int defValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try { // int
            return prefs.getInt(key, defValue);
        } catch (Exception e) {
            try { // string
                // A string is parsed as a float and rounded to the nearest int, so "2.6" gives 3
                // and "-2.5" gives -2. A string that does not parse throws, and the chain moves on
                // to the boolean read.
                return Math.round(Float.valueOf(prefs.getString(key, Integer.toString(defValue))));
            } catch (Exception f) {
                try { // boolean
                    // A stored boolean maps to 1 for true and 0 for false.
                    return Boolean.valueOf(prefs.getBoolean(key, defValue != 0)) ? 1 : 0;
                } catch (Exception boo) {
                    try { // float
                        // Math.round of a float already returns an int, so no cast is needed here.
                        return Math.round(prefs.getFloat(key, defValue));
                    } catch (Exception boo1) {
                        try { // long
                            // The cast keeps only the low 32 bits of the long, so 4294967297L
                            // comes back as 1.
                            return (int) prefs.getLong(key, defValue);
                        } catch (Exception oo) {
                        }
                        // Reached only when every typed read has thrown.
                        return 0;
                    }
                }
            }
        }
    }

    /**
     * Возвращает поле типа long
     */
    @SuppressWarnings("TryWithIdenticalCatches")
    protected static long getLong(Context context, String key, long defValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try { // long
            return prefs.getLong(key, defValue);
        } catch (Exception e) {
            try { // string
                // The text goes through a float before rounding, so digits beyond float precision
                // are lost; for example, "16777217" comes back as 16777216.
                return Math.round(Float.valueOf(prefs.getString(key, Long.toString(defValue))));
            } catch (Exception f) {
                try { // boolean
                    return Boolean.valueOf(prefs.getBoolean(key, defValue != 0)) ? 1 : 0;
                } catch (Exception boo) {
                    try { // float
                        // Math.round of a float returns an int, which widens to long on return;
                        // the long default is converted to a float for this call.
                        return Math.round(prefs.getFloat(key, defValue));
                    } catch (Exception boo1) {
                        try { // int
                            // The default is narrowed to int only for this call, and the stored
                            // int widens back to long.
                            return prefs.getInt(key, (int) defValue);
                        } catch (Exception oo) {
                        }
                        return 0;
                    }
                }
            }
        }
    }

    /**
     * Возвращает поле типа String
     */
    @SuppressWarnings("TryWithIdenticalCatches")
    protected static String getString(Context context, String key, String defValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            // A fallback runs only when the key holds another type, so its default is never read;
            // the read of the wrong type throws and moves the chain on to the next one.
            return prefs.getString(key, defValue);
        } catch (Exception e) {
            try { // boolean
                // The fallbacks turn the stored value into its text form, such as "true", "1.5" or
                // "42".
                return Boolean.toString(prefs.getBoolean(key, false));
            } catch (Exception boo) {
                try { // float
                    return Float.toString(prefs.getFloat(key, 0));
                } catch (Exception f) {
                    try { // int
                        return Integer.toString(prefs.getInt(key, 0));
                    } catch (Exception oo) {
                        try { // long
                            return Long.toString(prefs.getLong(key, 0));
                        } catch (Exception oe) {
                        }
                    }
                }
            }
        }
        // A missing key never reaches this line, because getString then returns defValue; null
        // comes only when every typed read has thrown.
        return null;
    }

    /**
     * Сохраняет поле типа float
     */
    @SuppressLint("CommitPrefEdits")
    protected static void putFloat(Context context, String key, float value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putFloat(key, value);
        // commit writes to storage on the calling thread and blocks until the write finishes; its
        // boolean success result is not used.
        ed.commit();
    }

    /**
     * Возвращает поле типа boolean
     */
    @SuppressWarnings("TryWithIdenticalCatches")
    protected static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try { // boolean
            return prefs.getBoolean(key, defValue);
        } catch (Exception e) {
            try { // string
                return Boolean.valueOf(prefs.getString(key, Boolean.toString(defValue)));
            } catch (Exception f) {
                try { // float
                    // Any nonzero float counts as true, and so do nonzero int and long values in
                    // the fallbacks below.
                    return prefs.getFloat(key, defValue ? 1 : 0) != 0.0f;
                } catch (Exception f1) {
                    try { // int
                        return prefs.getInt(key, defValue ? 1 : 0) != 0;
                    } catch (Exception f2) {
                        try { // long
                            return prefs.getLong(key, defValue ? 1 : 0) != 0L;
                        } catch (Exception f3) {
                        }
                        return false;
                    }
                }
            }
        }
    }

    /**
     * Сохраняет поле типа double
     */
    protected static void putDouble(Context context, String key, double value) {
        // The raw IEEE bits are stored, so getDouble returns the same value bit for bit, including
        // NaN and -0.0.
        putLong(context, key, Double.doubleToLongBits(value));
    }

    /**
     * Сохраняет поле типа int
     */
    @SuppressLint("CommitPrefEdits")
    protected static void putInt(Context context, String key, int value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt(key, value);
        ed.commit();
    }

    /**
     * Сохраняет поле типа long
     */
    @SuppressLint("CommitPrefEdits")
    protected static void putLong(Context context, String key, long value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putLong(key, value);
        ed.commit();
    }

    /**
     * Сохраняет поле типа String
     */
    @SuppressLint("CommitPrefEdits")
    protected static void putString(Context context, String key, String value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString(key, value);
        ed.commit();
    }

    /**
     * Сохраняет поле типа boolean
     */
    @SuppressLint("CommitPrefEdits")
    protected static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean(key, value);
        ed.commit();
    }
}
