/*
 * Shows one ImageView cell per drawable resource id in the array, inflated from
 * R.layout.item_sticker. The array is held as given, and its length is the item count. The
 * horizontal flag only changes the inflated cell's width.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.faceaccessories.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alnezo.youmakeupselfiecameramakeoverstudio.R;

/**
 * The strip of sticker thumbnails. Taps are picked up by an ItemClickHelper on the list.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.Holder> {
    private final Context context;
    private final int[] drawables;
    private final boolean horizontal;

    /**
     * @param horizontal true for a strip of square cells side by side; false lets each cell span
     *                   the list's width, for a vertical list
     */
    public StickerAdapter(Context context, int[] drawables, boolean horizontal) {
        this.context = context;
        this.drawables = drawables;
        this.horizontal = horizontal;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sticker, parent, false);
        if (!horizontal) {
            // Inflating with the parent gives the view layout params, so getLayoutParams is set
            // here. Changing the width before returning means the cell is laid out full width from
            // the start.
            view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.image.setImageResource(drawables[position]);
    }

    @Override
    public int getItemCount() {
        return drawables.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View view) {
            super(view);
            // item_sticker's root must be an ImageView, or this cast throws ClassCastException.
            image = (ImageView) view;
        }
    }
}
