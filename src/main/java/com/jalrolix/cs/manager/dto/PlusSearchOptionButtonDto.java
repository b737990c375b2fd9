/*
 * Carries the title text of one option button shown under a chat row; it is null until set.
 */
package com.jalrolix.cs.manager.dto;

public class PlusSearchOptionButtonDto extends BaseDto
{
	private String buttonTitle = null;

	public String getButtonTitle()
	{
		return this.buttonTitle;
	}

	public void setButtonTitle(String buttonTitle)
	{
		this.buttonTitle = buttonTitle;
	}
}
