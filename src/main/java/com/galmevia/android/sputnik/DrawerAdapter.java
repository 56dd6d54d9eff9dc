/*
 * Adapter for the navigation drawer list: buildItems reads the saved settings and creates one
 * DrawerItem per row, and the adapter methods hand id, view type, clickability and view creation
 * to that item. Setting rows show their current choice as a subtitle taken from a string array by
 * the stored index. Which rows exist depends on the settings, so positions shift and the item id,
 * not the position, names a row. Rows keep the values read at build time until reload runs.
 */
package com.galmevia.android.sputnik;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;

import static com.galmevia.android.sputnik.NavigationDrawerFragment.ID_AD_FREE_BUTTON;
import static com.galmevia.android.sputnik.NavigationDrawerFragment.ID_ALIGN_METHOD;
import static com.galmevia.android.sputnik.NavigationDrawerFragment.ID_COORD_FORMAT;
import static com.galmevia.android.sputnik.NavigationDrawerFragment.ID_DEBUG;
import static com.galmevia.android.sputnik.NavigationDrawerFragment.ID_DIRECTION;
import static com.galmevia.android.sputnik.NavigationDrawerFragment.ID_GPS_SWITCH;
import static com.galmevia.android.sputnik.NavigationDrawerFragment.ID_LENGTH_FORMAT;
import static com.galmevia.android.sputnik.NavigationDrawerFragment.ID_MAP_LAYER;
import static com.galmevia.android.sputnik.NavigationDrawerFragment.ID_MAP_TYPE;
import static com.galmevia.android.sputnik.NavigationDrawerFragment.ID_RATE_APP;
import static com.galmevia.android.sputnik.NavigationDrawerFragment.ID_SATELLITE;
import static com.galmevia.android.sputnik.NavigationDrawerFragment.ID_WEBSITE;

public class DrawerAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<DrawerItem> items = new ArrayList<>();

    public DrawerAdapter(Context context) {
        this.context = context;
        buildItems();
    }

    private void buildItems() {
        items.add(new TwoLineItem(this, ID_DEBUG, R.string.drawer_fix_dish, R.string.drawer_use_long_tap, context));
        items.add(new HeaderItem(this, 0L, R.string.drawer_general, context));

        final boolean gpsEnabled = Settings.readGpsEnabled(context);
        items.add(new CheckBoxItem(this, ID_GPS_SWITCH, R.string.drawer_gps, gpsEnabled ? R.string.enabled : R.string.disabled, gpsEnabled, context));

        items.add(new HeaderItem(this, 0L, R.string.drawer_target, context));

        final int alignMode = Settings.readAlignMode(context);
        final String[] alignModes = context.getResources().getStringArray(R.array.drawer_align_modes);

        // The stored align mode indexes the names array directly, so it must stay within the
        // length of drawer_align_modes.
        items.add(new TwoLineItem(this, ID_ALIGN_METHOD, R.string.drawer_align_mode, alignModes[alignMode], context));

        // Mode 0 adds a satellite row and mode 1 a direction row; any other mode adds neither,
        // which moves every later row up by one.
        if (alignMode == 0) {
            items.add(new TwoLineItem(this, ID_SATELLITE, alignModes[0], Settings.readSatName(context)));
        } else if (alignMode == 1) {
            // Formats the direction with two decimals and a degree sign, so 123.456 becomes
            // 123.46°; the decimal mark follows the default locale.
            items.add(new TwoLineItem(this, ID_DIRECTION, alignModes[1], String.format("%.2f\u00B0", Settings.readDirection(context))));
        }

        items.add(new HeaderItem(this, 0L, R.string.drawer_map, context));

        // map type constant to its position in the list of names
        int mapType = Settings.readMapType(context);
        // The Maps type constants do not start at zero, so they are translated into the order
        // normal, satellite, terrain, hybrid, and drawer_map_types must list names in that order.
        // Any other stored value is used as the index unchanged.
        switch (mapType) {
            case GoogleMap.MAP_TYPE_NORMAL:
                mapType = 0;
                break;
            case GoogleMap.MAP_TYPE_SATELLITE:
                mapType = 1;
                break;
            case GoogleMap.MAP_TYPE_TERRAIN:
                mapType = 2;
                break;
            case GoogleMap.MAP_TYPE_HYBRID:
                mapType = 3;
                break;
        }

        final String[] mapTypes = context.getResources().getStringArray(R.array.drawer_map_types);
        items.add(new TwoLineItem(this, ID_MAP_TYPE, R.string.drawer_map_type, mapTypes[mapType], context));

        final boolean bearing = Settings.readBearing(context);
        items.add(new CheckBoxItem(this, ID_MAP_LAYER, R.string.drawer_rotation, bearing ? R.string.enabled : R.string.disabled, bearing, context));

        final int coordFormat = Settings.readCoordFormat(context);
        final String[] coordFormats = context.getResources().getStringArray(R.array.drawer_coord_formats);
        items.add(new TwoLineItem(this, ID_COORD_FORMAT, R.string.drawer_coord_format, coordFormats[coordFormat], context));

        final int lengthFormat = Settings.readLengthFormat(context);
        final String[] lengthFormats = context.getResources().getStringArray(R.array.drawer_length_formats);
        items.add(new TwoLineItem(this, ID_LENGTH_FORMAT, R.string.drawer_length_format, lengthFormats[lengthFormat], context));

        items.add(new HeaderItem(this, 0L, R.string.drawer_extra, context));
        // The buy row is added only while readAdFree is false, so once the purchase is recorded
        // the next reload drops it.
        if (!Settings.readAdFree(context)) {
            items.add(new SingleLineItem(this, ID_AD_FREE_BUTTON, R.string.drawer_buy, context));
        }
        items.add(new SingleLineItem(this, ID_RATE_APP, R.string.drawer_rate, context));
        items.add(new SingleLineItem(this, ID_WEBSITE, R.string.drawer_help, context));
    }

    public DrawerItem getItemAt(int position) {
        return items.get(position);
    }

    public void reload() {
        items.clear();
        buildItems();
        // Every item object is replaced, and notifyDataSetChanged makes the list redraw from the
        // new rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // All headers share id 0, so an id of 0 does not identify a single row.
        return items.get(position).getId();
    }

    @Override
    public int getViewTypeCount() {
        // Android requires item view types from 0 to 3 here: 0 header, 1 two-line, 2 check box, 3
        // single-line.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public boolean isEnabled(int position) {
        return items.get(position).isSelectable();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView hands back only a recycled view of the same view type, which each item relies
        // on when it casts the view's tag to its holder.
        return items.get(position).inflateView(convertView, LayoutInflater.from(context), parent);
    }
}
