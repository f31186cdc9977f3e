/*
 * Runs the makeup editor screen for one photo. The photo is loaded from a resource id or a file
 * path, its face landmarks are found, and a MakeupEngine is built over a copy of it; the fragment
 * leaves at once if no face is found. Tab, colour-list, slider and button events write settings
 * onto the engine, then start background renders that show the result in the GPU image view. Only
 * one smoothing, one makeup and one save task are kept; a new one cancels the old. A visible
 * progress bar is the shared busy flag: new renders are refused while it shows. Saving captures
 * the filtered view at the photo's full size, stores it in the gallery and opens DoneFragment.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cloudream.ishow.algorithm.Feature;
import com.cloudream.ishow.algorithm.Makeup;
import com.cloudream.ishow.gpuimage.GPUImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.alnezo.youmakeupselfiecameramakeoverstudio.R;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.adapter.ColorAdapter;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.base.BaseActivity;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.component.TouchImageView;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.engine.MakeupEngine;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.model.ColorItem;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.model.ColorProvider;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.util.AppHelper;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.util.ClickHandler;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.util.ImageManager;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.util.ShareCallback;
import com.wang.avi.AVLoadingIndicatorView;
import com.xw.repo.BubbleSeekBar;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * Holds all editor state for a single photo. The engine and colour adapters are built only when
 * their fields are null, so a view rebuilt on the same fragment instance reuses them and keeps the
 * user's choices.
 */
public class MakeupFrag extends Fragment {
    private ImageManager imageLoader;
    private AppHelper appHelper;
    /**
     * Frame size measured by the first layout pass in fitViewToImage; before that it is null.
     */
    private Point viewSize;
    /**
     * Decoded photo before any makeup. It serves as the compare image, the frame's aspect ratio
     * and the pixel size of the saved output, so it is never handed to the engine.
     */
    private Bitmap originalBitmap;

    /**
     * Landmarks from Feature.detectLandmarks; an empty array means no face, and the screen then
     * closes.
     */
    private PointF[] facePoints;
    private String imagePath;
    private MakeupEngine makeupEngine;
    private ColorProvider colorProvider;
    /**
     * The three task fields each hold the latest task of one kind, so a new request and onDestroy
     * can cancel it.
     */
    private AsyncTask<Void, Void, String> saveTask;
    private AsyncTask<Void, Void, Void> smoothTask;
    private AsyncTask<Void, Void, Void> filterTask;
    /**
     * Null until the first activateMode call; after that, the mode whose panel activateMode leaves
     * on screen.
     */
    private MakeupMode currentMode;

    private ColorAdapter lipstickAdapter;
    private ColorAdapter blushAdapter;
    private ColorAdapter eyeBrowAdapter;
    private ColorAdapter eyeLashAdapter;
    private ColorAdapter irisAdapter;
    private ColorAdapter eyeShadowAdapter;
    private InterstitialAd interstitialAd;

    @BindView(R.id.progressBar)
    AVLoadingIndicatorView progressBar;
    @BindView(R.id.ivImage)
    TouchImageView ivImage;
    @BindView(R.id.ivInstafilter)
    GPUImageView ivInstafilter;
    @BindView(R.id.bottomToolbar)
    View bottomToolbar;
    @BindView(R.id.sbSmooth)
    BubbleSeekBar sbSmooth;
    @BindView(R.id.sbLipstick)
    BubbleSeekBar sbLipstick;
    @BindView(R.id.sbBlush)
    BubbleSeekBar sbBlush;
    @BindView(R.id.sbEyeBrow)
    BubbleSeekBar sbEyeBrow;
    @BindView(R.id.sbEyeLash)
    BubbleSeekBar sbEyeLash;
    @BindView(R.id.sbEyeShadow)
    BubbleSeekBar sbEyeShadow;
    @BindView(R.id.beautyAuto)
    LinearLayout beautyAuto;
    @BindView(R.id.tlBottomLayout)
    TabLayout tabLayout;
    @BindView(R.id.rvFilters)
    RecyclerView rvFilters;
    @BindView(R.id.rvLipstick)
    RecyclerView rvLipstick;
    @BindView(R.id.rvBlush)
    RecyclerView rvBlush;
    @BindView(R.id.rvEyeBrow)
    RecyclerView rvEyeBrow;
    @BindView(R.id.rvEyeLash)
    RecyclerView rvEyeLash;
    @BindView(R.id.rvIris)
    RecyclerView rvIris;
    @BindView(R.id.rvEyeShadow)
    RecyclerView rvEyeShadow;
    @BindView(R.id.flMain)
    FrameLayout flMain;
    @BindView(R.id.viewSparkleEffect)
    View viewSparkleEffect;
    @BindView(R.id.imgCompare)
    View imgCompare;

