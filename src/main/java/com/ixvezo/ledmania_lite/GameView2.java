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

/**
 * onDraw is called directly from surfaceChanged to paint the first frame, which this suppression
 * allows.
 */
@SuppressLint("WrongCall")
public class GameView2 extends SurfaceView implements SurfaceHolder.Callback {
	SurfaceHolder surfaceHolder;
	Context context;

	
	private Bitmap backgroundBitmap;		// background circuitboard
	private Bitmap metalFrameBitmap;		// metal frame
	private Bitmap levelLabelBitmap;		// level label image
	private Bitmap scoreLabelBitmap;		// score label image
	private Bitmap timeLabelBitmap;			// time label image
	private Bitmap targetBitmap;			// target image
	private Bitmap timesUpBitmap;			// time's up image
	private Bitmap exceededBitmap;			// exceeded image
	private Bitmap justMadeBitmap;			// just made image

	private Bitmap[] ledGreenBitmaps;		// array of green led images
	private Bitmap greenUfoBitmap;			// green UFO image
	private Bitmap[] ledYellowBitmaps;		// array of yellow led images
	private Bitmap yellowUfoBitmap;			// yellow UFO image
	private Bitmap redUfoBitmap;			// red UFO image
	private Bitmap blueUfoBitmap;			// blue UFO image
	
	private Paint textPaint;				// LCD level and score text paint
	private Paint bigTextPaint;				// big text paint
	private Paint barPaint;					// time limit timer bar paint
	private Paint popupPaint;				// popup text paint
	private Typeface font;					// font used in popup and LCD text

	/**
	 * This is static, so each new instance replaces the pool.
	 */
	private static SoundPool soundPool;		// game sound pool
	private int[] digitSoundIds;			// 0-9 led sound ids
	private int ufoHitSoundId;				// UFO sound id
	private int hitWallSoundId;				// hit wall sound id
	private int winSoundId;					// sound for success to meet target
	private int explosionSoundId;			// sound for exceed target
	private int whistleSoundId;				// time's up sound
	private int clockTickSoundId;			// countdown ticking sound
	private int soundStreamId;				// stream id of the countdown ticking

	int columns;							// number of led columns
	int rows;								// number of led rows
	private int level;						// level taken from MainActivity
	private int baseScore;					// user score before round start
	int roundScore;							// score earned in round
	int progress;							// sum of lit led values
	private int pendingSum;					// subtotal for pending groups
	private int groupSize;					// divisor that completes a group
	int comboMultiplier;					// combo state for multiple groups combination
	private int streak;						// consecutive ufo hits
	volatile int groupsCleared;						// number of groups cleared in current round
	long remainingTime;						// remaining time (show in LED time bar)
	long lastTickTime;
	long lastFrameTime;
	long timeLimit;							// time limit of the round
	long bonusTime;						// bonus time earned in round
	
	Random random;							// random number generator
	private int[][] ledValues;				// digit value of each led
	int targetScore;						// target score in this session

	int[][] ledLit;							// current state of leds (0:off,1:on)
	int[][] ledHitType;						// display action on hit cell image
											// (0:display own image)
											// (1:display yellow ufo)
											// (2:display red ufo)
											// (3:display blue ufo)
											// (other:display green ufo)
	
	private int gridLeft;					// keep coordinates of grid
	private int gridTop;
	private int gridRight;
	private int gridBottom;
	private int cellWidth;					// width of 1 cell
	private int cellHeight;
	private int viewWidth;					// LED screen width
	private int viewHeight;
	
	private Thread renderThread;			// screen redraw thread
	private Thread levelEndThread;
	private Thread spawnThread;
	private Thread animationThread;
	volatile boolean renderRunning;					// running flags of the threads
	volatile boolean levelEndRunning;
	volatile boolean spawnRunning;
	volatile boolean animationRunning;
	private boolean soundEnabled;			// game sound on or off
	private boolean isEnglish;				// true	: display English images
											// false: display Chinese images
	
	ArrayList<ScrollingLabel> floatingTexts;				// floating popup text displayed
	volatile boolean gameOver;						// true	: game over
											// false: continue the game
	boolean levelComplete;					// true	: current level finish
	volatile boolean inputLocked;					// lock the user input
	
