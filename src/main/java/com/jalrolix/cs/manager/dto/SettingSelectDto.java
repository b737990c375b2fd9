/*
 * Pairs a display name with a value for one selectable setting item.
 */
package com.jalrolix.cs.manager.dto;

/**
 * <pre>
 * App Setting 선택항목
 * </pre>
 */
public class SettingSelectDto extends BaseDto
{
	private String name;
	private String value;

	/**
	 * The content accessors read and write the name field; there is no getName.
	 */
	public String getContent()
	{
		return this.name;
	}

	public String getValue()
	{
		return this.value;
	}

	public void setContent(String name)
	{
		this.name = name;
	}

	public void setValue(String value)
	{
		this.value = value;
	}
}
