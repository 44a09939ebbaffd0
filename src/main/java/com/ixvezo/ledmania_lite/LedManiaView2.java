package com.ixvezo.ledmania_lite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

/**
 * WrongCall is suppressed because surfaceChanged calls onDraw directly on a canvas locked from the
 * SurfaceHolder.
 */
@SuppressLint("WrongCall") public class LedManiaView2 extends SurfaceView implements SurfaceHolder.Callback
{
	Context context;
	SurfaceHolder holder;
	/**
	 * The pool is static, so constructing another view replaces the one pool every instance uses.
	 */
	private static SoundPool soundPool; //the soundpool for playing sound effects
	private int soundHighBeep; 		    //reference id to the soundpool for the sound effect
	private int soundRunning;           //reference id to the soundpool for the sound effect
	private int soundCollision;         //reference id to the soundpool for the sound effect
	private int soundUfoHit;            //reference id to the soundpool for the sound effect
	private int soundWin;          //reference id to the soundpool for the sound effect
	private int soundWhistle;           //reference id to the soundpool for the sound effect
	private int soundClockTick;         //reference id to the soundpool for the sound effect

	private int viewWidth;      //width of the game surface
	private int viewHeight;     //height of the game surface
	private boolean soundEnabled;
	private boolean english;

	private Thread renderThread; 	    //for rendering to the screen
	private Thread ufoThread; 		//for the ufo movement
	private Thread scrollThread; 		//for the wall scrolling / map movement
	private Thread animationThread; 		//for the score popup animation
	private Thread levelEndThread; //starts the level end screen
	volatile boolean renderRunning; 		//state variable for the render thread
	volatile boolean ufoRunning; 		//state variable for effect running / stopping
	volatile boolean scrollRunning; 		//state variable for effect running / stopping
	volatile boolean animationRunning; 		//state variable for effect running / stopping
	volatile boolean levelEndRunning; 		//state variable for effect running / stopping

	private int boardLeft; 	    //left pixel coordinate of the game board grid
	private int boardTop; 		//top pixel coordinate of the game board grid
	private int boardRight;		//right pixel coordinate of the game board grid
	private int boardBottom;    //bottom pixel coordinate of the game board grid
	private int cellWidth;      //cell width (in pixel) based on the screen resolution
	private int cellHeight;     //cell height (in pixel) based on the screen resolution

	private Bitmap boardBackground; //bitmap of the game board background
	private Bitmap frameBitmap;     //bitmap of the game frame surrounding the game board
	private Bitmap levelLabel; //bitmap of the level label
	private Bitmap scoreLabel; //bitmap of the score label
	private Bitmap timeLabel; //bitmap of the time label
	private Bitmap winBanner; //bitmap of the level cleared banner
	private Bitmap timeUpBanner; //bitmap of the time's up! banner
	private Bitmap ledEmpty; //grid space
	private Bitmap ledGreen; //wall unit
	private Bitmap ledYellow; //wall unit
    private Bitmap ledRed; //wall unit
    private Bitmap ledGreenAa;  //for wallGrid == 5, anti-aliased bitmap
	private Bitmap ledGreenUfo;        //for any other ledGrid value, green ufo
	private Bitmap ledYellowUfo;        //for ledGrid == 1, yellow ufo
	private Bitmap ledBlueUfo;        //for ledGrid == 3, blue ufo
	private Bitmap ledRedUfo;        //for ledGrid == 2, red ufo
	private Bitmap[] lineBitmaps;   //array of bitmaps for wallGrid == 2, 3, 4
	private Bitmap yellowStar;        //cursor
	private Bitmap redStar;        //collision ring pulse square

	private Paint textPaint; //paint object for drawing the scores
	private Paint alertPaint; //paint object for the alert message
	private Paint barPaint; //paint object for the time bar
	private Paint popupPaint; //paint object for score popups

	private Typeface typeface; //the game font

	//audio stream ID of the clock tick for controlling its playback
	private int ambientStreamId;

	private int startScore; //starting score for the level
	private int level; //current level
	private int targetCount; //target UFO count for the current level
	private int collectedCount; //count for UFOs already collected
	private long ringStartTime; //start time of the collision ring animation
	private int ringStage; //collision ring animation stage
	private int[] ringCols; //ring pulse columns coordinates
	private int[] ringRows; //ring pulse rows coordinates
	private int[] outerCols; //outer ring pulse columns coordinates
	private int[] outerRows; //outer ring pulse rows coordinates
	int score; //current player score
	Random random; //pseudo-random number generator

	int gridColumns; //number of columns of the game board grid
	int gridRows; //number of rows of the game board grid
	/**
	 * Both grids are indexed [column][row].
	 */
	int[][] wallGrid; //2D array for the level layout 
	int[][] ledGrid; //2D array for the LED matrix
	boolean[] blockRows; //rows that got random blocks

	long levelTimeLimit; //maximum time allowed to complete the current level
	long stepInterval; //interval in milliseconds between each step
	int blockTries; //random block tries for each new row
	int minGap; //open columns kept between the wall edges
	int holdSteps; //steps a wall edge holds still after it moves
	long ufoInterval; //interval in milliseconds between each ufo step
	int scoreMultiplier; //scales the value of each UFO killed
	private int wallTheme; //wall LED color, 0=green, 1=yellow, 2=red
	int leftEdge; //column of the left wall edge
	int rightEdge; //column of the right wall edge
	int leftHold; //steps the left edge still holds
	int rightHold; //steps the right edge still holds

