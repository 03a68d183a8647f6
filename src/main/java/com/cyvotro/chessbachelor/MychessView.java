/*
 * Holds a Chinese chess board as a 9x10 char grid, draws it, replays one game of a book or PGN
 * file, and moves pieces on touch. GetQiPuAndList splits the source text into gameList;
 * btnSelectedOKPressed parses one game into the parallel moves and comments lists. goTo rebuilds
 * board by replaying the first n moves from start, and every step, back and restart goes through
 * it. Touch runs through touchAt and the hooks canTouch, mayPick, allowed and userMove, which
 * subclasses override for recording and set-up. A move is a four-character string such as "h2e2":
 * file letter and rank digit of the source, then of the target.
 */
package com.cyvotro.chessbachelor;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The board: draws itself, replays a game of a book or a PGN file step by step, and lets the user
 * move pieces by touch under the piece rules (study). QuanjuView and CanjuView extend it.
 * Squares are [file][rank] in ICCS terms: file a-i is 0-8 from Red's left, rank 0-9 from Red's
 * side. Red pieces are upper case (RNBAKCP), Black lower case, '.' is empty.
 */
public class MychessView extends View {

    /**
     * The board part of a FEN, written from rank 9 (Black's back rank) down to rank 0; a digit
     * counts empty squares.
     */
    static final String START_FEN = "rnbakabnr/9/1c5c1/p1p1p1p1p/9/9/P1P1P1P1P/1C5C1/9/RNBAKABNR";
    /**
     * The first seven characters are piece letters and the next seven are the names drawn for
     * them, found at the letter's index plus 7. For example, 'K' at index 4 draws character 11.
     */
    static final String RED_NAMES = "RNBAKCP车马相仕帅炮兵", BLACK_NAMES = "rnbakcp车马象士将炮卒";

    String booknumStr, whichqipuStr, pgnfile;
    int kBook, WhichQiPubePlayed, kClicked;
    boolean isDataBase, isViewLoaded, isSelfPlay, isAutoDemo;

    Button backButton, openButton, copyButton, restartButton, studyButton, nextqipuButton,
            prevqipuButton, nextstepButton, prevstepButton, autoButton;
    ImageView imageViewinfo;
    ListView steplistView;
    EditText TFGameName, TFYear, TFRedName, TFBlackName, TFResult;
    TextView commentstextview, steptextview, labHands, labTotal;

    /** 本书的每一局：文本书是一行，PGN书是一段 */
    String[] gameList = new String[0];
    /**
     * start is the position that step 0 shows. board is the shown position and is rebuilt from
     * start by every goTo, so a change made only to board is lost on the next goTo.
     */
    char[][] start, board;
    /**
     * moves and comments are kept the same size: comments.get(i) belongs to moves.get(i), and
     * every add, cut or removal touches both lists.
     */
    List<String> moves = new ArrayList<>();
    List<String> comments = new ArrayList<>();
    /** 已走的步数，与研究开始时的步数 */
    int step, studyStep;
    boolean redTurn = true;
    /**
     * selX of -1 means no piece is selected; selY counts only while selX is 0 or more.
     */
    int selX = -1, selY = -1;

    MychessViewPlaySound mychessSound;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MychessView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Creates start and board only when no start exists yet; a later call keeps the current
     * position and just clears the selection and redraws.
     */
    public void applicationDidFinishLaunching() {
        if (start == null) {
            start = fromFen(START_FEN);
            board = copy(start);
        }
        selX = -1;
        invalidate();
    }

