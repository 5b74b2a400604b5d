/*
 * AWT canvas that sends both paint and update to its Board, which redraws everything.
 */
import java.awt.Canvas;
import java.awt.Graphics;

class BoardCanvas extends Canvas
{
    public BoardCanvas( Board b )
    { board = b; }
    
    public void paint( Graphics g )
    {
        update( g );
    }
    public void update( Graphics g )
    {
        board.update(g);
    }

    Board board;
}
