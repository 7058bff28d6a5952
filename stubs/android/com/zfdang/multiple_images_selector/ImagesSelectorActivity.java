/*
 * Stand-in for ImagesSelectorActivity of the multiple images selector library (com.zfdang): lists
 * the jpg/jpeg/png files of at least the SELECTOR_MIN_IMAGE_SIZE bytes, starts with the
 * SELECTOR_INITIAL_SELECTED_LIST paths picked, picks up to SELECTOR_MAX_IMAGE_NUMBER and answers
 * with the picked absolute paths (ArrayList<String>) under SELECTOR_RESULTS. It offers no camera.
 */
package com.zfdang.multiple_images_selector;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import standin.FileListActivity;

public class ImagesSelectorActivity extends FileListActivity {
    @Override
    protected String[] suffixes() {
        return new String[]{"jpg", "jpeg", "png"};
    }

    @Override
    protected int maxPicks() {
        return getIntent().getIntExtra(SelectorSettings.SELECTOR_MAX_IMAGE_NUMBER, 1);
    }

    @Override
    protected long minSize() {
        return getIntent().getIntExtra(SelectorSettings.SELECTOR_MIN_IMAGE_SIZE, 0);
    }

    @Override
    protected List<String> initialPicks() {
        return getIntent().getStringArrayListExtra(SelectorSettings.SELECTOR_INITIAL_SELECTED_LIST);
    }

    @Override
    protected Intent result(ArrayList<String> picked) {
        return new Intent().putStringArrayListExtra(SelectorSettings.SELECTOR_RESULTS, picked);
    }
}
