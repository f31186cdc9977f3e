/*
 * Binds HomeFrag's four button fields and routes each button's clicks to HomeFrag.onClick through
 * a DebouncingOnClickListener. It keeps its own reference to each button so that unbind can detach
 * the listeners after the fragment's fields are cleared.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnezo.youmakeupselfiecameramakeoverstudio.R;

public class HomeFrag_ViewBinding implements Unbinder {
    private HomeFrag target;
    private View cameraView;
    private View editView;
    private View myDocsView;
    private View purikuraView;

    public HomeFrag_ViewBinding(final HomeFrag target, View source) {
        this.target = target;

        // The chained assignment stores the view both in the fragment field and in this binding;
        // the other three buttons repeat the pattern.
        cameraView = target.btnCamera = Utils.findRequiredView(source, R.id.btnCamera, "field 'btnCamera' and method 'onClick'");
        // Every button forwards to the same onClick, which tells them apart by view id.
        cameraView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        editView = target.btnEdit = Utils.findRequiredView(source, R.id.btnEdit, "field 'btnEdit' and method 'onClick'");
        editView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        myDocsView = target.btnMyDocs = Utils.findRequiredView(source, R.id.btnMyDocs, "field 'btnMyDocs' and method 'onClick'");
        myDocsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        purikuraView = target.btnPurikura = Utils.findRequiredView(source, R.id.btnPurikura, "field 'btnPurikura' and method 'onClick'");
        purikuraView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        HomeFrag target = this.target;
        // Unbinding twice throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnCamera = null;
        target.btnEdit = null;
        target.btnMyDocs = null;
        target.btnPurikura = null;

        // Listeners are removed through the views held here, since the fragment's fields are
        // already null at this point.
        cameraView.setOnClickListener(null);
        cameraView = null;
        editView.setOnClickListener(null);
        editView = null;
        myDocsView.setOnClickListener(null);
        myDocsView = null;
        purikuraView.setOnClickListener(null);
        purikuraView = null;
    }
}
