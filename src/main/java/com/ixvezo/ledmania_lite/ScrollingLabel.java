package com.ixvezo.ledmania_lite;

import android.graphics.Typeface;
import android.view.SurfaceView;

/**
 * Animated static text object
 */
class ScrollingLabel {

	/* "this" object */
	final SurfaceView game; 
	
	//Text to scroll
	private String text; 
	
	//Text properties
	private int x;
	private int y;
	private int color;
	private int textSize;
	private Typeface typeface;
	
	//North-south animation speed
	private int speed;
	
	//Y start point
	private int startY;
	
	//X start point
	private int startX;
	
	//Total Y range of motion
	private int range;
	
	//Boolean representing if text has finished scrolling
	private boolean done;

	
	
	// Constructor: Sets up all the data variables
	public ScrollingLabel(SurfaceView game, String text, int startX, int startY, int range, int color, int textSize, int speed, Typeface typeface)
	{
		
		 this.game = game;				
		
		 this.text = text;
		 this.startX = startX;
		 this.startY = startY;
		 // x never changes after this. Only y moves, upward on screen.
		 this.x = startX;
		 this.y = startY;
		 // Example: startY 200, range 50 and speed 10 give done after the sixth update, at y 140,
		 // since y must drop below 150.
		 this.range = range;
		 this.color = color;
		 this.textSize = textSize;
		 this.speed = speed;
		 this.typeface = typeface;				
		
		 //Set default
		 this.done=false;
		 
	}
	

	
	//Update this label
	public void update ()
	{
		//Alter y value to produce orderly motion
		y-=speed;
		
		//If past the range, finished	
		if (y<startY-range)
			done = true;
	}
	

	
	//Getters

	public String getText() {
		return text;
	}
	
	public int getX(){
		return x;
	}
	
	public int getY(){
		return y;
	}
	
	public int getColor(){
		return color;
	}
	
	public int getTextSize(){
		return textSize;
	}
	
	public Typeface getTypeface(){
		return typeface;
	}
	
	/**
	 * Once true it stays true, and UpdateThread2 then skips this label.
	 */
	public boolean isDone() {
		return done;
	}
	
}
