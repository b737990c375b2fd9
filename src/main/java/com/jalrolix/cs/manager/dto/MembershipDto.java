/*
 * Plain DTO holding a barcode number, a return URL and a button text, each starting empty.
 */
package com.jalrolix.cs.manager.dto;

public class MembershipDto extends BaseDto {
    public String barcodeNum = "" ;
    public String returnUrl = "";
    public String btnText = "";


}
