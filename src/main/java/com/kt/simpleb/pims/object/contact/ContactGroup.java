/*
 * Plain record of a contact group: an integer id, a manufacturer and a title.
 */
package com.kt.simpleb.pims.object.contact;

public class ContactGroup {
    public int _id;
    public String manufacturer;
    public String title;
}
