/*
 * Shows the finished image after editing and lets the user send it to other apps. The host creates
 * it with the bundle from newArguments. onCreate reads the new image's URI string and the old
 * image reference, takes the shared ClickHandler and AppHelper instances and starts loading an
 * interstitial ad. onCreateView sets up the host's action bar and binds views, and onViewCreated
 * loads both images with Glide and prints the path. Each share button goes through onClick, then
 * the ClickHandler, then handleShareClick, and after an ad is closed a new one is requested so one
 * stays ready for the next share.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.alnezo.youmakeupselfiecameramakeoverstudio.R;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.base.BaseActivity;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.util.AppHelper;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.util.ClickHandler;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.util.ShareCallback;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class DoneFragment extends Fragment {

    /**
     * Bundle keys written by newArguments and read back in onCreate; both sides must use the same
     * keys or the fragment gets null strings.
     */
    private static final String ARG_URL = "url";
    private static final String ARG_URL_OLD = "url_old";

    /**
     * URI string of the new image, used as the EXTRA_STREAM of every share, loaded into imageView
     * and shown in tvPath.
     */
    private String shareUrl;
    /**
     * Either a run of digits, which is loaded as an int resource id, or any other string, which is
     * handed to Glide as is; see onViewCreated.
     */
    private String oldImageUrl;

    private AppHelper twitterSharer;
    private ClickHandler clickHandler;

    /**
     * The four view fields below are filled by DoneFragment_ViewBinding when ButterKnife.bind runs
     * in onCreateView, and are null before that.
     */
    @SuppressLint("ResourceType")
    @BindView(R.id.bottomlayout)
    HorizontalScrollView bottomlayout;

    @SuppressLint("ResourceType")
    @BindView(R.id.imageView)
    ImageView imageView;
    @SuppressLint("ResourceType")
    @BindView(R.id.imageViewOld)
    ImageView imageViewOld;

    @SuppressLint("ResourceType")
    @BindView(R.id.tvPath)
    TextView tvPath;

    /**
     * Pass the result to setArguments before the fragment is added. onCreate calls getArguments()
     * with no null check, so a fragment without these arguments fails there.
     */
    public static Bundle newArguments(String url, String url_old) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_URL, url);
        arguments.putString(ARG_URL_OLD, url_old);
        return arguments;
    }

    /**
     * Created in onCreate; loadInterstitialAd uses it with no null check, so it must not run
     * before onCreate.
     */
    private InterstitialAd interstitialAd;

    private void loadInterstitialAd() {
        // Skips the request while one is in flight or an ad is already waiting, so calls from
        // onCreate and from the close listener never stack up.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    private void showInterstitialOrNext() {
        // When no ad is ready, the share simply goes on, going straight to the same onAdClosed
        // step that closing an ad would reach.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            onAdClosed();
        }
    }

    private void onAdClosed() {
        // Nothing else happens once the ad is closed.
    }

    /**
     * Each case sends ACTION_SEND with an image stream parsed from shareUrl to one app package, but
     * the generic share, which offers every app that takes it. Only Instagram, Facebook and the
     * generic share also try the interstitial. Every id bound in DoneFragment_ViewBinding needs a
     * case here, or its click does nothing.
     */
    private void handleShareClick(View view) {
        // The share runs inside the callback, so ClickHandler decides whether and when it happens;
        // view is captured by the callback and so must stay effectively final.
        clickHandler.handleClick(view, new ShareCallback() {
            @Override
            public void onComplete(Object result) {
                switch (view.getId()) {
                    case R.id.shareInsta:
                        Intent shareInstagram = new Intent(Intent.ACTION_SEND);
                        shareInstagram.setType("image/*");
                        shareInstagram.putExtra(Intent.EXTRA_STREAM,
                                Uri.parse(shareUrl));
                        shareInstagram.setPackage("com.instagram.android");
                        startActivity(Intent.createChooser(shareInstagram, "Share via"));
                        showInterstitialOrNext();
                        break;

                    case R.id.sharewhatsapp:

                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("image/*");
                        sendIntent.putExtra(Intent.EXTRA_STREAM,
                                Uri.parse(shareUrl));
                        sendIntent.setPackage("com.whatsapp");
                        startActivity(Intent.createChooser(sendIntent, "Share via"));
                        break;

                    case R.id.shareFacebook:

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM,
                                Uri.parse(shareUrl));
                        shareIntent.setPackage("com.facebook.katana");
                        startActivity(Intent.createChooser(shareIntent, "Share via"));
                        showInterstitialOrNext();
                        break;

                    case R.id.shareLine:
                        Intent shareLine = new Intent(Intent.ACTION_SEND);
                        shareLine.setType("image/*");
                        shareLine.putExtra(Intent.EXTRA_STREAM,
                                Uri.parse(shareUrl));

                        shareLine.setPackage("jp.naver.line.android");
                        startActivity(Intent.createChooser(shareLine, "Share via"));
                        break;

                    case R.id.shareWeChat:
                        Intent shareWechat = new Intent(Intent.ACTION_SEND);
                        shareWechat.setType("image/*");
                        shareWechat.putExtra(Intent.EXTRA_STREAM,
                                Uri.parse(shareUrl));

                        shareWechat.setPackage("com.tencent.mm");
                        startActivity(Intent.createChooser(shareWechat, "Share via"));
                        break;

                    case R.id.shareMessage:
                        Intent shareMsg = new Intent(Intent.ACTION_SEND);
                        shareMsg.setType("image/*");
                        shareMsg.putExtra(Intent.EXTRA_STREAM,
                                Uri.parse(shareUrl));

                        shareMsg.setPackage("com.android.mms");
                        startActivity(Intent.createChooser(shareMsg, "Share via"));
                        break;

                    case R.id.shareTwitter:
                        Intent shareTwitter = new Intent(Intent.ACTION_SEND);
                        shareTwitter.setType("image/*");
                        shareTwitter.putExtra(Intent.EXTRA_STREAM,
                                Uri.parse(shareUrl));
                        shareTwitter.setPackage("com.twitter.android");
                        startActivity(Intent.createChooser(shareTwitter, "Share via"));

                        // Besides the chooser above, this case also hands the URI and bottomlayout
                        // to AppHelper.shareToTwitter, so a Twitter click both opens the chooser
                        // and runs AppHelper's own Twitter share.
                        twitterSharer.shareToTwitter(DoneFragment.this.getActivity(),shareUrl,bottomlayout);
                        break;

                    case R.id.share:

                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(shareUrl));
                        startActivity(Intent.createChooser(intent, "Share via"));
                        showInterstitialOrNext();
                        break;
                }
            }
        });
    }

    /**
     * The host activity is cast to BaseActivity and to SubActivity, so this fragment can only sit
     * in an activity that is both; any other host throws ClassCastException here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((BaseActivity) getActivity()).getSupportActionBar().show();
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.share);
        ((BaseActivity) getActivity()).setBackButtonVisible(true);
        ((BaseActivity) getActivity()).setSaveButtonVisible(false);
        ((SubActivity) getActivity()).initNavigation();


        View view = inflater.inflate(R.layout.frag_done, container,
                false);
        // Fills the four view fields and wires the click listeners of all eight share buttons
        // through DoneFragment_ViewBinding; the returned Unbinder is not kept.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        shareUrl = getArguments().getString(ARG_URL);
        oldImageUrl = getArguments().getString(ARG_URL_OLD);

        twitterSharer = AppHelper.getInstance();

        clickHandler = ClickHandler.getInstance();


        // The ad is built here rather than in onCreateView, so it outlives the view being
        // recreated. Its listener calls this fragment's own onAdClosed and then asks for a fresh
        // ad each time one is closed.
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                DoneFragment.this.onAdClosed();
                loadInterstitialAd();
            }
        });
        loadInterstitialAd();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        OverScrollDecoratorHelper.setUpOverScroll(bottomlayout);
        // post defers the Glide loads to a later main-thread message, after onViewCreated has
        // returned.
        imageView.post(new Runnable() {
            @Override
            public void run() {

                Glide.with(getActivity()).load(shareUrl).into(imageView);

                // For example, "12345" is parsed and loaded as a resource id, while a content URI
                // string goes to Glide as is. A digit string too large for an int, such as
                // "3000000000", makes parseInt throw; the catch logs it and imageViewOld stays
                // empty.
                if (TextUtils.isDigitsOnly(oldImageUrl)) {
                    try {
                        Glide.with(getActivity()).load(Integer.parseInt(oldImageUrl)).into(imageViewOld);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Glide.with(getActivity()).load(oldImageUrl).into(imageViewOld);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The path text is set at once, unlike the images, which load only when the posted
        // runnable runs.
        tvPath.setText(shareUrl);
    }

    @SuppressLint("WrongConstant")
    public void startMainActivity() {
        // FLAG_ACTIVITY_CLEAR_TOP finishes every activity above an existing MainActivity in the
        // task, rather than stacking another copy on top.
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
    }

    /**
     * DoneFragment_ViewBinding routes all eight share buttons to this method.
     */
    @OnClick
    protected void onClick(View view) {
        // While ClickHandler.locked is true, the click is dropped, not queued, so a tap made while
        // the shared handler is locked does nothing.
        if (!clickHandler.locked) {

            handleShareClick(view);
        }
    }
}
