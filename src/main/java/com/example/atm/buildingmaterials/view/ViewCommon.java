/*
 * Hosts three mutually exclusive status panes over a page: an animated loading indicator, a
 * network-error pane with a reload button, and an alert pane with icon, title and text. The
 * constructor inflates the layout into this frame, looks up the child views and starts the loading
 * animation at once. Callers then switch panes with showLoading, showNetworkError or one of the
 * showPageAlert/showAlert overloads, each of which hides the other two panes. A tap on the reload
 * button is forwarded to the OnReloadListener registered through setOnReloadListener.
 */
package com.example.atm.buildingmaterials.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;

public class ViewCommon extends FrameLayout implements View.OnClickListener{
	private Button mReload;
	private ImageView mLoading;
	private LinearLayout mNetworkError;
	private LinearLayout mAlert;
	private ImageView mAlertIcon;
	private TextView mAlertText;
	private TextView mAlertTitle;
	public ViewCommon(Context context) {
		this(context,null);
	}
	public ViewCommon(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passing true attaches the inflated layout directly to this FrameLayout, so the
		// findViewById calls in initView search this view's own children.
		LayoutInflater.from(context).inflate(R.layout.view_common, this,true);
		// In the layout editor's preview, isInEditMode is true and view lookup, the animation and
		// the listener are skipped, leaving the plain inflated layout.
		if(!isInEditMode()){
			initView();
			setEventListener();
		}
	}
	/**
	 * Set in initView from the loading image's background and reused by every method that starts
	 * or stops the spinner.
	 */
	private AnimationDrawable mAnimDrawable;
	private void initView() {
		
		mLoading=(ImageView)findViewById(R.id.page_loading);
		mNetworkError=(LinearLayout)findViewById(R.id.page_network_error);
		mReload=(Button) findViewById(R.id.reload);
		mAlert=(LinearLayout)findViewById(R.id.page_alert);
		mAlertIcon=(ImageView) findViewById(R.id.page_alert_icon);
		mAlertTitle=(TextView) findViewById(R.id.page_alert_title);
		mAlertText=(TextView) findViewById(R.id.page_alert_text);
		
		// The cast requires the page_loading background to be an AnimationDrawable; otherwise
		// construction fails with a ClassCastException.
		mAnimDrawable=(AnimationDrawable) mLoading.getBackground();
		mAnimDrawable.start();
		
		
	}
	private void setEventListener() {
		mReload.setOnClickListener(this);
	}
	private OnReloadListener mReloadListener;
	public void setOnReloadListener(OnReloadListener reloadListener){
		this.mReloadListener=reloadListener;
	}
	/**
	 * Only the reload button is given this listener, so every click here is a reload request; with
	 * no listener registered the click is ignored.
	 */
	@Override
	public void onClick(View v) {
		if(mReloadListener!=null){
			mReloadListener.onReload();
		}
	}
	public void stopLoading(){
		if (mAnimDrawable!=null){
			mAnimDrawable.stop();
		}
	}

	/**
	 * Stops the animation before hiding the spinner, then leaves only the network-error pane
	 * visible; the null checks let it run even when initView was skipped in edit mode.
	 */
	public void showNetworkError() {
		if (mAnimDrawable!=null){
			mAnimDrawable.stop();
		}
		if (mLoading!=null&&mLoading.getVisibility()!=View.GONE) {
			mLoading.setVisibility(View.GONE);
		}
		if (mAlert!=null&&mAlert.getVisibility()!=View.GONE) {
			mAlert.setVisibility(View.GONE);
		}
		if (mNetworkError!=null&&mNetworkError.getVisibility()!=View.VISIBLE) {
			mNetworkError.setVisibility(View.VISIBLE);
		}
		
	}
	/**
	 * Shared final step of every alert overload: the texts are set first, then this stops the
	 * spinner and swaps the alert pane in.
	 */
	private void showPageAlert() {
		if (mAnimDrawable!=null){
			mAnimDrawable.stop();
		}
		if (mLoading!=null&&mLoading.getVisibility()!=View.GONE) {
			mLoading.setVisibility(View.GONE);
		}
		
		if (mNetworkError!=null&&mNetworkError.getVisibility()!=View.GONE) {
			mNetworkError.setVisibility(View.GONE);
		}
		if (mAlert!=null&&mAlert.getVisibility()!=View.VISIBLE) {
			mAlert.setVisibility(View.VISIBLE);
		}
		
	}
	public void showPageAlert(int resId,int resString){
		showAlert(resId,resString,0);
	}
	public void showPageAlert(int resId,String string){
		showAlert(resId,string,"");
	}
	/**
	 * A resText of 0 clears the body text, because 0 is not a valid resource id and setText(0)
	 * would throw Resources.NotFoundException; for example, showPageAlert(icon, title) arrives
	 * here with resText 0.
	 */
	public void showAlert(int resId,int resTitle,int resText){
		mAlertIcon.setImageResource(resId);
		mAlertTitle.setText(resTitle);
		if(resText==0){
			mAlertText.setText("");
		}else{
			mAlertText.setText(resText);
		}
		showPageAlert();
	}
	public void showAlert(int resId,String title,String text){
		mAlertIcon.setImageResource(resId);
		mAlertTitle.setText(title);
		mAlertText.setText(text);
		showPageAlert();
	}
	/**
	 * reloadVisible goes straight to setVisibility, so it must be View.VISIBLE, View.INVISIBLE or
	 * View.GONE; the chosen state persists across later alerts until it is changed again.
	 */
	public void showPageAlert(int resId, int resString, int reloadVisible) {
		mReload.setVisibility(reloadVisible);
		showPageAlert(resId, resString);
	}
	public void showPageAlert(int resId, String string, int reloadVisible) {
		mReload.setVisibility(reloadVisible);
		showPageAlert(resId, string);
	}
	/**
	 * Changes the reload button's label before delegating, and the new label stays for later calls
	 * that do not set one.
	 */
	public void showPageAlert(int resId, int resString, int reloadVisible,int resReload) {
		mReload.setText(resReload);
		showPageAlert(resId, resString, reloadVisible);
	}
	public void showPageAlert(int resId, int resString, int reloadVisible,String reloadString) {
		mReload.setText(reloadString);
		showPageAlert(resId, resString, reloadVisible);
	}
	public void hideReloadButton() {
		mReload.setVisibility(View.GONE);
	}
	public interface OnReloadListener{
		public void onReload();
	}
	/**
	 * Reverse of the alert and error methods: shows the spinner, then hides both other panes.
	 */
	public void showLoading() {
		if(mLoading.getVisibility()!=View.VISIBLE){
			mLoading.setVisibility(View.VISIBLE);
		}
		if(mNetworkError.getVisibility()!=View.GONE){
			mNetworkError.setVisibility(View.GONE);
		}
		if(mAlert.getVisibility()!=View.GONE){
			mAlert.setVisibility(View.GONE);
		}
		// The else branch runs both when there is no drawable and when it is already running; in
		// each case the background is fetched again and started, for example re-reading the
		// drawable after it has been replaced.
		if(mAnimDrawable!=null&&mAnimDrawable.isRunning()==false){
			mAnimDrawable.start();
		}else{
			mAnimDrawable=(AnimationDrawable) mLoading.getBackground();
			mAnimDrawable.start();
		}
	}

}
