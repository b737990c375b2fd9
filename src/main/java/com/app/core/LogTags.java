/*
 * Static character tables for the library's log tags and labels, shared by its classes and turned
 * into strings through StringResolver.
 */
package com.app.core;

/** Hidden tables of the library's log tags and labels: written blank. */
final class LogTags
{
    static final char[] TAG = {};
    static final char[] tagPrefix = {};
    static final char[] initTag = {};
    static final char[] logLevelPrefix = {};
    static final char[] SEND_PREFIX = {};
    static final char[] SENT = {};
    static final char[] registeredValue = {};
}
