/*
 * Provides the game's drawing surface and the state its worker threads share. The constructor
 * loads sounds, paints and the per-level settings chosen from MainActivity.curLevel.
 * surfaceChanged then sizes the layout and bitmaps to the surface, draws one frame and, on its
 * first call only, starts four worker threads. onDraw paints the labels, grid, timer bar and score
 * popups, and when levelLost or levelWon is set it also plays a sound, clears the run flags and
 * sets levelOver. onTouchEvent scores a touched target into levelScore, holding the holder's
 * monitor as surfaceChanged does, so hit-testing never sees layout values mid-change.
 */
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

import java.util.ArrayList;
import java.util.Random;

//Maincanvas - Handles sound and rendering
@SuppressLint("WrongCall")
public class LedGameView extends SurfaceView implements SurfaceHolder.Callback {
	
	//Declare variables
	//The renders & the boring stuff...
	private Thread renderThread, spawnThread, animationThread, levelEndThread;
	/**
	 * Surface size in pixels; zero until surfaceChanged sets them, and every layout value below is
	 * derived from them.
	 */
	private int viewWidth, viewHeight;
	private boolean soundEnabled, english;
	private Paint textPaint, barPaint, boldPaint;
	private Typeface typeface;
	private Bitmap background, levelLabel, scoreLabel, timeLabel, metalPanel, winImage, loseImage, ledGreen, ledEmpty, ufoImage, hitLed;
	private Bitmap ufoSource, hitLedSource;	//The level's UFO and hit LED at full size, which surfaceChanged scales
	/**
	 * Pixel bounds of the grid and the size of one cell, all set in surfaceChanged; onTouchEvent
	 * maps touches back to cells with them.
	 */
	private int gridLeft, gridTop, gridRight, gridBottom, cellWidth, cellHeight;
	/**
	 * Static, so each newly constructed view replaces the pool that earlier instances were using.
	 */
	private static SoundPool soundPool;
	/**
	 * Sample ids returned by load; playSound maps its codes 0-4 onto these.
	 */
	private int whackSound, explosionSound, touchdownSound, ufoSound, winSound;
	
	//The stuff related to the logic...
	volatile boolean spawnRunning, renderRunning, animating, levelEndPending;
	Random random;
	Context context;
	SurfaceHolder holder;
	/**
	 * Times in milliseconds; onDraw fills the timer bar by the ratio timeLeft / totalTime.
	 */
	long timeLeft, totalTime, lastFrameTime, lastTickTime;
	/**
	 * baseScore is the score carried in from MainActivity.curScore; onDraw shows baseScore +
	 * levelScore, while levelScore counts only this level.
	 */
	private int level, baseScore, basePoints;
	int levelScore;
	/**
	 * Per-level settings from the constructor's difficulty table; ledLifeTime is copied into each
	 * LedTarget when it is made.
	 */
	int gridCols, gridRows, ledLifeTime, maxTargets;
	boolean bonusEnabled;
	/**
	 * Indexed grid[column][row]; onDraw draws 0 as empty, 1 green, 2 the hit LED and 3 the UFO,
	 * and leaves a cell with any other value undrawn.
	 */
	int [][] grid;
	/**
	 * targets ties each live LedTarget to a cell by its col and row; popups holds the score labels
	 * that onDraw paints until they are done.
	 */
	ArrayList<LedTarget> targets;
	ArrayList<ScrollingLabel> popups;
	private boolean levelLost;
	/**
	 * Volatile, so a write from one thread is seen by the others; levelOver makes onTouchEvent
	 * ignore further touches.
	 */
	volatile boolean levelWon, levelOver;

