package com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.alnezo.youmakeupselfiecameramakeoverstudio.R;

/**
 * Sends clicks from all eight share views to DoneFragment.onClick, which picks the target app by
 * view id.
 */
public class DoneFragment_ViewBinding implements Unbinder {
  private DoneFragment target;

  /**
   * One reference is kept for each share view that gets a listener below.
   */
  private View shareView;
  private View shareInstaView;
  private View shareWhatsappView;
  private View shareFacebookView;
  private View shareLineView;
  private View shareWeChatView;
  private View shareMessageView;
  private View shareTwitterView;

  public DoneFragment_ViewBinding(final DoneFragment target, View source) {
    this.target = target;

    View view;
    // These ids must exist in frag_done, since the fields are used without null checks once the
    // fragment's view is created.
    target.bottomlayout = butterknife.a.b.a(source, R.id.bottomlayout, "field 'bottomlayout'", HorizontalScrollView.class);
    target.imageView = butterknife.a.b.a(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.imageViewOld = butterknife.a.b.a(source, R.id.imageViewOld, "field 'imageViewOld'", ImageView.class);
    target.tvPath = butterknife.a.b.a(source, R.id.tvPath, "field 'tvPath'", TextView.class);
    view = butterknife.a.b.a(source, R.id.share, "method 'onClick'");
    shareView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View clicked) {
        target.onClick(clicked);
      }
    });
    // Every listener calls the same target method. Adding a share button needs both a binding here
    // and a case in handleShareClick.
    view = butterknife.a.b.a(source, R.id.shareInsta, "method 'onClick'");
    shareInstaView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View clicked) {
        target.onClick(clicked);
      }
    });
    view = butterknife.a.b.a(source, R.id.sharewhatsapp, "method 'onClick'");
    shareWhatsappView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View clicked) {
        target.onClick(clicked);
      }
    });
    view = butterknife.a.b.a(source, R.id.shareFacebook, "method 'onClick'");
    shareFacebookView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View clicked) {
        target.onClick(clicked);
      }
    });
    view = butterknife.a.b.a(source, R.id.shareLine, "method 'onClick'");
    shareLineView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View clicked) {
        target.onClick(clicked);
      }
    });
    view = butterknife.a.b.a(source, R.id.shareWeChat, "method 'onClick'");
    shareWeChatView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View clicked) {
        target.onClick(clicked);
      }
    });
    view = butterknife.a.b.a(source, R.id.shareMessage, "method 'onClick'");
    shareMessageView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View clicked) {
        target.onClick(clicked);
      }
    });
    view = butterknife.a.b.a(source, R.id.shareTwitter, "method 'onClick'");
    shareTwitterView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View clicked) {
        target.onClick(clicked);
      }
    });
  }

}
