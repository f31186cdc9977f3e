/*
 * Binds GalleryFragment's progress bar, grid and empty-text fields to views in the inflated
 * layout, and clears them on unbind.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnezo.youmakeupselfiecameramakeoverstudio.R;
import com.wang.avi.AVLoadingIndicatorView;

public class GalleryFragment_ViewBinding implements Unbinder {
    private GalleryFragment target;

    /**
     * findRequiredViewAsType fails, naming the quoted field, when an id is missing from source or
     * has the wrong type.
     */
    public GalleryFragment_ViewBinding(GalleryFragment target, View source) {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", AVLoadingIndicatorView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.txtEmpty = Utils.findRequiredViewAsType(source, R.id.txtEmpty, "field 'txtEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
        GalleryFragment target = this.target;
        // A second unbind throws, since target is set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.recyclerView = null;
        target.txtEmpty = null;
    }
}
