/*
 * Shows the end-of-level screen as a custom View. It draws title tiles, a row of LED letters, the
 * level, this level's score and the running total, plus a medal when flagged, and then either a
 * next-level or a game-over button. The constructor decodes the fixed bitmaps and starts loading
 * the game-over sound. onSizeChanged scales those bitmaps to the view width and decodes the label
 * and button images for the chosen language, and onDraw and onTouchEvent rely on them. setLanguage
 * and setSoundEnabled take effect in onSizeChanged, so they belong before the first layout. A
 * finger lifted on the bottom button opens LevelChooser or MainActivity.
 */
package com.ixvezo.ledmania_lite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;

public class ScoreView extends View {
	
	// fields related to sound
	private boolean soundEnabled;
	/**
	 * Static, so each new ScoreView releases and replaces the pool that every instance uses.
	 */
	private static SoundPool soundPool;
	/**
	 * Sample id returned by SoundPool.load; playSound passes it to play for id 0.
	 */
	private int gameOverSoundId;
	
	// Context of this view
	private Context context;
	
	// view dimensions
	private int width;
	/**
	 * Both stay 0 until onSizeChanged runs, and the load listener treats width > 0 as a sign that
	 * layout has happened.
	 */
	private int height;
	
	// game data
	private boolean levelCleared;
	private int level;
	private int levelScore;
	/**
	 * Total score before this level, taken from the constructor's currentScore argument.
	 */
	private int previousScore;
	
	/**
	 * When true, onSizeChanged loads hiscores_level, thislevelscore and the other images without
	 * the _chi suffix, at wider label widths. When false it loads the _chi set. onDraw also reads
	 * this flag to place the medal.
	 */
	private boolean language;
	private boolean newHiscore;
	
	private Bitmap background;
	private Bitmap title1, title2, title3, title4;
	private Bitmap ledLetterL, ledLetterE, ledLetterD, ledLetterM, ledLetterA, ledLetterN, ledLetterI, ledEmpty;
	/**
	 * This and the four images below are decoded only in onSizeChanged, so drawing and hit-testing
	 * depend on a size change having come first.
	 */
	private Bitmap hiScoreLevelImage;
	private Bitmap thisLevelScoreImage;
	private Bitmap accuScoreImage;
	private Bitmap nextLevelImage;
	private Bitmap gameOverImage;
	private Bitmap medalImage;
	
	private Paint textPaint;

