/*
 * Stand-in for SelectorSettings of the multiple images selector library (com.zfdang): the extra
 * keys of ImagesSelectorActivity.
 */
package com.zfdang.multiple_images_selector;

public class SelectorSettings {
    public static final String SELECTOR_MAX_IMAGE_NUMBER = "selector_max_image_number";
    public static final String SELECTOR_MIN_IMAGE_SIZE = "selector_min_image_size";
    public static final String SELECTOR_INITIAL_SELECTED_LIST = "selector_initial_selected_list";
    public static final String SELECTOR_RESULTS = "selector_results";
}
