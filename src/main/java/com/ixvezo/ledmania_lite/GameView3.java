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

// Game view that renders the LED stack and drives its game threads

@SuppressLint("WrongCall")
public class GameView3 extends SurfaceView implements SurfaceHolder.Callback {
	
	/**
	 * Static, so one pool is shared by all instances: each constructor replaces it, and release()
	 * frees whichever pool was created last.
	 */
	private static SoundPool soundPool;
	private int width, height;
	
	// References to sound resources
	private int lowBeepId;
	private int highBeepId;
	private int explosionSoundId;
	private int ufoHitSoundId;
	private int winSoundId;
	
	// Collection of bitmaps
	private Bitmap winImage;
	private Bitmap loseImage;	
	private Bitmap scoreLabel;
	private Bitmap timeLabel;
	private Bitmap levelLabel;
	private Bitmap metalPanel;
	private Bitmap background;
	
	/**
	 * Indexed directly by matrix values, so every cell must hold 0 to 27. Index 0 is the empty
	 * LED, 1 to 26 are led_*_a to led_*_z, and 27 is the plain LED used for the base row.
	 */
	private Bitmap[] greenLeds;
	private Bitmap[] yellowLeds;
	
	private Bitmap greenUfo;
	private Bitmap yellowUfo;
	private Bitmap blueUfo;
	private Bitmap redUfo;
	
	private boolean englishLanguage;
	private boolean soundEnabled;
	
	// Collection of threads used to animate gameplay
	private Thread renderThread;
	private Thread shiftThread;
	private Thread moveThread;
	private Thread spawnThread;
	private Thread animationThread;
	private Thread levelEndThread;
	
	/**
	 * Cleared by release() and by the end-of-game checks in onDraw. ShiftThread leaves its loop
	 * once shiftRunning is false.
	 */
	volatile boolean renderRunning;
	volatile boolean shiftRunning;
	volatile boolean moveRunning;
	volatile boolean spawnRunning;
	volatile boolean animationRunning;
	volatile boolean levelEndRunning;
	
	// Used for displaying scores on screen
	private Paint textPaint;
	private Paint greenPaint;
	private Paint boldPaint;
	Typeface typeface;
	
	// LED matrix parameters
	private int rightEdge;
	private int bottomEdge;
	int marginX;
	int marginY;
	int cellWidth;
	int cellHeight;
	
	// Level and score parameters
	private int baseScore;
	private int level;
	int score;
	int columns;
	int rows;
	Random random;	
	long levelDuration;
	long shiftDelay;
	int pointsPerHit;
	
	// UFO type depends on level
	private int ufoType;
	
	Context context;
	SurfaceHolder holder;
	
	// LED matrix to represent background
	int[][] backgroundMatrix;
	
	// LED matrix to represent foreground
	int[][] foregroundMatrix;
	
	// Array that holds two randomly generated tile values
	int[] matchColor;
		
	// Location of brick at center of gamestack
	int matchColumn;
	
	// Helps calculate delta-y of falling brick
	int matchSourceRow;
	/**
	 * Starts at -1, and ShiftThread adds one per shift, so it tracks the lowest filled centre cell
	 * above the base. A swipe lowers it by one, and reaching rows - 1 marks the stack full.
	 */
	int matchTargetRow;
	
	// X,Y of drag gesture
	private int downX;
	private int downY;
	private int upX;
	private int upY;
	
	// Tracks brick's current move: -1/+1 = swipe left/right, 99 = swipe down, 0 = idle
	volatile int swipeDirection;
	
	int swipedColor;
	
	// Collection of score "pop-ups"
	ArrayList<ScrollingLabel> floatingTexts;
	
	// Indicates whether game ends with win
	boolean winFlag;
	
	// Indicates whether game ends in any way
	volatile boolean gameOver;
	
	// Tracks time passed for ending
	long lastSpawnTime;
	long spawnPause;
	long lastTickTime;
	long lastFrameTime;
	long timeLeft;
	
