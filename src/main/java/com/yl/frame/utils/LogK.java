package com.yl.frame.utils;

/**
 * The shell's name for the log helper of com.yl.vlibrary.
 */
public class LogK extends com.yl.vlibrary.utils.LogK {
}