    /** kBook 0-86 reads the book's raw file, 99 the PGN file pgnfile on external storage. */
    public void GetQiPuAndList(int kBook) {
        // Stays empty when the PGN file is not found or cannot be read, which leaves gameList with
        // no games for kBook 99.
        String content = "";
        if (kBook == 99) {
            // findFile searches the whole external storage tree depth first and returns the first
            // file whose name matches.
            File file = findFile(Environment.getExternalStorageDirectory(), pgnfile);
            try {
                if (file != null) content = ListdetailActivity.getString(new FileInputStream(file));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            content = ListdetailActivity.getString(ListdetailActivity.openBook(getResources(), kBook));
        }
        // Books below 55 hold one game per line. Books 55 and up, and 99, are PGN, split at each
        // game tag. For example, "X[Game..]A[Game..]B" splits into "X", "A" and "B", and the part
        // before the first tag is dropped, leaving 2 games.
        if (kBook < 55) {
            gameList = content.split("[\n]");
        } else {
            String[] parts = content.split(Pattern.quote("[Game \"Chinese Chess\"]"));
            // split drops trailing empty parts, so text made only of game tags yields no parts at
            // all; Math.max keeps the array size from going negative.
            gameList = new String[Math.max(parts.length - 1, 0)];
            System.arraycopy(parts, 1, gameList, 0, gameList.length);
        }
    }

    /**
     * Returns null when nothing matches, or when listFiles gives null for a folder it cannot list.
     */
    static File findFile(File dir, String name) {
        File[] files = dir.listFiles();
        if (files == null) return null;
        for (File f : files) {
            File found = f.isDirectory() ? findFile(f, name) : (f.getName().equals(name) ? f : null);
            if (found != null) return found;
        }
        return null;
    }

    /** 显示第WhichQiPubePlayed局（从1数起；超出时显示最后一局） */
    public void btnSelectedOKPressed() {
        // With no games loaded, the current display is left unchanged.
        if (gameList.length == 0) return;
        // Clamps into 1..length and stores the result back, so next and previous game work from
        // the shown game. For example, 999 with 53 games shows game 53, and 0 shows game 1.
        WhichQiPubePlayed = Math.max(1, Math.min(WhichQiPubePlayed, gameList.length));
        String game = gameList[WhichQiPubePlayed - 1];
        moves = new ArrayList<>();
        comments = new ArrayList<>();
        if (kBook < 55) {
            // Text-book fields are separated by '*': field 1 is the event, field 2 is the result
            // only when there are at least four fields, and the last field holds the moves. Only
            // 4-character tokens are kept, lowercased.
            String[] fields = game.split("[*]");
            setHeader(fields[1], "", "", "", fields.length > 3 ? fields[2] : "");
            for (String mv : fields[fields.length - 1].trim().split("\\s+")) {
                if (mv.length() == 4) {
                    moves.add(mv.toLowerCase());
                    comments.add("");
                }
            }
        } else {
            setHeader(tag(game, "Event"), tag(game, "Date"), tag(game, "Red"), tag(game, "Black"), tag(game, "Result"));
            // Matches either a {comment} or a move such as "H2-E2". The header tags are removed
            // first so their contents are not scanned. A comment replaces the comment of the last
            // move read, and one before the first move is dropped.
            Matcher m = Pattern.compile("\\{([^}]*)\\}|([A-Ia-i][0-9])-([A-Ia-i][0-9])")
                    .matcher(game.replaceAll("\\[[^\\]]*\\]", ""));
            while (m.find()) {
                if (m.group(1) != null) {
                    if (!comments.isEmpty()) comments.set(comments.size() - 1, m.group(1).trim());
                } else {
                    moves.add((m.group(2) + m.group(3)).toLowerCase());
                    comments.add("");
                }
            }
        }
        // The game is shown from step 0. start is not reset here, so replay begins from whatever
        // start holds.
        showList();
        goTo(0);
    }

    static String tag(String game, String name) {
        // Returns the quoted value of the named header tag, or "" when the tag is absent.
        Matcher m = Pattern.compile("\\[" + name + " \"([^\"]*)\"\\]").matcher(game);
        return m.find() ? m.group(1) : "";
    }

    void setHeader(String event, String time, String red, String black, String result) {
        TFGameName.setText(event);
        TFYear.setText(time);
        TFRedName.setText(red);
        TFBlackName.setText(black);
        TFResult.setText(result);
    }

    public void btnNextStepPressed() {
        // At the last move nothing happens and no sound plays.
        if (step < moves.size()) {
            goTo(step + 1);
            playGo();
        }
    }

    public void btnPrevStepPressed() {
        if (step > 0) {
            goTo(step - 1);
            playGo();
        }
    }

    public void btnRestartPressed() {
        goTo(0);
    }

    /** 由计时器的线程调用，所以交给UI线程去走 */
    public void AutoDemoStart() {
        // post queues the step on the view's UI thread, where goTo may touch the text views and
        // the list.
        post(new Runnable() {
            public void run() {
                btnNextStepPressed();
            }
        });
    }

    public void btnNextGamePressed() {
        // WhichQiPubePlayed counts from 1, so being below the length means a later game exists.
        if (WhichQiPubePlayed < gameList.length) {
            WhichQiPubePlayed++;
            btnSelectedOKPressed();
        }
    }

    public void btnLastGamePressed() {
        if (WhichQiPubePlayed > 1) {
            WhichQiPubePlayed--;
            btnSelectedOKPressed();
        }
    }

    public void btnResearchPressed() {
        // Moves made while studying change only board and not moves, so btnRestorePressed rebuilds
        // from start to studyStep and drops them.
        studyStep = step;
        selX = -1;
    }

    public void btnRestorePressed() {
        goTo(studyStep);
    }

    public void CopyQiPu() {
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("PGN", pgnText()));
    }

