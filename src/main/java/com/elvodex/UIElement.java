package com.elvodex;

/**
 * A piece of the game's UI; it keeps the size of the camera it is laid out against.
 */
public abstract class UIElement {
	public int cameraWidth;
	public int cameraHeight;

	public UIElement(int cameraWidth, int cameraHeight) {
		this.cameraWidth = cameraWidth;
		this.cameraHeight = cameraHeight;
	}
}
