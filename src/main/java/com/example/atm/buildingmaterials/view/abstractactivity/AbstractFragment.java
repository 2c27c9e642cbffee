/*
 * Base class for the app's fragments, providing the same task bookkeeping and refresh hooks as the
 * base activity. It creates a TaskFactory in onCreate, then calls initView, addViewEventListener
 * and buinessPrepare once after the host activity is created. The executeTaskBy* helpers pick the
 * method, the protocol from the URL prefix and the encryption flag, then pass them to executeTask.
 * executeTask skips the request when a logged-in user is required but absent, and otherwise
 * records the started task. Callbacks remove finished tasks, and emptying the list calls
 * onAllTaskExecuteComplete.
 */
package com.example.atm.buildingmaterials.view.abstractactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.example.atm.buildingmaterials.networking.entity.UserLoginEntity;
import com.example.atm.buildingmaterials.networking.tasks.AbstractAsyncTask;
import com.example.atm.buildingmaterials.networking.tasks.IAsyncTaskCallback;
import com.example.atm.buildingmaterials.networking.tasks.TaskFactory;
import com.example.atm.buildingmaterials.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class AbstractFragment<T> extends Fragment implements
IAsyncTaskCallback<T> {

	/**
	 * Mode ids are distinct powers of two, so they can be combined as bit flags.
	 */
	public static final int MODE_MAIN = 2;
	public static final int MODE_DISCOVER = 4;
	public static final int MODE_MESSAGE = 8;
	public static final int MODE_MINE = 16;
	
	protected static final Logger logger = Logger.getLogger();

	protected Context mContext;
	protected TaskFactory taskFactroy;
	private ArrayList<AbstractAsyncTask> mExecuteTasks = new ArrayList<AbstractAsyncTask>();
	private boolean initLayout=true;


	protected int fid;
	private UserLoginEntity mUserEntity;
	/**
	 * Static and shared by every fragment instance, keyed by fid; onDestroy removes the entry for
	 * the fragment being destroyed.
	 */
	private static HashMap<Integer, AbstractFragment> mFragmentMap = new HashMap<Integer, AbstractFragment>();
	
	public static AbstractFragment newInstance(int mode,
			Bundle paramInt) {
		return getFragmentByModeId(mode, paramInt);
	}
	
	public static AbstractFragment newInstance(int mode) {
		return newInstance(mode, null);
	}
	private void setFid(int fid){
		this.fid =fid;
	}

	protected abstract void initView();

	protected abstract void addViewEventListener();

	/**
	 * Resetting initLayout here means a recreated fragment runs its view setup again and skips the
	 * auto-refresh on its first resume.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logger.i("fragment created");
		taskFactroy = TaskFactory.newInstance();
		initLayout=true;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		logger.i("fragment activity created.");
		// Holds the application context rather than the activity, so it outlives the host activity
		// but cannot be used for activity-themed UI.
		mContext = getActivity().getApplicationContext();
		if(initLayout){
			initView();
			addViewEventListener();
			buinessPrepare();
		}

	}

	/**
	 * Same scheme as the base activity: the first resume after setup is skipped, and each later
	 * one calls onAutoRefresh.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(initLayout){
			initLayout=false;
		}else{
			onAutoRefresh();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
	/**
	 * With isCheckToken set and no logged-in user, nothing is sent and no callback will arrive;
	 * otherwise the task is recorded so later callbacks can remove it.
	 */
	protected void executeTask(int taskId,String url,String method,
							   String protocol,boolean isEncrypt,String data,boolean isCheckToken) {
		if(isCheckToken&&mUserEntity==null){
			logger.e("login user is null! maybe relogin");
			startLoginActivity();
			return;
		}
		AbstractAsyncTask task = taskFactroy.executeTask(taskId, getActivity(), this, url, method,
				protocol, isEncrypt, data, "", "");
		mExecuteTasks.add(task);
	}
	protected void executeTaskByHttpPost(int taskId,String url,String data){
		executeTaskByHttpPost(taskId, url, data, false);
	}

	protected void executeTaskByHttpPost(int taskId,String url,String data,boolean needVerify){
		if(url.startsWith("https")){
			executeTask(taskId, url, "post", "https", false, data,needVerify);
		}else{
			executeTask(taskId, url, "post", "http",false, data,needVerify);
		}

	}

	/**
	 * Post 请求，带数据加密
	 * @param taskId
	 * @param url
	 * @param data  请求data
	 * @param needVerify 是否需要验证用户
	 */
	protected void executeTaskByHttpPostEncrypt(int taskId,String url,String data,boolean needVerify){
		if(url.startsWith("https")){
			executeTask(taskId, url, "post", "https", true, data,needVerify);
		}else{
			executeTask(taskId, url, "post", "http", true, data, needVerify);
		}
	}
	/**
	 * Get 请求
	 * @param taskId
	 * @param url
	 * @param data  请求data
	 * @param needVerify 是否需要验证用户
	 */
	protected void executeTaskByHttpGet(int taskId,String url,String data,boolean needVerify){
		if(url.startsWith("https")){
			executeTask(taskId, url, "get", "https", false, data,needVerify);
		}else{
			executeTask(taskId, url, "get", "http",false, data,needVerify);
		}
	}

	/**
	 * Get 请求，带数据加密
	 * @param taskId
	 * @param url
	 * @param data  请求data
	 * @param needVerify 是否需要验证用户
	 */
	protected void executeTaskByHttpGetEncrypt(int taskId,String url,String data,boolean needVerify){
		if(url.startsWith("https")){
			executeTask(taskId, url, "get", "https", true, data,needVerify);
		}else{
			executeTask(taskId, url, "get", "http", true, data, needVerify);
		}
	}

	/**
	 * 当布局加载完成后执行
	 */
	protected void buinessPrepare() {

	}

	/**
	 * getView is null until the fragment's view exists, so this is only usable from
	 * onActivityCreated on, for example inside initView.
	 */
	protected View findViewById(int res) {
		return getView().findViewById(res);
	}

	protected UserLoginEntity userEntity() {
		return mUserEntity;
	}
	
	/**
	 * Lets the host rerun the data loading hook without recreating the fragment; onReload does the
	 * same for a reload click.
	 */
	public void refreshFragmentData() {
		buinessPrepare();
	}

	@Override
	public void onResult(T t, AbstractAsyncTask<T> task) {
		taskRemove(task);
	}

	@Override
	public void onError(int errorId, String errorMsg, AbstractAsyncTask<T> task) {
		taskRemove(task);
	}

	@Override
	public void onLogin(AbstractAsyncTask<T> task) {
		taskRemove(task);
		startLoginActivity();
	}

	private void startLoginActivity() {
	}

	protected void cancelTask(AbstractAsyncTask task) {
		task.cancel(true);
	}

	protected void cancelAllTask() {
		for (int i = 0; i < mExecuteTasks.size(); i++) {
			mExecuteTasks.get(i).cancel(true);
		}
		mExecuteTasks.clear();
	}

	private void taskRemove(AbstractAsyncTask task) {
		// The reported task is cancelled even when it is not in the list, and the tracked match is
		// cancelled again when it is removed.
		task.cancel(true);
		for (AbstractAsyncTask atask : mExecuteTasks) {
			if (atask.getId() != task.getId()) {

			} else {
				cancelTask(atask);
				mExecuteTasks.remove(atask);
				break;
			}
		}
		// Also fires when the reported task was never tracked and the list was already empty.
		if (mExecuteTasks.size() == 0) {
			onAllTaskExecuteComplete();
		}
	}

	protected void onAllTaskExecuteComplete() {
	}


	public void onReload(View v){
		buinessPrepare();
	}
	protected void onAutoRefresh(){};
	@Override
	public void onDestroy() {
		super.onDestroy();
		mFragmentMap.remove(this.fid);
	}
	private static AbstractFragment getFragmentByModeId(
			int mode, Bundle paramBundle) {
		return null;
	}
}
