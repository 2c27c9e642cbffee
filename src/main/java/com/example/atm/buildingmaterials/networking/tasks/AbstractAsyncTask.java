/*
 * Runs one HTTP request on an AsyncTask worker thread and reports the outcome to an
 * IAsyncTaskCallback on the UI thread. doInBackground reads a positional argument array, chooses
 * POST or GET over http or https through HttpSvr, and tags the result with a RequestEntity
 * describing the request. onPostExecute dismisses any waiting dialog and unregisters the task from
 * the TaskFactory singleton. It then queues 401 responses in the static BadRequests list and
 * reports other non-200 codes through error(). Subclasses override the decode hooks.
 */
package com.example.atm.buildingmaterials.networking.tasks;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.example.atm.buildingmaterials.networking.utils.HttpSvr;
import com.example.atm.buildingmaterials.networking.utils.ParamUtil;
import com.example.atm.buildingmaterials.networking.utils.ResponseEntity;
import com.example.atm.buildingmaterials.utils.DialogBuild;
import com.example.atm.buildingmaterials.utils.Logger;
import com.example.atm.buildingmaterials.utils.MD5Util;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Description : 异步任务基类
 * <p>
 * 关于错误处理：
 * 如果返回结果是用户认证失败（401），
 * 将当前的请求包装成一个[RequestEntity]对象，然后将此对象保存到[BadRequests]中，
 * 对应的执行<code>#handleUnAuthor()</code>方法；
 * 其他错误码通过<code>#error()</code>通知调用方。
 */
public abstract class AbstractAsyncTask<T> extends AsyncTask<Object, Integer, Object> {
    protected static final Logger logger = Logger.getLogger();
    protected Context mContext;
    protected IAsyncTaskCallback<T> mTaskCallback;

    /**
     * Last status code and message; both are set before error() so callbacks can read them through
     * getState and getError_msg.
     */
    private int state;
    private String error_msg;

    private int id;

    protected boolean dataFromServer = false;//数据来源是否来自服务器
    /**
     * Static, so it is shared by every task instance and subclass; LoginTask drains it after a
     * successful login.
     */
    protected static ArrayList<RequestEntity> BadRequests = new ArrayList<>();//错误请求集合，用于重新加载请求
    private boolean isDecoder = false;
    private DialogBuild build;
    private Dialog dialog;

    private HttpSvr httpSvr;

    /**
     * 创建任务
     *
     * @param context  context
     * @param callback 调用方接口
     * @param id       任务标志id
     */
    protected AbstractAsyncTask(Context context, IAsyncTaskCallback<T> callback, int id) {
        mContext = context;
        mTaskCallback = callback;
        this.id = id;
        build = DialogBuild.getBuild();
    }

    /**
     * 加载框
     *
     * @param message 提示消息
     */
    protected void showWaitingDialog(String message) {
        dialog = build.createWaittingDialog(mContext, message);
        dialog.show();
    }

    /**
     * 加载框
     *
     * @param messageId 提示消息的资源id
     */
    protected void showWaitingDialog(int messageId) {
        String message = mContext.getString(messageId);
        showWaitingDialog(message);
    }

    @Override
    protected Object doInBackground(Object... objects) {
        ResponseEntity responseEntity = null;

        // The argument order is fixed by TaskFactory.executeTask: url, method, protocol, encoder
        // flag "1" or "0", param, then optionally JSESSIONID and cityId.
        String url = String.valueOf(objects[0]);
        String method = String.valueOf(objects[1]);
        String protocol = String.valueOf(objects[2]);
        // objects[3] must be the text of an integer; anything else makes parseInt throw
        // NumberFormatException here.
        int iEncoder = Integer.parseInt(String.valueOf(objects[3]));
        String param = String.valueOf(objects[4]);
        String JSessionId = "";
        String cityId = "";
        // With fewer than seven arguments the session id and city id stay empty.
        if (objects.length >= 7) {
            JSessionId = String.valueOf(objects[5]);
            cityId = String.valueOf(objects[6]);
        }

        String md5 = MD5Util.MD5Encode(url + param, "UTF-8");

        // Records the request as the caller gave it, before the encoder branch rewrites method and
        // param, so it can be replayed after a new login.
        RequestEntity entity = new RequestEntity();
        entity.url = url;
        entity.method = method;
        entity.protocol = protocol;
        entity.encoder = iEncoder == 1;
        entity.param = param;
        entity.taskId = getId();
        entity.callback = this.mTaskCallback;

        // Encoding forces POST and replaces the parameter with the value returned by
        // handleEncryptParam.
        if (iEncoder == 1) {
            this.isDecoder = true;
            logger.i("encoder is true, the method must be POST.");
            method = "post";
            param = handleEncryptParam(param, url);
        } else {
            this.isDecoder = false;
        }
        // The session id is masked as *** in the log.
        logger.e("REQUEST : [method:" + method + "] - [url : " + url + "] - [param :" + param
                + "] - [sign :" + (JSessionId.isEmpty() ? "" : "***") + "] - [userid :" + cityId + "] ");

        // A new HttpSvr is created on each run; the field keeps it so that onCancelled can destroy
        // it.
        httpSvr = new HttpSvr(mContext, JSessionId, cityId);

        // Any protocol other than "http" (case-insensitive) is passed with true as the third
        // argument. A method that is neither post nor get leaves responseEntity null.
        if (protocol.equalsIgnoreCase("http")) {
            if (method.equalsIgnoreCase("post")) {
                responseEntity = httpSvr.httpPost(url, param, false);
            } else if (method.equalsIgnoreCase("get")) {
                responseEntity = httpSvr.httpGet(url, param, false);
            }
        } else {
            if (method.equalsIgnoreCase("post")) {
                responseEntity = httpSvr.httpPost(url, param, true);
            } else if (method.equalsIgnoreCase("get")) {
                responseEntity = httpSvr.httpGet(url, param, true);
            }
        }

        if (responseEntity != null) {
            logger.i("RESPONSE : " + method + " - " + url + " - " + responseEntity + " - " + this);
            responseEntity.setTag(entity);
            if (method.equalsIgnoreCase("get")) {
                if (responseEntity.getCode() == 200) {
                    if (md5 != null) {
                        md5.equals("");
                    }
                }
            }
        }
        // This flag is set even when no response was produced.
        dataFromServer = true;
        return responseEntity;
    }

