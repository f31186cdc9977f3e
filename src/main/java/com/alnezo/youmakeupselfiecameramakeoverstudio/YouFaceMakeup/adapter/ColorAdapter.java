/*
 * Shows a fixed array of makeup choices as tappable swatches and tracks which one is selected.
 * Binding draws each swatch from its item and the current selection. A tap outside the busy period
 * moves the selection, redraws the whole list and hands the tapped item to the callback.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnezo.youmakeupselfiecameramakeoverstudio.R;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.model.ColorItem;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.util.ShareCallback;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * A strip of swatches: the colour itself, a numbered swatch for a style number, or "none" for
 * value 0. The selected swatch gets a thick accent border. Taps are ignored while the busy
 * indicator shows; otherwise the tapped swatch becomes selected and goes to the callback.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.Holder> {
    private static final int PLAIN_SWATCH = Color.parseColor("#EEEEEE");
    private static final int SWATCH_TEXT = Color.parseColor("#212121");

    private final Activity activity;
    private final AVLoadingIndicatorView busy;
    private final ColorItem[] items;
    private final ShareCallback onPick;
    /**
     * Adapter position of the highlighted swatch. It is set by the constructor and by taps, and
     * nothing checks it against the item count, so a value out of range highlights nothing.
     */
    private int selected;

    public ColorAdapter(Activity activity, AVLoadingIndicatorView busy, int selected, ColorItem[] items,
                        ShareCallback onPick) {
        this.activity = activity;
        this.busy = busy;
        this.selected = selected;
        this.items = items;
        this.onPick = onPick;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(activity.getLayoutInflater().inflate(R.layout.item_color, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ColorItem item = items[position];
        boolean isSelected = position == selected;
        // Sizes below are in dp and are scaled by the screen density; for example, a 3 dp border
        // is 9 px at density 3.
        float density = activity.getResources().getDisplayMetrics().density;

        GradientDrawable swatch = new GradientDrawable();
        swatch.setCornerRadius(6 * density);
        // Only a real colour fills the swatch with itself; style numbers and the none item get the
        // plain fill, with their text drawn over it.
        swatch.setColor(item.value == 0 || item.style ? PLAIN_SWATCH : item.value);
        swatch.setStroke(Math.round((isSelected ? 3 : 1) * density), ContextCompat.getColor(activity,
                isSelected ? R.color.colorAccent : R.color.themeColor));
        holder.swatch.setBackground(swatch);
        holder.swatch.setTextColor(SWATCH_TEXT);
        // The none check comes before the style check, so a 0 in a style list shows the none label
        // rather than the digit 0.
        if (item.value == 0)
            holder.swatch.setText(R.string.makeup_none);
        else if (item.style)
            holder.swatch.setText(String.valueOf(item.value));
        else
            holder.swatch.setText(null);
        holder.swatch.setSelected(isSelected);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView swatch;

        Holder(View view) {
            super(view);
            swatch = (TextView) view;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // While the busy indicator is visible, no new choice is sent and the selection stays
            // put.
            if (busy.getVisibility() == View.VISIBLE)
                return;
            selected = position;
            // The whole list is redrawn because the previously selected swatch has to lose its
            // border, and its old position is not kept.
            notifyDataSetChanged();
            onPick.onComplete(items[position]);
        }
    }
}
