/*
 * Declares an empty class with no fields, methods or superclass.
 */
package com.yl.frame.main;

public class SplashLastActivity {

}
