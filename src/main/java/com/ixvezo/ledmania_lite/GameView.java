/*
 * Shows the screen before a level starts. It draws a scaled circuit-board background, title and
 * LED letter images, and level and score labels with the current numbers from MainActivity. It
 * also draws a level splash, a how-to-play strip, a movable finger image and one large LED chosen
 * by the countdown value. The constructor decodes bitmaps and sound clips at native size.
 * surfaceChanged then scales them to the surface width and picks the level- and language-dependent
 * images, so setLevelId and setLanguage must be called before the surface first changes.
 * CountdownThread2 is started from surfaceCreated and BounceThread is created in surfaceChanged,
 * both built with this view, while public setters such as setCountdown and setFingerPosition
 * change the fields onDraw reads.
 */
package com.ixvezo.ledmania_lite;

import android.content.Context;
import android.content.Intent;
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

public class GameView extends SurfaceView implements SurfaceHolder.Callback{
	
	/**
	 * Replaced by reset, because a Java thread that has finished cannot be started again.
	 */
	private CountdownThread2 countdownThread;
	
	private Context context;
	private SurfaceHolder holder;
	private BounceThread bounceThread;
	
	private Bitmap background;
	
	/**
	 * Set true when a tap opens the instructions activity; reset sets it back to false.
	 */
	private boolean instructionOpened;
	
	private Bitmap title1, title2, title3, title4;
	private Bitmap levelLabel, scoreLabel, splashImage, howToPlayImage;
	private Bitmap ledGreenL, ledGreenE, ledGreenD, ledEmpty, ledGreenM, ledGreenA, ledGreenN, ledGreenI;
	private Bitmap ledBlue3, ledGreen2, ledYellow1, ledRed, ledEmptyAlt;
	private Bitmap finger;
	
	private boolean soundEnabled;
	/**
	 * Static, so one pool is shared by every GameView instance; the constructor and reset each
	 * replace it, and the sound ids below only match the pool that loaded them.
	 */
	private static SoundPool soundPool;

	private int countdown0SoundId;
	private int countdown1SoundId;
	private int bonusSoundId;
	private int levelId;
	/**
	 * Selects the large LED drawn by onDraw and gates the instructions tap, which needs a value
	 * above 1.
	 */
	private int countdown;
	
	private int screenWidth;
	private int screenHeight;
	
	private Paint textPaint;
	
