/*
 * Shows one goods item's spec names, each with a nested list of its spec values, and lets the user
 * add, rename and delete both through dialogs that post to the server. initView reads goods_id
 * from the arguments, builds the outer adapter and fetches the list. Each outer row builds its own
 * child list and adapter when it is bound. Adding or deleting a spec name reloads the whole list
 * from the server, while value changes and renames patch the adapters in place. Value changes and
 * name deletion mark the host activity as changed and reload its price fragment at index 1 of
 * fragmentList.
 */
package com.melrenia.xysmartdr.module.goods.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseFragment;
import com.melrenia.xysmartdr.module.goods.GoodsSpecManagerActivity;
import com.melrenia.xysmartdr.module.goods.bean.GoodsSpecClassifyListBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 规格列表
 */
public class SpecListFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Outer adapter, one entry per spec name. It is assigned inside the setAdapter argument, so it
     * exists before any row binds, and the row code reads it back through getItem.
     */
    private BaseQuickAdapter<GoodsSpecClassifyListBean, BaseViewHolder> mClassifyAdapter;
    /**
     * Sent with every spec-name request and the list request, so each call is scoped to this goods
     * item.
     */
    private String goods_id;

    /**
     * Use this factory rather than the constructor, because initView reads goods_id back from
     * getArguments(), which is only set here.
     */
    public static SpecListFragment newInstance(String goods_id) {
        SpecListFragment fragment = new SpecListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("goods_id", goods_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        // Order matters here: goods_id must be read before loadData posts it, and initLayout must
        // create mClassifyAdapter before loadData's callback calls setNewData on it.
        goods_id = getArguments().getString("goods_id");
        initLayout();
        loadData();
    }

    private void initLayout() {
        // With change animations off, a notifyItemChanged after a rename redraws the row without a
        // cross-fade. The cast assumes the default item animator is still installed.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(mClassifyAdapter = new BaseQuickAdapter<GoodsSpecClassifyListBean, BaseViewHolder>(R.layout.item_goods_spec_classify) {
            @Override
            protected void convert(BaseViewHolder helper, GoodsSpecClassifyListBean item) {
                // The child list is rebuilt on every bind, with a new layout manager, adapter,
                // footer and listeners, so a recycled row never keeps another spec's values.
                initChildRecyclerView(helper);
                helper.setText(R.id.nameTv, item.getSpec_name());
                // Edit and delete taps on a spec-name row go to the outer OnItemChildClickListener
                // set further down.
                helper.addOnClickListener(R.id.editTv, R.id.deleteTv);
            }

            private void initChildRecyclerView(BaseViewHolder helper) {
                // The outer adapter has a footer but no header, so the holder's adapter position
                // is the data index. The listeners below capture this bean, which ties new values
                // to this spec name's id.
                GoodsSpecClassifyListBean classifyItem = mClassifyAdapter.getItem(helper.getAdapterPosition());

                RecyclerView childRecyclerView = helper.itemView.findViewById(R.id.childRecyclerView);
                childRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                ((DefaultItemAnimator) childRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

                BaseQuickAdapter<GoodsSpecClassifyListBean.SpecBean, BaseViewHolder> mChildAdapter =
                        new BaseQuickAdapter<GoodsSpecClassifyListBean.SpecBean, BaseViewHolder>(R.layout.item_spec_value) {
                            @Override
                            protected void convert(BaseViewHolder helper, GoodsSpecClassifyListBean.SpecBean item) {
                                helper.setText(R.id.nameTv, item.getSpec_value());
                                helper.addOnClickListener(R.id.editTv, R.id.deleteTv);
                            }
                        };

                // Each spec name gets its own child adapter. It is held only by this row's
                // RecyclerView and by the closures that are passed it.
                childRecyclerView.setAdapter(mChildAdapter);

                // An "add value" footer sits under the values. Footers are not part of the data,
                // so the positions passed to the child click listener index the value list
                // directly.
                View addView = View.inflate(mContext, R.layout.spec_child_add_layout, null);
                mChildAdapter.addFooterView(addView);
                addView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickQuick(v);
                        DialogUtils.showEditDialog(mContext, "新增规格值", "", new DialogUtils.DialogOnInputImpl() {
                            @Override
                            public void onInput(String value) {
                                // The spec name's id is sent as spec_id, so the new value is
                                // created under the row whose footer was tapped.
                                addSpec(value, classifyItem.getId(), mChildAdapter);
                            }
                        });
                    }
                });

                mChildAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        clickQuick(view);
                        // Only editTv and deleteTv are registered as child-click views, so any
                        // view other than deleteTv means edit.
                        if (view.getId() == R.id.deleteTv) {
                            deleteSpec(position, mChildAdapter);
                        } else {
                            editSpec(position, mChildAdapter);
                        }
                    }
                });

                mChildAdapter.setNewData(classifyItem.getSpec());
            }

            // The server returns the created value as a JSON object in data. It is parsed and
            // appended locally instead of reloading every spec name.
            private void addSpec(String value, String classifyId, BaseQuickAdapter<GoodsSpecClassifyListBean.SpecBean, BaseViewHolder> mChildAdapter) {
                showProgress();
                Map<String, String> map = new HashMap<>();
                map.put("spec_id", classifyId);
                map.put("spec_value", value);
                post(Apis.addSpec, map, new OnRequestCallBack() {
                    @Override
                    public void onOk(int code, String msg, String data) {
                        hideProgress();
                        showToast(msg);
                        GoodsSpecClassifyListBean.SpecBean bean = GsonUtils.jsonToBean(data, GoodsSpecClassifyListBean.SpecBean.class);
                        mChildAdapter.addData(bean);
                        // Rebinds every child row so the new value shows at once.
                        mChildAdapter.notifyDataSetChanged();
                        // Prices depend on the set of values, so every value change reloads the
                        // price fragment.
                        refreshSpecPriceList();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        hideProgress();
                        showHintDialog(errorMessage);
                    }
                });
            }

            // The dialog opens prefilled with the current text. The local bean is only changed
            // after the server accepts, so a failed request leaves the old value on screen.
            private void editSpec(int position, BaseQuickAdapter<GoodsSpecClassifyListBean.SpecBean, BaseViewHolder> mChildAdapter) {
                GoodsSpecClassifyListBean.SpecBean item = mChildAdapter.getItem(position);
                DialogUtils.showEditDialog(mContext, "修改规格值", item.getSpec_value(), new DialogUtils.DialogOnInputImpl() {
                    @Override
                    public void onInput(String value) {
                        showProgress();
                        Map<String, String> map = new HashMap<>();
                        map.put("id", item.getId());
                        map.put("spec_value", value);
                        post(Apis.updateSpec, map, new OnRequestCallBack() {
                            @Override
                            public void onOk(int code, String msg, String data) {
                                hideProgress();
                                showToast(msg);
                                // For example, renaming the value at index 2 sets the new text on
                                // that same bean and redraws only row 2, using the position
                                // captured when the dialog was opened.
                                mChildAdapter.getItem(position).setSpec_value(value);
                                mChildAdapter.notifyItemChanged(position);
                                refreshSpecPriceList();
                            }

                            @Override
                            public void onError(int errorCode, String errorMessage) {
                                hideProgress();
                                showHintDialog(errorMessage);
                            }
                        });
                    }
                });
            }

            // Deletion needs two steps: a confirmation dialog, then the request, which is posted
            // only after the user confirms.
            private void deleteSpec(int position, BaseQuickAdapter<GoodsSpecClassifyListBean.SpecBean, BaseViewHolder> mChildAdapter) {
                GoodsSpecClassifyListBean.SpecBean item = mChildAdapter.getItem(position);
                DialogUtils.showDialog(mContext, "确定要删除该规格值吗？", new DialogUtils.DialogImpl() {
                    @Override
                    public void onOk() {
                        showProgress();
                        Map<String, String> map = new HashMap<>();
                        map.put("id", item.getId());
                        post(Apis.delSpec, map, new OnRequestCallBack() {
                            @Override
                            public void onOk(int code, String msg, String data) {
                                hideProgress();
                                showToast(msg);
                                // The value is removed locally by its captured position only after
                                // the server confirms, so no full reload is needed.
                                mChildAdapter.remove(position);
                                refreshSpecPriceList();
                            }

                            @Override
                            public void onError(int errorCode, String errorMessage) {
                                hideProgress();
                                showHintDialog(errorMessage);
                            }
                        });
                    }
                });
            }
        });

        // A footer under all spec names opens the dialog that creates a new spec name.
        View view = View.inflate(mContext, R.layout.spec_add_layout, null);
        mClassifyAdapter.addFooterView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickQuick(v);
                DialogUtils.showEditDialog(mContext, "新增规格名称", "", new DialogUtils.DialogOnInputImpl() {
                    @Override
                    public void onInput(String value) {
                        addClassify(value);
                    }
                });
            }
        });

        // Handles edit and delete taps on a spec-name row. As in the child list, any view other
        // than deleteTv means edit.
        mClassifyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                clickQuick(view);
                if (view.getId() == R.id.deleteTv) {
                    deleteClassify(position);
                } else {
                    editClassify(position);
                }
            }
        });

    }

    /**
     * 刷新规格价格列表
     */
    private void refreshSpecPriceList() {
        ((GoodsSpecManagerActivity) getActivity()).isChange = true;
        ((GoodsSpecListPriceFragment) ((GoodsSpecManagerActivity) getActivity()).fragmentList.get(1)).loadData();
    }

    /**
     * 删除规格名称
     */
    private void deleteClassify(int position) {
        // Deleting a spec name also drops every value under it, so the whole list is reloaded and
        // the price fragment is refreshed.
        GoodsSpecClassifyListBean item = mClassifyAdapter.getItem(position);
        DialogUtils.showDialog(mContext, "确定要删除该规格名称吗？", new DialogUtils.DialogImpl() {
            @Override
            public void onOk() {
                showProgress();
                Map<String, String> map = new HashMap<>();
                map.put("id", item.getId());
                // goods_id is sent along with the spec name's id, so the server can scope the
                // deletion to this goods item.
                map.put("goods_id", goods_id);
                post(Apis.delSpecClass, map, new OnRequestCallBack() {
                    @Override
                    public void onOk(int code, String msg, String data) {
                        hideProgress();
                        showToast(msg);
                        loadData();
                        refreshSpecPriceList();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        hideProgress();
                        showHintDialog(errorMessage);
                    }
                });
            }
        });
    }

    /**
     * 编辑规格名称
     */
    private void editClassify(int position) {
        // A rename changes only the label. The bean is patched in place after the server accepts,
        // and the price fragment is not reloaded.
        GoodsSpecClassifyListBean item = mClassifyAdapter.getItem(position);
        DialogUtils.showEditDialog(mContext, "修改规格名称", item.getSpec_name(), new DialogUtils.DialogOnInputImpl() {
            @Override
            public void onInput(String value) {
                showProgress();
                Map<String, String> map = new HashMap<>();
                map.put("id", item.getId());
                map.put("goods_id", goods_id);
                map.put("spec_name", value);
                post(Apis.updateSpecClass, map, new OnRequestCallBack() {
                    @Override
                    public void onOk(int code, String msg, String data) {
                        hideProgress();
                        showToast(msg);
                        // Setting the name on the adapter's own bean keeps the data consistent
                        // with the screen without fetching the list again.
                        mClassifyAdapter.getItem(position).setSpec_name(value);
                        mClassifyAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        hideProgress();
                        showHintDialog(errorMessage);
                    }
                });
            }
        });

    }

    /**
     * 添加分类
     */
    private void addClassify(String value) {
        // The response data is not parsed here. On success the whole list is fetched again, so the
        // new spec name appears with whatever the server returns. The price list is not refreshed.
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goods_id);
        map.put("spec_name", value);
        post(Apis.addSpecClass, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                showToast(msg);
                loadData();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }

    /**
     * 请求分类列表
     */
    private void loadData() {
        // Fetches every spec name with its values for goods_id. The data string is parsed as a
        // JSON array, and TypeToken carries the generic List type to Gson.
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goods_id);
        post(Apis.getSpecClassList, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                List<GoodsSpecClassifyListBean> classifyListBeanList = GsonUtils.jsonToBeanList(data, new TypeToken<List<GoodsSpecClassifyListBean>>() {
                }.getType());
                // Replacing the outer data rebinds every row, which also rebuilds every child
                // adapter from the fresh value lists.
                mClassifyAdapter.setNewData(classifyListBeanList);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                // A failed load shows a toast, unlike the edit calls, which show a hint dialog.
                showToast(errorMessage);
            }
        });

    }

    @Override
    protected int getLayoutId() {
        // This layout must contain the view with id recyclerView, which is bound to the field
        // above.
        return R.layout.fragment_spec_list;
    }
}