    /** 棋谱的PGN文本 */
    String pgnText() {
        // The header is written in tag order, then the moves, with a number before each Red move:
        // i=0 gives "1. H2-E2 ", i=1 gets no number, and i=2 gives "2. ". A non-empty comment
        // follows its move in braces, the form btnSelectedOKPressed reads back.
        StringBuilder sb = new StringBuilder("[Game \"Chinese Chess\"]\n");
        sb.append("[Event \"").append(TFGameName.getText()).append("\"]\n");
        sb.append("[Date \"").append(TFYear.getText()).append("\"]\n");
        sb.append("[Red \"").append(TFRedName.getText()).append("\"]\n");
        sb.append("[Black \"").append(TFBlackName.getText()).append("\"]\n");
        sb.append("[Result \"").append(TFResult.getText()).append("\"]\n");
        sb.append("[Format \"ICCS\"]\n");
        for (int i = 0; i < moves.size(); i++) {
            if (i % 2 == 0) sb.append(i / 2 + 1).append(". ");
            sb.append(pgnMove(moves.get(i))).append(' ');
            if (!comments.get(i).isEmpty()) sb.append('{').append(comments.get(i)).append("} ");
        }
        return sb.append("\n\n").toString();
    }

    static String pgnMove(String mv) {
        // For example, "h2e2" becomes "H2-E2".
        return (mv.substring(0, 2) + "-" + mv.substring(2)).toUpperCase();
    }

    /** 棋盘回到开始，再走n步 */
    void goTo(int n) {
        // n must lie in 0..moves.size(). Replaying from a fresh copy of start means any jump,
        // forward or back, costs n applies.
        board = copy(start);
        for (int i = 0; i < n; i++) {
            apply(board, moves.get(i));
        }
        step = n;
        // Red moves on even counts, which holds because every start is treated as Red to move.
        redTurn = n % 2 == 0;
        selX = -1;
        labHands.setText(String.valueOf(step));
        labTotal.setText(String.valueOf(moves.size()));
        // Shows the last applied move and its comment; both are blank at step 0.
        steptextview.setText(step > 0 ? (step + ". " + pgnMove(moves.get(step - 1))) : "");
        commentstextview.setText(step > 0 ? comments.get(step - 1) : "");
        invalidate();
    }

