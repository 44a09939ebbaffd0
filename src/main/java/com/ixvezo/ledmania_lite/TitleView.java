package com.ixvezo.ledmania_lite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Random;

@SuppressLint("WrongCall") //to suppress Lint warning when calling onDraw()
public class TitleView extends SurfaceView implements SurfaceHolder.Callback {
	
	private SurfaceHolder holder;
	private AnimationThread2 thread;
	private Context context;
	
	private int width;
	private int height; 					
	private Bitmap background;			//Background used in the Title Screen
	private Bitmap chiTitle1, chiTitle2, chiTitle3, chiTitle4;     //Chinese Title Characters
	private Bitmap letterTile0, letterTile1, letterTile2;    //Game Title Characters
	private Bitmap letterTile3, letterTile4, letterTile5, letterTile6, letterTile7, letterTile8;
	private Bitmap liteLogo;			//Image of the word "Lite"
	private Bitmap creditTitle;			//Credit message	
	private Bitmap creditTitleShaded;	//Credit message with different color and brightness
	private Bitmap prefaceTitle;		//Preface Title
	private Bitmap prefaceTitleShaded;  //Preface Title with shaded background color
	private Bitmap startButton;			//Start Button for English Title Screen
	private Bitmap startButtonPressed;	//Pressed button for English Start Button
	private Bitmap optionButton;		//Option Button for English Title Screen
	private Bitmap optionButtonPressed;	//Pressed button for English Option Button
	private Bitmap chiStartButton;		//Start Button for Chinese Title Screen
	private Bitmap chiStartButtonPressed;	//Pressed button for Chinese Start Button
	private Bitmap chiOptionButton;		//Option Button for Chinese Title Screen
	private Bitmap chiOptionButtonPressed;  //Pressed button for Chinese Option Button
	private Bitmap engTitleCharBitmap;  //For loading title characters in game title (according to game level)
	private Bitmap ufoBitmap;			//The UFO graphic
	private Bitmap ledEmpty; 			//Blank tile image, for use in game title
	private Bitmap umbrellaBitmap;		//The umbrella graphic
	
	private Bitmap[][] ledLetters;     //The letters used to draw the game title, as ledLetters[letter][color]

	private boolean startPressed=false; //True if the start button is pressed; 
	private boolean optionPressed=false;//True if the option button is pressed;	
	
	private boolean englishLayout;		//True if title is to be shown in English
	private boolean optionClicked;		//True once the option button has been released
	private boolean soundEnabled;       //True if sound is turned on
	private boolean startClicked;		//True once the start button has been released
		
	private int tapCount;				//Counts the tapped Chinese title quadrants, then the UFO hit	
	private int engTitleCharId;         //ID of the game title character to be shown
	
	private boolean chiTitleShown1, chiTitleShown2, chiTitleShown3, chiTitleShown4;   //true if the Chinese title characters 0,1,2,3 are shown
	private boolean tapped1, tapped2, tapped3, tapped4;   //Records if corresponding parts of the area are tapped
	private int drawStage;  //Indicates what has been shown in the Title Screen. 0: nothing, 1: preface,2: Chinese Title,3: Game Title, 4 & 5: Credit, Buttons & UFO 		
	private int ufoX, ufoY;    // X,Y coordiantes of the UFO graphic
	private int ufoDirection;  // Movement direction of the UFO graphic      
	
	private Random random;
	
	/**
	 * The pool is static, so each new TitleView releases and replaces the pool and sound IDs
	 * shared by all instances.
	 */
	private static SoundPool soundPool;
	private static int soundLedmania, soundGetStarted, soundGetContinue, soundOptions,
	         soundStartup,soundDt0,soundDt1,soundDt2,soundCollision, soundMoveLeft,soundMoveRight,soundUfoHit;
	
	public TitleView(Context mContext){
		super(mContext);
		context=mContext;
		holder=getHolder();
		holder.addCallback(this);
		thread=new AnimationThread2(this);		
		setFocusable(true);
		
		//Prepares the sounds used during Title showings, in place of the pool of an earlier view,
		//which is released
		if (soundPool != null) soundPool.release();
        soundPool = new SoundPool(3,AudioManager.STREAM_MUSIC,0);
        // Each load completes asynchronously; a play issued before its load finishes is silent.
        soundLedmania = soundPool.load(context,R.raw.ledmania,1);
   		soundGetStarted = soundPool.load(context,R.raw.getstarted,1);
   		soundGetContinue = soundPool.load(context,R.raw.getcontinue,1);
        soundOptions = soundPool.load(context,R.raw.options,1);
        soundStartup = soundPool.load(context,R.raw.startup,1);
        soundDt0 = soundPool.load(context,R.raw.dt_0,1);
        soundDt1 = soundPool.load(context,R.raw.dt_1,1);
        soundDt2 = soundPool.load(context,R.raw.dt_2,1);
        soundCollision = soundPool.load(context,R.raw.collision1,1);
        soundMoveLeft = soundPool.load(context,R.raw.moveleft,1);
        soundMoveRight = soundPool.load(context,R.raw.moveright,1);
        soundUfoHit = soundPool.load(context,R.raw.ufo_hit,1);
	    //Creates the array for storing the image of game title tiles
		ledLetters=new Bitmap[8][4];		
		
		tapped1=false;tapped2=false;tapped3=false;tapped4=false;
		tapCount=0;
		random=new Random();		
	}
	
