/*
 * Pages a list of image strings in a ViewPager like SlidingImage_Adapter, but each page's
 * container view is a CustomPhotoVIew. Its attacher gets center-crop scaling before Glide loads
 * the image. Each page view is its own key object, added in instantiateItem and removed in
 * destroyItem, and no adapter state is kept across recreation.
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
import com.selmeria.buildapp.util.CustomPhotoVIew;

import java.util.ArrayList;

public class Viewpager_Image_Adapter extends PagerAdapter {
    private ArrayList<String> IMAGES;
    private LayoutInflater inflater;
    private Context context;

    public Viewpager_Image_Adapter(Context context, ArrayList<String> IMAGES) {
        this.context = context;
        this.IMAGES = IMAGES;
        // The inflater is built once from the context and reused for each page.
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
        final View imageLayout = inflater.inflate(R.layout.viewpagercustom, view, false);

        // Assigning to CustomPhotoVIew needs the container id in viewpagercustom to be one; any
        // other view type there throws ClassCastException.
        final CustomPhotoVIew imageView = imageLayout.findViewById(R.id.container);

        // The center-crop scale type is set before the Glide load starts.
        imageView.getAttacher().setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(IMAGES.get(position))
                .into(imageView);

        // The page must be added to show; the returned view is the key the pager hands back to
        // destroyItem.
        view.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This check holds because instantiateItem returns the page view itself as the key.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Null means no adapter state to save, matching the empty restoreState above.
        return null;
    }
}