	// Constructor for the game draw area.
	// Retrieve game and round data through MainActivity
	public GameView2(Context cont) {
		super(cont);
		context = cont;

		surfaceHolder = getHolder();	// create surface holder for frame buffer
		surfaceHolder.addCallback(this);
		setFocusable(true);

		// create soundpool to play game music
		soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		// initialize sound effects
		digitSoundIds = new int[10];
		digitSoundIds[0] = soundPool.load(context, R.raw.dt_0, 1);
		digitSoundIds[1] = soundPool.load(context, R.raw.dt_1, 1);
		digitSoundIds[2] = soundPool.load(context, R.raw.dt_2, 1);
		digitSoundIds[3] = soundPool.load(context, R.raw.dt_3, 1);
		digitSoundIds[4] = soundPool.load(context, R.raw.dt_4, 1);
		digitSoundIds[5] = soundPool.load(context, R.raw.dt_5, 1);
		digitSoundIds[6] = soundPool.load(context, R.raw.dt_6, 1);
		digitSoundIds[7] = soundPool.load(context, R.raw.dt_7, 1);
		digitSoundIds[8] = soundPool.load(context, R.raw.dt_8, 1);
		digitSoundIds[9] = soundPool.load(context, R.raw.dt_9, 1);
		ufoHitSoundId = soundPool.load(context, R.raw.ufo_hit, 1);
		hitWallSoundId = soundPool.load(context, R.raw.hitwall, 1);
		winSoundId = soundPool.load(context, R.raw.win, 1);
		explosionSoundId = soundPool.load(context, R.raw.explosion, 1);
		whistleSoundId = soundPool.load(context, R.raw.whistle, 1);
		clockTickSoundId = soundPool.load(context, R.raw.clocktick, 1);
		
		// allocate array that holds the images of the leds
		ledGreenBitmaps = new Bitmap[10];
		ledYellowBitmaps = new Bitmap[10];

		// allocate Paint for LCD text, target score and timebar
		textPaint = new Paint();
		bigTextPaint = new Paint();
		barPaint = new Paint();
		
		// allocate Paint for popup text
		popupPaint = new Paint();
		font = Typeface.createFromAsset(context.getAssets(),"fonts/typeface.ttf");
		
		// setup text paint for top-left game LCD message,
		textPaint.setTypeface(font);
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.CYAN);
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setTextSize(22 * context.getResources()
				.getDisplayMetrics().density);
		
		// setup text paint for the target score
		bigTextPaint.setAntiAlias(true);
		bigTextPaint.setFakeBoldText(true);
		bigTextPaint.setColor(Color.RED);
		bigTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		bigTextPaint.setTextAlign(Paint.Align.LEFT);
		bigTextPaint.setTextSize(35 * context.getResources().
				getDisplayMetrics().density);
		
		// setup paint for timebar painter
		barPaint.setColor(Color.rgb(0, 255, 0));
		barPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		
		// setup text paint for "POP-UP" numbers
		popupPaint.setAntiAlias(true);
		popupPaint.setFakeBoldText(true);
		popupPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		popupPaint.setTextAlign(Paint.Align.LEFT);
		
		// initialize score
		baseScore = MainActivity.curScore;
		// The LCD shows baseScore + roundScore.
		roundScore = 0;
		progress = 0;
		pendingSum = 0;
		comboMultiplier = 0;
		streak = 0;
		groupsCleared = 0;
		
		// create a random number generator
		random = new Random();

		// initialize level state (increasing difficulty)		
		level = MainActivity.curLevel;	
		
		// initialize board size, dimension and board groupSize
		// the higher the level, the higher the difficulty
		// increase board size.Dimension and change the groupSize randomly
		// reduce time limit and increase variation of target interval
		if (MainActivity.curLevel < 11) {
			// Each level band sets grid size, time limit in milliseconds and group size.
			columns = 6;
			rows = 6;
			timeLimit = 40000;
			groupSize = 10;
		}
		if ((MainActivity.curLevel >= 11) && (MainActivity.curLevel < 21)) {
			columns = 7;
			rows = 7;
			timeLimit = 40000;
			groupSize = 10;
		}
		if ((MainActivity.curLevel >= 21) && (MainActivity.curLevel < 31)) {
			columns = 8;
			rows = 8;
			timeLimit = 40000;
			// Group size is random from 4 to 10 from level 21 up; below that it is fixed at 10.
			groupSize = 4 + random.nextInt(7);
		}
		if ((MainActivity.curLevel >= 31) && (MainActivity.curLevel < 41)) {
			columns = 10;
			rows = 10;
			timeLimit = 35000;
			groupSize = 4 + random.nextInt(7);
		}
		if (MainActivity.curLevel >= 41) {
			columns = 12;
			rows = 12;
			timeLimit = 30000;
			groupSize = 4 + random.nextInt(7);
		}
		
