/*
 * Holds the two lists one plus-search result carries: chat rows and sub-menu entries. Each getter
 * creates and stores an empty list the first time it finds its field null, so callers can add to
 * the returned list at once. A setter stores whatever it is given, including null, and the next
 * getter call then replaces that null.
 */
package com.jalrolix.cs.manager.dto;

import java.util.ArrayList;

public class PlusSearchDto extends BaseDto
{
	/**
	 * These fields are public, so reading them directly skips the lazy creation in the getters and
	 * can give null.
	 */
	public ArrayList<PlusSearchChattingDto> arrayList_chatting; // null
	public ArrayList<PlusSearchSubMenuDto> arrayList_subMenu; // null

	/**
	 * The list returned here is the one stored in this object, so items added through it show up
	 * in later calls.
	 */
	public ArrayList<PlusSearchChattingDto> getArrayList_chatting()
	{
		if (this.arrayList_chatting == null)
		{
			this.arrayList_chatting = new ArrayList<PlusSearchChattingDto>();
		}

		return this.arrayList_chatting;
	}

	public ArrayList<PlusSearchSubMenuDto> getArrayList_subMenu()
	{
		if (this.arrayList_subMenu == null)
		{
			this.arrayList_subMenu = new ArrayList<PlusSearchSubMenuDto>();
		}

		return this.arrayList_subMenu;
	}

	public void setArrayList_chatting(ArrayList<PlusSearchChattingDto> arrayList_chatting)
	{
		this.arrayList_chatting = arrayList_chatting;
	}

	public void setArrayList_subMenu(ArrayList<PlusSearchSubMenuDto> arrayList_subMenu)
	{
		this.arrayList_subMenu = arrayList_subMenu;
	}
}
