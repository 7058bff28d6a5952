/*
 * Stand-in for the crop screen of the Android image cropper library (com.theartofdev.edmodo):
 * lists the jpg/jpeg/png files and answers with the one picked (a file Uri, read by
 * CropImage.getActivityResult); "Done" with none picked cancels.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

import standin.FileListActivity;

public class CropImageActivity extends FileListActivity {
    @Override
    protected String[] suffixes() {
        return new String[]{"jpg", "jpeg", "png"};
    }

    @Override
    protected int maxPicks() {
        return 1;
    }

    @Override
    protected Intent result(ArrayList<String> picked) {
        return picked.isEmpty() ? null
                : new Intent().putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(new File(picked.get(0))));
    }
}
