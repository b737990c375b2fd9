/*
 * Lays submenu entries out in pages of four buttons for a ViewPager and forwards a tapped button's
 * submenu title to a TextCallback. instantiateItem inflates a page, fills each button with a title
 * and its list index as the tag, styles it, and hides unused buttons on the last page. The shared
 * SubMenuClickListener reads that tag back to find the title. setSubMenus swaps the list, and
 * because getItemPosition returns POSITION_NONE, every page is rebuilt. The page-change callbacks
 * only log or do nothing.
 */
package com.jalrolix.cs.listener;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.jalrolix.cs.R;
import com.jalrolix.cs.callback.TextCallback;
import com.jalrolix.cs.manager.dto.PlusSearchSubMenuDto;
import com.jalrolix.cs.util.CsLog;

import java.util.ArrayList;

public class PlusSearchSubMenuPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
	/**
	 * Shared with SubMenuClickListener, which reads titles from it using the index stored in each
	 * button's tag.
	 */
	ArrayList<PlusSearchSubMenuDto>	submenus;
	Context							context;
	FragmentActivity				activity;
	TextCallback					listener		= null;

	public PlusSearchSubMenuPagerAdapter(Context context, FragmentActivity activity, ArrayList<PlusSearchSubMenuDto> arrayList_data, TextCallback listener) {
		super();
		this.context = context;
		this.activity = activity;
		this.submenus = arrayList_data;
		this.listener = listener;
	}

	public void setSubMenus(ArrayList<PlusSearchSubMenuDto> arrayList_data) {
		this.submenus = arrayList_data;
		this.notifyDataSetChanged();
	}

	/**
	 * Each page is a plain view added in instantiateItem, so removing that view from the pager is
	 * the only cleanup.
	 */
	@Override
	public void destroyItem(View view, int position, Object object) {
		((ViewPager)view).removeView((View)object);
	}

	// 한 페이지에 표시되는 버튼 수
	int	pageSize	= 4;

	@Override
	public int getCount() {
		// The page count is size / pageSize rounded up, with a minimum of one. For 9 entries,
		// 9/4+1 = 3 and the remainder is 1, so the count stays 3. For 8 entries it starts at 3 and
		// drops to 2 because 8 % 4 is 0. A null or empty list still reports one page.
		int size = 1;

		if (submenus != null && submenus.size() > 0) {
			size = submenus.size() / pageSize + 1;

			if (submenus.size() % pageSize == 0)
				size--;
		}

		return size;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged,
		// so setSubMenus shows the new titles.
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public Object instantiateItem(View view, int position) {
		CsLog.logInfo("KTCS", "PlusSearchPopupViewPagerAdapter instantiateItem position = " + position);
		View mView = null;
		Button[] button_contentSubView = { null, null, null, null, null, null, null, null };

		LayoutInflater inflater = activity.getLayoutInflater();

		mView = inflater.inflate(R.layout.view_submenu, null);

		button_contentSubView[0] = (Button)mView.findViewById(R.id.view_submenu_btn_1);
		button_contentSubView[0].setOnClickListener(buttonClickListener);
		button_contentSubView[1] = (Button)mView.findViewById(R.id.view_submenu_btn_2);
		button_contentSubView[1].setOnClickListener(buttonClickListener);
		button_contentSubView[2] = (Button)mView.findViewById(R.id.view_submenu_btn_3);
		button_contentSubView[2].setOnClickListener(buttonClickListener);
		button_contentSubView[3] = (Button)mView.findViewById(R.id.view_submenu_btn_4);
		button_contentSubView[3].setOnClickListener(buttonClickListener);

		CsLog.logError("KTCS", "arrayList_data Size = " + submenus.size());

		for (int i = 0; i < pageSize; i++) {
			// With a page size of 4, page 1 covers list indexes 4 to 7. Indexes past the end leave
			// the button's inflated text, tag and style untouched.
			int index = position * pageSize + i;
			if (index < submenus.size()) {
				CsLog.logError("KTCS", "index = " + index);
				button_contentSubView[i].setText(submenus.get(index).getTitle());
				// The tag is the list index that SubMenuClickListener uses to look up the title.
				button_contentSubView[i].setTag(index);

				// A title equal to this fixed string gets the keyword-row selector and white text;
				// all other titles get the normal-row selector and dark text.
				if (submenus.get(index).getTitle().equals("키워드 검색으로 찾아보기")) {
					button_contentSubView[i].setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_plussearch_btn_submenu_keyword_row));
					button_contentSubView[i].setTextColor(context.getResources().getColor(R.color.color_ffffff));
				} else {
					button_contentSubView[i].setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_plussearch_btn_submenu_normal_row));
					button_contentSubView[i].setTextColor(context.getResources().getColor(R.color.color_1e1e1e));
				}
			}
		}//end for

		if (position == getCount() - 1) {
			// 메뉴가 없으면 페이저에 추가하지 않고 반환
			if (submenus == null || submenus.size() <= 0) {
				return mView;
			}

			// Leftover buttons on the last page are hidden. With 9 entries and 3 pages, lastSize
			// is 9 - 2 * 4 = 1, so buttons 1 to 3 become GONE.
			int lastSize = submenus.size() - (getCount() - 1) * pageSize;

			for (int i = 0; i < pageSize; i++) {
				if (i >= lastSize) {
					button_contentSubView[i].setVisibility(View.GONE);
				}
			}
		}

		mView.setTag(position);

		((ViewPager)view).addView(mView);
		// The page view itself is the key object that isViewFromObject and destroyItem rely on.
		return mView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * One listener instance is shared by every button on every page. It is created during field
	 * initialization and only stores this adapter.
	 */
	public View.OnClickListener	buttonClickListener	= new SubMenuClickListener(this);

	@Override
	public void onPageSelected(int position) {
		// Page selection is only logged; no state changes.
		CsLog.logError("KTCS", "TES TEST PAGE CHANGED = " + position);
	}
}
