/*
 * Wraps the list of network data entries for one response. The field starts null and the getter
 * does not create a list, so callers must handle null.
 */
package com.jalrolix.cs.manager.dto;

import java.util.ArrayList;

public class PlusSearchNetworkResponseDto extends BaseDto
{
	ArrayList<PlusSearchNetworkDataDto> arrayList_networkData; // null

	public ArrayList<PlusSearchNetworkDataDto> getArrayList_networkData()
	{
		return this.arrayList_networkData;
	}

	public void setArrayList_networkData(ArrayList<PlusSearchNetworkDataDto> arrayList_networkData)
	{
		this.arrayList_networkData = arrayList_networkData;
	}
}
