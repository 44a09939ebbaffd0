/*
 * Draws an options screen scaled to the view's size and turns taps into setting changes or screen
 * launches. Callers set the layout language and the sound flag through the setters. onSizeChanged
 * then decodes and scales every bitmap for the chosen layout, and onDraw places them as fractions
 * of the width and height. onTouchEvent, on finger lift, tests hit boxes built from the same
 * fractions: it toggles soundEnabled or language and redraws, or starts the hiscores screen or a
 * store page.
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
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

public class OptionsView extends View {

	/**
	 * englishLayout fixes which label bitmaps and hit boxes are used. language is the toggle that
	 * is shown and returned by getLanguage, so a tap changes language without changing the loaded
	 * layout.
	 */
	private boolean soundEnabled,language,englishLayout;
	private Context context;
	private Paint paint;
	/**
	 * These are set only in onSizeChanged, and every position and bitmap size derives from them,
	 * so onDraw and onTouchEvent rely on onSizeChanged having run first.
	 */
	private int width,height;
	private Bitmap englishLanguageIcon,googlePlayLabel,hiscoresLabel;
	private Bitmap chineseLanguageIcon,soundLabel,soundOnIcon,soundOffIcon,languageLabel;
	private Bitmap background,titleBitmap1,titleBitmap2,titleBitmap3,titleBitmap4;
	private Bitmap ledL,ledE,ledD,ledEmpty,ledM,ledA,ledN,ledI;
	/**
	 * Static, so each new OptionsView releases and replaces the pool and soundId.
	 */
	private static SoundPool soundPool;
	private static int soundId;
	
	
	public OptionsView(Context c) {
		super(c);
		context=c;
		
		//sound setup, one stream at a time, in place of the pool of an earlier view, which is released
		if (soundPool != null) soundPool.release();
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundId = soundPool.load(context, R.raw.soundtoggle, 1);
		
		paint=new Paint();
		paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/typeface.ttf"));
		paint.setAntiAlias(true);
		paint.setColor(Color.CYAN);
		//decorative text attributes
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setTextAlign(Paint.Align.LEFT);
		//need to calculate text size based on resolution
		final float scale = context.getResources().getDisplayMetrics().density;
		// Scaling by density keeps the text the same physical size: density 2.0 gives 48 px and
		// density 1.5 gives 36 px.
		paint.setTextSize(24.0f * scale);
	}
	
	/**
	 * Only sound 0 plays. The volume is the current music volume over its maximum; 7 of 15 gives
	 * about 0.47.
	 */
	public void playSound(int sound) {
		if(soundEnabled) {
			//plays the toggle sound at the current music volume
			final AudioManager mgr = (AudioManager) context.getSystemService
			(Context.AUDIO_SERVICE);
			final float curVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			final float maxVolume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			final float volume = curVolume / maxVolume;
			switch (sound)
			{
				case 0: soundPool.play(soundId, volume, volume, 1, 0, 1.0f);
				break;
				default:
				break;
			}
		}	
	}
	
	public boolean getLanguage() {
		return language;
	}
	
	public boolean getSoundEnabled() {
		return soundEnabled;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(background, 0, 0, null);
		// The four title tiles are each width/8 square and start at 2/8, 3/8, 4/8 and 5/8 of the
		// width, so they sit edge to edge across the middle half of the screen.
		canvas.drawBitmap(titleBitmap1, width/4, height/14, null);
		canvas.drawBitmap(titleBitmap2, width*3/8, height/14, null);
		canvas.drawBitmap(titleBitmap3, width/2, height/14, null);
		canvas.drawBitmap(titleBitmap4, width*5/8, height/14, null);
		
		// Nine LED cells sit one seventeenth apart in columns 4 to 12, with ledA drawn twice. On a
		// 1080-wide view they start at x 254, 317, 381 and so on.
		canvas.drawBitmap(ledL,width*4/17,height/7,null);
		canvas.drawBitmap(ledE,width*5/17,height/7,null);
		canvas.drawBitmap(ledD,width*6/17,height/7,null);
		canvas.drawBitmap(ledEmpty,width*7/17,height/7,null);
		canvas.drawBitmap(ledM,width*8/17,height/7,null);
		canvas.drawBitmap(ledA,width*9/17,height/7,null);
		canvas.drawBitmap(ledN,width*10/17,height/7,null);
		canvas.drawBitmap(ledI,width*11/17,height/7,null);
		canvas.drawBitmap(ledA,width*12/17,height/7,null);
		
		// Rows use fourteenths of the height: sound at 5/14, language at 7/14, hiscores at 9/14
		// and the store at 11/14. Labels start at width/17 and toggle icons at 12/17.
		canvas.drawBitmap(soundLabel,width/17,height*5/14,null);
		if (soundEnabled) {
			canvas.drawBitmap(soundOnIcon,width*12/17,height*5/14,null);
		}
		else
		{
			canvas.drawBitmap(soundOffIcon,width*12/17,height*5/14,null);
		}
		
		canvas.drawBitmap(languageLabel,width/17,height/2,null);
		// The icon follows language, not englishLayout, so it flips on each tap while the labels
		// stay in the loaded layout.
		if (language) {
			canvas.drawBitmap(englishLanguageIcon,width*12/17,height/2,null);
		}
		else
		{
			canvas.drawBitmap(chineseLanguageIcon,width*12/17,height/2,null);
		}
		
		canvas.drawBitmap(hiscoresLabel,width/17,height*9/14,null);
		
		canvas.drawBitmap(googlePlayLabel,width/17,height*11/14,null);
		if (englishLayout) {
			// The caption sits 30 px right of the store badge, with its baseline at the badge's
			// bottom edge. For a 1080 by 1920 view, x is 63 + 360 + 30 = 453 and y is 1508 + 124 =
			// 1632.
			canvas.drawText("Get the full version",width/17+width/3+30,height*11/14+width/3*9/26, paint);
		}
		else
		{
			canvas.drawText("取得完整版",width/17+width/3+30,height*11/14+width/3*9/26, paint);
		}
		
		// paint is shared, so RIGHT alignment is set only for the version text anchored at the
		// bottom-right corner, then restored to LEFT for the next onDraw.
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText("V1.0",width,height, paint);
		paint.setTextAlign(Paint.Align.LEFT);
	}
	
	@Override
	public void onSizeChanged(int w,int h,int oldW,int oldH)
	{
		super.onSizeChanged(w,h,oldW,oldH);
		width=w;
		height=h;
		// Every bitmap is decoded again and rescaled on each size change, replacing the previous
		// set. englishLayout must already be set at this point, because it decides which label
		// assets load.
		background=BitmapFactory.decodeResource(getResources(), R.drawable.circuitboard_bkg);
		background=Bitmap.createScaledBitmap(background, width, height, true);
		titleBitmap1=BitmapFactory.decodeResource(getResources(), R.drawable.chititle1);
		titleBitmap1=Bitmap.createScaledBitmap(titleBitmap1, width/8, width/8, true);
		titleBitmap2=BitmapFactory.decodeResource(getResources(), R.drawable.chititle2);
		titleBitmap2=Bitmap.createScaledBitmap(titleBitmap2, width/8, width/8, true);
		titleBitmap3=BitmapFactory.decodeResource(getResources(), R.drawable.chititle3);
		titleBitmap3=Bitmap.createScaledBitmap(titleBitmap3, width/8, width/8, true);
		titleBitmap4=BitmapFactory.decodeResource(getResources(), R.drawable.chititle4);
		titleBitmap4=Bitmap.createScaledBitmap(titleBitmap4, width/8, width/8, true);
		
		ledL=BitmapFactory.decodeResource(getResources(), R.drawable.led_g_l);
		// LED cells are width/17 by width*4/51, a 3:4 cell; a 1080-wide view gives 63 by 84 px
		// after integer division.
		ledL=Bitmap.createScaledBitmap(ledL, width/17, width*4/51, true);
		ledE=BitmapFactory.decodeResource(getResources(), R.drawable.led_g_e);
		ledE=Bitmap.createScaledBitmap(ledE, width/17, width*4/51, true);
		ledD=BitmapFactory.decodeResource(getResources(), R.drawable.led_g_d);
		ledD=Bitmap.createScaledBitmap(ledD, width/17, width*4/51, true);
		ledEmpty=BitmapFactory.decodeResource(getResources(), R.drawable.led_empty);
		ledEmpty=Bitmap.createScaledBitmap(ledEmpty, width/17, width*4/51, true);
		ledM=BitmapFactory.decodeResource(getResources(), R.drawable.led_g_m);
		ledM=Bitmap.createScaledBitmap(ledM, width/17, width*4/51, true);
		ledA=BitmapFactory.decodeResource(getResources(), R.drawable.led_g_a);
		ledA=Bitmap.createScaledBitmap(ledA, width/17, width*4/51, true);
		ledN=BitmapFactory.decodeResource(getResources(), R.drawable.led_g_n);
		ledN=Bitmap.createScaledBitmap(ledN, width/17, width*4/51, true);
		ledI=BitmapFactory.decodeResource(getResources(), R.drawable.led_g_i);
		ledI=Bitmap.createScaledBitmap(ledI, width/17, width*4/51, true);
	
		// Both language icons are decoded in either layout and scaled after the branch, since
		// either can be shown depending on language.
		chineseLanguageIcon=BitmapFactory.decodeResource(getResources(), R.drawable.options_chi_language_chinese);
		englishLanguageIcon=BitmapFactory.decodeResource(getResources(), R.drawable.options_language_eng);
		
		if(englishLayout) {
			soundLabel=BitmapFactory.decodeResource(getResources(), R.drawable.options_sound);
			soundLabel=Bitmap.createScaledBitmap(soundLabel, width*5/17, width*4/51, true);
			soundOnIcon=BitmapFactory.decodeResource(getResources(), R.drawable.options_sound_on);
			soundOnIcon=Bitmap.createScaledBitmap(soundOnIcon, width*2/17, width*4/51, true);
			soundOffIcon=BitmapFactory.decodeResource(getResources(), R.drawable.options_sound_off);
			soundOffIcon=Bitmap.createScaledBitmap(soundOffIcon, width*3/17, width*4/51, true);
			
			languageLabel=BitmapFactory.decodeResource(getResources(), R.drawable.options_language);
			languageLabel=Bitmap.createScaledBitmap(languageLabel, width*8/17, width*4/51, true);
			
			hiscoresLabel=BitmapFactory.decodeResource(getResources(), R.drawable.options_hiscores);
			hiscoresLabel=Bitmap.createScaledBitmap(hiscoresLabel, width*9/17, width*4/51, true);
		}
		else {
			soundLabel=BitmapFactory.decodeResource(getResources(), R.drawable.options_chi_sound);
			soundLabel=Bitmap.createScaledBitmap(soundLabel, width/6, width/12, true);	
			soundOnIcon=BitmapFactory.decodeResource(getResources(), R.drawable.options_chi_sound_on);
			soundOnIcon=Bitmap.createScaledBitmap(soundOnIcon, width/12, width/12, true);
			soundOffIcon=BitmapFactory.decodeResource(getResources(), R.drawable.options_chi_sound_off);
			soundOffIcon=Bitmap.createScaledBitmap(soundOffIcon, width/12, width/12, true);
			
			languageLabel=BitmapFactory.decodeResource(getResources(), R.drawable.options_chi_language);
			languageLabel=Bitmap.createScaledBitmap(languageLabel, width/6, width/12, true);
			
			hiscoresLabel=BitmapFactory.decodeResource(getResources(), R.drawable.options_chi_hiscores);
			hiscoresLabel=Bitmap.createScaledBitmap(hiscoresLabel, width/3, width/12, true);
		}
		
		chineseLanguageIcon=Bitmap.createScaledBitmap(chineseLanguageIcon, width/6, width/12, true);
		englishLanguageIcon=Bitmap.createScaledBitmap(englishLanguageIcon, width*3/17, width*4/51, true);
		
		googlePlayLabel=BitmapFactory.decodeResource(getResources(), R.drawable.google_play);
		// The badge height is computed as width/3 first, then times 9/26: 1080 gives 360, then
		// 3240/26 = 124.
		googlePlayLabel=Bitmap.createScaledBitmap(googlePlayLabel, width/3, width/3*9/26, true);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP triggers anything. Returning true for every action keeps the view
		// receiving the gesture, so the up event arrives.
		final int action = event.getAction();
		int x = (int)event.getX();
		int y = (int)event.getY();
		 switch(action)
		 {
		 case MotionEvent.ACTION_UP:
		 // The sound row matches y from height*5/14 to the row's bottom, and x over the label or
		 // the icon. The icon's width follows the state: 2/17 when on, 3/17 when off. The last
		 // alternative, a width/12 square at 12/17, applies in either layout because && binds
		 // tighter than ||.
		 if(((englishLayout)&&(x>width/17)&&(x<width*6/17)&&(y>height*5/14)&&(y<(height*5/14+width*4/51)))||((soundEnabled)&&(x>width*12/17)&&(x<width*(14)/17)&&(y>height*5/14)&&(y<(height*5/14+width*4/51)))||((!soundEnabled)&&(x>width*12/17)&&(x<width*15/17)&&(y>height*5/14)&&(y<(height*5/14+width*4/51)))||((!englishLayout)&&(x>width/17)&&(x<(width/17+width/6))&&(y>height*5/14)&&(y<(height*5/14+width/12)))||(x>width*12/17)&&(x<(width*12/17+width/12))&&(y>height*5/14)&&(y<(height*5/14+width/12)))
		 {
			 // Enabling sets the flag before playSound, which plays only while soundEnabled is
			 // true, so the test sound is heard on enabling and never on disabling.
			 if(soundEnabled) {
				 //turn sound off
				 soundEnabled=false;
			 }
		 else {
				 //turn sound on and play test of sound selection
				 soundEnabled=true;
				 playSound(0);
			 }
			 invalidate();
		 }
		 // The language row at height/2 accepts the label or icon area, sized by englishLayout. A
		 // tap here only flips language, leaving englishLayout and the loaded bitmaps unchanged.
		 if(((englishLayout)&&(x>width/17)&&(x<width*9/17)&&(y>height/2)&&(y<(height/2+width*4/51)))||((!englishLayout)&&(x>width/17)&&(x<(width/17+width/6))&&(y>height/2)&&(y<(height/2+width/12)))||((englishLayout)&&(x>width*12/17)&&(x<width*15/17)&&(y>height/2)&&(y<(height/2+width*4/51)))||((!englishLayout)&&(x>width*12/17)&&(x<(width*12/17+width/6))&&(y>height/2)&&(y<(height/2+width/12))))
		 {
			 if(language) {
				 //turn chinese layout on
				 language=false;
			 }
		 else {
				 //turn english layout on
				 language=true;
			 }
			 invalidate();
		 }
		 //button to switch to hi score display
		 if(((englishLayout)&&(x>width/17)&&(x<width*10/17)&&(y>height*9/14)&&(y<(height*9/14+width*4/51)))||((!englishLayout)&&(x>width/17)&&(x<(width/17+width/3))&&(y>height*9/14)&&(y<(height*9/14+width/12))))
		 {
			 // The English box runs from width/17 to 10/17, matching the 9/17-wide label; the
			 // Chinese box matches the width/3 label.
			 Intent intent=new Intent();
			 intent.setClass(context, HiscoresActivity.class);
			 context.startActivity(intent);		
		}
		 //launch google play on button press
		if((x>width/17)&&(x<(width/17+width/3))&&(y>height*11/14)&&(y<(height*11/14+width/3*9/26)))
		 {
			 final Intent intent=new Intent(Intent.ACTION_VIEW);
			 intent.setData(Uri.parse("market://details?id=com.example.ledmania"));
			 context.startActivity(intent);
		 }
		 return true;
		 }
		 return true;
		 }

		
		/**
		 * Sets both the layout flag, which picks assets and hit boxes at the next onSizeChanged,
		 * and the toggle state read by getLanguage.
		 */
		public void setLanguage(boolean english) {
			englishLayout=english;
			language=english;		
		}
			
		public void setSoundEnabled(boolean enabled) {
			soundEnabled=enabled;
		}
}
