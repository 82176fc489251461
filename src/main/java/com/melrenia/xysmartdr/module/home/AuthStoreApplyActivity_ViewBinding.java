/*
 * Connects an AuthStoreApplyActivity to the views in its layout and sends their clicks back to it.
 * The two-argument constructor looks up each view by id and stores it in the matching field of the
 * activity. For twenty of those views it also installs a debouncing click listener that passes the
 * clicked view to target.onViewClicked, so the activity has to tell the views apart by id. Each
 * view that gets a listener is also kept in a field here, so unbind can detach the listener later.
 * unbind may be called once; after it, the activity's bound fields are null and no listener refers
 * back to it.
 */
package com.melrenia.xysmartdr.module.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.widget.CommInputLayout;
import com.melrenia.xysmartdr.widget.CommTextLayout;
import com.melrenia.xysmartdr.widget.TitleLayout;

/**
 * Implements Unbinder so the owner can release every view field and click listener with a single
 * unbind call.
 */
public class AuthStoreApplyActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, and a null value is how
   * unbind recognises a second call.
   */
  private AuthStoreApplyActivity target;

  /**
   * Holds the clickable view as a plain View, because unbind only needs it to clear the listener;
   * each *View field below follows this pattern, one per view that gets a listener.
   */
  private View storeAddressCtlView;

  private View licenseTvView;

  private View licenseLltView;

  private View foodBusinessTvView;

  private View foodBusinessLltView;

  private View idCardFrontTvView;

  private View idCardFrontLltView;

  private View locationPicLltView;

  private View idCardBackTvView;

  private View idCardBackLltView;

  private View bankCodeCtlView;

  private View bankTvView;

  private View bankLltView;

  private View faceImageTvView;

  private View faceImageLltView;

  private View environmentTvView;

  private View environmentLltView;

  /**
   * submitBtn is the only Button among these, but it is held as a View like the rest, since only
   * setOnClickListener is used on it.
   */
  private View submitBtnView;

  private View idCardHoldTvView;

  private View idCardHoldLltView;

  /**
   * Searches from the window's decor view, so every id must be somewhere in the activity's window.
   * Called before setContentView, the first required lookup finds nothing and throws.
   */
  public AuthStoreApplyActivity_ViewBinding(AuthStoreApplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds in the order written. A missing id, or a view of the wrong class, makes findRequiredView
   * or castView throw IllegalStateException with the description string. Fields assigned before
   * that point stay set.
   */
  public AuthStoreApplyActivity_ViewBinding(final AuthStoreApplyActivity target, View source) {
    this.target = target;

    // Scratch variable for views that need both a typed field and a listener. Each value is copied
    // into its own *View field before the next lookup replaces it.
    View view;
    // Views without a click handler use the one-step lookup-and-cast; the quoted description only
    // appears in the exception message.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", TitleLayout.class);
    target.licenseRb = Utils.findRequiredViewAsType(source, R.id.licenseRb, "field 'licenseRb'", RadioButton.class);
    target.noLicenseRb = Utils.findRequiredViewAsType(source, R.id.noLicenseRb, "field 'noLicenseRb'", RadioButton.class);
    target.merModeRadioGroup = Utils.findRequiredViewAsType(source, R.id.merModeRadioGroup, "field 'merModeRadioGroup'", RadioGroup.class);
    target.storeNameCtl = Utils.findRequiredViewAsType(source, R.id.storeNameCtl, "field 'storeNameCtl'", CommTextLayout.class);
    // Two-step form for clickable views: find the view as a View, then cast it for the typed
    // field, keeping the untyped reference for the listener and for unbind.
    view = Utils.findRequiredView(source, R.id.storeAddressCtl, "field 'storeAddressCtl' and method 'onViewClicked'");
    target.storeAddressCtl = Utils.castView(view, R.id.storeAddressCtl, "field 'storeAddressCtl'", CommTextLayout.class);
    storeAddressCtlView = view;
    // DebouncingOnClickListener ignores a tap on any debounced view that arrives before the
    // previous tap's re-enable has run on the main thread. A quick double tap therefore reaches
    // onViewClicked only once, even across different views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view itself. Every listener in this constructor calls this same
        // method, so onViewClicked must branch on the view's id.
        target.onViewClicked(p0);
      }
    });
    // phoneCil only takes input, so it gets a field but no listener.
    target.phoneCil = Utils.findRequiredViewAsType(source, R.id.phoneCil, "field 'phoneCil'", CommInputLayout.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    // licenseTv and licenseLlt both get listeners, so a tap on either one reaches onViewClicked,
    // each with its own view id. The ImageView bound between them gets none.
    view = Utils.findRequiredView(source, R.id.licenseTv, "field 'licenseTv' and method 'onViewClicked'");
    target.licenseTv = Utils.castView(view, R.id.licenseTv, "field 'licenseTv'", TextView.class);
    licenseTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.licenseIv = Utils.findRequiredViewAsType(source, R.id.licenseIv, "field 'licenseIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.licenseLlt, "field 'licenseLlt' and method 'onViewClicked'");
    target.licenseLlt = Utils.castView(view, R.id.licenseLlt, "field 'licenseLlt'", LinearLayout.class);
    licenseLltView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.foodBusinessTv, "field 'foodBusinessTv' and method 'onViewClicked'");
    target.foodBusinessTv = Utils.castView(view, R.id.foodBusinessTv, "field 'foodBusinessTv'", TextView.class);
    foodBusinessTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.foodBusinessIv = Utils.findRequiredViewAsType(source, R.id.foodBusinessIv, "field 'foodBusinessIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.foodBusinessLlt, "field 'foodBusinessLlt' and method 'onViewClicked'");
    target.foodBusinessLlt = Utils.castView(view, R.id.foodBusinessLlt, "field 'foodBusinessLlt'", LinearLayout.class);
    foodBusinessLltView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.idCardFrontTv, "field 'idCardFrontTv' and method 'onViewClicked'");
    target.idCardFrontTv = Utils.castView(view, R.id.idCardFrontTv, "field 'idCardFrontTv'", TextView.class);
    idCardFrontTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.idCardFrontIv = Utils.findRequiredViewAsType(source, R.id.idCardFrontIv, "field 'idCardFrontIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.idCardFrontLlt, "field 'idCardFrontLlt' and method 'onViewClicked'");
    target.idCardFrontLlt = Utils.castView(view, R.id.idCardFrontLlt, "field 'idCardFrontLlt'", LinearLayout.class);
    idCardFrontLltView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Unlike the neighbouring groups, locationPicLlt has no numbered TextView bound before it. Its
    // image, locationPicIv, is bound further down, after bankIv.
    view = Utils.findRequiredView(source, R.id.locationPicLlt, "field 'locationPicLlt' and method 'onViewClicked'");
    target.locationPicLlt = Utils.castView(view, R.id.locationPicLlt, "field 'locationPicLlt'", LinearLayout.class);
    locationPicLltView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.idCardBackTv, "field 'idCardBackTv' and method 'onViewClicked'");
    target.idCardBackTv = Utils.castView(view, R.id.idCardBackTv, "field 'idCardBackTv'", TextView.class);
    idCardBackTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.idCardBackIv = Utils.findRequiredViewAsType(source, R.id.idCardBackIv, "field 'idCardBackIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.idCardBackLlt, "field 'idCardBackLlt' and method 'onViewClicked'");
    target.idCardBackLlt = Utils.castView(view, R.id.idCardBackLlt, "field 'idCardBackLlt'", LinearLayout.class);
    idCardBackLltView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // bankCodeCtl is a CommTextLayout like storeAddressCtl and, like it, forwards clicks to
    // onViewClicked rather than taking input.
    view = Utils.findRequiredView(source, R.id.bankCodeCtl, "field 'bankCodeCtl' and method 'onViewClicked'");
    target.bankCodeCtl = Utils.castView(view, R.id.bankCodeCtl, "field 'bankCodeCtl'", CommTextLayout.class);
    bankCodeCtlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv5, "field 'tv5'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bankTv, "field 'bankTv' and method 'onViewClicked'");
    target.bankTv = Utils.castView(view, R.id.bankTv, "field 'bankTv'", TextView.class);
    bankTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bankIv = Utils.findRequiredViewAsType(source, R.id.bankIv, "field 'bankIv'", ImageView.class);
    // Bound here rather than next to locationPicLlt. The order has no effect on the result,
    // because every id is searched from the same root.
    target.locationPicIv = Utils.findRequiredViewAsType(source, R.id.locationPicIv, "field 'locationPicIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bankLlt, "field 'bankLlt' and method 'onViewClicked'");
    target.bankLlt = Utils.castView(view, R.id.bankLlt, "field 'bankLlt'", LinearLayout.class);
    bankLltView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv6 = Utils.findRequiredViewAsType(source, R.id.tv6, "field 'tv6'", TextView.class);
    view = Utils.findRequiredView(source, R.id.faceImageTv, "field 'faceImageTv' and method 'onViewClicked'");
    target.faceImageTv = Utils.castView(view, R.id.faceImageTv, "field 'faceImageTv'", TextView.class);
    faceImageTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.faceImageIv = Utils.findRequiredViewAsType(source, R.id.faceImageIv, "field 'faceImageIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.faceImageLlt, "field 'faceImageLlt' and method 'onViewClicked'");
    target.faceImageLlt = Utils.castView(view, R.id.faceImageLlt, "field 'faceImageLlt'", LinearLayout.class);
    faceImageLltView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv7 = Utils.findRequiredViewAsType(source, R.id.tv7, "field 'tv7'", TextView.class);
    view = Utils.findRequiredView(source, R.id.environmentTv, "field 'environmentTv' and method 'onViewClicked'");
    target.environmentTv = Utils.castView(view, R.id.environmentTv, "field 'environmentTv'", TextView.class);
    environmentTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.environmentIv = Utils.findRequiredViewAsType(source, R.id.environmentIv, "field 'environmentIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.environmentLlt, "field 'environmentLlt' and method 'onViewClicked'");
    target.environmentLlt = Utils.castView(view, R.id.environmentLlt, "field 'environmentLlt'", LinearLayout.class);
    environmentLltView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // submitBtn shares onViewClicked and the debounce with all other clickable views, so a tap on
    // it right after a tap elsewhere can be dropped.
    view = Utils.findRequiredView(source, R.id.submitBtn, "field 'submitBtn' and method 'onViewClicked'");
    target.submitBtn = Utils.castView(view, R.id.submitBtn, "field 'submitBtn'", Button.class);
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // remarksTv and scrollView get no listener; they are bound only so the activity can use them
    // directly.
    target.remarksTv = Utils.findRequiredViewAsType(source, R.id.remarksTv, "field 'remarksTv'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tv8 = Utils.findRequiredViewAsType(source, R.id.tv8, "field 'tv8'", TextView.class);
    // The idCardHold views are bound last, and unbind also clears their listeners last.
    view = Utils.findRequiredView(source, R.id.idCardHoldTv, "field 'idCardHoldTv' and method 'onViewClicked'");
    target.idCardHoldTv = Utils.castView(view, R.id.idCardHoldTv, "field 'idCardHoldTv'", TextView.class);
    idCardHoldTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.idCardHoldIv = Utils.findRequiredViewAsType(source, R.id.idCardHoldIv, "field 'idCardHoldIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.idCardHoldLlt, "field 'idCardHoldLlt' and method 'onViewClicked'");
    target.idCardHoldLlt = Utils.castView(view, R.id.idCardHoldLlt, "field 'idCardHoldLlt'", LinearLayout.class);
    idCardHoldLltView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target into a local so the field can be cleared before the activity's own fields are
    // touched.
    AuthStoreApplyActivity target = this.target;
    // A second call finds target already null and throws here, before anything is dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeat call fails at the check above instead of running a partial unbind
    // again.
    this.target = null;

    // Nulls every field the constructor assigned, so the activity no longer holds its views. Code
    // that reads them after unbind gets null.
    target.titleLayout = null;
    target.licenseRb = null;
    target.noLicenseRb = null;
    target.merModeRadioGroup = null;
    target.storeNameCtl = null;
    target.storeAddressCtl = null;
    target.phoneCil = null;
    target.tv1 = null;
    target.licenseTv = null;
    target.licenseIv = null;
    target.licenseLlt = null;
    target.tv2 = null;
    target.foodBusinessTv = null;
    target.foodBusinessIv = null;
    target.foodBusinessLlt = null;
    target.tv3 = null;
    target.idCardFrontTv = null;
    target.idCardFrontIv = null;
    target.idCardFrontLlt = null;
    target.locationPicLlt = null;
    target.tv4 = null;
    target.idCardBackTv = null;
    target.idCardBackIv = null;
    target.idCardBackLlt = null;
    target.bankCodeCtl = null;
    target.tv5 = null;
    target.bankTv = null;
    target.bankIv = null;
    target.locationPicIv = null;
    target.bankLlt = null;
    target.tv6 = null;
    target.faceImageTv = null;
    target.faceImageIv = null;
    target.faceImageLlt = null;
    target.tv7 = null;
    target.environmentTv = null;
    target.environmentIv = null;
    target.environmentLlt = null;
    target.submitBtn = null;
    target.remarksTv = null;
    target.scrollView = null;
    target.tv8 = null;
    target.idCardHoldTv = null;
    target.idCardHoldIv = null;
    target.idCardHoldLlt = null;

    // The anonymous listeners capture target, so while any view kept one, the activity would stay
    // reachable through that view. Each listener is removed first, then the reference to the view
    // is dropped.
    storeAddressCtlView.setOnClickListener(null);
    storeAddressCtlView = null;
    licenseTvView.setOnClickListener(null);
    licenseTvView = null;
    licenseLltView.setOnClickListener(null);
    licenseLltView = null;
    foodBusinessTvView.setOnClickListener(null);
    foodBusinessTvView = null;
    foodBusinessLltView.setOnClickListener(null);
    foodBusinessLltView = null;
    idCardFrontTvView.setOnClickListener(null);
    idCardFrontTvView = null;
    idCardFrontLltView.setOnClickListener(null);
    idCardFrontLltView = null;
    locationPicLltView.setOnClickListener(null);
    locationPicLltView = null;
    idCardBackTvView.setOnClickListener(null);
    idCardBackTvView = null;
    idCardBackLltView.setOnClickListener(null);
    idCardBackLltView = null;
    bankCodeCtlView.setOnClickListener(null);
    bankCodeCtlView = null;
    bankTvView.setOnClickListener(null);
    bankTvView = null;
    bankLltView.setOnClickListener(null);
    bankLltView = null;
    faceImageTvView.setOnClickListener(null);
    faceImageTvView = null;
    faceImageLltView.setOnClickListener(null);
    faceImageLltView = null;
    environmentTvView.setOnClickListener(null);
    environmentTvView = null;
    environmentLltView.setOnClickListener(null);
    environmentLltView = null;
    // After this, a tap on the submit button no longer reaches onViewClicked.
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
    idCardHoldTvView.setOnClickListener(null);
    idCardHoldTvView = null;
    idCardHoldLltView.setOnClickListener(null);
    // With this last pair cleared, every *View field is null, in line with the target fields
    // nulled above.
    idCardHoldLltView = null;
  }
}
