/*
 * Tests the FAQ screen's expandable question list. Questions load from the server, and tapping one
 * shows its answers in a nested list. Tapping another opens it and closes the first, and a rebound
 * holder shows its new question closed. When the server answers with errors, the list gets no
 * adapter.
 */
package com.selmeria.buildapp.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selmeria.buildapp.AppTest;
import com.selmeria.buildapp.R;
import com.selmeria.buildapp.adapter.FaqListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class FaqActivityTest extends AppTest {

    @Test
    public void tappingAQuestionShowsItsOwnAnswers() {
        // As the drawer's FAQ entry starts it: no extras.
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class).setup().get();
        RecyclerView questions = faq.findViewById(R.id.faq_list_recylerview);
        // The adapter is set only once the questions arrive, so its presence marks the load.
        await(() -> questions.getAdapter() != null);
        assertEquals(8, questions.getAdapter().getItemCount());
        // A short idle lets the list lay out its rows before getChildAt is used; child 1 is
        // position 1 only while the list is at the top.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = questions.getChildAt(1);
        assertEquals("How do contractors bid on my requirement?", text(row, R.id.tv_faq_ques));
        RecyclerView answers = row.findViewById(R.id.tv_faqdesc_ques_recycler);
        assertEquals(View.GONE, answers.getVisibility());

        row.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, answers.getVisibility());
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < answers.getChildCount(); i++) {
            // An answer row may span several lines. Trimming each line and ending it with | makes
            // the expected string ignore the data's indentation and line breaks.
            for (String line : text(answers.getChildAt(i), R.id.tv_faq_desc).split("\n")) shown.append(line.trim()).append('|');
        }
        assertEquals("Contractors in the marketplace see active requirements.|"
                + "Each bid shows under Messages in the Bid Request tab.|", shown.toString());
    }

    @Test
    public void tappingAnotherQuestionOpensItAndClosesTheOpenOne() {
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class).setup().get();
        RecyclerView questions = faq.findViewById(R.id.faq_list_recylerview);
        await(() -> questions.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        questions.getChildAt(0).performClick();
        questions.getChildAt(1).performClick();
        // A full second, longer than in the first test, lets both taps take effect before the rows
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, answers(questions, 0).getVisibility());
        assertEquals(View.VISIBLE, answers(questions, 1).getVisibility());
        assertEquals(View.VISIBLE, questions.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.im_faq_down).getVisibility());

        // scrolled away, the open row's holder is bound to another question: that one shows closed
        RecyclerView.ViewHolder open = questions.findViewHolderForAdapterPosition(1);
        ((FaqListAdapter) questions.getAdapter()).onBindViewHolder((FaqListAdapter.ViewHolder) open, 5);
        // Binding position 5 to the open row's holder hides its answers and shows the up arrow, so
        // the open state follows the position, not the holder.
        assertEquals(View.GONE, open.itemView.findViewById(R.id.tv_faqdesc_ques_recycler).getVisibility());
        assertEquals(View.VISIBLE, open.itemView.findViewById(R.id.im_faq_up).getVisibility());
    }

    /**
     * Goes through the view holder for an adapter position, not a child index, so it finds the row
     * whatever has scrolled.
     */
    private static View answers(RecyclerView questions, int pos) {
        return questions.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.tv_faqdesc_ques_recycler);
    }

    @Test
    public void errorStatusLeavesTheListEmpty() {
        serverAnswersErrors();
        // hold keeps the reply back until releaseHeld, so the screen finishes setup while the
        // request is pending and the error arrives after.
        server.hold();
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class).setup().get();
        releaseHeld();
        // A null adapter shows the error reply set no list at all, not even an empty one.
        assertNull(((RecyclerView) faq.findViewById(R.id.faq_list_recylerview)).getAdapter());
    }
}