	private int cursorCol;  //cursor column coordinate on the game board grid
	private int cursorRow;  //cursor row coordinate on the game board grid
	int selectedCol; //col coordinate of selected square
	int selectedRow; //row coordinate of selected square
	ArrayList<ScrollingLabel> popups; //array list that stores all active score popups

	long lastTickTime; //system time of the last step event
	long lastFrameTime; //system time of the last flash event
	long timeLeft; //time left to complete current level
	boolean timeExpired; //indicates the time has run out
	private boolean inputLocked; //blocks user input
	boolean levelCleared; //indicates level is completed
	volatile boolean gameOver; //flag up to block all further game activities
	private boolean touchDown; //indicates that the cursor is being dragged
	volatile boolean cursorPressed; //cursor button pressed state

	//constructor requiring an application context to set up all resources and variables
	public LedManiaView2(Context context)
	{
		// call the constructor of the super class
		super(context);
		// store a reference to the context
		this.context = context;
		// initialize the surface holder, add a callback, and set this view to focusable
		holder = getHolder();
		holder.addCallback(this);
		setFocusable(true);
		// initialize resources
		// sound pool settings
		soundPool = new SoundPool( 16, AudioManager.STREAM_MUSIC, 0 );
		soundHighBeep = soundPool.load( this.context, R.raw.highbeep, 1 );
		soundRunning = soundPool.load( this.context, R.raw.running, 1);
		soundCollision = soundPool.load( this.context, R.raw.collision1, 1);
		soundUfoHit = soundPool.load( this.context, R.raw.ufo_hit, 1);
		soundWin = soundPool.load( this.context, R.raw.win, 1);
		soundWhistle = soundPool.load( this.context, R.raw.whistle, 1);
		soundClockTick = soundPool.load( this.context, R.raw.clocktick, 1);
		lineBitmaps = new Bitmap[3]; //line units
		//set up the paint objects and load the game font
		textPaint = new Paint(); 
		alertPaint = new Paint();
		barPaint = new Paint();
		popupPaint = new Paint();
		typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/typeface.ttf"); //font path
        //initialize score text and paint objects
		textPaint.setTypeface(typeface);
		textPaint.setAntiAlias( true );
		textPaint.setColor(Color.CYAN);
		textPaint.setStyle( Paint.Style.FILL_AND_STROKE );
		textPaint.setTextAlign( Paint.Align.LEFT );
		// The font size is in dp. On a density 2.0 display, 22 becomes 44 px.
		textPaint.setTextSize(22 * this.context.getResources().getDisplayMetrics().density);
		//setup alert message paint object
		alertPaint.setAntiAlias( true );
		alertPaint.setFakeBoldText( true );
		alertPaint.setColor(Color.RED);
		alertPaint.setStyle( Paint.Style.FILL_AND_STROKE );
		alertPaint.setTextAlign( Paint.Align.LEFT ); 
		barPaint.setColor(Color.rgb( 0, 255, 0));
		barPaint.setStyle( Paint.Style.FILL_AND_STROKE );
		//setup score popup paint object
		popupPaint.setAntiAlias( true );
		popupPaint.setFakeBoldText( true );
		popupPaint.setStyle( Paint.Style.FILL_AND_STROKE );
		popupPaint.setTextAlign( Paint.Align.LEFT );
		/////////////////////////////
		//initialize game variables//
		/////////////////////////////
		startScore = MainActivity.curScore; //score carried over from MainActivity
		level = MainActivity.curLevel; //level from MainActivity
		collectedCount = 0; //no UFOs collected yet
		score = 0; //game score set to zero for new level
		random = new Random(); //set up the pseudo-random number generator
		gridColumns = 12;
		gridRows = 12;
		wallGrid = new int[gridColumns][gridRows]; //create level map layout
		ledGrid = new int[gridColumns][gridRows]; //create ufo grid
		blockRows = new boolean[gridRows];
		//level parameters
		if(level < 11){
			// Levels come in bands of ten. Higher bands shorten the time limit and intervals,
			// raise the target count and multiplier, and change the wall colour.
			levelTimeLimit = 50000; //maximum time allowed to complete current level
			stepInterval = 300; //interval in milliseconds between each step
			targetCount = 5;
			wallTheme = 0; //wall LED color, 0=green, 1=yellow, 2=red
			minGap = 6; //open columns kept between the wall edges
			blockTries = 1; //random block tries for each new row
			holdSteps = 4; //steps a wall edge holds still after it moves
			ufoInterval = 400; //interval in milliseconds between each ufo step
			scoreMultiplier = 1; //scales the value of each UFO killed
		}
		if(level >= 11 && level < 21){
			levelTimeLimit = 50000; 
			stepInterval = 280; 
			targetCount = 5;
			wallTheme = 1; 
			minGap = 6; 
			blockTries = 1; 
			holdSteps = 3; 
			ufoInterval = 350; 
			scoreMultiplier = 2; 
		}
		if(level >= 21 && level < 31){
			levelTimeLimit = 45000;
			stepInterval = 250; 
			targetCount = 6; 
			wallTheme = 1; 
			minGap = 5; 
			blockTries = 2; 
			holdSteps = 2; 
			ufoInterval = 300; 
			scoreMultiplier = 3; 
		}
		if(level >= 31 && level < 41){
			levelTimeLimit = 40000; 
			stepInterval = 210; 
			targetCount = 7; 
			wallTheme = 2; 
			minGap = 5; 
			blockTries = 2; 
			holdSteps = 1;
			ufoInterval = 250; 
			scoreMultiplier = 4; 
		}
		if(level >= 41){
			levelTimeLimit = 35000;
			stepInterval = 180; 
			targetCount = 8;
			wallTheme = 2;
			minGap = 4; 
			blockTries = 3;
			holdSteps = 0; 
			ufoInterval = 200; 
			scoreMultiplier = 4; 
		}
		//initialize the walls layout
		for (int y = 0; y < gridRows; y++) 
		{ 
			for (int x = 0; x < gridColumns; x++) 
			{ 
				wallGrid[x][y] = 0;  
			} 
			// Columns 0 and 11 are wall LEDs and columns 1 and 10 are vertical line units. Any
			// non-zero cell ends the game when the cursor enters it, which leaves columns 2 to 9
			// open.
			wallGrid[0][y] = 1; //wall shoulder
			wallGrid[1][y] = 3; //wall edge
			wallGrid[gridColumns-2][y] = 3; //wall edge
			wallGrid[gridColumns-1][y] = 1; //wall shoulder
		}
		leftEdge = 1; //left wall edge
		rightEdge = 10; //right wall edge
		//initialize the grid to empty
		for (int y = 0; y < gridRows; y++) 
		{ 
			for (int x = 0; x < gridColumns; x++) 
			{ 
				ledGrid[x][y] = 0; 
			} 
		} 
		leftHold = 0;
		rightHold = 0;
		// The start cell, column 6 and row 8, lies in the open field, so the first frame registers
		// no collision.
		cursorCol = 6; //starting column coordinate
		cursorRow = 8; //starting row coordinate
		selectedCol = -1; //starting selected column coordinate
		selectedRow = -1; //starting selected row coordinate
		popups = new ArrayList(); //new list to store score popups
		timeExpired = false; //the time has not run out
		inputLocked = false; //input not locked from the begining
		levelCleared = false; //level not completed from the begining
		gameOver = false; //game is not over
		touchDown = false; //screen not touched from the begining
		cursorPressed = false; //cursor button not pressed from the begining
		ringStage = -1; //not in the collision ring animation
		ringCols = new int[8]; //ring pulse columns 
		ringRows = new int[8]; //ring pulse rows
		outerCols = new int[16]; //outer ring pulse columns
		outerRows = new int[16]; //outer ring pulse rows
	}
	
