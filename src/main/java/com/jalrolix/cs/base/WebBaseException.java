/*
 * Checked exception with no message, fields or constructors of its own.
 */
package com.jalrolix.cs.base;

public class WebBaseException extends Exception {
}
