/*
 * Abstract UIElement container: each added child is appended to the list, and the subclass's
 * ArrangeElements is then called at once to lay out all children.
 */
package com.elvodex;

import java.util.ArrayList;

public abstract class Panel extends UIElement {
	ArrayList<UIElement> elements;

	public Panel(int cameraWidth, int cameraHeight) {
		super(cameraWidth, cameraHeight);

		elements = new ArrayList<UIElement>();
	}

	public void AddElement(UIElement element) {
		elements.add(element);
		ArrangeElements();
	}
	
	public abstract void ArrangeElements();
}