	/**
	 * Scales each RGB channel by contrast and adds brightness on the 0..255 scale, with alpha
	 * unchanged. Example: contrast 1, brightness 50 turns channel 100 into 150, and results clamp
	 * at 255.
	 */
	private Bitmap applyBrightness(Bitmap src, float contrast, float brightness) {
		//Adjusts the brightness and color of image
     	ColorMatrix cm = new ColorMatrix(new float[] 
       		{ contrast, 0, 0, 0, brightness,
             0, contrast, 0, 0, brightness,
             0, 0, contrast, 0, brightness,
             0, 0, 0, 1, 0 });
       	// Builds a new bitmap on every call; the source is never modified.
       	Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
       	Canvas canvas = new Canvas(result);
       	Paint paint = new Paint();
    	paint.setColorFilter(new ColorMatrixColorFilter(cm));
    	canvas.drawBitmap(src, 0, 0, paint);
     	return result;
    }
	
	/**
	 * A finished Thread cannot be started again, so a fresh thread is created. It carries over the
	 * current stage, and surfaceCreated starts it. Press and tap state is cleared so the buttons
	 * and the UFO game begin anew.
	 */
	public void reset(){
		thread=new AnimationThread2(this);
		thread.setStage(drawStage);
		startPressed=false; startClicked=false;
		optionPressed=false; optionClicked=false;
		tapped1=false;tapped2=false;tapped3=false;tapped4=false;
		tapCount=0;	    		
	}
	
	public void playSound(int soundNum) {
		//Plays a specific sound. The number argument indicates what sound to play (see beginning of program).
		if (soundEnabled==true){
         AudioManager mgrAudio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
         float currentVolume=mgrAudio.getStreamVolume(AudioManager.STREAM_MUSIC);
         float maxVolume=mgrAudio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
         // Plays at the music stream's current fraction of its maximum; for example, volume 7 of
         // 15 gives about 0.47.
         float volume = currentVolume / maxVolume;		
         // Only numbers 0..10 are mapped; any other number plays nothing.
         if (soundNum==0)soundPool.play(soundLedmania,volume,volume,1,0,1);
         if (soundNum==1){
        	 // Sound 1 depends on the level: one clip at level 1, another for later levels.
        	 if (MainActivity.curLevel==1) soundPool.play(soundGetStarted,volume,volume,1,0,1);
        	 else soundPool.play(soundGetContinue,volume,volume,1,0,1); 
         }
         if (soundNum==2)soundPool.play(soundOptions,volume,volume,1,0,1);
         if (soundNum==3)soundPool.play(soundStartup,volume,volume,1,0,1);
         if (soundNum==4)soundPool.play(soundDt0,volume,volume,1,0,1);
         if (soundNum==5)soundPool.play(soundDt1,volume,volume,1,0,1);
         if (soundNum==6)soundPool.play(soundDt2,volume,volume,1,0,1);
         if (soundNum==7)soundPool.play(soundCollision,volume,volume,1,0,1);
         if (soundNum==8)soundPool.play(soundMoveLeft,volume,volume,1,0,1);
         if (soundNum==9)soundPool.play(soundMoveRight,volume,volume,1,0,1);
         if (soundNum==10)soundPool.play(soundUfoHit,volume,volume,1,0,1);         
		}
	}
	
	/**
	 * Letter indices 0..2 map to tiles 0..2 and indices 3..7 map to tiles 4..8, skipping the blank
	 * tile 3. Letter or colour values outside 0..7 and 0..3 change nothing.
	 */
	public void setLetterColor(int letter,int color){
		//Sets the color (0: G, 1: B, 2: Y, 3: R) of one letter tile of the game title
		switch (color) {
        case 0:
        	if (letter==0) letterTile0=ledLetters[0][0];
        	if (letter==1) letterTile1=ledLetters[1][0];
        	if (letter==2) letterTile2=ledLetters[2][0];
        	if (letter==3) letterTile4=ledLetters[3][0];
        	if (letter==4) letterTile5=ledLetters[4][0];
        	if (letter==5) letterTile6=ledLetters[5][0];
        	if (letter==6) letterTile7=ledLetters[6][0];
        	if (letter==7) letterTile8=ledLetters[7][0];
            break;
        case 1:
        	if (letter==0) letterTile0=ledLetters[0][1];
        	if (letter==1) letterTile1=ledLetters[1][1];
        	if (letter==2) letterTile2=ledLetters[2][1];
        	if (letter==3) letterTile4=ledLetters[3][1];
        	if (letter==4) letterTile5=ledLetters[4][1];
        	if (letter==5) letterTile6=ledLetters[5][1];
        	if (letter==6) letterTile7=ledLetters[6][1];
        	if (letter==7) letterTile8=ledLetters[7][1];
        	break;
        case 2:
        	if (letter==0) letterTile0=ledLetters[0][2];
        	if (letter==1) letterTile1=ledLetters[1][2];
        	if (letter==2) letterTile2=ledLetters[2][2];
        	if (letter==3) letterTile4=ledLetters[3][2];
        	if (letter==4) letterTile5=ledLetters[4][2];
        	if (letter==5) letterTile6=ledLetters[5][2];
        	if (letter==6) letterTile7=ledLetters[6][2];
        	if (letter==7) letterTile8=ledLetters[7][2];
        	break;
        case 3:
        	if (letter==0) letterTile0=ledLetters[0][3];
        	if (letter==1) letterTile1=ledLetters[1][3];
        	if (letter==2) letterTile2=ledLetters[2][3];
        	if (letter==3) letterTile4=ledLetters[3][3];
        	if (letter==4) letterTile5=ledLetters[4][3];
        	if (letter==5) letterTile6=ledLetters[5][3];
        	if (letter==6) letterTile7=ledLetters[6][3];
        	if (letter==7) letterTile8=ledLetters[7][3];
        	break;
		}
	}
	
