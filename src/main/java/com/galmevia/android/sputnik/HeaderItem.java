/*
 * Section title row for the drawer: it shows the title only, in upper case, and is not selectable,
 * so the adapter disables it.
 */
package com.galmevia.android.sputnik;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

class HeaderItem extends DrawerItem {

    HeaderItem(DrawerAdapter adapter, long id, int titleId, Context context) {
        this(adapter, id, context.getString(titleId));
    }

    HeaderItem(DrawerAdapter adapter, long id, String title) {
        super(adapter);
        this.id = id;
        this.title = title;
    }

    @Override
    public View inflateView(View convertView, LayoutInflater inflater, ViewGroup parent) {
        holder = null;
        if (convertView == null) {
            holder = new ItemViewHolder(this);

            convertView = inflater.inflate(R.layout.drawer_item_header, parent, false);
            holder.setRootView(convertView);
            holder.setTitleView(convertView.findViewById(android.R.id.text1));

            // Storing the holder in the tag lets a recycled header view skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        holder.bind(this);

        return convertView;
    }

    @Override
    boolean isSelectable() {
        // DrawerAdapter.isEnabled returns this value, so taps on headers are ignored.
        return false;
    }

    @Override
    String getTitle() {
        // Upper-cases at display time using the default locale; the stored title keeps its case.
        return title.toUpperCase();
    }

    @Override
    public int getViewType() {
        return 0;
    }
}
