/*
 * Compound view that inflates the menu_icon_row layout into itself and keeps its title, icon and
 * container, plus a URL and login flag that callers store on it and read back. The icon comes from
 * a URL-encoded path through the shared ImageRepository, with icon_menu00 registered as the
 * default bitmap.
 */
package com.jalrolix.cs.common;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrolix.cs.R;
import com.jalrolix.cs.common.imagedown.ImageRepository;

import java.io.IOException;
import java.net.URLDecoder;

public class MenuIconView extends RelativeLayout {
	TextView mMenuTitle = null;
	ImageView mMenuImage = null;
	LinearLayout llMenuIco = null;
	String sUrl = "";
	String sLoginYN = "";
	Context mContext = null;
	
	public MenuIconView(Context context) {
		super(context);
		initMenuIconView(context);
	}

	public MenuIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMenuIconView(context);
	}
	
	void initMenuIconView(Context context) {
		mContext = context;
		
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li = (LayoutInflater)getContext().getSystemService(infService);
		// Inflated without attaching, then added by addView; the findViewById lookups below search
		// this view's children, so they must follow.
		View v = li.inflate(R.layout.menu_icon_row, this, false);
		addView(v);
		
		mMenuTitle = (TextView) findViewById(R.id.tvMenuTitle);
		mMenuImage = (ImageView) findViewById(R.id.ivMenuIco);
		llMenuIco = (LinearLayout) findViewById(R.id.llMenuIco);
	}

	public void setText(String sTitle) {
		mMenuTitle.setText(sTitle);
	}
	
	/**
	 * Propagates the selected flag to the container, icon and title together.
	 */
	public void setSelected(Boolean bSelected) {
		llMenuIco.setSelected(bSelected);
		mMenuImage.setSelected(bSelected);
		mMenuTitle.setSelected(bSelected);
	}
	
	public void setUrl(String url) {
		sUrl = url;
	}
	
	public String getUrl() {
		return sUrl;
	}
	
	public void setLoginYN(String loginYN) {
		sLoginYN = loginYN;
	}
	
	public String getLoginYN() {
		return sLoginYN;
	}
	
	public void setImage(String sImage) {
		try {
			// Decoding can raise UnsupportedEncodingException, an IOException; the catch logs it
			// and no image request is made.
			String url=URLDecoder.decode(sImage, "UTF-8");
			
			// The default bitmap is registered again on every call, just before this icon is
			// requested.
			ImageRepository.INSTANCE.setDefaultBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_menu00));
			ImageRepository.INSTANCE.setImageBitmap(url, mMenuImage);
			mMenuImage.setScaleType(ImageView.ScaleType.FIT_XY);
			
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

}