	// Indicates reason for ending
	boolean mismatch;
	boolean stackFull;
	
	/**
	 * Only size-independent state is set here. Bitmaps and cell geometry depend on the surface
	 * size and are built in surfaceChanged.
	 */
	public GameView3(Context ctx) {
		
		super(ctx);
		
		// Obtain SurfaceHolder reference
		context = ctx;
		holder = getHolder();
		
		holder.addCallback(this);
		
		setFocusable(true);
		
		// Create SoundPool instance and extract audio resources
		soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
		
		lowBeepId = soundPool.load(context, R.raw.lowbeep, 1);
		highBeepId = soundPool.load(context, R.raw.highbeep, 1);
		explosionSoundId = soundPool.load(context, R.raw.explosion, 1);
		ufoHitSoundId = soundPool.load(context, R.raw.ufo_hit, 1);
		winSoundId = soundPool.load(context, R.raw.win, 1);
		
		// Instantiate bitmap arrays
		greenLeds = new Bitmap[28];
		yellowLeds = new Bitmap[28];
		
		// Initialize score-rendering components
		textPaint = new Paint();
		greenPaint = new Paint();
		boldPaint = new Paint();
		
		// Load custom LED typeface into various components
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/typeface.ttf");
		textPaint.setTypeface(typeface);
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.CYAN);
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textPaint.setTextAlign(Paint.Align.LEFT);
		// 22 scaled by display density, e.g. density 2.0 gives 44 px text. The label positions in
		// onDraw are derived from this size.
		textPaint.setTextSize(22f * context.getResources().getDisplayMetrics().density);
		
		greenPaint.setColor(Color.rgb(0, 255, 0));
		greenPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		
		boldPaint.setAntiAlias(true);
		boldPaint.setFakeBoldText(true);
		boldPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		boldPaint.setTextAlign(Paint.Align.LEFT);
		
		baseScore = MainActivity.curScore;
		level = MainActivity.curLevel;
		score = 0;
		
		columns = 9;
		rows = 9;
		
		random = new Random();
		
		// The bands are contiguous: below 11, 11 to 20, 21 to 30, 31 to 40, and 41 up. Every level
		// therefore sets all four values. Later bands last longer, shift faster and score more per
		// hit. Levels 31 and up share UFO type 4.
		if (MainActivity.curLevel < 11) {
			
			levelDuration = 30000L;
			shiftDelay = 700L;
			pointsPerHit = 100;
			ufoType = 1;
		}
		
		if (MainActivity.curLevel >= 11 && MainActivity.curLevel < 21) {
			
			levelDuration = 35000L;
			shiftDelay = 650L;
			pointsPerHit = 150;
			ufoType = 2;
		}
		if (MainActivity.curLevel >= 21 && MainActivity.curLevel < 31) {
			
			levelDuration = 40000L;
			shiftDelay = 600L;
			pointsPerHit = 200;
			ufoType = 3;
		}
		
		if (MainActivity.curLevel >= 31 && MainActivity.curLevel < 41) {
			
			levelDuration = 50000L;
			shiftDelay = 500L;
			pointsPerHit = 250;
			ufoType = 4;
		}
		
		if (MainActivity.curLevel >= 41) {
			
			levelDuration = 60000L;
			shiftDelay = 400L;
			pointsPerHit = 300;
			ufoType = 4;
		}
		
		// Instantiate LED matrices to represent foreground and background
		backgroundMatrix = new int[columns][rows];
		foregroundMatrix = new int[columns][rows];
		
		// Associates 1 brick with 2 different possible colors
		matchColor = new int[2];
		
