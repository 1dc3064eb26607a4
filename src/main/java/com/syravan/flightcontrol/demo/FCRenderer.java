/*
 * Connects the GL render thread to the native game engine and plays the game's audio. The
 * constructor loads every sound into a shared SoundPool. onSurfaceCreated then starts the engine
 * with the APK path, the files directory, the version and the screen sides, and sets wasInitCall.
 * Later, onDrawFrame, onSurfaceChanged, onPause and onResume forward to native code. Music plays
 * through a separate MediaPlayer, and the other effects play through the pool. The public sound,
 * URL and touch methods are plain entry points, and appDestroy ends with native shutdown and
 * closing the activity. Audio state is static and is shared by all instances.
 */
package com.syravan.flightcontrol.demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.opengl.GLES11;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.Log;

import com.zenlelor.ads.NMALib;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class FCRenderer implements GLSurfaceView.Renderer 
{
	Context context;
	/**
	 * While true, onDrawFrame clears to white and requests another frame instead of calling native
	 * rendering; onResume resets it.
	 */
	public boolean m_bNativeHalted = false;
	Intent browserIntent;
	public static final int SOUNDS_NB = 11;
    public static MediaPlayer musicPlayer;

    /**
     * Position in this array is the sound index used by every sound method, so its length must be
     * SOUNDS_NB. The music resource is the only entry that goes through MediaPlayer instead of the
     * pool.
     */
    public static int[] soundsList = {
            R.raw.fx_collision, R.raw.fx_congrats, R.raw.fx_emergency,
            R.raw.fx_fc_new_plane_airport, R.raw.fx_landed, R.raw.fx_menu,
            R.raw.fx_plane, R.raw.fx_proximity, R.raw.fx_runway, R.raw.fx_wind, R.raw.music_kitschie_koo };
	
	/**
	 * loadedSounds holds SoundPool sample IDs from load; playedSounds holds the stream ID of each
	 * index's latest play, used to stop, pause or resume it.
	 */
	public static int[] loadedSounds = new int[SOUNDS_NB];
	public static int[] playedSounds = new int[SOUNDS_NB];

    /**
     * Built when the class loads, with the builder on API 21 and later and the older constructor
     * before that, allowing SOUNDS_NB streams at once.
     */
    public static SoundPool soundPool = (Build.VERSION.SDK_INT >= 21)
		? new SoundPool.Builder().setAudioAttributes(new AudioAttributes.Builder().
                setUsage(AudioAttributes.USAGE_MEDIA).
                setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()).setMaxStreams(SOUNDS_NB).build()
		: new SoundPool(SOUNDS_NB, AudioManager.STREAM_MUSIC, 0);

	/**
	 * Index of the music now owned by musicPlayer, or -1 when there is none. playSound compares it
	 * so that a repeat call does not restart music that is still playing.
	 */
	public static int lastPlayedMusic = -1;
	static final String BUY_URL_AMAZON = "http://www.amazon.com/Game-Publisher/dp/B004SCQABY/keywords=flight+control";
	static final String BUY_URL = "market://details?id=com.syravan.flightcontrol";
	static final String PRIVACY_POLICY_URL = "https://www.publisher.example/privacy";

	/**
	 * Set after nativeInit so that onResume does not resume native code or sounds before the
	 * engine exists.
	 */
	public static boolean wasInitCall = false;
	
	public static boolean m_bIsNookDevice = false;
	public static int m_nNookDeviceType = 0;
	
	public FCRenderer( Context context )
	{
		super();
		this.context = context;
		loadSounds(context);
	}
		
	public void onSurfaceCreated( GL10 gl, EGLConfig config )
	{
		Log.i( "FC", "onSurfaceCreated()" );
		// initialize Flight Control Game Framework
		
		PackageManager packMgmr = context.getPackageManager();	
	    ApplicationInfo applicationInfo = null;
	    try {
	        // The APK path passed to the engine comes from this lookup; if it fails, startup
	        // aborts with a RuntimeException.
	        applicationInfo = packMgmr.getApplicationInfo(
	        		"com.syravan.flightcontrol.demo", 0);
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	        throw new RuntimeException("Unable to locate assets, aborting...");
	    }
	    String apkFilePath = applicationInfo.sourceDir;
	    
	    String filesDirPath = context.getFilesDir().getAbsolutePath();

	    int width  = ((FlightControl)context).display.getWidth();
    	int height = ((FlightControl)context).display.getHeight();
	    
	    Log.i("JAVA-FC", "before nativeInit width = " + width + " height = " + height);

	    // Fallback used when the package version lookup throws.
	    String version_name = "1.0.0";
	    try
	    {
	        PackageInfo pinfo = packMgmr.getPackageInfo(context.getPackageName(), 0);
	        version_name = pinfo.versionName;
	    }
	    catch (Exception e)
	    {
	    }
    	
    	// Width and height go in as 0, and the real size goes in as the longer and shorter side,
    	// so 1280x720 gives 1280, 720 whatever the orientation.
    	nativeInit(
    			apkFilePath,
			    filesDirPath,
			    version_name, // apk version
			    0,
			    0,
			    Math.max(width, height),
			    Math.min(width, height),
			    m_nNookDeviceType
			    );
	    
	    nativeSetDevice(android.os.Build.MODEL);
	    
	    wasInitCall = true;
	    
	    Log.i("JAVA-FC", "after nativeInit");
	}

	public void onSurfaceChanged( GL10 gl, int w, int h )
	{
		Log.i( "FC", "onSurfaceChanged()" );
		// force landscape when the surface comes up in portrait
		if( w < h )
			((FlightControl)context).setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
		// The longer side always goes first; a 720x1280 portrait surface asks for landscape and
		// still calls nativeResize(1280, 720).
		nativeResize( Math.max(w, h), Math.min(w, h) );
	}
	
	public void onDrawFrame( GL10 gl )
	{
		if( m_bNativeHalted )
		{
			gl.glClearColor(1.0f,1.0f,1.0f,1.0f); // Set clear color
		    gl.glClear(
		        GLES11.GL_COLOR_BUFFER_BIT |
		        GLES11.GL_DEPTH_BUFFER_BIT);
		    // Keeps frames coming while halted, so the white screen stays up until native
		    // rendering comes back.
		    FlightControl.s_main.mGLView.requestRender();
		}
		else nativeRender();
	}

    public void onPause()
    {
    	pauseAllSounds();
    	nativePause();
    	Log.i("FC", "mRenderer -> on Pause");
    }

    public void onResume()
    {
    	// Before the first onSurfaceCreated there is nothing to resume, so only the halt flag is
    	// cleared.
    	if(wasInitCall)
    	{
    		resumeAllSounds();
    		nativeResume();
    	}
    	
    	m_bNativeHalted = false;
    	Log.i("FC", "mRenderer -> on Resume");
    }
	
	public void appDestroy()
	{
        // For this store type, each sample is unloaded and the pool is dropped without release;
        // for any other store the pool is released. In both cases soundPool ends up null, and the
        // stop, pause and resume paths check for that.
        if( NMALib.Store.AMAZON == FlightControl.getStoreType() )
        {
            stopAllSounds();
            for( int i=0; i < loadedSounds.length; ++i )
                soundPool.unload( loadedSounds[i] );
            if( soundPool != null )
                soundPool = null;
        }
        else
        {
            if( soundPool != null )
            {
                soundPool.release();
                soundPool = null;
            }
        }
        if( musicPlayer != null )
        {
            musicPlayer.release();
            musicPlayer = null;
        }
        // Native shutdown comes after the audio is freed and before the activity quits and
        // finishes.
        nativeDone();
        FlightControl.IS_PAUSED = false;
        ((FlightControl)context).quitApp();
        ((Activity)context).finish();
	}
	
	// sound 
	public void loadSounds(Context context)
	{
        for( int i=0; i < loadedSounds.length; ++i )
        {
            int resourceId = soundsList[i];
            Log.d("FC", "loadSounds(" + i + ") = " + resourceId);
            // The music resource is also loaded into the pool here, even though playback goes
            // through MediaPlayer.
            loadedSounds[i] = soundPool.load( context, resourceId, 1);
        }
	}

	public void playSound(int index, int loop)
	{
        Log.i( "FC", "playSound" );
        // Indices of SOUNDS_NB or more are ignored.
        if( index < SOUNDS_NB )
        {
	        
	        if( soundsList[index] != R.raw.music_kitschie_koo)
	        {
                Log.i( "FC", "playSound1" );
	            stopSound(index);
	            Log.d( "FC", "playSound(" + index + ", " + loop + ")" );
	            // Stopping the previous stream of this index first means one index never overlaps
	            // itself. loop is SoundPool's loop count: 0 plays once and -1 repeats.
	            playedSounds[index] = soundPool.play( loadedSounds[index], 1, 1, 1, loop, 1 );
	        }
	        else
	        {
	            try
	            {
	                // A new player is created only if there is none, a different index is
	                // recorded, or playback has stopped. The loop argument is not used here, since
	                // looping is always set off.
	                if( musicPlayer == null || lastPlayedMusic != index || !musicPlayer.isPlaying())
	                {
	                    stopSound( index );
	                    Log.d( "FC", "playSound(" + index + ", " + loop + ")" );
	                    musicPlayer = MediaPlayer.create( context, soundsList[index] );
	                    musicPlayer.setLooping( false );
	                    musicPlayer.start();
	                    lastPlayedMusic = index;
	                }
	            }
	            catch( Exception e )
	            {
	                // Clearing the index makes the next playSound create a fresh player.
	                lastPlayedMusic = -1;
	                e.printStackTrace();
	            }
	        }
        }
	}
	
	public void stopSound(int index)
	{
        Log.d( "FC", "stopSound(" + index + ")" );
        if( index < SOUNDS_NB )
        {
	        if( soundsList[index] != R.raw.music_kitschie_koo)
	        {
                if( soundPool != null )
                    soundPool.stop( playedSounds[index] );
	        }
	        else
	        {
	            if( musicPlayer != null )
	            {
	                try
	                {
	                    musicPlayer.release();
	                }
	                catch( Exception e )
	                {
	                    e.printStackTrace();
	                }
	                finally
	                {
	                    // In finally, so the player reference and index are cleared even if
	                    // release throws.
	                    musicPlayer = null;
	                    lastPlayedMusic = -1;
	                }
	            }
	        }
        }
	}
	
	public void pauseSound(int index)
	{
        Log.d("FC", "pauseSound(" + index + ")");
        if( index < SOUNDS_NB )
        {
	        if( soundsList[index] != R.raw.music_kitschie_koo )
	        {
                if( soundPool != null )
                    soundPool.pause( playedSounds[index] );
	        }
	        else
	        {
	            if( musicPlayer != null )
	            {
	                try
	                {
	                    musicPlayer.pause();
	                }
	                catch( Exception e )
	                {
	                    // Resetting the index makes the next playSound rebuild the player instead
	                    // of trusting this one.
	                    lastPlayedMusic = -1;
	                    e.printStackTrace();
	                }
	            }
	        }
        }
	}
	
	public void resumeSound(int index)
	{
        Log.d("FC", "resumeSound(" + index + ")");
        if( index < SOUNDS_NB )
        {
	        if( soundsList[index] != R.raw.music_kitschie_koo )
	        {
                if( soundPool != null )
                    soundPool.resume( playedSounds[index] );
	        }
	        else
	        {
	            if( musicPlayer != null )
	            {
	                try
	                {
	                    musicPlayer.start();
	                }
	                catch( Exception e )
	                {
	                    lastPlayedMusic = -1;
	                    e.printStackTrace();
	                }
	            }
	        }
        }
	}
	
	public void pauseAllSounds()
	{
		for(int i=0; i<loadedSounds.length; ++i)
			pauseSound(i);
		pauseSound(SOUNDS_NB-1);
	}
	
	public void stopAllSounds()
	{
		for(int i=0; i<loadedSounds.length; ++i)
			stopSound(i);
		stopSound(SOUNDS_NB-1);
	}
	
	public void resumeAllSounds()
	{
		for(int i=0; i<loadedSounds.length; ++i)
			resumeSound(i);
		resumeSound(SOUNDS_NB-1);
	}

	public void allowTouchMove(boolean allow)
	{
		Log.i( "FC", "allowTouchMove(" + allow + ")" );
		// Writes the static flag that FCGLSurfaceView.onTouchEvent reads on each move event.
		FCGLSurfaceView.allowTouchMove = allow;
	}
	
	public void openURLInBrowser(String URL)
	{
		Log.i( "FC", "openURLInBrowser(" + URL + ")" );
		String url_to_go;
        // The page opened depends only on the store type: one store gets its own buy page and
        // every other store gets the market link.
        if( FlightControl.getStoreType() == NMALib.Store.AMAZON )
            url_to_go = BUY_URL_AMAZON;
        else
            url_to_go = BUY_URL;
		browserIntent = new Intent( Intent.ACTION_VIEW, Uri.parse(url_to_go) );
		context.startActivity( browserIntent );
	}

	public void openTRUSTEInBrowser(String URL)
	{
		// Always opens PRIVACY_POLICY_URL.
		Intent browserIntent = new Intent( Intent.ACTION_VIEW, Uri.parse(PRIVACY_POLICY_URL) );
		context.startActivity( browserIntent );
	}
	
	public void makeAddbarVisible(int condition)
	{
		Log.i( "FC", "[JAVA -> makeAddbarVisible]" );
		Log.i( "FC", "[JAVA -> after makeAddbarVisible]" );
	}
	
	/**
	 * Engine entry points. The renderer calls nativeInit first; the rest are called from the GL
	 * thread or lifecycle callbacks as above.
	 */
	public native void nativeInit( String apkFilePath, String filesDirPath, String versionName, int width, int height, int maxSide, int minSide, int nookDevice );
	public native void nativeResize( int w, int h );
    public native void nativeRender();
    public native void nativeDone();
    public native void nativeBack();
    public native void nativePause();
    public native void nativeResume();
    public native void nativeSetDevice(String deviceName);
}
