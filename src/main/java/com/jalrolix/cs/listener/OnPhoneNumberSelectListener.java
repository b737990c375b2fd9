package com.jalrolix.cs.listener;

import com.jalrolix.cs.manager.datamanager.network.parser.model.CtnData;

/**
 * 전화번호 선택 팝업에서 번호가 선택되면 호출된다.
 */
public interface OnPhoneNumberSelectListener {
	/**
	 * ctnData can be null when the tapped row had no item.
	 */
	void onPhoneNumberSelected(CtnData ctnData);
}
