/*
 * Plain holder for a token string and a boolean flag, with no behavior of its own.
 */
package com.jalrolix.cs.manager.dto;

public class SimpleAuthDto extends BaseDto {

    public String simpleAuthToken = "";
    public boolean imeiCheckYn = false;

}
