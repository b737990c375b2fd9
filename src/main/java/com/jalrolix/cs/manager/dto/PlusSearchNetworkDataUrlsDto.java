package com.jalrolix.cs.manager.dto;

/**
 * Element type of PlusSearchNetworkDataDto's url list; nothing reads its contents.
 */
public class PlusSearchNetworkDataUrlsDto extends BaseDto
{
}
