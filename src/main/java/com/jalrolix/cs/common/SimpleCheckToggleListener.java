/*
 * Expands or collapses the detail section of SimpleCheckAgreePopup on each tap and swaps the icon
 * to match. The section's current visibility is the only state it checks. GONE becomes VISIBLE
 * with the pressed icon, and any other visibility, INVISIBLE included, becomes GONE with the
 * normal icon.
 */
package com.jalrolix.cs.common;

import android.view.View;

import com.jalrolix.cs.R;

class SimpleCheckToggleListener implements View.OnClickListener {
	final SimpleCheckAgreePopup popup;

	SimpleCheckToggleListener(SimpleCheckAgreePopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		if (this.popup.contentLayout.getVisibility() == View.GONE) {
			if (this.popup.whatIsIcon != null) this.popup.whatIsIcon.setImageDrawable(this.popup.context.getResources().getDrawable(R.drawable.btn_popup_more_check_press));
			
			this.popup.contentLayout.setVisibility(View.VISIBLE);
		}
		else {
			if (this.popup.whatIsIcon != null) this.popup.whatIsIcon.setImageDrawable(this.popup.context.getResources().getDrawable(R.drawable.btn_popup_more_check));
			
			this.popup.contentLayout.setVisibility(View.GONE);
		}
	}
}
