/*
 * The three named variants all delegate to decode and so behave the same; a null table gives an
 * empty string instead of throwing.
 */
package com.app.core;

/**
 * Turns the library's hidden character tables into strings. The tables are kept blank and no
 * decoding is done: each table comes back as the characters it holds.
 */
final class StringResolver
{
    static String decode(char[] table)
    {
        return table == null ? "" : new String(table);
    }

    static String decodeHost(char[] table)
    {
        return decode(table);
    }

    static String decodeName(char[] table)
    {
        return decode(table);
    }

    static String decodeValue(char[] table)
    {
        return decode(table);
    }
}
