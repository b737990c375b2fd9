/*
 * A contact id with its set of data entries; equality and hash use only the set, so two contacts
 * with different _id but the same entries compare equal.
 */
package com.kt.simpleb.pims.object.contact;

import java.util.HashSet;

public class ContactInfo
{
    public int _id;
    public HashSet<ContactData> datalist;

    @Override
    public boolean equals(Object o)
    {
        boolean bRet = false;

        if(!(o instanceof ContactInfo))
            bRet = false;
        else
        {
            ContactInfo other = (ContactInfo) o;
            bRet = this.datalist.equals(other.datalist);
        }

        return bRet;

    }
    @Override
    public int hashCode()
    {
        return this.datalist.hashCode();
    }
}
