/*
 * Stand-in for the constants of the file picker library (com.vincent.filepicker): extra keys and
 * the request code.
 */
package com.vincent.filepicker;

public class Constant {
    public static final String MAX_NUMBER = "MaxNumber";
    public static final int REQUEST_CODE_PICK_FILE = 0x400;
    public static final String RESULT_PICK_FILE = "ResultPickFILE";
}
