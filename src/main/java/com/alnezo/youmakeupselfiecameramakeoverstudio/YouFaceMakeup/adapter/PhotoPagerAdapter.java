/*
 * Feeds a pager one full-image page per saved photo. Pages are inflated, loaded from the photo's
 * file and attached on demand, and detached when the pager releases them. The page view itself
 * serves as the key object, so isViewFromObject is a plain identity test.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alnezo.youmakeupselfiecameramakeoverstudio.R;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.model.PhotoItem;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * One page per saved photo, shown whole. A tap on a page goes to the given listener.
 */
public class PhotoPagerAdapter extends PagerAdapter {
    private Activity activity;
    private ArrayList<PhotoItem> photos;
    private View.OnClickListener clickListener;

    public PhotoPagerAdapter(Activity activity, ArrayList<PhotoItem> photos,
                             View.OnClickListener clickListener) {
        this.activity = activity;
        this.photos = photos;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = (ImageView) LayoutInflater.from(activity)
                .inflate(R.layout.item_photo_page, container, false);
        // Every item shown here must have a file path, because the page loads from a File built on
        // it.
        Glide.with(activity).load(new File(photos.get(position).getPath())).into(page);
        page.setOnClickListener(clickListener);
        // The adapter itself must attach the page; the pager only keeps the returned object.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Pages are rebuilt after a delete, since any of them may now show another photo.
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and re-create every page, which reloads
        // each image.
        return POSITION_NONE;
    }
}
