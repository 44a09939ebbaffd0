/*
 * Draws a high score table: a stretched background, four title tiles, a row of nine letter tiles,
 * three column header icons and eight rows of level, score and date with time. The constructor
 * decodes the bitmaps and sizes all three record arrays at eight, and the setters fill slots 0 to
 * 7. onSizeChanged rescales every bitmap to the view width and decodes the header icons in the
 * language chosen by setLanguage, so setLanguage must come before the first size change, and
 * onDraw relies on that size change having set width, height and the icons. A zero in any slot is
 * drawn as dashes.
 */
package com.ixvezo.ledmania_lite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class HiScoreView extends View {
	//HiScoreView is the custom view that draws the high scores screen
	
	private Context context;
	
	/**
	 * False by default, so the Chinese header icons are loaded unless setLanguage(true) runs
	 * before onSizeChanged.
	 */
	private boolean english;
	
	//Dimensions of the view
	private int width, height;
	
	//Bitmaps to be drawn
	private Bitmap background;
	/**
	 * Each size change replaces these with scaled copies of the previous bitmap rather than of the
	 * first decode.
	 */
	private Bitmap title1, title2, title3, title4;
	private Bitmap letterL, letterE, letterD, emptyTile, letterM, letterA, letterN, letterI;
	/**
	 * Stay null until onSizeChanged decodes them in the chosen language.
	 */
	private Bitmap levelIcon, scoreIcon, timeIcon;
	
	//Array of levels, scores, and date/time
	private int[] levels;
	/**
	 * Zero marks an empty slot for all three arrays.
	 */
	private int[] scores;
	private long[] times;
	
	private Paint paint;
	
	public HiScoreView(Context context) {
		super(context);
		
		this.context = context;
		
		//Initialize background and tile bitmaps
		background = BitmapFactory.decodeResource(getResources(), R.drawable.circuitboard_bkg);
		title1 = BitmapFactory.decodeResource(getResources(), R.drawable.chititle1);
		title2 = BitmapFactory.decodeResource(getResources(), R.drawable.chititle2);
		title3 = BitmapFactory.decodeResource(getResources(), R.drawable.chititle3);
		title4 = BitmapFactory.decodeResource(getResources(), R.drawable.chititle4);
		letterL = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_l);
		letterE = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_e);
		letterD = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_d);
		emptyTile = BitmapFactory.decodeResource(getResources(), R.drawable.led_empty);
		letterM = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_m);
		letterA = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_a);
		letterN = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_n);
		letterI = BitmapFactory.decodeResource(getResources(), R.drawable.led_g_i);
		
		// Eight slots to match onDraw's loop; a position outside 0 to 7 in the setters throws
		// ArrayIndexOutOfBoundsException.
		levels = new int[8];
		scores = new int[8];
		times = new long[8];
		
		//Paint to be used for drawText()
		paint = new Paint();
		paint.setTypeface(Typeface.createFromAsset(context.getAssets(), 
			    "fonts/typeface.ttf"));
		paint.setAntiAlias(true);
		paint.setColor(Color.CYAN); 
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setTextAlign(Paint.Align.LEFT);
		// 24 scaled by screen density, for example 48 px at density 2.
		paint.setTextSize(24 * (context.getResources().getDisplayMetrics().density));
	}
	
	/**
	 * Converts epoch milliseconds through Calendar and a fresh SimpleDateFormat with the default
	 * locale and time zone; it is called twice per filled row.
	 */
	private String formatDate(long time, String format) {
		DateFormat f = new SimpleDateFormat(format);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		return f.format(calendar.getTime());
	}
	
	//setLevel() sets the level (record) at the given position
	public void setLevel(int position, int level) {
		levels[position] = level;
	}
	
	//setTime() sets the time (record, in epoch milliseconds) at the given position
	public void setTime(int position, long time) {
		times[position] = time;
	}
	
	//setScore() sets the score (record) at the given position
	public void setScore(int position, int score) {
		scores[position] = score;
	}
	
	//onDraw() draws the screen
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(background, 0, 0, null);
		
		// Four tiles, each width/8 wide, at 2/8 to 5/8 of the width, so they sit edge to edge
		// across the middle half.
		canvas.drawBitmap(title1, width/4, height/14, null);
		canvas.drawBitmap(title2, width*3/8, height/14, null);
		canvas.drawBitmap(title3, width/2, height/14, null);
		canvas.drawBitmap(title4, width*5/8, height/14, null);
		
		// Nine tiles, each width/17 wide, span 4/17 to 13/17, which centres the row; letterA is
		// drawn twice.
		canvas.drawBitmap(letterL, width*4/17, height/7, null);
		canvas.drawBitmap(letterE, width*5/17, height/7, null);
		canvas.drawBitmap(letterD, width*6/17, height/7, null);
		canvas.drawBitmap(emptyTile, width*7/17, height/7, null);
		canvas.drawBitmap(letterM, width*8/17, height/7, null);
		canvas.drawBitmap(letterA, width*9/17, height/7, null);
		canvas.drawBitmap(letterN, width*10/17, height/7, null);
		canvas.drawBitmap(letterI, width*11/17, height/7, null);
		canvas.drawBitmap(letterA, width*12/17, height/7, null);
		
		canvas.drawBitmap(levelIcon, width/25, height*3/14, null);
		canvas.drawBitmap(scoreIcon, width*8/25, height*3/14, null);
		canvas.drawBitmap(timeIcon, width*17/25, height*3/14, null);
		
		//iterate and render
		for (int i = 0; i < 8; i++) {
			// Baselines step 2/25 of the height from 8/25; at height 1000 the rows sit at 320,
			// 400, … 880.
			int y = height*(8+i*2)/25;
			if (levels[i] != 0) {
				canvas.drawText(String.valueOf(levels[i]), width*2/25, y, paint);
			} else {
				canvas.drawText("--", width*2/25, y, paint);
			}
			if (scores[i] != 0) {
				canvas.drawText(String.valueOf(scores[i]), width*7/25, y, paint);
			} else {
				canvas.drawText("------", width*7/25, y, paint);
			}
			if (times[i] != 0) {
				canvas.drawText(formatDate(times[i], "dd/MM/yyyy"), width*16/25, y, paint);
				// The time goes on a second line height/28 lower, indented by width/25 from the
				// date.
				canvas.drawText(formatDate(times[i], "HH:mm"), width*17/25, y+height/28, paint);
			} else {
				canvas.drawText("--------", width*16/25, y, paint);
			}
		}
	}
	
	//onSizeChanged() sets the bitmap sizes once the width and height of the view are known
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
	    super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        
        // Stretched to the exact view size, so its aspect ratio is not kept.
        background = Bitmap.createScaledBitmap(background, width, height, true);
		
		title1 = Bitmap.createScaledBitmap(title1, width/8, width/8, true);
		title2 = Bitmap.createScaledBitmap(title2, width/8, width/8, true);
		title3 = Bitmap.createScaledBitmap(title3, width/8, width/8, true);
		title4 = Bitmap.createScaledBitmap(title4, width/8, width/8, true);
		
		// Tiles are width/17 by width*4/51, a 3:4 ratio; a width of 510 gives 30 by 40 px.
		letterL = Bitmap.createScaledBitmap(letterL, width/17, width*4/51, true);
		letterE = Bitmap.createScaledBitmap(letterE, width/17, width*4/51, true);
		letterD = Bitmap.createScaledBitmap(letterD, width/17, width*4/51, true);
		emptyTile = Bitmap.createScaledBitmap(emptyTile, width/17, width*4/51, true);
		letterM = Bitmap.createScaledBitmap(letterM, width/17, width*4/51, true);
		letterA = Bitmap.createScaledBitmap(letterA, width/17, width*4/51, true);
		letterN = Bitmap.createScaledBitmap(letterN, width/17, width*4/51, true);
		letterI = Bitmap.createScaledBitmap(letterI, width/17, width*4/51, true);
		
		if (english) {
			levelIcon = BitmapFactory.decodeResource(getResources(), R.drawable.hiscores_level);
			// At width 660 the level and score icons are 150 by 40 px and the time icon is 120 by
			// 40 px.
			levelIcon = Bitmap.createScaledBitmap(levelIcon, width*5/22, width*2/33, true);
			scoreIcon = BitmapFactory.decodeResource(getResources(), R.drawable.hiscores_score);
			scoreIcon = Bitmap.createScaledBitmap(scoreIcon, width*5/22, width*2/33, true);
			timeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.hiscores_time);
			timeIcon = Bitmap.createScaledBitmap(timeIcon, width*2/11, width*2/33, true);
		} else {
			levelIcon = BitmapFactory.decodeResource(getResources(), R.drawable.hiscores_chi_level);
			// All three Chinese icons share the size width/8 by width/16.
			levelIcon = Bitmap.createScaledBitmap(levelIcon, width/8, width/16, true);
			scoreIcon = BitmapFactory.decodeResource(getResources(), R.drawable.hiscores_chi_score);
			scoreIcon = Bitmap.createScaledBitmap(scoreIcon, width/8, width/16, true);
			timeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.hiscores_chi_time);
			timeIcon = Bitmap.createScaledBitmap(timeIcon, width/8, width/16, true);
		}
	}
	
	//setLanguage() sets whether to use English (true) or Chinese (false) to draw labels on the high scores view
	public void setLanguage(boolean en) {
		english = en;
	}
}
