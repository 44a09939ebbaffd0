/*
 * Runs a falling-syllable LED game on an 8x8 grid: the top six rows hold green LED cells whose
 * values index both ledBitmaps and patterns (29 draws the ufo), and the bottom two rows form a
 * yellow segment pad the player taps. The constructor loads sounds and paints and picks the time,
 * delay and bonus for the tier of MainActivity.curLevel. surfaceChanged then lays out the
 * geometry, decodes and scales every bitmap, draws a first frame and starts four worker threads
 * once, each of which is handed this view. onTouchEvent turns pad taps into a letter string and,
 * when it equals patterns[patternIndex] for the target row, scores, clears that row and moves the
 * target up. onDraw renders the grid, pad, progress bar and floating labels; touch handling and
 * surfaceChanged serialize on the holder, and the volatile flags carry the stop signals across
 * threads.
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

/**
 * onDraw is called directly in surfaceChanged with a canvas from lockCanvas, which lint reports as
 * a wrong call.
 */
@SuppressLint("WrongCall")
public class LedManiaView extends SurfaceView implements
		SurfaceHolder.Callback {

	// background bitmaps declaration
	private Bitmap background;
	private Bitmap metalPanel;
	private Bitmap levelLabel;
	private Bitmap scoreLabel;
	private Bitmap timeLabel;
	private Bitmap winImage;
	/**
	 * Drawn for grid value 29, because ledBitmaps only has the indices 0 to 28.
	 */
	private Bitmap ufoBitmap;


	/**
	 * A non-null renderThread tells surfaceChanged that the threads are already running; shutdown
	 * nulls all four references.
	 */
	private Thread renderThread;
	private Thread boardThread;
	private Thread animationThread;
	private Thread levelEndThread;
	// LED board declaration
	private int surfaceWidth;
	/**
	 * Zero until surfaceChanged runs; every layout value below is derived from these two.
	 */
	private int surfaceHeight;
	// misc
	private boolean soundEnabled; // on or off
	/**
	 * Read only in surfaceChanged to choose the label and win bitmaps, so it must be set before
	 * the surface changes.
	 */
	private boolean english; // en or zh-chi

	// threads control
	volatile boolean renderRunning;
	/**
	 * These are cleared by shutdown and by the win branch of onDraw; volatile makes the writes
	 * visible to the worker threads that hold this view.
	 */
	volatile boolean boardRunning;
	volatile boolean animationRunning;
	volatile boolean levelEndRunning;
	// LED board design
	private int gridLeft;
	private int gridTop;
	private int gridRight;
	private int gridBottom;
	private int cellWidth;
	/**
	 * cellHeight is cellWidth * 4 / 3 with integer truncation, so eight rows of cells can fall a
	 * few pixels short of gridBottom.
	 */
	private int cellHeight;
	// context control
	Context context;
	SurfaceHolder holder;	
	// sound control
	private static SoundPool soundPool;
	private int lowbeepId;
	private int dingdongId;
	private int touchdownId;
	private int ufoHitId;
	/**
	 * Sound ids returned by SoundPool.load; playSound maps the codes 0 to 4 onto them.
	 */
	private int winId;
	// LED bitmaps
	private Bitmap[] ledBitmaps;
	/**
	 * ledBitmaps[0] is the empty cell. yellowBitmaps[0..5] are the top pad row at columns 1 to 6,
	 * and yellowBitmaps[6..13] are the bottom row at columns 0 to 7.
	 */
	private Bitmap[] yellowBitmaps;

	// text label design
	private Paint textPaint;
	private Paint strokePaint;
	private Paint progressPaint;
	private Paint boldPaint;
	private Typeface typeface;

	// scores control
	private int baseScore;
	/**
	 * Shown only; the displayed score is baseScore + score.
	 */
	private int level;
	int score;
	// show countdown control
	long timeLeft;
	/**
	 * onDraw uses only timeLeft, drawing it as a fraction of maxTime.
	 */
	long lastTickTime;
	long lastFrameTime;
	// game design control
	int columns;
	/**
	 * The last two rows (rows - 2 and rows - 1) are the pad, so the LED board proper is rows - 2 =
	 * 6 rows high.
	 */
	int rows;

	// gameplay control
	Random random;
	long maxTime;
	long speedDelay;
	private int bonusPoints;
	/**
	 * Indexed [column][row]. A value is both a patterns index and a ledBitmaps index, with 29
	 * meaning the ufo and 0 meaning empty.
	 */
	int[][] grid;
	/**
	 * Indexed [column][padRow]; 1 marks a lit segment and 0 an unlit one.
	 */
	private int[][] selection;
	private String[] patterns;
	/**
	 * Rebuilt from scratch on each pad tap, always in the letter order A to N.
	 */
	private String currentInput;
	int targetColumn;
	int targetRow;
	/**
	 * A match only counts while targetRow >= 0; targetColumn places the score label.
	 */
	int patternIndex;

	/**
	 * The score popups, which AnimationThread moves and onDraw draws.
	 */
	ArrayList<ScrollingLabel> floatingTexts;
	// game state control
	boolean gameWon;
	volatile boolean inputLocked;
	/**
	 * When true, pad taps are ignored, but the touch is still consumed.
	 */
	boolean answerLocked;

	// constructor
	public LedManiaView(Context context) {
		super(context);

		this.context = context;

		// adding the callback (this) to the surface holder
		holder = getHolder();
		holder.addCallback(this);

		setFocusable(true);

		// loading sound effects
		soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);

		lowbeepId = soundPool.load(this.context, R.raw.lowbeep, 1);
		dingdongId = soundPool.load(this.context, R.raw.dingdong, 1);
		touchdownId = soundPool.load(this.context, R.raw.touchdown, 1);
		ufoHitId = soundPool.load(this.context, R.raw.ufo_hit, 1);
		winId = soundPool.load(this.context, R.raw.win, 1);

		// initializing memory resources
		ledBitmaps = new Bitmap[29];
		yellowBitmaps = new Bitmap[14];

		textPaint = new Paint();
		strokePaint = new Paint();
		progressPaint = new Paint();
		boldPaint = new Paint();

		typeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/typeface.ttf");

		textPaint.setTypeface(typeface);
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.CYAN);
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textPaint.setTextAlign(Paint.Align.LEFT);
		// 22 dp converted to pixels; at density 2 this is 44 px, and onDraw also uses this size as
		// the baseline y of the top labels.
		textPaint.setTextSize(22
				* context.getResources().getDisplayMetrics().density);

		strokePaint.setColor(Color.RED);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(2);

		progressPaint.setColor(Color.rgb(0, 255, 0));
		progressPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		boldPaint.setAntiAlias(true);
		boldPaint.setFakeBoldText(true);
		boldPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		boldPaint.setTextAlign(Paint.Align.LEFT);



		// setting up scores
		baseScore = MainActivity.curScore;
		level = MainActivity.curLevel;
		score = 0;
		columns = 8;
		rows = 8;
		random = new Random();

		// setting up level timer
		if (MainActivity.curLevel < 11) {
			maxTime = 50000;
			speedDelay = 3500;
			bonusPoints = 150;
		}
		if (MainActivity.curLevel >= 11 && MainActivity.curLevel < 21) {
			maxTime = 60000;
			speedDelay = 3000;
			bonusPoints = 200;
		}
		if (MainActivity.curLevel >= 21 && MainActivity.curLevel < 31) {
			maxTime = 70000;
			speedDelay = 2500;
			bonusPoints = 300;
		}
		if (MainActivity.curLevel >= 31 && MainActivity.curLevel < 41) {
			maxTime = 80000;
			speedDelay = 2000;
			bonusPoints = 500;
		}
		if (MainActivity.curLevel >= 41) {
			maxTime = 90000;
			speedDelay = 1600;
			bonusPoints = 800;
		}
		// declare the integer arrays dynamically
		grid = new int[columns][rows];
		selection = new int[columns][2];
		// initialize the LED board
		for (int y = 0; y < rows-2; y++) {
			for (int x = 0; x < columns; x++) {
				grid[x][y] = 0;
			}
		}
		// initialize the LED selection board
		for (int a = 0; a < 2; a++) {
			for (int b = 0; b < columns; b++) {
				selection[b][a] = 0;
			}
		}

		// initializing the patterns with the 30 syllable codes
		// (index 29 belongs to the ufo LED)
		patterns = new String[30];
		patterns[0] = "-";
		patterns[1] = "ABCDFJK";
		patterns[2] = "BCDEHKM";
		patterns[3] = "ABEF";
		patterns[4] = "BCDEHM";
		patterns[5] = "ABEFJK";
		patterns[6] = "ABFJK";
		patterns[7] = "ABDEFK";
		patterns[8] = "ACDFJK";
		patterns[9] = "BEHM";
		patterns[10] = "CDEF";
		patterns[11] = "AFIJN";
		patterns[12] = "AEF";
		patterns[13] = "ACDFGI";
		patterns[14] = "ACDFGN";
		patterns[15] = "ABCDEF";
		patterns[16] = "ABCFJK";
		patterns[17] = "ABCDEFN";
		patterns[18] = "ABCFJKN";
		patterns[19] = "BDEGK";
		patterns[20] = "BHM";
		patterns[21] = "ACDEF";
		patterns[22] = "AFIL";
		patterns[23] = "ACDFLN";
		patterns[24] = "GILN";
		patterns[25] = "GIM";
		patterns[26] = "BEIL";
		patterns[27] = "BCDEFJM";
		patterns[28] = "ABCDEHJ";
		patterns[29] = "DFJK";
		// resetting to default values
		currentInput = "";
		// -1 means no row is targeted, so no pattern can score.
		targetColumn = -1;
		targetRow = -1;
		patternIndex = 0;

		// initializing floating text replies
		floatingTexts = new ArrayList();
		gameWon = false;
		inputLocked = false;
		answerLocked = false;
	} // end constructor

	// This method is called when sound is played
	// It takes in int sound
	// It handles program sound effects
	public int playSound(int sound) {
		if (soundEnabled) {
			AudioManager mgr = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			int streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			int streamMaxVolume = mgr
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			float volume = (float) streamVolume / streamMaxVolume;
			int streamId = 0;
			switch (sound) {
			case 0:
				streamId = soundPool
						.play(lowbeepId, volume, volume, 5, 0, 1f);
				break;
			case 1:
				streamId = soundPool.play(dingdongId, volume, volume, 2, 0, 1f);
				break;
			case 2:
				streamId = soundPool.play(touchdownId, volume, volume, 1, 0,
						1f);
				break;
			case 3:
				streamId = soundPool.play(ufoHitId, volume, volume, 1, 0, 1f);
				break;
			case 4:
				streamId = soundPool.play(winId, volume, volume, 1, 0, 1f);
				break;
			default:
				break;
			}
			return streamId;
		} else {
			return 0;
		}
	}

	// It takes in no input
	// It releases the sounds and ends all threads
	public void shutdown() {

		// The threads are not interrupted or joined here; they only see the cleared flags.
		soundPool.release();
		renderRunning = false;

		boardRunning = false;

		animationRunning = false;

		levelEndRunning = false;


		// With renderThread null again, a later surfaceChanged passes the early return and builds
		// a new set of threads.
		renderThread = null;

		boardThread = null;

		animationThread = null;

		levelEndThread = null;

	}

	// It takes in canvas
	// It handles all onscreen drawing
	@Override
	protected void onDraw(Canvas canvas) {
		// Any exception, such as null bitmaps before surfaceChanged, abandons the rest of the
		// frame silently.
		try {
			canvas.drawBitmap(background, 0, 0, null);
			canvas.drawBitmap(metalPanel, 0, gridTop - 20, null);

			// Label height is surfaceWidth / 21, so subtracting it from the text size puts the
			// label's bottom on the text baseline.
			canvas.drawBitmap(levelLabel, 2, textPaint.getTextSize()
					- (surfaceWidth / 21), null);
			canvas.drawBitmap(scoreLabel, surfaceWidth / 3,
					textPaint.getTextSize() - (surfaceWidth / 21), null);
			// Numbers sit at 5/24 and 13/24 of the width; at 1080 px that is x = 225 and x = 585.
			canvas.drawText(String.valueOf(level), surfaceWidth * 5 / 24,
					textPaint.getTextSize(), textPaint);
			canvas.drawText(String.valueOf(baseScore + score), surfaceWidth
					* 13 / 24, textPaint.getTextSize(), textPaint);
			canvas.drawBitmap(timeLabel, 2, surfaceHeight / 20, null);

			// drawing the 8x6 LED board
			for (int y = 0; y < rows-2; y++) {
				for (int x = 0; x < columns; x++) {
					// Value 29 needs its own bitmap, because ledBitmaps[29] would be out of
					// bounds.
					if (grid[x][y] == 29) {
						canvas.drawBitmap(ufoBitmap, gridLeft + (cellWidth * x),
								gridTop + (cellHeight * y), null);
					} else {
						canvas.drawBitmap(ledBitmaps[grid[x][y]], gridLeft
								+ (cellWidth * x), gridTop + (cellHeight * y),
								null);
					}
				}
			}

			// drawing the yellow selection area
			canvas.drawBitmap(ledBitmaps[0], gridLeft, gridTop
					+ ((rows - 2) * cellHeight), null);
			canvas.drawBitmap(ledBitmaps[0], gridLeft + ((columns - 1) * cellWidth), gridTop + ((rows - 2) * cellHeight), null);

			for (int k = 0; k < 6; k++) {
				canvas.drawBitmap(yellowBitmaps[k], gridLeft + ((k + 1) * cellWidth), gridTop + ((rows - 2) * cellHeight), null);
			}

			for (int l = 0; l < 8; l++) {
				canvas.drawBitmap(yellowBitmaps[l + 6], gridLeft + (l * cellWidth), gridTop + ((rows - 1) * cellHeight), null);
			}

			// drawing the grid
			strokePaint.setStrokeWidth(12);
			canvas.drawLine(gridLeft, gridTop + ((rows - 2) * cellHeight), gridRight, gridTop + ((rows - 2) * cellHeight), strokePaint);


			strokePaint.setStrokeWidth(2);
			strokePaint.setColor(Color.YELLOW);
			for (int b = 0; b < 2; b++) {
				for (int a = 0; a < columns; a++) {
					// Skips outlining the two top pad corners. The single | is a non-short-circuit
					// OR and gives the same result for booleans.
					if (!(b == 0 && (a == 0 | a == columns - 1))) {
						canvas.drawRect(gridLeft + (cellWidth * a), gridTop + ((rows - 2 + b) * cellHeight), gridLeft + ((a + 1) * cellWidth), gridTop + ((rows - 1 + b) * cellHeight), strokePaint);
					}
				}
			}

			strokePaint.setColor(Color.MAGENTA);
			strokePaint.setStrokeWidth(5);
			for (int c = 0; c < 2; c++) {
				for (int d = 0; d < columns; d++) {
					// Lit segments get a thick magenta outline over the yellow one.
					if (selection[d][c] != 0) {
						canvas.drawRect(gridLeft + (cellWidth * d), gridTop + ((rows - 2 + c) * cellHeight), gridLeft + ((d + 1) * cellWidth), gridTop + ((rows - 1 + c) * cellHeight), strokePaint);
					}
				}
			}

			strokePaint.setColor(Color.RED);
			strokePaint.setStrokeWidth(2);

			// showing level timer progress
			float progress = ((float) timeLeft / maxTime);
			progressPaint.setColor(Color.GREEN);
			canvas.drawRect(surfaceWidth * 5 / 24, surfaceHeight / 20, surfaceWidth * 5 / 24 + (progress * (surfaceWidth * 19 / 24)), surfaceHeight / 20 + surfaceWidth * 2 / 33, progressPaint);

			// showing the floating text replies
			for (int i = 0; i < floatingTexts.size(); i++) {
				ScrollingLabel animation = floatingTexts.get(i);
				if (!animation.isDone()) {
					// Each label is drawn twice: a black copy shifted (-3, +3) as a shadow, then
					// the label's colour on top, with its size scaled by density.
					boldPaint.setColor(Color.BLACK);
					boldPaint.setTextSize(animation.getTextSize()
                            * context.getResources().getDisplayMetrics().density);
					boldPaint.setTypeface(animation.getTypeface());
					canvas.drawText(animation.getText(), animation.getX() - 3, animation.getY() + 3, boldPaint);
					boldPaint.setColor(animation.getColor());
					canvas.drawText(animation.getText(), animation.getX(), animation.getY(), boldPaint);
				}
			}

			// executing game win routine if the game has been won
			if (gameWon) {
				// Stops the render, board and animation loops and locks input. levelEndRunning is
				// left set.
				playSound(4);
				renderRunning = false;
				boardRunning = false;
				animationRunning = false;
				inputLocked = true;
				// The win image is scaled to the full width and half the width in height, and
				// placed a third of the way down.
				canvas.drawBitmap(winImage, 0, surfaceHeight / 3, null);
			}
		} catch (Exception e) {
			// drawing errors are ignored
		}
	}

	// This method is called when a touching event occurs on the game
	// It takes in MotionEvent event
	// It handles responses to the event
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Locks the same object as surfaceChanged, so a touch never sees the geometry half
		// updated. The method always returns true, consuming touches even outside the grid.
		synchronized (holder) {
			int action = event.getAction();

			// retrieving the touch coordinates
			int x = (int) event.getX();
			int y = (int) event.getY();

			if (x >= gridLeft && x <= gridRight && y >= gridTop
					&& y <= gridBottom) {
				if (!inputLocked) {
					// converting the touch coordinates into the LED board cell
					int cellX = (x - gridLeft) / cellWidth;
					int cellY = (y - gridTop) / cellHeight;
					if (cellY < 0) {
						cellY = 0;
					}
					if (cellY >= rows) {
						cellY = rows - 1;
					}
					if (cellX < 0) {
						cellX = 0;
					}
					if (cellX >= columns) {
						cellX = columns - 1;
					}

					switch (action) {
					case MotionEvent.ACTION_DOWN:
						break;

					case MotionEvent.ACTION_UP:
						// Only pad cells react: top pad columns 1 to 6, or any bottom pad column.
						// Taps on the six LED rows are ignored. cellY - (rows - 2) maps the pad
						// rows to selection rows 0 and 1.
						if (!answerLocked
								&& ((cellY == rows - 2 && cellX >= 1 && cellX <= 6) || (cellY == rows - 1))) {
							if (selection[cellX][cellY - (rows - 2)] == 0) {
								selection[cellX][cellY - (rows - 2)] = 1;
							} else {
								selection[cellX][cellY - (rows - 2)] = 0;
							}
							currentInput = "";

							// Converting the yellow LED selection into the
							// corresponding string value
							// For example, if all the LED considered ON in the
							// form of syllable dots are selected, then the
							// string value becomes ABCDEFGHIJKLMN
							if (selection[1][0] == 1) {
								currentInput = currentInput + "A";
							}
							if (selection[2][0] == 1) {
								currentInput = currentInput + "B";
							}
							if (selection[3][0] == 1) {
								currentInput = currentInput + "C";
							}
							if (selection[4][0] == 1) {
								currentInput = currentInput + "D";
							}
							if (selection[5][0] == 1) {
								currentInput = currentInput + "E";
							}
							if (selection[6][0] == 1) {
								currentInput = currentInput + "F";
							}
							if (selection[0][1] == 1) {
								currentInput = currentInput + "G";
							}
							if (selection[1][1] == 1) {
								currentInput = currentInput + "H";
							}
							if (selection[2][1] == 1) {
								currentInput = currentInput + "I";
							}
							if (selection[3][1] == 1) {
								currentInput = currentInput + "J";
							}
							if (selection[4][1] == 1) {
								currentInput = currentInput + "K";
							}
							if (selection[5][1] == 1) {
								currentInput = currentInput + "L";
							}
							if (selection[6][1] == 1) {
								currentInput = currentInput + "M";
							}
							if (selection[7][1] == 1) {
								currentInput = currentInput + "N";
							}

							// Commands to run if the Chinese syllable is
							// correctly selected while a row is the target
							if (targetRow >= 0 && currentInput.equals(patterns[patternIndex])) {
								if (patternIndex == 29) {
									playSound(3);
									score += bonusPoints;
									String text = Integer.toString(bonusPoints);
									x = gridLeft + (targetColumn * cellWidth)
											+ (cellWidth / 2);
									y = gridTop + (targetRow * cellHeight)
											+ (cellHeight / 2);
									ScrollingLabel animation = new ScrollingLabel(this, text,
											x, y, 80, Color.CYAN, 26, 8,
											typeface);
									floatingTexts.add(animation);
								} else {
									playSound(1);
									score += currentInput.length() * 20;
									String text = Integer.toString(currentInput
											.length() * 20);
									x = gridLeft + (targetColumn * cellWidth)
											+ (cellWidth / 2);
									y = gridTop + (targetRow * cellHeight)
											+ (cellHeight / 2);
									ScrollingLabel animation = new ScrollingLabel(this, text,
											x, y, 80, Color.CYAN, 26, 8,
											typeface);
									floatingTexts.add(animation);
								}
								// remove them from the grid
								for (int i = 0; i < columns; i++) {
									grid[i][targetRow] = 0;
								}

								// Play moves up one row. In the next row the last non-zero cell
								// from the left sets the target. If that row is all zeros, or
								// targetRow drops to -1, the previous patternIndex and
								// targetColumn stay unchanged; at -1 no pattern counts until
								// the next syllable falls.
								targetRow--;
								if (targetRow >= 0) {
									for (int a = 0; a < columns; a++) {
										if (grid[a][targetRow] != 0) {
											patternIndex = grid[a][targetRow];
											targetColumn = a;
										}
									}
								}
								// The pad is cleared only after a correct answer; a wrong
								// combination stays lit so the player can keep toggling.
								for (int c = 0; c < 2; c++) {
									for (int d = 0; d < columns; d++) {
										selection[d][c] = 0;
									}
								}
							}

						}
						break;
					case MotionEvent.ACTION_MOVE:
						break;
					}
				}
			}
			return true;
		}
	} // end onTouch()

	// It handles setting of language boolean
	public void setLanguage(boolean bool) {
		english = bool;
	}

	// It handles setting of sound boolean
	public void setSoundEnabled(boolean bool) {
		// Checked on every playSound call, so changing it takes effect at the next sound.
		soundEnabled = bool;
	}

	// This method is called when the surface state changes
	// It takes in (this) holder, format, width and height of screen
	// Main purpose is to create the 8x6 LED board
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		synchronized (this.holder) {
			surfaceWidth = width;
			surfaceHeight = height;
			gridLeft = 20;
			// The grid starts a tenth of the way down plus 20 px, with 20 px side margins; at 1920
			// px high, gridTop is 212. gridBottom is four thirds of the grid width below that.
			gridTop = (surfaceHeight * 2 / 20) + 20;
			gridRight = surfaceWidth - 20;
			gridBottom = gridTop + ((surfaceWidth - 40) * 4 / 3);

			background = BitmapFactory.decodeResource(getResources(),
					R.drawable.circuitboard_bkg);
			background = Bitmap.createScaledBitmap(background, surfaceWidth,
					surfaceHeight, true);

			metalPanel = BitmapFactory.decodeResource(getResources(),
					R.drawable.stainless);
			// The panel extends 20 px above and below the grid, matching the gridTop - 20 offset
			// in onDraw.
			metalPanel = Bitmap.createScaledBitmap(metalPanel, surfaceWidth,
					gridBottom - gridTop + 40, true);
			if (english) {
				levelLabel = BitmapFactory.decodeResource(getResources(),
						R.drawable.hiscores_level);

				scoreLabel = BitmapFactory.decodeResource(getResources(),
						R.drawable.hiscores_score);

				timeLabel = BitmapFactory.decodeResource(getResources(),
						R.drawable.hiscores_time);

				winImage = BitmapFactory.decodeResource(getResources(),
						R.drawable.justmake);
				
			} else {
				levelLabel = BitmapFactory.decodeResource(getResources(),
						R.drawable.hiscores_chi_level);

				scoreLabel = BitmapFactory.decodeResource(getResources(),
						R.drawable.hiscores_chi_score);

				timeLabel = BitmapFactory.decodeResource(getResources(),
						R.drawable.hiscores_chi_time);

				winImage = BitmapFactory.decodeResource(getResources(),
						R.drawable.justmake_chi);
				
			}

			// Sizes follow the width; at 1080 px the level and score labels are 192x51 and the
			// time label 196x65. The progress bar reuses the height surfaceWidth * 2 / 33.
			levelLabel = Bitmap.createScaledBitmap(levelLabel,
					(surfaceWidth * 5 / 28), (surfaceWidth / 21), true);

			scoreLabel = Bitmap.createScaledBitmap(scoreLabel,
					(surfaceWidth * 5 / 28), (surfaceWidth / 21), true);

			timeLabel = Bitmap.createScaledBitmap(timeLabel,
					(surfaceWidth * 4 / 22), (surfaceWidth * 2 / 33), true);

			winImage = Bitmap.createScaledBitmap(winImage, surfaceWidth, (surfaceWidth / 2), true);
            // initializing the LED graphics

			cellWidth = (gridRight - gridLeft) / columns;
			cellHeight = (cellWidth) * 4 / 3;


			// loading bitmap images
			ledBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.led_empty);
			ledBitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_a);
			ledBitmaps[2] = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_b);
			ledBitmaps[3] = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_c);
			ledBitmaps[4] = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_d);
			ledBitmaps[5] = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_e);
			ledBitmaps[6] = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_f);
			ledBitmaps[7] = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_g);
			ledBitmaps[8] = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_h);
			ledBitmaps[9] = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_i);
			ledBitmaps[10] = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_j);
			ledBitmaps[11] = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_k);
			ledBitmaps[12] = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_l);
			ledBitmaps[13] = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_m);
			ledBitmaps[14] = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_n);
			ledBitmaps[15] = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_o);
			ledBitmaps[16] = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_p);
			ledBitmaps[17] = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_q);
			ledBitmaps[18] = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_r);
			ledBitmaps[19] = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_s);
			ledBitmaps[20] = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_t);
			ledBitmaps[21] = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_u);
			ledBitmaps[22] = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_v);
			ledBitmaps[23] = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_w);
			ledBitmaps[24] = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_x);
			ledBitmaps[25] = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_y);
			ledBitmaps[26] = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_z);
			ledBitmaps[27] = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_aa);
			ledBitmaps[28] = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_gg);


			// scaling bitmap images
			for (int i = 0; i < 29; i++) {
				ledBitmaps[i] = Bitmap.createScaledBitmap(ledBitmaps[i], cellWidth, cellHeight, true);
			}

			// loading bitmap images
			yellowBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.led_y_topl);
			yellowBitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.led_y_top);
			yellowBitmaps[2] = BitmapFactory.decodeResource(getResources(), R.drawable.led_y_topr);
			yellowBitmaps[3] = BitmapFactory.decodeResource(getResources(), R.drawable.led_y_bottomr);
			yellowBitmaps[4] = BitmapFactory.decodeResource(getResources(), R.drawable.led_y_bottom);
			yellowBitmaps[5] = BitmapFactory.decodeResource(getResources(), R.drawable.led_y_bottoml);
			yellowBitmaps[6] = BitmapFactory.decodeResource(getResources(), R.drawable.led_y_ul);
			yellowBitmaps[7] = BitmapFactory.decodeResource(getResources(), R.drawable.led_y_up);
			yellowBitmaps[8] = BitmapFactory.decodeResource(getResources(), R.drawable.led_y_ur);
			yellowBitmaps[9] = BitmapFactory.decodeResource(getResources(), R.drawable.led_y_middlel);
			yellowBitmaps[10] = BitmapFactory.decodeResource(getResources(), R.drawable.led_y_middler);
			yellowBitmaps[11] = BitmapFactory.decodeResource(getResources(), R.drawable.led_y_ll);
			yellowBitmaps[12] = BitmapFactory.decodeResource(getResources(), R.drawable.led_y_down);
			yellowBitmaps[13] = BitmapFactory.decodeResource(getResources(), R.drawable.led_y_lr);
			

			// scaling bitmap images
			for (int i = 0; i < 14; i++) {
				yellowBitmaps[i] = Bitmap.createScaledBitmap(yellowBitmaps[i],
						cellWidth, cellHeight, true);
			}

			ufoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_ufo);
			ufoBitmap = Bitmap.createScaledBitmap(ufoBitmap, cellWidth, cellHeight, true);

			// drawing the first frame
			Canvas c = null;

			try {
				c = this.holder.lockCanvas();
				onDraw(c);
			} finally {
				if (c != null) {
					this.holder.unlockCanvasAndPost(c);
				}
			}

			// starting threads; those started on the first change run on through later ones
			if (renderThread != null) return;

            // Each running flag is set before start(), so the value is already in place when its
            // thread begins.
            renderThread = new CountdownThread(this, this.holder, context);
            renderRunning = true;
            if (renderThread.getState() == Thread.State.NEW)
            renderThread.start();


			boardThread = new BoardThread(this);
			boardRunning = true;
			if (boardThread.getState() == Thread.State.NEW) {
				boardThread.start();
			}

			// deploy animation threads
			animationThread = new AnimationThread(this);
			animationRunning = true;
			if (animationThread.getState() == Thread.State.NEW) {
				animationThread.start();
			}

			// deploy level end threads
			levelEndThread = new LevelEndThread(this);
			levelEndRunning = true;
			if (levelEndThread.getState() == Thread.State.NEW) {
				levelEndThread.start();
			}
		} // end synchronized block
	} // end surfaceChanged()

    // This method is called when the surface is first created
	// This method is left blank
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
	}

    // This method is called when the surface is destroyed
    // This method is left blank
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
	}

}
