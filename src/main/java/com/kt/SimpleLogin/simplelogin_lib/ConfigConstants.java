/*
 * Holds package-wide integer, boolean and text values, along with a few non-final static fields
 * (CURRENT_INDEX, EMPTY_TEXT_VALUE, RUNNING_FLAG, PENDING_FLAG, LEVEL_ONE) that any class in the
 * package can reassign.
 */
package com.kt.SimpleLogin.simplelogin_lib;

class ConfigConstants {

  static final int CODE_B = 0;
  static final int CODE_C = 1;
  static final String EMPTY_TEXT = "C";
  static final boolean ACTIVE_FLAG = false;
  static int CURRENT_INDEX = -1;
  static final int NO_INDEX = -1;
  static final int CODE_215 = 215;
  static final int CODE_216 = 216;
  static final int CODE_D = 0;
  static final int CODE_F = 0;
  static final boolean ENABLED_FLAG_A = true;
  static final boolean ENABLED_FLAG_B = true;
  static String EMPTY_TEXT_VALUE = "";
  static final boolean FLAG_OFF_A = false;
  static final boolean FLAG_OFF_B = false;
  static boolean RUNNING_FLAG = false;
  static boolean PENDING_FLAG = false;
  static int LEVEL_ONE = 1;
  static final int CODE_178 = 178;
  static final int CODE_179 = 179;
  static final int CODE_180 = 180;
  static final int CODE_181 = 181;
  /**
   * CODE_194 through CODE_198 are the XOR masks StringDecoder applies, so changing one alters the
   * text decoded from every array built for it.
   */
  static final int CODE_194 = 194;
  static final int CODE_195 = 195;
  static final int CODE_196 = 196;
  static final int CODE_197 = 197;
  static final int CODE_198 = 198;
  static final int CODE_213 = 213;
  static final int CODE_214 = 214;

}
