/*
 * Stand-in for DuoMenuView of the Duo navigation drawer library (nl.psdcompany). A vertical
 * LinearLayout: its first XML child is the header, its last the footer, and setAdapter() puts one
 * row per adapter item in a scrolling list between them. Taps are reported to the
 * OnMenuClickListener.
 */
package nl.psdcompany.duonavigationdrawer.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class DuoMenuView extends LinearLayout {
    public interface OnMenuClickListener {
        void onFooterClicked();

        void onHeaderClicked();

        void onOptionClicked(int position, Object objectClicked);
    }

    private final List<View> rows = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRows();
        }
    };
    private LinearLayout options;
    private Adapter adapter;
    private OnMenuClickListener listener;

    public DuoMenuView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public DuoMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        if (count > 0) {
            getChildAt(0).setOnClickListener(v -> {
                if (listener != null) listener.onHeaderClicked();
            });
        }
        if (count > 1) {
            getChildAt(count - 1).setOnClickListener(v -> {
                if (listener != null) listener.onFooterClicked();
            });
        }
        ScrollView scroll = new ScrollView(getContext());
        options = new LinearLayout(getContext());
        options.setOrientation(VERTICAL);
        scroll.addView(options);
        addView(scroll, count > 0 ? 1 : 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        fillRows();
    }

    /** Replaces the rows of the list between header and footer with one view per adapter item. */
    private void fillRows() {
        List<View> old = new ArrayList<>(rows);
        options.removeAllViews();
        rows.clear();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, i < old.size() ? old.get(i) : null, options);
            int position = i;
            row.setOnClickListener(v -> {
                if (listener != null) listener.onOptionClicked(position, adapter.getItem(position));
            });
            options.addView(row);
            rows.add(row);
        }
    }
}
