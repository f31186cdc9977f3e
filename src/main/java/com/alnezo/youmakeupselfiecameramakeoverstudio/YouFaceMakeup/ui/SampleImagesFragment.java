/*
 * Lists a fixed set of seven bundled sample model images in a vertical list. Tapping one opens the
 * makeup screen with that image's resource id. onCreate builds the list, and onCreateView binds
 * the views and sets up the toolbar. onViewCreated attaches a layout manager and calls
 * refreshView, which shows either the list or the empty text.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnezo.youmakeupselfiecameramakeoverstudio.R;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.adapter.GalleryAdapter;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.base.BaseActivity;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.model.PhotoItem;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.util.ItemActionListener;

import java.util.ArrayList;

public class SampleImagesFragment extends Fragment {
    /**
     * The tapped item's source is passed as a decimal string under "SELECTED_IMAGES".
     */
    private ItemActionListener itemClickListener = new ItemActionListener() {
        @Override
        public void onItemClick(Object selected) {
            PhotoItem item = (PhotoItem) selected;
            Bundle bundle = new Bundle();
            bundle.putString("SELECTED_IMAGES",
                    String.valueOf(item.source));
            ((BaseActivity) getActivity()).switchFragment(MakeupFrag.class.getName(),
                    HomeFrag.class.getName(),
                    bundle);
        }

        @Override
        public void onSelectionChanged(Object selected) {
        }
    };
    private GalleryAdapter galleryAdapter;
    @SuppressLint("ResourceType")
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @SuppressLint("ResourceType")
    @BindView(R.id.txtEmpty)
    TextView txtEmpty;
    private ArrayList<PhotoItem> photos;

    /**
     * A null or empty list shows the empty text and hides the list. The list built in onCreate
     * always has seven items, so here the list is shown.
     */
    @SuppressLint("WrongConstant")
    private void refreshView() {
        if (photos != null && photos.size() > 0) {
            txtEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // The adapter is created once. After that, a list already attached gets
            // galleryAdapter.notifyDataSetChanged() rather than a new adapter.
            if (galleryAdapter == null) {
                galleryAdapter = new GalleryAdapter(getActivity(),
                        photos,
                        itemClickListener, false);
            }
            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(galleryAdapter);
            } else {
                galleryAdapter.notifyDataSetChanged();
            }
        } else {
            txtEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {
        // Only a SubActivity host gets initNavigation, which makes it rebuild its options menu.
        if (!(getActivity() instanceof MainActivity) && getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).initNavigation();
        }
        // Views must be bound before the toolbar calls below. Both hosts are BaseActivity, which
        // holds every toolbar call used here.
        View rootView = inflater.inflate(R.layout.frag_gallery, container, false);
        ButterKnife.bind(this, rootView);
        ((BaseActivity) getActivity()).getSupportActionBar().show();
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.model);

        ((BaseActivity) getActivity()).setOptionsVisible(false);
        ((BaseActivity) getActivity()).setExtraOptionsVisible(false);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is rebuilt each time the fragment is created. Each item gets a drawable id and
        // the same two numbers.
        photos = new ArrayList<>();
        photos.add(new PhotoItem(R.drawable.samplemodel1,900,1200));
        photos.add(new PhotoItem(R.drawable.samplemodel2,900,1200));
        photos.add(new PhotoItem(R.drawable.samplemodel3,900,1200));
        photos.add(new PhotoItem(R.drawable.samplemodel4,900,1200));
        photos.add(new PhotoItem(R.drawable.samplemodel5,900,1200));
        photos.add(new PhotoItem(R.drawable.samplemodel6,900,1200));
        photos.add(new PhotoItem(R.drawable.samplemodel7,900,1200));
    }

    @Override
    public void onViewCreated(View view,
                  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout manager has to be set before refreshView attaches the adapter, or the
        // RecyclerView lays out nothing.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshView();
    }
}
