/*
 * Stand-in for the constants of the file picker library (com.vincent.filepicker): extra keys.
 */
package com.vincent.filepicker;

public class Constant {
    public static final String MAX_NUMBER = "MaxNumber";
    public static final String RESULT_PICK_FILE = "ResultPickFILE";
}