	/**
	 * Only quadrants 1..4 are recognised; any other value is ignored.
	 */
	public void setChiTitleShown(int quadrant,boolean value){
		//Sets if a quadrant of the Chinese Title Character is shown
		switch (quadrant) {
        case 1:
        	chiTitleShown1=value;
            break;
        case 2:
        	chiTitleShown2=value;
            break;
        case 3:
        	chiTitleShown3=value;
            break;
        case 4:
        	chiTitleShown4=value;
            break;
		}
	}	
	
	public void stopRendering() {
		//Pauses the sounds and stops the rendering thread
		soundPool.autoPause();
		// Clearing the taps hides the UFO and umbrella when the screen returns.
		tapped1=false;tapped2=false;tapped3=false;tapped4=false;
		tapCount=0;	
		thread.setRunning(false);
		// Waits for the rendering thread to finish its loop; an interrupt ends the wait early and
		// is ignored.
		try {
			thread.join();
		} catch (InterruptedException e) {} 
	}
	
	public int getDrawStage(){
		return drawStage;
	}
	
	public boolean getSoundEnabled(){
		return soundEnabled;
	}	
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Any exception, such as a bitmap not yet loaded or a shaded bitmap not yet built,
		// silently skips the rest of this frame.
		try {
			switch (drawStage) {
			case 0:
				//Title not yet shown
				canvas.drawBitmap(background, 0, 0, null);
			break;
			case 1:
				//Preface is shown
				canvas.drawBitmap(background, 0, 0, null);
				// The preface is 2/3 of the width wide, so starting at width/6 centres it.
				canvas.drawBitmap(prefaceTitleShaded, width/6,height/2,null);				
			break;
			case 2:
				//The Chinese Title Characters are shown
				canvas.drawBitmap(background, 0, 0, null);
				if (chiTitleShown1) canvas.drawBitmap(chiTitle1, 0,height/6,null);				
				if (chiTitleShown2) canvas.drawBitmap(chiTitle2, width/4,height/6,null);			
				if (chiTitleShown3) canvas.drawBitmap(chiTitle3, width/2,height/6,null);			
				if (chiTitleShown4) canvas.drawBitmap(chiTitle4, width*3/4,height/6,null);
			break;
			case 3:			
				//Animation of the Game Title after Chinese Title is shown for a while
				canvas.drawBitmap(background, 0, 0, null);
				canvas.drawBitmap(chiTitle1, 0,height/6,null);			
				canvas.drawBitmap(chiTitle2, width/4,height/6,null);				
				canvas.drawBitmap(chiTitle3, width/2,height/6,null);				
				canvas.drawBitmap(chiTitle4, width*3/4,height/6,null);
				// A positive id fills all nine tiles with the same bitmap. Otherwise every frame
				// in this stage resets the tiles to green letters and plays sound 0 again.
				if (engTitleCharId>0){
					letterTile0=engTitleCharBitmap;letterTile1=engTitleCharBitmap;letterTile2=engTitleCharBitmap;letterTile3=engTitleCharBitmap;
		            letterTile4=engTitleCharBitmap;letterTile5=engTitleCharBitmap;
		            letterTile6=engTitleCharBitmap;letterTile7=engTitleCharBitmap;letterTile8=engTitleCharBitmap;
				}
				else {
					playSound(0);
					// Tile 3 is always the blank gap between the two words; ledLetters has no
					// entry for it.
					letterTile0=ledLetters[0][0];letterTile1=ledLetters[1][0];letterTile2=ledLetters[2][0];letterTile3=ledEmpty;letterTile4=ledLetters[3][0];letterTile5=ledLetters[4][0];
		            letterTile6=ledLetters[5][0];letterTile7=ledLetters[6][0];letterTile8=ledLetters[7][0];
				}
				canvas.drawBitmap(letterTile0, 0,height/3,null);				
				canvas.drawBitmap(letterTile1, width/9,height/3,null);				
				canvas.drawBitmap(letterTile2, width*2/9,height/3,null);
				canvas.drawBitmap(letterTile3, width/3,height/3,null);
				canvas.drawBitmap(letterTile4, width*4/9,height/3,null);				
				canvas.drawBitmap(letterTile5, width*5/9,height/3,null);				
				canvas.drawBitmap(letterTile6, width*2/3,height/3,null);				
				canvas.drawBitmap(letterTile7, width*7/9,height/3,null);				
				canvas.drawBitmap(letterTile8, width*8/9,height/3,null);
			break;
			case 4:
				//The Game Title after characters finish animation, without credits message and buttons
				canvas.drawBitmap(background, 0, 0, null);
				canvas.drawBitmap(chiTitle1, 0,height/6,null);				
				canvas.drawBitmap(chiTitle2, width/4,height/6,null);
				canvas.drawBitmap(chiTitle3, width/2,height/6,null);				
				canvas.drawBitmap(chiTitle4, width*3/4,height/6,null);				
				canvas.drawBitmap(letterTile0, 0,height/3,null);				
				canvas.drawBitmap(letterTile1, width/9,height/3,null);				
				canvas.drawBitmap(letterTile2, width*2/9,height/3,null);
				canvas.drawBitmap(letterTile3, width/3,height/3,null);
				canvas.drawBitmap(letterTile4, width*4/9,height/3,null);				
				canvas.drawBitmap(letterTile5, width*5/9,height/3,null);				
				canvas.drawBitmap(letterTile6, width*2/3,height/3,null);				
				canvas.drawBitmap(letterTile7, width*7/9,height/3,null);				
				canvas.drawBitmap(letterTile8, width*8/9,height/3,null);
				// Placed under the right end of the title row, which occupies height/3 to height/3
				// + width*4/27.
				canvas.drawBitmap(liteLogo, width*13/16,height*21/48,null);	
				// Stage 4 shows the credit through the brightness-adjusted copy; stage 5 uses the
				// unshaded original.
				canvas.drawBitmap(creditTitleShaded, width/4,height*11/12,null);
			break;
			// Any stage above 4 draws the complete title screen.
			case 5:
			default:
				//Game Title after title completes, with buttons and credit messages
				//And moving UFO graphic!
				canvas.drawBitmap(background, 0, 0, null);	
				// The UFO is drawn and moved only while tapCount is exactly 4. It is drawn before
				// the titles and buttons, so it passes behind them.
				if (tapCount==4)
				{
				 canvas.drawBitmap(ufoBitmap, ufoX,ufoY,null);
				 // Directions: 0 up-left, 1 up-right, 2 down-right, 3 down-left. Hitting a wall
				 // flips the matching axis. Left and top walls play sound 8, right and bottom
				 // walls play sound 9.
				 switch(ufoDirection){
				 case(0):
					 // Moves 20 px on each axis per frame, so speed depends on the frame rate of
					 // the rendering thread.
					 ufoX-=20;ufoY-=20;
					 if(ufoX<=0){
						 ufoX=0;
						 playSound(8);
						 ufoDirection=1;
					 }
					 if(ufoY<=0){
						 ufoY=0;
						 playSound(8);
						 ufoDirection=3;
					 }
					 break;
				 case(1):
					 ufoX+=20;ufoY-=20;
					 // The right limit leaves room for the UFO bitmap, which is width/9 wide; at
					 // width 480 that is 480 - 53 = 427.
					 if(ufoX>=width-width/9){
						 ufoX=width-width/9;
						 playSound(9);
						 ufoDirection=0;
					 }
					 if(ufoY<=0){
						 ufoY=0;
						 playSound(8);
						 ufoDirection=2;
					 }
					 break;
				 case(2):
					 ufoX+=20;ufoY+=20;
					 if(ufoX>=width-width/9){
						 ufoX=width-width/9;
						 playSound(9);
						 ufoDirection=3;
					 }
					 // The bottom limit leaves room for the UFO height of width*4/27; at width 480
					 // that is 71 px.
					 if(ufoY>=height-width*4/27){
						 ufoY=height-width*4/27;
						 playSound(9);
					     ufoDirection=1;
					 }
				     break;
				 case(3):
					 ufoX-=20;ufoY+=20;
					 if(ufoX<=0){
						 ufoX=0;
						 playSound(8);
						 ufoDirection=2;
					 }
					 if(ufoY>=height-width*4/27){
						 ufoY=height-width*4/27;
						 playSound(9);
						 ufoDirection=0;
					 }
					 break;				 
					}
				}
				
				canvas.drawBitmap(chiTitle1, 0,height/6,null);				
				canvas.drawBitmap(chiTitle2, width/4,height/6,null);
				canvas.drawBitmap(chiTitle3, width/2,height/6,null);				
				canvas.drawBitmap(chiTitle4, width*3/4,height/6,null);
				canvas.drawBitmap(letterTile0, 0,height/3,null);				
				canvas.drawBitmap(letterTile1, width/9,height/3,null);				
				canvas.drawBitmap(letterTile2, width*2/9,height/3,null);
				canvas.drawBitmap(letterTile3, width/3,height/3,null);
				canvas.drawBitmap(letterTile4, width*4/9,height/3,null);				
				canvas.drawBitmap(letterTile5, width*5/9,height/3,null);
				canvas.drawBitmap(letterTile6, width*2/3,height/3,null);				
				canvas.drawBitmap(letterTile7, width*7/9,height/3,null);				
				canvas.drawBitmap(letterTile8, width*8/9,height/3,null);
				canvas.drawBitmap(liteLogo, width*13/16,height*21/48,null);	
				canvas.drawBitmap(creditTitle, width/4,height*11/12,null);
				if (englishLayout==true){
					if (startPressed==true){
						// The continue art is wider, so it starts further left, at 7/30 instead of
						// 1/3 of the width.
						if (MainActivity.curLevel==1)canvas.drawBitmap(startButtonPressed, width/3,height*7/12,null);	
						else canvas.drawBitmap(startButtonPressed, width*7/30,height*7/12,null);
					}	
					else {
						if (MainActivity.curLevel==1)canvas.drawBitmap(startButton, width/3,height*7/12,null);
						else canvas.drawBitmap(startButton, width*7/30,height*7/12,null);
					}
					if (optionPressed==true)canvas.drawBitmap(optionButtonPressed, width*4/15,height*2/3,null);
					else canvas.drawBitmap(optionButton, width*4/15,height*2/3,null);
				}
				else {
					if (startPressed==true)canvas.drawBitmap(chiStartButtonPressed, width*3/8,height*7/12,null);	
					else canvas.drawBitmap(chiStartButton, width*3/8,height*7/12,null);
					if (optionPressed==true)canvas.drawBitmap(chiOptionButtonPressed, width*3/8,height*2/3,null);
					else canvas.drawBitmap(chiOptionButton, width*3/8,height*2/3,null);
				}
				// The umbrella is drawn last, over the buttons, at the UFO's last position.
				if (tapCount>=5)canvas.drawBitmap(umbrellaBitmap, ufoX,ufoY,null);
			break;
		}		
		
		} catch (Exception e) {
			//Drawing errors are ignored
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The holder lock keeps touch handling from running while surfaceChanged is replacing the
		// bitmaps. The nested synchronized blocks below re-enter the same lock, which Java allows.
		synchronized (holder) {
			Canvas canvas = null;	
		
			int action=event.getAction();
			int x=(int)event.getX();
			int y=(int)event.getY();
			switch (action) {
			// Every press check requires drawStage above 4 and no earlier click. Hit boxes match
			// the drawn buttons. Example: the continue button spans width*7/30 to 7/30 + 8/15 =
			// 23/30 of the width, and the height of English buttons is width*4/45 (42 px at width
			// 480).
			case MotionEvent.ACTION_DOWN:
				//Code works only after the title is completely shown
				//English Start Button detects if the button is pressed
				if (drawStage>4&&startClicked==false&&optionClicked==false&&((MainActivity.curLevel==1&&englishLayout==true&&x>width/3&&x<width*2/3&&y>height*7/12&&y<height*7/12+width*4/45)||
						(MainActivity.curLevel!=1&&englishLayout==true&&x>width*7/30&&x<width*23/30&&y>height*7/12&&y<height*7/12+width*4/45)))startPressed=true;
				//Chinese Start Button detects if the button is pressed	
				if (drawStage>4&&startClicked==false&&optionClicked==false&&((englishLayout==false&&x>width*3/8&&x<width*5/8&&y>height*7/12&&y<height*7/12+width/8)))startPressed=true;
				
				//Same procedure for detecting if option button is pressed
				if (drawStage>4&&startClicked==false&&optionClicked==false
						&&((englishLayout==true&&x>width*4/15&&x<width*11/15&&y>height*2/3&&y<height*2/3+width*4/45)||
								(englishLayout==false&&x>width*3/8&&x<width*5/8&&y>height*2/3&&y<height*2/3+width/8)))
					optionPressed=true;
				
				// Quadrant hit boxes match the Chinese title bitmaps: a width/4 square per quarter
				// of the width, starting at height/6. The tapped flags let each quadrant count
				// once until reset() or stopRendering().
				if ((drawStage>4&&x>0&&x<width/4&&y>height/6&&y<height/6+width/4)&&(tapped1==false)){
					// tapCount runs 1..4 here, so the four taps play sounds 4..7 in tap order,
					// whichever quadrant is hit.
					tapped1=true;	tapCount++;playSound(3+tapCount);
					if (tapCount==4){
						// Only the fourth quadrant tap places the UFO, and it can be whichever
						// quadrant is tapped fourth. It gets a random position wholly on screen,
						// within the bounds onDraw keeps it in, and one of the four directions 0..3.
						ufoX=random.nextInt(width-width/9);ufoY=random.nextInt(height-width*4/27);	ufoDirection=random.nextInt(4);	
					}
				}
				if ((drawStage>4&&x>width/4&&x<width/2&&y>height/6&&y<height/6+width/4)&&(tapped2==false)){
					tapped2=true;	tapCount++;playSound(3+tapCount);
					if (tapCount==4){
						ufoX=random.nextInt(width-width/9);ufoY=random.nextInt(height-width*4/27);	ufoDirection=random.nextInt(4);	
					}
				}
				if ((drawStage>4&&x>width/2&&x<width*3/4&&y>height/6&&y<height/6+width/4)&&(tapped3==false)){
					tapped3=true;	tapCount++;playSound(3+tapCount);
					if (tapCount==4){
						ufoX=random.nextInt(width-width/9);ufoY=random.nextInt(height-width*4/27);	ufoDirection=random.nextInt(4);	
					}
				}
				if ((drawStage>4&&x>width*3/4&&x<width&&y>height/6&&y<height/6+width/4)&&(tapped4==false)){
					tapped4=true;	tapCount++;playSound(3+tapCount);
					if (tapCount==4){
						ufoX=random.nextInt(width-width/9);ufoY=random.nextInt(height-width*4/27);	ufoDirection=random.nextInt(4);	
					}
				}
				//When the UFO is hit, the umbrella appears!
				if ((tapCount==4&&x>ufoX&&x<ufoX+width/9&&y>ufoY&&y<ufoY+width*4/27)&&(ufoY<height/6-width*4/27)){
					// The hit counts only while the UFO lies wholly above the Chinese title row
					// (ufoY < height/6 - width*4/27). At width 480 and height 800 that is 133 -
					// 71, so ufoY must be below 62. Raising tapCount to 5 freezes the UFO, because
					// onDraw moves it only at exactly 4, and the umbrella then appears at its last
					// position.
					tapCount++;playSound(10);
					break;
				}
				break;			
			case MotionEvent.ACTION_UP:
				
				//If start is pressed, starts the Level Chooser Activity instead
				if (drawStage>4&&startPressed==true&&startClicked==false&&optionClicked==false){
					// Setting startClicked before the redraw blocks a second launch and any option
					// press until reset() clears it.
					startClicked=true;
					try {
						// lockCanvas can return null. onDraw's catch absorbs the resulting
						// failure, and the finally posts only a real canvas.
						canvas = holder.lockCanvas();
						synchronized (holder) {
							onDraw(canvas);
						}
					} finally {
						if (canvas != null)holder.unlockCanvasAndPost(canvas);	
					}					
					thread.setRunning(false);
					playSound(1);
					if (soundEnabled==true)
						try {
							// Sleeps on the thread delivering the touch so the 3.5 s start clip
							// plays before LevelChooser starts. With sound off there is no wait.
							Thread.sleep(3500);
			            } catch(InterruptedException i) {}	
					Intent intent = new Intent();
					intent.setClass(context, LevelChooser.class);
					context.startActivity(intent);
				}
				//If option is pressed, starts the Option Activity instead
				if (drawStage>4&&optionPressed==true&&optionClicked==false&&startClicked==false){
					optionClicked=true;
					try {
						canvas = holder.lockCanvas();
						synchronized (holder) {
							onDraw(canvas);
						}
					} finally {
						if (canvas != null)	holder.unlockCanvasAndPost(canvas);	
					}
					thread.setRunning(false);
					playSound(2);
					if (soundEnabled==true)
						try {
							// Shorter wait, sized for the options clip.
							Thread.sleep(650);
			            } catch(InterruptedException i) {}					
					Intent intent = new Intent();
					intent.setClass(context, OptionActivity.class);
					context.startActivity(intent);					
				}
				break;
			}
			return true;
		}
	}
	
