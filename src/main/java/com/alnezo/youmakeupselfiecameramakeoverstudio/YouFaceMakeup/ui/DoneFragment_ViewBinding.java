/*
 * ButterKnife binding for DoneFragment. The constructor looks up the four view fields and the
 * eight share buttons in the inflated layout and points every button at DoneFragment.onClick. Each
 * button is kept in its own field so that unbind can clear its listener later. unbind nulls the
 * target's view fields and this object's references, and it may run only once: a second call
 * throws IllegalStateException.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnezo.youmakeupselfiecameramakeoverstudio.R;

public class DoneFragment_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind and used as the marker that the bindings are still live.
   */
  private DoneFragment target;

  /**
   * Held only so unbind can remove these listeners; without these references the buttons would
   * keep calling into the fragment.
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
    // Each lookup throws if the id is missing or the view has a different type, naming the field
    // in the message, so a layout change fails here rather than later as a null view.
    target.bottomlayout = Utils.findRequiredViewAsType(source, R.id.bottomlayout, "field 'bottomlayout'", HorizontalScrollView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.imageViewOld = Utils.findRequiredViewAsType(source, R.id.imageViewOld, "field 'imageViewOld'", ImageView.class);
    target.tvPath = Utils.findRequiredViewAsType(source, R.id.tvPath, "field 'tvPath'", TextView.class);
    // One view local is reused for all eight buttons, so each must be stored in its own field
    // before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.share, "method 'onClick'");
    shareView = view;
    // DebouncingOnClickListener drops a click that comes too soon after one it has just handled,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareInsta, "method 'onClick'");
    shareInstaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sharewhatsapp, "method 'onClick'");
    shareWhatsappView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareFacebook, "method 'onClick'");
    shareFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareLine, "method 'onClick'");
    shareLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareWeChat, "method 'onClick'");
    shareWeChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareMessage, "method 'onClick'");
    shareMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareTwitter, "method 'onClick'");
    shareTwitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DoneFragment target = this.target;
    // Guards against a second unbind; target is nulled before anything else, so the check holds
    // even if a later step throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomlayout = null;
    target.imageView = null;
    target.imageViewOld = null;
    target.tvPath = null;

    shareView.setOnClickListener(null);
    shareView = null;
    shareInstaView.setOnClickListener(null);
    shareInstaView = null;
    shareWhatsappView.setOnClickListener(null);
    shareWhatsappView = null;
    shareFacebookView.setOnClickListener(null);
    shareFacebookView = null;
    shareLineView.setOnClickListener(null);
    shareLineView = null;
    shareWeChatView.setOnClickListener(null);
    shareWeChatView = null;
    shareMessageView.setOnClickListener(null);
    shareMessageView = null;
    shareTwitterView.setOnClickListener(null);
    shareTwitterView = null;
  }
}
