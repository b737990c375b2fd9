/*
 * Loads a native library when the class initializes and declares instance methods implemented
 * there, each taking an int index.
 */
package com.kt.SimpleLogin.simplelogin_lib;

class NativeBridge {

  static {
    System.loadLibrary(
        StringDecoder.decodeCharsAlt(PathSegments.LIBRARY_NAME));
  }

  native String getKey(int index);

  native String a(int index);
  native String b(int index);
  native String c(int index);
}
