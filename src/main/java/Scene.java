import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Vector;

/**
 * Scene is basically a Group object, but we observe it and
 * keep additional information that we need for Vega.
 */
public class Scene extends Observable
{
   /** Returns the number of leafs of the scene tree. */
   public int size()
   {
     return _root.countLeafs();
   }

   /** Is scene empty? */
   public boolean isEmpty()
   {
     if (size()!=0) return false;return true;
   }

   /** Returns a list of all leaf nodes in the scene tree. */
   public Enumeration leafs()
   {
      return _root.leafs();
   }

   /** Returns a list of all leaf GeomObjs (no labels) in the scene tree. */
   public Enumeration objects()
   {
      return _root.objects();
   }  

   /** Returns the GeomObj that has the name 'name'.
       If name is "", the root Group is returned. */
   public GeomObj get(String name)
   { 
	  // try to find category in scene
      
	  if (name.length()==0) return _root;
      
	  int i;
      Group grp = _root;
      // Walks the dotted path, e.g. "a.b.c" finds group a, then b inside it, then c; a missing or
      // non-group part gives null.
      while ((i=name.indexOf("."))!=-1) // name with category
      { 
    	 GeomObj o = grp.getChild(name.substring(0,i));
    	 if (o==null || !(o instanceof Group)) return null;
         grp = (Group) o;
         name = name.substring(i+1);
      }  

	  // search in group for object with name

      return grp.getChild(name);
   }  

   /** Returns the root of the scene tree (a group GeomObj). */
   public Group getRoot() 
   { 
      return _root; 
   }

   /** Adds the given GeomObj to category 'catgry' in the scene,
       creating the category group if needed. */
   public void add(GeomObj o, String catgry, boolean arrangeViews)
   {  
      Group grp = null;
	  GeomObj o1 = get(catgry);
	  // A missing category is created recursively, e.g. "a.b" creates group b inside a, creating a
	  // first. The inner add does not notify, so only one notification results.
	  if (o1==null || !(o1 instanceof Group)) {
		  grp = new Group(objNameOf(catgry));
		  add(grp,groupNameOf(catgry),false);
	  }	  
	  else grp = (Group) o1;
      grp.addChild(o);
	  change(arrangeViews);
   }

   /** Adds the given GeomObj o to category 'category' in the scene. */
   public void add(GeomObj o,String category)
   {
	   add(o,category,true); 
   } 

   /** Adds the GeomObj to the category given by the prefix of its name. */
   public void add(GeomObj o, boolean arrangeViews)
   {
	   String name = o.getName();
	   String category = groupNameOf(name);
	   // The object keeps only its last name part, e.g. "a.b.p" becomes p in category "a.b".
	   o.setName(objNameOf(name));
	   add(o,category,arrangeViews); 
   }

   /** Adds the GeomObj to the category given by the prefix of its name. */
   public void add(GeomObj o)
   {
	   add(o,true);
   }

   /** Removes the GeomObj 'o' from its parent group; an emptied
       group is removed as well. */
   public void remove(GeomObj o, boolean arrangeViews)
   {
	  Group grp = o.getParent(); 
	  if (grp==null) return;

      grp.removeChild(o);

      // Emptied groups are removed upward; the root has no parent, so it stops there.
      if (grp.size()==0)           // group empty
         remove(grp,false);        // remove this group
	  change(arrangeViews);
   }
   
   /** Removes the specialized GeomObj 'o' */
   public void remove(GeomObj o)
   {
	   remove(o,true);
   }

   /** Removes the object with the full name 'name'. */
   public void remove(String name,boolean arrangeViews)
   {
	  GeomObj o=get(name);
      if (o==null) return;
      // Inner removal does not notify, so only one notification results.
      remove(o,false);
      change(arrangeViews);
   }

   /** Removes the object with the full name 'name'. */
   public void remove(String name)
   {
	   remove(name,true);
   }

   /** Removes the label of object 'name'. */
   public void unlabel(String name, boolean arrangeViews)
   {
	  GeomObj o=get(name);
	  if (o==null) return;
	  o.setName("");
      change(arrangeViews);
   }   

   /** Removes the label of object 'name'. */
   public void unlabel(String name)
   {
	   unlabel(name,true);
   }

   /** Removes all scene objects. */
   public void clear(boolean arrangeViews)
   {
	   _root.removeAllChildren();
	   // no view keeps a removed object selected
	   for (int i=0;i<Vega.windows.size();i++)
		   if (Vega.windowNo(i).getScene()==this) Vega.windowNo(i).board.unselectAll();
	   change(arrangeViews);
   }
   
