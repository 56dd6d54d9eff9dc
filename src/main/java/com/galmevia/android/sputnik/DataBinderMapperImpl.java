/*
 * Maps the five data-binding layouts of this module to their generated binding classes. The static
 * table turns a layout resource id into a local index from 1 to 5, and getDataBinder uses that
 * index to pick the binding. Before any binding is built, the root view's tag is checked against
 * the expected layout tag. Lookups for layouts not listed here are left to the mapper returned by
 * collectDependencies.
 */
package com.galmevia.android.sputnik;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bindings.ActivityMainBindingImpl;
import bindings.DialogRecycleViewSatsBindingImpl;
import bindings.FragmentArBindingImpl;
import bindings.PanelBindingImpl;
import bindings.SpinnerItemSatV4BindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Keys are R.layout ids and values are local indices 1 to 5. A missing key reads back as 0,
     * which both getDataBinder methods treat as "not a layout of this module".
     */
    public static final SparseIntArray layoutIds;

    static {
        layoutIds = new SparseIntArray(5);
        layoutIds.put(R.layout.activity_main, 1);
        layoutIds.put(R.layout.dialog_recycle_view_sats, 2);
        layoutIds.put(R.layout.fragment_ar, 3);
        layoutIds.put(R.layout.panel, 4);
        layoutIds.put(R.layout.spinner_item_sat_v4, 5);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // A single dependency mapper for the base adapters library, so the binding framework can
        // also consult it for layouts this table does not know.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(final DataBindingComponent component, final View view, final int layoutId) {
        // SparseIntArray.get returns 0 for an unknown id, so only the five mapped layouts pass the
        // check below.
        final int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // The binding framework tags each layout root when it processes the layout. An
            // untagged view means the layout was not inflated for binding, so this throws instead
            // of returning null.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            if (localizedLayoutId == 1) {
                // The tag must equal "layout/activity_main_0" exactly. Any other tag throws, even
                // though the layout id matched.
                if (!"layout/activity_main_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                return new ActivityMainBindingImpl(component, view);
            }
            if (localizedLayoutId == 2) {
                if (!"layout/dialog_recycle_view_sats_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for dialog_recycle_view_sats is invalid. Received: " + tag);
                }
                return new DialogRecycleViewSatsBindingImpl(component, view);
            }
            if (localizedLayoutId == 3) {
                if (!"layout/fragment_ar_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_ar is invalid. Received: " + tag);
                }
                return new FragmentArBindingImpl(component, view);
            }
            if (localizedLayoutId == 4) {
                if (!"layout/panel_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for panel is invalid. Received: " + tag);
                }
                return new PanelBindingImpl(component, view);
            }
            if (localizedLayoutId == 5) {
                if (!"layout/spinner_item_sat_v4_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for spinner_item_sat_v4 is invalid. Received: " + tag);
                }
                return new SpinnerItemSatV4BindingImpl(component, view);
            }
        }
        // Reached only for layout ids missing from layoutIds.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(final DataBindingComponent component, final View[] views, final int layoutId) {
        // Only the first view's tag is checked. This overload returns no binding for any layout
        // here: it either throws for a mapped layout whose first view has no tag, or returns null.
        if (views != null && views.length != 0 && layoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

}
