/*
 * Checked exception with no fields, constructors or message of its own.
 */
package com.jalrolix.cs.manager.datamanager.exception;

public class GenericException extends Exception {
}
