/*
 * Pages a list of image strings in a ViewPager. For each position it inflates the viewpagercustom
 * layout and has Glide load that position's string into its ImageView. The page's root view is
 * also the key object returned to the pager, so isViewFromObject compares the two and destroyItem
 * removes it by cast. No adapter state is saved or restored.
 */
package com.selmeria.buildapp.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.selmeria.buildapp.R;

import java.util.ArrayList;

public class SlidingImage_Adapter extends PagerAdapter {
    private ArrayList<String> IMAGES;
    private LayoutInflater inflater;
    private Context context;

    public SlidingImage_Adapter(Context context, ArrayList<String> IMAGES) {
        this.context = context;
        this.IMAGES = IMAGES;
        // The inflater is built once from the constructor's context and reused for every page.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return IMAGES.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        // attachToRoot is false because the page is added to the container by hand below.
        final View imageLayout = inflater.inflate(R.layout.viewpagercustom, view, false);

        final ImageView imageView = imageLayout.findViewById(R.id.container);

        Glide.with(context).load(IMAGES.get(position)).into(imageView);

        // The page must be added to the container to show; the returned view is the key the pager
        // later gives to destroyItem and isViewFromObject.
        view.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null tells the pager there is no adapter state to keep, matching the empty
        // restoreState.
        return null;
    }
}