    /**
     * Hides the host's action bar and inflates the layout. Only a SubActivity that is not a
     * MainActivity gets initNavigation; any error there is printed and the view is still built.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().hide();
        if (!(getActivity() instanceof MainActivity)) {
            if (getActivity() instanceof SubActivity) {
                try {
                    ((SubActivity) getActivity()).initNavigation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        View rootView = inflater.inflate(R.layout.frag_makeup, container, false);
        // Fills the bound view fields. It must run before onViewCreated, which uses them all.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * The fragment must be created with arguments that hold SELECTED_IMAGES; with no arguments,
     * getArguments() returns null and this throws.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imagePath = getArguments().getString("SELECTED_IMAGES");

        imageLoader = ImageManager.getInstance();

        appHelper = AppHelper.getInstance();

        // The colour provider reads its lists from the app resources once per fragment instance;
        // every adapter built in onViewCreated draws from it.
        colorProvider = ColorProvider.create(getResources());
    }

    /**
     * Builds the editor in a fixed order: load the photo, find the face, create the engine, set up
     * the colour lists and sliders, run the first smoothing pass, wire the tabs, then create the
     * ad. The engine must exist before the adapters, because each adapter block first writes a
     * default index onto it.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only registers a layout listener; the resize runs later, after originalBitmap has been
        // loaded below.
        fitViewToImage(flMain);

        // Press-and-hold compare. On press, the unedited photo is shown in ivImage over the
        // filtered view. On release, ivImage is hidden again and reset to the engine result.
        imgCompare.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("WrongConstant")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    try {
                        imgCompare.setActivated(true);
                        ivImage.setVisibility(View.VISIBLE);
                        ivImage.setImageBitmap(originalBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        imgCompare.setActivated(false);
                        ivImage.setVisibility(View.GONE);
                        ivImage.setImageBitmap(makeupEngine.getResult());
                        showAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Returning true consumes the gesture, so this view keeps receiving the events
                // after ACTION_DOWN, including the ACTION_UP that ends the compare.
                return true;
            }
        });

        // A path of digits only is read as a drawable resource id, for example built-in sample
        // photos. Any other text is decoded from that file path, with 1000 and 1000 passed as
        // bounds to decodeFile.
        if (TextUtils.isDigitsOnly(imagePath)) {
            try {
                originalBitmap = imageLoader.loadBitmap(getResources(), Integer.parseInt(imagePath));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            try {
                originalBitmap = imageLoader.decodeFile(imagePath, 1000, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A mutable copy goes to face detection and the engine, so originalBitmap stays unchanged
        // for the compare button, the layout size and the output size. An image that could not be
        // read has no face to find.
        final Bitmap faceCopy = originalBitmap == null ? null : originalBitmap.copy(originalBitmap.getConfig(), true);
        facePoints = faceCopy == null ? new PointF[0] : Feature.detectLandmarks(getActivity(), faceCopy, imagePath);
        // No landmarks means no makeup can be placed, so the user gets a toast and the fragment
        // closes.
        if (facePoints.length <= 0) {
            try {
                Toast.makeText(getActivity(), R.string.no_face_detected, Toast.LENGTH_LONG).show();
                // Back navigation is posted rather than called here, so it runs after
                // onViewCreated has returned instead of tearing the fragment down in the middle of
                // this method.
                ivInstafilter.post(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().onBackPressed();
                    }
                });
                // Stops setup. The engine, lists and tabs are left unbuilt for a photo without a
                // face.
                return;
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }


        // The engine is built on the mutable copy and the landmarks. A failure is only printed,
        // which leaves makeupEngine null for the lines below.
        if (makeupEngine == null)
            try {
                makeupEngine = new MakeupEngine(getActivity(), faceCopy, facePoints);
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }


        // Shows the engine output at once, before any makeup task has run.
        ivInstafilter.setImage(makeupEngine.getResult());

        rvFilters.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvLipstick.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Each colour list follows one pattern. When its adapter is first built, the engine takes
        // the value of the list's second entry ([1]) as its starting choice, and the adapter is
        // given 1 as well. A tap writes the picked value onto the engine and then requests a
        // render.
        if (lipstickAdapter == null)
            try {
                makeupEngine.lipstickIndex = colorProvider.lipsticks()[1].value;
                lipstickAdapter = new ColorAdapter(getActivity(), progressBar, 1, colorProvider.lipsticks(), new ShareCallback() {
                    @Override
                    public void onComplete(Object item) {
                        ColorItem colorItem = (ColorItem) item;
                        // The index is written before applyMakeup, so if that call is refused
                        // while a task runs, the next render still picks up this choice.
                        makeupEngine.lipstickIndex = colorItem.value;
                        applyMakeup();

                        // A value of 0 hides this list's strength slider, and any other value
                        // shows it. For example, picking value 0 leaves sbLipstick GONE until a
                        // non-zero entry is picked.
                        if (makeupEngine.lipstickIndex == 0) {
                            try {
                                sbLipstick.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                sbLipstick.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        rvLipstick.setAdapter(lipstickAdapter);

        rvBlush.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        if (blushAdapter == null)
            try {
                // Blush starts with the DISK shape; nothing on this screen changes it afterwards.
                makeupEngine.blushSource = Makeup.BlushShape.DISK;
                makeupEngine.blushIndex = colorProvider.blushes()[1].value;
                blushAdapter = new ColorAdapter(getActivity(), progressBar, 1, colorProvider.blushes(), new ShareCallback() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onComplete(Object item) {
                        ColorItem colorItem = (ColorItem) item;
                        makeupEngine.blushIndex = colorItem.value;
                        applyMakeup();

                        if (makeupEngine.blushIndex == 0) {
                            try {
                                sbBlush.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                sbBlush.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        rvBlush.setAdapter(blushAdapter);

        rvEyeBrow.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        if (eyeBrowAdapter == null)
            try {
                makeupEngine.browIndex = colorProvider.brows()[1].value;
                // Brow colour is fixed to black here. Only the brow style index comes from the
                // list.
                makeupEngine.browColor = Color.BLACK;
                eyeBrowAdapter = new ColorAdapter(getActivity(), progressBar, 1, colorProvider.brows(), new ShareCallback() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onComplete(Object item) {
                        ColorItem colorItem = (ColorItem) item;
                        makeupEngine.browIndex = colorItem.value;
                        applyMakeup();

                        if (makeupEngine.browIndex == 0) {
                            try {
                                sbEyeBrow.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                sbEyeBrow.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        rvEyeBrow.setAdapter(eyeBrowAdapter);


        rvEyeLash.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        if (eyeLashAdapter == null)
            try {
                makeupEngine.lashIndex = colorProvider.lashes()[1].value;
                makeupEngine.lashColor = Color.BLACK;
                eyeLashAdapter = new ColorAdapter(getActivity(), progressBar, 1, colorProvider.lashes(), new ShareCallback() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onComplete(Object item) {
                        ColorItem colorItem = (ColorItem) item;
                        makeupEngine.lashIndex = colorItem.value;
                        applyMakeup();

                        if (makeupEngine.lashIndex == 0) {
                            try {
                                sbEyeLash.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                sbEyeLash.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        rvEyeLash.setAdapter(eyeLashAdapter);

        rvIris.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Iris choices have no strength slider, so this callback only stores the value and
        // renders.
        if (irisAdapter == null)
            try {
                makeupEngine.irisIndex = colorProvider.irises()[1].value;
                irisAdapter = new ColorAdapter(getActivity(), progressBar, 1, colorProvider.irises(), new ShareCallback() {
                    @Override
                    public void onComplete(Object item) {
                        ColorItem colorItem = (ColorItem) item;
                        makeupEngine.irisIndex = colorItem.value;
                        applyMakeup();
                    }
                });
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        rvIris.setAdapter(irisAdapter);

        rvEyeShadow.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvEyeShadow.setAdapter(eyeShadowAdapter);


        OverScrollDecoratorHelper.setUpOverScroll(rvFilters, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        OverScrollDecoratorHelper.setUpOverScroll(rvLipstick, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        OverScrollDecoratorHelper.setUpOverScroll(rvBlush, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        OverScrollDecoratorHelper.setUpOverScroll(rvEyeBrow, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        OverScrollDecoratorHelper.setUpOverScroll(rvEyeLash, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        OverScrollDecoratorHelper.setUpOverScroll(rvIris, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        OverScrollDecoratorHelper.setUpOverScroll(rvEyeShadow, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        // Starting strengths, read by applyMakeup when it builds alphas and by applySmooth as the
        // smoothing level. The listeners are attached after these calls.
        sbLipstick.setProgress(70);
        sbBlush.setProgress(60);
        sbEyeBrow.setProgress(60);
        sbEyeLash.setProgress(70);
        sbEyeShadow.setProgress(70);
        sbSmooth.setProgress(15);
        // Each bar gets its own listener holding that bar, which is how getProgressOnActionUp
        // tells the smoothing bar apart from the makeup bars.
        sbSmooth.setOnProgressChangedListener(new SeekBarListener(sbSmooth));
        sbLipstick.setOnProgressChangedListener(new SeekBarListener(sbLipstick));
        sbBlush.setOnProgressChangedListener(new SeekBarListener(sbBlush));
        sbEyeBrow.setOnProgressChangedListener(new SeekBarListener(sbEyeBrow));
        sbEyeLash.setOnProgressChangedListener(new SeekBarListener(sbEyeLash));
        sbEyeShadow.setOnProgressChangedListener(new SeekBarListener(sbEyeShadow));

        // The first render. applySmooth runs smoothing, and its completion calls applyMakeup, so
        // the initial photo gets both passes in that order.
        applySmooth();

        // Init tab  選定模式時的tab變色自訂
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position is used directly as a MakeupMode ordinal. The tab order in the
                // layout must therefore follow the enum order: BEAUTYFI 0, LIPSTICK 1, BLUSHES 2,
                // IRIS 3, BROWS 4, EYElASH 5.
                switchMode(MakeupMode.values()[tab.getPosition()]);
                tintTab(true, tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tintTab(false, tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Tints the first tab as active and the rest as idle, to match the BEAUTYFI mode chosen
        // just below. The tab listener does not fire for this starting state.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {

            try {
                if (i == 0)
                    tintTab(true, i);
                else
                    tintTab(false, i);
            } catch (Exception e) {
                e.printStackTrace();
            }

            onTabInit(i);
        }
        // Opens on the smoothing panel. showAd runs here before interstitialAd is created, so its
        // null check applies and the call only reaches the empty onAdClosed.
        switchMode(MakeupMode.BEAUTYFI);
        updateBeautyButton();

        //插頁廣告
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        // Each time an ad is closed, the next one is requested, so showAd usually has one ready.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                MakeupFrag.this.onAdClosed();
                loadAd();
            }
        });
        // Preloads the first ad; showAd displays it only once isLoaded() is true.
        loadAd();
    }

    private void onTabInit(int i) {

    }

    /**
     * Reaches the icon through the TabLayout's internal views. Child 0 is the tab strip, its child
     * at the tab index is the tab view, and that view's first child must be an ImageView or the
     * cast throws. Active tabs take colorAccent and idle tabs take themeColor.
     */
    private void tintTab(boolean active, int tab) {
        int color;
        ImageView tabIcon;
        if (active) {
            tabIcon = (ImageView) ((ViewGroup) ((ViewGroup) tabLayout.getChildAt(0)).
                    getChildAt(tab)).getChildAt(0);
            color = ContextCompat.getColor(getActivity(), R.color.colorAccent);
        } else {
            tabIcon = (ImageView) ((ViewGroup) ((ViewGroup) tabLayout.getChildAt(0)).
                    getChildAt(tab)).getChildAt(0);
            color = ContextCompat.getColor(getActivity(), R.color.themeColor);
        }
        tabIcon.setColorFilter(color);
    }

