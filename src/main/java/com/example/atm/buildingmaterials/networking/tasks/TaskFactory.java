/*
 * A single shared registry that builds tasks by id and starts them on the AsyncTask thread pool.
 * getTask picks LoginTask for both login ids, UserInfoTask for the user-info id and BaseTask for
 * any other id, then records the task in a map keyed by id. Tasks remove their own entry in
 * onPostExecute. executeTask packs its arguments into the positional array that
 * AbstractAsyncTask.doInBackground reads.
 */
package com.example.atm.buildingmaterials.networking.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.example.atm.buildingmaterials.networking.tasks.user.UserInfoTask;
import com.example.atm.buildingmaterials.utils.Logger;

import java.util.HashMap;

/**
 * Description : 任务工厂类
 * <p>
 * 此类作用：
 * 1. AsyncTask的分发，让任务的管理集中在一起；
 */
public class TaskFactory {

    public static final int ID_AUTO_LOGIN = 10000;//自动登录
    public static final int ID_LOGIN = 10011;//用户登录
    public static final int ID_USER_INFO = 10008;//获取用户信息

    //上传图片
    public static final int ID_UPLOAD_IMAGE = 10012;
    public static final int ID_UPLOAD_BITMAP = 10013;

    /**
     * Created on the first newInstance call and returned on every later call.
     */
    private static TaskFactory taskFactory;
    private static final Logger logger = Logger.getLogger();
    /**
     * Holds one entry per id, so a second task with the same id replaces the first, and removeTask
     * and bTaskRunning then see only the newer one.
     */
    private HashMap<Integer, AbstractAsyncTask> taskHashMap;

    private TaskFactory() {
        taskHashMap = new HashMap<>();
    }

    public static TaskFactory newInstance() {
        if (taskFactory == null) {
            taskFactory = new TaskFactory();
        }
        return taskFactory;
    }

    public AbstractAsyncTask getTask(final int id, Context context, IAsyncTaskCallback callback) {
        AbstractAsyncTask task;
        switch (id) {
            case ID_AUTO_LOGIN:
                task = new LoginTask(context, callback, id);//自动登录
                break;
            case ID_LOGIN:
                task = new LoginTask(context, callback, id); //登录接口
                break;
            case ID_USER_INFO:
                task = new UserInfoTask(context, callback, id); //获取用户信息
                break;
            default:
                task = new BaseTask(context, callback, id);
                break;
        }

        taskHashMap.put(id, task);
        return task;
    }

    /**
     * 执行异步请求过程
     *
     * @param id         任务Id
     * @param context    context
     * @param callback   回调接口
     * @param url        请求地址
     * @param method     POST/GET
     * @param protocol   HTTP/HTTPS
     * @param encoder    是否加密
     * @param params     参数集合
     * @param JSESSIONID JSESSIONID
     * @param cityId     city id
     */
    public AbstractAsyncTask executeTask(int id, Context context, IAsyncTaskCallback callback, String url,
                                         String method, String protocol, boolean encoder, String params, String JSESSIONID, String cityId) {
        AbstractAsyncTask task = getTask(id, context, callback);
        if (task != null) {
            logger.i("execute task : " + task.getClass() + "");
            // The encoder flag becomes "1" or "0" for Integer.parseInt in doInBackground. For
            // example, encoder true gives the arguments [url, method, protocol, "1", params,
            // JSESSIONID, cityId].
            executeTask(task, url, method, protocol, encoder ? "1" : "0", params, JSESSIONID, cityId);
        } else {
            logger.e("get task with id : " + id + " is NULL!");
        }
        return task;
    }

    public void removeTask(int id) {
        taskHashMap.remove(id);
    }

    /**
     * 检查任务是否在执行
     *
     * @param id 任务id
     * @return 任务处于等待或运行状态时返回true
     */
    public boolean bTaskRunning(int id) {
        // A task that has finished and removed itself is no longer in the map, so this returns
        // false; a FINISHED task still in the map also returns false.
        AbstractAsyncTask task = taskHashMap.get(id);
        return task != null
                && (task.getStatus() == AsyncTask.Status.RUNNING
                || task.getStatus() == AsyncTask.Status.PENDING);
    }

    //在线程池中并行执行任务
    private void executeTask(AbstractAsyncTask task, Object... params) {
        // The varargs passed here become the objects array that doInBackground receives.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