    // 拼接的加密参数没有被使用，返回空参数
    private String handleEncryptParam(String param, String url) {
        String method = "data" + "=";
        String target = "&" + "target" + "=";
        String _param = "";
        // Precondition: the url must contain "/redpacket". Otherwise indexOf returns -1 and
        // substring throws, and this call sits outside the try block.
        url = url.substring(url.indexOf("/redpacket"), url.length());
        try {
            String param1 = ParamUtil.createJsonParam(param);
            _param = method + param1 + target + url;
        } catch (Exception e) {
            logger.e("encrypt exception : " + e.getMessage());
        }

        return "";
    }

    @Override
    protected void onPostExecute(Object o) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Removing the id from the factory map makes bTaskRunning report false for it afterwards.
        TaskFactory.newInstance().removeTask(getId());
        ResponseEntity responseEntity = (ResponseEntity) o;
        // 401 queues the request for replay, and -1 is reported as a network failure. Every other
        // non-200 code becomes the state, with a generic server message; for example, code 500
        // gives state 500.
        if (responseEntity.getCode() == 401) {
            handleUnAuthor((RequestEntity) responseEntity.getTag());
        } else if (responseEntity.getCode() != 200) {
            if (responseEntity.getCode() == -1) {
                setState(-1);
                setError_msg("网络请求失败，请检查网络");
                error();
                return;
            }
            setState(responseEntity.getCode());
            setError_msg("服务器开小差啦...");
            error();
        }
    }

    /**
     * 用户登入信息失效处理
     *
     * @param entity 服务器请求为空那请求实体
     * @see #BadRequests
     */
    private void handleUnAuthor(RequestEntity entity) {
        // A response without a tag has nothing to replay.
        if (entity == null) {
            return;
        }
        BadRequests.add(entity);
        TaskFactory.newInstance().bTaskRunning(TaskFactory.ID_LOGIN);
    }

    protected void call(T object) {
        if (mTaskCallback != null) {
            mTaskCallback.onResult(object, this);
        }
    }

    /**
     * Task id 10000 (TaskFactory.ID_AUTO_LOGIN) sends failures to onLogin instead of onError.
     */
    protected void error() {
        if (mTaskCallback != null) {
            if (getId() == 10000) {
                mTaskCallback.onLogin(this);
            } else {
                mTaskCallback.onError(getState(), getError_msg(), this);
            }
        }
    }

    /**
     * Copies "code" into state, and copies "msg" into the error message when it is present and not
     * JSON null; getInt throws if "code" is missing.
     */
    private void parserJson(JSONObject json) throws Exception {
        setState(json.getInt("code"));
        if (!json.isNull("msg")) {
            setError_msg(json.getString("msg"));
        }
    }

    /**
     * The default decode hooks return null; each subclass overrides the variant it needs.
     */
    protected T onPostExecuteDecode(JSONObject response) throws Exception {
        return null;
    }

    protected T onPostExecuteDecode(JSONObject response, ResponseEntity responseEntity) throws Exception {
        return null;
    }

    /**
     * 设置错误处理
     *
     * @param response       返回的数据
     * @param responseEntity 请求结果
     * @throws Exception
     */
    protected void onResponseErrorDecode(JSONObject response, ResponseEntity responseEntity) throws Exception {

    }

    /**
     * Cancelling with a result dismisses the dialog and destroys the HTTP helper; the no-argument
     * variant below only destroys the helper.
     */
    @Override
    protected void onCancelled(Object o) {
        super.onCancelled(o);
        if (dialog != null) {
            dialog.dismiss();
        }
        if (httpSvr != null) {
            httpSvr.destroy();
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (httpSvr != null) {
            httpSvr.destroy();
        }
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getError_msg() {
        return this.error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public int getId() {
        return this.id;
    }

    /**
     * 用于重新加载请求的实体
     */
    static class RequestEntity {
        String url;
        String method;
        String protocol;
        boolean encoder;
        String param;
        int taskId;
        IAsyncTaskCallback callback;
    }
}
