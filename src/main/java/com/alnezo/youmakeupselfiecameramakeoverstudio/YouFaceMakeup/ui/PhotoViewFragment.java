/*
 * Shows a swipeable full-screen viewer over a list of photos passed in through the fragment
 * arguments, starting at a given index. It has an "n/total" counter, share and delete buttons, and
 * toolbars that slide away when a page is tapped. onCreate reads the arguments and starts loading
 * an interstitial ad. onViewCreated wires the pager, its adapter, the page-change listener and one
 * randomly chosen page transition. The listener keeps currentPosition in step with the pager, and
 * that index is what the counter, share and delete act on.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.alnezo.youmakeupselfiecameramakeoverstudio.R;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.adapter.PhotoPagerAdapter;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.base.BaseActivity;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.model.PhotoItem;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.util.AppHelper;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.util.ImageManager;

import java.io.File;
import java.util.ArrayList;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class PhotoViewFragment extends Fragment {
    @SuppressLint("ResourceType")
    @BindView(R.id.pager)
    ViewPager mPager;
    @BindView(R.id.toolbar)
    View toolbar;
    @BindView(R.id.toolbarBottom)
    View toolbarBottom;
    @BindView(R.id.txtPhotoPos)
    TextView txtPhotoPos;
    private AppHelper mediaHelper;
    /**
     * Index read from the "pos" argument; it is applied once in onViewCreated.
     */
    private int startPosition;
    private PhotoPagerAdapter photoAdapter;
    /**
     * Selects the branch that PageTransformer runs. It is picked again each time the view is
     * created.
     */
    private int transitionType;
    private InterstitialAd interstitialAd;
    /**
     * Reused to build the counter text and emptied before each rebuild.
     */
    private StringBuffer positionBuffer;
    /**
     * Zero-based index of the page on screen. The counter, share and delete all read it.
     */
    private int currentPosition;
    /**
     * The same list object is handed to the adapter. Delete removes items from it before notifying
     * the adapter.
     */
    private ArrayList<PhotoItem> photos;
    /**
     * Both callbacks update the counter. While dragging, onPageScrolled reports the leftmost
     * visible page, so the counter can change in the middle of a swipe.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position,
                      float positionOffset,
                      int positionOffsetPixels) {
            currentPosition = position;
            updatePositionText();
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            updatePositionText();
        }
    };

    /**
     * Shows the interstitial only if it has finished loading. Otherwise it goes straight to
     * onAdDismissed, the same method the ad listener's onAdClosed calls, so both paths end in one
     * place.
     */
    private void showAdIfReady() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            onAdDismissed();
        }
    }

    private void onAdDismissed() {

    }

    /**
     * Builds the one-based counter from currentPosition and the list size. For example,
     * currentPosition 0 with 5 photos gives "1/5".
     */
    private void updatePositionText() {
        // Without this clear, each update would append to the previous text.
        if (positionBuffer.length() > 0) {
            positionBuffer.delete(0, positionBuffer.length());
        }
        positionBuffer.append(currentPosition + 1);
        positionBuffer.append("/");
        positionBuffer.append(photos.size());
        txtPhotoPos.setText(new String(positionBuffer));
    }

    /**
     * Cancel has no listener, so it only closes the dialog. OK deletes the file, drops the item
     * from the shared list, refreshes the pager and removes the media store entry.
     */
    private void showDeleteDialog() {
        android.support.v7.app.AlertDialog.Builder dlgAlert =
                new android.support.v7.app.AlertDialog.Builder(getActivity());
        dlgAlert.setTitle(getString(R.string.do_you_want_to_delete));
        dlgAlert.setMessage(getString(R.string.this_photo_will_deleted_permanently));
        dlgAlert.setNegativeButton(getString(R.string.cancel), null);
        dlgAlert.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The photo is chosen when OK is pressed, from whatever page is current at
                        // that moment.
                        PhotoItem delItem = photos.get(currentPosition);
                        ImageManager.getInstance().deleteImage(delItem.getPath());
                        // The item must leave the list before notifyDataSetChanged so the adapter
                        // sees the new count.
                        photos.remove(delItem);
                        mPager.getAdapter().notifyDataSetChanged();
                        ImageManager.getInstance().removeFromMediaStore(getActivity().getContentResolver(),
                                new File(delItem.getPath()));
                        // With no photo left there is nothing to show, share or delete, so the
                        // viewer is left as its back button leaves it.
                        if (photos.isEmpty()) {
                            getActivity().onBackPressed();
                        }
                    }
                });
        dlgAlert.show();
    }

    /**
     * Skips the load while one is running or an ad is already waiting, so repeated calls don't
     * start a second load.
     */
    private void requestAd() {
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * The host activity is cast to BaseActivity, so the fragment must be hosted by one.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().hide();
        // Only a SubActivity host gets initNavigation, which makes it rebuild its options menu.
        if (!(getActivity() instanceof MainActivity) && getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).initNavigation();
        }
        View rootView = inflater.inflate(R.layout.frag_photo_view,
                container, false);
        // Fills the bound view fields and the button click listeners. onViewCreated depends on
        // mPager being set here.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Expects an int "pos" and a parcelable list "list" in the arguments. A missing "pos" reads as
     * 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startPosition = getArguments().getInt("pos");
        photos = getArguments().getParcelableArrayList("list");
        mediaHelper = AppHelper.getInstance();
        positionBuffer = new StringBuffer();

        // The ad object is created here, before any share or delete click can reach showAdIfReady
        // or requestAd.
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                onAdDismissed();
            }
        });
        requestAd();
    }

    @Override
    public void onViewCreated(View view,
                  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mediaHelper.init(getActivity());
        // picks one of the three page transitions
        transitionType = mediaHelper.randomInt(1, 3);

        // The adapter is built only once, so a recreated view reuses it together with the same
        // photos list.
        if (photoAdapter == null) {
            photoAdapter = new PhotoPagerAdapter(getActivity(),
                    photos,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewPropertyAnimator animator;
                            float gap = 0;

                            // At rest, the top bar slides up by its own height and the bottom bar
                            // slides down by its own height. Otherwise gap stays 0, so both
                            // animate back to 0. For example, with a 56 px top bar, the first tap
                            // moves it to -56.
                            if (toolbar.getTranslationY() == 0) {
                                toolbar.animate()
                                        .translationY(-toolbar.getHeight());
                                animator = toolbarBottom.animate();
                                gap = toolbarBottom.getHeight();
                            } else {
                                toolbar.animate().translationY(gap);
                                animator = toolbarBottom.animate();
                            }
                            animator.translationY(gap);
                        }
                    });
        }

        mPager.setAdapter(photoAdapter);
        mPager.addOnPageChangeListener(pageChangeListener);
        // Keeps up to three pages on each side of the current one alive.
        mPager.setOffscreenPageLimit(3);
        // Jumps straight to the start page without a scroll animation.
        mPager.setCurrentItem(startPosition, false);
        mPager.setPageTransformer(false, new PageTransformer());
        // Set directly because the pager may not report a selection when it is already on
        // startPosition.
        currentPosition = startPosition;

        // Adds a bounce effect when dragging past the first or last page.
        OverScrollDecoratorHelper.setUpOverScroll(mPager);
    }

    @Override
    public void onDestroyView() {
        // Detaches the adapter so the pager lets go of its pages. The adapter itself stays in
        // photoAdapter for reuse.
        mPager.setAdapter(null);
        super.onDestroyView();
    }

    /**
     * This method is bound to the back, share and delete buttons.
     */
    @OnClick
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                try {
                    // Any exception thrown by the back press is printed and swallowed.
                    getActivity().onBackPressed();
                } catch (NoSuchMethodError er) {
                    er.printStackTrace();
                } catch (NullPointerException er) {
                    er.printStackTrace();
                } catch (IllegalStateException er) {
                    er.printStackTrace();
                } catch (NumberFormatException er) {
                    er.printStackTrace();
                } catch (android.content.ActivityNotFoundException er) {
                    er.printStackTrace();
                } catch (Exception er) {
                    er.printStackTrace();
                }
                break;
            case R.id.btnShare:
                // Shares the file path of the photo currently on screen.
                mediaHelper.shareImage(getActivity(),
                        photos.get(currentPosition).getPath(),
                        null);
                showAdIfReady();
                break;
            case R.id.btnDelete:
                try {
                    // The ad attempt runs right after the dialog opens, without waiting for the
                    // user's answer.
                    showDeleteDialog();
                    showAdIfReady();
                } catch (NoSuchMethodError er) {
                    er.printStackTrace();
                } catch (NullPointerException er) {
                    er.printStackTrace();
                } catch (IllegalStateException er) {
                    er.printStackTrace();
                } catch (NumberFormatException er) {
                    er.printStackTrace();
                } catch (android.content.ActivityNotFoundException er) {
                    er.printStackTrace();
                } catch (Exception er) {
                    er.printStackTrace();
                }
                break;
        }
    }

    /**
     * The position argument is the page's offset from the centre: 0 is centred, -1 is one full
     * page to the left and 1 is one full page to the right.
     */
    public class PageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view,
                      float position) {
            switch (transitionType) {
                case 1:
                    try {
                        // Fades the page by distance. For example, position -0.25 gives alpha 0.75
                        // and position 0.4 gives alpha 0.6. Pages beyond one page away are hidden.
                        if (position < -1) {
                            view.setAlpha(0);
                        } else if (position <= 0 || position <= 1) {
                            view.setAlpha(position <= 0 ? position + 1 : 1 - position);
                        } else if (position > 1) {
                            view.setAlpha(0);
                        } else if (position == 0) {
                            view.setAlpha(1);
                        }
                        return;
                    } catch (Exception er) {
                        er.printStackTrace();
                    }
                    // on failure, falls through to the next transition
                case 2:
                    // Fades the page by distance and scrolls its content by the same fraction of
                    // its width, keeping the sign. For example, width 1080 at position 0.5 gives
                    // scrollX 540 and alpha 0.5.
                    view.setAlpha(1 - Math.abs(position));
                    try {
                        if (position < 0) {
                            view.setScrollX(-(int) (view.getWidth() * -position));
                        } else if (position > 0) {
                            view.setScrollX((int) (view.getWidth() * position));
                        } else {
                            view.setScrollX(0);
                        }
                        return;
                    } catch (Exception er) {
                        er.printStackTrace();
                    }
                    // on failure, falls through to the next transition
                case 3:
                    // Pages at least one page away are hidden at their normal offset.
                    if (position <= -1) {
                        view.setTranslationX(view.getWidth() * position);
                        view.setAlpha(0);
                    } else if (position >= 1) {
                        view.setTranslationX(view.getWidth() * position);
                        view.setAlpha(0);
                    } else if (position == 0) {
                        view.setTranslationX(view.getWidth() * position);
                        view.setAlpha(1);
                    } else {
                        // Cancels the pager's own sliding so the page appears to stay in place
                        // while it fades. For example, width 1080 at position 0.5 gives
                        // translationX -540 and alpha 0.5.
                        view.setTranslationX(view.getWidth() * -position);
                        view.setAlpha(1 - Math.abs(position));
                    }
                    break;
            }
        }
    }
}
