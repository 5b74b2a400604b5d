/*
 * Drags a board object with an XOR preview. The constructor erases the normal drawing and draws an
 * XOR copy. move erases the copy, shifts the object by the mouse delta in real coordinates and
 * draws it again. Drawing twice in XOR restores the pixels, so shown records whether a copy is on
 * screen.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

class ObjectMover {
	GeomObj obj;
	Board b;
	double lx,ly; // last position
	boolean shown;

	public ObjectMover(Board board, GeomObj obj, MouseEvent e) {
		this.b=board;
		this.obj=obj;

		Graphics g = this.b.canvas.getGraphics();
		this.obj.undraw(this.b, g);
		g.dispose();

		lx = this.b.realX(e.getX());
		ly = this.b.realY(e.getY());
		drawXOR();
		shown=true;
	}

	protected void drawXOR() {
		Graphics g = b.canvas.getGraphics();
		g.setXORMode(Color.lightGray);
		obj.draw(b,g);
		g.dispose();
	}
											 
	public void move(int x, int y) {
		hide();
		double dx = b.realX(x) - lx;
		double dy = b.realY(y) - ly;
		obj.transpose(dx,dy);
		lx = b.realX(x);
		ly = b.realY(y);
		drawXOR();
		shown=true;
	}

	public void hide() {
		if (!shown) return;

		drawXOR();
		shown=false;
	}

	
}