	/**
	 * Reads creditTitle, so it must follow surfaceChanged.
	 */
	public void setCreditBrightness (float brightness){
		//Sets the brightness of credit message to specified value
		creditTitleShaded=applyBrightness(creditTitle,1f,brightness);
	}	
	
	public void setDrawStage (int newDrawStage){
		drawStage=newDrawStage;
	}
	
	/**
	 * Needs width from surfaceChanged, because the tile size is derived from it. A negative id
	 * only stores the id and keeps the previous bitmap.
	 */
	public void setEngTitleChar(int newId){
		engTitleCharId=newId;
		if (engTitleCharId>=0){
			engTitleCharBitmap = BitmapFactory.decodeResource(getResources(),engTitleCharId);
			// Scaled to one title tile, width/9 by width*4/27 (53 x 71 at width 480).
			engTitleCharBitmap = Bitmap.createScaledBitmap(engTitleCharBitmap,width/9,width*4/27,true);
		}
	}
	
	public void setLanguage (boolean value){
		//Decide whether or not to show Start and Option Button in English
		englishLayout=value;
	}	
	
	public void setOptionButtonStatus(boolean state){
		//Sets the state of the Option Button: clicked or unclicked
		optionPressed=state;
	}
	
	/**
	 * Reads prefaceTitle, so it must follow surfaceChanged. Stage 1 draws nothing for the preface
	 * until this has been called.
	 */
	public void setPrefaceBrightness (float brightness){
		//Sets the brightness of preface to specified value
		prefaceTitleShaded=applyBrightness(prefaceTitle,1f,brightness);
	}
	
