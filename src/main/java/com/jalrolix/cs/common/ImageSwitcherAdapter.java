/*
 * Supplies a Gallery with one ImageView per map in the list, loading each icon from that map's
 * decoded ICON_PATH entry through the shared ImageRepository. The caller stores the selected index
 * with setSelectedPosition, and getView sizes each view by its distance from that index,
 * multiplied by the application's getScale value, so icons shrink away from the selection.
 */
package com.jalrolix.cs.common;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.jalrolix.cs.R;
import com.jalrolix.cs.common.imagedown.ImageRepository;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageSwitcherAdapter extends BaseAdapter {
	static util gsUtil = new util(); //유틸리티
	/**
	 * Base icon sides by distance from the selection: index 0 for the selected item, then 1 to 4
	 * steps away, with farther items reusing the last entry.
	 */
	private   static int[] IMAGE_SIZE = {98, 60, 55, 50, 40};
	
	/**
	 * -1 means nothing is selected, and every view then gets WRAP_CONTENT.
	 */
	int mSelectedPosition = -1;
	ImageView mSelectedImageView = null;
	
	private Context mContext;
	ArrayList<HashMap<String, String>> alisthm;
	
	public ImageSwitcherAdapter(Context tContext, ArrayList<HashMap<String, String>> hmTmp) {
		mContext = tContext;
		alisthm = hmTmp;
	}
	
	@Override
	public int getCount() {
		return alisthm.size();
	}
	
	public int getPosition() {
		return this.mSelectedPosition;
	}

	@Override
	public Object getItem(int position) {
		// Returns the map's string form, not the map itself.
		return alisthm.get(position).toString();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		float size;
		if (convertView != null) {
			// Recycled views are cast directly, so convertView must be one this adapter returned.
			imageView = (ImageView) convertView;
		}
		else {
			imageView = new ImageView(mContext);
		}

		try {
			// UnsupportedEncodingException from decode is an IOException, which the catch below
			// handles.
			String sImage = URLDecoder.decode(alisthm.get(position).get("DST_MENU_LIST[ICON_PATH]"), "UTF-8");
			
			ImageRepository.INSTANCE.setDefaultBitmap(BitmapFactory.decodeResource(mContext.getApplicationContext().getResources(), R.drawable.icon_menu00));
			ImageRepository.INSTANCE.setImageBitmap(sImage, imageView);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		
        imageView.setAdjustViewBounds(false);

        // 선택 위치에서 멀어질수록 아이콘 크기를 줄임
        if(position==mSelectedPosition){
        	size = IMAGE_SIZE[0] * ((Showlab)mContext.getApplicationContext()).getScale();
	    	imageView.setLayoutParams(new Gallery.LayoutParams((int)size, (int)size));
	    } else if (Math.abs(position-mSelectedPosition)==1 && mSelectedPosition!=-1){
	    	size = IMAGE_SIZE[1] * ((Showlab)mContext.getApplicationContext()).getScale();
	    	imageView.setLayoutParams(new Gallery.LayoutParams((int)size, (int)size));
	    } else if (Math.abs(position-mSelectedPosition)>=2 && mSelectedPosition!=-1) {
	    	
	    	// Distances of 5 or more clamp to the last entry; with selection 3, position 5 gives
	    	// 55 times scale and position 10 gives 40 times scale.
	    	if(Math.abs(position-mSelectedPosition)>=IMAGE_SIZE.length) {
	    		size = IMAGE_SIZE[IMAGE_SIZE.length-1] * ((Showlab)mContext.getApplicationContext()).getScale();
	    	} else {
	    		size = IMAGE_SIZE[Math.abs(position-mSelectedPosition)] * ((Showlab)mContext.getApplicationContext()).getScale();
	    	}
	    	
	    	imageView.setLayoutParams(new Gallery.LayoutParams((int)size, (int)size));
	    } else {
	    	// Reached only while no position is selected.
	    	imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	    }
        
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        return imageView;
	}


	public void setSelectedPosition(int position) {
		mSelectedPosition = position;
	}

}
