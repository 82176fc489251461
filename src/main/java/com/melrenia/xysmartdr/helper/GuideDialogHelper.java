/*
 * Shows a series of tips for the home menu in a full-screen transparent dialog. showTips stores
 * the activity, the tip list, the menu RecyclerView and the menu entries in fields of the
 * singleton. It then builds the dialog inside a Runnable posted to the RecyclerView and shows the
 * first tip. Each tap on the overlay calls changeLocation, which finds the menu item matching the
 * current tip, places the arrow beside it and the text near the arrow, and advances
 * lastTipsPosition. After the last tip, the dialog closes, an update check runs and the held
 * references are cleared.
 */
package com.melrenia.xysmartdr.helper;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.module.home.TipsBean;
import com.melrenia.xysmartdr.update.UpdateHelper;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.UIUtil;

import java.util.List;

/**
 * 首页导航帮助类
 */
public enum GuideDialogHelper {
    INSTANCE;

    private BaseActivity mActivity;
    private List<TipsBean> tipsList;
    private RecyclerView recyclerView;
    private List<UserBean.JurisdictionBean> menuList;
    private Dialog tipsDialog;
    /**
     * Index of the next tip to show; it equals tipsList.size() once every tip has been shown.
     */
    private int lastTipsPosition = 0;

    public void showTips(BaseActivity baseActivity, List<TipsBean> tipsList, RecyclerView recyclerView, List<UserBean.JurisdictionBean> menuList) {

        // Reset so that a later call starts again from the first tip.
        lastTipsPosition = 0;
        mActivity = baseActivity;
        this.tipsList = tipsList;
        this.recyclerView = recyclerView;
        this.menuList = menuList;

        this.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                View view = View.inflate(mActivity, R.layout.dialog_guide_home, null);
                ImageView iv1 = view.findViewById(R.id.iv1);
                TextView tipsStrTv = view.findViewById(R.id.tipsStrTv);
                // The first tip is placed once the dialog is created. Each tap on the overlay
                // moves to the next one.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        changeLocation(iv1, tipsStrTv);
                    }
                });
                tipsDialog = DialogUtils.showFullScreenViewDialog(mActivity, view, R.style.transparent_dialog_theme, false);
                changeLocation(iv1, tipsStrTv);
            }
        });

    }

    private void changeLocation(View arrowView, TextView tipsView) {

        // Reached on the tap after the last tip; clearing the fields stops the singleton from
        // keeping the activity and its views.
        if (lastTipsPosition == tipsList.size()) {
            tipsDialog.dismiss();
            UpdateHelper.checkUpdate(mActivity, 1);
            tipsDialog = null;
            mActivity = null;
            recyclerView = null;
            return;
        }

        TipsBean tipsBean = tipsList.get(lastTipsPosition);

        // Tips are matched to menu entries by name, not by order. A tip with no matching entry
        // still advances lastTipsPosition but leaves the arrow and text unchanged.
        for (int i = 0; i < menuList.size(); i++) {
            UserBean.JurisdictionBean bean = menuList.get(i);

            if (tipsBean.tipsCode.equals(bean.getName())) {

                tipsView.setText(tipsBean.tipsContent);

                // findViewByPosition returns null for an item that is not currently laid out; in
                // that case the text changes but the arrow stays where it was.
                View itemView = recyclerView.getLayoutManager().findViewByPosition(i);
                if (itemView == null) {
                    break;
                }
                int left, top, where;
                // Items at adapter positions 0 to 5 get an unrotated arrow aimed at the name
                // label, 15dp above it. Later items get an arrow rotated 180 degrees, placed 20dp
                // right of the icon and 85dp above it.
                if (i <= 5) {
                    arrowView.setRotation(0);
                    TextView nameTv = itemView.findViewById(R.id.nameTv);
                    int[] intArray = new int[2];
                    nameTv.getLocationInWindow(intArray);
                    // The screen coordinates overwrite the window coordinates in the same array,
                    // so the screen position is the one used.
                    nameTv.getLocationOnScreen(intArray);
                    left = intArray[0];
                    top = intArray[1];
                    where = UIUtil.dp2px(15);
                } else {
                    arrowView.setRotation(180);
                    ImageView iconIv = itemView.findViewById(R.id.iconIv);
                    int[] intArray = new int[2];
                    iconIv.getLocationInWindow(intArray);
                    iconIv.getLocationOnScreen(intArray);
                    left = intArray[0] + UIUtil.dp2px(20);
                    top = intArray[1];
                    where = UIUtil.dp2px(85);
                }

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
                params.leftMargin = left;
                // Example: a name label at screen y 600 gives the arrow a top margin of 600 minus
                // 15dp.
                params.topMargin = top - where;
                arrowView.setLayoutParams(params);
                int position = i;
                // Runs later on the UI thread and reads the arrow's on-screen location after its
                // margins have been set. The text goes 35dp below the arrow for the first six
                // items and 180dp above it otherwise.
                arrowView.post(new Runnable() {
                    @Override
                    public void run() {
                        int tipsViewTopMargin;
                        int[] intArray = new int[2];
                        arrowView.getLocationInWindow(intArray);
                        arrowView.getLocationOnScreen(intArray);
                        if (position <= 5) {
                            int left = intArray[0];
                            int where = UIUtil.dp2px(25);
                            int top = intArray[1] + UIUtil.dp2px(35);
                            tipsViewTopMargin = top;
                        } else {
                            tipsViewTopMargin = intArray[1] - UIUtil.dp2px(180);
                        }
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tipsView.getLayoutParams();
                        params.topMargin = tipsViewTopMargin;
                        tipsView.setLayoutParams(params);
                    }
                });
                break;
            }
        }

        lastTipsPosition++;

    }

}
