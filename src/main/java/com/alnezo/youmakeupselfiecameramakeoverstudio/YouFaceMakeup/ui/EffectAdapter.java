/*
 * Binds a list of EffectItem objects to grid cells. onCreateViewHolder inflates
 * R.layout.item_effect into an EffectHolder, which looks up its image and text views once.
 * onBindViewHolder then fills those views from the item at the bound position. The list is held as
 * given, so getItemCount reads its current size on every call.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnezo.youmakeupselfiecameramakeoverstudio.R;

import java.util.List;

/**
 * Grid cells of the exit screen: each effect's picture above its name.
 */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectHolder> {
    private final Context context;
    private final List<EffectItem> items;

    public EffectAdapter(Context context, List<EffectItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public EffectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the cell the parent's layout params
        // without adding it; RecyclerView adds the cell itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_effect, parent, false);
        return new EffectHolder(view);
    }

    @Override
    public void onBindViewHolder(EffectHolder holder, int position) {
        EffectItem item = items.get(position);
        holder.image.setImageResource(item.imageResId);
        holder.name.setText(item.name);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class EffectHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        EffectHolder(View view) {
            super(view);
            image = view.findViewById(R.id.effect_image);
            name = view.findViewById(R.id.effect_name);
        }
    }
}
