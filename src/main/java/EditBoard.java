import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Vector;

public class EditBoard extends Board implements MouseListener, MouseMotionListener
{
	// Input of a point based object is done by clicking 2 corner points
	private final double IDENT_THRESHOLD = 15.0;    //max distance for identification (in pixel)
	/**
	 * tmpPoint and tmpObj are non-null only while an object is being entered; rubber1, rubber2 and
	 * mover are non-null only while a rubberband or move is active.
	 */
	private Point tmpPoint;
	private GeomObj tmpObj;
	private Rectangle dragRect;
	private int dragX,dragY;
	private int polyseg;
	private int insertSeg;	// polygon segment chosen by the first click of mode 12
	private AlgorithmInfo algInfo;	//null if not input of an algorithm
	private Rectangle markedArea;
	private Rubberband rubber1,rubber2;
	private ObjectMover mover;
	private ViewStatusBar statusBar;

	public EditBoard(Scene scene,ViewWindow view)
	{
		// adds itself as mouse listener on canvas to capture events
		super(scene,view);
		canvas.addMouseListener(this);
		canvas.addMouseMotionListener(this);
	}

	public void setStatusBar(ViewStatusBar stBar) {statusBar=stBar;}

	// Returns the visible object nearest to the mouse point, null if none is in range
	// Optionally only editable objects are considered
	GeomObj identifyObject(int x,int y,boolean onlyEditable)
	{
		GeomObj nearestObj=null;
		// -1 marks that no candidate has been seen yet.
		double distance, nearestDistance=-1;
		Enumeration enObjs;

		// Now search for an object in range
		enObjs=scene.leafs();
		while (enObjs.hasMoreElements())
		{
			GeomObj obj=(GeomObj)enObjs.nextElement();
			if (attributes.getBoolean(obj,"visible") &&
				(!onlyEditable || attributes.getBoolean(obj,"editable")))	//if visible and editable
			{
				distance=obj.screenDistance(this,x,y);
				if (nearestDistance==-1 || distance<nearestDistance)
				{
					nearestDistance=distance;
					nearestObj=obj;
					// polyseg changes only when a polygon becomes the nearest object, so it
					// belongs to the returned object whenever that is a Polygon; mode 12 relies on
					// this.
					if (obj instanceof Polygon)
						polyseg=((Polygon)obj).getNearestSegmentNo();
				}
			}
		} //while obj
		// Objects farther than IDENT_THRESHOLD count as no hit. An empty scene also returns null.
		if (nearestDistance>IDENT_THRESHOLD) nearestObj=null;
		return nearestObj;
	} //identifyObject

	// Helper function for inputing lines, segments, rectangles, circles...
	public void handlePointBasedObj(int drawMode,MouseEvent event)
	{
		// The first click creates the object with both points equal. The second point then follows
		// the mouse until the second click.
		if (tmpPoint==null)		// First point is defined by clicking
		{
			tmpPoint=mousePoint(event);
			switch (drawMode)
			{
			case 1:	tmpObj=new Segment(tmpPoint,tmpPoint);break;
			case 2:	tmpObj=new Line(tmpPoint,tmpPoint);break;
			case 3:	tmpObj=new Ray(tmpPoint,tmpPoint);break;
			case 5:	tmpObj=new Circle(tmpPoint,tmpPoint);break;
			case 4:	tmpObj=new Rectangle(tmpPoint,tmpPoint);
			}
			// The algorithm sees the object before it is added to the scene.
			if (algInfo!=null) algInfo.process(scene,tmpObj);
			// The object is added at once without notifying, so the rubberband can draw it.
			// Observers are told only on completion by scene.change.
			userAddObj(tmpObj,false);
			rubber1=new Rubberband(this,tmpObj,((PointBasedObj)tmpObj).getPoint(1),event);
		}
		else				// When the first point is defined, the input of the object is completed
		{
			// check is run on rectangles before the object is released.
			if (tmpObj instanceof Rectangle) ((Rectangle)tmpObj).check();
			tmpPoint=null;
			tmpObj=null;
			rubber1.hide();
			scene.change(true);
			rubber1=null;
		}
	} //handlePointBasedObj

	// Returns a new point variable corresponding to a mouse point
	public Point mousePoint(MouseEvent e) {return new Point(realX(e.getX()),realY(e.getY()));}

