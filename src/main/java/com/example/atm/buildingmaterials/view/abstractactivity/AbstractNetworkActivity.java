/*
 * Base for activities whose screen switches between a shared ViewCommon panel (loading, alerts,
 * network error) and the real content under R.id.layout_content. initView looks up both views and
 * starts with the panel showing. The show* helpers then hide one view as they reveal the other.
 * onError falls back to the panel's network-error display. onResult leaves the views alone, so a
 * subclass calls showLayoutContent once its data is bound. Every helper null-checks both fields
 * because initView only logs when the layout lacks those ids.
 */
package com.example.atm.buildingmaterials.view.abstractactivity;

import android.view.View;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.networking.tasks.AbstractAsyncTask;
import com.example.atm.buildingmaterials.view.ViewCommon;

/**
 * 一个抽象的Activity，用于处理显示View & 处理网络请求
 * 
 * @param <T>
 */
public abstract class AbstractNetworkActivity<T> extends AbstractActivity<T> implements
        ViewCommon.OnReloadListener {

    /**
     * Null when the layout lacks R.id.view_common; every use below checks for that.
     */
    protected ViewCommon mViewCommon;// 封装了显示载入+错误信息
    protected View mLayoutContent; // 布局实体
    /**
     * Subclasses set this to false to keep their own view state when a request fails, instead of
     * switching to the network-error panel.
     */
    protected boolean mDisplayNetworkErrorWhenOnError = true; // 是否需要当出现异常的时候显示网络错误到ViewCommon上

    @Override
    protected void initView() {

        // A missing id makes findViewById return null, so the setVisibility calls below throw and
        // land in the catch; a wrong view type fails the cast the same way. In either case the
        // error is only logged and the fields may stay null.
        try {
            // 初始化ViewCommon，用于显示正在进度和错误信息
            mViewCommon = (ViewCommon) findViewById(R.id.view_common);
            mLayoutContent = findViewById(R.id.layout_content);

            // 首先显示的是正在加载界面
            mViewCommon.setVisibility(View.VISIBLE);
            mLayoutContent.setVisibility(View.GONE);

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
    protected void addEventListener() {
        // Depends on initView having set mViewCommon; with a null panel no reload listener is
        // registered.
        if (mViewCommon != null) {
            mViewCommon.setOnReloadListener(this);
        }
    }

    @Override
    protected void onConnectionStatus(boolean hasConnection) {
        super.onConnectionStatus(hasConnection);
    }

    /**
     * 显示界面
     */
    protected final void showLayoutContent() {
        // Stops the panel's loading state before hiding it; the visibility checks skip redundant
        // setVisibility calls when a view is already in the wanted state.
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
        // Brings the panel forward before starting its loading state, so calling this after
        // showLayoutContent hides the content again.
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
        // Mirror image of showLayoutContent: the content goes GONE and the panel becomes visible.
        // It does not touch the panel's loading or alert state, which the callers set next.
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
        // Passes 0 as buttonId; the String overload below passes an empty button text in the same
        // way.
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
     **/
    protected final void showAlert(int type, int messageId, int buttonId) {
        // Each showAlert variant first switches to the panel so the alert is visible even if
        // content was showing.
        showViewCommon();
        if (mViewCommon != null) {
            mViewCommon.showAlert(type, messageId, buttonId);
        }
    }

    /**
     * 显示错误信息
     * 
     * @param type
     * @param message
     * @param buttonText
     */
    protected final void showAlert(int type, String message,
            String buttonText) {
        showViewCommon();
        if (mViewCommon != null) {
            mViewCommon.showAlert(type, message, buttonText);
        }
    }
    
    /**
     * 当调用网络成功时，这个函数被自动调用
     */

    @Override
    public void onResult(T result, AbstractAsyncTask<T> task) {
        // Only forwards to the base class; the views are not switched here, so a subclass must
        // call showLayoutContent itself after using the result.
        super.onResult(result, task);
    }
    
    /**
     * 当调用网络错误时，这个函数被自动调用
     * @param status 错误状态
     * @param errorMessage 错误信息
     * @param task
     */
    @Override
    public void onError(int status, String errorMessage,
            AbstractAsyncTask<T> task) {
        // Base handling runs first. The panel is called directly rather than through
        // showViewCommon, so mLayoutContent keeps whatever visibility it had.
        super.onError(status, errorMessage, task);
        
        //当指定需要显示NetworkError的时候，显示他
        if (mViewCommon != null && mDisplayNetworkErrorWhenOnError) {
            mViewCommon.showNetworkError();
        }
    }
}
