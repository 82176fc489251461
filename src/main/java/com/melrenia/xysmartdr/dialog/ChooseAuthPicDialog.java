/*
 * Opens a full-screen dialog that shows a sample image fetched from the server for the given
 * requestCode, along with the caller's tips, and a two-row menu to take a photo or pick one from
 * the gallery. Either choice starts PictureSelector for a single compressed, uncropped image,
 * whose result goes back to the Activity under the same requestCode, and then closes the dialog. A
 * tap on the dialog's root view or on cancel also closes it.
 */
package com.melrenia.xysmartdr.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.helper.glide.GlideEngine;
import com.melrenia.xysmartdr.helper.glide.GlideHelper;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.NetworkManager;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ChooseAuthPicDialog {

    public static Dialog show(Activity context, String tipsTitle, String tipsHint, int requestCode) {
        View view = View.inflate(context, R.layout.layout_dialog_auth_pic, null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        TextView titleTv = view.findViewById(R.id.title_tv);
        TextView tipsTitleTv = view.findViewById(R.id.tipsTitleTv);
        ImageView imageIv = view.findViewById(R.id.imageIv);
        TextView hintTv = view.findViewById(R.id.hintTv);
        TextView cancelTv = view.findViewById(R.id.cancel);
        tipsTitleTv.setText(tipsTitle);
        hintTv.setText("注意事项：" + tipsHint);

        Map<String, String> map = new HashMap<>();
        // Pads single-digit codes to two characters, e.g. 5 becomes "05" while 12 stays "12", so
        // requestCode serves as both the sample type and the result code.
        map.put("type", (requestCode < 10 ? "0" : "") + requestCode);
        // Loaded asynchronously, and on error the image view keeps whatever the layout shows.
        NetworkManager.INSTANCE.post(Apis.getAuditSample, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                GlideHelper.INSTANCE.loadImageNoCrop(imageIv, GsonUtils.getStringFromJSON(data, "image"));
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Row order matters: position 0 is the camera row and the click handler relies on it.
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_dialog_list_menu, Arrays.asList("拍照", "相册")) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.nameTv, item);
            }
        };
        recyclerView.setAdapter(adapter);
        titleTv.setText("选择图片");

        // Built before the item listener because both picker branches dismiss it afterwards.
        final Dialog dialog = DialogUtils.showFullScreenViewDialog(context, view, true);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 0 opens the camera, and any other position opens the gallery in
                // single-selection mode.
                if (position == 0) {
                    PictureSelector.create(context)
                            .openCamera(PictureMimeType.ofImage())
                            .imageEngine(GlideEngine.createGlideEngine())
                            .isCompress(true)
                            .isEnableCrop(false)
                            .withAspectRatio(1,1)
                            .forResult(requestCode);
                } else {
                    // 进入相册
                    PictureSelector.create(context)
                            .openGallery(PictureMimeType.ofImage())
                            .imageEngine(GlideEngine.createGlideEngine())
                            .isCompress(true)
                            .selectionMode(PictureConfig.SINGLE)
                            .isEnableCrop(false)
                            .withAspectRatio(1,1)
                            .forResult(requestCode);
                }
                // Runs right after the picker is launched, so the dialog is gone before the result
                // comes back to the Activity.
                dialog.dismiss();
            }
        });

        // A tap on the root view closes the dialog, as long as it lands outside any child that
        // handles its own clicks.
        view.setOnClickListener(v -> dialog.dismiss());
        cancelTv.setOnClickListener(v -> dialog.dismiss());

        return dialog;
    }
}
