/*
 * Checks Panel through a Menu subclass that records the element count each time ArrangeElements is
 * called.
 */
package com.elvodex;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** A Panel of the game. */
public class PanelTest {

	static class Menu extends Panel {
		List<Integer> arranged = new ArrayList<Integer>();

		Menu() {
			super(800, 480);
		}

		@Override
		public void ArrangeElements() {
			arranged.add(elements.size());
		}
	}

	@Test
	public void addElementAddsItAndArrangesThePanelAgain() {
		Menu menu = new Menu();
		assertEquals(800, menu.cameraWidth);
		assertEquals(480, menu.cameraHeight);
		Menu button = new Menu();
		menu.AddElement(button);
		menu.AddElement(new Menu());
		assertEquals(button, menu.elements.get(0));
		// Two AddElement calls arrange twice, seeing 1 and then 2 elements, so each add stores the
		// element before arranging.
		assertEquals(List.of(1, 2), menu.arranged);
	}
}
