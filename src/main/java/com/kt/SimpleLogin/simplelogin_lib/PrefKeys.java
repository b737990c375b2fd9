/*
 * Groups the key constants as package-private char arrays, so only classes in this package can
 * read them. Being arrays, they are shared objects: final fixes each reference but not its
 * elements, and a zero-length array has no element to change.
 */
package com.kt.SimpleLogin.simplelogin_lib;

// Hidden request paths, JSON keys, provider authority and package names, read through StringDecoder.
// Blank, like the emptied arrays of Common.
class PrefKeys {

  static final char[] ALLOWED_PACKAGE_PRIMARY = {};
  static final char[] ALLOWED_PACKAGE_SECONDARY = {};
  static final char[] KEY_DATA = {};
  static final char[] KEY_FLAG = {};
  static final char[] KEY_LOGIN_DATA = {};
  static final char[] KEY_TIME = {};
  static final char[] KEY_UNREGISTER_DATA = {};
  static final char[] KEY_VERSION = {};
  static final char[] MASTER_USIM_PATH = {};
  static final char[] PROVIDER_AUTHORITY = {};
  static final char[] REQUEST_ID_PATH = {};
  static final char[] TOKEN_CLEAR_PATH = {};
  static final char[] TOKEN_PATH = {};
  static final char[] TOKEN_UPDATE_PATH = {};
  static final char[] URI_CHECK = {};
  static final char[] URI_LOGIN = {};
  static final char[] URI_REGISTER = {};
  static final char[] URI_UNREGISTER = {};
  static final char[] USIM_PATH = {};
}