	//function to play specified sound effect
	public int playSound(int sound) 
	{
		int streamId = 0; //reference id for the stream
		if (soundEnabled) //ensure sound effects are enabled
		{
			//use AudioManager class to get the current device volume
			AudioManager mgr = (AudioManager)context.getSystemService( Context.AUDIO_SERVICE );
			float streamVolumeCurrent = mgr.getStreamVolume( AudioManager.STREAM_MUSIC );
			float streamVolumeMax = mgr.getStreamMaxVolume( AudioManager.STREAM_MUSIC );
			// Volume is the music stream's current level as a fraction of its maximum, e.g. 7 of
			// 15 gives about 0.47 for both channels.
			float volume = streamVolumeCurrent/streamVolumeMax;
			//select a sound effect
			switch (sound) 
			{
			    case 0:
			    	streamId = soundPool.play(soundRunning, volume, volume, 5, 0, 1f);	//running sound
			    	break;
			    case 1:
			    	streamId = soundPool.play(soundCollision, volume, volume, 2, 0, 1f); //collision
			    	break;
			    case 2:
			    	streamId = soundPool.play(soundUfoHit, volume, volume, 1, 0, 1f); //ufo hit
			    	break;
			    case 3:
			    	streamId = soundPool.play(soundWhistle, volume, volume, 1, 0, 1f); //time's up!
			    	break;
			    case 4:
			    	streamId = soundPool.play(soundWin, volume, volume, 1, 0, 1f); //levelCleared!
			    	break;
			    case 5:
			    	// Rate 2f plays the running sample at double speed.
			    	streamId = soundPool.play(soundRunning, volume, volume, 5, 0, 2f); //running sound at double rate
			    	break;
			    case 6:
			    	// Loop -1 repeats until stopped. Priority 10 is the highest used here, so when
			    	// all 16 pool streams are busy SoundPool drops other effects before the clock.
			    	streamId = soundPool.play(soundClockTick, volume, volume, 10, -1, 1f); //looping countdown clock
			    	break;	    	
			}
		}
		return streamId;
	}
	
	//function to stop and release all threads and resources
	public void release() 
	{
		// The clock stream is stopped before the pool is released, since the pool cannot be used
		// afterwards. Clearing the running flags lets each loop end.
		soundPool.stop(ambientStreamId);
		soundPool.release();  
		renderRunning = false;
		ufoRunning = false;
		scrollRunning = false;
		animationRunning = false;
		levelEndRunning = false;
		renderThread = null;
		ufoThread = null;
		scrollThread = null;
		animationThread = null;
		levelEndThread = null;
	}
	
