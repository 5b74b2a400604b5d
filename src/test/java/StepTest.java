/*
 * Builds chains of Step objects from step texts, each a level number then a name. It checks how
 * the steps link into a tree by level and how navigation moves at a chosen level.
 */
import static org.junit.Assert.*;

import java.util.Vector;
import org.junit.Test;

public class StepTest {
	/**
	 * Index 0 stays unused, so s[i] is the i-th step. Each Step is given the one before it (null
	 * for the first) and an empty Vector.
	 */
	Step[] steps(String... texts) {
		Step[] s = new Step[texts.length + 1];
		for (int i = 0; i < texts.length; i++)
			s[i+1] = new Step(i == 0 ? null : s[i], texts[i], new Vector());
		return s;
	}

	@Test
	public void levelsFormATree() {
		Step[] s = steps("1 sort", "1 lower hull", "2 take a", "2 drop b", "1 upper hull", "2 take c", "1 hull");
		// seqNo counts steps from 1 across all levels.
		assertEquals(6, s[6].seqNo);
		assertEquals(2, s[3].level);
		assertEquals("take a", s[3].getName());
		assertSame(s[2], s[1].next);
		assertNull(s[1].firstChild);
		// A deeper step becomes the firstChild of the step before it, and next links the following
		// steps of the same level.
		assertSame(s[3], s[2].firstChild);
		assertSame(s[5], s[2].next);
		assertSame(s[4], s[3].next);
		assertNull(s[4].next);		// a lower level ends the siblings
		assertSame(s[6], s[5].firstChild);
		assertSame(s[7], s[5].next);
		assertNull(s[6].next);
	}

	@Test
	public void navigationSkipsStepsDeeperThanTheLevel() {
		Step[] s = steps("1 a", "2 b", "3 c", "2 d", "1 e", "2 f");
		assertTrue(s[1].isFirst());
		assertFalse(s[2].isFirst());
		// nextStep skips steps deeper than the level: a at level 1 goes to e, b at 2 goes to d,
		// and at level 99 b goes to c.
		assertSame(s[5], s[1].nextStep(1));
		assertSame(s[4], s[2].nextStep(2));
		assertSame(s[3], s[2].nextStep(99));
		assertSame(s[2], s[4].previousStep(2));
		assertSame(s[1], s[5].previousStep(1));
		// e is the last at level 1 but not at level 2, where f follows; isLast() with no level
		// holds only for the final step.
		assertTrue(s[5].isLast(1));
		assertFalse(s[5].isLast(2));
		assertFalse(s[5].isLast());
		assertTrue(s[6].isLast());
		// with no earlier step at the level, back goes to the first step
		Step[] t = steps("2 a", "1 b");
		assertSame(t[1], t[2].previousStep(1));
	}
}
