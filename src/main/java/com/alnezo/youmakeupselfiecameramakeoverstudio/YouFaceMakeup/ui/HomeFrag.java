/*
 * Home screen with four buttons that each lead to a MainActivity action, plus a banner ad. A tap
 * goes from onClick to the shared ClickHandler unless it is locked. Only when handleClick calls
 * back does dispatchClick map the button id to an action string. onResume registers the buttons
 * with the handler again and unlocks it.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.alnezo.youmakeupselfiecameramakeoverstudio.R;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.util.ClickHandler;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.util.ShareCallback;

public class HomeFrag extends Fragment {
    @SuppressLint({"ResourceType"})
    @BindView(R.id.btnCamera)
    View btnCamera;
    @SuppressLint({"ResourceType"})
    @BindView(R.id.btnEdit)
    View btnEdit;
    @SuppressLint({"ResourceType"})
    @BindView(R.id.btnMyDocs)
    View btnMyDocs;
    @SuppressLint({"ResourceType"})
    @BindView(R.id.btnPurikura)
    View btnPurikura;
    /**
     * Shared instance from ClickHandler.getInstance(); its locked flag gates every click.
     */
    private ClickHandler clickHandler;
    private AdView adView;

    private void loadBannerAd() {

        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
    }

    private void dispatchClick(final View view) {
        // The action is chosen inside the callback, so nothing reaches MainActivity until
        // handleClick calls onComplete; the id is read from the final view captured here.
        clickHandler.handleClick(view, new ShareCallback() {
            @Override
            public void onComplete(Object o) {
                switch (view.getId()) {
                    case R.id.btnCamera:
                        ((MainActivity) getActivity()).dispatchAction("CAMERA");
                        return;
                    case R.id.btnEdit:
                        ((MainActivity) getActivity()).dispatchAction("EDIT");
                        return;
                    case R.id.btnMyDocs:
                        ((MainActivity) getActivity()).dispatchAction("ACTION_GALLERY_CREATIONS");
                        return;
                    case R.id.btnPurikura:
                        ((MainActivity) getActivity()).dispatchAction("SAMPLE");
                        return;
                    // Any other id falls through and does nothing.
                    default:

                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_home, container, false);
        ButterKnife.bind(HomeFrag.this, view);
        adView = view
                .findViewById(R.id.ad_view);
        try {
            // A failing banner load is only logged, and the view is still returned.
            loadBannerAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onClick and onResume() both read clickHandler, so it must be set before either runs.
        this.clickHandler = ClickHandler.getInstance();
    }

    @OnClick
    void onClick(View view) {
        // Clicks are dropped while clickHandler.locked is true. onResume() clears the lock.
        if (!this.clickHandler.locked) {
            dispatchClick(view);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is posted to btnCamera, so it runs later on the UI thread, while the unlock
        // below takes effect as soon as onResume runs.
        this.btnCamera.post(new Runnable() {
            @Override
            public void run() {

                clickHandler.register(HomeFrag.this.btnCamera);
                clickHandler.register(HomeFrag.this.btnEdit);
                clickHandler.register(HomeFrag.this.btnMyDocs);
                clickHandler.register(HomeFrag.this.btnPurikura);
            }
        });
        this.clickHandler.locked = false;
    }
}