	/**
	 * Snaps the mouse point onto the horizontal or vertical line through ref, whichever is nearer.
	 * For example, ref (0,0) and mouse (3,1) give (3,0). Equal extents keep x=ref.x.
	 */
	public Point mousePointIso(MouseEvent e,Point ref)
	{
		double lenX=Math.abs(ref.x-realX(e.getX())),lenY=Math.abs(ref.y-realY(e.getY()));
		Point result=mousePoint(e);
		if (lenX>lenY) result.y=ref.y;
		else		   result.x=ref.x;
		return result;
	}

	public void mouseClicked(MouseEvent event) {} //clicked = pressed + released

	public void mouseAction(MouseEvent event)
	{
		int drawMode=Vega.toolPanel.getDrawMode();
		boolean leftButton=(event.getModifiers() & MouseEvent.BUTTON1_MASK)!=0;
		boolean middleButton=(event.getModifiers() & MouseEvent.BUTTON2_MASK)!=0;
		boolean rightButton=(event.getModifiers() & MouseEvent.BUTTON3_MASK)!=0;

		// Let algorithm use an existing object. Only on the first point...
		if (algInfo!=null && Vega.toolPanel.isDrawModeNew() && leftButton && tmpObj==null && tmpPoint==null)
		{
			GeomObj nearestObj=identifyObject(event.getX(),event.getY(),false);
			if (algInfo.processExisting(scene,nearestObj)) return;
		}

		// Now do drawing mode specific actions
		if (drawMode==7)		// edit properties
		{
			if (leftButton)
			{
				Point nearestPoint=null;
				GeomObj nearestObj=identifyObject(event.getX(),event.getY(),true); //only editable
				if (nearestObj==null) return;
				// A polygon vertex near the click is edited instead of the whole polygon.
				if (nearestObj instanceof Polygon)
				{
					nearestPoint=((Polygon)nearestObj).nearestPoint(this,event.getX(),event.getY());
					if (nearestPoint!=null) nearestObj=nearestPoint;
				}
				canvas.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				editProperties(nearestObj);
				canvas.setCursor(Cursor.getDefaultCursor());
			}
		}
		else if (drawMode==8)	// select
		{
			if (leftButton)
			{
				GeomObj nearestObj;
				// Ctrl adds to the selection. Shift acts on the parent of the hit object. A click
				// on a selected object unselects it.
				if (!event.isControlDown()) unselectAll(); //dont unselect if ctrl pressed
				nearestObj=identifyObject(event.getX(),event.getY(),false);
				if (nearestObj==null) return;
				if (event.isShiftDown()) nearestObj=nearestObj.getParent();
				if (isSelected(nearestObj)) unselect(nearestObj);
				else select(nearestObj);
			}
			else if (rightButton && markedArea!=null)
			{
				// Only leaves that are visible and whose bounding box lies fully inside the marked
				// area are selected. Observers are notified once at the end.
				unselectAll(false);		// Don't notify observers now. Wait until all have been added
				Enumeration enObjs=scene.leafs();
				while (enObjs.hasMoreElements())
				{
					GeomObj obj=(GeomObj)enObjs.nextElement();
					if (attributes.isVisible(obj))
					{
						Rectangle bb=obj.boundingBox(attributes);
						if (bb!=null && markedArea.contains(bb))
						{
							select(obj,false);
						}
					}
				} //while obj enumerated
				notifyObservers();
			}
		}
		else if (drawMode==0)	// point
		{
			// For input of polygon points use algInfo if defined
			if (algInfo!=null && (algInfo.isPolyPoint() || algInfo.isSomePoint()))
			{
				GeomObj obj=identifyObject(event.getX(),event.getY(),false);
				if (obj instanceof Polygon)
				{
					Point nearestPoint=((Polygon)obj).nearestPoint(this,event.getX(),event.getY());
					if (nearestPoint!=null)
					{
						algInfo.process(scene,nearestPoint);
						return;
					}
				}
				// isPolyPoint accepts only existing polygon vertices. isSomePoint falls through
				// and adds a free point.
				if (algInfo.isPolyPoint()) return;	// not add free point if getting poly points
			}
			// Here if a free point is to be added
			Point newPoint=mousePoint(event);
			if (algInfo!=null) algInfo.process(scene,newPoint);
			userAddObj(newPoint,true);
		}
		else if (drawMode==1 ||		// segment
				 drawMode==2 ||		// line
				 drawMode==3 ||		// ray
				 drawMode==5 ||		// circle
				 drawMode==4)		// rectangle
		{
			handlePointBasedObj(drawMode,event);
		}
		else if (drawMode==6)	// polygon
		{
			if (leftButton)
			{
				// The polygon is added to the scene with its first vertex. Each left click adds a
				// vertex and restarts the rubber segment from it.
				if (tmpObj==null)
				{
					tmpObj=new Polygon();
					if (algInfo!=null) algInfo.process(scene,tmpObj);
					userAddObj(tmpObj,false);
				}
				Point newPoint=mousePoint(event);
				tmpObj.addChild(newPoint);
				if (rubber1!=null) rubber1.hide();
				Graphics g=canvas.getGraphics();
				((Polygon)tmpObj).drawAsChain(this,g);
				g.dispose();
				Segment segm=new Segment(newPoint,newPoint);
				rubber1=new Rubberband(this,segm,segm.p1(),event);
			}
			else if (middleButton || rightButton)
			{
				// Any other button ends the polygon.
				if (tmpObj==null) return;	// could be possible that first vertex was cancelled
				rubber1.hide();
				scene.change(true);
				rubber1=null;
				tmpObj=null;
			}
		}
		else if (drawMode==12)	// insert polygon point
		{
			if (rubber1==null)		// First click. Rubber from poly seg to poly edge
			{
				Polygon closestPoly;
				GeomObj nearestObj=identifyObject(event.getX(),event.getY(),true);
				if (nearestObj==null || !(nearestObj instanceof Polygon)) return;
				closestPoly=(Polygon)nearestObj;
				// Hide the segment
				Graphics g=canvas.getGraphics();
				g.setColor(getBGColor());
				int lineWidth=attributes.getInt(closestPoly,"lineWidth");
				closestPoly.drawSegmentAt(polyseg,this,g,lineWidth);
				g.dispose();
				// Show rubber to new point
				Point newPoint=mousePoint(event);
				Segment segm=new Segment(closestPoly.getPoint(polyseg),newPoint);
				rubber1=new Rubberband(this,segm,segm.p1(),event);
				// Show rubber to next polyseg point
				segm=new Segment(newPoint,closestPoly.getPoint((polyseg+1)%closestPoly.size()));
				rubber2=new Rubberband(this,segm,segm.p0(),event);
				tmpObj=closestPoly;
				insertSeg=polyseg;	// mouse moves change polyseg
			}
			else				// second click. Insert point into poly
			{
				Point newPoint=mousePoint(event);
				Polygon closestPoly=(Polygon)tmpObj;

				// The point goes between the segment's ends. For example, with 4 vertices and
				// segment 3, the closing segment 3→0 gets the point at index 0.
				closestPoly.addChild(newPoint,(insertSeg+1)%closestPoly.size());
				rubber1.hide();
				rubber1=null;
				rubber2.hide();
				rubber2=null;
				tmpObj=null;
				scene.change(true);
			}
		}
		else if (drawMode==13)	// delete polygon point
		{
			GeomObj nearestObj=identifyObject(event.getX(),event.getY(),true);
			if (nearestObj==null) return;
			if (!(nearestObj instanceof Polygon)) return;
			Polygon closestPoly=(Polygon)nearestObj;
			Point nearestPoint=closestPoly.nearestPoint(this,event.getX(),event.getY());
			// A polygon never drops below 3 vertices.
			if (nearestPoint==null || closestPoly.size()<=3) return;
			closestPoly.removeChild(nearestPoint);
			scene.change(true);
		}
		else if (drawMode==11)	// move a point of an object
		{
			if (rubber1==null)
			{
				GeomObj nearestObj=identifyObject(event.getX(),event.getY(),true);
				if (nearestObj==null || !(nearestObj instanceof PointBasedObj)) return;
				Point nearestPoint=((PointBasedObj)nearestObj).nearestPoint(this,event.getX(),event.getY());
				if (nearestPoint==null) return;
				// The object is undrawn so only the rubberband shows it while the point moves.
				Graphics g=canvas.getGraphics();
				nearestObj.undraw(this,g);
				g.dispose();
				rubber1=new Rubberband(this,nearestObj,nearestPoint,event);
				tmpObj=nearestObj;
			} //first click
			else
			{
				if (tmpObj instanceof Rectangle) ((Rectangle)tmpObj).check();
				tmpObj=null;
				scene.change(true);
				rubber1.hide();
				rubber1=null;
			} //second click
		}
		else if (drawMode==9)	// move object
		{
			if (mover==null)
			{
				GeomObj nearestObj=identifyObject(event.getX(),event.getY(),true);
				if (nearestObj==null) return;
				mover=new ObjectMover(this,nearestObj,event);
			}
			else
			{
				mover.hide();
				mover=null;
				scene.change(true);
			}
		}
		else if (drawMode==10)	// move a copy of an object
		{
			if (mover==null)
			{
				GeomObj nearestObj=identifyObject(event.getX(),event.getY(),true);
				if (nearestObj==null) return;
				// The copy is offset by 5 pixels on each axis so it does not cover the original.
				GeomObj newObj=(GeomObj)nearestObj.clone();
				newObj.setName("");
				newObj.transpose(realLenX(5),realLenY(-5));
				userAddObj(newObj,false);
				mover=new ObjectMover(this,newObj,event);
			}
			else
			{
				mover.hide();
				mover=null;
				scene.change(true);
			}
		}
		else if (drawMode==14)	// delete object
		{
			GeomObj nearestObj=identifyObject(event.getX(),event.getY(),true);
			if (nearestObj==null) return;
			userRemoveObj(nearestObj);
		}
	} //mouseAction

//--- The mouseXXX events are just redirected. MouseListener methods
	public void mouseEntered(MouseEvent event) {}	// Is called before the first mouseMoved
	public void mouseExited(MouseEvent event)
	{
		statusBar.clear();
	}

