package com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.alnezo.youmakeupselfiecameramakeoverstudio.R;

/**
 * Binds the recycler and the empty-state label. Both ids must exist in the frag_gallery layout.
 */
public class SampleImagesFragment_ViewBinding implements Unbinder {
  private SampleImagesFragment target;

  public SampleImagesFragment_ViewBinding(SampleImagesFragment target, View source) {
    this.target = target;

    target.recyclerView = butterknife.a.b.a(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.txtEmpty = butterknife.a.b.a(source, R.id.txtEmpty, "field 'txtEmpty'", TextView.class);
  }
}
