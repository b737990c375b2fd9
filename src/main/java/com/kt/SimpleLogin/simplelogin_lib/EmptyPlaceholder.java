/*
 * Declares an empty package-private class with no members.
 */
package com.kt.SimpleLogin.simplelogin_lib;

class EmptyPlaceholder {}
