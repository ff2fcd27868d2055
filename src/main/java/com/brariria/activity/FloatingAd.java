/*
 * Shows the app's logo drawable in an untitled activity and moves it by raising its margins one
 * pixel every 100 ms on the UI thread, until a limit stops the timer. The drawable id is found by
 * reflection over the app's generated R class, so the host app must ship a drawable named logo.
 */
package com.brariria.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

public class FloatingAd extends Activity {

	private ImageView image;
	private RelativeLayout.LayoutParams imageParams;
	/**
	 * Current leftMargin and bottomMargin in pixels; both start at 0 and rise by one on each tick.
	 */
	private int i, j ;
	Context context;
	int resId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
      context=this;
      
      Log.i("AdNetwork Demo", "Context" + context+context.getPackageName());
      
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		RelativeLayout popwindow = new RelativeLayout(this);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		popwindow.setLayoutParams(rlp);

		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);

		image = new ImageView(this);
		image.setId(259);
		
		int id=getResourseIdByName(context.getPackageName(), "drawable", "logo");
		
		Log.i("AdNetwork Demo", "Resource id inside Floating Ad" + id+getPackageName());
		
		 Resources res = context.getResources();   
         Drawable drawable = res.getDrawable(id);

        image.setBackgroundDrawable(drawable);
		
		imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		image.setLayoutParams(imageParams);

		popwindow.addView(image);

		// Timer ticks run on a background thread, so each margin update is posted to the UI thread
		// through runOnUiThread.
		final Timer timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						imageParams.leftMargin = i;
						image.setLayoutParams(imageParams);
						
						i++;

						if (i >= 1000) {
							timer.cancel();
							timer.purge();
						}
						
						imageParams.bottomMargin = j;
						image.setLayoutParams(imageParams);
						
						j++;

						// Both counters rise together, so j reaches 100 first: after 100 ticks,
						// about ten seconds, the timer stops with both margins at 99.
						if (j >= 100) {
							timer.cancel();
							timer.purge();
						}
					}
				});
			}
		}, 0, 100);

		setContentView(popwindow);
	}
	
	 /**
	  * Finds an id such as R.drawable.logo by name: it loads packageName + ".R", picks the nested
	  * class whose name after "$" equals className (pkg.R$drawable gives drawable) and reads the
	  * static int field called name. It returns 0 when the class or the field is missing or cannot
	  * be read, and 0 is never a valid resource id.
	  */
	 public static int getResourseIdByName(String packageName, String className, String name) {  
	        int id = 0;  
	          
	        try {
				Class[] classes =  Class.forName(packageName + ".R").getClasses();
			
	        Class desireClass = null;  
	          
	        for (int i = 0; i < classes.length; i++) {  
	            if (classes[i].getName().split("\\$")[1].equals(className)) {  
	                desireClass = classes[i];  
	                break;  
	            }  
	        }  
	          
	            if(desireClass != null)  
	                id = desireClass.getField(name).getInt(desireClass);  
	      } catch (ClassNotFoundException e) {
						e.printStackTrace();
				} catch (IllegalArgumentException e) {
						e.printStackTrace();
				} catch (SecurityException e) {
						e.printStackTrace();
				} catch (IllegalAccessException e) {
						e.printStackTrace();
				} catch (NoSuchFieldException e) {
						e.printStackTrace();
				}  
	  
	        return id;  
	    } 
	    
	
}