	//function to render game graphics to the screen
	@Override
	protected void onDraw( Canvas canvas ) 
	{
		try
		{
			//draw the game board background and the frame
			canvas.drawBitmap( boardBackground, 0, 0, null );
			// The frame bitmap is 40 px taller than the board and starts 20 px above it, leaving a
			// 20 px border top and bottom.
			canvas.drawBitmap( frameBitmap, 0, (boardTop - 20), null );
			//draw the scores text on the canvas
			canvas.drawBitmap( levelLabel, 2, textPaint.getTextSize()-(viewWidth/21), null );
			// The labels are viewWidth/21 tall and sit with their bottom edge on the text
			// baseline. With a 720 px width and 44 px text they span 10 to 44 px.
			canvas.drawBitmap( scoreLabel, viewWidth/3, textPaint.getTextSize()-(viewWidth/21), null );
			canvas.drawText( String.valueOf( level ), viewWidth*5/24, textPaint.getTextSize(), textPaint );
			canvas.drawText( String.valueOf( (startScore + score) ), viewWidth*13/24, textPaint.getTextSize(), textPaint );
			canvas.drawBitmap( timeLabel, 2, (viewHeight/20), null );
			//check if cursor collides with a ufo
			if (ledGrid[cursorCol][cursorRow] != 0)
			{
				// The UFO test runs before the grid is drawn, so the collected cell is already
				// painted empty in this frame.
				playSound(2); //play ufo hit sound fx
				// Each UFO is worth 100 points times the band multiplier, e.g. 300 for levels 21
				// to 30.
				int gain = scoreMultiplier * 100;
				//update score
				score += gain; 
				ledGrid[cursorCol][cursorRow] = 0;
				selectedCol = -1; 
				selectedRow = -1;
				//spawn a score popup for this block
				String text = Integer.toString(gain);
				int posX = boardLeft + (cursorCol * cellWidth);
				int posY = boardTop + (cursorRow * cellHeight);
				ScrollingLabel pop = new ScrollingLabel(this, text, posX, posY, 80, Color.CYAN, 26, 8, typeface );
				popups.add(pop);
				collectedCount++; //increase count
				//if all ufos collected then set levelCleared to true and add the remaining seconds
				if( collectedCount == targetCount ){
					// An equality test is enough because collectedCount rises by exactly one per
					// hit. The bonus adds whole seconds left, e.g. 12345 ms adds 12 points.
					levelCleared = true;
					score = score + (int) (timeLeft/1000);
				}
			}
			//draws the UFOs left for collection for the current game level
			for(int i = 0; i < (targetCount-collectedCount); i++){
	            // One red UFO icon is drawn per UFO still to collect, viewWidth/13 apart, so the
	            // row shrinks as UFOs are taken.
	            canvas.drawBitmap(ledRedUfo, i*viewWidth/13, 37*viewHeight/40, null); //bottom left screen
	        }
			//draw the grid
			for ( int y = 0; y < gridRows; y++ )
			{
				for ( int x = 0; x < gridColumns; x++ )  //draw the grid
				{  
					switch ( wallGrid[x][y] ) //draw the walls
					{  
						//empty slot
						case 0:
						{
							//can be occupied by a ufo
							if(ledGrid[x][y] != 0){
						    	// Values 1, 2 and 3 pick yellow, red and blue. Any other non-zero
						    	// value draws green.
						    	switch(ledGrid[x][y]){
						    		case 1: 
						    	        canvas.drawBitmap(ledYellowUfo, boardLeft + (cellWidth*x), boardTop + (cellHeight*y), null);
						    	        break;
						    		case 2: 
						    	        canvas.drawBitmap(ledRedUfo, boardLeft + (cellWidth*x), boardTop + (cellHeight*y), null);
						    	        break;
						    		case 3: 
						    	        canvas.drawBitmap(ledBlueUfo, boardLeft + (cellWidth*x), boardTop + (cellHeight*y), null);
						    	        break;
						    		default:
						    	        canvas.drawBitmap(ledGreenUfo, boardLeft + (cellWidth*x), boardTop + (cellHeight*y), null);
						    	}
							}		
							//else draw an empty unit instead
							else canvas.drawBitmap( ledEmpty, boardLeft + (cellWidth*x), boardTop + (cellHeight*y), null );
							break; 
						}
						//wall
						case 1:
						{
							switch(wallTheme){
							case 0: 
								canvas.drawBitmap(ledGreen, boardLeft + (cellWidth*x), boardTop + (cellHeight*y), null);
								break;
							case 1: 
								canvas.drawBitmap(ledYellow, boardLeft + (cellWidth*x), boardTop + (cellHeight*y), null);
								break;
							case 2: 
								canvas.drawBitmap(ledRed, boardLeft + (cellWidth*x), boardTop + (cellHeight*y), null);
								break;
							}
							break; 
						} 
					    //[\]
						case 2:
						{
						    // wallGrid values 2, 3 and 4 map to lineBitmaps indices 0, 1 and 2.
						    canvas.drawBitmap(lineBitmaps[0], boardLeft + (cellWidth*x), boardTop + (cellHeight*y), null);
							break; 
						} 
						//[|]
						case 3:
						{
						    canvas.drawBitmap(lineBitmaps[1], boardLeft + (cellWidth*x), boardTop + (cellHeight*y), null);
							break; 
						} 
						//[/]
						case 4:
						{
						    canvas.drawBitmap(lineBitmaps[2], boardLeft + (cellWidth*x), boardTop + (cellHeight*y), null);
							break; 
						} 
						//anti-aliased led
						case 5:
						{
							canvas.drawBitmap(ledGreenAa, boardLeft + (cellWidth*x), boardTop + (cellHeight*y), null);
							break; 
						}
					}
				}
			}
			//draw the grid cursor square
			canvas.drawBitmap( yellowStar, boardLeft + (cellWidth*cursorCol), boardTop + (cellHeight*cursorRow), null );
			// A clock play before its sound has loaded starts no stream, so each frame tries
			// again until one starts, before any end of the level below stops it.
			if (ambientStreamId == 0) ambientStreamId = playSound(6);
			//if cursor collides with a wall, show the collision ring animation
			if (wallGrid[cursorCol][cursorRow] != 0 || ringStage >= 0)
			{  
				// The outer test stays true while ringStage >= 0, so the animation keeps running
				// every frame until it ends. Only the first collision frame arms it, stops the
				// clock and locks input, so the cursor cannot be dragged off the wall.
				if (ringStage < 0) //collision occurred
				{                                             
					ringStage = 0; //ring pulse mode on
					soundPool.stop(ambientStreamId);
					playSound(1); //play collision sound fx
					inputLocked = true; //block further input
					canvas.drawBitmap( ledEmpty, boardLeft + (cellWidth*cursorCol), boardTop + (cellHeight*cursorRow), null ); //erase the cursor
					// These are the eight cells of the 3x3 square around the cursor, clockwise
					// from the top-left. Near the board edge some indices are -1 or past the grid,
					// and the bounds check skips them when drawing.
					ringCols[0] = cursorCol-1; ringRows[0] = cursorRow-1;
					ringCols[1] = cursorCol; ringRows[1] = cursorRow-1;
					ringCols[2] = cursorCol+1; ringRows[2] = cursorRow-1;
					ringCols[3] = cursorCol+1; ringRows[3] = cursorRow;
					ringCols[4] = cursorCol+1; ringRows[4] = cursorRow+1;
					ringCols[5] = cursorCol; ringRows[5] = cursorRow+1;
					ringCols[6] = cursorCol-1; ringRows[6] = cursorRow+1;
					ringCols[7] = cursorCol-1; ringRows[7] = cursorRow;
					// These are the sixteen cells of the 5x5 square around the cursor, clockwise
					// from the top-left, shown once the ring expands after 400 ms.
					outerCols[0] = cursorCol-2; outerRows[0] = cursorRow-2;
					outerCols[1] = cursorCol-1; outerRows[1] = cursorRow-2;
					outerCols[2] = cursorCol; outerRows[2] = cursorRow-2;
					outerCols[3] = cursorCol+1; outerRows[3] = cursorRow-2;
					outerCols[4] = cursorCol+2; outerRows[4] = cursorRow-2;
				    outerCols[5] = cursorCol+2; outerRows[5] = cursorRow-1;
				    outerCols[6] = cursorCol+2; outerRows[6] = cursorRow;
				    outerCols[7] = cursorCol+2; outerRows[7] = cursorRow+1;
				    outerCols[8] = cursorCol+2; outerRows[8] = cursorRow+2;
				    outerCols[9] = cursorCol+1; outerRows[9] = cursorRow+2;
				    outerCols[10] = cursorCol; outerRows[10] = cursorRow+2;
				    outerCols[11] = cursorCol-1; outerRows[11] = cursorRow+2;
				    outerCols[12] = cursorCol-2; outerRows[12] = cursorRow+2;
				    outerCols[13] = cursorCol-2; outerRows[13] = cursorRow+1;
				    outerCols[14] = cursorCol-2; outerRows[14] = cursorRow;
				    outerCols[15] = cursorCol-2; outerRows[15] = cursorRow-1;
					//game board ring pulse squares
					for(int i = 0; i < 8; i++){
					    if (ringCols[i] >= 0 && ringCols[i] < gridColumns && ringRows[i] >= 0 && ringRows[i] < gridRows)
					        canvas.drawBitmap(redStar, boardLeft + (cellWidth*ringCols[i]), boardTop + (cellHeight*ringRows[i]), null);
					}
					ringStartTime = System.currentTimeMillis(); //set time
				}
				else
				{
				    // ringStartTime is set only on the collision frame, so this measures the time
				    // since the wall was hit.
				    if (System.currentTimeMillis()-ringStartTime > 400) //game over after 400 ms
				    {    
				    	cursorPressed = false;
				    	renderRunning = false;
				    	ufoRunning = false;
						scrollRunning = false;
						animationRunning = false;
				    	//erase the cursor
				    	canvas.drawBitmap( ledEmpty, boardLeft + (cellWidth*cursorCol), boardTop + (cellHeight*cursorRow), null ); 
					    //expanding outer ring pulse
					    for(int i = 0; i < 16; i++){ 
				            if (outerCols[i] >= 0 && outerCols[i] < gridColumns && outerRows[i] >= 0 && outerRows[i] < gridRows)
				                canvas.drawBitmap(redStar, boardLeft + (cellWidth*outerCols[i]), boardTop + (cellHeight*outerRows[i]), null);
				        }
					    // gameOver also makes onTouchEvent ignore every further touch.
					    gameOver = true; //signal GameOver to all game loops
				    }
				    else //ring animation not ended yet
				    {
				    	canvas.drawBitmap( ledEmpty, boardLeft + (cellWidth*cursorCol), boardTop + (cellHeight*cursorRow), null ); //erase the cursor
				    	//game board ring pulse squares
						for(int i = 0; i < 8; i++){
				            if (ringCols[i] >= 0 && ringCols[i] < gridColumns && ringRows[i] >= 0 && ringRows[i] < gridRows)
					            canvas.drawBitmap(redStar, boardLeft + (cellWidth*ringCols[i]), boardTop + (cellHeight*ringRows[i]), null);
					    }
				    }
				}
			}
			//draw the time bar
			float scale = (float)timeLeft/levelTimeLimit;
			int red,green;
			// scale is the fraction of time left, 1.0 at the start and 0 at the end. In the lower
			// half the bar fades from yellow to red: green = scale*255/0.5, so 12500 of 50000 ms
			// (0.25) gives green 127.
			if(scale < 0.5){
				red = 255;
		    	green = (int) (scale*255.0f/0.5);
			}
			else
			{
				green = 255;
				// The upper half of the bar fades from green to yellow: red = 255 - (255*scale -
				// 127.5)/0.5, so scale 1.0 gives red 0, 0.75 gives about 127 and 0.5 gives 255.
				red = (int) (255.0-((255.0f*scale)-127.5)/0.5);
			}
            barPaint.setColor(Color.rgb(red,green,0));
            // The bar starts at 5/24 of the width and at full time spans another 19/24, so on a
            // 720 px surface it runs from 150 to 720 px. Its height matches the time label.
            canvas.drawRect(viewWidth*5/24, viewHeight/20, viewWidth*5/24+(viewWidth*19/24*scale), viewHeight/20+(viewWidth*2/33), barPaint);
			//draw the active score popup texts
			for (int i = 0; i < popups.size(); i++) 
			{ 
				ScrollingLabel popup = popups.get(i); 
				if (popup.isDone() == false) 
				{ 
					// Each popup is drawn twice: first in black, 3 px left and down, as a shadow,
					// then in its own colour on top.
					popupPaint.setColor( Color.BLACK );
					// Popup text sizes are in dp and are scaled by display density here, just as
					// the score font is in the constructor.
					popupPaint.setTextSize(popup.getTextSize() * this.context.getResources().getDisplayMetrics().density);
					popupPaint.setTypeface(popup.getTypeface());
					canvas.drawText(popup.getText(), popup.getX()-3, popup.getY()+3, popupPaint);
					popupPaint.setColor( popup.getColor() );
					canvas.drawText(popup.getText(), popup.getX(), popup.getY(), popupPaint);
				} 
			}
			// This runs every frame. The looping clock stream started paused in surfaceChanged is
			// heard only in the last 10 seconds.
			if (timeLeft > 10000) soundPool.pause(ambientStreamId); //pause the clock if time is more than 10 seconds
			if (timeLeft <= 10000) soundPool.resume(ambientStreamId); //resume the clock if 10 seconds or less are left
			//time's up
			if (timeExpired)
			{
				soundPool.stop(ambientStreamId); //stop the clock sound fx
				playSound(3); //play whistle sound fx
                cursorPressed = false;
				renderRunning = false;
				ufoRunning = false;
		    	scrollRunning = false;
		    	animationRunning = false;
		    	gameOver = true;
		    	//time is up banner
		    	canvas.drawBitmap( timeUpBanner, 0, (viewHeight/3), null );
			}
			if (levelCleared) //level cleared is marked as true
			{
				soundPool.stop(ambientStreamId);
				playSound(4); //play level cleared sound fx
				cursorPressed = false;
				renderRunning = false;
				ufoRunning = false;
		    	scrollRunning = false;
		    	animationRunning = false;
		    	gameOver = true;
		    	//level cleared banner
		    	canvas.drawBitmap( winBanner, 0, (viewHeight/3), null );
			}
		}
		catch (Exception e) //drawing errors are ignored
		{
		}
	}
	
