/*
 * Drawer row with a title, a subtitle and a check box. It builds on TwoLineItem for the value
 * text, inflates its own layout, and ItemViewHolder reads its checked flag when binding.
 */
package com.galmevia.android.sputnik;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

class CheckBoxItem extends TwoLineItem {
    final boolean checked;

    CheckBoxItem(DrawerAdapter adapter, long id, int titleId, int valueId, boolean checked, Context context) {
        this(adapter, id, context.getString(titleId), context.getString(valueId), checked);
    }

    CheckBoxItem(DrawerAdapter adapter, long id, String title, String value, boolean checked) {
        super(adapter, id, title, value);
        this.checked = checked;
    }

    @Override
    public View inflateView(View convertView, LayoutInflater inflater, ViewGroup parent) {
        holder = null;
        if (convertView == null) {
            holder = new ItemViewHolder(this);

            convertView = inflater.inflate(R.layout.drawer_item_checkbox, parent, false);
            holder.setRootView(convertView);
            holder.setTitleView(convertView.findViewById(android.R.id.text1));
            holder.setSubtitleView(convertView.findViewById(android.R.id.text2));
            holder.setCheckBoxView(convertView.findViewById(android.R.id.checkbox));

            convertView.setTag(holder);
        } else {
            // A recycled view of this view type already carries a holder with a check box, so its
            // views are reused instead of being looked up again.
            holder = (ItemViewHolder) convertView.getTag();
        }

        holder.bind(this);

        return convertView;
    }

    @Override
    public int getViewType() {
        // Overrides TwoLineItem's type 1, so recycled two-line rows, which have no check box, are
        // never handed to this item.
        return 2;
    }

    boolean isChecked() {
        return checked;
    }
}
