/*
 * Robolectric tests of the full-game recording screen. Moves are made by taps under the rules,
 * taken back and started over. Games are saved through SaveActivity and reopened, or exported as
 * PGN to the card and replayed through ReadActivity and MychessActivity. start stores the
 * QuanjuActivity it built in the activity field, so assertions on started intents refer to the
 * latest screen. The static move helper is shared with the endgame tests.
 */
package com.cyvotro.chessbachelor;

import static com.cyvotro.chessbachelor.MychessViewTest.at;
import static com.cyvotro.chessbachelor.MychessViewTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuanjuTest {

    QuanjuActivity activity;

    QuanjuView start(Intent intent) {
        activity = Robolectric.buildActivity(QuanjuActivity.class, intent).setup().get();
        activity.findViewById(R.id.imageButton_quanju).performClick();
        return activity.quanjuView;
    }

    /**
     * Fills the four extras WhatDo, PassStr, ButtonStr and SecondStr. The tests here use the
     * QuanJu mode, which starts from the standard opening.
     */
    static Intent intent(String whatdo, String pass) {
        return new Intent(RuntimeEnvironment.getApplication(), QuanjuActivity.class).putExtra("WhatDo", whatdo)
                .putExtra("PassStr", pass).putExtra("ButtonStr", "do not use").putExtra("SecondStr", "do not use");
    }

    QuanjuView start(String whatdo, String pass) {
        return start(intent(whatdo, pass));
    }

    /**
     * A move is two squares in the same form that at reads. For example, "h9g7" taps file 7, rank
     * 9 and then file 6, rank 7.
     */
    static void move(MychessView v, String mv) {
        tap(v, mv.charAt(0) - 'a', mv.charAt(1) - '0');
        tap(v, mv.charAt(2) - 'a', mv.charAt(3) - '0');
    }

    // Job 8: moves by touch under the rules, Red first; 悔棋 takes one back, 从头 starts over.
    @Test
    public void recordUndoAndRestart() {
        QuanjuView v = start("QuanJu", "do not use");
        // Tapping Black's horse first changes nothing, because Red moves first.
        move(v, "h9g7");
        assertEquals("Black may not move first", 'n', at(v, "h9"));
        move(v, "h2e2");
        move(v, "h9g7");
        // Red's pawn on e3 and Black's pawn on e6 both stand between, so the cannon stays on e2.
        move(v, "e2e9");
        assertEquals("a cannon over two screens is refused", 'C', at(v, "e2"));
        move(v, "h0g2");
        assertEquals("3", v.labTotal.getText().toString());
        assertEquals(3, v.steplistView.getAdapter().getCount());
        assertEquals("3. H0-G2", v.steptextview.getText().toString());
        // Undo removes only the third move, which leaves Red to move again.
        v.huiqiButton.performClick();
        assertEquals("2", v.labTotal.getText().toString());
        assertEquals('N', at(v, "h0"));
        // After the undo it is Red's turn, and here the rook goes from i0 to i1.
        move(v, "i0i1");
        assertEquals('R', at(v, "i1"));
        // Restart clears both the record and the board.
        v.dapurestartButton.performClick();
        assertEquals(0, v.moves.size());
        assertEquals(MychessView.START_FEN, MychessView.toFen(v.board));
    }

    // Jobs 9, 10: save through SaveActivity, open it back, step, replay, then 接着走 adds a fourth move.
    @Test
    public void saveOpenReplayAndContinue() {
        QuanjuView v = start("QuanJu", "do not use");
        // The '#' typed into the name is missing from the saved record, which uses '#' to separate
        // its fields.
        v.TFGameName.setText("友谊#赛");
        move(v, "h2e2");
        move(v, "h9g7");
        move(v, "h0g2");
        v.saveButton.performClick();
        Intent toSave = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), toSave.getComponent().getClassName());
        assertEquals("Save", toSave.getStringExtra("ButtonStr"));
        // The record starts with the move count and the name, then has four empty fields, then
        // lists the moves in order.
        assertEquals("3#友谊赛#####h2e2#h9g7#h0g2", toSave.getStringExtra("PassStr"));
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, toSave).setup().get();
        save.btn_save.performClick();
        assertEquals("3#友谊赛#####h2e2#h9g7#h0g2", save.oneStr_list.get(0));
        // The saved record is row 0. Its started intent is then used to rebuild the recording
        // screen.
        save.listView_qipu.performItemClick(null, 0, 0);
        save.btn_open.performClick();
        v = start(shadowOf(save).getNextStartedActivity());
        assertEquals("友谊赛", v.TFGameName.getText().toString());
        assertEquals("3", v.labTotal.getText().toString());
        // Two steps replay h2e2 and then h9g7.
        v.nextstepButton.performClick();
        v.nextstepButton.performClick();
        assertEquals('n', at(v, "g7"));
        v.prevstepButton.performClick();
        assertEquals('n', at(v, "h9"));
        // Replay returns the board to the opening.
        v.replayButton.performClick();
        assertEquals(MychessView.START_FEN, MychessView.toFen(v.board));
        // Continue jumps to the end of the record, where the horse stands on g2, and lets the
        // board take new moves.
        v.continueButton.performClick();
        assertEquals('N', at(v, "g2"));
        // With the horse gone from h9, Black's rook moves from i9 to h9, and this is appended as
        // the fourth move.
        move(v, "i9h9");
        assertEquals(4, v.moves.size());
        assertEquals("i9h9", v.moves.get(3));
    }

    /**
     * Drives one export: it opens the name dialog, types the name into its EditText and confirms.
     * It then idles the main looper so that posted work finishes before the latest toast is read.
     */
    String exportAs(QuanjuView v, String name) {
        v.pgnButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    // Job 11: the PGN export lands on the card, lists in ReadActivity and replays in MychessActivity.
    @Test
    public void exportedPgnReplaysFromTheCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        QuanjuView v = start("QuanJu", "do not use");
        v.TFGameName.setText("导出");
        move(v, "c3c4");
        move(v, "g6g5");
        // A name of ".." is saved as untitled.pgn, and "3.Round" as f3round.pgn, as the file
        // checks below confirm.
        assertEquals("PGN文件已经保存到SD卡。", exportAs(v, ".."));
        exportAs(v, "3.Round");
        assertTrue(new File(Environment.getExternalStorageDirectory(), "untitled.pgn").exists());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "f3round.pgn").exists());
        ReadActivity read = Robolectric.buildActivity(ReadActivity.class).setup().get();
        read.findViewById(R.id.button_readSDCard).performClick();
        // Two files now exist, so the row is looked up by name rather than assumed.
        int row = read.file_list.indexOf("untitled.pgn");
        read.listView.performItemClick(null, row, row);
        MychessView m = MychessViewTest.open(shadowOf(read).getNextStartedActivity());
        assertEquals("导出", m.TFGameName.getText().toString());
        // The exported file holds the two moves that were made.
        assertEquals("2", m.labTotal.getText().toString());
        m.nextstepButton.performClick();
        assertEquals('P', at(m, "c4"));
    }

    // Job 11: a write that fails is not reported as saved.
    @Test
    public void failedExportIsNotReportedSaved() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A directory occupies the path busy.pgn, so no file by that name can be written there.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "busy.pgn").mkdirs());
        QuanjuView v = start("QuanJu", "do not use");
        move(v, "c3c4");
        // Only the success text is ruled out; the failure message itself is not checked.
        assertNotEquals("PGN文件已经保存到SD卡。", exportAs(v, "busy"));
    }

    // Job 10: leaving the screen stops its auto-play timer.
    @Test
    public void leavingStopsTheAutoTimer() {
        ActivityController<QuanjuActivity> c = Robolectric.buildActivity(QuanjuActivity.class,
                intent("QuanJu", "do not use")).setup();
        // The activity is destroyed without auto-play ever starting, and its timer must still be
        // cancelled.
        c.destroy();
        MychessViewTest.assertCancelled(c.get().mTimer);
    }

    // Jobs 9, 11: with no move, save only says so and export shows no dialog.
    @Test
    public void nothingToSaveOrExport() {
        QuanjuView v = start("QuanJu", "do not use");
        v.saveButton.performClick();
        // With no moves, no SaveActivity is started; only a toast appears.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("还没有着法，不用保存。", ShadowToast.getTextOfLatestToast());
        v.pgnButton.performClick();
        // No dialog has been shown at all, so the latest one is null.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
