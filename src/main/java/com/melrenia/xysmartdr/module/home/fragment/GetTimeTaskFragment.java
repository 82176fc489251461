/*
 * Shows a refreshable list of tasks fetched from Apis.getTaskList and reacts to taps on them.
 * GetRecyclerViewDataManager does the loading: it asks the listener for request parameters, passes
 * the raw data string to handleListData for parsing, and fills mAdapter, whose convert marks
 * finished tasks. Taps come back through the same listener, which either opens the store auth
 * application or shows an invitation dialog whose confirm button runs share().
 */
package com.melrenia.xysmartdr.module.home.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseFragment;
import com.melrenia.xysmartdr.helper.AppConstants;
import com.melrenia.xysmartdr.helper.GetRecyclerViewDataManager;
import com.melrenia.xysmartdr.helper.JumpHelper;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.helper.WeiXinApiHelper;
import com.melrenia.xysmartdr.module.home.bean.GetTimeTaskBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetTimeTaskFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    /**
     * Kept as a field because the click handler reads the tapped row back from it by position.
     */
    private BaseQuickAdapter<GetTimeTaskBean, BaseViewHolder> mAdapter;

    @Override
    protected void initView() {

        mAdapter = new BaseQuickAdapter<GetTimeTaskBean, BaseViewHolder>(R.layout.item_get_time_task_list) {
            @Override
            protected void convert(BaseViewHolder helper, GetTimeTaskBean item) {
                // A task counts as finished when its target count equals its success count. For
                // example, num 1 and success_num 1 gives the title plus a green " (已完成)" suffix,
                // while num 3 and success_num 2 shows the plain title.
                if (item.getNum() == item.getSuccess_num()) {
                    helper.setText(R.id.taskNameTv,StringUtil.changeColor(item.getTitle() + " (已完成)", " (已完成)", R.color.textGreen));
                } else {
                    helper.setText(R.id.taskNameTv, item.getTitle());
                }
            }
        };

        // Loads once at init and on pull-to-refresh, with load-more turned off, so the whole task
        // list arrives in one response.
        GetRecyclerViewDataManager.builder(mActivity)
                .recyclerView(recyclerView)
                .refreshLayout(swipeLayout)
                .setAdapter(mAdapter).isInitData(true).isRefresh(true).isLoadMore(false)
                .api(Apis.getTaskList)
                .setOnHandleListener(new GetRecyclerViewDataManager.OnHandleListener() {
                    // The incoming params map is ignored and an empty one is returned, so the task
                    // list request carries no extra fields.
                    @Override
                    public HashMap<String, String> getLoadListParams(HashMap<String, String> params) {
                        return new HashMap<>();
                    }

                    // The TypeToken keeps the generic element type so Gson builds GetTimeTaskBean
                    // objects and not untyped maps.
                    @Override
                    public List<Object> handleListData(int code, String massage, String data) {
                        return GsonUtils.jsonToBeanList(data, new TypeToken<List<GetTimeTaskBean>>() {
                        }.getType());
                    }

                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        clickQuick(view);
                        GetTimeTaskBean item = mAdapter.getItem(position);

                        // Only ids 1 and 2 have an action; a tap on any other id does nothing
                        // beyond clickQuick.
                        if (item.getId() == 1) {
                            // An already completed id 1 task ignores taps, so the auth application
                            // is not opened a second time.
                            if (item.getNum() == item.getSuccess_num()) return;
                            JumpHelper.jumpAuthStoreApplyActivity(mActivity, UserHelper.getUser().getConfig().getAudit_status());
                        } else if (item.getId() == 2) {
                            // The dialog body is the task's own content rendered as HTML, and only
                            // its confirm button starts the share request.
                            DialogUtils.showHtmlTextDialog(mContext, "邀请步骤", item.getContent(), "立即邀请", "返回", false, new DialogUtils.DialogImpl() {
                                @Override
                                public void onOk() {
                                    share();
                                }
                            });
                        }
                    }
                }).init();
    }

    private void share() {
        Map<String, String> map = new HashMap<>();
        map.put("id", "4");
        showProgress();
        // The progress indicator is hidden in both callbacks, so it does not stay on screen after
        // a failed request.
        post(Apis.share, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String massage, String data) {
                hideProgress();
                // The title and content come from the reply, and the link shared is always
                // AppConstants.shareDownloadUrl with the launcher icon.
                String title = GsonUtils.getStringFromJSON(data, "title");
                String content = GsonUtils.getStringFromJSON(data, "content");
                WeiXinApiHelper.INSTANCE.shareUrl(mContext, R.mipmap.ic_launcher, title, content, AppConstants.shareDownloadUrl);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_get_time_task;
    }
}
