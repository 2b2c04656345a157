/*
 * Checks the rules of both chat games by driving the boards directly. playMine is the local
 * player's move and returns whether it was taken, applyMove takes the partner's move and ignores
 * the illegal ones shown here, and getResult reports PLAYING, WON or LOST. Each test starts from
 * started(), where side 1 has the first move; the Cờ gánh tests then clear the 5 by 5 cells and
 * place pieces by hand.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules of the chat games through the boards the chat window uses: Cờ gánh (BoardPainter) and Caro (ChessRules). */
public class GameRulesTest {

    /** A game as the player who accepted the invite (side 1, moves first) sees it. */
    private static GameBoard started(GameBoard board) {
        board.setOpponent("partner");
        // Neither inviting nor waiting, so the local side 1 has the turn, which the first playMine
        // of each test relies on.
        board.setInviting(false);
        board.setWaiting(false);
        board.setAccepted(true);
        return board;
    }

    /** A Cờ gánh board with no pieces, to set up a position. */
    private static BoardPainter emptyGanh() {
        BoardPainter board = (BoardPainter) started(new BoardPainter());
        for (int x = 0; x < 5; x++) {
            for (int y = 0; y < 5; y++) {
                // Cells hold 0 for empty, 1 for the local side and 2 for the partner, as the
                // assertions on get() and count() read them.
                board.cells[x][y] = 0;
            }
        }
        return board;
    }

    private static int[] p(int x, int y) {
        return new int[]{x, y};
    }

    @Test
    public void ganhRejectsIllegalMoves() {
        BoardPainter board = (BoardPainter) started(new BoardPainter());
        assertFalse(board.playMine(p(4, 3), p(3, 2)));  // no diagonal through an odd point
        assertFalse(board.playMine(p(0, 4), p(0, 3)));  // onto an own piece
        assertFalse(board.playMine(p(1, 4), p(1, 2)));  // two points at once
        assertFalse(board.playMine(p(0, 0), p(1, 1)));  // the partner's piece
        // Rejected moves leave the board unchanged: the piece on (4, 3) is still side 1's.
        assertEquals(1, board.get(4, 3));
        assertTrue(board.playMine(p(1, 4), p(1, 3)));   // one step along a line
        assertFalse(board.playMine(p(1, 3), p(1, 2)));  // now it is the partner's turn
    }

    @Test
    public void ganhCarryTurnsBothEnemyPieces() {
        // The move (2, 3) to (2, 2) lands between the partner's pieces at (1, 2) and (3, 2), so
        // both flip. (4, 0) stays as the partner's only piece, so play goes on.
        BoardPainter board = emptyGanh();
        board.cells[1][2] = 2;
        board.cells[3][2] = 2;
        board.cells[4][0] = 2;
        board.cells[2][3] = 1;
        assertTrue(board.playMine(p(2, 3), p(2, 2)));
        assertEquals(1, board.get(1, 2));
        assertEquals(1, board.get(3, 2));
        assertEquals(1, board.count(2));
        assertEquals(GameBoard.PLAYING, board.getResult());
    }

    @Test
    public void ganhSurroundTurnsATrappedPiece() {
        // After the move, side 1 holds (1, 0), (0, 1) and (1, 1), every neighbour of corner (0,
        // 0), so that piece flips; (4, 4) has free neighbours and stays.
        BoardPainter board = emptyGanh();
        board.cells[0][0] = 2;
        board.cells[4][4] = 2;
        board.cells[1][0] = 1;
        board.cells[0][1] = 1;
        board.cells[2][2] = 1;
        assertTrue(board.playMine(p(2, 2), p(1, 1)));
        assertEquals(1, board.get(0, 0));
        assertEquals(2, board.get(4, 4));
        assertEquals(GameBoard.PLAYING, board.getResult());
    }

    @Test
    public void ganhTakingTheLastPiecesWins() {
        // The same carry as above, but with no third partner piece: count(2) falls to 0 and the
        // game is won.
        BoardPainter board = emptyGanh();
        board.cells[1][2] = 2;
        board.cells[3][2] = 2;
        board.cells[2][3] = 1;
        assertTrue(board.playMine(p(2, 3), p(2, 2)));
        assertEquals(0, board.count(2));
        assertEquals(GameBoard.WON, board.getResult());
    }

    @Test
    public void ganhPartnerMovesArriveAndCanBeatMe() {
        BoardPainter board = emptyGanh();
        // Waiting puts the partner on the move, so applyMove is accepted. The step to (2, 2)
        // carries both side 1 pieces and leaves none, which is a loss.
        board.setWaiting(true);
        board.cells[1][2] = 1;
        board.cells[3][2] = 1;
        board.cells[2][1] = 2;
        board.applyMove(p(2, 1), p(2, 3));                 // not a step: ignored
        assertEquals(2, board.get(2, 1));
        board.applyMove(p(2, 1), p(2, 2));
        assertEquals(GameBoard.LOST, board.getResult());
        assertEquals(0, board.count(1));
    }

    @Test
    public void caroRejectsTakenCellsAndMoveForms() {
        // Caro moves have no from point; playMine at (7, 7) takes the cell for side 1 and passes
        // the turn.
        ChessRules board = (ChessRules) started(new ChessRules());
        assertTrue(board.playMine(null, p(7, 7)));
        board.applyMove(null, p(7, 7));                   // taken: ignored, still the partner's turn
        assertEquals(1, board.get(7, 7));
        assertFalse(board.isMyTurn());
        board.applyMove(p(0, 0), p(8, 8));                // Caro has no from
        assertEquals(0, board.get(8, 8));
        board.applyMove(null, p(8, 8));
        assertEquals(2, board.get(8, 8));
        assertTrue(board.isMyTurn());
        // Coordinates must be below SIZE, so x = SIZE is refused.
        assertFalse(board.playMine(null, p(ChessRules.SIZE, 0)));
    }

    @Test
    public void caroFiveInARowWins() {
        ChessRules board = (ChessRules) started(new ChessRules());
        // Side 1 plays the diagonal (3, 3) to (6, 6) while the partner answers along y = 10
        // without reaching five. (7, 7) makes five, and after the win playMine refuses any further
        // move.
        for (int i = 0; i < 4; i++) {
            assertTrue(board.playMine(null, p(3 + i, 3 + i)));
            board.applyMove(null, p(i, 10));
            assertEquals(GameBoard.PLAYING, board.getResult());
        }
        assertTrue(board.playMine(null, p(7, 7)));
        assertEquals(GameBoard.WON, board.getResult());
        assertFalse(board.playMine(null, p(9, 9)));
    }

    @Test
    public void caroPartnersFiveLoses() {
        ChessRules board = (ChessRules) started(new ChessRules());
        // Side 1 places (0, 0), (0, 2), (0, 4), (0, 6) and then (1, 1), never five in a line. The
        // partner fills (5, 5) to (5, 9), five in a line, which makes the local result LOST.
        for (int i = 0; i < 4; i++) {
            assertTrue(board.playMine(null, p(0, i * 2)));
            board.applyMove(null, p(5, 5 + i));
        }
        assertTrue(board.playMine(null, p(1, 1)));
        board.applyMove(null, p(5, 9));
        assertEquals(GameBoard.LOST, board.getResult());
    }
}
