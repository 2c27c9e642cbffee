/*
 * Fragment counterpart of the activity base class: it looks up the shared ViewCommon panel and the
 * R.id.layout_content view, and its helpers swap their visibility between loading, alert and
 * content states. Unlike the activity version, initView sets no starting visibility, so the layout
 * XML decides what shows first. onError shows the network error whenever the panel exists. onStop
 * also ends the panel's loading state.
 */
package com.example.atm.buildingmaterials.view.abstractactivity;

import android.view.View;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.networking.tasks.AbstractAsyncTask;
import com.example.atm.buildingmaterials.view.ViewCommon;

/**
 * 一个抽象的Fragment，用于处理显示View & 处理网络请求
 * 
 * @param <T>
 */
public abstract class AbstractNetworkFragment<T> extends AbstractFragment<T> implements ViewCommon.OnReloadListener{
    
    protected ViewCommon mViewCommon;// 封装了显示载入+错误信息
    protected View mLayoutContent; // 布局实体

    @Override
    protected void initView() {
        // Any exception from these lookups, such as a failed cast, is only logged and leaves the
        // fields null; every helper below null-checks them.
        try {
            // 初始化ViewCommon，用于显示正在进度和错误信息
            mViewCommon = (ViewCommon) findViewById(R.id.view_common);
            mLayoutContent = findViewById(R.id.layout_content);    
        } catch (Exception ex) {
            logger.e("can not found"
                    + " "
                    + "R.id.view_common & R.id.layout_content"
                    + " "
                    + "in this activity. did you define it in you layout XML file?"
            );
        }
    }
    
    @Override
    protected void addViewEventListener() {
        // Needs initView to have set mViewCommon; otherwise no reload listener is registered.
        if (mViewCommon != null) {
            mViewCommon.setOnReloadListener(this);
        }
    }
    
    /**
     * 显示改布局的内容
     */
    protected final void showLayoutContent() {
        // Stops the panel's loading state and hides the panel, then reveals the content; each
        // branch checks visibility first, so repeated calls change nothing.
        if (mViewCommon != null && mViewCommon.getVisibility() != View.GONE) {
            mViewCommon.stopLoading();
            mViewCommon.setVisibility(View.GONE);
        }

        if (mLayoutContent != null && mLayoutContent.getVisibility() != View.VISIBLE) {
            mLayoutContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示正在获得数据
     */
    protected final void showLoading() {
        // Switches to the panel, hiding the content, before starting its loading state.
        showViewCommon();
        if (mViewCommon != null) {
            mViewCommon.showLoading();
        }
    }

    /**
     * 取消显示载入
     */
    protected void stopLoading() {
        if (mViewCommon != null) {
            mViewCommon.stopLoading();
        }
    }

    /**
     * 格式化ViewCommon的显示
     */
    private final void showViewCommon() {
        // Content goes GONE and the panel becomes visible; the panel's loading or alert state is
        // left for the caller to set.
        if (mLayoutContent != null && mLayoutContent.getVisibility() != View.GONE) {
            mLayoutContent.setVisibility(View.GONE);
        }
        if (mViewCommon != null && mViewCommon.getVisibility() != View.VISIBLE) {
            mViewCommon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示错误信息
     * 
     * @param type 错误类型
     * @param messageId 错误信息的串行号
     */
    protected final void showAlert(int type, int messageId) {
        // Passes 0 as buttonId; the String overload below passes an empty button text instead.
        showAlert(type, messageId, 0);
    }

    /**
     * 显示错误信息
     * 
     * @param type
     * @param message
     */
    protected final void showAlert(int type, String message) {
        showAlert(type, message, "");
    }

    /**
     * 显示错误信息
     * 
     * @param type 类型
     * @param messageId 错误信息的串行号
     * @param buttonId
     */
    protected final void showAlert(int type, int messageId, int buttonId) {
        showViewCommon();
        if (mViewCommon != null) {
            mViewCommon.showAlert(type, messageId, buttonId);
        }
    }

    /**
     * Like the other showAlert variants, this first brings the panel forward so the alert is not
     * hidden behind the content.
     */
    protected final void showAlert(int type, String message,
            String buttonText) {
        showViewCommon();
        if (mViewCommon != null) {
            mViewCommon.showAlert(type, message, buttonText);
        }
    }
    
    @Override
    public void onResult(T result, AbstractAsyncTask<T> task) {
        // Forwards only; a subclass must call showLayoutContent itself once it has used the
        // result.
        super.onResult(result, task);
    }

    @Override
    public void onError(int status, String errorMessage,
            AbstractAsyncTask<T> task) {
        super.onError(status, errorMessage, task);
        // Unlike the activity base class, no flag guards this, so any error shows the network
        // error when the panel exists; mLayoutContent is not hidden here.
        if (mViewCommon != null) {
            mViewCommon.showNetworkError();
        }
    }
    
    @Override
    public void onStop() {
        // Ends any loading state whenever the fragment stops; stopLoading skips the call if the
        // panel was never found.
        super.onStop();
        stopLoading();
    }
}
