/*
 * Builds one geometric object from a token stream. A class-name word is turned into an instance
 * through its no-argument constructor, the instance parses its own data, and an optional bracketed
 * name may follow. Failures are reported through Vega.errorMsg and return null instead of
 * throwing, so callers must skip null results.
 */
import java.io.IOException;
import java.io.StreamTokenizer;

public class GeomObjFactory {
  static int underscore = '_';

  /**
   *  Create an object from a file 
   *  Reads the object's data and its optional name.
   *  The GeomObj should have a standard construcor.
   */
  public static GeomObj createFromStream(StreamTokenizer s) {
    // Making '_' a word character lets class and name words contain underscores; the setting stays
    // on the shared tokenizer for all later reads.
    s.wordChars(underscore, underscore);
    GeomObj obj;
    try {  
      s.nextToken();
      if (s.ttype == StreamTokenizer.TT_WORD) {
	obj = null;
	try {
	  String name = s.sval;
	  // The word "Label" in the stream is read as the class GeomLabel.
	  if (name.equals("Label")) {
	    name = "GeomLabel";
	  }
	  // only GeomObj subclasses may be instantiated
	  obj = Class.forName(name).asSubclass(GeomObj.class).getConstructor().newInstance();
	} catch (Exception e) {
	  Vega.errorMsg(e.toString());
	}
	// obj is still null here when lookup, the GeomObj cast or construction failed.
	if (obj != null) {
	  // read the object's data
	  obj.fromStream(s);
	} else {
	  // error
	  Vega.errorMsg("Read object is null");
	  return null;
	}
	readName(s, obj);
	return obj;
      } else {
	if (s.ttype == StreamTokenizer.TT_NUMBER) {
	  Vega.errorMsg("No number expected " + s.nval);
	} else {
	  Vega.errorMsg("Illegal token " + s.ttype);
	}
      }
    } catch (IOException e) {
      Vega.errorMsg("GeomObj.createFromStream: "+e.getMessage());
      return null;
    }
    return null;
  }

  static void readName(StreamTokenizer s, GeomObj obj)
    throws IOException 
  {
    // Without '[' there is no name, so the token is pushed back for the next reader.
    if (s.nextToken() != '[') {
      s.pushBack();
      return;
    }
    StringBuffer p = new StringBuffer();
    // Parts are joined without separators, and numbers appear as doubles: a token 3 adds "3.0".
    // End of stream before ']' is neither word, number nor '_', so it throws.
    while (s.nextToken() != ']') {
      if (s.ttype == StreamTokenizer.TT_WORD) {
	p.append(s.sval);
      } else if (s.ttype == StreamTokenizer.TT_NUMBER) {
	p.append(String.valueOf(s.nval));
      } else if (s.ttype == '_') {
	p.append((char)s.ttype);
      } else {
	throw new IOException("Illegal name component " + s.ttype);
      }
    }
    obj.setName(p.toString());
  }
}
