package com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.alnezo.youmakeupselfiecameramakeoverstudio.R;

/**
 * Connects the views of the inflated layout to the fragment's fields. The layout must contain
 * every id used here.
 */
public class PhotoViewFragment_ViewBinding implements Unbinder {
  private PhotoViewFragment target;

  private View btnBackView;

  private View btnShareView;

  private View btnDeleteView;

  public PhotoViewFragment_ViewBinding(final PhotoViewFragment target, View source) {
    this.target = target;

    View view;
    target.mPager = butterknife.a.b.a(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.toolbar = butterknife.a.b.a(source, R.id.toolbar, "field 'toolbar'");
    target.toolbarBottom = butterknife.a.b.a(source, R.id.toolbarBottom, "field 'toolbarBottom'");
    target.txtPhotoPos = butterknife.a.b.a(source, R.id.txtPhotoPos, "field 'txtPhotoPos'", TextView.class);
    // All three buttons go to the same onClick, which tells them apart by view id. Any new button
    // needs a matching case there.
    view = butterknife.a.b.a(source, R.id.btnBack, "method 'onClick'");
    btnBackView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View clicked) {
        target.onClick(clicked);
      }
    });
    view = butterknife.a.b.a(source, R.id.btnShare, "method 'onClick'");
    btnShareView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View clicked) {
        target.onClick(clicked);
      }
    });
    view = butterknife.a.b.a(source, R.id.btnDelete, "method 'onClick'");
    btnDeleteView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View clicked) {
        target.onClick(clicked);
      }
    });
  }
}
