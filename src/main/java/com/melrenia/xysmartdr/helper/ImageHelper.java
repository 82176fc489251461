package com.melrenia.xysmartdr.helper;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.melrenia.xysmartdr.helper.glide.GlideEngine;

/**
 * Picks one picture (gallery with a camera cell) through PictureSelector, compressed, optionally cropped square.
 * The result comes back to onActivityResult under the request code (PictureConfig.CHOOSE_REQUEST by default);
 * read it with PictureSelector.obtainMultipleResult(data).get(0).getCompressPath().
 */
public class ImageHelper {

    public static void showImageChoose(Activity activity) {
        showImageChoose(activity, true, PictureConfig.CHOOSE_REQUEST);
    }

    public static void showImageChoose(Activity activity, boolean crop) {
        showImageChoose(activity, crop, PictureConfig.CHOOSE_REQUEST);
    }

    public static void showImageChoose(Activity activity, int requestCode) {
        showImageChoose(activity, true, requestCode);
    }

    public static void showImageChoose(Activity activity, boolean crop, int requestCode) {
        configure(PictureSelector.create(activity), crop).forResult(requestCode);
    }

    public static void showImageChoose(Fragment fragment, boolean crop) {
        configure(PictureSelector.create(fragment), crop).forResult(PictureConfig.CHOOSE_REQUEST);
    }

    private static PictureSelectionModel configure(PictureSelector selector, boolean crop) {
        return selector.openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .isCamera(true)
                .isCompress(true)
                .isEnableCrop(crop)
                .withAspectRatio(1, 1);
    }
}
