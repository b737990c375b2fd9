/*
 * Mutable holder for one sub-menu title; getTitle returns null until setTitle is called.
 */
package com.jalrolix.cs.manager.dto;

/**
 * One sub-menu entry of the plus search screen: the title of an answer button.
 */
public class PlusSearchSubMenuDto extends BaseDto
{
	private String title; // null

	public String getTitle()
	{
		return this.title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}
}
