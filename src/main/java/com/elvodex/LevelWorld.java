/*
 * Mutable level data; the constructor only creates the empty back-background list and leaves the
 * other fields at their defaults.
 */
package com.elvodex;

import java.util.ArrayList;

public class LevelWorld{
	public int index;
	public ArrayList<String> backBackground;
	public String frontBackground;
	public int width, height;
	
	public LevelWorld() {
		backBackground = new ArrayList<String>();
	}
}
