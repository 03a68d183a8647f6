/*
 * Robolectric tests of the endgame screen. A position is set up after arriving from the main menu,
 * moves are recorded from it, and the record is saved through SaveActivity and opened again. Both
 * tests rely on setUpAndRecord, which leaves the activity field holding the CanjuActivity that
 * start built. A later call to start replaces that field, so assertions about started intents
 * always refer to the latest screen.
 */
package com.cyvotro.chessbachelor;

import static com.cyvotro.chessbachelor.MychessViewTest.at;
import static com.cyvotro.chessbachelor.QuanjuTest.move;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CanjuTest {

    /**
     * Set by each call to start. Tests read it afterwards for its set-up button and for the
     * intents it started.
     */
    CanjuActivity activity;

    /**
     * Builds the activity from the given intent, presses the image button that shows the board,
     * and returns its view. The intent decides whether the board opens in set-up or with a saved
     * game.
     */
    CanjuView start(Intent intent) {
        activity = Robolectric.buildActivity(CanjuActivity.class, intent).setup().get();
        activity.findViewById(R.id.imageButton_canju).performClick();
        return activity.canjuView;
    }

    /** From the main menu's 残局 button: set a piece off, move one, 完成, then two moves. */
    CanjuView setUpAndRecord() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.button_canju).performClick();
        // The intent MainActivity started builds the endgame screen, which opens in set-up mode.
        CanjuView v = start(shadowOf(main).getNextStartedActivity());
        assertTrue(v.isSetup);
        // In set-up, the pawn goes from a3 to a6 and the rook from i0 to i5, so the pawn now
        // blocks the a-file for Black's rook.
        move(v, "a3a6");
        move(v, "i0i5");
        // Pressing the button ends set-up, and the moves after it are the ones recorded.
        activity.baiziButton.performClick();
        move(v, "i5d5");
        move(v, "a9a5");
        assertEquals("a rook may not jump over the pawn", 'r', at(v, "a9"));
        // The black cannon on h7 takes the horse on h0, using the red cannon on h2 as its one
        // screen; this gives a second recorded move.
        move(v, "h7h0");
        return v;
    }

    // Job 12: the set-up position and the moves recorded from it.
    @Test
    public void setUpFinishAndRecord() {
        CanjuView v = setUpAndRecord();
        assertEquals("rnbakabnr/9/1c7/P1p1p1p1p/3R5/9/2P1P1P1P/1C5C1/9/RNBAKABc1", MychessView.toFen(v.board));
        assertEquals("摆子", activity.baiziButton.getText().toString());
        // Taking back one move leaves only i5d5 in the record and returns the horse to h0.
        v.huiqiButton.performClick();
        assertEquals(1, v.moves.size());
        assertEquals('N', at(v, "h0"));
        // Starting over returns to the set-up position rather than the standard opening, which is
        // why the rook is found on i5.
        v.dapurestartButton.performClick();
        assertEquals(0, v.moves.size());
        assertEquals('R', at(v, "i5"));
        activity.baiziButton.performClick();
        assertTrue(v.isSetup);
        assertEquals("完成", activity.baiziButton.getText().toString());
    }

    // Job 12: save stores the record and the position; open brings both back and steps to the end.
    @Test
    public void saveAndOpenTheEndgame() {
        CanjuView v = setUpAndRecord();
        // Captured before saving, so it can be compared with the board once the reopened game has
        // been stepped twice.
        String end = MychessView.toFen(v.board);
        v.saveButton.performClick();
        Intent toSave = shadowOf(activity).getNextStartedActivity();
        assertEquals("CanJu", toSave.getStringExtra("WhatDo"));
        // The second string holds the set-up position, with the rook on i5 and the black cannon
        // still on h7, not the position reached at the end.
        assertEquals("rnbakabnr/9/1c5c1/P1p1p1p1p/8R/9/2P1P1P1P/1C5C1/9/RNBAKABN1", toSave.getStringExtra("SecondStr"));
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, toSave).setup().get();
        save.btn_save.performClick();
        assertEquals(toSave.getStringExtra("SecondStr"), save.twoStr_list.get(0));
        save.listView_qipu.performItemClick(null, 0, 0);
        save.btn_open.performClick();
        v = start(shadowOf(save).getNextStartedActivity());
        assertEquals(toSave.getStringExtra("SecondStr"), MychessView.toFen(v.board));
        // These two steps replay i5d5 and then h7h0 from the saved position.
        v.nextstepButton.performClick();
        v.nextstepButton.performClick();
        assertEquals(end, MychessView.toFen(v.board));
        v.backButton.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
