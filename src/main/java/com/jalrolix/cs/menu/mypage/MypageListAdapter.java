/*
 * Binds menu rows, each a map keyed by DST_MENU_LIST fields, to list views that show a name, an
 * icon and a checkbox, with two background colors alternating by row. It also tracks the checked
 * menu codes. The constructor loads them from the application object's pipe-separated my-page
 * string. Checkbox clicks and setselectedItems change the set, and setChkItemSave writes it back
 * as a pipe-joined string to both the application object and the "mypage" preference.
 */
package com.jalrolix.cs.menu.mypage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrolix.cs.R;
import com.jalrolix.cs.common.Showlab;
import com.jalrolix.cs.common.imagedown.ImageRepository;
import com.jalrolix.cs.common.util;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

public class MypageListAdapter extends BaseAdapter implements View.OnClickListener {
	public String TAG = "appListAdapter";
	Activity act;
	Context mContext;
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> alisthm; // 목록에 출력될 항목 데이터
	int mListLayout; // 사용자 정의 레이아웃 ID
	int iCategory_menu;
	
	public int listCount = 0;
	public int[] listRowColora;
	public util gsUtil = new util();
	/**
	 * Stored by setSelectedPosition and returned by getSelectedPosition; getView does not read it.
	 */
	private int selectedPos = -1;
	int iOldLine = 0;
	
	/**
	 * Checked menu codes in the order they were added; onClick and setselectedItems add a code
	 * only when it is absent.
	 */
	private ArrayList<String> selectedItems = new ArrayList<String>();
	
	public HashMap<String, Bitmap> hmImg = new HashMap<String, Bitmap>();
	
	/**
	 * 리스트 목록의 각 행에 표시되는 뷰를 보관하는 내부 클래스
	 */
	public static class ViewHolder {
		CheckBox chkMypage;
		ImageView ivListIcon;
		TextView tvListBody;
	}
	
	public MypageListAdapter(Context tContext, int listLayout,ArrayList<HashMap<String, String>> hmTmp) {
		mContext = tContext;
		mListLayout = listLayout;
		alisthm = hmTmp;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listRowColora = new int[]{
	        		tContext.getResources().getColor(R.color.applist_row_bg1),
	        		tContext.getResources().getColor(R.color.applist_row_bg2)};
		selectedItems.clear();
		
		String sMyPage = ((Showlab)mContext.getApplicationContext()).getMyPage();
		// StringTokenizer skips empty tokens, so a saved string such as "A|B|" yields just A and
		// B.
		StringTokenizer tokens = new StringTokenizer(sMyPage , "|");
		
		int iCnt = 1;
		while( tokens.hasMoreElements() )
		{
			selectedItems.add( tokens.nextToken());
			iCnt++;
		}
	}

	@Override
	public int getCount() {
		return alisthm.size();
	}

	@Override
	public Object getItem(int position) {
		return alisthm.get(position).toString();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public int getSelectedPosition() {
		return selectedPos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// 해당 지점에 들어온 convertView가 비었는지 여부를 점검한다.
		if (convertView == null) {
			// attachToRoot is false because the ListView attaches the returned row itself.
			convertView = inflater.inflate(mListLayout, parent, false);
			holder = new ViewHolder();

			holder.chkMypage = (CheckBox)convertView.findViewById(R.id.chkMypage);
			holder.ivListIcon = (ImageView)convertView.findViewById(R.id.ivListIcon);
			holder.tvListBody = (TextView)convertView.findViewById(R.id.tvListBody);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// With two colors, positions 0, 1, 2 get bg1, bg2, bg1.
		int colorPos = position % listRowColora.length;
		convertView.setBackgroundColor(listRowColora[colorPos]);
		holder.tvListBody.setText(alisthm.get(position).get("DST_MENU_LIST[MENU_NAME]"));
		
        try {
        	// ICON_PATH arrives URL-encoded and is decoded before being handed to the repository;
        	// the catch covers UnsupportedEncodingException, which is an IOException.
        	String sImage = URLDecoder.decode(alisthm.get(position).get("DST_MENU_LIST[ICON_PATH]"), "UTF-8");
        	
        	// The fallback bitmap is decoded from resources again on every getView call.
        	ImageRepository.INSTANCE.setDefaultBitmap(BitmapFactory.decodeResource(parent.getResources(), R.drawable.icon_menu00));
        	ImageRepository.INSTANCE.setImageBitmap(sImage, holder.ivListIcon);
        	holder.ivListIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		} catch (IOException e) { e.printStackTrace(); }
        
		// Reset the checkbox first, because a recycled row still shows the state of the row it
		// displayed before.
		holder.chkMypage.setChecked(false);
		String itemText = alisthm.get(position).get("DST_MENU_LIST[MENU_CODE]");
		// The tag carries the menu code so onClick can tell which item was toggled.
		holder.chkMypage.setTag(itemText);
		
		if( selectedItems.contains(itemText )) {
			holder.chkMypage.setChecked(true);
		}
		
		// Every row shares this adapter as its click listener.
		holder.chkMypage.setOnClickListener(this);
		
		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.chkMypage) {
			CheckBox cBox = (CheckBox)v;
			String itemText = (String)cBox.getTag();
			// isChecked already reflects the new state when the click listener runs.
			if (cBox.isChecked()) {
				if (!selectedItems.contains(itemText)) {
					selectedItems.add(itemText);
				}
			} else {
				if (selectedItems.contains(itemText)) {
					selectedItems.remove(itemText);
				}
			}
			// Each toggle saves the whole set at once.
			setChkItemSave();
		}
	}
	
	public void setSelectedPosition(int pos) {
		selectedPos = pos;
		notifyDataSetChanged();
	}
	
	public Activity getChildAt(int position) {
		return null;
	}
	
	//마이페이지 아이템 선택 개수 리턴 
	public int getSelectedCount() {
		int iTemp = selectedItems.size();
		return iTemp;
	}
	
	//마이페이지 아이템 선택 값 가져오기
	public String getSelectedTag(int iNo) {
		String sTemp = selectedItems.get(iNo);
		return sTemp;
	}
	
	//마이페이지 체크 아이템 설정함
	public void setselectedItems(int iGubn, String sItemText) {
		// An iGubn of 1 adds the code; any other value removes it.
		if( iGubn == 1) {
			if (!selectedItems.contains(sItemText)) {
				selectedItems.add(sItemText);
			} 
		} 
		else { 
			if (selectedItems.contains(sItemText)) {
				selectedItems.remove(sItemText);
			}
		}
		setChkItemSave();
	}
	
	//마이페이지 체크 아이템 저장
	public void setChkItemSave() {
		String sTemp = "";
		// For example, codes A and B produce "A|B|", and an empty set produces "".
		for( int iCnt = 0; iCnt < getSelectedCount(); iCnt++ ) {
			sTemp += getSelectedTag(iCnt) + "|";
		}
		((Showlab)mContext.getApplicationContext()).setMyPage(sTemp);
		gsUtil.setPreferencesContext(mContext, "mypage", sTemp); 
	}
	
	public void setDelselectedItems() {
		// This clears only the in-memory set; the stored string stays unchanged until the next
		// setChkItemSave.
		selectedItems = new ArrayList<String>();
	}
}
