package com.selmeria.buildapp.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.selmeria.buildapp.AppTest;

import org.robolectric.shadows.ShadowDialog;

/** Steps the tests of the post and message screens share. */
public abstract class ScreenTest extends AppTest {
    /** Taps item i of the list dialog on screen. */
    public static void choose(int i) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, i, i);
    }

    /** Hands the answer the finished screen set back to the host that started it for a result. */
    public static void answer(Activity host, Activity child) {
        shadowOf(host).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }
}
