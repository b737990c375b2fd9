/*
 * Plain record of one contact row: every field is a public string, including the sync slots and
 * the account name and type, and it has no behavior.
 */
package com.kt.simpleb.pims.object.contact;

public class Contact
{
    public String _id;
    public String contact_id;
    public String aggregation_mode;
    public String starred;
    public String send_to_voicemail;
    public String custom_ringtone;
    public String times_contacted;
    public String last_time_contacted;
    public String sync1;
    public String sync2;
    public String sync3;
    public String sync4;
    public String account_name;
    public String account_type;
}