	public void mousePressed(MouseEvent event)
	{
		Point dp=mousePoint(event);
		dragRect=new Rectangle(dp,dp);
		dragX=event.getX();
		dragY=event.getY();

		//special for selecting area (only with the left button)
		if (Vega.toolPanel.getDrawMode()==8)
		{
			// The area rubber starts only when neither the BUTTON2 nor the BUTTON3 bit is set. An
			// existing rubber is kept.
			if ((event.getModifiers() & MouseEvent.BUTTON2_MASK)==0 && (event.getModifiers() & MouseEvent.BUTTON3_MASK)==0)
				if (rubber1==null)	// area could already be marked otherwise
					rubber1=new Rubberband(this,dragRect,dragRect.lr(),event);
		}
	}
	public void mouseReleased(MouseEvent event)
	{
		if (dragRect==null) return;

		// hide selection rectangle rubberband if drawMode=Select
		if (Vega.toolPanel.getDrawMode()==8)
		{
			if (rubber1!=null) {rubber1.hide(); rubber1=null;}
		}
		Rectangle droppedRect=new Rectangle(dragRect.ul(),mousePoint(event));

		// Decide if the drag was a mouse click or more
		if ( (realLenX(12) > (droppedRect.lr().x-droppedRect.ul().x)) &&
			 (realLenY(12) > (droppedRect.ul().y-droppedRect.lr().y)) &&
			 ((event.getModifiers() & MouseEvent.BUTTON2_MASK)==0))
		{
			// forget marked area and call mouseAction
			if (Vega.toolPanel.getDrawMode()!=8 || (event.getModifiers()&MouseEvent.BUTTON3_MASK)==0)
				markedArea=null;
			mouseAction(event);
			dragRect=null;
		}
		else	// Not a mouse click. Mark area. Only if drawmode=Select
		{
			if (Vega.toolPanel.getDrawMode()==8 &&
				(event.getModifiers() & MouseEvent.BUTTON1_MASK)!=0)
			{
				markedArea=droppedRect;
				repaint();
			}
		}
	} //mouseReleased

