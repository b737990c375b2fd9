package com.kt.SimpleLogin.simplelogin_lib;

/**
 * These are plain static fields with no volatile or locking, so a write on one thread may not be
 * seen on another.
 */
class StateFlags {

  static int mainMode = 1;
  static int modeButtonsState = 1;
  static boolean loadingState = false;
  static int keypadState = -1;
  static int accentColor = 0;
  static int secondaryAccent = 0;
  static int selectedRadio = 0;
  static boolean isAdd = false;
  static int isDelete = 0;
  static int typeFilter = 0;
  static int roomFilter = 1;
  static boolean isTable = false;
  static int inputValue = 1;
  static int inputValueN = -1;
  static int activationConfirmState = 0;
  static int deactivationConfirmState = -1;
  static int dialogState = 1;
  static boolean editFieldState = false;
  static int deleteConfirmState = 1;
  static boolean initialized = false;
  static int firstCounter = 0;
  static int secondCounter = 0;
  // stateF is the mode (1 = test server), stateN keeps it while test mode is on, stateG the log level.
  static int stateF = 0;
  static int stateN = -1;
  static int stateG = 0;
}