	//function for handling touch events
	public boolean onTouchEvent( MotionEvent event )
	{
		//only handle event on this thread at a time
		synchronized ( holder )
		{
			//get the event and the x and y coordinates of where it occurred
			int eventAction = event.getAction();
			// These coordinates are read under the holder lock, so board geometry set in
			// surfaceChanged cannot change in the middle of a touch.
			int mouseX = (int) event.getX();
			int mouseY = (int) event.getY();
			//only handle the touch event if it occurred within the game board area
			//and if game is not over (gameOver flag checking)
			if (mouseX >= boardLeft && mouseX <= boardRight && mouseY >= boardTop 
					&& mouseY <= boardBottom && !gameOver)
			{
				//convert the pixel coordinates into grid coordinates
				int gridX = (mouseX - boardLeft) / cellWidth;
				int gridY = (mouseY - boardTop) / cellHeight;
				//ensure the grid coordinates are within the grid
				if (gridX < 0) gridX = 0;
				// Clamping is needed because the cell sizes are rounded down. On 720x1280, cells
				// of 56x74 px fill only 672x888 px of a 680x906 board, so a touch in the last
				// strip computes column or row 12.
				if (gridX >= gridColumns) gridX = gridColumns - 1;
				if (gridY < 0) gridY = 0;
				if (gridY >= gridRows) gridY = gridRows - 1;
				//handle the different types of touch events
				switch (eventAction)
				{
					//user touches the screen
				    case MotionEvent.ACTION_DOWN:
				    {
				    	//ensure user should be able to interact with this board location
				    	if (!gameOver && !inputLocked && gridX == cursorCol  
				    			&& gridY == cursorRow)
				    	{
					    	// A drag starts only when the press lands exactly on the cursor's cell
					    	// and input is not locked.
					    	cursorPressed = true;
				    		touchDown = true;
						}
				    	break;
				    }
				    //user lifts his/her finger from the screen
				    case MotionEvent.ACTION_UP:
				    {
						touchDown = false;
				    	break;
				    }
				    //user drags his/her finger on the screen
				    case MotionEvent.ACTION_MOVE:
				    {
				    	//ensure user should be able to interact with this board location
				    	if (touchDown && !gameOver && !inputLocked)
				    	{
					    	// The cursor jumps to whatever cell the finger is over, not one cell
					    	// at a time. The next frame tests that cell for a UFO or a wall.
					    	cursorCol = gridX; //method for dragging the cursor around
					    	cursorRow = gridY;
				    	}
						break;
				    }
				}
			}
			// Returning true, even for ignored touches, keeps this view receiving the MOVE and UP
			// events of the gesture.
			return true;
		}
	}
	
