/*
 * Declares no members, so subclasses inherit only the type itself.
 */
package com.jalrolix.cs.manager.localdb;

public class DbEntityBase {
}
