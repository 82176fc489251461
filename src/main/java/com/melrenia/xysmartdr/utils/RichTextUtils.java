/*
 * The HTML is parsed once with an image getter that returns an empty placeholder drawable for each
 * image at once. Glide later fills each placeholder, and the view re-sets its own text so layout
 * picks up the new bounds. Links in the text become clickable.
 */
package com.melrenia.xysmartdr.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Shows HTML in a TextView; its images load through Glide and are scaled to the view's width.
 */
public class RichTextUtils {

    public static void showRichHtmlWithImageContent(TextView textView, String html) {
        // Null HTML clears the view instead of reaching Html.fromHtml.
        if (html == null) {
            textView.setText("");
            return;
        }
        Html.ImageGetter imageGetter = source -> {
            LevelListDrawable holder = new LevelListDrawable();
            // Zero bounds keep the image invisible and taking no space until Glide delivers it.
            holder.setBounds(0, 0, 0, 0);
            try {
                Glide.with(textView.getContext()).load(source).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                        int width = resource.getIntrinsicWidth();
                        int height = resource.getIntrinsicHeight();
                        if (maxWidth > 0 && width > 0) {
                            // Scales to the content width, keeping the aspect ratio: a 400x300
                            // image in a 200 px content area becomes 200x150. Before layout the
                            // width is 0, so the intrinsic size is kept.
                            height = height * maxWidth / width;
                            width = maxWidth;
                        }
                        holder.addLevel(1, 1, resource);
                        holder.setBounds(0, 0, width, height);
                        holder.setLevel(1);
                        // Setting the same text again makes the view lay out anew, so the
                        // placeholder's new bounds show.
                        textView.setText(textView.getText());
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
            } catch (Exception e) {
                LogUtil.e("RichTextUtils", "image load failed: " + e.getMessage());
            }
            return holder;
        };
        textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, null));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
