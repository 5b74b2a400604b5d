import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * A scroll button, used to scroll horizontally or vertically.
 <p> 'vertical' specifies scroller orientation
 */
public class Scroller extends Canvas implements MouseListener
{
   boolean vertical;          // true for vertical scrollbar
   int pressed;               // button currently pressed
   ActionListener al;         // informed on clicks

   /** Creates a 3D-like scroller with direction up/down or left/right.
    <p> 'al' is the action listener informed when a change happens,
	   'vertical' specifies scroller orientation
   */
   public Scroller(ActionListener al,boolean vertical) 
   { 
	  this.vertical=vertical;this.al=al;
      addMouseListener(this); 
   }

   /** Sets the scroller button which is under the cursor and
       repaints the button accordingly.
   <p> 0 for none, 1 for left/up, 2 for right/down. */
   public void setPressed(int i)
   { 
       pressed=i;repaint(); 
   }

   public int getPressed() { return pressed; }

   /** Returns 1 if event described by 'e' is on left/up button, 2 if
       it is on right/down button. */
   public int buttonNr(MouseEvent e)
   {
	  Dimension size = getSize();
	  if (vertical) {
		  // The exact midpoint counts as button 2.
		  if (e.getY()<size.height/2) return 1;else return 2;
	  }
	  else {
		  if (e.getX()<size.width/2) return 1;else return 2;
	  }
   }

   /**
    * update paints the whole area, so no background clearing is needed.
    */
   public void paint(Graphics g) { update(g); } // call update

   public void update(Graphics g)
   {
	  Dimension size = getSize();
	  if (vertical) {
		  // paint 2 boxes and arrows
		  g.setColor(Color.lightGray);
		  g.draw3DRect(0,0,size.width,size.height/2,false);
		  // The inner box looks raised unless its button is pressed.
		  g.draw3DRect(2,2,size.width-4,size.height/2-4,pressed!=1);
		  g.draw3DRect(0,size.height/2,size.width,size.height/2,false);
		  g.draw3DRect(2,size.height/2+2,size.width-4,size.height/2-4,pressed!=2);
          // arrows
		  g.setColor(Color.black);
		  int[] ax = {size.width/2,size.width/2+4,size.width/2-4};
		  // The arrow heads are 8 px wide and 6 px long, at 9/10 and 1/10 of the length. For
		  // height 100, the down arrow's tip is at y=90, its base at 84, and its shaft runs from
		  // 60 to 90.
		  g.fillPolygon(ax,new int[]{size.height*9/10,size.height*9/10-6,size.height*9/10-6},3);
		  g.drawLine(size.width/2,size.height*6/10,
			         size.width/2,size.height*9/10);
		  g.fillPolygon(ax,new int[]{size.height/10,size.height/10+6,size.height/10+6},3);
		  g.drawLine(size.width/2,size.height*4/10,
			         size.width/2,size.height/10);
	  }
	  else {
		  // paint 2 boxes and arrows
		  g.setColor(Color.lightGray);
		  g.draw3DRect(0,0,size.width/2,size.height,false);
		  g.draw3DRect(2,2,size.width/2-4,size.height-4,pressed!=1);
		  g.draw3DRect(size.width/2,0,size.width/2,size.height,false);
		  g.draw3DRect(size.width/2+2,2,size.width/2-4,size.height-4,pressed!=2);
          // arrows
		  g.setColor(Color.black);
		  int[] ay={size.height/2,size.height/2+4,size.height/2-4};
		  g.fillPolygon(new int[]{size.width*9/10,size.width*9/10-6,size.width*9/10-6},ay,3);
		  g.drawLine(size.width*6/10,size.height/2,
			         size.width*9/10,size.height/2);
		  g.fillPolygon(new int[]{size.width/10,size.width/10+6,size.width/10+6},ay,3);
		  g.drawLine(size.width*4/10,size.height/2,
			         size.width/10,size.height/2);
	  }
   }

   public void mouseClicked(MouseEvent e) {
	   double step;
	   Dimension size = getSize();
	   if (vertical) {
	      // Vertical: the upper half sends +0.25 and the lower half -0.25. Horizontal: the left
	      // half sends -0.25 and the right half +0.25. The action command is the step as a string,
	      // e.g. "0.25".
	      if (e.getY()<size.height/2) step=0.25; else step=-0.25;
	   }	   
	   else {
		  if (e.getX()<size.width/2) step=-0.25; else step=0.25;
	   }
	   ActionEvent ae = new ActionEvent(this,ActionEvent.ACTION_PERFORMED,
			                            String.valueOf(step));
	   al.actionPerformed(ae);         // send current state
   }
   public void mousePressed(MouseEvent e) { setPressed(buttonNr(e)); }
   public void mouseReleased(MouseEvent e) { setPressed(0); }
   public void mouseEntered(MouseEvent e) { ; }
   
   /**
    * Leaving the canvas releases the pressed look even if no release arrives.
    */
   public void mouseExited(MouseEvent e) { setPressed(0); }

   public Dimension getMinimumSize() 
   { 
	   Dimension size=getSize();
	   // Thickness is fixed at 16 px, and the length is at least 16 px.
	   if (vertical) { size.width=16;size.height=Math.max(16,size.height); }
	   else { size.width=Math.max(16,size.width);size.height=16; }
	   return size; 
   }
   public Dimension getPreferredSize() { return getMinimumSize(); }
}
