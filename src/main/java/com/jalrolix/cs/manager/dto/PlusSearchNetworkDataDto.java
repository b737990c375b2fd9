/*
 * Holds one entry of network search data: a body text, lists of image strings and response
 * strings, and a list of URL entries. The fields are package-private and have no initializer, so
 * all of them start null. Each getter returns exactly what was last set, null included.
 */
package com.jalrolix.cs.manager.dto;

import java.util.ArrayList;

public class PlusSearchNetworkDataDto extends BaseDto
{
	String body;
	ArrayList<String> image;
	ArrayList<String> responses;
	ArrayList<PlusSearchNetworkDataUrlsDto> urls;

	public String getBody()
	{
		return this.body;
	}

	public ArrayList<String> getImage()
	{
		return this.image;
	}

	public ArrayList<String> getResponses()
	{
		return this.responses;
	}

	public ArrayList<PlusSearchNetworkDataUrlsDto> getUrls()
	{
		return this.urls;
	}

	public void setBody(String body)
	{
		this.body = body;
	}

	public void setImage(ArrayList<String> image)
	{
		this.image = image;
	}

	public void setResponses(ArrayList<String> responses)
	{
		this.responses = responses;
	}

	public void setUrls(ArrayList<PlusSearchNetworkDataUrlsDto> urls)
	{
		this.urls = urls;
	}
}