	/**
	 * Reads MainActivity.curLevel and curScore once, so both must be set before the view is
	 * constructed.
	 */
	public LedGameView(Context context) {
		super(context);
		this.context = context;
		holder = getHolder();
		// Registers this view for surfaceChanged, which does the size-dependent setup and starts
		// the threads.
		holder.addCallback(this);
		setFocusable(true);
		
		//Get sound ready
        soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
        // SoundPool.load is asynchronous, so a sample cannot be played until it has finished
        // loading; each call returns the id playSound later uses.
        whackSound = soundPool.load(this.context, R.raw.whack, 1);
        explosionSound = soundPool.load(this.context, R.raw.explosion, 1);
        touchdownSound = soundPool.load(this.context, R.raw.touchdown, 1);
        ufoSound = soundPool.load(this.context, R.raw.ufo_hit, 1);
        winSound = soundPool.load(this.context, R.raw.win, 1);
		
		//General graphics
        textPaint = new Paint();
        barPaint = new Paint();
        boldPaint = new Paint();
	       
        //Set font
        typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/typeface.ttf");
        textPaint.setTypeface(typeface);
        textPaint.setAntiAlias(true);  //Anti-aliasing
        textPaint.setColor(Color.CYAN);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setTextAlign(Paint.Align.LEFT);
        
        //Scale text size to screen density
        final float scale = this.context.getResources().getDisplayMetrics().density;
        // 22 density-independent units, e.g. 44 px at density 2.0; onDraw also uses this size as
        // the baseline y of the top text.
        textPaint.setTextSize(22*scale);
        
        //Color for progress bar
        barPaint.setColor(Color.rgb(0, 255, 0));
        barPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        
        boldPaint.setAntiAlias(true);
        boldPaint.setFakeBoldText(true);  //For opaque/dark-bordered text for animation
        boldPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		boldPaint.setTextAlign(Paint.Align.LEFT);       
        
        baseScore = MainActivity.curScore;
        level = MainActivity.curLevel;
        levelScore = 0;
        
        //Difficulty ramp-up
        random = new Random();
		
        //Level 1-10
        if (MainActivity.curLevel < 11) {
        	gridCols = 3;
        	gridRows = 3;
        	ledLifeTime = 1100; 
        	maxTargets = 3;
        	totalTime = 60000;
        	bonusEnabled = false;
        	basePoints = 100;
        	ufoImage = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_ufo);
        	hitLed = BitmapFactory.decodeResource(getResources(), R.drawable.led_r_aa);
        }
        
        //Level 11-20
        if (MainActivity.curLevel >= 11 && MainActivity.curLevel < 21 ) {
        	gridCols = 4;
        	gridRows = 4;
        	ledLifeTime = 1000;
        	maxTargets = 5;
        	totalTime = 70000;
        	bonusEnabled = false;
        	basePoints = 150;
        	ufoImage = BitmapFactory.decodeResource(getResources(), R.drawable.led_b_ufo);
        	hitLed = BitmapFactory.decodeResource(getResources(), R.drawable.led_r_aa);
        }
        
        //Level 21-30
        if (MainActivity.curLevel >= 21 && MainActivity.curLevel < 31) {
        	gridCols = 5;
        	gridRows = 5;
        	ledLifeTime = 900;
        	maxTargets = 10;
        	totalTime = 80000;
        	bonusEnabled = true;
        	basePoints = 200;
        	ufoImage = BitmapFactory.decodeResource(getResources(), R.drawable.led_y_ufo);
        	hitLed = BitmapFactory.decodeResource(getResources(), R.drawable.led_b_aa);
        }
        
        //Level 31-40
        if (MainActivity.curLevel >= 31 && MainActivity.curLevel < 41) {
        	gridCols = 6;
        	gridRows = 6;
        	ledLifeTime = 800;
        	maxTargets = 20;
        	totalTime = 90000;
        	bonusEnabled = true;
        	basePoints = 300;
        	ufoImage = BitmapFactory.decodeResource(getResources(), R.drawable.led_y_ufo);
        	hitLed = BitmapFactory.decodeResource(getResources(), R.drawable.led_y_aa);
        }
        
