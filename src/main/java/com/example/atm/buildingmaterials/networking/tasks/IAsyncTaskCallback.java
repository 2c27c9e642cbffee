/*
 * Receives a task's outcome: a decoded result, an error code with a message, or a login-required
 * notice, each together with the task.
 */
package com.example.atm.buildingmaterials.networking.tasks;

/**
 * Description : 异步任务回调接口
 *
 * 此接口用于监听异步请求的结果
 */
public interface IAsyncTaskCallback<T> {

    void onResult(T object, AbstractAsyncTask<T> handler);

    void onError(int stateCode, String msg, AbstractAsyncTask<T> handler);

    void onLogin(AbstractAsyncTask<T> handler);
}
