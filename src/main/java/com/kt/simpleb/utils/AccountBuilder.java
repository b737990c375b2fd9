/*
 * Builds one text value listing accounts: each add appends an object with name, type and count as
 * quoted strings plus a trailing comma, and increments the count. The text opens with "'[" and
 * toString closes it, so every add must come before toString; toString edits the buffer, so each
 * further call trims one more character and appends "]'" again.
 */
package com.kt.simpleb.utils;

public class AccountBuilder {
    private StringBuilder builder = null;
    private int accountCount = 0;
    /**
     * Holds only the most recent name and type; each add overwrites both slots, and
     * getRecentAddedAccount returns this same array, not a copy.
     */
    private String[] accountDataArr;
    public AccountBuilder() {
        builder = new StringBuilder();
        builder.append("'[");
        accountDataArr = new String[2];
    }

    public void add(String _accountName, String _type, String _count) {
        if (builder != null) {
            accountDataArr[0] = _accountName;
            accountDataArr[1] = _type;
            builder.append("{\"name\":")
                .append("\"")
                .append(_accountName)
                .append("\"")
                .append(",\"type\":")
                .append("\"")
                .append(_type)
                .append("\"")
                .append(",\"count\":")
                .append("\"")
                .append(_count)
                .append("\"")
                .append("},");
            accountCount += 1;
        }
    }

    public int getCount() {
        return accountCount;
    }

    public String[] getRecentAddedAccount() {
        return accountDataArr;
    }

    @Override
    public String toString() {
        if (builder == null) {
            return null;
        } else {
            // Drops the comma after the last entry, so one entry ends as "...\"count\":\"3\"}]'";
            // with no entries it drops the '[' instead and the result is "']'".
            builder.deleteCharAt(builder.length() - 1);
            builder.append("]'");
            return builder.toString();
        }
    }
}
