/*
 * Shared by the picker stand-ins (file picker, multiple images selector, image cropper): lists
 * the files under external storage and the app's own storage whose suffix is asked for, in a plain
 * ListView. Tapping a row picks it (up to maxPicks()); "Done" answers RESULT_OK with result(picked),
 * or RESULT_CANCELED when result() gives null. Back answers RESULT_CANCELED without data.
 */
package standin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public abstract class FileListActivity extends Activity {
    private final ArrayList<String> paths = new ArrayList<>();
    private String[] suffixes;
    private long minSize;

    /** Lower-case suffixes without the dot; null or empty lists every file. */
    protected abstract String[] suffixes();

    protected abstract int maxPicks();

    /** Files smaller than this many bytes are not listed. */
    protected long minSize() {
        return 0;
    }

    /** Paths picked already when the list opens. */
    protected List<String> initialPicks() {
        return null;
    }

    /** The answer for the picked paths (in list order); null answers RESULT_CANCELED. */
    protected abstract Intent result(ArrayList<String> picked);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        suffixes = suffixes();
        minSize = minSize();
        int max = Math.max(1, maxPicks());
        List<String> initial = initialPicks();
        Set<String> found = new LinkedHashSet<>();
        if (initial != null) {
            for (String path : initial) {
                if (path != null && new File(path).isFile()) found.add(path);
            }
        }
        scan(Environment.getExternalStorageDirectory(), found, 0);
        scan(getExternalFilesDir(null), found, 0);
        scan(getFilesDir(), found, 0);
        paths.addAll(found);

        ListView list = new ListView(this);
        list.setChoiceMode(max == 1 ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, max == 1 ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_multiple_choice, paths));
        if (initial != null) {
            for (String path : initial) {
                int at = paths.indexOf(path);
                if (at >= 0 && list.getCheckedItemCount() < max) list.setItemChecked(at, true);
            }
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (list.getCheckedItemCount() > max) list.setItemChecked(position, false);
        });

        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(v -> {
            ArrayList<String> picked = new ArrayList<>();
            SparseBooleanArray checked = list.getCheckedItemPositions();
            for (int i = 0; i < paths.size(); i++) {
                if (checked.get(i)) picked.add(paths.get(i));
            }
            Intent data = result(picked);
            setResult(data != null ? RESULT_OK : RESULT_CANCELED, data);
            finish();
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(done);
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }

    private void scan(File dir, Set<String> found, int depth) {
        File[] files = dir != null && depth < 12 ? dir.listFiles() : null;
        if (files == null) return;
        Arrays.sort(files);
        for (File file : files) {
            if (file.getName().startsWith(".")) continue;
            if (file.isDirectory()) scan(file, found, depth + 1);
            else if (wanted(file)) found.add(file.getAbsolutePath());
        }
    }

    private boolean wanted(File file) {
        if (file.length() < minSize) return false;
        if (suffixes == null || suffixes.length == 0) return true;
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String suffix : suffixes) {
            if (suffix != null && name.endsWith("." + suffix.toLowerCase(Locale.ROOT))) return true;
        }
        return false;
    }
}
