/*
 * Robolectric tests of the game replay screen and of the piece rules, together with helpers that
 * the other screen tests share. open builds MychessActivity and presses its image button to reach
 * the board view. tap turns a board point into a touch at the centre of its cell, and at reads one
 * square by file letter and rank digit. Tests drive the view through its buttons, then check its
 * fields, text labels and board array. Timer work is run either by idling the main looper or by
 * destroying the activity.
 */
package com.cyvotro.chessbachelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;

import java.io.File;
import java.io.FileWriter;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MychessViewTest {

    /**
     * Shared with the other screen tests. The intent carries a book and game number, or whatever
     * ReadActivity put into it.
     */
    static MychessView open(Intent intent) {
        MychessActivity a = Robolectric.buildActivity(MychessActivity.class, intent).setup().get();
        a.findViewById(R.id.imageButton).performClick();
        return a.mychessView;
    }

    /**
     * Book and game numbers are passed as strings, so "1" and "1" select the first game of book 1.
     */
    static MychessView open(String book, String game) {
        return open(new Intent(RuntimeEnvironment.getApplication(), MychessActivity.class)
                .putExtra("BookNum", book).putExtra("WhichQiPu", game));
    }

    /** Taps the board point of file x, rank y as a finger would. */
    static void tap(MychessView v, int x, int y) {
        // Rank 9 lies at the top, so y counts down the screen. For example, file 1, rank 0 is
        // touched at x = 1.5 cells and y = 9.5 cells. Only an ACTION_UP event is sent, with no
        // ACTION_DOWN before it.
        float c = v.cell();
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, (x + 0.5f) * c, (9 - y + 0.5f) * c, 0));
    }

    /**
     * The board is indexed [file][rank], so "h2" reads board[7][2], since 'h' - 'a' is 7 and '2' -
     * '0' is 2. Only files a to i and ranks 0 to 9 fall inside the array.
     */
    static char at(MychessView v, String square) {
        return v.board[square.charAt(0) - 'a'][square.charAt(1) - '0'];
    }

    // Job 5: a text book's game fills the header and move list; a step on and back moves the board.
    @Test
    public void bookGameReplaysStepByStep() {
        MychessView v = open("1", "1");
        assertEquals("第1局 中炮对屏风马", v.TFGameName.getText().toString());
        assertEquals("红先胜", v.TFResult.getText().toString());
        // The list and the total label both count six moves. The first of them is Red's cannon
        // going from h2 to e2.
        assertEquals(6, ((ListView) v.steplistView).getAdapter().getCount());
        assertEquals("6", v.labTotal.getText().toString());
        v.nextstepButton.performClick();
        assertEquals('C', at(v, "e2"));
        assertEquals('.', at(v, "h2"));
        assertEquals("1. H2-E2", v.steptextview.getText().toString());
        assertEquals("1", v.labHands.getText().toString());
        // Stepping back past the first move restores the standard opening and clears both the move
        // text and the hand count.
        v.prevstepButton.performClick();
        assertEquals(MychessView.START_FEN, MychessView.toFen(v.board));
        assertEquals("", v.steptextview.getText().toString());
        assertEquals("0", v.labHands.getText().toString());
    }

    // Job 5: a PGN book's comment shows at the step it follows, and only there.
    @Test
    public void pgnCommentShowsAtItsStep() {
        // Book 55 holds PGN games, and its first game is opened here.
        MychessView v = open("55", "1");
        assertEquals("1-0", v.TFResult.getText().toString());
        v.nextstepButton.performClick();
        assertEquals("中炮", v.commentstextview.getText().toString());
        // The comment belongs to the first move only, so the second step clears it.
        v.nextstepButton.performClick();
        assertEquals("", v.commentstextview.getText().toString());
        v.restartButton.performClick();
        assertEquals(MychessView.START_FEN, MychessView.toFen(v.board));
    }

    // Job 7: a PGN file in a subfolder of the card opens from ReadActivity and replays.
    @Test
    public void pgnFileOnCardOpensThroughReadActivity() throws Exception {
        // The card is marked mounted before the file is written to it. The file lies in qipu/old,
        // so the listing must look inside subfolders to find it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "qipu/old");
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, "club.pgn"))) {
            // The ICCS move text holds three half-moves, hence the total of 3. C3-C4 is Red's pawn
            // moving from c3 to c4.
            w.write("[Game \"Chinese Chess\"]\n[Event \"俱乐部赛\"]\n[Red \"甲\"]\n[Format \"ICCS\"]\n1. C3-C4 G6-G5 2. B0-C2\n");
        }
        ReadActivity read = Robolectric.buildActivity(ReadActivity.class).setup().get();
        read.findViewById(R.id.button_readSDCard).performClick();
        // The file written here is the only one, so it sits in row 0.
        read.listView.performItemClick(null, 0, 0);
        // Clicking the row makes ReadActivity start MychessActivity, and that started intent opens
        // the board.
        MychessView v = open(shadowOf(read).getNextStartedActivity());
        assertEquals("俱乐部赛", v.TFGameName.getText().toString());
        assertEquals("甲", v.TFRedName.getText().toString());
        assertEquals("3", v.labTotal.getText().toString());
        v.nextstepButton.performClick();
        assertEquals('P', at(v, "c4"));
    }

    // Job 5: a number past the file's games shows its last game; next/previous game stay in the list.
    @Test
    public void nextAndPreviousGameStayWithinTheBook() {
        // Game 53 lies past the book's three games, so the last one, game 3, is shown.
        MychessView v = open("1", "53");
        assertEquals(3, v.WhichQiPubePlayed);
        assertEquals("第3局 飞相局", v.TFGameName.getText().toString());
        v.nextqipuButton.performClick();
        assertEquals(3, v.WhichQiPubePlayed);
        // From game 3, three steps back go to 2, then to 1, and the third stays at 1.
        v.prevqipuButton.performClick();
        v.prevqipuButton.performClick();
        v.prevqipuButton.performClick();
        assertEquals(1, v.WhichQiPubePlayed);
        assertEquals("第1局 中炮对屏风马", v.TFGameName.getText().toString());
        v.nextqipuButton.performClick();
        assertEquals("第2局 仙人指路", v.TFGameName.getText().toString());
        // Game 2 has four moves.
        assertEquals("4", v.labTotal.getText().toString());
    }

    // Job 5: auto steps from the Timer's thread once the UI thread runs what it posted; stop stops it.
    @Test
    public void autoStepsOnTheUiThreadUntilStopped() throws Exception {
        MychessView v = open("1", "1");
        // Manual stepping is disabled while auto-play runs.
        v.autoButton.performClick();
        assertFalse(v.nextstepButton.isEnabled());
        // Robolectric runs posted work only when the main looper is idled. The loop therefore
        // sleeps and idles up to 50 times, about five seconds at most, until the first step lands.
        for (int i = 0; i < 50 && v.step == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(v.step >= 1);
        // A second press stops auto-play and enables stepping again.
        v.autoButton.performClick();
        assertFalse(v.isAutoDemo);
        assertTrue(v.nextstepButton.isEnabled());
    }

    // Job 5: leaving the game screen stops its auto-play timer.
    @Test
    public void leavingStopsTheAutoTimer() {
        // The activity is held in a controller so that it can be destroyed after auto-play starts.
        ActivityController<MychessActivity> c = Robolectric.buildActivity(MychessActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MychessActivity.class).putExtra("BookNum", "1").putExtra("WhichQiPu", "1")).setup();
        c.get().findViewById(R.id.imageButton).performClick();
        c.get().mychessView.autoButton.performClick();
        c.destroy();
        // mTimer is read after destroy and must be cancelled, not merely idle.
        assertCancelled(c.get().mTimer);
    }

    /** A cancelled Timer refuses any new task. */
    static void assertCancelled(Timer timer) {
        // A cancelled java.util.Timer throws IllegalStateException when asked to schedule. On a
        // live timer, the empty task would simply be scheduled a second ahead, and the assertion
        // would fail.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            public void run() {
            }
        }, 1000));
    }

    // Job 6: study moves pieces by touch under the rules, sides alternate; restore puts the record back.
    @Test
    public void studyMovesByTouchAndRestores() {
        MychessView v = open("1", "1");
        // One step plays Red's first move, so Black is to move once study begins.
        v.nextstepButton.performClick();
        // Outside study, tapping Red's horse on b0 selects nothing.
        tap(v, 1, 0);
        assertEquals("touch does nothing outside study", -1, v.selX);
        v.studyButton.performClick();
        // Black's horse on h9 is picked, which shows that study starts with the side the record
        // left to move.
        tap(v, 7, 9);
        assertEquals("after Red's first move Black is to move", 7, v.selX);
        // Taps on b0 and then h8 leave the horse on h9.
        tap(v, 1, 0);
        tap(v, 7, 8);
        assertEquals("the horse may not jump like that", 'n', at(v, "h9"));
        // The move h9 to g7 is a horse move whose leg square, h8, is free.
        tap(v, 6, 7);
        assertEquals('n', at(v, "g7"));
        // Tapping the moved horse again selects nothing, because Red is now to move.
        tap(v, 6, 7);
        assertEquals("Black moved, so Black's horse is not picked", -1, v.selX);
        // Red's horse goes from b0 to c2, with its leg square b1 free.
        tap(v, 1, 0);
        tap(v, 2, 2);
        assertEquals('N', at(v, "c2"));
        // Leaving study puts back the position after the recorded first step: both horses return
        // home, the cannon stays on e2, and step is still 1.
        v.studyButton.performClick();
        assertFalse(v.isSelfPlay);
        assertEquals('.', at(v, "g7"));
        assertEquals('N', at(v, "b0"));
        assertEquals('C', at(v, "e2"));
        assertEquals(1, v.step);
    }

    // Jobs 6, 8, 12: the piece rules' error paths.
    @Test
    public void pieceRulesRefuseIllegalMoves() {
        // canMove takes the board, then source file and rank, then target file and rank, all in
        // the same [file][rank] order that at uses.
        char[][] b = MychessView.fromFen(MychessView.START_FEN);
        assertFalse("own piece", MychessView.canMove(b, 0, 0, 0, 3));
        assertTrue(MychessView.canMove(b, 0, 0, 0, 2));
        // Red's pawn on a3 stands between the rook and a5.
        assertFalse("rook through a piece", MychessView.canMove(b, 0, 0, 0, 5));
        // From h2 to the black cannon on h7, the squares h3 to h6 are empty, so there is no screen
        // to capture over.
        assertFalse("cannon captures without a screen", MychessView.canMove(b, 7, 2, 7, 7));
        // The black cannon on h7 is the single screen for taking the horse on h9.
        assertTrue("cannon over one screen", MychessView.canMove(b, 7, 2, 7, 9));
        b[4][2] = 'C';
        // From e2 to e9, both Red's pawn on e3 and Black's pawn on e6 stand between.
        assertFalse("cannon over two screens", MychessView.canMove(b, 4, 2, 4, 9));
        // Here the cannon is not capturing, since e4 is empty, and the pawn on e3 stands in its
        // path.
        assertFalse("cannon moves over a piece", MychessView.canMove(b, 4, 2, 4, 4));
        // The extra cannon is removed again before the horse checks.
        b[4][2] = '.';
        assertTrue(MychessView.canMove(b, 1, 0, 2, 2));
        b[1][1] = 'P';
        // The horse's leg square, b1, is now occupied.
        assertFalse("horse leg blocked", MychessView.canMove(b, 1, 0, 2, 2));
        b[1][1] = '.';
        assertTrue(MychessView.canMove(b, 2, 0, 4, 2));
        b[3][1] = 'P';
        // The elephant's eye, d1, is blocked, and this pawn stays for the rest of the test.
        assertFalse("elephant eye blocked", MychessView.canMove(b, 2, 0, 4, 2));
        b[2][4] = 'B';
        // From c4, the elephant would land on e6, on Black's side of the river.
        assertFalse("elephant across the river", MychessView.canMove(b, 2, 4, 4, 6));
        // c1 lies outside the palace files d to f.
        assertFalse("advisor out of the palace", MychessView.canMove(b, 3, 0, 2, 1));
        b[3][0] = '.';
        // With d0 emptied, the king steps sideways within the palace.
        assertTrue(MychessView.canMove(b, 4, 0, 3, 0));
        b[4][0] = '.';
        // The king now stands on d0, and c0 lies outside the palace.
        b[3][0] = 'K';
        assertFalse("king out of the palace", MychessView.canMove(b, 3, 0, 2, 0));
        assertFalse("pawn sideways before the river", MychessView.canMove(b, 0, 3, 1, 3));
        assertFalse("pawn backwards", MychessView.canMove(b, 0, 3, 0, 2));
        // A red pawn on rank 5 has crossed the river, so it may step sideways.
        b[0][5] = 'P';
        assertTrue("pawn sideways after the river", MychessView.canMove(b, 0, 5, 1, 5));
        // Black's pawns advance toward rank 0, so c6 to c7 is a step backwards for them.
        assertFalse("black pawn backwards", MychessView.canMove(b, 2, 6, 2, 7));
    }
}