	void updateMouseMove(MouseEvent e)
	{
		if (rubber1!=null) rubber1.move(e.getX(),e.getY());
		if (rubber2!=null) rubber2.move(e.getX(),e.getY());
		if (mover!=null) mover.move(e.getX(),e.getY());

		// Get the object which should be displayed in status bar
		GeomObj nearest=identifyObject(e.getX(),e.getY(),false);

		// Update position display in status bar
		statusBar.showBoardInfo(realX(e.getX()),realY(e.getY()),nearest);
	}
	public void mouseDragged(MouseEvent event)
	{
		// If no rubberbanding is active then possibly pan board
		if (rubber1==null && rubber2==null && mover==null)
		{
			// Panning with BUTTON2 is allowed only when no rubberband or mover is active. dragX
			// and dragY are reset on every event, so each shift covers only the latest movement.
			if ((event.getModifiers() & MouseEvent.BUTTON2_MASK)!=0)
			{
				double dx=realLenX(dragX-event.getX());
				// Negated because screen y grows downward while real y grows upward.
				double dy=-realLenY(dragY-event.getY());
				dragX=event.getX();
				dragY=event.getY();
				// Both coordinate ranges move by the same amount so they stay consistent.
				fromX+=dx; toX+=dx; vFromX+=dx; vToX+=dx;
				fromY+=dy; toY+=dy; vFromY+=dy; vToY+=dy;
				repaint();
			}
		}

		// If other rubberbanding is done it must be updated too
		updateMouseMove(event);
	} //pan
	public void mouseMoved(MouseEvent event)  {updateMouseMove(event);}

//---