		// allocate ledValues.Lit.HitType array
		ledValues = new int[columns][rows];
		ledLit = new int[columns][rows];
		ledHitType = new int[columns][rows];
		
		// generate led values until it meets the condition where
		// the total led value is >= (board row column x 5)
		// initialize ledLit as clear and all ledValues with random values
		int sum = 0;
		// Regenerate the whole board until the digits total at least 5 per cell. Digits average
		// 4.5, so a 6x6 board (threshold 180, expected total about 162) often needs several
		// passes. Every pass also resets ledLit and ledHitType.
		while (sum < 5  * (rows * columns)) {
			sum = 0;
			for (int y = 0; y < rows; y++) {
				for (int x = 0; x < columns; x++) {
					ledValues[x][y] = random.nextInt(10);
					sum += ledValues[x][y];
					ledLit[x][y] = 0;
					ledHitType[x][y] = 0;
				}
			}
		}
		
		// set the target score range
		// the range changes every 10 levels
		if (MainActivity.curLevel < 11) {
			// The loop above makes sum / 5 at least rows * columns, so nextInt never receives
			// zero. For 6x6 with sum 180 the target lies in 20 to 55.
			targetScore = 20 + random.nextInt(sum / 5);
		}
		if ((MainActivity.curLevel >= 11) && (MainActivity.curLevel < 21)) {
			// Draws below a fifth of the scaled sum are rejected. For 7x7 with sum 250, sum
			// becomes 100, the target lies in 20 to 119, and the floor of 20 never rejects
			// anything.
			sum = (2 * sum) / 5;
			do {
				targetScore = 20 + random.nextInt(sum);
			} while (targetScore < sum / 5);
		}
		if (MainActivity.curLevel >= 21) {
			// Only targets of at least 2/5 of the scaled sum are kept. For 8x8 with sum 320, sum
			// becomes 192 and the target lies in 76 to 211. The loop always ends because 20 + sum
			// - 1 exceeds 2 * sum / 5.
			sum = (3 * sum) / 5;
			do {
				targetScore = 20 + random.nextInt(sum);
			} while (targetScore < (2 * sum / 5));
		}
		
		// no game over
		gameOver = false;
		floatingTexts = new ArrayList();
		
		//not level complete
		levelComplete = false;
		
