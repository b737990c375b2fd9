/*
 * Models one card inside a multiple-contents chat row: a message, an image URL, a URL for a click
 * on the image, and lists of option buttons and links. Unlike PlusSearchDto, the list getters
 * return the stored field as it is. They therefore give null when nothing was set, and callers
 * must check before iterating.
 */
package com.jalrolix.cs.manager.dto;

import java.util.ArrayList;

public class PlusSearchMultipleContentsDto extends BaseDto
{
	private ArrayList<PlusSearchOptionButtonDto> arrayList_button; // null
	private ArrayList<PlusSearchLinkDto> arrayList_link; // null
	private String imageUrl; // null
	/**
	 * PlusSearchRow.MultipleContents never sets this field, so it stays null unless it is set
	 * separately.
	 */
	private String imageUrlClickLink; // null
	private String message; // null

	public ArrayList<PlusSearchOptionButtonDto> getArrayList_button()
	{
		return this.arrayList_button;
	}

	public ArrayList<PlusSearchLinkDto> getArrayList_link()
	{
		return this.arrayList_link;
	}

	public String getImageUrl()
	{
		return this.imageUrl;
	}

	public String getImageUrlClickLink()
	{
		return this.imageUrlClickLink;
	}

	public String getMessage()
	{
		return this.message;
	}

	public void setArrayList_button(ArrayList<PlusSearchOptionButtonDto> arrayList_button)
	{
		this.arrayList_button = arrayList_button;
	}

	public void setArrayList_link(ArrayList<PlusSearchLinkDto> arrayList_link)
	{
		this.arrayList_link = arrayList_link;
	}

	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	public void setImageUrlClickLink(String imageUrlClickLink)
	{
		this.imageUrlClickLink = imageUrlClickLink;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}
}
