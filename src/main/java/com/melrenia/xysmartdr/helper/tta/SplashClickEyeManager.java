/*
 * Holds a splash ad and its view after the splash screen and animates that view into a small
 * window in the bottom-right corner of the next page. One lazily created instance keeps the ad,
 * weak references to the splash and decor views, and a support flag; setSplashInfo stores them and
 * clearSplashStaticData drops them. startSplashClickEyeAnimation scales and moves the view, and
 * when the animation ends it detaches the view, resets its scale and adds it to the given
 * container at the small size, reporting start and end through AnimationCallBack.
 */
package com.melrenia.xysmartdr.helper.tta;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

import java.lang.ref.WeakReference;

/**
 * 开屏点睛：开屏广告结束时把广告缩成右下角的小窗留在页面上。保存开屏广告和它的 View，
 * 做缩小动画后把广告 View 移进目标容器。广告 SDK 是替身时从不出广告，这里就不会被用到。
 */
public class SplashClickEyeManager {

    /**
     * Duration in milliseconds, handed to animationStart so the caller can time its own
     * transitions to match.
     */
    private static final int ANIMATION_TIME = 300;
    /**
     * The small window: its width as a part of the screen width, 16:9 upright, 16dp from the edges.
     */
    private static final float SMALL_WIDTH_RATIO = 0.3f;
    /**
     * Turned into px with dp2px; at density 3 this is 48 px.
     */
    private static final int MARGIN_DP = 16;

    /**
     * volatile goes with the double-checked lock in getInstance, so no thread sees a half-built
     * instance.
     */
    private static volatile SplashClickEyeManager instance;

    private CSJSplashAd mSplashAd;
    /**
     * Weak references keep these views from being held in memory by this singleton; get() may
     * return null once they are collected.
     */
    private WeakReference<View> mSplashView;
    private WeakReference<View> mDecorView;
    /**
     * Only stored and returned here; callers set and read it.
     */
    private boolean mIsSupportSplashClickEye;

    public interface AnimationCallBack {
        void animationStart(int animationTime);

        void animationEnd();
    }

    private SplashClickEyeManager() {
    }

    public static SplashClickEyeManager getInstance() {
        if (instance == null) {
            synchronized (SplashClickEyeManager.class) {
                if (instance == null) {
                    instance = new SplashClickEyeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the loaded ad and its view until the click-eye window is shown or given up.
     */
    public void setSplashInfo(CSJSplashAd splashAd, View splashView, View decorView) {
        // The ad is held strongly, unlike the two views, until clearSplashStaticData runs.
        mSplashAd = splashAd;
        mSplashView = new WeakReference<>(splashView);
        mDecorView = new WeakReference<>(decorView);
    }

    public boolean isSupportSplashClickEye() {
        return mIsSupportSplashClickEye;
    }

    public void setSupportSplashClickEye(boolean supportSplashClickEye) {
        mIsSupportSplashClickEye = supportSplashClickEye;
    }

    /**
     * Drops the kept ad and views (the click-eye window will not be shown).
     */
    public void clearSplashStaticData() {
        mSplashAd = null;
        mSplashView = null;
        mDecorView = null;
    }

    /**
     * Shrinks splashView into the bottom-right corner of decorView, then moves it into
     * splashViewContainer as a small window there.
     */
    public void startSplashClickEyeAnimation(final View splashView, final ViewGroup decorView,
                                             final ViewGroup splashViewContainer, final AnimationCallBack callBack) {
        // A null view or container makes the call a no-op, and no callback fires.
        if (splashView == null || decorView == null || splashViewContainer == null) {
            return;
        }
        Context context = splashView.getContext();
        int screenWidth = UIUtils.getScreenWidth(context);
        int screenHeight = UIUtils.getScreenHeights(context);
        // Example at 1080x2340 px, density 3: smallWidth = 324, smallHeight = 324 * 16 / 9 = 576,
        // margin = 48.
        final int smallWidth = (int) (screenWidth * SMALL_WIDTH_RATIO);
        final int smallHeight = smallWidth * 16 / 9;
        final int margin = UIUtils.dp2px(context, MARGIN_DP);

        // A view not yet laid out reports 0, which would divide by zero in the scale below, so the
        // screen size is used instead.
        int fromWidth = splashView.getWidth() > 0 ? splashView.getWidth() : screenWidth;
        int fromHeight = splashView.getHeight() > 0 ? splashView.getHeight() : screenHeight;
        // With a 1080x2340 decor view: targetX = 1080 - 48 - 324 = 708, targetY = 2340 - 48 - 576
        // = 1716.
        final float targetX = decorView.getWidth() - margin - smallWidth;
        final float targetY = decorView.getHeight() - margin - smallHeight;

        // A top-left pivot keeps that corner fixed while scaling, so x/y put it exactly at the
        // target; with the default centre pivot the shrunk view would land offset.
        splashView.setPivotX(0);
        splashView.setPivotY(0);
        if (callBack != null) {
            callBack.animationStart(ANIMATION_TIME);
        }
        // In the example scaleX = 324 / 1080 = 0.3 and scaleY = 576 / 2340 ≈ 0.246, so the
        // full-screen view shrinks unevenly into the 9:16 window.
        splashView.animate()
                .scaleX((float) smallWidth / fromWidth)
                .scaleY((float) smallHeight / fromHeight)
                .x(targetX)
                .y(targetY)
                .setDuration(ANIMATION_TIME)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // A ViewPropertyAnimator keeps its listener for later animations of the
                        // same view, so it is cleared here.
                        splashView.animate().setListener(null);
                        // The view must leave its old parent first; addView throws for a view that
                        // still has one.
                        if (splashView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) splashView.getParent()).removeView(splashView);
                        }
                        // Scale goes back to 1 because the new layout params now give the view its
                        // small size; leaving 0.3 would shrink it a second time. x/y are then in
                        // the container's coordinates.
                        splashView.setScaleX(1);
                        splashView.setScaleY(1);
                        splashView.setX(targetX);
                        splashView.setY(targetY);
                        splashViewContainer.addView(splashView, new FrameLayout.LayoutParams(smallWidth, smallHeight));
                        if (callBack != null) {
                            callBack.animationEnd();
                        }
                    }
                });
    }
}
