package com.melrenia.xysmartdr.basic;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melrenia.xysmartdr.net.NetworkManager;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.LogUtil;
import com.melrenia.xysmartdr.utils.ToastUtil;

import java.util.Map;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments: inflates getLayoutId(), binds the views with ButterKnife, then calls initView().
 * The helpers hand on to the hosting BaseActivity.
 */
public abstract class BaseFragment extends Fragment {

    public Context mContext;
    public BaseActivity mActivity;

    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        if (context instanceof BaseActivity) {
            mActivity = (BaseActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public BaseActivity getActivityContext() {
        return mActivity;
    }

    public void clickQuick(View view) {
        if (mActivity != null) {
            mActivity.clickQuick(view);
        }
    }

    public void showProgress() {
        if (mActivity != null) {
            mActivity.showProgress();
        }
    }

    public void hideProgress() {
        if (mActivity != null) {
            mActivity.hideProgress();
        }
    }

    public void showToast(String msg) {
        ToastUtil.INSTANCE.showToast(mContext != null ? mContext : MainApplication.getAppContext(), msg);
    }

    public Dialog showHintDialog(String msg) {
        return mActivity != null ? mActivity.showHintDialog(msg) : null;
    }

    public void post(String api, Map<?, ?> params, OnRequestCallBack callBack) {
        NetworkManager.INSTANCE.post(api, params, callBack);
    }

    public boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public void logE(String msg) {
        LogUtil.e(getClass().getSimpleName(), msg);
    }

    public void startActivity(Class<?> clazz) {
        startActivity(new Intent(mContext, clazz));
    }
}
