package com.selmeria.buildapp.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView for the image pagers; its attacher sets the view's scale type.
 */
public class CustomPhotoVIew extends AppCompatImageView {
    private final Attacher attacher = new Attacher();

    public CustomPhotoVIew(Context context) {
        super(context);
    }

    public CustomPhotoVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Attacher getAttacher() {
        return attacher;
    }

    public class Attacher {
        public void setScaleType(ImageView.ScaleType scaleType) {
            CustomPhotoVIew.this.setScaleType(scaleType);
        }
    }
}
