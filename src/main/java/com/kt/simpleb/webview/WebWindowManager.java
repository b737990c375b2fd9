/*
 * Keeps a stack of WebViews layered inside a FrameLayout, which sits in a lazily created
 * LinearLayout container. addWindow pushes a view, adds it to the frame, attaches the container to
 * the given parent if it is not attached yet, and focuses the new view. removeWindow pops and
 * destroys the top view. It then detaches the container once the stack is empty and a parent is
 * given, or otherwise focuses the new top. The newest view is drawn last in the FrameLayout, so it
 * covers the others.
 */
package com.kt.simpleb.webview;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class WebWindowManager {

	private Context mContext				= null;
	private ViewHolder mViewHolder = null;

	/**
	 * List order is stacking order; the last element is the top window.
	 */
	private List<WebView> mSubViewsList = new ArrayList<WebView>();

	public WebWindowManager(Context context) {
		mContext = context;
	}

	/**
	 * Built on first use and reused afterwards, so all windows share one container.
	 */
	private ViewHolder getViewHolder() {
		if (mViewHolder == null) {
			mViewHolder = new ViewHolder();
			mViewHolder.container = new LinearLayout(mContext);
			mViewHolder.innterContainer = new FrameLayout(mContext);
			mViewHolder.container.addView(mViewHolder.innterContainer, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT
					, LinearLayout.LayoutParams.MATCH_PARENT));
		}

		return mViewHolder;
	}

	private WebView getWebView(int index) {

		int listSize = mSubViewsList.size();

		// Out-of-range indexes give null. For example, getCurrentTopWindow on an empty list asks
		// for index -1 and gets null.
		return index < 0 || index > listSize-1 || listSize<=0 ? null : mSubViewsList.get(index);
	}

	private WebView removeTopWebView() {

		int listSize = mSubViewsList.size();
		return listSize <= 0 ? null : mSubViewsList.remove(listSize-1);
	}

	public void addWindow(ViewGroup parent, WebView wv) {

		mSubViewsList.add(wv);
		getViewHolder().innterContainer.addView(wv);

		// Adding a view that already has a parent throws IllegalStateException, so the container
		// is attached only while it has none.
		if (parent != null && getViewHolder().container.getParent() == null) {
			parent.addView(getViewHolder().container, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT
					, FrameLayout.LayoutParams.MATCH_PARENT));
		}

		wv.requestFocus();
	}

	public WebView getCurrentTopWindow() {

		return getWebView(mSubViewsList.size()-1);
	}

	public int getWindowCount() {

		return mSubViewsList.size();
	}

	public void removeWindow(ViewGroup parent) {

		WebView target = removeTopWebView();

		if (target != null) {
			getViewHolder().innterContainer.removeView(target);
			// The view is taken out of the hierarchy before destroy, and it must not be used
			// afterwards.
			target.destroy();

			// With a null parent the container stays attached even after the last window is
			// removed.
			if (parent != null && mSubViewsList.isEmpty()) {
				parent.removeView(getViewHolder().container);
			}
			else if (!mSubViewsList.isEmpty()) {
				getWebView(mSubViewsList.size()-1).requestFocus();
			}
		}
	}

	public static class ViewHolder {
		public LinearLayout container = null;
		public FrameLayout innterContainer = null;
	}

	public static interface IWebChormeClientController {
		void onNewWindowCreated(WebView newWebView);
	}
}
