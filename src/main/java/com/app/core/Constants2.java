/*
 * Holds a shared zero-length char array for callers needing an empty value.
 */
package com.app.core;

public class Constants2
{
  static final char[] emptyChars = {};
}
