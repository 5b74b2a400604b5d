import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * Rubberband that allows the user to adjust a given object (line, circle) 
 * interactively.
 */

public class Rubberband
{
   Board b;                  // board it is used on
   Point p;                  // point to move
   GeomObj obj;              // dummy object for rubberband
   int lx,ly;                // last x,y-coords of the point
   boolean shown;            // is the rubberband currently shown?
   int mode;                 // what it used for
   
   /** Creates a rubberband using the Board 'b', the dummy object
       'obj' for drawing, 'p' as the point to adjust and the mouse event 'event' 
       that started the operation */
   public Rubberband(Board b, GeomObj obj, Point p, MouseEvent event)
   {
	  this.b=b;this.obj=obj;this.p=p;
      shown=false;
      show(event.getX(),event.getY());     // draw rubberband 
   } 
   
   public void finalize()
   {
	  hide();
   }
   
   /** Draws the rubberband in XOR mode; the dummy object holds the position. */
   protected void drawXOR(int x, int y)
   {
      Graphics g = b.canvas.getGraphics();           
      // Drawing the same figure twice in XOR mode restores the background, so show and hide both
      // use this call.
      g.setXORMode(Color.lightGray);                // activate XOR mode
      obj.draw(b, g);                               // use defaults
      g.dispose();
   }
   
   /** Shows the rubberband at the point (x,y). */
   public void show(int x, int y)
   {
      drawXOR(x,y);
      lx=x;ly=y;              // store curr coords
      shown=true;
   }

   /** Hides the rubberband from its last position. */
   public void hide()
   {
      // Keeps hide idempotent, since a second XOR draw would paint the rubberband back instead of
      // erasing it.
      if (!shown) return;   // rubberband not currently shown
      drawXOR(lx,ly);       // hide current rubberband
      shown=false;
   }  

   /** Moves the rubberband from its last position to point (x,y). */
   public void move(int x, int y)
   { 
      // Erase before p changes: an XOR redraw only cancels the old image while the dummy object
      // still has its old position.
      hide();                    // hide current 
      p.x=b.realX(x);p.y=b.realY(y);   // use new position
      show(x,y);                 // show new rubberband
   }
}
