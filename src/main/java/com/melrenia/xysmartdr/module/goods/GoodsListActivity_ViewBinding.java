/*
 * Butter Knife view binding for GoodsListActivity. The constructor looks up the list, search and
 * title views by id under a source view and stores them in the activity's fields. It gives three
 * clickable views debouncing listeners that call the activity's onViewClicked. The binding keeps
 * the target and the clickable views so that unbind can null the activity's fields and detach the
 * listeners, and it allows only one unbind.
 */
package com.melrenia.xysmartdr.module.goods;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.widget.TitleLayout;

public class GoodsListActivity_ViewBinding implements Unbinder {
  private GoodsListActivity target;

  private View sortBtnView;

  private View editAliasNameBtnView;

  private View clearIvView;

  public GoodsListActivity_ViewBinding(GoodsListActivity target) {
    // Defaults the lookup root to the window's decor view, so the activity's content must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public GoodsListActivity_ViewBinding(final GoodsListActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view class makes the lookup throw, naming the field from the quoted
    // string.
    target.classifyRecyclerView = Utils.findRequiredViewAsType(source, R.id.classifyRecyclerView, "field 'classifyRecyclerView'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", TitleLayout.class);
    // The sort, alias-edit and clear views share onViewClicked, so the activity tells them apart
    // by view id.
    view = Utils.findRequiredView(source, R.id.sortBtn, "field 'sortBtn' and method 'onViewClicked'");
    target.sortBtn = Utils.castView(view, R.id.sortBtn, "field 'sortBtn'", Button.class);
    sortBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editAliasNameBtn, "field 'editAliasNameBtn' and method 'onViewClicked'");
    target.editAliasNameBtn = Utils.castView(view, R.id.editAliasNameBtn, "field 'editAliasNameBtn'", Button.class);
    editAliasNameBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The edit text has no listener here; only the views that are wired for clicks are stored in
    // the binding.
    target.goodsEt = Utils.findRequiredViewAsType(source, R.id.goodsEt, "field 'goodsEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clearIv, "field 'clearIv' and method 'onViewClicked'");
    target.clearIv = Utils.castView(view, R.id.clearIv, "field 'clearIv'", ImageView.class);
    clearIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlt1 = Utils.findRequiredViewAsType(source, R.id.rlt1, "field 'rlt1'", RelativeLayout.class);
    target.searchGoodsRv = Utils.findRequiredViewAsType(source, R.id.searchGoodsRv, "field 'searchGoodsRv'", RecyclerView.class);
    target.noGoodsTv = Utils.findRequiredViewAsType(source, R.id.noGoodsTv, "field 'noGoodsTv'", TextView.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.searchLayout, "field 'searchLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    GoodsListActivity target = this.target;
    // A repeated unbind throws, since target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classifyRecyclerView = null;
    target.recyclerView = null;
    target.swipeLayout = null;
    target.titleLayout = null;
    target.sortBtn = null;
    target.editAliasNameBtn = null;
    target.goodsEt = null;
    target.clearIv = null;
    target.rlt1 = null;
    target.searchGoodsRv = null;
    target.noGoodsTv = null;
    target.searchLayout = null;

    // Listeners are cleared through the stored views because the activity's own fields were nulled
    // just above.
    sortBtnView.setOnClickListener(null);
    sortBtnView = null;
    editAliasNameBtnView.setOnClickListener(null);
    editAliasNameBtnView = null;
    clearIvView.setOnClickListener(null);
    clearIvView = null;
  }
}