	/**
	 * Takes currentScore as the score before this level. levelCleared chooses between the
	 * next-level screen and the game-over screen.
	 */
	public ScoreView(Context context, int level, int currentScore, boolean levelCleared, int levelScore) {
		super(context);
		this.context = context;
		this.level = level;
		this.previousScore = currentScore;
		this.levelCleared = levelCleared;
		this.levelScore = levelScore;
		
		// The pool of an earlier view is released before this one takes its place
		if(soundPool != null) soundPool.release();
		// Up to 8 streams at once on the music stream. The last argument is the
		// sample-rate-converter quality, which SoundPool ignores.
		soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		// The sound loads in the background: if the first layout has come before it, its play was
		// silent, and the game-over sound plays once the load completes.
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool pool, int sampleId, int status) {
				// The pool holds only the game-over sample, so any completed load is that sound.
				// It plays only on the game-over screen, and playSound still checks soundEnabled.
				if(width > 0 && !levelCleared) playSound(0);
			}
		});
		gameOverSoundId = soundPool.load(this.context, R.raw.gameover, 1);
		
		// load images
		background = BitmapFactory.decodeResource(getResources(), R.drawable.circuitboard_bkg);
		title1 = BitmapFactory.decodeResource(getResources(), R.drawable.chititle1);
		title2 = BitmapFactory.decodeResource(getResources(), R.drawable.chititle2);
		title3 = BitmapFactory.decodeResource(getResources(), R.drawable.chititle3);
		title4 = BitmapFactory.decodeResource(getResources(), R.drawable.chititle4);
		ledLetterL = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_l);
		ledLetterE = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_e);
		ledLetterD = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_d);
		ledEmpty = BitmapFactory.decodeResource(getResources(), R.drawable.led_empty);
		ledLetterM = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_m);
		ledLetterA = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_a);
		ledLetterN = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_n);
		ledLetterI = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_i);
		
		// The medal is drawn only when setNewHiscore(true) was called.
		medalImage = BitmapFactory.decodeResource(getResources(), R.drawable.medal);
		
		// set up paint for text
		textPaint = new Paint();
		Typeface typeFace = Typeface.createFromAsset(this.context.getAssets(), "fonts/typeface.ttf");
		textPaint.setTypeface(typeFace);
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.CYAN);
		textPaint.setStyle(Style.FILL_AND_STROKE);
		textPaint.setTextAlign(Align.LEFT);
		// Text size is 40 density-independent pixels, so a display density of 2 gives 80 px.
		textPaint.setTextSize(40 * this.context.getResources().getDisplayMetrics().density);
	}
	
	/**
	 * Plays at the music stream's current volume as a fraction of its maximum. For example,
	 * current 6 of max 15 gives 0.4 on both channels, once (loop 0) at normal rate. It returns the
	 * stream id, or 0 when sound is off, the id is unknown, or SoundPool.play fails.
	 */
	public int playSound(int id) {
		int streamId = 0;
		if(soundEnabled) {
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			float volume = currentVolume / maxVolume;
			switch(id) {
			case 0:
				streamId = soundPool.play(gameOverSoundId, volume, volume, 1, 0, 1f);
				break;
			}
		}
		return streamId;
	}
	
	public void openMainMenu() {
		Intent openMainMenu = new Intent();
		openMainMenu.setClass(context, MainActivity.class);
		// REORDER_TO_FRONT brings an existing MainActivity instance to the front instead of
		// stacking a new one.
		openMainMenu.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		context.startActivity(openMainMenu);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// draw background
		canvas.drawBitmap(background, 0, 0, null);
		// draw title
		canvas.drawBitmap(title1, width / 4, height / 28, null);
		// Each title tile is width/8 wide, so tiles at 1/4, 3/8, 1/2 and 5/8 sit edge to edge
		// across the middle half. With width 800 they start at x 200, 300, 400 and 500.
		canvas.drawBitmap(title2, width * 3 / 8, height / 28, null);
		canvas.drawBitmap(title3, width / 2, height / 28, null);
		canvas.drawBitmap(title4, width * 5 / 8, height / 28, null);
		// draw "led mania"
		canvas.drawBitmap(ledLetterL, width * 4 / 17, height * 3 / 28, null);
		// Letters are width/17 wide at columns 4 through 12, so they touch. ledEmpty fills column
		// 7 as the gap between the two words.
		canvas.drawBitmap(ledLetterE, width * 5 / 17, height * 3 / 28, null);
		canvas.drawBitmap(ledLetterD, width * 6 / 17, height * 3 / 28, null);
		canvas.drawBitmap(ledEmpty, width * 7 / 17, height * 3 / 28, null);
		canvas.drawBitmap(ledLetterM, width * 8 / 17, height * 3 / 28, null);
		canvas.drawBitmap(ledLetterA, width * 9 / 17, height * 3 / 28, null);
		canvas.drawBitmap(ledLetterN, width * 10 / 17, height * 3 / 28, null);
		canvas.drawBitmap(ledLetterI, width * 11 / 17, height * 3 / 28, null);
		canvas.drawBitmap(ledLetterA, width * 12 / 17, height * 3 / 28, null);
		
		// Rows are laid out in fourteenths of the height: label at 3, level at 5, then 6/8 and
		// 9/11, with the button at 12.
		canvas.drawBitmap(hiScoreLevelImage, 10, height * 3 / 14, null);
		canvas.drawText(String.valueOf(level), 30, height * 5 / 14, textPaint);
		
		canvas.drawBitmap(thisLevelScoreImage, 10, height * 6 / 14, null);
		canvas.drawText(String.valueOf(levelScore), 30, height * 8 / 14, textPaint);
		
		canvas.drawBitmap(accuScoreImage, 10, height * 9 / 14, null);
		if(newHiscore) {
			if(language) {
				// Sits 30 px to the right of the accumulated-score label, whose width is 10/15 of
				// the view here. With width 900 that puts the medal at x 630.
				canvas.drawBitmap(medalImage, width * 10 / 15 + 30, height * 9 / 14, null);
			}
			else {
				// Here the label is 16/45 of the width, so width 900 puts the medal at x 350.
				canvas.drawBitmap(medalImage, width * 16 / 45 + 30, height * 9 / 14, null);
			}
		}
		// The accumulated figure is previousScore plus levelScore.
		canvas.drawText(String.valueOf(previousScore + levelScore), 30, height * 11 / 14, textPaint);
		
		// The button is centred horizontally. onTouchEvent uses the same rectangle for its hit
		// test.
		if(levelCleared) canvas.drawBitmap(nextLevelImage, (width - nextLevelImage.getWidth()) / 2, height * 12 / 14, null);
		else canvas.drawBitmap(gameOverImage, (width - gameOverImage.getWidth()) / 2, height * 12 / 14, null);
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
		
		// Each fixed bitmap is replaced by a scaled copy of its current value, so a later size
		// change rescales the previously scaled copy rather than the decoded resource.
		background = Bitmap.createScaledBitmap(background, width, height, true);
		title1 = Bitmap.createScaledBitmap(title1, width / 8, width / 8, true);
		title2 = Bitmap.createScaledBitmap(title2, width / 8, width / 8, true);
		title3 = Bitmap.createScaledBitmap(title3, width / 8, width / 8, true);
		title4 = Bitmap.createScaledBitmap(title4, width / 8, width / 8, true);
		
		// Letters are 3:4, width/17 by 4/51 of the width. A width of 510 gives 30 by 40 px.
		ledLetterL = Bitmap.createScaledBitmap(ledLetterL, width / 17, width * 4 / 51, true);
		ledLetterE = Bitmap.createScaledBitmap(ledLetterE, width / 17, width * 4 / 51, true);
		ledLetterD = Bitmap.createScaledBitmap(ledLetterD, width / 17, width * 4 / 51, true);
		ledEmpty = Bitmap.createScaledBitmap(ledEmpty, width / 17, width * 4 / 51, true);
		ledLetterM = Bitmap.createScaledBitmap(ledLetterM, width / 17, width * 4 / 51, true);
		ledLetterA = Bitmap.createScaledBitmap(ledLetterA, width / 17, width * 4 / 51, true);
		ledLetterN = Bitmap.createScaledBitmap(ledLetterN, width / 17, width * 4 / 51, true);
		ledLetterI = Bitmap.createScaledBitmap(ledLetterI, width / 17, width * 4 / 51, true);
		
		// With width 855 the medal is 96 by 114 px.
		medalImage = Bitmap.createScaledBitmap(medalImage, width * 96 / 855, width * 6 / 45, true);
		
		if(language) {
			// Label and button images are decoded fresh from resources on every size change, so
			// their scaling does not compound.
			hiScoreLevelImage = BitmapFactory.decodeResource(getResources(), R.drawable.hiscores_level);
			hiScoreLevelImage = Bitmap.createScaledBitmap(hiScoreLevelImage, width * 5 / 15, width * 4 / 45, true);
			
			thisLevelScoreImage = BitmapFactory.decodeResource(getResources(), R.drawable.thislevelscore);
			thisLevelScoreImage = Bitmap.createScaledBitmap(thisLevelScoreImage, width * 10 / 15, width * 4 / 45, true);
			
			accuScoreImage = BitmapFactory.decodeResource(getResources(), R.drawable.accuscore);
			accuScoreImage = Bitmap.createScaledBitmap(accuScoreImage, width * 10 / 15, width * 4 / 45, true);
			
			nextLevelImage = BitmapFactory.decodeResource(getResources(), R.drawable.nextlevel);
			nextLevelImage = Bitmap.createScaledBitmap(nextLevelImage, width * 10 / 11, width * 4 / 33, true);
			
			gameOverImage = BitmapFactory.decodeResource(getResources(), R.drawable.gameover);
			gameOverImage = Bitmap.createScaledBitmap(gameOverImage, width * 9 / 11, width * 4 / 33, true);
		}
		else {
			hiScoreLevelImage = BitmapFactory.decodeResource(getResources(), R.drawable.hiscores_chi_level);
			hiScoreLevelImage = Bitmap.createScaledBitmap(hiScoreLevelImage, width * 8 / 45, width * 4 / 45, true);
			
			thisLevelScoreImage = BitmapFactory.decodeResource(getResources(), R.drawable.thislevelscore_chi);
			thisLevelScoreImage = Bitmap.createScaledBitmap(thisLevelScoreImage, width * 16 / 45, width * 4 / 45, true);
			
			accuScoreImage = BitmapFactory.decodeResource(getResources(), R.drawable.accuscore_chi);
			accuScoreImage = Bitmap.createScaledBitmap(accuScoreImage, width * 16 / 45, width * 4 / 45, true);
			
			nextLevelImage = BitmapFactory.decodeResource(getResources(), R.drawable.nextlevel_chi);
			nextLevelImage = Bitmap.createScaledBitmap(nextLevelImage, width * 3 / 8, width / 8, true);
			
			gameOverImage = BitmapFactory.decodeResource(getResources(), R.drawable.gameover_chi);
			gameOverImage = Bitmap.createScaledBitmap(gameOverImage, width * 4 / 8, width / 8, true);
		}
		
		// Plays on the game-over screen at first layout and again on any later size change. If the
		// sample is still loading, the play is silent and the load listener covers it.
		if(!levelCleared) playSound(0);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The touch position is truncated to whole pixels, matching the integer layout arithmetic.
		int eventAction = event.getAction();
		int touchX = (int) event.getX();
		int touchY = (int) event.getY();
		switch(eventAction) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			if(levelCleared) {
				// Strict comparisons leave the button's exact edges outside the hit area.
				if(touchX > (width - nextLevelImage.getWidth()) / 2 && touchX < (width + nextLevelImage.getWidth()) / 2
					&& touchY > height * 12 / 14 && touchY < (height * 12 / 14 + nextLevelImage.getHeight())) {
					Intent openLevelChooser = new Intent();
					openLevelChooser.setClass(context, LevelChooser.class);
					// Starts LevelChooser with no flags, so a new instance is added to the task.
					context.startActivity(openLevelChooser);
				}
			}
			else {
				if(touchX > (width - gameOverImage.getWidth()) / 2 && touchX < (width + gameOverImage.getWidth()) / 2
						&& touchY > height * 12 / 14 && touchY < (height * 12 / 14 + gameOverImage.getHeight())) {
					openMainMenu();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		}
		// Returning true for every event, ACTION_DOWN included, keeps the gesture coming to this
		// view, and that is needed for ACTION_UP to arrive.
		return true;
	}
	
	/**
	 * Read in onSizeChanged and onDraw, so a change after layout swaps no images until the next
	 * size change, though the medal moves on the next draw.
	 */
	public void setLanguage(boolean language) {
		this.language = language;
	}
	
	public void setNewHiscore(boolean newHiscore) {
		this.newHiscore = newHiscore;
	}
	
	/**
	 * Checked inside playSound at play time, so it also gates the sound started from the load
	 * listener.
	 */
	public void setSoundEnabled(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
	}
}
