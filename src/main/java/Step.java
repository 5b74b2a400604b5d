import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Vector;

/**
 * One step of an algorithm run. Steps form a list in reading order (prev, succ) and a tree by
 * level: firstChild is the deeper step right after this one, next the following step of the same
 * level.
 */
public class Step {
	public int seqNo;
	public int level;
	public Step firstChild, next;
	private Step prev, succ;
	private String title;
	private Vector objects;	// GeomObjs and text lines

	/**
	 * text is "<level> <title>"; the new step is linked behind previous.
	 */
	public Step(Step previous, String text, Vector objects) {
		this.objects = objects;
		text = text.trim();
		int i = text.indexOf(" ");
		if (i == -1) i = text.length();
		try { level = Integer.parseInt(text.substring(0, i)); }
		catch (NumberFormatException e) { level = 1; }
		title = text.substring(i).trim();
		prev = previous;
		seqNo = 1;
		if (previous == null) return;
		seqNo = previous.seqNo + 1;
		previous.succ = this;
		if (level > previous.level) previous.firstChild = this;
		// the sibling before is the last step of this level with no lower level in between
		for (Step s = previous; s != null && s.level >= level; s = s.prev)
			if (s.level == level) {
				s.next = this;
				break;
			}
	}

	public String getName() { return title; }

	public boolean isFirst() { return prev == null; }

	public boolean isLast() { return succ == null; }

	public boolean isLast(int level) { return nextStep(level) == null; }

	/**
	 * The following step whose level is at most level, null if none.
	 */
	public Step nextStep(int level) {
		Step s = succ;
		while (s != null && s.level > level) s = s.succ;
		return s;
	}

	/**
	 * The preceding step whose level is at most level; the first step if there is none.
	 */
	public Step previousStep(int level) {
		Step s = prev;
		while (s.prev != null && s.level > level) s = s.prev;
		return s;
	}

	/**
	 * Puts copies of the step's objects into the output group and its text into the step
	 * description.
	 */
	public void show(ViewWindow win) {
		Scene scene = win.getScene();
		scene.remove(Vega.outputGroup, false);
		Protocol desc = win.run.stepDesc;
		desc.clear();
		desc.add(title);
		for (int i = 0; i < objects.size(); i++) {
			Object o = objects.elementAt(i);
			if (o instanceof GeomObj) {
				GeomObj obj = (GeomObj)((GeomObj)o).clone();
				obj.setName(Vega.outputGroup + "." + obj.getName());
				scene.add(obj, false);
			}
			else desc.add((String)o);
		}
		scene.change(true);
	}

	/**
	 * Writes this step and all later ones in the form the Receiver reads.
	 */
	public void writeRecursive(BufferedWriter w) throws IOException {
		for (Step s = this; s != null; s = s.succ) {
			w.write("step " + s.level + " " + s.title + "\n");
			for (int i = 0; i < s.objects.size(); i++) {
				Object o = s.objects.elementAt(i);
				if (o instanceof GeomObj) {
					GeomObj obj = (GeomObj)o;
					w.write(obj.className() + obj.toString());
					if (obj.getName().length() > 0) w.write("[" + obj.getName() + "]");
					w.write("\n");
				}
				else w.write("Text(" + o + ")\n");
			}
			w.write("EOP\n");
		}
	}

	/**
	 * Unlinks this step and all later ones.
	 */
	public void removeAll() {
		Step s = this;
		while (s != null) {
			Step n = s.succ;
			s.prev = s.succ = s.firstChild = s.next = null;
			s.objects = new Vector();
			s = n;
		}
	}
}