		// active user input
		inputLocked = false;
	}

	/* Function name: playSound
	 * @param: soundIndex - the game sound parameters
	 * Purpose: Play sound based on input parameter soundIndex
	 * */
	public int playSound(int soundIndex) {
		// A return of 0 means no stream was started, either because sound is off or the index is
		// unknown.
		int id = 0;
		if (soundEnabled) {
			AudioManager mgr = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			float streamVolumeCurrent = mgr
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			float streamVolumeMax = mgr
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// This scales playback to the current music volume, from 0.0 to 1.0.
			float volume = streamVolumeCurrent / streamVolumeMax;
			switch (soundIndex) {
			case 0:
				id = soundPool.play(digitSoundIds[0], volume, volume, 2, 0, 1f);
				break;
			case 1:
				id = soundPool.play(digitSoundIds[1], volume, volume, 2, 0, 1f);
				break;
			case 2:
				id = soundPool.play(digitSoundIds[2], volume, volume, 2, 0, 1f);
				break;
			case 3:
				id = soundPool.play(digitSoundIds[3], volume, volume, 2, 0, 1f);
				break;
			case 4:
				id = soundPool.play(digitSoundIds[4], volume, volume, 2, 0, 1f);
				break;
			case 5:
				id = soundPool.play(digitSoundIds[5], volume, volume, 2, 0, 1f);
				break;
			case 6:
				id = soundPool.play(digitSoundIds[6], volume, volume, 2, 0, 1f);
				break;
			case 7:
				id = soundPool.play(digitSoundIds[7], volume, volume, 2, 0, 1f);
				break;
			case 8:
				id = soundPool.play(digitSoundIds[8], volume, volume, 2, 0, 1f);
				break;
			case 9:
				id = soundPool.play(digitSoundIds[9], volume, volume, 2, 0, 1f);
				break;
			case 10:
				id = soundPool.play(ufoHitSoundId, volume, volume, 1, 0, 1f);
				break;
			case 11:
				id = soundPool.play(hitWallSoundId, volume, volume, 2, 0, 1f);
				break;
			case 12:
				id = soundPool.play(whistleSoundId, volume, volume, 1, 0, 1f);
				break;
			case 13:
				id = soundPool.play(explosionSoundId, volume, volume, 1, 0, 1f);
				break;
			case 14:
				id = soundPool.play(winSoundId, volume, volume, 1, 0, 1f);
				break;
			case 15: // clock tick loops until stopped, high priority
				// A loop count of -1 repeats until stopped. The returned id is kept in
				// soundStreamId so the tick can be paused, resumed and stopped.
				id = soundPool.play(clockTickSoundId, volume, volume, 10, -1,
						1f);
				break;
			default:
				break;
			}
		}
		//returns streamId
		return id;
	}
		
	// stop the ticking sound, release the sound pool and stop the threads
	public void release() {
		// The tick stream is stopped while its pool still exists. The threads are only signalled
		// through their flags and are not waited for.
		soundPool.stop(soundStreamId);
		soundPool.release();
		
		renderRunning = false;
		spawnRunning = false;
		animationRunning = false;
		levelEndRunning = false;
		
		renderThread = null;
		spawnThread = null;
		animationThread = null;
		levelEndThread = null;
	}
	
	// Draws the game objects on the view.
	@Override
	protected void onDraw(Canvas canvas) {
		// Any exception, such as drawing before surfaceChanged has loaded the bitmaps, is
		// swallowed and leaves the frame partly drawn.
		try {	
			// paint empty background
			canvas.drawBitmap(backgroundBitmap, 0, 0, null);

			// paint metal frame
			canvas.drawBitmap(metalFrameBitmap, 0, gridTop - 20, null);

			// draw level label image
			canvas.drawBitmap(levelLabelBitmap, 2, textPaint.getTextSize()
					- (viewWidth / 21), null);
			// draw score label image
			canvas.drawBitmap(scoreLabelBitmap, viewWidth / 3,
					textPaint.getTextSize() - (viewWidth / 21), null);
			// display level number in LCD
			canvas.drawText(String.valueOf(level), 5 * viewWidth / 24,
					textPaint.getTextSize(), textPaint);
			// display total score in LCD
			canvas.drawText(String.valueOf(baseScore + roundScore),
					13 * viewWidth / 24, textPaint.getTextSize(), textPaint);

			// draw the time label
			canvas.drawBitmap(timeLabelBitmap, 2, viewHeight / 20, null);
			// draw the target score label image
			canvas.drawBitmap(targetBitmap,
					(viewWidth / 2) - ((6 * viewWidth) / 18),
					(37 * viewHeight) / 40, null);

			// display target score in LCD
			canvas.drawText(String.valueOf(targetScore), (2 * viewWidth) / 3,
					((37 * viewHeight) / 40) + ((2 * viewWidth) / 27),
					bigTextPaint);

			// each grid in turn
			for (int v = 0; v < rows; v++) {
				for (int u = 0; u < columns; u++) {
					// select image based on current hit type
					switch (ledHitType[u][v]) {
					case 0: // no ufo on this cell
						// select image based on current lit state
						if (ledLit[u][v] == 0) { // cell not lit
							// ledValues holds 0 to 9, matching the ten bitmaps per colour.
							canvas.drawBitmap(ledGreenBitmaps[ledValues[u][v]],
									gridLeft + (u * cellWidth), gridTop
											+ (v * cellHeight), null);
						} else { // cell lit
							canvas.drawBitmap(ledYellowBitmaps[ledValues[u][v]],
									gridLeft + (u * cellWidth), gridTop
											+ (v * cellHeight), null);
						}
						break;
					case 1: // yellow ufo
						canvas.drawBitmap(yellowUfoBitmap, gridLeft
								+ (u * cellWidth), gridTop + (v * cellHeight),
								null);
						break;
					case 2: // red ufo
						canvas.drawBitmap(redUfoBitmap, gridLeft
								+ (u * cellWidth), gridTop + (v * cellHeight),
								null);
						break;
					case 3: // blue ufo
						canvas.drawBitmap(blueUfoBitmap, gridLeft
								+ (u * cellWidth), gridTop + (v * cellHeight),
								null);
						break;
					default:
						canvas.drawBitmap(greenUfoBitmap, gridLeft
								+ (u * cellWidth), gridTop + (v * cellHeight),
								null);
						break;
					}
				}
			}

			// compute time indicator color (red as minimum, green as max)
			float flTime = (float) remainingTime / timeLimit;
			// Red stays 255 down to half time and falls to 0 at full time. Green stays 255 from
			// half time up and falls to 0 at zero. At flTime 0.25 the bar is rgb(255, 127, 0).
			int newRed = (flTime < 0.5) ? 255 : (int) (255 - (((flTime * 255) - 127.5))
					/ 0.5);
			int newGreen = (flTime >= 0.5) ? 255 : (int) ((flTime * 255) / 0.5);

			// draw time bar
			barPaint.setColor(Color.rgb(newRed, newGreen, 0));
			// The bar starts at 5/24 of the width and at full time spans 19/24 more, so it reaches
			// the right edge.
			canvas.drawRect(5 * viewWidth / 24, viewHeight / 20,
					5 * viewWidth / 24 + (flTime * (19 * viewWidth / 24)),
					viewHeight / 20 + (2 * viewWidth / 33), barPaint);

			// process any flying numbers
			int p;
			for (p = 0; p < floatingTexts.size(); p++) {
				ScrollingLabel text = floatingTexts.get(p);
				// number still active
				if (!text.isDone()) {
					popupPaint.setColor(Color.BLACK);
					popupPaint.setTextSize(context.getResources()
							.getDisplayMetrics().density
							* text.getTextSize());
					popupPaint.setTypeface(text.getTypeface());
					// A black copy 3 px left and down is drawn first, so the coloured text sits on
					// a shadow.
					canvas.drawText(text.getText(), text.getX() - 3, text
							.getY() + 3, popupPaint);

					popupPaint.setColor(text.getColor());
					canvas.drawText(text.getText(), text.getX(), text.getY(),
							popupPaint);
				}
			}
			// play countdown sound only in the last 10 seconds; a play before its sound has
			// loaded starts no stream, so each frame tries again until one starts
			if (soundStreamId == 0) soundStreamId = playSound(15);
			if (remainingTime > 10000)
				soundPool.pause(soundStreamId);
			
			// Together with the pause above, this runs every frame. The tick is audible only while
			// 10 seconds or less remain, and a frame that ends the round stops it.
			if (remainingTime <= 10000)
				soundPool.resume(soundStreamId);

			// check for game over (time expired)
			if (gameOver) {
				// time's up
				soundPool.stop(soundStreamId);
				// The time's up check is separate from the two result checks below, so one frame
				// can draw both the time's up image and a result image. The reached and exceeded
				// checks exclude each other.
				playSound(12);
				
				// stop the threads when times up
				renderRunning = false;
				spawnRunning = false;
				animationRunning = false;
				
				// do not activate user input
				inputLocked = true;

				// draw the message
				canvas.drawBitmap(timesUpBitmap, 0, viewHeight / 3, null);
			}
			
			// check for level completed (score equal to target)
			if (progress == targetScore) {
				// let the game be over
				soundPool.stop(soundStreamId);
				// Only the first frame that finds the target met plays the win sound and raises
				// roundScore; levelComplete, set below, keeps a later redraw from doing it again.
				if (!levelComplete) {
					playSound(14);
					// success! add the target score to the round score
					roundScore += targetScore;
				}
				
				// stop the threads
				renderRunning = false;
				spawnRunning = false;
				animationRunning = false;

				// set the flag for level complete
				levelComplete = true;
				
				// do not active user input
				inputLocked = true;

				// draw the flag
				canvas.drawBitmap(justMadeBitmap, 0, viewHeight / 3, null);
			}
			// check for exceeded target score
			if (progress > targetScore) {
				// let the game be over
				soundPool.stop(soundStreamId);
				playSound(13);
				// stop the threads
				renderRunning = false;
				spawnRunning = false;
				animationRunning = false;
				
				// do not active user input
				inputLocked = true;

				// draw the flag
				canvas.drawBitmap(exceededBitmap, 0, viewHeight / 3, null);
			}
		} catch (Exception ex) {
		}
	}

	// Respond to user action
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// This is the same lock surfaceChanged holds, so a touch never sees grid coordinates or
		// cell sizes halfway through an update.
		synchronized (surfaceHolder) {
			int action = event.getAction();
			int x = (int) event.getX();
			int y = (int) event.getY();

			// ignore touches outside the grid area or
			// while input is locked
			if ((x < gridLeft) || (x > gridRight) || (y < gridTop)
					|| (y > gridBottom) || (inputLocked))
				return true;

			// depending on what we've hit
			int gridX = (x - gridLeft) / cellWidth;
			int gridY = (y - gridTop) / cellHeight;

			if (gridX < 0) gridX = 0;
			if (gridX >= columns) gridX = columns - 1;

			if (gridY < 0) gridY = 0;
			if (gridY >= rows) gridY = rows - 1;

			// carry out appropriate game action
			switch (action) {
			// Only the lift of a finger acts, so a tap counts once. Down and move events fall
			// through.
			case MotionEvent.ACTION_UP: {
				// The lit check comes first, so a UFO on an already lit cell cannot be collected.
				// Tapping it only breaks the streak.
				if (ledLit[gridX][gridY] != 0) { // LED already lit
					// ignore and clear current streak
					playSound(11);
					streak = 0;
				} else if (ledHitType[gridX][gridY] != 0) { // hit a ufo
					playSound(10);
					// increase streak by one
					streak++;

					// generate total bonus on streak and value
					int gain = 100 * streak * ledHitType[gridX][gridY];
					// Both values scale with the streak and the UFO type. Streak 2 on a blue UFO
					// (type 3) gives 600 points and 6000 bonus, shown as "+6sec". The bonus is
					// always a multiple of 1000, so the division below loses nothing.
					int bonus = 1000 * streak * ledHitType[gridX][gridY];

					// clear ufo hit entry
					ledHitType[gridX][gridY] = 0;

					// generate new score popup
					ScrollingLabel popup = new ScrollingLabel(this, Integer
							.toString(gain), x - 15, y + 40, 80, Color.CYAN,
							26, 8, font);
					floatingTexts.add(popup);

					// generate new bonus popup
					String seconds = "+" + bonus / 1000;
					String bonusText = "";

					// display language in English
					if (isEnglish)
						// "+200sec"
						bonusText = seconds + "sec";
					else
						// display language in Chinese
						bonusText = seconds + "\u79D2";

					popup = new ScrollingLabel(this, bonusText, x, y, 100,
							Color.MAGENTA, 28, 10, Typeface.DEFAULT);
					floatingTexts.add(popup);

					// update game score and store bonus
					roundScore += gain;
					// The bonus is kept in milliseconds, the same unit as remainingTime.
					bonusTime += bonus;
				} else {
					// play sound
					playSound(ledValues[gridX][gridY]);

					// clear the streak
					streak = 0;

					// light the cell
					ledLit[gridX][gridY] = 1;

					// add to progress
					progress += ledValues[gridX][gridY];

					// add to any pending sum
					pendingSum += ledValues[gridX][gridY];

					// check group completion
					if ((pendingSum % groupSize) == 0) {

						// this achieves progressive combo
						comboMultiplier = pendingSum / groupSize;
						// A group completes whenever the running subtotal lands on a multiple of
						// groupSize, so larger sums chain into a bigger combo. With groupSize 10,
						// lighting 7, then 5, then 8 reaches 20 and sets comboMultiplier 2.
						// Lighting a 0 while pendingSum is 0 also counts as a group, with
						// comboMultiplier 0.
						pendingSum = 0;
						groupsCleared++;
					}
				}
				break;
			}
			default:
				break;
			}
		}
		return true;
	}

	// set the display language (true: English)
	public void setLanguage(boolean language) {
		isEnglish = language;
	}
	
	// set the remaining time
	public void setRemainTime(long time) {
		remainingTime = time;
	}

	// set sound enabled or disabled
	public void setSoundEnabled(boolean soundOn) {
		soundEnabled = soundOn;
	}
		
	// Called when the size of the drawing area changed.
	// (initialized right after the view is created)
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
	int height) {
		// isEnglish is read only here, so setLanguage must come before the surface is sized. A
		// later change shows only after the next size change.
		synchronized (surfaceHolder) {
			// remember dimensions of enclosing frame
			viewWidth = width;
			viewHeight = height;

			// compute dimensions of grid cell with a 20 pixel border
			gridLeft = 20;
			gridTop = (2 * viewHeight / 20) + 20;
			gridRight = viewWidth - 20;
			// The grid height is 4/3 of its width, matching cellHeight = 4/3 * cellWidth below, so
			// an equal number of rows and columns fills it.
			gridBottom = gridTop + ((viewWidth - 40) * 4 / 3);

			// resize background image to size of enclosing frame
			backgroundBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.circuitboard_bkg);
			backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap,
					viewWidth, viewHeight, true);

			// resize metal frame image to size of board
			metalFrameBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.stainless);
			// The frame is 40 px taller than the grid and drawn at gridTop - 20, which leaves a 20
			// px rim above and below.
			metalFrameBitmap = Bitmap.createScaledBitmap(metalFrameBitmap,
					viewWidth, gridBottom - gridTop + 40, true);
			
			// initially, all images to display based on the language
			if (isEnglish) {
				// English
				// load level label image
				levelLabelBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.hiscores_level);
				// load score label image
				scoreLabelBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.hiscores_score);
				// load time label image
				timeLabelBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.hiscores_time);
				// load target score label image
				targetBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.target);
				// load "Time's up!" image
				timesUpBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.timesup);
				// load exceeded image
				exceededBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.exceeded);
				// load just made image
				justMadeBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.justmake);
			} else {
				// Chinese
				// load level label image
				levelLabelBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.hiscores_chi_level);
				// load score label image
				scoreLabelBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.hiscores_chi_score);
				// load time label image
				timeLabelBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.hiscores_chi_time);
				// load target score label image
				targetBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.target_chi);
				// load "Time's up!" image
				timesUpBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.timesup_chi);
				// load exceeded image
				exceededBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.exceeded_chi);
				// load just made image
				justMadeBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.justmake_chi);
			}
			// resize level label image
			levelLabelBitmap = Bitmap.createScaledBitmap(levelLabelBitmap,
					(5 * viewWidth / 28), viewWidth / 21, true);
			// resize score label image
			scoreLabelBitmap = Bitmap.createScaledBitmap(scoreLabelBitmap,
					(5 * viewWidth / 28), viewWidth / 21, true);
			// resize time label image
			timeLabelBitmap = Bitmap.createScaledBitmap(timeLabelBitmap,
					(4 * viewWidth / 22), 2 * viewWidth / 33, true);
			// resize target label image
			targetBitmap = Bitmap.createScaledBitmap(targetBitmap,
					(6 * viewWidth / 18), 2 * viewWidth / 27, true);
			// resize "Time's up!" image
			timesUpBitmap = Bitmap.createScaledBitmap(timesUpBitmap, viewWidth,
					viewWidth / 2, true);
			// resize exceeded image
			exceededBitmap = Bitmap.createScaledBitmap(exceededBitmap,
					viewWidth, 2 * viewWidth / 3, true);
			// resize just made image
			justMadeBitmap = Bitmap.createScaledBitmap(justMadeBitmap,
					viewWidth, viewWidth / 2, true);

			cellWidth = (gridRight - gridLeft) / columns;
			// A width of 480 with 6 columns gives 73 x 97 cells.
			cellHeight = cellWidth * 4 / 3;

			// resize and store green led images
			ledGreenBitmaps[0] = BitmapFactory.decodeResource(getResources(),
					R.drawable.led_g_0);
			ledGreenBitmaps[1] = BitmapFactory.decodeResource(getResources(),
					R.drawable.led_g_1);
			ledGreenBitmaps[2] = BitmapFactory.decodeResource(getResources(),
					R.drawable.led_g_2);
			ledGreenBitmaps[3] = BitmapFactory.decodeResource(getResources(),
					R.drawable.led_g_3);
			ledGreenBitmaps[4] = BitmapFactory.decodeResource(getResources(),
					R.drawable.led_g_4);
			ledGreenBitmaps[5] = BitmapFactory.decodeResource(getResources(),
					R.drawable.led_g_5);
			ledGreenBitmaps[6] = BitmapFactory.decodeResource(getResources(),
					R.drawable.led_g_6);
			ledGreenBitmaps[7] = BitmapFactory.decodeResource(getResources(),
					R.drawable.led_g_7);
			ledGreenBitmaps[8] = BitmapFactory.decodeResource(getResources(),
					R.drawable.led_g_8);
			ledGreenBitmaps[9] = BitmapFactory.decodeResource(getResources(),
					R.drawable.led_g_9);
			for (int l = 0; l < 10; l++) {
				ledGreenBitmaps[l] = Bitmap.createScaledBitmap(
						ledGreenBitmaps[l], cellWidth, cellHeight, true);
			}

			// resize and store yellow led images
			ledYellowBitmaps[0] = BitmapFactory.decodeResource(getResources(),
					R.drawable.led_y_0);
			ledYellowBitmaps[1] = BitmapFactory.decodeResource(getResources(),
					R.drawable.led_y_1);
			ledYellowBitmaps[2] = BitmapFactory.decodeResource(getResources(),
					R.drawable.led_y_2);
			ledYellowBitmaps[3] = BitmapFactory.decodeResource(getResources(),
					R.drawable.led_y_3);
			ledYellowBitmaps[4] = BitmapFactory.decodeResource(getResources(),
					R.drawable.led_y_4);
			ledYellowBitmaps[5] = BitmapFactory.decodeResource(getResources(),
					R.drawable.led_y_5);
			ledYellowBitmaps[6] = BitmapFactory.decodeResource(getResources(),
					R.drawable.led_y_6);
			ledYellowBitmaps[7] = BitmapFactory.decodeResource(getResources(),
					R.drawable.led_y_7);
			ledYellowBitmaps[8] = BitmapFactory.decodeResource(getResources(),
					R.drawable.led_y_8);
			ledYellowBitmaps[9] = BitmapFactory.decodeResource(getResources(),
					R.drawable.led_y_9);
			for (int l = 0; l < 10; l++) {
				ledYellowBitmaps[l] = Bitmap.createScaledBitmap(
						ledYellowBitmaps[l], cellWidth, cellHeight, true);
			}

			// resize and store green ufo image
			greenUfoBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.led_g_ufo);
			greenUfoBitmap = Bitmap.createScaledBitmap(greenUfoBitmap,
					cellWidth, cellHeight, true);

			// resize and store yellow ufo image
			yellowUfoBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.led_y_ufo);
			yellowUfoBitmap = Bitmap.createScaledBitmap(yellowUfoBitmap,
					cellWidth, cellHeight, true);

			// resize and store blue ufo image
			blueUfoBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.led_b_ufo);
			blueUfoBitmap = Bitmap.createScaledBitmap(blueUfoBitmap, cellWidth,
					cellHeight, true);

			// resize and store red ufo image
			redUfoBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.led_r_ufo);
			redUfoBitmap = Bitmap.createScaledBitmap(redUfoBitmap, cellWidth,
					cellHeight, true);
			
			// render the initial frame
			Canvas cvs = null;
			// lockCanvas can return null, hence the check before posting. The first frame is drawn
			// under the holder lock before any thread starts.
			try {
				cvs = surfaceHolder.lockCanvas();
				onDraw(cvs);
			} finally {
				if (cvs != null) {
					surfaceHolder.unlockCanvasAndPost(cvs);
				}
			}

			// the threads and the ticking started on the first change run on through later ones
			if (renderThread != null) return;

			// start the render thread to refresh the frame
			renderThread = new RenderThread2(this, surfaceHolder, context);
			renderRunning = true;
			if (renderThread.getState() == Thread.State.NEW) {
				renderThread.start();
			}

			// start the spawn thread
			spawnThread = new SpawnThread2(this);
			spawnRunning = true;
			if (spawnThread.getState() == Thread.State.NEW) {
				spawnThread.start();
			}

			// start the animation thread
			animationThread = new UpdateThread2(this);
			animationRunning = true;
			if (animationThread.getState() == Thread.State.NEW) {
				animationThread.start();
			}

			// start the level end thread
			levelEndThread = new LevelEndThread3(this);
			levelEndRunning = true;
			if (levelEndThread.getState() == Thread.State.NEW) {
				levelEndThread.start();
			}
						
			// start the ticking sound paused, unless the first frame has started it
			if (soundStreamId == 0) soundStreamId = playSound(15);
			soundPool.pause(soundStreamId);
		}
	}
	
	// Called when the view is first created.
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}
	
	// Called when the surface is destroyed.
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