	private boolean english;
	/**
	 * Top-left corner of the finger bitmap; surfaceChanged sets a start point and
	 * setFingerPosition moves it.
	 */
	private int fingerX;
	private int fingerY;
	
	
	public GameView(Context context){
		super(context);
              
		this.context = context;
		
		holder 	= getHolder();
		holder.addCallback(this);
		
		countdownThread = new CountdownThread2(this);
		
		
		
		setFocusable(true);
		
		// Up to 8 streams at once on the music stream; the three ids returned here are what
		// playCountdown plays.
		soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		countdown0SoundId= soundPool.load(this.context, R.raw.countdown0, 1);
		countdown1SoundId= soundPool.load(this.context, R.raw.countdown1, 1);
		bonusSoundId= soundPool.load(this.context, R.raw.bonus, 1);
		
		background = BitmapFactory.decodeResource(getResources(), R.drawable.circuitboard_bkg);
		
		title1 = BitmapFactory.decodeResource(getResources(), R.drawable.chititle1);
		title2 = BitmapFactory.decodeResource(getResources(), R.drawable.chititle2);
		title3 = BitmapFactory.decodeResource(getResources(), R.drawable.chititle3);
		title4 = BitmapFactory.decodeResource(getResources(), R.drawable.chititle4);
		
		ledGreenL = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_l);
		ledGreenE = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_e);
		ledGreenD = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_d);
		ledEmpty = BitmapFactory.decodeResource(getResources(), R.drawable.led_empty);
		ledGreenM = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_m);
		ledGreenA = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_a);
		ledGreenN = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_n);
		ledGreenI = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_i);
		
		
		// Decoded from the same resource as ledEmpty but kept separate, since surfaceChanged
		// scales this copy to the large countdown size and ledEmpty to letter size.
		ledEmptyAlt = BitmapFactory.decodeResource(getResources(), R.drawable.led_empty);
		ledRed = BitmapFactory.decodeResource(getResources(), R.drawable.led_r);
		ledYellow1 = BitmapFactory.decodeResource(getResources(), R.drawable.led_y_1);
		ledGreen2 = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_2);
		ledBlue3 = BitmapFactory.decodeResource(getResources(), R.drawable.led_b_3);
		
		finger = BitmapFactory.decodeResource(getResources(), R.drawable.finger);
		
		textPaint = new Paint();
		// Text is drawn in cyan with the bundled font; onDraw sets the size before each drawText.
		textPaint.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/typeface.ttf"));
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.CYAN);
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textPaint.setTextAlign(Paint.Align.LEFT);
		
		instructionOpened = false;
		
	}	
	
	
	/**
	 * Plays one clip scaled by the device's current music volume, e.g. volume 7 of a maximum 15
	 * gives 0.47 on both channels. i of 0 and 1 picks the two countdown clips and 2 picks the
	 * bonus clip. Any other value, or disabled sound, plays nothing.
	 */
	public void playCountdown(int i){
		
		
		if (soundEnabled){
			
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			
			float streamVolumeCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			
			float streamVolumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			
			float streamVolume = streamVolumeCurrent / streamVolumeMax;
			
			
			
			if (i==0)
				soundPool.play(countdown0SoundId, streamVolume, streamVolume, 1, 0, 1.0f);

			
			
			if (i==1)
				soundPool.play(countdown1SoundId, streamVolume, streamVolume, 1, 0, 1.0f);
			
			
			if (i==2)
				soundPool.play(bonusSoundId, streamVolume, streamVolume, 1, 0, 1.0f);
							
			
			
			
			
			
		}
		
	}
	
	public void setFingerPosition(int x, int y){
		
		fingerX = x;
		fingerY = y;
		
	}
	
	
	public boolean isInstructionOpened(){
		return instructionOpened;
	}
	
	
	
	/**
	 * Maps levelId to a level activity: 1 to Lv01, 2 to Lv03, 3 to Lv05, 4 to Lv11 and 5 to Lv22.
	 * Any other id, including 0 when setLevelId was never called, falls back to Lv01; the same
	 * mapping picks the splash in surfaceChanged.
	 */
	public void startLevel(){

		Intent i = new Intent();
				
		
		
		switch(levelId){
		
		case 1:
			i.setClass(context, Lv01_LevelMain.class);
			break;
		case 2:
			i.setClass(context, Lv03_LevelMain.class);
			break;
		case 3:
			i.setClass(context, Lv05_LevelMain.class);
			break;	
		case 4:
			i.setClass(context, Lv11_LevelMain.class);
			break;
		case 5:
			i.setClass(context, Lv22_LevelMain.class);
			break;
		default:
			i.setClass(context, Lv01_LevelMain.class);
			break;
			
		}
				
		
		context.startActivity(i);	
		
		
		
		
	}
	
	/**
	 * Prepares the view to be shown again after shutdown. A fresh countdown thread replaces the
	 * finished one, the instructions flag is cleared, and a new pool with its clips reloaded
	 * replaces the released one. The bounce thread is not rebuilt here because surfaceChanged
	 * creates a new one.
	 */
	public void reset(){
		countdownThread = new CountdownThread2(this);
		instructionOpened = false;
		soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		countdown0SoundId= soundPool.load(this.context, R.raw.countdown0, 1);
		countdown1SoundId= soundPool.load(this.context, R.raw.countdown1, 1);
		bonusSoundId= soundPool.load(this.context, R.raw.bonus, 1);
	}
	
	/**
	 * Requires surfaceChanged to have run, since bounceThread is only created there. Both threads
	 * are told to stop before either is joined. An interrupt during a join is ignored and shutdown
	 * moves on.
	 */
	public void shutdown(){
		
		// Once released, this pool cannot play again; sound needs the new pool that reset builds.
		soundPool.autoPause();
		soundPool.release();
		
		countdownThread.setRunning(false);
		bounceThread.setRunning(false);
		
		try {
			countdownThread.join();
			}catch(InterruptedException e){
		}
		
		try {
		
			bounceThread.join();
			
		}catch(InterruptedException e){
			
		}
		
		
		
	}
	
	public int getCountdown(){
		
		return countdown;
		
	}
	
	/**
	 * Draws back to front in a fixed order, so the finger and the large LED land on top of the
	 * splash and strip. Positions are fractions of the size stored by surfaceChanged.
	 */
	@Override
	protected void onDraw(Canvas canvas){
		
		
		
		// Any exception thrown while drawing ends the frame at that point and is dropped.
		try{
			
			
			canvas.drawBitmap(background, 0, 0, null);
			
			
			// Titles are width/12 squares spaced width/12 apart. On a 1080-wide surface they sit
			// at x 45, 135, 225 and 315, each 90 wide, so they meet edge to edge.
			canvas.drawBitmap(title1, screenWidth/24, screenHeight/16, null);
			canvas.drawBitmap(title2, screenWidth/8, screenHeight/16, null);
			canvas.drawBitmap(title3, screenWidth*5/24, screenHeight/16, null);
			canvas.drawBitmap(title4, screenWidth*7/24, screenHeight/16, null);
			
			
			// Each letter's x adds k*width/26 to width/24, so at width 1080 they sit at 45, 86,
			// 128, 169 and so on, each 41 wide. The fourth slot draws ledEmpty, leaving a blank
			// between the third and fifth letters.
			canvas.drawBitmap(ledGreenL, screenWidth/24, screenHeight/8, null);
			
			canvas.drawBitmap(ledGreenE, screenWidth/24+screenWidth/26, screenHeight/8, null);
			
			canvas.drawBitmap(ledGreenD, screenWidth/24+screenWidth*2/26, screenHeight/8, null);
			
			canvas.drawBitmap(ledEmpty, screenWidth/24+screenWidth*3/26, screenHeight/8, null);
			
			canvas.drawBitmap(ledGreenM, screenWidth/24+screenWidth*4/26, screenHeight/8, null);
			
			canvas.drawBitmap(ledGreenA, screenWidth/24+screenWidth*5/26, screenHeight/8, null);
			
			canvas.drawBitmap(ledGreenN, screenWidth/24+screenWidth*6/26, screenHeight/8, null);
			
			canvas.drawBitmap(ledGreenI, screenWidth/24+screenWidth*7/26, screenHeight/8, null);
			
			canvas.drawBitmap(ledGreenA, screenWidth/24+screenWidth*8/26, screenHeight/8, null);
			
			
			
			canvas.drawBitmap(levelLabel, screenWidth/2, screenHeight/16, null);
			
			canvas.drawBitmap(scoreLabel, screenWidth/2, screenHeight/8, null);
			
			canvas.drawBitmap(splashImage, 0, screenHeight/4, null);
			
			
			// Sizes are density-scaled, 46 for the level number and 28 for the score, so density 3
			// gives 138 and 84 pixels.
			textPaint.setTextSize(46*this.context.getResources().getDisplayMetrics().density);
			
			canvas.drawText(String.valueOf(MainActivity.curLevel), screenWidth*18/24, screenHeight/16+screenWidth*2/39, textPaint);
			
			textPaint.setTextSize(28*this.context.getResources().getDisplayMetrics().density);
			
			// The score baseline drops below height/8 by one letter height (width*2/39), the text
			// size and 10 pixels. At 1080x1920 and density 3 that is 240 + 55 + 84 + 10 = 389.
			canvas.drawText(String.valueOf(MainActivity.curScore), screenWidth/2, screenHeight/8+screenWidth*2/39+textPaint.getTextSize()+10, textPaint);
			
			canvas.drawBitmap(howToPlayImage, screenWidth/24, screenHeight*12/16, null);
			
			canvas.drawBitmap(finger, fingerX, fingerY, null);
			
			// Countdown 0 shows the blank LED, 1 red, 2 ledYellow1, 3 ledGreen2, and both 4 and 5
			// ledBlue3; any other value, negative included, shows red. Each is drawn at
			// (width*15/24, height*11/16), e.g. 360x480 at (675, 1320) on 1080x1920.
			switch(countdown){
			
			
			case 0:
				
				canvas.drawBitmap(ledEmptyAlt, screenWidth*15/24, screenHeight*11/16, null);
				break;
			case 1:
				
				canvas.drawBitmap(ledRed, screenWidth*15/24, screenHeight*11/16, null);
				
				
				break;
			case 2:
				
				canvas.drawBitmap(ledYellow1, screenWidth*15/24, screenHeight*11/16, null);
				
				
				break;
			case 3:
				
				canvas.drawBitmap(ledGreen2, screenWidth*15/24, screenHeight*11/16, null);
				
				
				break;
			case 4:
				
				canvas.drawBitmap(ledBlue3, screenWidth*15/24, screenHeight*11/16, null);
				
				
				break;
			case 5:
				
				canvas.drawBitmap(ledBlue3, screenWidth*15/24, screenHeight*11/16, null);
				
				
				break;
			
			default:
				
				canvas.drawBitmap(ledRed, screenWidth*15/24, screenHeight*11/16, null);
				
				
				break;
			
			}
			
			
			
		}catch(Exception e){
						
			
		}
		
	}
	

	/**
	 * Only ACTION_UP acts; down and move are consumed without effect, and returning true keeps the
	 * gesture coming to this view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Takes the same lock as surfaceChanged, so a tap never sees the screen size or
		// bounceThread mid-update.
		synchronized(holder){
			
			int action = event.getAction();
			
			int eX = (int)event.getX();			
			
			int eY = (int)event.getY();
			
			switch(action){			
						
					

					case MotionEvent.ACTION_DOWN:
						
						
					break;
					
					case MotionEvent.ACTION_MOVE:
						
						break;
						
						
					case MotionEvent.ACTION_UP:
						
						
						
						
						// The tap box runs x from 0 to width/24 + width*12/20 and y from
						// height*11/16 to height*12/16 + width*4/20. On 1080x1920 that is x below
						// 693 and y from 1320 to 1656, larger than the 594x108 strip drawn at (45,
						// 1440).
						if (countdown>1){
							
							// tapping the how-to-play area opens the level instructions
							if (eX>0 && eX<screenWidth/24+screenWidth*12/20 && eY>screenHeight*11/16 && eY<screenHeight*12/16+screenWidth*4/20){						
							
									// Both threads are told to stop before the instructions
									// activity starts, and instructionOpened records this for
									// callers of isInstructionOpened.
									countdownThread.setRunning(false);			
									bounceThread.setRunning(false);
									instructionOpened = true;
									
									Intent i = new Intent();
									
									i.setClass(context, LevelInstruction.class);
									
									// LevelInstruction receives the raw levelId under the key
									// LevelId.
									i.putExtra("LevelId", levelId);
									context.startActivity(i);
								
							}
							
						}
						
					
					
					default:
					break;
					
					
			}
			return true;
			
		}
		
		
	}


	/**
	 * Stored as given with no range check; onDraw shows the red LED for values it does not list.
	 */
	public void setCountdown(int countdown){		
		
		this.countdown=countdown;
		
		
		
		
	}
	
	/**
	 * Read only in surfaceChanged, so a change takes effect at the next surface change.
	 */
	public void setLanguage(boolean english){
		this.english = english;
	}
	
	public void setLevelId(int levelId){
		
		this.levelId = levelId;
		
	}
	

	public void setSoundEnabled(boolean soundEnabled){				
				
		this.soundEnabled = soundEnabled;
		
	}
	
	

	/**
	 * Runs under the holder lock. It stores the new size, scales each bitmap, chooses label,
	 * splash and how-to-play images by language and levelId, puts the finger at its start point
	 * and starts a bounce thread sized to the surface.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
		synchronized(this.holder){
			
			this.screenWidth = width;
			this.screenHeight = height;
			
			
			background = Bitmap.createScaledBitmap(background, screenWidth, screenHeight, true);
			
			
			title1 = Bitmap.createScaledBitmap(title1, screenWidth/12, screenWidth/12, true);
			title2 = Bitmap.createScaledBitmap(title2, screenWidth/12, screenWidth/12, true);
			title3 = Bitmap.createScaledBitmap(title3, screenWidth/12, screenWidth/12, true);
			title4 = Bitmap.createScaledBitmap(title4, screenWidth/12, screenWidth/12, true);
			
			// LED letters keep a 3:4 shape, width/26 wide and width*2/39 tall, e.g. 41x55 at width
			// 1080.
			ledGreenL = Bitmap.createScaledBitmap(ledGreenL, screenWidth/26, screenWidth*2/39, true);
			ledGreenE = Bitmap.createScaledBitmap(ledGreenE, screenWidth/26, screenWidth*2/39, true);
			ledGreenD = Bitmap.createScaledBitmap(ledGreenD, screenWidth/26, screenWidth*2/39, true);
			ledEmpty = Bitmap.createScaledBitmap(ledEmpty, screenWidth/26, screenWidth*2/39, true);
			ledGreenM = Bitmap.createScaledBitmap(ledGreenM, screenWidth/26, screenWidth*2/39, true);
			ledGreenA = Bitmap.createScaledBitmap(ledGreenA, screenWidth/26, screenWidth*2/39, true);
			ledGreenN = Bitmap.createScaledBitmap(ledGreenN, screenWidth/26, screenWidth*2/39, true);
			ledGreenI = Bitmap.createScaledBitmap(ledGreenI, screenWidth/26, screenWidth*2/39, true);
			
			finger = Bitmap.createScaledBitmap(finger, screenWidth/10, screenWidth/10, true);
			
			// english defaults to false, so without setLanguage(true) the _chi label, splash and
			// how-to-play resources are used. The labels also differ in size: width*5/26 by
			// width*2/39 here against width/8 by width/16 below.
			if (english){
				
				levelLabel = BitmapFactory.decodeResource(getResources(), R.drawable.hiscores_level);
				levelLabel = Bitmap.createScaledBitmap(levelLabel, screenWidth*5/26, screenWidth*2/39, true);
				scoreLabel = BitmapFactory.decodeResource(getResources(), R.drawable.hiscores_score);
				scoreLabel = Bitmap.createScaledBitmap(scoreLabel, screenWidth*5/26, screenWidth*2/39, true);
				
				switch(levelId){
				
				case 1:
					
					 
					splashImage = BitmapFactory.decodeResource(getResources(), R.drawable.lv01_splash);
					
					break;
				case 2:
					splashImage = BitmapFactory.decodeResource(getResources(), R.drawable.lv03_splash);
					break;
				case 3:
					splashImage = BitmapFactory.decodeResource(getResources(), R.drawable.lv05_splash);
					break;
				case 4:
					splashImage = BitmapFactory.decodeResource(getResources(), R.drawable.lv11_splash);
					break;
				case 5:
					splashImage = BitmapFactory.decodeResource(getResources(), R.drawable.lv22_splash);
					break;
				// levelId values outside 1 to 5, including 25 and an unset 0, fall back to the
				// Lv01 splash.
				default:
					splashImage = BitmapFactory.decodeResource(getResources(), R.drawable.lv01_splash);
					break;
				}
				
				howToPlayImage = BitmapFactory.decodeResource(getResources(), R.drawable.preface_howtoplay);
				
			}else{
				
				levelLabel = BitmapFactory.decodeResource(getResources(), R.drawable.hiscores_chi_level);
				levelLabel = Bitmap.createScaledBitmap(levelLabel, screenWidth/8, screenWidth/16, true);
				scoreLabel = BitmapFactory.decodeResource(getResources(), R.drawable.hiscores_chi_score);
				scoreLabel = Bitmap.createScaledBitmap(scoreLabel, screenWidth/8, screenWidth/16, true);
				
				switch(levelId){
				
				case 1:
					
					 
					splashImage = BitmapFactory.decodeResource(getResources(), R.drawable.lv01_splash_chi);
					
					break;
				case 2:
					splashImage = BitmapFactory.decodeResource(getResources(), R.drawable.lv03_splash_chi);
					break;
				case 3:
					splashImage = BitmapFactory.decodeResource(getResources(), R.drawable.lv05_splash_chi);
					break;
				case 4:
					splashImage = BitmapFactory.decodeResource(getResources(), R.drawable.lv11_splash_chi);
					break;
				case 5:
					splashImage = BitmapFactory.decodeResource(getResources(), R.drawable.lv22_splash_chi);
					break;
				default:
					splashImage = BitmapFactory.decodeResource(getResources(), R.drawable.lv01_splash_chi);
					break;
				}
				
				howToPlayImage = BitmapFactory.decodeResource(getResources(), R.drawable.preface_howtoplay_chi);
				
				
			}
			
			
			// The splash is scaled to full width at 16:9, e.g. 1080x607, and onDraw places it at
			// height/4.
			splashImage = Bitmap.createScaledBitmap(splashImage, screenWidth, screenWidth*9/16, true);
			
			howToPlayImage = Bitmap.createScaledBitmap(howToPlayImage, screenWidth*11/20, screenWidth*2/20, true);
			
			// The large LEDs are width/3 by width*4/9, e.g. 360x480 at width 1080.
			ledBlue3 = Bitmap.createScaledBitmap(ledBlue3, screenWidth/3, screenWidth*4/9, true);
			ledGreen2 = Bitmap.createScaledBitmap(ledGreen2, screenWidth/3, screenWidth*4/9, true);
			ledYellow1 = Bitmap.createScaledBitmap(ledYellow1, screenWidth/3, screenWidth*4/9, true);
			ledRed = Bitmap.createScaledBitmap(ledRed, screenWidth/3, screenWidth*4/9, true);
			ledEmptyAlt = Bitmap.createScaledBitmap(ledEmptyAlt, screenWidth/3, screenWidth*4/9, true);
			
			
			// Start point of the finger: x at width/12 and y at width*3/20 below height*12/16,
			// i.e. (90, 1602) on 1080x1920.
			fingerX = screenWidth/12;
			fingerY = screenHeight*12/16+screenWidth*3/20;
					
			// The thread of an earlier change bounces for the old size: it stops, and the new one
			// takes its place, so shutdown stops the one left.
			if (bounceThread != null) bounceThread.setRunning(false);
			bounceThread = new BounceThread(this, screenWidth, screenHeight);
			
		
			bounceThread.setRunning(true);
			
			
			
			
			// The thread was constructed just above, so this check passes and it starts right
			// after running is set.
			if (bounceThread.getState()==Thread.State.NEW){
				bounceThread.start();
			
			}
			
			
			
			// levelId 25 plays the bonus clip on every surface change, if sound is enabled.
			if (levelId==25){
				playCountdown(2);
			}
			
			
			
			
			return;
			
		}
				
	}

	/**
	 * Marks the countdown thread running and starts it only while it is still NEW, so a second
	 * surface creation never calls start on the same thread object.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
		countdownThread.setRunning(true);
		
		if (countdownThread.getState()==Thread.State.NEW){
		
			
			countdownThread.start();
			
		}		
		
		
		
		
		
	}

	/**
	 * Nothing is stopped here; stopping and joining both threads happens in shutdown.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
		
		
	}
	
	

}