    void showList() {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < moves.size(); i++) {
            items.add((i + 1) + ". " + pgnMove(moves.get(i)));
        }
        steplistView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items));
    }

    void playGo() {
        if (mychessSound == null) mychessSound = new MychessViewPlaySound(getContext());
        mychessSound.play(1);
    }

    // ---------- 走子 ----------

    boolean canTouch() {
        // Without a subclass, touch works only in self-play (study).
        return isSelfPlay;
    }

    boolean mayPick(int x, int y) {
        // Only a piece of the side to move can be picked; touchAt has already ruled out empty
        // squares.
        return isRed(board[x][y]) == redTurn;
    }

    boolean allowed(int fx, int fy, int tx, int ty) {
        return canMove(board, fx, fy, tx, ty);
    }

    /** 研究中走的一步只改棋盘，不进棋谱 */
    void userMove(String mv) {
        apply(board, mv);
        redTurn = !redTurn;
        playGo();
    }

    void touchAt(int x, int y) {
        if (!isViewLoaded || !canTouch()) return;
        // A tap that forms an allowed move from the selected square makes that move. Otherwise a
        // tap on a pickable piece selects it, which also switches the selection. A tap on anything
        // else keeps the selection. For example, a piece at (7,2) moved to (4,2) gives "h2e2".
        if (selX >= 0 && allowed(selX, selY, x, y)) {
            String mv = "" + (char) ('a' + selX) + selY + (char) ('a' + x) + y;
            selX = -1;
            userMove(mv);
        } else if (board[x][y] != '.' && mayPick(x, y)) {
            selX = x;
            selY = y;
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float cell = cell();
            // Rank 0 is drawn at the bottom, so the screen row is flipped. Taps beyond the 9x10
            // grid, such as in spare width to the right, are ignored.
            int x = (int) (event.getX() / cell), y = 9 - (int) (event.getY() / cell);
            if (x >= 0 && x < 9 && y >= 0 && y < 10) touchAt(x, y);
        }
        return true;
    }

    static boolean isRed(char p) {
        return Character.isUpperCase(p);
    }

    static void apply(char[][] b, String mv) {
        // Makes no checks. A capture simply overwrites the target square, so the caller must pass
        // a move it has already allowed.
        int fx = mv.charAt(0) - 'a', fy = mv.charAt(1) - '0', tx = mv.charAt(2) - 'a', ty = mv.charAt(3) - '0';
        b[tx][ty] = b[fx][fy];
        b[fx][fy] = '.';
    }

    /**
     * Counts occupied squares strictly between the two ends along a straight step; the caller must
     * pass squares on one line, or the loop never meets the target.
     */
    static int between(char[][] b, int fx, int fy, int tx, int ty) {
        int n = 0, dx = Integer.signum(tx - fx), dy = Integer.signum(ty - fy);
        for (int x = fx + dx, y = fy + dy; x != tx || y != ty; x += dx, y += dy) {
            if (b[x][y] != '.') n++;
        }
        return n;
    }

    /** 棋子的走法：车、马（蹩腿）、相（塞眼，不过河）、仕与帅（九宫）、炮（隔一子吃）、兵（过河可横走） */
    static boolean canMove(char[][] b, int fx, int fy, int tx, int ty) {
        char p = b[fx][fy], t = b[tx][ty];
        // Rejects an empty source, a move onto the same square and a capture of one's own colour.
        // Check, and kings facing each other, are not tested.
        if (p == '.' || (fx == tx && fy == ty) || (t != '.' && isRed(t) == isRed(p))) return false;
        boolean red = isRed(p);
        int dx = tx - fx, dy = ty - fy, ax = Math.abs(dx), ay = Math.abs(dy);
        // The palace is files 3 to 5, on ranks 0 to 2 for Red and ranks 7 to 9 for Black.
        boolean palace = tx >= 3 && tx <= 5 && (red ? ty <= 2 : ty >= 7);
        switch (Character.toLowerCase(p)) {
            case 'r':
                return (dx == 0 || dy == 0) && between(b, fx, fy, tx, ty) == 0;
            case 'c':
                // The cannon needs an empty path to move and exactly one screen between to
                // capture.
                return (dx == 0 || dy == 0) && between(b, fx, fy, tx, ty) == (t == '.' ? 0 : 1);
            case 'n':
                // ax*ay == 2 keeps only one-by-two jumps. The blocking leg is the square next to
                // the knight in the long direction: from (1,0) to (2,2) it is (1,1).
                if (ax * ay != 2) return false;
                return ax == 2 ? b[fx + dx / 2][fy] == '.' : b[fx][fy + dy / 2] == '.';
            case 'b':
                // The elephant needs its eye square empty and may not cross the river: Red stays
                // on ranks up to 4, Black on 5 and above.
                return ax == 2 && ay == 2 && b[fx + dx / 2][fy + dy / 2] == '.' && (red ? ty <= 4 : ty >= 5);
            case 'a':
                return ax == 1 && ay == 1 && palace;
            case 'k':
                return ax + ay == 1 && palace;
            case 'p':
                int forward = red ? 1 : -1;
                // Red has crossed from rank 5 upward and Black from rank 4 downward; only then may
                // a pawn step sideways.
                boolean crossed = red ? fy >= 5 : fy <= 4;
                return (dx == 0 && dy == forward) || (crossed && ax == 1 && dy == 0);
        }
        return false;
    }

    /** FEN的棋盘部分，从黑方底线（第9线）写起 */
    static char[][] fromFen(String fen) {
        // rows[0] fills rank 9. Each of the 10 rows must add up to 9 squares, counting digits as
        // runs of empties.
        char[][] b = new char[9][10];
        String[] rows = fen.split("/");
        for (int r = 0; r < 10; r++) {
            int x = 0;
            for (char c : rows[r].toCharArray()) {
                if (Character.isDigit(c)) {
                    for (int k = c - '0'; k > 0; k--) b[x++][9 - r] = '.';
                } else {
                    b[x++][9 - r] = c;
                }
            }
        }
        return b;
    }

    static String toFen(char[][] b) {
        StringBuilder sb = new StringBuilder();
        // Writes rank 9 first and turns runs of empties into digits, so fromFen(toFen(b)) gives
        // back the same grid.
        for (int y = 9; y >= 0; y--) {
            int empty = 0;
            for (int x = 0; x < 9; x++) {
                if (b[x][y] == '.') {
                    empty++;
                } else {
                    if (empty > 0) sb.append(empty);
                    empty = 0;
                    sb.append(b[x][y]);
                }
            }
            if (empty > 0) sb.append(empty);
            if (y > 0) sb.append('/');
        }
        return sb.toString();
    }

    static char[][] copy(char[][] b) {
        char[][] c = new char[9][];
        // Each file array is cloned, so later changes to board never reach start.
        for (int x = 0; x < 9; x++) c[x] = b[x].clone();
        return c;
    }

    // ---------- 画棋盘 ----------

    float cell() {
        // Cells are square and sized so the full 9x10 grid fits both the width and the height.
        return Math.min(getWidth() / 9f, getHeight() / 10f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(238, 200, 140));
        // Before the board exists, only the background is drawn.
        if (board == null) return;
        float c = cell(), h = c / 2;
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(2);
        for (int y = 0; y < 10; y++) canvas.drawLine(h, h + y * c, h + 8 * c, h + y * c, paint);
        for (int x = 0; x < 9; x++) {
            boolean edge = x == 0 || x == 8;
            // The two edge files run the full height; inner files stop at the river and resume
            // below it.
            canvas.drawLine(h + x * c, h, h + x * c, h + (edge ? 9 : 4) * c, paint);
            if (!edge) canvas.drawLine(h + x * c, h + 5 * c, h + x * c, h + 9 * c, paint);
        }
        // Draws the palace diagonals over screen rows 0 to 2 and 7 to 9.
        for (int top : new int[]{0, 7}) {
            canvas.drawLine(h + 3 * c, h + top * c, h + 5 * c, h + (top + 2) * c, paint);
            canvas.drawLine(h + 5 * c, h + top * c, h + 3 * c, h + (top + 2) * c, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(c * 0.5f);
        canvas.drawText("楚 河          汉 界", h + 4 * c, h + 4.7f * c, paint);
        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 10; y++) {
                char p = board[x][y];
                if (p == '.') continue;
                // Screen row 9 - y puts rank 0 at the bottom, matching the flip in onTouchEvent.
                float cx = h + x * c, cy = h + (9 - y) * c;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(x == selX && y == selY ? Color.rgb(120, 200, 255) : Color.rgb(255, 240, 210));
                canvas.drawCircle(cx, cy, c * 0.45f, paint);
                int color = isRed(p) ? Color.rgb(200, 0, 0) : Color.rgb(20, 20, 20);
                paint.setColor(color);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(cx, cy, c * 0.45f, paint);
                paint.setStyle(Paint.Style.FILL);
                String names = isRed(p) ? RED_NAMES : BLACK_NAMES;
                // The name is found at the letter's index plus 7 in its colour's string.
                canvas.drawText(String.valueOf(names.charAt(names.indexOf(p) + 7)), cx, cy + c * 0.18f, paint);
            }
        }
    }
}
