/*
 * Carries a title, a keyword and a visibility flag for the keyword-search part attached to each
 * chat row. PlusSearchRow sets only the flag and leaves title and keyword null.
 */
package com.jalrolix.cs.manager.dto;

public class PlusSearchKeywordSearchDto extends BaseDto
{
	/**
	 * The fields are public, so they can be read or changed without going through the accessors.
	 */
	public String Title = null;
	public String Keyword = null;
	public boolean isVisible = false;

	// Ordinary method (not a constructor) that resets the fields to their defaults.
	void PlusSearchKeywordSearchDto()
	{
		this.Title = null;
		this.Keyword = null;
		this.isVisible = false;
	}
	
	public String getKeyword()
	{
		return Keyword;
	}
	
	public String getTitle()
	{
		return Title;
	}
	
	public boolean isVisible()
	{
		return isVisible;
	}
	
	public void setKeyword(String keyword)
	{
		Keyword = keyword;
	}
	
	public void setTitle(String title)
	{
		Title = title;
	}
	
	public void setVisible(boolean isVisible)
	{
		this.isVisible = isVisible;
	}
}
