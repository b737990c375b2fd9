/*
 * Maps numeric result codes, given either as ints or as decimal strings, to text. Each lookup
 * picks a stored char array and decodes it with StringDecoder.decodeChars, which uses mask
 * CODE_194. Text is decoded afresh on every call, and nothing is cached or kept between calls.
 * Unknown codes fall back to each table's default instead of failing, while the string lookups
 * need a non-null argument. prefixWithTag builds on lookupByCode.
 */
package com.kt.SimpleLogin.simplelogin_lib;

class MessageLookup {

  /**
   * Puts the decoded text for code 103 in front of message; message "x" yields that text followed
   * by "x", and a null message appends the four characters "null".
   */
  static String prefixWithTag(String message) {
    return lookupByCode(103) + message;
  }

  /**
   * Resolves codes 0 to 5, 20, 21, 99 and 104; every other int, negative ones included, gets the
   * same text as 99.
   */
  static String lookupAltByCode(int code) {
    String result;

    switch (code) {
      case 0:
        result = StringDecoder.decodeChars(SL.ALT_MSG_0);
        break;
      case 1:
        result = StringDecoder.decodeChars(SL.ALT_MSG_1);
        break;
      case 2:
        result = StringDecoder.decodeChars(SL.ALT_MSG_2);
        break;
      case 3:
        result = StringDecoder.decodeChars(SL.ALT_MSG_3);
        break;
      case 4:
        result = StringDecoder.decodeChars(SL.ALT_MSG_4);
        break;
      case 5:
        result = StringDecoder.decodeChars(SL.ALT_MSG_5);
        break;
      case 20:
        result = StringDecoder.decodeChars(SL.ALT_MSG_20);
        break;
      case 21:
        result = StringDecoder.decodeChars(SL.ALT_MSG_21);
        break;
      case 99:
        result = StringDecoder.decodeChars(SL.ALT_MSG_99);
        break;
      // Code 104 reads MSG_104, the same array lookupByNumericString uses for "104", so both
      // tables return identical text for it.
      case 104:
        result = StringDecoder.decodeChars(SL.MSG_104);
        break;
      default:
        result = StringDecoder.decodeChars(SL.ALT_MSG_99);
    }

    return result;
  }

  /**
   * Each test is an exact equals match, so " 1", "01" or "+1" are not recognized and fall to the
   * default; a null value throws NullPointerException at the first equals call.
   */
  static String lookupByNumericString(String value) {
    String result;

    if (value.equals("0")) {
      result = StringDecoder.decodeChars(SL.NUMERIC_MSG_0);
    } else if (value.equals("1")) {
      result = StringDecoder.decodeChars(SL.NUMERIC_MSG_1);
    } else if (value.equals("2")) {
      result = StringDecoder.decodeChars(SL.NUMERIC_MSG_2);
    } else if (value.equals("3")) {
      result = StringDecoder.decodeChars(SL.NUMERIC_MSG_3);
    } else if (value.equals("4")) {
      result = StringDecoder.decodeChars(SL.NUMERIC_MSG_4);
    } else if (value.equals("5")) {
      result = StringDecoder.decodeChars(SL.NUMERIC_MSG_5);
    } else if (value.equals("6")) {
      result = StringDecoder.decodeChars(SL.NUMERIC_MSG_6);
    } else if (value.equals("7")) {
      result = StringDecoder.decodeChars(SL.NUMERIC_MSG_7);
    } else if (value.equals("8")) {
      result = StringDecoder.decodeChars(SL.NUMERIC_MSG_8);
    } else if (value.equals("9")) {
      result = StringDecoder.decodeChars(SL.NUMERIC_MSG_9);
    } else if (value.equals("10")) {
      result = StringDecoder.decodeChars(SL.NUMERIC_MSG_10);
    } else if (value.equals("11")) {
      result = StringDecoder.decodeChars(SL.NUMERIC_MSG_11);
    } else if (value.equals("26")) {
      result = StringDecoder.decodeChars(SL.MSG_26);
    } else if (value.equals("27")) {
      result = StringDecoder.decodeChars(SL.MSG_27);
    } else if (value.equals("20")) {
      result = StringDecoder.decodeChars(SL.NUMERIC_MSG_20);
    } else if (value.equals("21")) {
      result = StringDecoder.decodeChars(SL.NUMERIC_MSG_21);
    } else if (value.equals("104")) {
      result = StringDecoder.decodeChars(SL.MSG_104);
    } else if (value.equals("99")) {
      result = StringDecoder.decodeChars(SL.NUMERIC_MSG_99);
    } else {
      result = StringDecoder.decodeChars(SL.NUMERIC_MSG_99);
    }

    return result;
  }

