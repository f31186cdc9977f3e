/*
 * Binds a list of photos into grid cells and keeps a selection set in step with them. Each cell
 * loads its image from the file path, or from the bundled drawable when there is no path, and
 * shows the overlay when its item is in selectedItems. Taps and long presses read the cell's
 * current adapter position before touching the list. A long press that toggles the selection
 * rebinds only that cell and then tells the listener.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alnezo.youmakeupselfiecameramakeoverstudio.R;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.model.PhotoItem;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.util.ItemActionListener;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid cells of photos. A tap reports the item; when selectable, a long press toggles it in
 * selectedItems, which the cell marks with an overlay.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.PhotoHolder> {
    /**
     * Public so the owner can read or clear the selection. PhotoItem does not override equals, so
     * membership is by identity: the same instance has to be toggled and tested.
     */
    public ArrayList<PhotoItem> selectedItems = new ArrayList<>();
    private Activity activity;
    private ArrayList<PhotoItem> photos;
    private ItemActionListener listener;
    private boolean selectable;

    public GalleryAdapter(Activity activity, ArrayList<PhotoItem> photos,
                          ItemActionListener listener, boolean selectable) {
        this.activity = activity;
        this.photos = photos;
        this.listener = listener;
        this.selectable = selectable;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_gallery, parent, false);
        final PhotoHolder holder = new PhotoHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listeners capture the holder, so the position is read at click time;
                // NO_POSITION means the cell is being removed or rebound, and the tap is dropped.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    listener.onItemClick(photos.get(pos));
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                // Returning false leaves the long press unconsumed when selection is off.
                if (!selectable || pos == RecyclerView.NO_POSITION) {
                    return false;
                }
                PhotoItem item = photos.get(pos);
                // remove returns false when the item was absent, so this single call both tests
                // membership and toggles it.
                if (!selectedItems.remove(item)) {
                    selectedItems.add(item);
                }
                // Only this cell is rebound, which shows or hides its overlay.
                notifyItemChanged(pos);
                listener.onSelectionChanged(item);
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        PhotoItem item = photos.get(position);
        // Saved files load from their path, and bundled samples, whose path is null, load from the
        // drawable id in source.
        if (item.getPath() != null) {
            Glide.with(activity).load(new File(item.getPath())).into(holder.imgPhoto);
        } else {
            Glide.with(activity).load(item.source).into(holder.imgPhoto);
        }
        holder.viewSelected.setVisibility(selectedItems.contains(item) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        ImageView imgPhoto;
        View viewSelected;

        PhotoHolder(View itemView) {
            super(itemView);
            imgPhoto = itemView.findViewById(R.id.imgPhoto);
            viewSelected = itemView.findViewById(R.id.viewSelected);
        }
    }
}