	// This has to be called if the drawmode changes.
	public void changeDrawMode(int oldMode, int newMode)
	{
		// The marked area survives a mode change only into select mode. Any input in progress is
		// cancelled.
		if (newMode!=8) markedArea=null;
		if (rubber1!=null) {rubber1.hide(); rubber1=null;}
		if (rubber2!=null) {rubber2.hide(); rubber2=null;}
		if (mover!=null)   {mover.hide();  mover=null;}
		tmpObj=null;
		tmpPoint=null;

		unselectAll(false);

		if (newMode==7)
			canvas.setCursor(Cursor.getDefaultCursor());
		else if (newMode==10 || newMode==9)
			canvas.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		else
		{
			if (newMode==14 ||
				newMode==11 ||
				newMode==12 ||
				newMode==13)
			{
				canvas.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}
			else canvas.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		}

		repaint();
	} //changeDrawMode

	//--- Handle marked area. In contrast to rubberbanding is not eliminated by entering other mode
	public void update(Graphics g)
	{
		super.update(g);	// update grid and objects

		// Draw marked area
		if (markedArea!=null)
		{
			// XOR drawing lets the same call erase the frame again.
			g.setXORMode(Color.lightGray);
			markedArea.drawInColor(this,g,Color.black,0);
		}
	}
	public boolean hasMarkedArea()
	{
		if (markedArea==null) return false;
		return true;
	}

	/**
	 * Precondition: hasMarkedArea() is true. fromY comes from lr because lr has the smaller real
	 * y.
	 */
	public void zoomInMarkedArea()
	{
		// Set zoom region to marked area
		fromX=markedArea.ul().x;
		toX =markedArea.lr().x;
		fromY=markedArea.lr().y;
		toY  =markedArea.ul().y;

		// Now forget marked area
		markedArea=null;
		repaint();
	}

	public void setPointsOnGrid(boolean flag)
	{
		// Turning it off goes back to the default rounding.
		if (flag)	setRounding(getGridSize());
		else		setRounding(DEFAULT_ROUNDING);
	}

	public boolean getPointsOnGrid()
	{
		// Needs a visible grid and a rounding exactly equal to the grid size.
		if (getGridVisible() && getRounding()==getGridSize()) return true;
		return false;
	}

	public void setAlgorithmInfo(AlgorithmInfo algInf) {algInfo=algInf;}
	public AlgorithmInfo getAlgorithmInfo()			   {return algInfo;}

	public double getIdentThreshold() {return IDENT_THRESHOLD;}
	//--- Handle user actions. Not for usage in macros
	private void editProperties(GeomObj obj)
	{
		InputDialog dlg=InputDialog.get(obj.className(),canvas,"OK|Cancel");
		dlg.setTitle(obj.className());
		dlg.setString("Name",obj.getName());
		Vector propList=obj.propertyList();		//double values
		for (int i=0;i<propList.size();i++)
		{
			String prop=(String)propList.elementAt(i);
			// Properties are shown with 3 decimals.
			dlg.setDouble(prop,obj.getProperty(prop),3);
		}
		dlg.popup();
		// Button 1 is Cancel, matching the order in "OK|Cancel".
		if (dlg.getButton()==1) return;		// Cancel pressed

		// Now set all the new values
		obj.setName(dlg.getString("Name"));
		for (int i=0;i<propList.size();i++)
		{
			String prop=(String)propList.elementAt(i);
			obj.setProperty(prop,dlg.getDouble(prop));
		}
		scene.change(true);
	}

	private void userAddObj(GeomObj obj,boolean notify)
	{
		// Names entered by the user are prefixed with the input group and a dot.
		obj.setName(Vega.inputGroup+"."+obj.getName());
		scene.add(obj,notify);
	}

	private void userRemoveObj(GeomObj obj)
	{
		scene.remove(obj);
	}
} //EditBoard
