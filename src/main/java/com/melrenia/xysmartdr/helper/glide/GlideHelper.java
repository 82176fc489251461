/*
 * Loads URLs or local paths into ImageViews with Glide; the public methods differ only in the
 * transform: center crop, none, circle, or center crop followed by blur. Each first asks
 * requests() for a RequestManager bound to the view, and a null view or one whose activity is
 * destroyed gives null, so the load is silently dropped and callers need no lifecycle checks. The
 * blur is a parameterless BitmapTransformation that Glide caches under one fixed id.
 */
package com.melrenia.xysmartdr.helper.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Image loading into ImageViews over Glide. A view whose screen is already gone is skipped.
 */
public enum GlideHelper {
    /**
     * Single shared instance; the enum has no fields, so calls from any screen share nothing but
     * Glide itself.
     */
    INSTANCE;

    public void loadImage(ImageView imageView, String url) {
        RequestManager requests = requests(imageView);
        if (requests != null) {
            // centerCrop fills the view and trims the overflow, unlike loadImageNoCrop, which
            // leaves scaling to the view.
            requests.load(url).centerCrop().into(imageView);
        }
    }

    public void loadImageNoCrop(ImageView imageView, String url) {
        RequestManager requests = requests(imageView);
        if (requests != null) {
            requests.load(url).into(imageView);
        }
    }

    public void loadCircleImage(ImageView imageView, String url) {
        RequestManager requests = requests(imageView);
        if (requests != null) {
            // circleCrop fits the image into a circle; the area outside it is transparent.
            requests.load(url).circleCrop().into(imageView);
        }
    }

    /**
     * A local file given as a "file://" address (or a plain path).
     */
    public void loadLocalImage(ImageView imageView, String path) {
        RequestManager requests = requests(imageView);
        if (requests != null) {
            requests.load(path).centerCrop().into(imageView);
        }
    }

    /**
     * The image cropped to the view and blurred, as a backdrop.
     */
    public void loadBlurImage(Context context, ImageView imageView, String url) {
        RequestManager requests = requests(imageView);
        if (requests != null) {
            // The transforms run in order, so BlurTransformation receives the already cropped,
            // view-sized bitmap rather than the full source.
            requests.load(url).transform(new CenterCrop(), new BlurTransformation()).into(imageView);
        }
    }

    /**
     * Returns null instead of throwing so each loader can just skip; per the catch, Glide.with
     * throws IllegalArgumentException when the view's activity is already destroyed.
     */
    private static RequestManager requests(ImageView imageView) {
        if (imageView == null) {
            return null;
        }
        try {
            return Glide.with(imageView);
        } catch (IllegalArgumentException e) {
            // The activity holding the view is destroyed.
            return null;
        }
    }

    /**
     * Blurs by shrinking the bitmap to an eighth and stretching it back with filtering.
     */
    static class BlurTransformation extends BitmapTransformation {

        private static final String ID = "com.melrenia.xysmartdr.helper.glide.BlurTransformation";
        /**
         * Divisor for the first shrink: a 1080x720 bitmap becomes 135x90, then 67x45 in the second
         * step.
         */
        private static final int SAMPLING = 8;

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // Math.max keeps each side at least 1 px, because createScaledBitmap rejects a zero
            // size; a 5 px wide image would otherwise give 5 / 8 = 0.
            int width = Math.max(1, toTransform.getWidth() / SAMPLING);
            int height = Math.max(1, toTransform.getHeight() / SAMPLING);
            Bitmap small = Bitmap.createScaledBitmap(toTransform, width, height, true);
            Bitmap smaller = Bitmap.createScaledBitmap(small, Math.max(1, width / 2), Math.max(1, height / 2), true);
            // Stretched back to the input's own size, not to outWidth/outHeight; with filtering
            // on, upscaling the tiny bitmap smears it into the blur.
            Bitmap result = Bitmap.createScaledBitmap(smaller, toTransform.getWidth(), toTransform.getHeight(), true);
            // createScaledBitmap can hand back its input when the size does not change (for
            // example a 1x1 source), so an intermediate may be the very bitmap returned; only the
            // others are recycled.
            if (small != result) {
                small.recycle();
            }
            if (smaller != result) {
                smaller.recycle();
            }
            return result;
        }

        @Override
        public boolean equals(Object o) {
            // The transform has no parameters, so any two instances are equal, matching hashCode
            // and the disk cache key, which both come from ID alone.
            return o instanceof BlurTransformation;
        }

        @Override
        public int hashCode() {
            return ID.hashCode();
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The disk cache key is the fixed ID only; changing SAMPLING or the scaling steps
            // without changing ID lets Glide keep serving images blurred the old way from its disk
            // cache.
            messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        }
    }
}