  /**
   * Covers 0 to 11, 26, 27, 100 to 103, 105, 106, 108 and 1021 to 1023; 104, 107 and any other
   * value land on CODE_MSG_DEFAULT.
   */
  static String lookupByCode(int code) {
    String result;

    switch (code) {
      case 0:
        result = StringDecoder.decodeChars(SL.CODE_MSG_0);
        break;
      case 1:
        result = StringDecoder.decodeChars(SL.CODE_MSG_1);
        break;
      case 2:
        result = StringDecoder.decodeChars(SL.CODE_MSG_2);
        break;
      case 3:
        result = StringDecoder.decodeChars(SL.CODE_MSG_3);
        break;
      case 4:
        result = StringDecoder.decodeChars(SL.CODE_MSG_4);
        break;
      case 5:
        result = StringDecoder.decodeChars(SL.CODE_MSG_5);
        break;
      case 6:
        result = StringDecoder.decodeChars(SL.CODE_MSG_6);
        break;
      case 7:
        result = StringDecoder.decodeChars(SL.CODE_MSG_7);
        break;
      case 8:
        result = StringDecoder.decodeChars(SL.CODE_MSG_8);
        break;
      case 9:
        result = StringDecoder.decodeChars(SL.CODE_MSG_9);
        break;
      case 10:
        result = StringDecoder.decodeChars(SL.CODE_MSG_10);
        break;
      case 11:
        result = StringDecoder.decodeChars(SL.CODE_MSG_11);
        break;
      case 26:
        result = StringDecoder.decodeChars(SL.MSG_26);
        break;
      case 27:
        result = StringDecoder.decodeChars(SL.MSG_27);
        break;
      case 100:
        result = StringDecoder.decodeChars(SL.CODE_MSG_100);
        break;
      case 101:
        result = StringDecoder.decodeChars(SL.CODE_MSG_101);
        break;
      case 102:
        result = StringDecoder.decodeChars(SL.CODE_MSG_102);
        break;
      // prefixWithTag reads this case, so changing CODE_MSG_103 changes the prefix on every
      // message passed through it.
      case 103:
        result = StringDecoder.decodeChars(SL.CODE_MSG_103);
        break;
      case 105:
        result = StringDecoder.decodeChars(SL.CODE_MSG_105);
        break;
      case 106:
        result = StringDecoder.decodeChars(SL.CODE_MSG_106);
        break;
      case 108:
        result = StringDecoder.decodeChars(SL.CODE_MSG_108);
        break;
      case 1021:
        result = StringDecoder.decodeChars(SL.CODE_MSG_1021);
        break;
      case 1022:
        result = StringDecoder.decodeChars(SL.CODE_MSG_1022);
        break;
      case 1023:
        result = StringDecoder.decodeChars(SL.CODE_MSG_1023);
        break;
      // Here the fallback is an array of its own, whereas the other tables reuse their numbered
      // "99" entry.
      default:
        result = StringDecoder.decodeChars(SL.CODE_MSG_DEFAULT);
    }

    return result;
  }

  /**
   * Knows only "0", "1", "2", "20", "21" and "99"; anything else reads STATUS_MSG_99, and null
   * throws NullPointerException.
   */
  static String lookupStatusName(String value) {
    String result;

    if (value.equals("0")) {
      result = StringDecoder.decodeChars(SL.STATUS_MSG_0);
    } else if (value.equals("1")) {
      result = StringDecoder.decodeChars(SL.STATUS_MSG_1);
    } else if (value.equals("2")) {
      result = StringDecoder.decodeChars(SL.STATUS_MSG_2);
    } else if (value.equals("20")) {
      result = StringDecoder.decodeChars(SL.STATUS_MSG_20);
    } else if (value.equals("21")) {
      result = StringDecoder.decodeChars(SL.STATUS_MSG_21);
    } else if (value.equals("99")) {
      result = StringDecoder.decodeChars(SL.STATUS_MSG_99);
    } else {
      result = StringDecoder.decodeChars(SL.STATUS_MSG_99);
    }

    return result;
  }

  /**
   * Knows "0" to "3", "21" and "99"; "20" is not among them, so it falls back to LEVEL_MSG_99 like
   * any unknown value, and null throws NullPointerException.
   */
  static String lookupLevelName(String value) {
    String result;

    if (value.equals("0")) {
      result = StringDecoder.decodeChars(SL.LEVEL_MSG_0);
    } else if (value.equals("1")) {
      result = StringDecoder.decodeChars(SL.LEVEL_MSG_1);
    } else if (value.equals("2")) {
      result = StringDecoder.decodeChars(SL.LEVEL_MSG_2);
    } else if (value.equals("3")) {
      result = StringDecoder.decodeChars(SL.LEVEL_MSG_3);
    } else if (value.equals("21")) {
      result = StringDecoder.decodeChars(SL.LEVEL_MSG_21);
    } else if (value.equals("99")) {
      result = StringDecoder.decodeChars(SL.LEVEL_MSG_99);
    } else {
      result = StringDecoder.decodeChars(SL.LEVEL_MSG_99);
    }

    return result;
  }
}
