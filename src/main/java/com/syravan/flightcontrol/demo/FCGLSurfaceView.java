/*
 * Hosts the game's GL surface: it installs an FCRenderer, passes touches to native code, and
 * passes pause, resume and the back key to the renderer. Native code sees touch moves only while
 * the static allowTouchMove flag, which FCRenderer sets, is true.
 */
package com.syravan.flightcontrol.demo;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;

class FCGLSurfaceView extends GLSurfaceView 
{
	public FCRenderer mRenderer;
	float touchX;
	float touchY;
	public static boolean allowTouchMove = true;
	
	public FCGLSurfaceView(Context context)
	{
		super( context );
  		
		mRenderer = new FCRenderer( context );
		setFocusable( true );
		setFocusableInTouchMode( true );
		setKeepScreenOn( true );
		setRenderer( mRenderer );
	}
	
	@Override public boolean onTouchEvent( MotionEvent e )
	{
		float x = e.getX();
		float y = e.getY();
		
		if( e.getAction() == MotionEvent.ACTION_MOVE )
		{
			// A move is passed on only if x or y changed by more than 1 pixel since the last
			// event, so (100,100) to (100.8,100.5) is dropped.
			if (allowTouchMove &&
				( Math.abs( x - touchX ) > 1.0f || Math.abs( y - touchY ) > 1.0f ) )
			{
				nativeTouchEvent( e.getAction(), (int)x, (int)y );
			}
		}
		else
		{
			nativeTouchEvent( e.getAction(), (int)x, (int)y );
		}
		
		touchX = x;
		touchY = y;
	
		try
		{
			// Blocks the UI thread 30 ms per event, which slows touch delivery.
			Thread.sleep(30);
		}
		catch (InterruptedException ex)
		{
			ex.printStackTrace();
		}
		
		return true;
	}
	
    public static native void nativeTouchEvent( int type, int x, int y );
    
    
    @Override
    public void onPause() 
    {
    	super.onPause();
    	mRenderer.onPause();
    }

    @Override
    public void onResume() 
    {
    	mRenderer.onResume();
    	super.onResume();
    }
	
	@Override public boolean onKeyDown( int keyCode, KeyEvent msg )
	{
		boolean ret = true;
		if( keyCode == KeyEvent.KEYCODE_BACK )
		{
			// Only the first back press reaches nativeBack; repeats and the search key are
			// consumed.
			if (msg.getRepeatCount() < 1)
			{
				mRenderer.nativeBack();
			}
		}
		else if( keyCode != KeyEvent.KEYCODE_SEARCH )
			ret = super.onKeyDown( keyCode, msg );
		return ret;
	}
	
}
