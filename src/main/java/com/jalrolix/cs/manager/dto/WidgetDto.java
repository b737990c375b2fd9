/*
 * Aggregates one widget payload: menu version and entries, button text, a request-limit block,
 * return messages and URL, three usage blocks, a fee division string and a WidgetState. The nested
 * objects are private and reached through getters that create an empty default on first access, so
 * those getters never return null, even when nothing was set. The whole tree is a Parcelable:
 * writeToParcel writes each field in turn and nests child objects, and the Parcel constructor,
 * called through WidgetDtoCreator, reads them back in the identical order.
 */
package com.jalrolix.cs.manager.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalrolix.cs.widget.WidgetState;

import java.util.ArrayList;

public class WidgetDto extends BaseDto
		implements Parcelable {
	
	public String menuVersion = "";
	/**
	 * Nested fields start as null and are filled lazily by their getters; a setter may store null
	 * again, and the next get then creates a fresh empty object.
	 */
	private ArrayList<WidgetMenuDto> menuList = null;
	public String btnTxt = "";
	private WidgetRequestLimitDto requestLimit = null;
	public String returnMessage = "";
	public String returnSrtMessage = "";
	public String returnMdlMessage = "";
	public String returnUrl = "";
	private WidgetAmountGenUsedDto amountGenUsed = null;
	private WidgetAmountWibroUsedDto amountWibroUsed = null;
	private WidgetAmountEggUsedDto amountEggUsed = null;
	public String feeDivision = "";
	public WidgetState state = WidgetState.INIT;
	
	public WidgetDto() {
	}
	
	public WidgetAmountEggUsedDto getAmountEggUsed() {
		if(amountEggUsed == null){
			amountEggUsed = new WidgetAmountEggUsedDto();
		}
		return amountEggUsed;
	}

	public WidgetAmountGenUsedDto getAmountGenUsed() {
		if(amountGenUsed == null){
			amountGenUsed = new WidgetAmountGenUsedDto();
		}
		return amountGenUsed;
	}

	public WidgetAmountWibroUsedDto getAmountWibroUsed() {
		if(amountWibroUsed == null){
			amountWibroUsed = new WidgetAmountWibroUsedDto();
		}
		return amountWibroUsed;
	}

	public ArrayList<WidgetMenuDto> getMenuList() {
		if(menuList == null){
			menuList = new ArrayList<WidgetMenuDto>();
		}
		return menuList;
	}

	public WidgetRequestLimitDto getRequestLimit() {
		if(requestLimit == null){
			requestLimit = new WidgetRequestLimitDto();
		}
		return requestLimit;
	}
	
	/**
	 * Stores the reference as given, so later changes to the passed object are visible through
	 * this one.
	 */
	public void setAmountEggUsed(WidgetAmountEggUsedDto amountEggUsed) {
		this.amountEggUsed = amountEggUsed;
	}

	public void setAmountGenUsed(WidgetAmountGenUsedDto amountGenUsed) {
		this.amountGenUsed = amountGenUsed;
	}

	public void setAmountWibroUsed(WidgetAmountWibroUsedDto amountWibroUsed) {
		this.amountWibroUsed = amountWibroUsed;
	}

	public void setMenuList(ArrayList<WidgetMenuDto> menuList) {
		this.menuList = menuList;
	}

	public void setRequestLimit(WidgetRequestLimitDto requestLimitDto) {
		this.requestLimit = requestLimitDto;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	WidgetDto(Parcel in) {
		menuVersion = in.readString();

		// readTypedList fills an existing list, so one is created first; each element is rebuilt
		// through WidgetMenuDto.CREATOR.
		menuList = new ArrayList<WidgetMenuDto >() ;
		in.readTypedList(menuList, WidgetMenuDto.CREATOR);

		btnTxt = in.readString();

		requestLimit = new WidgetRequestLimitDto();
		// readParcelable uses this class loader to find the nested CREATOR; if null was written
		// here, the field reads back as null, and getRequestLimit later supplies an empty default.
		requestLimit = in.readParcelable(WidgetRequestLimitDto.class.getClassLoader());

		returnMessage = in.readString();
		returnSrtMessage = in.readString();
		returnMdlMessage = in.readString();
		returnUrl = in.readString();

		amountGenUsed = new WidgetAmountGenUsedDto();
		amountGenUsed = in.readParcelable(WidgetAmountGenUsedDto.class.getClassLoader());
		amountWibroUsed = new WidgetAmountWibroUsedDto();
		amountWibroUsed = in.readParcelable(WidgetAmountWibroUsedDto.class.getClassLoader());
		amountEggUsed = new WidgetAmountEggUsedDto();
		amountEggUsed = in.readParcelable(WidgetAmountEggUsedDto.class.getClassLoader());

		feeDivision = in.readString();
		// The state is carried only as its int code, written with getCode and mapped back with
		// fromCode, so the two must agree for every WidgetState value.
		state = WidgetState.fromCode(in.readInt());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(menuVersion);
		dest.writeTypedList(menuList);
		dest.writeString(btnTxt);
		// writeParcelable records the child's class name ahead of its fields, which lets
		// readParcelable choose the matching CREATOR when reading.
		dest.writeParcelable(requestLimit, flags);
		dest.writeString(returnMessage);
		dest.writeString(returnSrtMessage);
		dest.writeString(returnMdlMessage);
		dest.writeString(returnUrl);
		dest.writeParcelable(amountGenUsed, flags);
		dest.writeParcelable(amountWibroUsed, flags);
		dest.writeParcelable(amountEggUsed, flags);
		dest.writeString(feeDivision);
		dest.writeInt(state.getCode());
	}

	public static final Parcelable.Creator<WidgetDto> CREATOR = new WidgetDtoCreator();
}
