/*
 * Drawer row showing a title with a value line beneath it; CheckBoxItem extends it and reuses the
 * value. The constructors accept resource ids or ready strings and resolve ids through the given
 * Context.
 */
package com.galmevia.android.sputnik;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

class TwoLineItem extends DrawerItem {
    final String value;

    TwoLineItem(DrawerAdapter adapter, long id, int titleId, int valueId, Context context) {
        this(adapter, id, context.getString(titleId), context.getString(valueId));
    }

    TwoLineItem(DrawerAdapter adapter, long id, int titleId, String value, Context context) {
        this(adapter, id, context.getString(titleId), value);
    }

    TwoLineItem(DrawerAdapter adapter, long id, String title, String value) {
        super(adapter);
        this.id = id;
        this.title = title;
        // The value is fixed per item, so a changed setting shows only after DrawerAdapter
        // rebuilds its items.
        this.value = value;
    }

    @Override
    public View inflateView(View convertView, LayoutInflater inflater, ViewGroup parent) {
        holder = null;
        if (convertView == null) {
            holder = new ItemViewHolder(this);


            convertView = inflater.inflate(R.layout.drawer_item_two_line, parent, false);
            holder.setRootView(convertView);
            holder.setTitleView(convertView.findViewById(android.R.id.text1));
            // Both text views must be found here, since bind writes the subtitle for type 1.
            holder.setSubtitleView(convertView.findViewById(android.R.id.text2));

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        holder.bind(this);

        return convertView;
    }

    @Override
    public int getViewType() {
        // Subclasses with extra views override this, as CheckBoxItem does by returning 2.
        return 1;
    }

    String getValue() {
        return value;
    }
}
