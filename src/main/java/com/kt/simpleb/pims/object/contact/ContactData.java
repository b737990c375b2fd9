/*
 * One data entry of a contact, made of a mimetype and two data fields; equality and hash both use
 * all three fields, so entries work as elements of the HashSet kept in ContactInfo.
 */
package com.kt.simpleb.pims.object.contact;

public class ContactData {

    public String mimetype;
    public String data1;
    public String data2;

    @Override
    public boolean equals(Object o) {
        boolean bRet = false;

        if ((o != null) && (o instanceof ContactData)) {
            bRet = mimetype.equals(((ContactData) o).mimetype) &&
                    data1.equals(((ContactData) o).data1) && data2.equals(((ContactData) o).data2);
        } else
            bRet = false;

        return bRet;
    }

    @Override
    public int hashCode() {
        // Sums the three hashes and counts a null field as 0, so equal entries always share a
        // hash.
        return ((mimetype == null ? 0 : mimetype.hashCode()) + (data1 == null ? 0 : data1.hashCode())
                + (data2 == null ? 0 : data2.hashCode()));
    }
}