   /** Throws away all scene objects and notifies all viewers. */
   public void clear()
   {
	   clear(true);
   }   

   public void change(boolean arrangeViews)        // makes objects changed / notifies viewers
   {
	   setChanged();
	   if (arrangeViews) notifyObservers();
   }

   // Files
   /** Read data from file 'fname' and replace current scene with them. */
   public void load(String fname,Attributes attr) throws IOException
   {
     BufferedReader reader=Misc.getReader(fname);
     StreamTokenizer tokenizer = new StreamTokenizer(reader);
     // clear() notifies viewers at once, so they see an empty scene before loading.
     clear();   
     while (tokenizer.nextToken()!=StreamTokenizer.TT_EOF)
     {
		if (tokenizer.ttype==StreamTokenizer.TT_WORD && 
			tokenizer.sval.equals("Attribute")) { // read attribute
				if (tokenizer.nextToken()!='(')
					throw new IOException ("( expected");
				StringBuffer s = new StringBuffer();
				// Rebuilds the text between the brackets, e.g. Attribute(a.b=3) gives "a.b=3";
				// numbers are cut to int.
				while (tokenizer.nextToken()!=')') {
					if (tokenizer.ttype=='.' || tokenizer.ttype=='=')
						s.append((char)tokenizer.ttype);
					else
					if (tokenizer.ttype==StreamTokenizer.TT_WORD)
					   s.append(tokenizer.sval);
					else
					if (tokenizer.ttype==StreamTokenizer.TT_NUMBER)
					   s.append((int)tokenizer.nval);
					else throw new IOException (") expected");
				}
				// set attr in 'attr' if combined
				if (Vega.combineAttributes && attr!=null)
				   attr.change(s.toString(),false); 
			}
		else {        // read geom object
			tokenizer.pushBack();
			GeomObj o = GeomObjFactory.createFromStream(tokenizer);
			// Objects are added without notification; one change(true) follows after the whole
			// file.
			if (o!=null) add(o,false);           // add loaded object 
		}
	 }
     reader.close();
	 if (Vega.combineAttributes && attr!=null) // arrange attribute viewers
	    attr.notifyObservers();
     change(true);
   }

   /** Writes geometric objects and attributes to a file. */
   public void save(String fname,Attributes attr) throws IOException
   {
	   save(fname,attr,true);
   }

   public void save(String fname,Attributes attr,
	                boolean leda_output) throws IOException
   {  
     try (BufferedWriter outf = new BufferedWriter(new FileWriter(fname))) {
        Enumeration e = leafs();
        while (e.hasMoreElements()) 
        {
           GeomObj o = (GeomObj) e.nextElement();
           String name = o.getFullName();
           // With leda_output false, objects of the output group are skipped.
           if (!leda_output && name.startsWith(Vega.outputGroup+"."))
               continue;                // don't write output group!
           // Format read back by load: class name and data, then "[full name]" if named.
           outf.write(o.className()+o.toString());
           if (name.length()>0) 
               outf.write("[" + name + "]\n");
        }
        if (attr!=null && Vega.combineAttributes)
        {
           Enumeration ae=attr.getEnumeration();
           while(ae.hasMoreElements()) // write attrs
           {
              String k=(String)ae.nextElement();
              // Written as Attribute(k=v), the form load parses.
              outf.write("Attribute("+k+"="+attr.get(k)+")\n");
           }
        }
     }
   }

   // Helper
   public Vector nonGeomObjects = new Vector();

   public NonGeomObj getNonGeomObj(String name)
   {
	  for (int i=0;i<nonGeomObjects.size();i++)
	  {
		  NonGeomObj o = (NonGeomObj) nonGeomObjects.elementAt(i);
		  // Linear search; the first match wins, null if none.
		  if (o.getName().equals(name)) return o;
	  }
	  return null;
   }

   // Auxiliary stuff
   private String groupNameOf(String fullName)
   {
     // E.g. "a.b.c" gives "a.b"; a name without a dot gives "".
     int i=fullName.lastIndexOf(".");
     if (i==-1) return ""; else return fullName.substring(0,i);
   }
   private String objNameOf(String fullName) 
   {
     // E.g. "a.b.c" gives "c"; a name without a dot is returned whole.
     int i=fullName.lastIndexOf(".");
     if (i==-1) return fullName; else return fullName.substring(i+1);
   }

   private Group _root = new Group("");     // all geometric objects in here (root)
}