		// Initialize background matrix with all rows empty except the filled bottom row
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < columns; col++) {
				
				// 27 is the plain LED, drawn yellow as the base of the stack. ShiftThread never
				// writes this row.
				if (row == rows - 1) backgroundMatrix[col][row] = 27; else backgroundMatrix[col][row] = 0;
			}
		}
		
		// Initialize foreground matrix with all rows empty
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < columns; col++) {
				
				foregroundMatrix[col][row] = 0;
			}
		}
		
		// First init first brick's first color with random char
		matchColor[0] = random.nextInt(26) + 1;
		
		// Leftmost column (above the bottom row) holds the first color
		for (int row = 0; row < rows - 1; row++) {
			
			backgroundMatrix[0][row] = matchColor[0];
		}
		
		// Second init first brick's second color to different char
		matchColor[1] = matchColor[0];
		
		// Redraws until the two colours differ, so the left and right columns never show the same
		// tile.
		while (matchColor[0] == matchColor[1]) {
			
			matchColor[1] = random.nextInt(26) + 1;
		}
		
		// Rightmost column (above the bottom row) holds the second color
		for (int row = 0; row < rows - 1; row++) {
			
			backgroundMatrix[columns - 1][row] = matchColor[1];
		}
		
		// Match column is in middle
		matchColumn = 4;
		
		// Iterators that reference matrix rows
		matchSourceRow = -1;
		// The first shift in ShiftThread brings the target to row 0, the top row.
		matchTargetRow = -1;
		
		// Keeps track of drag gesture info
		downX = 0;
		downY = 0;
		upX = 0;
		upY = 0;
		
		// No move in progress at start
		swipeDirection = 0;
		
		swipedColor = 0;
		
		// Create collection of pop-ups
		floatingTexts = new ArrayList();
		
		// Reset/initialize timing-related variables
		lastSpawnTime = 0L;
		spawnPause = 0L;
		
		// Game begins with neither a win nor an end
		winFlag = false;
		gameOver = false;

		// Game also begins with no reason for a loss
		mismatch = false;
		stackFull = false;
	}
	
	// Helper function that encapsulates logic for playing stored sound resources
	public int playSound(int sound) {
		
		// Stays 0 when sound is off or the code is not 0 to 4. SoundPool.play also returns 0 when
		// playback fails.
		int streamId = 0;
		
		// Scale playback to the current media volume
		if (soundEnabled) {
			
			AudioManager audioManager =
					(AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			
			float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Ratio in 0..1, e.g. media volume 5 of 15 plays at about 0.33.
			float volume = actualVolume / maxVolume;
			
			switch (sound) {
			
				case 0:
					// Priority 5, against 1 or 2 for the others. When all 16 streams are busy, a
					// lower-priority stream is stopped first, so the low beep is kept.
					streamId = soundPool.play(lowBeepId, volume, volume, 5, 0, 1f);
					break;
				case 1:
					streamId = soundPool.play(highBeepId, volume, volume, 2, 0, 1f);
					break;
				case 2:
					streamId = soundPool.play(explosionSoundId, volume, volume, 1, 0, 1f);
					break;
				case 3:
					streamId = soundPool.play(ufoHitSoundId, volume, volume, 1, 0, 1f);
					break;
				case 4:
					streamId = soundPool.play(winSoundId, volume, volume, 1, 0, 1f);
					break;					
			}
		}
			
		return streamId;
	}
	
	// Sync point for ending thread execution and freeing up resources
	public void release() {
		
		// Threads are not joined. Each stops only when it next checks its flag, and nulling the
		// references does not stop them.
		soundPool.release();
		
		renderRunning = false;
		
		shiftRunning = false;
		
		moveRunning = false;
		
		spawnRunning = false;
		
		animationRunning = false;
		
		levelEndRunning = false;
		
		renderThread = null;
		
		shiftThread = null;
		
		moveThread = null;
		
		spawnThread = null;
		
		animationThread = null;
		
		levelEndThread = null;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		// Every exception is swallowed, e.g. drawing before surfaceChanged has made the bitmaps.
		// The rest of that frame is then skipped silently.
		try {
			
			// Draw background
			canvas.drawBitmap(background, 0.0f, 0.0f, null);
			
			// Draw the metal panel
			canvas.drawBitmap(metalPanel, 0.0f, marginY -20, null);
			
			// Draw label images
			canvas.drawBitmap(levelLabel, 2.0f, textPaint.getTextSize() - width / 21, null);
			// Label height is width / 21, so subtracting it from the text size puts the label's
			// bottom on the text baseline. E.g. width 720 and 44 px text gives a 34 px label at y
			// = 10.
			canvas.drawBitmap(scoreLabel, width / 3, textPaint.getTextSize() - width / 21, null);
			
			// Draw text for level/score
			canvas.drawText(String.valueOf(level), width * 5 / 24, textPaint.getTextSize(), textPaint);
			canvas.drawText(String.valueOf(baseScore + score), width * 13 / 24, textPaint.getTextSize(), textPaint);
			
			// Draw time label
			canvas.drawBitmap(timeLabel, 2.0f, height / 20, null);
			
			// Draw static ends of stack
			for (int row = 0; row < rows; row++) {
				
				// Columns 0 and columns - 1 are drawn yellow on every row, base row included.
				canvas.drawBitmap(yellowLeds[backgroundMatrix[0][row]], marginX, marginY + cellHeight * row, null);
				canvas.drawBitmap(yellowLeds[backgroundMatrix[columns - 1][row]], marginX + (columns - 1) * cellWidth, marginY + cellHeight * row, null);
			}
			
			// Draw base of stack
			for (int col = 1; col < columns - 1; col++) {
				
				canvas.drawBitmap(yellowLeds[backgroundMatrix[col][rows - 1]], marginX + cellWidth * col, marginY + (rows - 1) * cellHeight, null);
			}
			
			// Draw all tiles presently stored in both arrays
			for (int row = 0; row < rows - 1; row++) {
				
				// Only inner cells above the base. A non-zero foreground value shows the level's
				// UFO in place of the background tile.
				for (int col = 1; col < columns - 1; col++) {
					
					if (foregroundMatrix[col][row] != 0) {
						
						switch (ufoType) {
						
							case 1:
								canvas.drawBitmap(greenUfo, marginX + cellWidth * col, marginY + cellHeight * row, null);
								break;
							case 2:
								canvas.drawBitmap(yellowUfo, marginX + cellWidth * col, marginY + cellHeight * row, null);
								break;
							case 3:
								canvas.drawBitmap(blueUfo, marginX + cellWidth * col, marginY + cellHeight * row, null);
								break;
							case 4:
								canvas.drawBitmap(redUfo, marginX + cellWidth * col, marginY + cellHeight * row, null);
								break;					
						}					
					}
					
					else canvas.drawBitmap(greenLeds[backgroundMatrix[col][row]], marginX + cellWidth * col, marginY + cellHeight * row, null);				
				}
			}	
		
			// Determine proportion of available play time left
			float progress = (float) timeLeft / levelDuration;
			
			// Draw remaining portion of the time bar in green
			greenPaint.setColor(Color.GREEN);
			// At progress 1 the bar runs from 5/24 to 24/24 of the width. E.g. at width 720 it
			// spans x 150 to 720 and is 43 px tall.
			canvas.drawRect(width * 5 / 24, height / 20,
					width * 5 / 24 + progress * (width * 19 / 24),
					height / 20 + width * 2 / 33, greenPaint);					
			
			// Draw score pop-ups that are still active, with a drop shadow
			for (int index = 0; index < floatingTexts.size(); index++) {
				
				ScrollingLabel popup = floatingTexts.get(index);
				
				if (!popup.isDone()) {
					
					boldPaint.setColor(Color.BLACK);
					// Popup sizes are in density-independent units, scaled here like the main
					// text.
					boldPaint.setTextSize(popup.getTextSize() * context.getResources().getDisplayMetrics().density);
					boldPaint.setTypeface(popup.getTypeface());
					// The black copy goes 3 px left and down first, then the coloured text on top,
					// giving the drop shadow.
					canvas.drawText(popup.getText(), popup.getX() - 3, popup.getY() + 3, boldPaint);
					boldPaint.setColor(popup.getColor());
					canvas.drawText(popup.getText(), popup.getX(), popup.getY(), boldPaint);
            }
		}
		
			// Runs on every onDraw call while a loss flag is set, playing the explosion each time.
			// Clearing shiftRunning here is what stops ShiftThread's loop.
			if (mismatch || stackFull) {
				
				playSound(2);
				
				renderRunning = false;
				
				shiftRunning = false;
				
				moveRunning = false;
				
				spawnRunning = false;
				
				animationRunning = false;
				
				gameOver = true;
				
				canvas.drawBitmap(loseImage, 0.0f, height / 3, null);
			}
			
			// Checked after the loss branch, so if both apply the win image is drawn over the loss
			// image.
			if (winFlag) {
				
				playSound(4);
				
				renderRunning = false;
				
				shiftRunning = false;
				
				moveRunning = false;
				
				spawnRunning = false;
				
				animationRunning = false;
				
				gameOver = true;
				
				canvas.drawBitmap(winImage, 0.0f, height / 3, null);
			}
		} catch(Exception e) {}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// The same lock surfaceChanged holds, so a swipe is never handled while the surface is
		// being set up.
		synchronized (holder) {
		
			switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					downX = (int) event.getX();
					downY = (int) event.getY();
					break;
					
				case MotionEvent.ACTION_UP:
					upX = (int) event.getX();
					upY = (int) event.getY();
					// A swipe needs more than 200 raw pixels of travel. The swipeDirection == 0
					// test allows one move at a time, and matchTargetRow >= 0 only while a tile is
					// in the stack. Each accepted swipe sets swipeDirection, so a diagonal swipe
					// counts as horizontal, not down.
					if (upX - downX < -200 && swipeDirection == 0 && matchTargetRow >= 0 && !mismatch && !stackFull) {
						matchColumn = (columns - 1) / 2;
						matchSourceRow = matchTargetRow;
						// The colour is copied from the tile at the current target row before that
						// row pointer moves up one.
						swipedColor = backgroundMatrix[matchColumn][matchSourceRow];
						matchTargetRow = matchTargetRow - 1;
						swipeDirection = -1;
					}
					
					if (upX - downX > 200 && swipeDirection == 0 && matchTargetRow >= 0 && !mismatch && !stackFull) {
						matchColumn = (columns - 1) / 2;
						matchSourceRow = matchTargetRow;
						swipedColor = backgroundMatrix[matchColumn][matchSourceRow];
						matchTargetRow = matchTargetRow - 1;
						swipeDirection = 1;
					}
					
					if (upY - downY > 200 && swipeDirection == 0 && matchTargetRow >= 0 && !mismatch && !stackFull) {
						
						matchColumn = (columns - 1) / 2;
						matchSourceRow = matchTargetRow;
						swipedColor = backgroundMatrix[matchColumn][matchSourceRow];
						matchTargetRow = matchTargetRow - 1;
						swipeDirection = 99;
					}
					break;
					
				default:
					break;
			}
		
		}
	
	return true;
	}
	
	public void setLanguage(boolean english) {
		
		this.englishLanguage = english;
	}
	
	public void setSoundEnabled(boolean enabled) {
		
		this.soundEnabled = enabled;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		
		synchronized (this.holder) {
		
			width = w;
			height = h;
			marginX = 20;
			// Two twentieths of the height for the header, plus 20 px. E.g. height 1280 gives 148.
			marginY = 2 * height / 20 + 20;
			rightEdge = width - 20;
			// (width - 40) * 4 / 3 is the nominal stack height for 4:3 cells. E.g. width 720 gives
			// 906, so bottomEdge is 1054 when marginY is 148.
			bottomEdge = marginY + ((width - 40) * 4) / 3;
				
			// Load background image
			background = BitmapFactory.decodeResource(this.getResources(), R.drawable.circuitboard_bkg);
			background = Bitmap.createScaledBitmap(background, width, height, true);
			
			// Load metal panel image
			metalPanel = BitmapFactory.decodeResource(this.getResources(), R.drawable.stainless);
			// Drawn from marginY - 20, so with this height it ends at bottomEdge + 20, framing the
			// stack by 20 px above and below.
			metalPanel = Bitmap.createScaledBitmap(metalPanel, width, bottomEdge - marginY + 40, true);
			
			// Load label images
			if (englishLanguage) {
			
				levelLabel = BitmapFactory.decodeResource(this.getResources(), R.drawable.hiscores_level);
				scoreLabel = BitmapFactory.decodeResource(this.getResources(), R.drawable.hiscores_score);
				
				timeLabel = BitmapFactory.decodeResource(this.getResources(), R.drawable.hiscores_time);
				
				winImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.justmake);
				loseImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.mismatch);
			}
			
			else {
				
				levelLabel = BitmapFactory.decodeResource(this.getResources(), R.drawable.hiscores_chi_level);
				scoreLabel = BitmapFactory.decodeResource(this.getResources(), R.drawable.hiscores_chi_score);
				
				timeLabel = BitmapFactory.decodeResource(this.getResources(), R.drawable.hiscores_chi_time);
				
				winImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.justmake_chi);
				loseImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.mismatch_chi);
			}
			
			levelLabel = Bitmap.createScaledBitmap(levelLabel, width * 5 / 28, width / 21, true);
			scoreLabel = Bitmap.createScaledBitmap(scoreLabel, width * 5 / 28, width / 21, true);
			
			timeLabel = Bitmap.createScaledBitmap(timeLabel, width * 4 / 22, width * 2 / 33, true);
			
			winImage = Bitmap.createScaledBitmap(winImage, width, width / 2, true);
			loseImage = Bitmap.createScaledBitmap(loseImage, width, width * 2 / 3, true);
			
			// Must be set before the bitmaps below are scaled. E.g. width 720 gives 680 / 9 = 75
			// px wide and 100 px tall cells, so nine columns use 675 of the 680 px.
			cellWidth = (rightEdge - marginX) / columns;
			cellHeight = 4 * cellWidth / 3;
			
			// Load all small bitmaps resources
			greenLeds[0] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_empty);
			greenLeds[1] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_g_a);
			greenLeds[2] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_g_b);
			greenLeds[3] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_g_c);
			greenLeds[4] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_g_d);
			greenLeds[5] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_g_e);
			greenLeds[6] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_g_f);
			greenLeds[7] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_g_g);
			greenLeds[8] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_g_h);
			greenLeds[9] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_g_i);
			greenLeds[10] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_g_j);
			greenLeds[11] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_g_k);
			greenLeds[12] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_g_l);
			greenLeds[13] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_g_m);
			greenLeds[14] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_g_n);
			greenLeds[15] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_g_o);
			greenLeds[16] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_g_p);
			greenLeds[17] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_g_q);
			greenLeds[18] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_g_r);
			greenLeds[19] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_g_s);
			greenLeds[20] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_g_t);
			greenLeds[21] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_g_u);
			greenLeds[22] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_g_v);
			greenLeds[23] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_g_w);
			greenLeds[24] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_g_x);
			greenLeds[25] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_g_y);
			greenLeds[26] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_g_z);
			greenLeds[27] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_g);
				
			// Scale all these different bitmaps
			for (int bitmap = 0; bitmap < 28; bitmap++) {
				
				// Scaled copies replace the decoded originals. Each surfaceChanged reloads and
				// rescales all 28 from resources.
				greenLeds[bitmap] = Bitmap.createScaledBitmap(greenLeds[bitmap], cellWidth, cellHeight, true);
			}
			
			yellowLeds[0] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_empty);
			yellowLeds[1] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_y_a);
			yellowLeds[2] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_y_b);
			yellowLeds[3] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_y_c);
			yellowLeds[4] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_y_d);
			yellowLeds[5] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_y_e);
			yellowLeds[6] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_y_f);
			yellowLeds[7] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_y_g);
			yellowLeds[8] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_y_h);
			yellowLeds[9] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_y_i);
			yellowLeds[10] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_y_j);
			yellowLeds[11] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_y_k);
			yellowLeds[12] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_y_l);
			yellowLeds[13] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_y_m);
			yellowLeds[14] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_y_n);
			yellowLeds[15] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_y_o);
			yellowLeds[16] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_y_p);
			yellowLeds[17] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_y_q);
			yellowLeds[18] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_y_r);
			yellowLeds[19] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_y_s);
			yellowLeds[20] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_y_t);
			yellowLeds[21] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_y_u);
			yellowLeds[22] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_y_v);
			yellowLeds[23] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_y_w);
			yellowLeds[24] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_y_x);
			yellowLeds[25] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_y_y);
			yellowLeds[26] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_y_z);
			yellowLeds[27] = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_y);
			
			greenUfo = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_g_ufo);
			yellowUfo = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_y_ufo);
			blueUfo = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_b_ufo);
			redUfo = BitmapFactory.decodeResource(this.getResources(), R.drawable.led_r_ufo);
				
			// Scale all these different bitmaps
			for (int bitmap = 0; bitmap < 28; bitmap++) {
				
				yellowLeds[bitmap] = Bitmap.createScaledBitmap(yellowLeds[bitmap], cellWidth, cellHeight, true);
			}
			
			greenUfo = Bitmap.createScaledBitmap(greenUfo, cellWidth, cellHeight, true);
			yellowUfo = Bitmap.createScaledBitmap(yellowUfo, cellWidth, cellHeight, true);
			blueUfo = Bitmap.createScaledBitmap(blueUfo, cellWidth, cellHeight, true);
			redUfo = Bitmap.createScaledBitmap(redUfo, cellWidth, cellHeight, true);
			
			// Draw first frame of gamestack
			Canvas c = null;
			
			// The first frame is drawn under the holder lock before any thread starts. This direct
			// onDraw call is what @SuppressLint("WrongCall") covers.
			try {
				c = this.holder.lockCanvas();
				onDraw(c);
			}
	 
			finally {
			    if (c != null) {
			        this.holder.unlockCanvasAndPost(c);
			    }
			}
				
			// The threads started on the first change run on through later ones
			if (renderThread != null) return;
			
			// Begin threads that drive game's visual elements
			renderThread = new RenderThread4(this, this.holder, context);
			// Each flag is set just before its thread starts, so the thread's first loop check
			// sees it true. Only the first surfaceChanged creates and starts the six threads.
			renderRunning = true;
			if (renderThread.getState() == Thread.State.NEW) renderThread.start();
				
			shiftThread = new ShiftThread(this);
			shiftRunning = true;
			if (shiftThread.getState() == Thread.State.NEW) shiftThread.start();
				
			moveThread = new TileMover(this);
			moveRunning = true;
			if (moveThread.getState() == Thread.State.NEW) moveThread.start();
				
			spawnThread = new TileSpawner(this);
			spawnRunning = true;
			if (spawnThread.getState() == Thread.State.NEW) spawnThread.start();
				
			animationThread = new PopupAnimator(this);
			animationRunning = true;
			if (animationThread.getState() == Thread.State.NEW) animationThread.start();
			
			levelEndThread = new LevelEndThread5(this);
			levelEndRunning = true;
			if (levelEndThread.getState() == Thread.State.NEW) levelEndThread.start();
		}	
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
		
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	
		
	}
}
