/*
 * Plain holder of login result fields; every field starts as an empty string rather than null,
 * including failCount, which is kept as text rather than a number.
 */
package com.jalrolix.cs.manager.dto;

public class SimpleLoginDto extends BaseDto {

    public String resultCode = "";
    public String resultMessage = "";
    public String credId = "";
    public String ollehId = "";
    public String uid = "";
    public String failCount = "";
    public String authCode = "";
    public String authMessage = "";
    public String landingUrl = "";

}
