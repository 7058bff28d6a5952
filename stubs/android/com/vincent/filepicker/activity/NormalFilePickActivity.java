/*
 * Stand-in for NormalFilePickActivity of the file picker library (com.vincent.filepicker): lists
 * the files with the suffixes of extra SUFFIX (String[]), picks up to extra Constant.MAX_NUMBER
 * and answers with an ArrayList<NormalFile> under Constant.RESULT_PICK_FILE.
 */
package com.vincent.filepicker.activity;

import android.content.Intent;

import com.vincent.filepicker.Constant;
import com.vincent.filepicker.filter.entity.NormalFile;

import java.util.ArrayList;

import standin.FileListActivity;

public class NormalFilePickActivity extends FileListActivity {
    public static final String SUFFIX = "Suffix";

    @Override
    protected String[] suffixes() {
        return getIntent().getStringArrayExtra(SUFFIX);
    }

    @Override
    protected int maxPicks() {
        return getIntent().getIntExtra(Constant.MAX_NUMBER, 1);
    }

    @Override
    protected Intent result(ArrayList<String> picked) {
        ArrayList<NormalFile> files = new ArrayList<>();
        for (String path : picked) files.add(new NormalFile(path));
        return new Intent().putParcelableArrayListExtra(Constant.RESULT_PICK_FILE, files);
    }
}
