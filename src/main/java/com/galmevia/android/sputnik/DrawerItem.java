/*
 * Base for drawer rows: subclasses set id and title, choose a layout in inflateView, and supply
 * the view type the adapter uses for recycling.
 */
package com.galmevia.android.sputnik;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

abstract class DrawerItem {
    final DrawerAdapter adapter;
    final boolean enabled = true;
    /**
     * Replaced on each inflateView call with the holder of the view just bound.
     */
    ItemViewHolder holder;
    long id;
    String title;

    DrawerItem(DrawerAdapter adapter) {
        this.adapter = adapter;
    }

    long getId() {
        return id;
    }

    public abstract View inflateView(View convertView, LayoutInflater inflater, ViewGroup parent);

    boolean isSelectable() {
        return true;
    }

    String getTitle() {
        return title;
    }

    public abstract int getViewType();
}
