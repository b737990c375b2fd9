/*
 * Turns stored char arrays and strings back into text by XOR-ing them with one of the masks
 * CODE_194 to CODE_198 from ConfigConstants, and each method is fixed to a single mask. XOR undoes
 * itself, so the same method also encodes, and an array reads correctly only through the method
 * whose mask it was built with. MessageLookup goes through decodeChars and NativeBridge through
 * decodeCharsAlt. Every method returns a new String.
 */
package com.kt.SimpleLogin.simplelogin_lib;

// Each decoder XORs every character with a fixed single-character mask.
class StringDecoder {

  static final char[] keyTableA = new char[] { '\ub09a', '\uc2dc'};
  static final char[] keyTableB = new char[] { '\ub09a', '\uc2dc'};
  static final char[] keyTableC = new char[] { '\ub09a', '\uc2dc'};
  static final char[] keyTableD = new char[] { '\ub09a', '\uc2dc'};
  static final char[] keyTableE = new char[] { '\ub09a', '\uc2dc'};

  /**
   * Uses mask CODE_196 (0xC4), like decodeString(char[]). For example, 0x41 ^ 0xC4 = 0x85. The code
   * point is cast back to one char.
   */
  private static String decodeString(String str) {
    int len = str.length();
    char[] cs = new char[len];

    for (int i = 0; i < len; i++) {
      int codePoint = str.codePointAt(i);

      cs[i] = (char) codePoint;
      char x = (char) ConfigConstants.CODE_196;

      cs[i] ^= x;
    }
    String result = (new String(cs, 0, len));

    return result;
  }

  /**
   * Uses mask CODE_197, the same as the private String overload, so both produce the same text for
   * the same chars.
   */
  static String decodeStringAlt(char[] chars) {
    int len = chars.length;

    char[] cs = new char[len];
    for (int i = 0; i < len; i++) {
      cs[i] = chars[i];

      char mask = (char) ConfigConstants.CODE_197;
      cs[i] ^= mask;
    }
    String result = toStringCopy(cs);

    return result;
  }

  static String decodeString(char[] chars) {
    int len = chars.length;
    char[] cs = new char[len];

    for (int i = 0; i < len; i++) {
      cs[i] = chars[i];

      cs[i] = (char) ((int) cs[i] ^ ConfigConstants.CODE_196);
    }
    String result = toStringCopy(cs);

    return result;
  }

  /**
   * Uses mask CODE_194; 'A' (0x41) becomes 0x83, and XOR-ing 0x83 again gives 'A' back.
   */
  static String decodeChars(char[] chars) {
    int len = chars.length;

    char[] cs = new char[len];
    for (int i = 0; i < len; i++) {
      cs[i] = chars[i];

      char x = (char) ConfigConstants.CODE_194;
      cs[i] ^= x;
    }
    String result = toStringCopy(cs);

    return result;
  }

  /**
   * Copies the array before building the String, so later writes to the caller's array do not
   * affect the result.
   */
  private static String toStringCopy(char[] chars) {
    int len = chars.length;

    char[] cs = new char[len];
    System.arraycopy(chars, 0, cs, 0, len);
    String result = new String(cs);

    return result;
  }

  /**
   * Uses CODE_198, which no other method here uses.
   */
  private static String decodeStringAlt2(String str) {
    int len = str.length();
    char[] cs = new char[len];

    for (int i = 0; i < len; i++) {
      int codePoint = str.codePointAt(i);

      cs[i] = (char) codePoint;
      char x = (char) ConfigConstants.CODE_198;
      cs[i] ^= x;
    }
    String result = (new String(cs, 0, len));

    return result;
  }

  /**
   * Uses CODE_195; NativeBridge decodes its library name through this method, so that array must
   * be built with 195.
   */
  static String decodeCharsAlt(char[] chars) {
    int len = chars.length;
    char[] cs = new char[len];

    for (int i = 0; i < len; i++) {
      cs[i] = chars[i];

      char x = (char) ConfigConstants.CODE_195;
      cs[i] ^= x;
    }
    String result = (new String(cs, 0, len));

    return result;
  }

  // LocalDataStore and SimpleLoginUtil call these two names.
  static String decode(char[] chars) { return decodeChars(chars); }

  static String decodeAlt(char[] chars) { return decodeCharsAlt(chars); }

  /**
   * Uses mask CODE_197 (0xC5), like decodeStringAlt(char[]), so data kept as String and as
   * char[] must share this mask.
   */
  private static String decodeStringAlt(String str) {
    int len = str.length();

    char[] cs = new char[len];
    for (int i = 0; i < len; i++) {
      int codePoint = str.codePointAt(i);
      cs[i] = (char) codePoint;

      char mask = (char) ConfigConstants.CODE_197;
      cs[i] ^= mask;
    }
    String result = (new String(cs, 0, len));

    return result;
  }
}