        //Level 41 and beyond
        if (MainActivity.curLevel >= 41) {
        	gridCols = 6;
        	gridRows = 6;
        	ledLifeTime = 700;    		
        	maxTargets = 30;
        	totalTime = 100000;
        	bonusEnabled = true;        	
        	basePoints = 400;
        	ufoImage = BitmapFactory.decodeResource(getResources(), R.drawable.led_r_ufo);
        	hitLed = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_aa);
        }
        
        ufoSource = ufoImage;
        hitLedSource = hitLed;
        
        //Empty grid
        grid = new int[gridCols][gridRows];
        
        //Set all cells to 0 or "empty"
        for (int y = 0; y < gridRows; y++) {
        	for (int x = 0; x < gridCols; x++) {
	        	grid[x][y] = 0;
	        }
        }
        
        //Active targets and score popups
        targets = new ArrayList<LedTarget>();
        popups = new ArrayList();
        
      //Assume level started properly
        levelLost = false;
        // Both end flags start false; onDraw checks levelLost and levelWon on every frame.
        levelWon = false;
        levelOver = false;
		
	}
	
	/**
	 * Returns the stream id from SoundPool.play, or 0 when sound is disabled or the code is
	 * outside 0-4. Volume is the music stream's current level over its maximum, e.g. 6 of 15 gives
	 * 0.4 on both channels.
	 */
	public int playSound (int sound)
	{
		int soundId = 0;
		if (soundEnabled)
		{
	        AudioManager audioManager=(AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
	        float actVolumeMedia = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	        float maxVolumeMedia = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	        float volumeMedia = actVolumeMedia / maxVolumeMedia;
	        // Codes: 0 win, 1 whack, 2 explosion, 3 touchdown, 4 UFO hit.
	        switch (sound) 
	        {
	        case 0: soundId = soundPool.play(winSound, volumeMedia, volumeMedia, 1, 0, 1.0f); break;
	        case 1: soundId = soundPool.play(whackSound, volumeMedia, volumeMedia, 1, 0, 1.0f); break;
	        case 2: soundId = soundPool.play(explosionSound, volumeMedia, volumeMedia, 1, 0, 1.0f); break;
	        case 3: soundId = soundPool.play(touchdownSound, volumeMedia, volumeMedia, 1, 0, 1.0f); break;
	        case 4: soundId = soundPool.play(ufoSound, volumeMedia, volumeMedia, 1, 0, 1.0f); break;
	        }
		}
		return soundId;
	}
	
    //Kill game when exiting
    public void stopGame() {
    	soundPool.release();
    	
    	// Clearing the flags lets loops that test them end; nulling the references also lets
    	// surfaceChanged's null check create new threads on its next call.
    	spawnRunning = false;
    	renderRunning = false;
    	animating = false;
    	levelEndPending = false;
    	
    	renderThread = null;
    	spawnThread = null;
    	animationThread = null;
    	levelEndThread = null;
	}	
    
    //Actual rendering
    @Override
    protected void onDraw(Canvas canvas) {  
    	// Any exception ends this frame early without being reported; whatever was drawn before it
    	// stays on the canvas.
    	try {
        canvas.drawBitmap(background, 0, 0, null);
        canvas.drawBitmap(metalPanel, 0, gridTop - 20, null);
        
        // Label bitmaps are viewWidth/21 tall, so their top sits one label height above the text
        // baseline; e.g. width 1080 with 44 px text gives y 44 - 51 = -7.
        canvas.drawBitmap(levelLabel, 2, textPaint.getTextSize() - viewWidth/21, null);
        canvas.drawBitmap(scoreLabel, viewWidth/3, textPaint.getTextSize() - viewWidth/21, null);
        // Level and score numbers sit at 5/24 and 13/24 of the width, just right of their labels,
        // which span 5/28 of the width from x 2 and from x width/3.
        canvas.drawText(String.valueOf(level), viewWidth*5/24, textPaint.getTextSize(), textPaint);
        canvas.drawText(String.valueOf(baseScore + levelScore), viewWidth*13/24, textPaint.getTextSize(), textPaint);
        canvas.drawBitmap(timeLabel, 2, viewHeight/20, null);
            	
    	//Draw the individual cells in the grid
        for (int y = 0; y < gridRows; y++) {
        	for (int x = 0; x < gridCols; x++) {
	        	// Cell (x, y) is drawn at gridLeft + cellWidth*x, gridTop + cellHeight*y; e.g.
	        	// with cellWidth 346, column 2 starts at x 712.
	        	switch (grid[x][y]) {
	        	case 0: 
	        		canvas.drawBitmap(ledEmpty, gridLeft + (cellWidth * x), this.gridTop + (cellHeight * y), null);
	        		break;
	        	case 1: 
	        		canvas.drawBitmap(ledGreen, gridLeft + (cellWidth * x), this.gridTop + (cellHeight * y), null);
					break; 
	        	case 2: canvas.drawBitmap(hitLed, gridLeft + (cellWidth * x), this.gridTop + (cellHeight * y), null); break;
	        	case 3: canvas.drawBitmap(ufoImage, gridLeft + (cellWidth * x), this.gridTop + (cellHeight * y), null);
	        			break;
	        	}
	        }
        } //For loops
        
        // Fraction of time left, 1.0 at the start. The bar begins at 5/24 of the width and its
        // full length is 19/24, so a full bar reaches the right edge; e.g. width 1080 at half time
        // ends at 225 + 855*0.5 = 652.5.
        float percentage = (float) timeLeft / totalTime;
        
        canvas.drawRect(viewWidth*5/24, viewHeight/20, viewWidth*5/24 + (viewWidth*19/24)*percentage, 
        		viewHeight/20 + viewWidth*2/33, barPaint); 
        
        //Notes on the grid    
    	for (int i = 0; i < popups.size(); i++) {
    		ScrollingLabel popup = popups.get(i);
    		if (!popup.isDone()) {	    			
    			boldPaint.setColor(Color.BLACK);
    			boldPaint.setTextSize(this.context.getResources().getDisplayMetrics().density * popup.getTextSize());
    			boldPaint.setTypeface(popup.getTypeface());
    			canvas.drawText(popup.getText(), popup.getX() - 3, popup.getY() + 3, boldPaint);
    			boldPaint.setColor(popup.getColor());
    			canvas.drawText(popup.getText(), popup.getX(), popup.getY(), boldPaint);
    		}
    	}
        
        // Drawing a lost or won state also ends the level: it clears the run flags the threads
        // were started under and sets levelOver, which blocks touches. Each frame drawn while the
        // flag is set repeats these steps, including the sound.
        if (levelLost)
        {
        	playSound(2);
        	
        	spawnRunning = false;
        	renderRunning = false;
        	animating = false;
        	levelOver = true;
        	
        	canvas.drawBitmap(loseImage, 0, viewHeight/3, null);
        }
        
        // Same steps as the loss branch, with the win sound and image; if both flags are set, the
        // win image is drawn over the loss image.
        if (levelWon)
        {           	
        	playSound(0);
        	
        	spawnRunning = false;
        	renderRunning = false;
        	animating = false;
        	levelOver = true;
        	
        	canvas.drawBitmap(winImage, 0, viewHeight/3, null);
        }
    	} catch (Exception e) {}
    }
    
    /**
     * Always returns true, so the view receives the whole gesture; only an ACTION_DOWN inside the
     * grid area changes anything, and nothing changes once levelOver is set.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int eventaction = event.getAction();
        synchronized (holder) {
        	int touchX = (int)event.getX();
        	int touchY = (int)event.getY();
        
        	// touchX == gridRight gives x == gridCols, and the clamp below pulls it back; e.g.
        	// width 1080: cellWidth (1060-20)/3 = 346, and (1060-20)/346 = 3 becomes 2
        	if (touchX >= gridLeft && touchX <= gridRight && touchY >= this.gridTop && touchY <= this.gridTop + cellHeight * gridRows && !levelOver) {
        		int x = (touchX - gridLeft) / cellWidth;
        		// A touch on the bottom edge gives y == gridRows and is clamped back in the same
        		// way as x.
        		int y = (touchY - this.gridTop) / cellHeight;   	
       
        		if (x < 0)
        			x = 0;
        		if (x >= gridCols)
        			x = gridCols - 1;
        		if (y < 0)
        			y = 0;
        		if (y >= gridRows)
        			y = gridRows - 1;
          	
        		switch (eventaction)
        		{
        		case MotionEvent.ACTION_DOWN: 
        			//If clicked on a non-empty cell
               		if (grid[x][y] != 0) {
               			LedTarget target;
               				for (int i = 0; i < targets.size(); i++) {	
               					// The try sits inside the loop, so a null entry or a failed index
               					// only skips that entry, and the search goes on.
               					try {
	               					target = targets.get(i);
	               					//Find the matching object in the arraylist
	               					if (target.col == x && target.row == y) {
	               						
	               						// Bonus score is basePoints plus a speed bonus of 50 minus
	               						// one point per 10 ms since spawn, floored at 0; e.g.
	               						// basePoints 150 hit after 120 ms gives 150 + 38 = 188.
	               						if (target.isBonus()) {		
	               							playSound(4);
	               							
	               							int bonus = 50 - (int)((System.currentTimeMillis() - target.getSpawnTime())/10);
	               							if (bonus < 0)
	               								bonus = 0;
	               							int awarded = basePoints + bonus;
	               							levelScore += awarded;
	               							
	               							String pointsAwarded = Integer.toString(awarded);						
		               						// The popup starts at the centre of the hit cell, e.g.
		               						// column 1 with cellWidth 346 gives x 20 + 346 + 173 =
		               						// 539.
		               						ScrollingLabel popup = new ScrollingLabel(this, pointsAwarded, gridLeft + (cellWidth * x) + (cellWidth/2), 
		               								this.gridTop + (cellHeight * y) + (cellHeight/2), 80, Color.CYAN, 26, 8, typeface);
		               						
		               						popups.add(popup);
		               						
	               							grid[x][y] = 0;
	               							// Breaking right after the removal keeps later
	               							// entries, which shift down one index, from being read
	               							// under the running index.
	               							targets.remove(i);
	               							break;
	               							
	               						} else if	(target.isQuick()) {
	               							
	               							playSound(1);
	               							// Quick targets score only the decaying part, 50 minus
	               							// one point per 10 ms, floored at 0; e.g. 230 ms gives
	               							// 27, and 500 ms or more gives 0.
	               							int awarded = 50 - (int)((System.currentTimeMillis() - target.getSpawnTime())/10);
	               							if (awarded < 0)
	               								awarded = 0;
	               							levelScore += awarded;
	               							
	               							String pointsAwarded = Integer.toString(awarded);						
		               						ScrollingLabel popup = new ScrollingLabel(this, pointsAwarded, gridLeft + (cellWidth * x) + (cellWidth/2), 
		               								this.gridTop + (cellHeight * y) + (cellHeight/2), 80, Color.CYAN, 26, 8, typeface);
		               						
		               						popups.add(popup);
		               						
	               							grid[x][y] = 0;
	               							targets.remove(i);
	               							break;
	               						
		               					} else if (target.isBomb()) {
		               						
			               					// A bomb leaves its cell and its entry in place;
			               					// onDraw acts on levelLost on its next frame.
			               					levelLost = true;
			               					break;
		               					} //End else if
               				} //end nested if
               			} catch (NullPointerException e) {
               			} catch (IndexOutOfBoundsException e) {
               				}
               			} //end for
               		} //End of clicking non-empty cell
              	break;
        		}
        } //x -- > y range if
        
        return true;
        } //synchronized block
    }
    
    /**
     * Read only in surfaceChanged, which uses it to choose between the two sets of label images,
     * so it must be set before the surface is sized.
     */
    public void setLanguage(boolean language) {
    	this.english = language;
    }
    
    /**
     * Until this is called, soundEnabled is false and playSound stays silent.
     */
    public void setSoundEnabled(boolean enabled) {
    	soundEnabled = enabled;
    }
    
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {	
    	synchronized (this.holder) {
    	//Values that don't change with grid resizing
    	viewWidth = width;
    	viewHeight = height;
    	
    	 //Bounding box for grid
    	gridLeft = 20;
      	// The grid starts a tenth of the height plus 20 px down and is inset 20 px on each side;
      	// e.g. 1080x1920 gives top 212, right 1060 and bottom 212 + 1040*4/3 = 1598.
      	gridTop = viewHeight*2/20 + 20;
      	gridRight = viewWidth - 20;
      	gridBottom = gridTop + (viewWidth-40)*4/3;
      	
       	//Generate background
        background = BitmapFactory.decodeResource(getResources(), R.drawable.circuitboard_bkg);
        // Each bitmap is decoded again and then scaled to the current surface, so a resize never
        // rescales an earlier scaled copy.
        background = Bitmap.createScaledBitmap(background, viewWidth, viewHeight, true);
        
        //Generate the metal panel
        metalPanel = BitmapFactory.decodeResource(getResources(), R.drawable.stainless);
        // The panel reaches 20 px above and below the grid, which matches the gridTop - 20 used in
        // onDraw
        metalPanel = Bitmap.createScaledBitmap(metalPanel, viewWidth, gridBottom - gridTop + 40, true);
               
        //Generate the labels and timebar
        if (this.english) {
        	levelLabel = BitmapFactory.decodeResource(getResources(), R.drawable.hiscores_level);
        	scoreLabel = BitmapFactory.decodeResource(getResources(), R.drawable.hiscores_score);
        	timeLabel = BitmapFactory.decodeResource(getResources(), R.drawable.hiscores_time);
        	winImage = BitmapFactory.decodeResource(getResources(), R.drawable.justmake);
        	loseImage = BitmapFactory.decodeResource(getResources(), R.drawable.wrong);
        } else {
        	levelLabel = BitmapFactory.decodeResource(getResources(), R.drawable.hiscores_chi_level);
        	scoreLabel = BitmapFactory.decodeResource(getResources(), R.drawable.hiscores_chi_score);
        	timeLabel = BitmapFactory.decodeResource(getResources(), R.drawable.hiscores_chi_time);
        	winImage = BitmapFactory.decodeResource(getResources(), R.drawable.justmake_chi);
        	loseImage = BitmapFactory.decodeResource(getResources(), R.drawable.wrong_chi);
        }
        // Label sizes are fractions of the width only, so they keep their proportions at any
        // height.
        levelLabel = Bitmap.createScaledBitmap(levelLabel, viewWidth*5/28, viewWidth/21, true);
        scoreLabel = Bitmap.createScaledBitmap(scoreLabel, viewWidth*5/28, viewWidth/21, true);
        timeLabel = Bitmap.createScaledBitmap(timeLabel, viewWidth*4/22, viewWidth*2/33, true);
        winImage = Bitmap.createScaledBitmap(winImage, viewWidth, viewWidth/2, true);
        loseImage = Bitmap.createScaledBitmap(loseImage, viewWidth, viewWidth/2, true);
  
        //Scale the size of the grid
        cellWidth = (gridRight - gridLeft) / gridCols;
        cellHeight = cellWidth*4/3;
        
        //Convert ledGreen here
        ledGreen = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_gg);
        ledGreen = Bitmap.createScaledBitmap(ledGreen, cellWidth, cellHeight, true);
        
        ledEmpty = BitmapFactory.decodeResource(getResources(), R.drawable.led_empty);
    	ledEmpty = Bitmap.createScaledBitmap(ledEmpty, cellWidth, cellHeight, true);

    	// Scales the full-size image, so a later call does not scale the already scaled copy
    	hitLed = Bitmap.createScaledBitmap(hitLedSource, cellWidth, cellHeight, true);

    	ufoImage = Bitmap.createScaledBitmap(ufoSource, cellWidth, cellHeight, true);
                
        // Draws one frame right away so the new layout shows at once.
        Canvas canvas = null;
        try {
            canvas = this.holder.lockCanvas();
            onDraw(canvas);
        } finally {
            if (canvas != null) {
           	 this.holder.unlockCanvasAndPost(canvas);
           }
       }
                        
        // The first call creates four new thread objects, which start only after the sizes and
        // bitmaps above are set; they run on through later calls
        if (renderThread != null) return;
        renderThread = new RenderThread(this, this.holder, context);
        renderRunning = true;
    	if (renderThread.getState() == Thread.State.NEW) {
    		renderThread.start();
    	}
    	
    	spawnThread = new SpawnThread(this);
    	spawnRunning = true;
        if (spawnThread.getState() == Thread.State.NEW) {
        	spawnThread.start();
        }
        
        animationThread = new UpdateThread(this);
        animating = true;
        if (animationThread.getState() == Thread.State.NEW) {
        	animationThread.start();
        }
        
        levelEndThread = new LevelEndThread2(this);
        levelEndPending = true;
        if (levelEndThread.getState() == Thread.State.NEW) {
        	levelEndThread.start();
        }
        
    	}
	}


	/**
	 * Empty: all setup waits for surfaceChanged, which knows the surface size.
	 */
	public void surfaceCreated(SurfaceHolder holder) {

	}

	/**
	 * Empty; stopGame is the method that clears the run flags.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		}
}