    /**
     * Handles the back, done and auto-beauty buttons. Done and auto-beauty are ignored while the
     * progress bar shows, so they cannot start work on top of a running render.
     */
    @SuppressLint("WrongConstant")
    @OnClick({R.id.fabBack, R.id.fabDone, R.id.beautyAuto})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.fabBack:
                try {
                    getActivity().onBackPressed();
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.beautyAuto:
                if (progressBar.getVisibility() != View.VISIBLE) {
                    try {
                        // Toggling the flag alone changes nothing on screen. updateBeautyButton
                        // retints the button and then reruns smoothing, which in turn reruns the
                        // makeup pass.
                        makeupEngine.beautyEnabled = !makeupEngine.beautyEnabled;
                        updateBeautyButton();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.fabDone:
                if (progressBar.getVisibility() != View.VISIBLE) {
                    try {
                        // saveImage(false) writes to the gallery and opens DoneFragment when it
                        // finishes. showAd is called right away and does not wait for the save.
                        saveImage(false);
                        showAd();
                    } catch (NoSuchMethodError e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Maps each mode to its panel. Ads are shown when entering the smoothing, lipstick and brow
     * modes only.
     */
    @SuppressLint("WrongConstant")
    private void switchMode(MakeupMode mode) {
        switch (mode) {
            case BEAUTYFI:
                activateMode(sbSmooth, mode);
                showAd();
                break;
            case LIPSTICK:
                activateMode(rvLipstick, mode);
                showAd();
                break;
            case BLUSHES:
                activateMode(rvBlush, mode);
                break;
            case BROWS:
                activateMode(rvEyeBrow, mode);
                showAd();
                break;
            case EYElASH:
                activateMode(rvEyeLash, mode);
                break;
            case IRIS:
                activateMode(rvIris, mode);
                break;
        }
    }

    /**
     * Switches panels. The previous mode's panel goes to ClickHandler.enter and the new one to
     * ClickHandler.activate. Then each strength slider is hidden, and only the new mode's own
     * slider is shown again, provided its colour value is not 0.
     */
    @SuppressLint("WrongConstant")
    private void activateMode(View view, MakeupMode mode) {
        // On the first call currentMode is null, so no previous panel is handed to enter.
        if (currentMode != null) {
            if (currentMode == MakeupMode.BEAUTYFI)
                try {
                    ClickHandler.getInstance().enter(sbSmooth, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            else if (currentMode == MakeupMode.LIPSTICK)
                try {
                    ClickHandler.getInstance().enter(rvLipstick, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            else if (currentMode == MakeupMode.BLUSHES)
                try {
                    ClickHandler.getInstance().enter(rvBlush, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            else if (currentMode == MakeupMode.BROWS)
                try {
                    ClickHandler.getInstance().enter(rvEyeBrow, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            else if (currentMode == MakeupMode.EYElASH)
                try {
                    ClickHandler.getInstance().enter(rvEyeLash, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            else if (currentMode == MakeupMode.IRIS)
                try {
                    ClickHandler.getInstance().enter(rvIris, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

        currentMode = mode;

        // Every strength slider is hidden first, so a slider from the previous mode never stays on
        // screen. BEAUTYFI and IRIS bring none of them back.
        sbLipstick.setVisibility(View.GONE);
        sbBlush.setVisibility(View.GONE);
        sbEyeBrow.setVisibility(View.GONE);
        sbEyeLash.setVisibility(View.GONE);
        sbEyeShadow.setVisibility(View.GONE);


        if (mode == MakeupMode.LIPSTICK) {
            if (makeupEngine.lipstickIndex != 0)
                try {
                    sbLipstick.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        } else if (mode == MakeupMode.BLUSHES) {
            if (makeupEngine.blushIndex != 0)
                try {
                    sbBlush.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        } else if (mode == MakeupMode.BROWS) {
            if (makeupEngine.browIndex != 0)
                try {
                    sbEyeBrow.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        } else if (mode == MakeupMode.EYElASH) {
            if (makeupEngine.lashIndex != 0)
                try {
                    sbEyeLash.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

        // The panel is made visible before activate runs, so ClickHandler works on a shown view.
        if (view != null) {
            if (view.getVisibility() != View.VISIBLE) {
                try {
                    view.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                ClickHandler.getInstance().activate(view, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Runs engine.setSmooth on a pool thread and then chains into applyMakeup. The request is
     * dropped if any task already shows the progress bar.
     */
    @SuppressLint({"WrongConstant", "StaticFieldLeak"})
    private void applySmooth() {
        if (progressBar.getVisibility() == View.VISIBLE)
            return;


        // The slider value is scaled by 10; the starting progress of 15 sends 150 to setSmooth.
        final float smoothValue = sbSmooth.getProgress() * 10;
        try {
            // The previous smoothing task is cancelled before the new one is made; only the newest
            // result is applied.
            if (smoothTask != null) {
                try {
                    smoothTask.cancel(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            smoothTask = new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    makeupEngine.setSmooth(smoothValue);
                    return null;
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // Showing the progress bar marks the editor busy, and disabling every slider
                    // stops new input until onPostExecute.
                    progressBar.setVisibility(View.VISIBLE);
                    sbSmooth.setEnabled(false);
                    sbLipstick.setEnabled(false);
                    sbBlush.setEnabled(false);
                    sbEyeBrow.setEnabled(false);
                    sbEyeLash.setEnabled(false);
                    sbEyeShadow.setEnabled(false);
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // A fragment that has lost its activity has no screen to update, so the result
                    // is dropped.
                    if (getActivity() == null) return;

                    try {
                        // The bar must be hidden before applyMakeup is called, because applyMakeup
                        // returns at once while the bar is visible.
                        progressBar.setVisibility(View.GONE);
                        sbSmooth.setEnabled(true);
                        sbLipstick.setEnabled(true);
                        sbBlush.setEnabled(true);
                        sbEyeBrow.setEnabled(true);
                        sbEyeLash.setEnabled(true);
                        sbEyeShadow.setEnabled(true);
                        applyMakeup();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return;
                }
            };
            smoothTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Renders all makeup layers with engine.apply on a pool thread and shows the result. Like
     * applySmooth, it is dropped while the progress bar is visible and disables all sliders until
     * done.
     */
    @SuppressLint({"WrongConstant", "StaticFieldLeak"})
    private void applyMakeup() {
        if (progressBar.getVisibility() == View.VISIBLE)
            return;

        try {
            // Cancelling asks the old task to stop. Because the busy check above refuses new calls
            // while the bar shows, a second task normally cannot start while one is still running.
            if (filterTask != null) {
                try {
                    filterTask.cancel(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            filterTask = new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... voids) {
                    makeupEngine.apply();
                    return null;
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                        // Alphas are read from the sliders on the UI thread before the background
                        // work starts. Lipstick adds a fixed 80 to the raw progress, so its
                        // default of 70 gives 150.
                        makeupEngine.lipstickAlpha = sbLipstick.getProgress() + 80;
                        // Blush is divided by five times the maximum. With a maximum of 100, the
                        // default of 60 gives 60 / 500 = 0.12. Brow, lash and shadow use progress
                        // over maximum, for example 60 / 100 = 0.6.
                        makeupEngine.blushAlpha = sbBlush.getProgress() / (sbBlush.getMax() * 5f);
                        makeupEngine.browAlpha = sbEyeBrow.getProgress() / (float) sbEyeBrow.getMax();
                        makeupEngine.lashAlpha = sbEyeLash.getProgress() / (float) sbEyeLash.getMax();
                        makeupEngine.shadowAlpha = sbEyeShadow.getProgress() / (float) sbEyeShadow.getMax();


                    progressBar.setVisibility(View.VISIBLE);
                    sbSmooth.setEnabled(false);
                    sbLipstick.setEnabled(false);
                    sbBlush.setEnabled(false);
                    sbEyeBrow.setEnabled(false);
                    sbEyeLash.setEnabled(false);
                    sbEyeShadow.setEnabled(false);
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    if (getActivity() == null) return;

                    try {
                        // On success, the busy bar is hidden, the new engine result is shown, and
                        // the sliders are enabled again.
                        progressBar.setVisibility(View.GONE);
                        ivInstafilter.setImage(makeupEngine.getResult());
                        sbSmooth.setEnabled(true);
                        sbLipstick.setEnabled(true);
                        sbBlush.setEnabled(true);
                        sbEyeBrow.setEnabled(true);
                        sbEyeLash.setEnabled(true);
                        sbEyeShadow.setEnabled(true);

                        //做出自動上妝動畫效果和功能
                        if (viewSparkleEffect.getVisibility() != View.VISIBLE) {
                            try {
                                viewSparkleEffect.setVisibility(View.VISIBLE);
                                // Starting the animation is posted so it runs after the view has
                                // been made visible. It is stopped first if already running, so
                                // each start begins from the first frame.
                                viewSparkleEffect.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        AnimationDrawable background = (AnimationDrawable) viewSparkleEffect.getBackground();
                                        // The background must be an AnimationDrawable; any other
                                        // drawable makes the cast throw, which is caught below.
                                        if (background.isRunning()) {
                                            try {
                                                background.stop();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                        background.start();
                                    }
                                });
                                // preCheck true renders a capture without saving, showing no busy
                                // bar and opening no DoneFragment.
                                saveImage(true);
                                // The tabs for eyelash (5) and brow (4) are removed in that order,
                                // highest index first, so removing the first does not shift the
                                // second. Tab 0 is selected first. Because nothing here sets
                                // viewSparkleEffect back to hidden, this whole block runs at most
                                // once per view.
                                if (!makeupEngine.effectShown) {
                                    tabLayout.getTabAt(0).select();
                                    tabLayout.removeTabAt(MakeupMode.EYElASH.ordinal());
                                    tabLayout.removeTabAt(MakeupMode.BROWS.ordinal());
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            filterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests an ad only when none is loading and none is loaded, so repeated calls never stack
     * requests.
     */
    private void loadAd() {
        if (!interstitialAd.isLoading())
            if (!interstitialAd.isLoaded()) {
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }
    }


    /**
     * When interstitialAd.isLoaded() is false, onAdClosed runs at once, so callers carry on the same way
     * with or without an ad.
     */
    private void showAd() {
        if (interstitialAd != null && interstitialAd.isLoaded())
            interstitialAd.show();
        else
            onAdClosed();
    }


    /**
     * Runs after an ad closes, or straight from showAd when no ad is ready; its body is empty, so
     * both paths continue with nothing more done here.
     */
    private void onAdClosed() {

    }

    /**
     * Captures the filtered image on a pool thread. With preCheck false, it also saves the capture
     * and opens DoneFragment with the saved path. With preCheck true, the busy check and the busy
     * bar are both skipped, which lets applyMakeup call it from its own completion.
     */
    @SuppressLint({"WrongConstant", "StaticFieldLeak"})
    private void saveImage(final boolean preCheck) {
        // preCheck lets the call through even when the progress bar shows. Otherwise a save is
        // refused while another task runs.
        if (preCheck || progressBar.getVisibility() != View.VISIBLE)
            try {
                if (saveTask != null) {
                    try {
                        saveTask.cancel(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                saveTask = new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // A pre-check render leaves the sliders and busy bar as they are, so the
                        // screen stays usable.
                        if (preCheck) return;

                        try {
                            progressBar.setVisibility(View.VISIBLE);
                            sbSmooth.setEnabled(false);
                            sbLipstick.setEnabled(false);
                            sbBlush.setEnabled(false);
                            sbEyeBrow.setEnabled(false);
                            sbEyeLash.setEnabled(false);
                            sbEyeShadow.setEnabled(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected String doInBackground(Void... voids) {

                        // Runs off the UI thread. The path it returns is null for a pre-check or a
                        // failed capture.
                        return renderImage(preCheck);

                    }

                    @SuppressLint("WrongConstant")
                    @Override
                    protected void onPostExecute(String result) {
                        super.onPostExecute(result);
                        if (getActivity() == null) return;

                        try {
                            progressBar.setVisibility(View.GONE);
                            sbSmooth.setEnabled(true);
                            sbLipstick.setEnabled(true);
                            sbBlush.setEnabled(true);
                            sbEyeBrow.setEnabled(true);
                            sbEyeLash.setEnabled(true);
                            sbEyeShadow.setEnabled(true);

                            // Only a real save yields a path. DoneFragment then gets the saved
                            // file and the source path or resource id.
                            if (result != null) {
                                try {
                                    ((BaseActivity) getActivity()).addFragment(DoneFragment.class.getName(), DoneFragment.newArguments(result, imagePath));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                };
                saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
                e.printStackTrace();
            }

    }


    /**
     * Captures the GPU view at originalBitmap's own width and height, so the output keeps the
     * photo's pixel size rather than the smaller on-screen frame. The capture is saved to a newly
     * generated path and added to the gallery only when preCheck is false.
     */
    private String renderImage(boolean preCheck) {
        //NOTE: This is the code for rendering & saving the filter into gallery
        try {
            String path = null;
            System.out.println("start:" + System.currentTimeMillis());
            // The two printed times bracket the capture, which is the slow step here.
            Bitmap noneUIBitmap = ivInstafilter.capture(originalBitmap.getWidth(), originalBitmap.getHeight());
            System.out.println("complete: " + System.currentTimeMillis());
            if (!preCheck) {
                path = imageLoader.saveBitmap(noneUIBitmap, ImageManager.getInstance().generatePath(getActivity()).toString());
                imageLoader.addToGallery(getActivity(), path);
            }
            // The capture is recycled here, since it is no longer used after saving.
            noneUIBitmap.recycle();
            return path;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Reached only after an InterruptedException from capture, so the caller sees no path.
        return null;
    }


    /**
     * Colours the auto-beauty icon (child 0) and label (child 1) with colorAccent when the
     * engine's beautyEnabled flag is on and themeColor when it is off.
     */
    private void updateBeautyButton() {
        int color;
        if (makeupEngine.beautyEnabled)
            color = ContextCompat.getColor(getActivity(), R.color.colorAccent);
        else
            color = ContextCompat.getColor(getActivity(), R.color.themeColor);
        ((ImageView) beautyAuto.getChildAt(0)).setColorFilter(color);
        ((TextView) beautyAuto.getChildAt(1)).setTextColor(color);
        // The engine must be rendered again for the toggle to show, so a smoothing pass is
        // started. Its completion runs the makeup pass.
        applySmooth();
    }

    /**
     * Order must match the tab positions, because tab indices are turned into modes with
     * values()[position] and tabs are removed by ordinal.
     */
    private enum MakeupMode {
        BEAUTYFI, LIPSTICK, BLUSHES, IRIS, BROWS, EYElASH
    }

    /**
     * Renders only when a bar is released, not on every step of a drag, so one drag starts at most
     * one task.
     */
    private class SeekBarListener implements BubbleSeekBar.OnProgressChangedListener {
        private BubbleSeekBar seekBar;

        public SeekBarListener(BubbleSeekBar seekBar) {
            this.seekBar = seekBar;
        }

        @Override
        public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

        }

        @Override
        public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            // Dispatch uses the bar this listener was built for, not the callback argument. Only
            // getProgressOnActionUp starts a render.
            if (seekBar == sbSmooth)
                try {
                    applySmooth();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            else if (seekBar == sbLipstick || seekBar == sbBlush || seekBar == sbEyeBrow || seekBar ==
                    sbEyeLash || seekBar == sbEyeShadow)
                try {
                    applyMakeup();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

        @Override
        public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

        }
    }

    private void fitViewToImage(final View view) {
        if (view != null) {
            try {
                ViewTreeObserver observer = view.getViewTreeObserver();

                if (observer.isAlive()) {
                    try {
                        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                int sdk = Build.VERSION.SDK_INT;
                                try {
                                    if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
                                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    } else {
                                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                // An unreadable image leaves the screen, so there is nothing to fit.
                                if (originalBitmap == null) {
                                    return;
                                }
                                // Width and height are read here because they are zero before the
                                // first layout pass. The listener removed itself above, so this
                                // sizing runs once.
                                viewSize = new Point(view.getWidth(), view.getHeight());
                                // Shrinks the frame to the photo's aspect ratio; see fitSize for
                                // the numbers.
                                Point imageSize = fitSize(new Point(originalBitmap.getWidth(), originalBitmap.getHeight()), viewSize);

                                ViewGroup.LayoutParams params = view.getLayoutParams();
                                params.width = imageSize.x;
                                params.height = imageSize.y;
                                view.setLayoutParams(params);
                                // getHeight() still gives the frame's height from before the new
                                // parameters are laid out. The height the frame gives up goes to
                                // the bottom toolbar.
                                if (view.getHeight() > imageSize.y)

                                    try {
                                        // Example: a frame of 1500, a photo height of 810 and a
                                        // toolbar of 200 give 200 + 1500 - 810 = 890.
                                        int bottomH = bottomToolbar.getHeight() + view.getHeight() - imageSize.y;


                                        // The toolbar is capped at a third of the frame height. In
                                        // the example, 890 is at least 1500 / 3 = 500, so the
                                        // toolbar gets 500.
                                        if (bottomH >= view.getHeight() / 3) {
                                            try {
                                                bottomToolbar.getLayoutParams().height = view.getHeight() / 3;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        } else {
                                            try {
                                                bottomToolbar.getLayoutParams().height = bottomH;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                        // Setting the same parameters object again requests a new
                                        // layout, so the height change takes effect.
                                        bottomToolbar.setLayoutParams(bottomToolbar.getLayoutParams());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns the largest size with the image's aspect ratio that fits the frame. The width is
     * matched first, then the height if the result is too tall. Example: a 1000x750 image in a
     * 1080x1500 frame has ratio 1.333 and height 1080 / 1.333 = 810, so it returns 1080x810.
     */
    public Point fitSize(Point imageSize, Point frameSize) {
        float imageRatio = imageSize.x / (float) imageSize.y;
        float scaledHeight = frameSize.x / imageRatio;
        float scaledWidth = frameSize.x;
        // Too tall, so the height is matched instead. Example: a 750x1000 image in a 1080x1200
        // frame has ratio 0.75 and gives height 1440, above 1200, so the result is 1200 high and
        // 1200 * 0.75 = 900 wide.
        if (scaledHeight > frameSize.y) {
            try {
                scaledHeight = frameSize.y;
                scaledWidth = scaledHeight * imageRatio;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Casting to int drops the fraction, so the result never exceeds the frame.
        return new Point((int) scaledWidth, (int) scaledHeight);
    }

    @Override
    public void onDestroy() {
        // All three tasks are cancelled, so none of them runs onPostExecute after this point. The
        // null checks on getActivity() in those methods cover results that arrive after that.
        if (saveTask != null)
            saveTask.cancel(true);
        if (smoothTask != null)
            smoothTask.cancel(true);
        if (filterTask != null)
            filterTask.cancel(true);
        super.onDestroy();
    }
}
