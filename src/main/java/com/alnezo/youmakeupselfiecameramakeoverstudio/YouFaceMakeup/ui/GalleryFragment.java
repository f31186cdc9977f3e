/*
 * Shows the images in the app's save folder as a three-column grid, lets the user open one or
 * delete a selection, and loads a banner and an interstitial ad. onViewCreated shows the spinner
 * and starts loadRunnable on a new thread. That runnable lists the folder, rebuilds photos sorted
 * newest first, and posts refreshRunnable back to the UI thread. refreshContent then either shows
 * the empty text or binds the adapter. Taps and selection changes come back through itemListener,
 * and confirmDelete is the entry point for removing the selected items.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.alnezo.youmakeupselfiecameramakeoverstudio.R;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.adapter.GalleryAdapter;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.base.BaseActivity;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.model.PhotoItem;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.util.ImageManager;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.util.ItemActionListener;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.util.StoragePaths;
import com.wang.avi.AVLoadingIndicatorView;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GalleryFragment extends Fragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.txtEmpty)
    TextView txtEmpty;
    @BindView(R.id.progressBar)
    AVLoadingIndicatorView progressBar;
    private AdView adView;
    private InterstitialAd interstitialAd;

    /**
     * Runs off the UI thread and touches views only through refreshRunnable. Clearing an existing
     * list instead of replacing it keeps the same object that refreshContent handed to the
     * adapter.
     */
    private Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            File[] files = new File(StoragePaths.getInstance()
                    .getSavePath(getActivity())).listFiles();
            if (photos == null) {
                photos = new ArrayList<>();
            } else {
                photos.clear();
            }
            Bitmap bitmap;
            // Index i is the file's position in listFiles order; it is stored in the PhotoItem
            // before the sort reorders the list.
            for (int i = 0; i < files.length; i++) {
                String path = files[i].toString();
                long date = files[i].lastModified();
                // Decoded with arguments 10, 10 only to read a width and height; the bitmap is
                // recycled right after the PhotoItem is built.
                bitmap = ImageManager.getInstance().decodeFile(path,10, 10);
                photos.add(new PhotoItem(i, date, path, bitmap.getWidth(),
                        bitmap.getHeight()));
                bitmap.recycle();
            }
            Collections.sort(photos, new NewestFirstComparator());
            // The fragment may be detached by the time the scan ends; getActivity() is then null
            // and the refresh is skipped.
            if (getActivity() != null) {
                getActivity().runOnUiThread(refreshRunnable);
            }
        }
    };

    /**
     * Orders PhotoItems by modification time, newest first; it is a raw Comparator, so compare
     * casts both arguments.
     */
    private class NewestFirstComparator implements Comparator {
        private NewestFirstComparator() {
        }

        public int compareByDate(PhotoItem f1, PhotoItem f2) {
            // For dates 200 and 100, diff is 100 and -1 puts the 200 item first; equal dates give
            // 0, and Collections.sort keeps their order since it is stable.
            long diff = f1.getDateModified() - f2.getDateModified();
            if (diff > 0) {
                return -1;
            }
            if (diff < 0) {
                return 1;
            }
            return 0;
        }

        @Override
        public int compare(Object obj, Object obj2) {
            return compareByDate((PhotoItem) obj, (PhotoItem) obj2);
        }
    }

    /**
     * Read and written by loadRunnable, refreshContent, findPosition and the delete dialog; null
     * until the first scan finishes.
     */
    private ArrayList<PhotoItem> photos;
    private GalleryAdapter adapter;
    /**
     * Callbacks from GalleryAdapter for item taps and selection changes.
     */
    private ItemActionListener itemListener = new ItemActionListener() {
        @Override
        public void onItemClick(Object params) {
            PhotoItem photoItem = (PhotoItem) params;
            // open photo view with clicked pos
            Bundle bundle = new Bundle();
            // pos is the tapped item's index in the sorted list, found by path, and list carries
            // the whole photos list alongside it.
            bundle.putInt("pos", findPosition(photoItem));
            bundle.putParcelableArrayList("list", photos);
            ((BaseActivity) getActivity()).switchFragment(PhotoViewFragment.class.getName(), GalleryFragment.class.getName(), bundle);
            // The interstitial is shown after the fragment switch has been requested.
            showInterstitialAd();

        }

        @Override
        public void onSelectionChanged(Object params) {
            PhotoItem photoItem = (PhotoItem) params;
            // The decision rests on adapter.selectedItems alone, so the delete dialog can call
            // this with null after clearing the selection.
            if (adapter.selectedItems == null || adapter.selectedItems.size() == 0) {
                ((BaseActivity) getActivity()).showDeleteButton(false);

            } else {
                ((BaseActivity) getActivity()).showDeleteButton(true);

            }
        }
    };
    /**
     * Posted to the UI thread by loadRunnable.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            progressBar.setVisibility(View.GONE);
            GalleryFragment.this.refreshContent();
        }
    };

    /**
     * Linear search by path equality; when nothing matches it returns 0, so pos 0 is passed on.
     */
    private int findPosition(PhotoItem photoItem) {
        for (int i = 0; i < photos.size(); i++) {
            PhotoItem item = photos.get(i);
            if (item.getPath().equals(photoItem.getPath())) {
                return i;
            }

        }
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only one of these host activities gets a call; any other host gets neither.
        if (getActivity() instanceof MainActivity) {

            MainActivity.showInterstitialAd();

        } else if (getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).initNavigation();
        }
        View view = inflater.inflate(R.layout.frag_gallery, container, false);
        ButterKnife.bind(this, view);
        ((BaseActivity) getActivity()).showDeleteButton(false);
        adView = view
                .findViewById(R.id.ad_view);
        // A failing banner load is only logged, and the view is still returned.
        try {
            loadBannerAd();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Created and preloaded here so that an ad may already be loaded when showInterstitialAd
        // runs on an item tap.
        interstitialAd = new InterstitialAd
                (getContext());
        interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                onInterstitialClosed();
            }
        });
        loadInterstitialAd();


        return view;
    }

    private void onInterstitialClosed() {
        // nothing to do after the interstitial
    }

    @Override
    public void onViewCreated(View view, Bundle onSaveInstanceState) {
        super.onViewCreated(view, onSaveInstanceState);
        // Three columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        this.recyclerView.setLayoutManager(layoutManager);
        OverScrollDecoratorHelper.setUpOverScroll(this.recyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        // refreshRunnable hides it again once the scan finishes.
        progressBar.setVisibility(View.VISIBLE);
        // A fresh thread is started for each view creation; loadRunnable guards its UI hand-off
        // with the getActivity() check.
        new Thread(loadRunnable).start();
    }

    /**
     * Public entry for deleting the current selection; it asks for confirmation first.
     */
    public void confirmDelete() {

        showDeleteDialog();

    }

    private void loadInterstitialAd() {

        // Skips the request while one is in flight or an ad is already waiting, so repeated calls
        // do not stack requests.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {

            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }


    }

    private void showInterstitialAd() {

        // With no ad ready, the closed handler runs directly, so the steps after an ad are the
        // same either way.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {

            onInterstitialClosed();

        }

    }

    private void loadBannerAd() {

        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
    }


    /**
     * Runs on the UI thread via refreshRunnable. The adapter is built once over photos; the first
     * call attaches it and returns, and later calls only notify it.
     */
    private void refreshContent() {
        if (photos == null || photos.size() <= 0) {
            this.txtEmpty.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
            return;
        }
        this.txtEmpty.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.VISIBLE);
        if (this.adapter == null) {
            this.adapter = new GalleryAdapter(getActivity(), photos, itemListener, true);
        }
        if (this.recyclerView.getAdapter() == null) {
            this.recyclerView.setAdapter(this.adapter);
            return;
        }
        this.adapter.notifyDataSetChanged();
    }

    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.do_you_want_to_delete)).setMessage(getString(R.string.this_photo_will_deleted_permanently)).setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each selected item is deleted from disk, removed from photos, and
                        // removed from the media store, and the grid is notified after each one.
                        for (PhotoItem item : adapter.selectedItems) {
                            ImageManager.getInstance().deleteImage(item.getPath());

                            photos.remove(item);
                            adapter.notifyDataSetChanged();

                            ImageManager.getInstance().removeFromMediaStore(getActivity().getContentResolver(), new File(item.getPath()));
                        }

                        // Clearing the selection and then calling onSelectionChanged hides the
                        // delete button, because the selection is now empty.
                        adapter.selectedItems.clear();
                        itemListener.onSelectionChanged(null);


                    }
                }).show();
    }


}
