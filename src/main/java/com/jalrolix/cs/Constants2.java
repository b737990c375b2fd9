/*
 * A final class with no members; it declares no constants.
 */
package com.jalrolix.cs;

public final class Constants2
{
}
