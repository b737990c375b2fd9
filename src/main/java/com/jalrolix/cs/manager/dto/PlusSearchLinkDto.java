/*
 * Describes one link entry by title, description and target URL, all null until set.
 * PlusSearchRow.LinkButton fills all three in one call.
 */
package com.jalrolix.cs.manager.dto;

public class PlusSearchLinkDto extends BaseDto
{
	private String linkDescription; // null
	private String linkTitle; // null
	private String linkUrl; // null

	public String getLinkDescription()
	{
		return this.linkDescription;
	}

	public String getLinkTitle()
	{
		return this.linkTitle;
	}

	public String getLinkUrl()
	{
		return this.linkUrl;
	}

	public void setLinkDescription(String linkDescription)
	{
		this.linkDescription = linkDescription;
	}

	public void setLinkTitle(String linkTitle)
	{
		this.linkTitle = linkTitle;
	}

	public void setLinkUrl(String linkUrl)
	{
		this.linkUrl = linkUrl;
	}
}
