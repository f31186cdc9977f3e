package com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnezo.youmakeupselfiecameramakeoverstudio.R;

/**
 * Binds the four buttons and routes each click to HomeFrag.onClick. DebouncingOnClickListener
 * drops clicks that arrive in quick succession, on top of the clickHandler.locked check.
 */
public class HomeFrag_ViewBinding implements Unbinder {
    private HomeFrag target;
    private View cameraView;
    private View editView;
    private View myDocsView;
    private View purikuraView;

    public HomeFrag_ViewBinding(final HomeFrag target, View source) {
        this.target = target;

        cameraView = target.btnCamera = Utils.a(source, R.id.btnCamera, "field 'btnCamera' and method 'onClick'");
        cameraView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        editView = target.btnEdit = Utils.a(source, R.id.btnEdit, "field 'btnEdit' and method 'onClick'");
        editView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        myDocsView = target.btnMyDocs = Utils.a(source, R.id.btnMyDocs, "field 'btnMyDocs' and method 'onClick'");
        myDocsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        purikuraView = target.btnPurikura = Utils.a(source, R.id.btnPurikura, "field 'btnPurikura' and method 'onClick'");
        purikuraView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

}