	public void setSoundEnabled(boolean newValue){
		soundEnabled=newValue;
	}
	
	public void setStartButtonStatus(boolean state){
		//Sets the state of the Start Button: clicked or unclicked
		startPressed=state;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int w, int h) {
		//Loads and scales the title screen images for the surface size
		synchronized (holder) {			
			width=w;
			height = h; 	
			
			// The start button art and its width follow the level at the time of the surface
			// change. Onscreen position and hit box follow the level when drawn or touched.
			if (MainActivity.curLevel==1){
				//Set images for English Start and Chinese Start
				startButton=BitmapFactory.decodeResource(getResources(), R.drawable.title_start);
				startButtonPressed=BitmapFactory.decodeResource(getResources(), R.drawable.title_start_pressed);
		        chiStartButton=BitmapFactory.decodeResource(getResources(), R.drawable.title_chi_start);
		        chiStartButtonPressed=BitmapFactory.decodeResource(getResources(), R.drawable.title_chi_start_pressed);
		        //Set correct button size according to resolution
		        startButton = Bitmap.createScaledBitmap(startButton,width/3,width*4/45,true);
		        startButtonPressed = Bitmap.createScaledBitmap(startButtonPressed,width/3,width*4/45,true);					        
			}
			else{				
				startButton=BitmapFactory.decodeResource(getResources(), R.drawable.title_continue);
				startButtonPressed=BitmapFactory.decodeResource(getResources(), R.drawable.title_continue_pressed);
				chiStartButton=BitmapFactory.decodeResource(getResources(), R.drawable.title_chi_continue);
	            chiStartButtonPressed=BitmapFactory.decodeResource(getResources(), R.drawable.title_chi_continue_pressed);
	            //Set correct button size according to resolution
	            startButton = Bitmap.createScaledBitmap(startButton,width*8/15,width*4/45,true);
	            startButtonPressed = Bitmap.createScaledBitmap(startButtonPressed,width*8/15,width*4/45,true);							
			}	
			
			background=BitmapFactory.decodeResource(getResources(), R.drawable.circuitboard_bkg);
	        background = Bitmap.createScaledBitmap(background,width,height,true);	
	        
	        chiTitle1 =  BitmapFactory.decodeResource(getResources(), R.drawable.chititle1);
	        chiTitle1 = Bitmap.createScaledBitmap(chiTitle1, width/4, width/4, true);
	        chiTitle2 =  BitmapFactory.decodeResource(getResources(), R.drawable.chititle2);
	        chiTitle2 = Bitmap.createScaledBitmap(chiTitle2, width/4, width/4, true);
	        chiTitle3 =  BitmapFactory.decodeResource(getResources(), R.drawable.chititle3);
	        chiTitle3 = Bitmap.createScaledBitmap(chiTitle3, width/4, width/4, true);
	        chiTitle4 =  BitmapFactory.decodeResource(getResources(), R.drawable.chititle4);
	        chiTitle4 = Bitmap.createScaledBitmap(chiTitle4, width/4, width/4, true);
	        
	        liteLogo=BitmapFactory.decodeResource(getResources(), R.drawable.lite);
	        liteLogo = Bitmap.createScaledBitmap(liteLogo, width/8,width/20,true);
	        creditTitle=BitmapFactory.decodeResource(getResources(), R.drawable.title_credit);
	        creditTitle = Bitmap.createScaledBitmap(creditTitle, width/2,width/15,true);	
	    	prefaceTitle=BitmapFactory.decodeResource(getResources(), R.drawable.title_preface);
	    	prefaceTitle = Bitmap.createScaledBitmap(prefaceTitle, width*2/3,width/28,true);
	    	
	    	optionButton=BitmapFactory.decodeResource(getResources(), R.drawable.title_options);
	        optionButton = Bitmap.createScaledBitmap(optionButton,width*7/15,width*4/45,true);
	        optionButtonPressed=BitmapFactory.decodeResource(getResources(), R.drawable.title_options_pressed);
	        optionButtonPressed = Bitmap.createScaledBitmap(optionButtonPressed,width*7/15,width*4/45,true);
	        chiOptionButton =BitmapFactory.decodeResource(getResources(), R.drawable.title_chi_options);
	        chiOptionButton = Bitmap.createScaledBitmap(chiOptionButton,width/4,width/8,true);
	        chiOptionButtonPressed =BitmapFactory.decodeResource(getResources(), R.drawable.title_chi_options_pressed);
	        chiOptionButtonPressed = Bitmap.createScaledBitmap(chiOptionButtonPressed,width/4,width/8,true);
	        
	        ledEmpty =   BitmapFactory.decodeResource(getResources(), R.drawable.led_empty);
	        ledEmpty = Bitmap.createScaledBitmap(ledEmpty,width/9,width*4/27,true);
	        
	        chiStartButton = Bitmap.createScaledBitmap(chiStartButton,width/4,width/8,true);
	        chiStartButtonPressed = Bitmap.createScaledBitmap(chiStartButtonPressed,width/4,width/8,true);
	        
	        //Set correct ledLetters image array according to resolution
	        ledLetters[0][0]=BitmapFactory.decodeResource(getResources(),R.drawable.led_g_l);
		    ledLetters[1][0]=BitmapFactory.decodeResource(getResources(),R.drawable.led_g_e);
		    ledLetters[2][0]=BitmapFactory.decodeResource(getResources(),R.drawable.led_g_d);
		    ledLetters[3][0]=BitmapFactory.decodeResource(getResources(),R.drawable.led_g_m);
		    ledLetters[4][0]=BitmapFactory.decodeResource(getResources(),R.drawable.led_g_a);
		    ledLetters[5][0]=BitmapFactory.decodeResource(getResources(),R.drawable.led_g_n);
		    ledLetters[6][0]=BitmapFactory.decodeResource(getResources(),R.drawable.led_g_i);
		    ledLetters[7][0]=BitmapFactory.decodeResource(getResources(),R.drawable.led_g_a);
		    ledLetters[0][1]=BitmapFactory.decodeResource(getResources(),R.drawable.led_b_l);
		    ledLetters[1][1]=BitmapFactory.decodeResource(getResources(),R.drawable.led_b_e);
		    ledLetters[2][1]=BitmapFactory.decodeResource(getResources(),R.drawable.led_b_d);
		    ledLetters[3][1]=BitmapFactory.decodeResource(getResources(),R.drawable.led_b_m);
		    ledLetters[4][1]=BitmapFactory.decodeResource(getResources(),R.drawable.led_b_a);
		    ledLetters[5][1]=BitmapFactory.decodeResource(getResources(),R.drawable.led_b_n);
		    ledLetters[6][1]=BitmapFactory.decodeResource(getResources(),R.drawable.led_b_i);
		    ledLetters[7][1]=BitmapFactory.decodeResource(getResources(),R.drawable.led_b_a);
		    ledLetters[0][2]=BitmapFactory.decodeResource(getResources(),R.drawable.led_y_l);
		    ledLetters[1][2]=BitmapFactory.decodeResource(getResources(),R.drawable.led_y_e);
		    ledLetters[2][2]=BitmapFactory.decodeResource(getResources(),R.drawable.led_y_d);
		    ledLetters[3][2]=BitmapFactory.decodeResource(getResources(),R.drawable.led_y_m);
		    ledLetters[4][2]=BitmapFactory.decodeResource(getResources(),R.drawable.led_y_a);
		    ledLetters[5][2]=BitmapFactory.decodeResource(getResources(),R.drawable.led_y_n);
		    ledLetters[6][2]=BitmapFactory.decodeResource(getResources(),R.drawable.led_y_i);
		    ledLetters[7][2]=BitmapFactory.decodeResource(getResources(),R.drawable.led_y_a);
		    ledLetters[0][3]=BitmapFactory.decodeResource(getResources(),R.drawable.led_r_l);
		    ledLetters[1][3]=BitmapFactory.decodeResource(getResources(),R.drawable.led_r_e);
		    ledLetters[2][3]=BitmapFactory.decodeResource(getResources(),R.drawable.led_r_d);
		    ledLetters[3][3]=BitmapFactory.decodeResource(getResources(),R.drawable.led_r_m);
		    ledLetters[4][3]=BitmapFactory.decodeResource(getResources(),R.drawable.led_r_a);
		    ledLetters[5][3]=BitmapFactory.decodeResource(getResources(),R.drawable.led_r_n);
		    ledLetters[6][3]=BitmapFactory.decodeResource(getResources(),R.drawable.led_r_i);
		    ledLetters[7][3]=BitmapFactory.decodeResource(getResources(),R.drawable.led_r_a);
		    for(int i=0;i<8;i++)
			    for(int j=0;j<4;j++){
			    	// Every letter is resized to one of nine tile columns, width/9 wide with a 3:4
			    	// tile shape.
			    	ledLetters[i][j]=Bitmap.createScaledBitmap(ledLetters[i][j],width/9,width*4/27,true);
			}   
		  //Set correct UFO and Umbrella image according to resolution
	      ufoBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.led_g_ufo);
	      ufoBitmap = Bitmap.createScaledBitmap(ufoBitmap,width/9,width*4/27,true);
	      
	      umbrellaBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.umbrella);
	      // width/9 is divided first, then scaled by 195/46 to keep the umbrella's aspect ratio.
	      // At width 480: 53*195/46 = 224.
	      umbrellaBitmap = Bitmap.createScaledBitmap(umbrellaBitmap,width/9,width/9*195/46,true);								        
		}
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		thread.setRunning(true);
		// Starts the thread only if it has never been started; a thread stopped earlier must be
		// replaced through reset().
		if (thread.getState()==Thread.State.NEW)thread.start();
		
	}
	
	/**
	 * Nothing is released here; the thread is stopped through stopRendering().
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}

}
