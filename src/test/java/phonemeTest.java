/*
 * JUnit tests that launch the phoneme Processing sketch in a real window, pause its draw loop, and
 * then advance it one frame at a time while injecting synthetic mouse and key events. Before each
 * test, start registers post with the sketch, runs it, and waits until drawing is paused. Each
 * test then reads or sets the sketch's fields directly (lives, score, timer, invaders, gun) and
 * checks the game rules that follow.
 */
import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import processing.core.PApplet;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

public class phonemeTest
{
	phoneme sketch;

	@Before
	public void start()
	{
		sketch = new phoneme();
		// Registered before runSketch so that the very first draw already calls post and halts
		// looping.
		sketch.registerMethod("post", this);
		PApplet.runSketch(new String[] {"phoneme"}, sketch);
		// Blocks until frameCount reaches 2, so the sketch is running and paused before any test
		// touches its fields.
		waitFor(2);
	}

	// Processing calls this after each draw(), so the loop stops once the first frame is drawn.
	public void post()
	{
		sketch.noLoop();
	}

	void waitFor(int frames)
	{
		// Polls every 10 ms and fails after 1000 tries, about ten seconds; interrupts are
		// swallowed and polling just continues.
		for (int t = 0; sketch.frameCount < frames; t++)
		{
			assertTrue("no frame drawn", t < 1000);
			try { Thread.sleep(10); } catch (InterruptedException e) { }
		}
	}

	void frame()
	{
		int n = sketch.frameCount;
		// Because looping is off, redraw asks for exactly one more draw; waiting for the count to
		// pass n confirms it ran.
		sketch.redraw();
		waitFor(n + 1);
	}

	void click()
	{
		sketch.postEvent(new MouseEvent(null, 0, MouseEvent.PRESS, 0, 100, 100, PApplet.LEFT, 1));
	}

	void type(String keys)
	{
		for (char c : keys.toCharArray())
		{
			sketch.postEvent(new KeyEvent(null, 0, KeyEvent.PRESS, 0, c, c));
		}
	}

	String[] words() throws Exception
	{
		// Each line holds a word, a tab, then its parts joined by spaces, as the comparison in the
		// click test relies on.
		return new String(Files.readAllBytes(Paths.get(getClass().getResource("/data/words.txt").toURI())), "UTF-8").split("\n");
	}

	phoneme.invader first()
	{
		// Returns whichever invader the collection yields first; right after a click, that is the
		// single spawned one.
		return (phoneme.invader) sketch.invaders.iterator().next();
	}

	@Test
	public void startsOnTheTitleScreenWithTheWordList() throws Exception
	{
		assertEquals(400, sketch.width);
		assertEquals(400, sketch.height);
		String[] words = words();
		assertArrayEquals(words, sketch.lines);
		assertEquals(words.length, sketch.linecount);
		assertTrue(sketch.virgin);
		assertEquals(0, sketch.lives);
		assertEquals(0, sketch.score);
	}

	@Test
	public void clickStartsAGameAndMidGameOnlyResetsTheScore() throws Exception
	{
		click();
		assertFalse(sketch.virgin);
		assertEquals(3, sketch.lives);
		assertEquals(0, sketch.score);
		assertEquals(1, sketch.invaders.size());
		phoneme.invader in = first();
		assertTrue(Arrays.asList(words()).contains(in.word + "\t" + PApplet.join(in.parts, " ")));
		sketch.score = 5;
		sketch.lives = 2;
		click();
		assertEquals(0, sketch.score);
		assertEquals(2, sketch.lives);
		assertEquals(1, sketch.invaders.size());
		assertSame(in, first());
	}

	@Test
	public void invadersFallCostALifePastTheLineAndFreezeWithNoLives()
	{
		click();
		phoneme.invader in = first();
		frame();
		assertTrue(in.y > 0);
		// From 376 the next frame carries the invader past the line, which should cost one life.
		in.y = 376;
		frame();
		assertEquals(2, sketch.lives);
		assertTrue(sketch.killers.contains(in));
		assertFalse(sketch.invaders.contains(in));
		sketch.lives = 0;
		in = first();
		float y = in.y;
		frame();
		assertEquals(y, in.y, 0);
	}

	@Test
	public void spawnIntervalShrinksByTenDownToFifty()
	{
		click();
		// A timer of 1 forces a spawn on the next frame; the interval 60 drops by 10 to 50, and
		// the timer reloads to 50.
		sketch.timer = 1;
		sketch.timeToNext = 60;
		frame();
		assertEquals(2, sketch.invaders.size());
		assertEquals(50, sketch.timer, 0);
		sketch.timer = 1;
		frame();
		assertEquals(3, sketch.invaders.size());
		assertEquals(50, sketch.timeToNext, 0);
	}

	@Test
	public void enterDestroysEveryInvaderWithTheTypedWord()
	{
		click();
		phoneme.invader a = first();
		phoneme.invader b = sketch.new invader();
		b.word = a.word;
		sketch.invaders.add(b);
		// The word plus "xy", then backspace and delete each remove one character, leaving exactly
		// the word.
		type(a.word + "xy\b\u007f");
		assertEquals(a.word, sketch.gun);
		type("\n");
		assertEquals(2, sketch.score);
		assertEquals("", sketch.gun);
		assertTrue(sketch.invaders.isEmpty());
		assertTrue(sketch.deads.contains(a) && sketch.deads.contains(b));
	}

	@Test
	public void otherKeysAreIgnoredAndBackspaceStopsAtEmpty()
	{
		// Of "aA1", at most one letter is kept, so the second backspace acts on an empty gun and
		// must not fail.
		type("aA1\b\b");
		assertEquals("", sketch.gun);
	}

	@Test
	public void enterScoresNothingForAWrongWordOrWithNoLivesLeft()
	{
		click();
		phoneme.invader in = first();
		type("zzz\n");
		assertEquals(0, sketch.score);
		assertEquals("", sketch.gun);
		sketch.lives = 0;
		type(in.word + "\n");
		assertEquals(0, sketch.score);
		assertTrue(sketch.invaders.contains(in));
	}
}