	//function to handle language selection
	public void setLanguage( boolean english ) 
	{
		this.english = english;
	}
	
	//function to handle sound effect selection
	public void setSoundEnabled( boolean enabled ) 
	{
		this.soundEnabled = enabled;
	}
	
	//function that is called when the size of the surface changes (such as when it is first created)
	//the surface parameters are set accordingly so the game will run well across various resolutions
	@Override
	public void surfaceChanged( SurfaceHolder holder, int format, int width, int height )
	{
		//only draw on this thread at a time
		synchronized ( this.holder ) 
		{
			//store the new width and height of the game surface
			viewWidth = width;
			viewHeight = height;
			
			//define where the game board grid begins on the screen
			boardLeft = 20; //20 pixels to the right
			// The header takes a tenth of the height, e.g. 128 px on a 1280 px surface, so the
			// board starts at 148.
			boardTop = ( (viewHeight * 2) / 20 ) + 20; //20 pixels below the header area
			boardRight = viewWidth - 20; //20 pixels from the right of the screen
			// The board height is 4/3 of its width, e.g. 680 px wide gives 906 px tall, from 148
			// to 1054 on a 1280 px surface.
			boardBottom = boardTop + (((boardRight - boardLeft) * 4) / 3); //define auto height based on left and right
			
			//load and scale the board background appropriately
			boardBackground = BitmapFactory.decodeResource( getResources(), R.drawable.circuitboard_bkg );
			// The background is stretched to the whole surface whatever its aspect ratio.
			boardBackground = Bitmap.createScaledBitmap( boardBackground, viewWidth, viewHeight, true );
			
			frameBitmap = BitmapFactory.decodeResource( getResources(), R.drawable.stainless );
			frameBitmap = Bitmap.createScaledBitmap( frameBitmap, viewWidth, ((boardBottom - boardTop)+40), true );
			
			if (english == true){
				//load and scale the header bitmaps appropriately
				levelLabel = BitmapFactory.decodeResource( getResources(), R.drawable.hiscores_level );
				scoreLabel = BitmapFactory.decodeResource( getResources(), R.drawable.hiscores_score );
				timeLabel = BitmapFactory.decodeResource( getResources(), R.drawable.hiscores_time );
				timeUpBanner = BitmapFactory.decodeResource( getResources(), R.drawable.timesup );
				winBanner = BitmapFactory.decodeResource( getResources(), R.drawable.justmake );
			}
			else{
				//load and scale the header bitmaps appropriately in chinese
				levelLabel = BitmapFactory.decodeResource( getResources(), R.drawable.hiscores_chi_level );
				scoreLabel = BitmapFactory.decodeResource( getResources(), R.drawable.hiscores_chi_score );
				timeLabel = BitmapFactory.decodeResource( getResources(), R.drawable.hiscores_chi_time );
				timeUpBanner = BitmapFactory.decodeResource( getResources(), R.drawable.timesup_chi );
				winBanner = BitmapFactory.decodeResource( getResources(), R.drawable.justmake_chi );
			}
			// Header bitmaps are sized from the width only, so they keep their proportions on any
			// screen shape.
			levelLabel = Bitmap.createScaledBitmap( levelLabel, (5*viewWidth)/28, viewWidth/21, true );
			scoreLabel = Bitmap.createScaledBitmap( scoreLabel, (5*viewWidth)/28, viewWidth/21, true );
			// The time label is 2*viewWidth/33 tall, the same height as the time bar beside it.
			timeLabel = Bitmap.createScaledBitmap( timeLabel, (4*viewWidth)/22, (2*viewWidth)/33, true );
			// Banners are full width and half as tall, and onDraw places them a third of the way
			// down.
			timeUpBanner = Bitmap.createScaledBitmap( timeUpBanner, viewWidth, (viewWidth/2), true );
			winBanner = Bitmap.createScaledBitmap( winBanner, viewWidth, (viewWidth/2), true );		
			
			//calculate the cell width and height based on the screen resolution
			cellWidth = (boardRight - boardLeft) / gridColumns;
			// Cells keep the board's 4:3 height-to-width ratio. Integer division leaves a few
			// pixels unused at the right and bottom edges.
			cellHeight = (cellWidth * 4) / 3;
			
			//load and scale the grid unit images appropriately
			ledEmpty = BitmapFactory.decodeResource( getResources(), R.drawable.led_empty );
			ledEmpty = Bitmap.createScaledBitmap( ledEmpty, cellWidth, cellHeight, true );
			ledGreen = BitmapFactory.decodeResource( getResources(), R.drawable.led_g );
			ledGreen = Bitmap.createScaledBitmap( ledGreen, cellWidth, cellHeight, true );
			ledYellow = BitmapFactory.decodeResource( getResources(), R.drawable.led_y );
			ledYellow = Bitmap.createScaledBitmap( ledYellow, cellWidth, cellHeight, true );
			ledRed = BitmapFactory.decodeResource( getResources(), R.drawable.led_r );
			ledRed = Bitmap.createScaledBitmap( ledRed, cellWidth, cellHeight, true );
			ledGreenAa = BitmapFactory.decodeResource( getResources(), R.drawable.led_g_aa );
			ledGreenAa = Bitmap.createScaledBitmap( ledGreenAa, cellWidth, cellHeight, true );
			//[\]
			lineBitmaps[0] = BitmapFactory.decodeResource( getResources(), R.drawable.led_g_backslash );
			lineBitmaps[0] = Bitmap.createScaledBitmap( lineBitmaps[0], cellWidth, cellHeight, true );
			//[|]
			lineBitmaps[1] = BitmapFactory.decodeResource( getResources(), R.drawable.led_g_vertical );
			lineBitmaps[1] = Bitmap.createScaledBitmap( lineBitmaps[1], cellWidth, cellHeight, true );
			//[/]
			lineBitmaps[2] = BitmapFactory.decodeResource( getResources(), R.drawable.led_g_slash );
			lineBitmaps[2] = Bitmap.createScaledBitmap( lineBitmaps[2], cellWidth, cellHeight, true );
			//[o]
		    ledGreenUfo = BitmapFactory.decodeResource( getResources(), R.drawable.led_g_ufo );
			ledGreenUfo = Bitmap.createScaledBitmap( ledGreenUfo, cellWidth, cellHeight, true );
			ledYellowUfo = BitmapFactory.decodeResource( getResources(), R.drawable.led_y_ufo );
			ledYellowUfo = Bitmap.createScaledBitmap( ledYellowUfo, cellWidth, cellHeight, true );
			ledBlueUfo = BitmapFactory.decodeResource( getResources(), R.drawable.led_b_ufo );
			ledBlueUfo = Bitmap.createScaledBitmap( ledBlueUfo, cellWidth, cellHeight, true );
			ledRedUfo = BitmapFactory.decodeResource( getResources(), R.drawable.led_r_ufo );
			ledRedUfo = Bitmap.createScaledBitmap( ledRedUfo, cellWidth, cellHeight, true );
			//yellow cursor
			yellowStar = BitmapFactory.decodeResource( getResources(), R.drawable.led_y_star );
			yellowStar = Bitmap.createScaledBitmap( yellowStar, cellWidth, cellHeight, true );
			//red star
			redStar = BitmapFactory.decodeResource( getResources(), R.drawable.led_r_star );
			redStar = Bitmap.createScaledBitmap( redStar, cellWidth, cellHeight, true );
			
			Canvas c = null;
			try 
			{
				//draw the game surface once
				c = this.holder.lockCanvas();
				// One frame is drawn before the loops start so the board shows at once. The holder
				// lock held here is the same one onTouchEvent takes.
				onDraw( c );
			}
			finally
			{
				if ( c != null )
				{
					this.holder.unlockCanvasAndPost( c );
				}
			}
			//start up the game loops now; those started on the first change run on through later ones
			if ( renderThread != null ) return;
			//render thread
			renderThread = new RenderThread3( this, this.holder, this.context );
			// Each running flag is set before its thread starts, so the loop sees true from its
			// first pass.
			renderRunning = true;  
			if ( renderThread.getState() == Thread.State.NEW )
			{
				renderThread.start();
			}
			//scroll thread
			scrollThread = new WallScrollThread( this ); 
			scrollRunning = true;  
			if ( scrollThread.getState() == Thread.State.NEW )
			{
				scrollThread.start();
			}
			//ufo thread (moves the ufo)
			ufoThread = new ParticleMoveThread( this );
			ufoRunning = true;  
			if ( ufoThread.getState() == Thread.State.NEW )
			{
				ufoThread.start();
			}
			//animation thread
			animationThread = new UpdateThread3( this );
			animationRunning = true;  
			if ( animationThread.getState() == Thread.State.NEW )
			{
				animationThread.start();
			}
			//level end thread
			levelEndThread = new LevelEndThread4( this );
			levelEndRunning = true;  
			if ( levelEndThread.getState() == Thread.State.NEW )
			{
				levelEndThread.start();
			}
			// The stream id is kept so the clock can be paused, resumed and stopped later.
			// playSound returns 0 when sound is disabled.
			if (ambientStreamId == 0) ambientStreamId = playSound(6); //play the clock sound fx, unless the first frame has started it
			// Paused at once, the clock loop stays silent until onDraw resumes it with 10 seconds
			// or less left.
			soundPool.pause(ambientStreamId);
			//beginner's hint
			if (english == true){
				Toast.makeText(context, "Touch the yellow star to start", Toast.LENGTH_SHORT).show();
			}
			else{
				Toast.makeText(context, "按黄色星號開始", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	//function that is called when the game surface is first created
	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{
	}

	//function that is called when the game surface is being destroyed
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
	}
}
