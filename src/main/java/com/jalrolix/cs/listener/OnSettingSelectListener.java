package com.jalrolix.cs.listener;

/**
 * 설정 선택 팝업에서 항목이 선택되면 호출된다.
 */
public interface OnSettingSelectListener {
	/**
	 * selectedPosition is the row index in the adapter's item list.
	 */
	void onItemSelected(int selectedPosition);
}
