/*
 * ButterKnife view binding for MakeupFrag. The constructor looks up each required view in source,
 * casting it to its declared type, and stores it in the fragment's fields. It attaches debounced
 * click listeners that forward to MakeupFrag.onClick for three views. unbind then nulls the fields
 * and removes those listeners, and may run only once.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cloudream.ishow.gpuimage.GPUImageView;
import com.alnezo.youmakeupselfiecameramakeoverstudio.R;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.component.TouchImageView;
import com.wang.avi.AVLoadingIndicatorView;
import com.xw.repo.BubbleSeekBar;

public class MakeupFrag_ViewBinding implements Unbinder {
  private MakeupFrag target;

  /**
   * Click-bound views are kept here so unbind can remove their listeners; fabBack and fabDone have
   * no field in the fragment, so this is their only reference.
   */
  private View beautyAutoView;

  private View fabBackView;

  private View fabDoneView;

  /**
   * Any id missing from source, or a view of the wrong type, makes the Utils lookup throw, and
   * views bound before it stay set.
   */
  public MakeupFrag_ViewBinding(final MakeupFrag target, View source) {
    this.target = target;

    View view;
    // beautyAuto is bound twice over: once as a LinearLayout field and once as a click target; the
    // plain View is what gets the listener.
    view = Utils.findRequiredView(source, R.id.beautyAuto, "field 'beautyAuto' and method 'onClick'");
    target.beautyAuto = Utils.castView(view, R.id.beautyAuto, "field 'beautyAuto'", LinearLayout.class);
    beautyAutoView = view;
    // DebouncingOnClickListener drops further clicks until the one being handled has passed, so
    // fast double taps reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound as a plain View with no cast, like imgCompare and viewSparkleEffect, so any view type
    // with that id is accepted.
    target.bottomToolbar = Utils.findRequiredView(source, R.id.bottomToolbar, "field 'bottomToolbar'");
    target.flMain = Utils.findRequiredViewAsType(source, R.id.flMain, "field 'flMain'", FrameLayout.class);
    target.imgCompare = Utils.findRequiredView(source, R.id.imgCompare, "field 'imgCompare'");
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", TouchImageView.class);
    target.ivInstafilter = Utils.findRequiredViewAsType(source, R.id.ivInstafilter, "field 'ivInstafilter'", GPUImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", AVLoadingIndicatorView.class);
    target.rvBlush = Utils.findRequiredViewAsType(source, R.id.rvBlush, "field 'rvBlush'", RecyclerView.class);
    target.rvEyeBrow = Utils.findRequiredViewAsType(source, R.id.rvEyeBrow, "field 'rvEyeBrow'", RecyclerView.class);
    target.rvEyeLash = Utils.findRequiredViewAsType(source, R.id.rvEyeLash, "field 'rvEyeLash'", RecyclerView.class);
    target.rvEyeShadow = Utils.findRequiredViewAsType(source, R.id.rvEyeShadow, "field 'rvEyeShadow'", RecyclerView.class);
    target.rvFilters = Utils.findRequiredViewAsType(source, R.id.rvFilters, "field 'rvFilters'", RecyclerView.class);
    target.rvIris = Utils.findRequiredViewAsType(source, R.id.rvIris, "field 'rvIris'", RecyclerView.class);
    target.rvLipstick = Utils.findRequiredViewAsType(source, R.id.rvLipstick, "field 'rvLipstick'", RecyclerView.class);
    target.sbBlush = Utils.findRequiredViewAsType(source, R.id.sbBlush, "field 'sbBlush'", BubbleSeekBar.class);
    target.sbEyeBrow = Utils.findRequiredViewAsType(source, R.id.sbEyeBrow, "field 'sbEyeBrow'", BubbleSeekBar.class);
    target.sbEyeLash = Utils.findRequiredViewAsType(source, R.id.sbEyeLash, "field 'sbEyeLash'", BubbleSeekBar.class);
    target.sbEyeShadow = Utils.findRequiredViewAsType(source, R.id.sbEyeShadow, "field 'sbEyeShadow'", BubbleSeekBar.class);
    target.sbLipstick = Utils.findRequiredViewAsType(source, R.id.sbLipstick, "field 'sbLipstick'", BubbleSeekBar.class);
    target.sbSmooth = Utils.findRequiredViewAsType(source, R.id.sbSmooth, "field 'sbSmooth'", BubbleSeekBar.class);
    // The field name differs from the id: tabLayout is looked up by R.id.tlBottomLayout.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tlBottomLayout, "field 'tabLayout'", TabLayout.class);
    target.viewSparkleEffect = Utils.findRequiredView(source, R.id.viewSparkleEffect, "field 'viewSparkleEffect'");
    // Bound only for its click handler, not stored on the fragment; onClick must tell this button
    // apart from the others by the view it receives.
    view = Utils.findRequiredView(source, R.id.fabBack, "method 'onClick'");
    fabBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fabDone, "method 'onClick'");
    fabDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MakeupFrag target = this.target;
    // Target is nulled first, so a second unbind hits this check and throws instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.beautyAuto = null;
    target.bottomToolbar = null;
    target.flMain = null;
    target.imgCompare = null;
    target.ivImage = null;
    target.ivInstafilter = null;
    target.progressBar = null;
    target.rvBlush = null;
    target.rvEyeBrow = null;
    target.rvEyeLash = null;
    target.rvEyeShadow = null;
    target.rvFilters = null;
    target.rvIris = null;
    target.rvLipstick = null;
    target.sbBlush = null;
    target.sbEyeBrow = null;
    target.sbEyeLash = null;
    target.sbEyeShadow = null;
    target.sbLipstick = null;
    target.sbSmooth = null;
    target.tabLayout = null;
    target.viewSparkleEffect = null;

    // Listeners are removed so the kept views no longer call into the fragment through target; the
    // references are then dropped.
    beautyAutoView.setOnClickListener(null);
    beautyAutoView = null;
    fabBackView.setOnClickListener(null);
    fabBackView = null;
    fabDoneView.setOnClickListener(null);
    fabDoneView = null;
  }
}
