/*
 * Caches the views of one drawer row and copies an item's texts and check state into them.
 */
package com.galmevia.android.sputnik;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

class ItemViewHolder {
    final DrawerItem item;

    View rootView;
    TextView titleView;
    TextView subtitleView;
    CheckBox checkBox;

    ItemViewHolder(DrawerItem item) {
        this.item = item;
    }

    void setRootView(View view) {
        rootView = view;
    }

    void setTitleView(View view) {
        titleView = (TextView) view;
    }

    void setSubtitleView(View view) {
        subtitleView = (TextView) view;
    }

    void setCheckBoxView(View view) {
        checkBox = (CheckBox) view;
    }

    /**
     * Casts by view type, so type 1 must be a TwoLineItem and type 2 a CheckBoxItem. Types 0 and 3
     * set only the title, since their holders have no subtitle or check box.
     */
    void bind(DrawerItem item) {
        titleView.setText(item.getTitle());
        switch (item.getViewType()) {
            case 1:
                subtitleView.setText(((TwoLineItem) item).getValue());
                break;
            case 2:
                subtitleView.setText(((CheckBoxItem) item).getValue());
                checkBox.setChecked(((CheckBoxItem) item).isChecked());
                break;
        }
    }
}
