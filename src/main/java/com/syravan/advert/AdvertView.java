package com.syravan.advert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.google.ads.AdSenseSpec;
import com.google.ads.AdViewListener;
import com.google.ads.GoogleAdView;
import com.syravan.unite.core.Core;
import com.syravan.unite.net.WebConnection;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The AdvertView Class.
 */

public class AdvertView
{

	/**
	 * Class containing all the necessary information for enabling NamcoBar adverts.
	 */
	private static class NamcoBarInfo
	{
		/** application version. */
		static String	APP_VERSION				= null;

		/** game identifier. */
		static String	GAME_ID					= null;

		/** namco protocol version. */
		static String	PROTOCOL_VERSION		= null;

		/** platform identifier. */
		static String	PLATFORM_ID				= null;
	}

	/**
	 * Class containing all the necessary information for enabling AdSense adverts.
	 */
	private static class AdSenseInfo
	{
		/** The Google AdSense client id. */
		private static String	CLIENT_ID		= null;

		/** The company name. */
		private static String	COMPANY_NAME	= null;

		/** The application name. */
		private static String	APP_NAME		= null;

		/** Channel id. */
		private static String	CHANNEL_ID		= null;

		/** Adsense test mode. */
		private static boolean	bAdSenseTest	= true;
	}

	/**
	 * Class containing the adverts events.
	 */
	private static class AdEvent
	{
		/**
		 * Sent to the server as the "event" parameter together with the source id.
		 */
		private static int	SHOW		= 1;
		private static int	CLICK		= 2;
		private static int	ERROR		= 3;
	}

	/**
	 * Source ids from the "x-nad-adsource" headers; loadAdvert treats any id at or above
	 * AD_NamcoBar as NamcoBar.
	 */
	private static final int	AD_AdSense			= 1;

	private static final int	AD_iAd				= 2;

	private static final int	AD_NamcoBar			= 100000;

	/**
	 * Header names are matched by substring on the lower-cased key, so case does not matter.
	 */
	private static final String	AD_SOURCE_KEY		= "x-nad-adsource";

	private static final String	AD_TIMEOUT_KEY		= "x-nad-timeout";

	private static final String	AD_ERROR_KEY		= "x-nad-error";

	private static final String	AD_SESSION_ID_KEY	= "x-nad-sessionid";

	private static final String	AD_LUAD_KEY			= "x-nad-luad";

	private static final String	AD_GTO_KEY			= "x-nad-gto";

	private static final String	AD_ORDER			= "";

	private static final String	AD_TIMEOUT_ORDER	= "";

	/** adview width. */
	private static int			MAX_WIDTH;

	/** adview height. */
	private static int			MAX_HEIGHT				= 50;

	/** It stores the AdSense configuration info. */
	private static AdSenseSpec	adSenseSpec				= null;

	/** The ad view AdSense. */
	private static GoogleAdView	googleAdView			= null;

	/** The WebView containing the NamcoCross html. */
	private static WebView		namcoCrossView			= null;

	/** The ad server url. */
	private static String		strServerUrl			= "";

	/** The current advert body loaded. */
	private static String		strLoadedResponse		= "";

	/** Keeps the info about the ad source type: -1=none, 1=AdSense, 100000=NamcoBar. */
	private static int			nLoadedAdvertType		= -1;

	/** The error code from response header. */
	private static int			nErrorID				= -1;

	/** The session id from response header. */
	private static String		strSessionID				= null;

	/** The luad key from response header. */
	private static int			nLuad					= 0;

	/** The server game time off. */
	private static long			lServerGTO				= 0;

	/** The game time off start. */
	private static long			lGTOStartTime			= System.currentTimeMillis();

	/** It stores the client game time off. */
	private static long			lClientGTO				= 0;

	/** If set to true it enables game time off. */
	private static boolean		bEnableGTO				= false;

	/** Ad source per order index, read from response headers. */
	private static Hashtable<Integer, Integer>	advertOrder				= new Hashtable<Integer, Integer>();

	/** Timeout per order index, read from response headers. */
	private static Hashtable<Integer, Integer>	advertOrderTimeouts		= new Hashtable<Integer, Integer>();

	/** Keeps the advert order keyset sorted. */
	private static Integer[]	sortedKeys				= null;

	/** Keeps the position of the index of the current network to be loaded. */
	private static int			nCurrentAdvertIndex		= -1;

	/**
	 * Display time of the current advert in milliseconds, extended by load lag.
	 */
	private static int			nAdvertRefresh			= 0;

	private static long			lAdvertStart			= 0;

	private static long			lAdvertLag				= 0;

	private static boolean		bLoadedAtLeastOnce		= false;

	/** default advert refresh time. */
	private static final int	AD_DEFAULT_REFRESH_TIME	= 10000;

	/** The RelativeLayout containing the ad view. */
	private static RelativeLayout	advertLayout;

	/** The RelativeLayout(parent) containing the ad view. */
	private static RelativeLayout	parentLayout;

	/** Dialog is visible only if this is true. */
	private static boolean		bVisible				= false;

	/**
	 * When true, the layout stays hidden even if visibility was requested.
	 */
	private static boolean		bDisable				= false;

	/** Set to true if the config has not been loaded correctly. */
	private static boolean		bLoadConfigError		= false;

	/** keeps track of the current position rule for the AdvertLayout. */
	private static int			nCurrentAdvertRule		= RelativeLayout.ALIGN_PARENT_BOTTOM;

	/** Keeps the state of the AdvertThread */
	private static Thread		advertThread			= null;

	/** Keep the advert thread alive if true. */
	private static volatile boolean	bAdvertAlive			= true;

	/** Indicates if there is encryption enabled. */
	private static boolean		isEncryptionEnabled		= false;

	/** Used to send and receive messages via HTTP. */
	private static WebConnection	webConnection		= null;

	/** Used to send events to server via HTTP. */
	private static WebConnection	webConnectionForEvents	= null;

	private static int			nMarginLeft				= 0;

	private static int			nMarginTop				= 0;

	private static int			nMarginRight			= 0;

	private static int			nMarginBottom			= 0;

	private static boolean		bDownloadedServerConfig	= false;

	private static String		strServerResponse		= null;

	private static Map<String, List<String>>	mapServerHeaders	= null;
	
	/**
	 * Bound to the main Looper, whichever thread creates it, so that all view and WebView changes
	 * posted here run on the UI thread.
	 */
	private static Handler				mHandler			= new Handler(Looper.getMainLooper());

	/**
	 * assign the ad view to the AdvertLayout relative layout.
	 * 
	 * @param rl The activity's relative layout
	 * @param url The server config url
	 * @param usePhoneAutoDensity Set to true (default value) to use phone density (useful for low resolution phones), or false when using default density
	 */
	public static void init(RelativeLayout rl, String url, boolean usePhoneAutoDensity)
	{
		init(rl, url, RelativeLayout.ALIGN_PARENT_BOTTOM, usePhoneAutoDensity);
	}

	/**
	 * assign the ad view to the AdvertLayout relative layout with the position of the relative
	 * layout on the screen.
	 * 
	 * @param rl The activity's relative layout.
	 * @param url The server config url.
	 * @param align The relative position of the view. E.g: RelativeLayout.ALIGN_PARENT_BOTTOM
	 * @param usePhoneAutoDensity Set to true (default value) to use phone density (useful for low resolution phones), or false when using default density
	 */
	public static void init(RelativeLayout rl, String url, int align, boolean usePhoneAutoDensity)
	{

		// Reset runs first because it nulls both connections, the URL, GTO and encryption
		// settings. Set those only after init.
		reset();

		webConnection = new WebConnection();
		webConnectionForEvents = new WebConnection();

		advertLayout = new RelativeLayout(rl.getContext());
		advertLayout.setBackgroundColor(Color.GRAY);
		parentLayout = rl;
		strServerUrl = url;

		MAX_WIDTH = 320;
		MAX_HEIGHT = 50;

		// Do not use the default phone's density, use 1.0 instead.(Fix for low resolutions phones)
		if (!usePhoneAutoDensity)
		{
			// This writes into the metrics object of the context's Resources, so other density
			// conversions through the same Resources also see 1.0.
			advertLayout.getContext().getResources().getDisplayMetrics().density = 1.0f;
		}

		setAdvertProperties(align);
		advertLayout.setVisibility(View.INVISIBLE);

	}

	/**
	 * Assign a WebView with namcoCross HTML to advertLayout.
	 * 
	 * @param appVer - application version
	 * @param gameID - game ID
	 * @param protocolVer - protocol version
	 * @param platformID - platform id
	 */
	public static void initNamcoBar(String appVer, String gameID, String protocolVer, String platformID)
	{
		NamcoBarInfo.APP_VERSION = appVer;
		NamcoBarInfo.GAME_ID = gameID;
		NamcoBarInfo.PROTOCOL_VERSION = protocolVer;
		NamcoBarInfo.PLATFORM_ID = platformID;

		namcoCrossView = new WebView(advertLayout.getContext());
		namcoCrossView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				Log.d("NAB_DEBUG", "overriding url loading");
				// Links to this host stay in the WebView; every other link opens in an external
				// browser activity.
				if ("www.bar-server.example".equals(Uri.parse(url).getHost()))
				{
					return false;
				}

				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				view.getContext().startActivity(browserIntent);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				super.onReceivedError(view, errorCode, description, failingUrl);
				Log.i("NAB_DEBUG", "ERROR on receiving from server in webview: " + errorCode);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
				Log.i("NAB_DEBUG", "Namco cross view - page started");
				startCountingServerLag();
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				Log.i("NAB_DEBUG", "Namco cross view - page finished");
				stopCountingServerLag();
				// The bar is attached only after its page has finished loading.
				addViewToScreen();
			}
		});

		// Scale is a percentage. For example, density 1.5 gives 150.
		int iInitialScale = (int) (100f * advertLayout.getContext().getResources().getDisplayMetrics().density);
		namcoCrossView.setInitialScale(iInitialScale);
		namcoCrossView.setVerticalScrollBarEnabled(false);
		namcoCrossView.setHorizontalScrollBarEnabled(false);
		namcoCrossView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		webConnection.setProtocolProperties(NamcoBarInfo.GAME_ID, NamcoBarInfo.PROTOCOL_VERSION);
		webConnectionForEvents.setProtocolProperties(NamcoBarInfo.GAME_ID, NamcoBarInfo.PROTOCOL_VERSION);
	}

	/**
	 * Assign a WebView with AdSense HTML to advertLayout.
	 * 
	 * @param clientID - AdSense client ID
	 * @param companyName - company name
	 * @param appName - application name
	 * @param channelID - channel ID
	 * @param bTest - TRUE / FALSE
	 */
	public static void initAdSense(String clientID, String companyName, String appName, String channelID, boolean bTest)
	{
		AdSenseInfo.CLIENT_ID = clientID;
		AdSenseInfo.COMPANY_NAME = companyName;
		AdSenseInfo.APP_NAME = appName;
		AdSenseInfo.CHANNEL_ID = channelID;
		AdSenseInfo.bAdSenseTest = bTest;

		adSenseSpec = new AdSenseSpec(AdSenseInfo.CLIENT_ID);
		adSenseSpec.setCompanyName(AdSenseInfo.COMPANY_NAME);
		adSenseSpec.setAppName(AdSenseInfo.APP_NAME);
		adSenseSpec.setChannel(AdSenseInfo.CHANNEL_ID);
		adSenseSpec.setAdType(AdSenseSpec.AdType.TEXT_IMAGE);
		adSenseSpec.setAdTestEnabled(AdSenseInfo.bAdSenseTest);

		googleAdView = new GoogleAdView(advertLayout.getContext());
		googleAdView.setAdViewListener(new AdViewListener()
		{

			public void onClickAd()
			{
				Log.i("NAB_DEBUG", "onClickAd");
				sendEventToServer(AdEvent.CLICK, AD_AdSense);
			}

			public void onFinishFetchAd()
			{
				Log.i("NAB_DEBUG", "AdSense view - onFinishFetchAd");
				sendEventToServer(AdEvent.SHOW, AD_AdSense);
				stopCountingServerLag();
			}

			public void onStartFetchAd()
			{
				Log.i("NAB_DEBUG", "AdSense view - onStartFetchAd");
				startCountingServerLag();
			}
		});
	}

	/**
	 * Sets the maximum height of the advert view.
	 * 
	 * @param maxHeight The maximum height of the dialog
	 */
	public static void setMaxHeight(int maxHeight)
	{
		MAX_HEIGHT = maxHeight;
	}

	/**
	 * Enables the encryption of the packets sent via HTTP.
	 * 
	 * @param strKey The key of the encryption
	 */
	public static void enableEncryption(String strKey)
	{
		isEncryptionEnabled = true;

		int keyLength = strKey.length();

		// The key is forced to exactly 16 characters. For example, "abc" is padded with 13 '0'
		// characters, and longer keys are truncated. Call this after init, because reset clears
		// the connections and the encryption flag.
		if (keyLength < 16)
		{
			for (int i = 0; i < (16 - keyLength); i++)
			{
				strKey += "0";
			}
		}
		else if (keyLength > 16)
		{
			strKey = strKey.substring(0, 16);
		}

		webConnection.enableEncryption(isEncryptionEnabled);
		webConnection.setEncryptionKey(strKey);

		webConnectionForEvents.enableEncryption(isEncryptionEnabled);
		webConnectionForEvents.setEncryptionKey(strKey);

	}

	/**
	 * Disables the encryption of the packets sent via HTTP.
	 */
	public static void disableEncryption()
	{
		isEncryptionEnabled = false;
		if (webConnection != null) {
			webConnection.enableEncryption(false);
		}
		if (webConnectionForEvents != null) {
			webConnectionForEvents.enableEncryption(false);
		}
	}

	/**
	 * Starts the thread.
	 */
	public static void start()
	{
		// Calling start while the thread is alive does nothing.
		if (advertThread != null && advertThread.isAlive()) return;

		advertThread = new Thread("NAB_DEBUG")
		{

			@Override
			public void run()
			{
				try
				{
					Looper.prepare();

					// Get the config file from server before the first loop.
					checkAdvertConfigurations();
					downloadServerConfig(buildUrl(strServerUrl));
					loadServerConfig();

					do
					{
						// Resume application connection not established & config not loaded yet.
						while (true)
						{
							if (!isNetworkAvailable())
							{
								Log.i("NAB_DEBUG", "--- NO CONNECTIVITY ---");
								bLoadConfigError = true;
								break;
							}

							if (sortedKeys == null || sortedKeys.length == 0)
							{
								Log.i("NAB_DEBUG", "--- BAD HEADERS ---");
								bLoadConfigError = true;
								bDownloadedServerConfig = false;
								downloadServerConfig(buildUrl(strServerUrl));
								loadServerConfig();
								break;
							}
							
							bLoadConfigError = false;
							break;
						}

						if (bLoadConfigError)
						{
							// Until some advert has been shown, a config or network failure hides
							// the layout. The thread retries every 3 seconds.
							if (!bLoadedAtLeastOnce) disableAdvert(true);
							try
							{
								Thread.sleep(3000);
							} catch (Exception ex)
							{
							}
						}
						else if (lAdvertLag != 0)
						{
							try
							{
								Thread.sleep(65);
							} catch (Exception ex)
							{
							}
						}
						else
						{
							downloadServerConfig(buildUrl(strServerUrl));

							if (!bVisible)
							{
								try
								{
									Thread.sleep(65);
								} catch (Exception ex)
								{
								}
							}
							else
							{
								disableAdvert(false);

								mHandler.post(new Runnable()
								{
									public void run()
									{
										if (!advertLayout.isShown()) parentLayout.bringChildToFront(advertLayout);
									}
								});

								// -1 means nothing has been shown yet. Otherwise the current
								// advert stays while its refresh window, including any load lag,
								// has not elapsed.
								if (nCurrentAdvertIndex != -1 &&
									System.currentTimeMillis() - lAdvertStart <= nAdvertRefresh)
								{
									if (bEnableGTO)
									{
										// A client GTO of -1 means "use the server's". After reset
										// the client value is 0, so GTO never expires until
										// setClientGTO or resetClientGTO is called.
										long lGTO = lClientGTO != -1 ? lClientGTO : lServerGTO;

										// lGTOStartTime is renewed on every successful response in
										// getPageBody, so a config download also restarts the GTO
										// countdown.
										if (lGTO > 0 && System.currentTimeMillis() - lGTOStartTime > lGTO)
										{
											Log.d("NAB_DEBUG", "GTO expired");
											loadServerConfig();
											// The reloaded list may be shorter. For example, index
											// 4 with 3 keys wraps to 1.
											if (sortedKeys != null && sortedKeys.length > 0) nCurrentAdvertIndex %= sortedKeys.length;
											runAdverts();
										}
									}
								}
								else
								{
									nCurrentAdvertIndex++;

									// After the last slot, the config already downloaded is
									// applied first. That clears bDownloadedServerConfig, and only
									// then is the next config fetched for the following round.
									if (nCurrentAdvertIndex == sortedKeys.length)
									{

										loadServerConfig();
										downloadServerConfig(buildUrl(strServerUrl));

										nCurrentAdvertIndex = 0;
									}
									else
									{
										// This matters only when a GTO reload has shrunk the list.
										// For example, index 4 with 3 keys wraps to 1.
										nCurrentAdvertIndex %= sortedKeys.length;
									}

									runAdverts();
								}
								
								try
								{
									Thread.sleep(250);
								} catch (Exception ex)
								{
								}
							}
						}

					}
					while (bAdvertAlive);
					// Reached after stop(). reset sets bAdvertAlive back to true so start can be
					// called again, but init is needed first because the connections are now null.
					reset();
				}
				catch (Exception ex)
				{
					Log.e("NAB_DEBUG", "AdvertView FAILED: " + ex.getMessage());
				}
			}
		};
		advertThread.start();
	}

	/**
	 * Stops the thread and erases the dialog from view.
	 */
	public static void stop()
	{
		bAdvertAlive = false;
	}

	/**
	 * Changes the visibility of the view.
	 * 
	 * @param flag If true, the view will be set visible, if false, it will be set invisible
	 */
	public static void setAdvertVisible(boolean flag)
	{
		bVisible = flag;
		refreshVisibility();
	}

	/**
	 * Check if the layout is visible or not.
	 * 
	 * @return True, if layout is visible, false otherwise
	 */
	public static boolean isAdvertVisible()
	{
		return advertLayout == null ? false : advertLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * Get the height of the advert layout.
	 * 
	 * @return The height of the advert layout
	 */
	public static int getAdvertHeight()
	{
		return advertLayout == null ? -1 : advertLayout.getHeight();
	}

	/**
	 * assign the position of this view inside the relative layout.
	 * 
	 * @param nRule This is one of the Relative Layout property.
	 */
	public static void setPosition(int nRule)
	{
		nCurrentAdvertRule = nRule;

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(nRule);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

		lp.setMargins(nMarginLeft, nMarginTop, nMarginRight, nMarginBottom);

		// The view is removed and re-added so the new rule and margins take effect. parentLayout
		// must be set first.
		parentLayout.removeView(advertLayout);
		parentLayout.addView(advertLayout, lp);
	}

	/**
	 * Sets the size of the ad view.
	 * 
	 * @param width The new width of the view
	 * @param height The new height of the view
	 */
	public static void setSize(int width, int height)
	{
		// Sizes are given in density-independent units. For example, 320x50 at density 1.5 becomes
		// 480x75 pixels. The layout must already have layout params, which setPosition provides.
		float phoneDensity = advertLayout.getContext().getResources().getDisplayMetrics().density;
		advertLayout.getLayoutParams().width = (int) (width * phoneDensity);
		advertLayout.getLayoutParams().height = (int) (height * phoneDensity);
	}

	/**
	 * Set the margin of the advert layout.
	 * 
	 * @param left Left margin, in pixels
	 * @param top Top margin, in pixels
	 * @param right Right margin, in pixels
	 * @param bottom Bottom margin, in pixels
	 */
	public static void setMargins(int left, int top, int right, int bottom)
	{
		nMarginLeft = left;
		nMarginTop = top;
		nMarginRight = right;
		nMarginBottom = bottom;

		setAdvertProperties(nCurrentAdvertRule);
	}

	/**
	 * Set the url of the server to get the configuration and to send the events.
	 * 
	 * @param url The server url
	 */
	public static void setUrl(String url)
	{
		strServerUrl = url;
	}

	/**
	 * Enable game time off.
	 * 
	 * @param flag true to enable it, false to disable it.
	 */
	public static void enableGTO(boolean flag)
	{
		bEnableGTO = flag;
	}

	/**
	 * Set the client game time off. It takes priority on the server GTO.
	 * 
	 * @param seconds The seconds after which the ads will be reloaded
	 */
	public static void setClientGTO(int seconds)
	{
		// Seconds are stored as milliseconds, so 30 becomes 30000.
		lClientGTO = seconds * 1000;
	}

	/**
	 * Reset the client game time off. After this method, the GTO won't be taken from the client, but the server GTO will be used.
	 */
	public static void resetClientGTO()
	{
		// -1 is the marker that makes the thread use the server GTO.
		lClientGTO = -1;
	}

	/**
	 * Force the dialog and all the views to be reloaded on a new parent.
	 * 
	 * @param rl Main layout where to put the ad layout
	 * @param align The relative position of the view
	 */
	public static void reload(RelativeLayout rl, int align)
	{
		// Has no effect unless the advert thread is running, or when the parent is unchanged.
		if (!isRunning()) return;

		if (parentLayout != rl)
		{
			if (advertLayout.getParent() instanceof RelativeLayout)
			{
				((RelativeLayout) advertLayout.getParent()).removeView(advertLayout);
			}

			parentLayout = rl;

			setAdvertProperties(align);
		}
	}

	/**
	 * Force the dialog and all the views to be reloaded on a new parent.
	 * 
	 * @param rl Main layout where to put the advert layout
	 */
	public static void reload(RelativeLayout rl)
	{
		reload(rl, nCurrentAdvertRule);
	}

	/**
	 * Check if the main advert thread is running.
	 * 
	 * @return True if running, false otherwise
	 */
	public static boolean isRunning()
	{
		return advertThread != null && advertThread.isAlive();
	}

	private AdvertView()
	{
	}

	private static void refreshVisibility()
	{
		mHandler.post(new Runnable()
		{
			public void run()
			{
				if (advertLayout != null)
				{
					// With no advert loaded, the layout stays hidden whatever bVisible says.
					if (nLoadedAdvertType == -1)
					{
						advertLayout.setVisibility(View.INVISIBLE);
					}
					else
					{
						advertLayout.setVisibility(!bVisible || bDisable ? View.INVISIBLE : View.VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * Downloads the server configuration.
	 * 
	 * @param url The url
	 */
	private static void downloadServerConfig(String url)
	{
		// Downloads at most once until loadServerConfig consumes the response and clears the flag.
		// Repeated calls in the loop therefore cost nothing.
		if (!bDownloadedServerConfig)
		{
			Log.d("NAB_DEBUG", "Download server configuration from server");
			strServerResponse = getPageBody(url);
			bDownloadedServerConfig = true;
		}
	}

	private static void loadServerConfig()
	{
		Log.d("NAB_DEBUG", "Load server configuration");
		// This is cleared first so that, when no headers are available, the thread sees an empty
		// key list and refetches.
		sortedKeys = null;
		strLoadedResponse = strServerResponse;
		// Headers change only on a successful request. After a failed one, the body here is null
		// while these headers stay from the previous response, and loadAdvert then loads nothing.
		processHeaders(mapServerHeaders);
		bDownloadedServerConfig = false;
	}

	private static void runAdverts()
	{
		refreshVisibility();
		loadAdvert();
	}

	private static void addViewToScreen()
	{
		mHandler.post(new Runnable()
		{
			public void run()
			{
				try
				{
					// Once any advert has been attached, later config failures no longer hide the
					// layout.
					bLoadedAtLeastOnce = true;
					advertLayout.removeAllViews();
				
					if (nLoadedAdvertType == 1)
					{
						advertLayout.addView(googleAdView, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
						googleAdView.showAds(adSenseSpec);
					}
					else if (nLoadedAdvertType == AD_NamcoBar)
					{
						try
						{
							Thread.sleep(65);
						}
						catch (Exception ex) {}
	
						advertLayout.addView(namcoCrossView, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
					}
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		});
	}

	/**
	 * Blocks until the server answers. Returns null on a connection error or exception, and
	 * records headers and the GTO start only on success.
	 */
	private static String getPageBody(String strUrl)
	{
		String strBuff = null;

		try
		{
			webConnection.enableEncryption(isEncryptionEnabled);
			webConnection.sendRequest(strUrl);
			webConnection.waitForServerResponse();

			if (webConnection.getError() != -1)
			{
				strBuff = null;
			}
			else
			{
				mapServerHeaders = webConnection.getResponseHeaders();
				lGTOStartTime = System.currentTimeMillis();
				strBuff = webConnection.getResponseBody();
			}

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return strBuff;
	}

	private static void sendEventToServer(int adEvent, int adID)
	{
		String strAppend = "sessionid=" + strSessionID + "&event=" + adEvent + "&adid=" + adID;

		webConnectionForEvents.enableEncryption(isEncryptionEnabled);
		// Waiting before sending keeps only one event request in flight on this connection.
		webConnectionForEvents.waitForServerResponse();
		webConnectionForEvents.sendRequest(strServerUrl + "/?" + strAppend);

		// A failed event is not retried.
		if (webConnectionForEvents.getError() != -1)
		{
			return;
		}
	}

	private static void processHeaders(Map<String, List<String>> map)
	{
		Log.d("NAB_DEBUG", "\n\n\n");
		Log.d("NAB_DEBUG", "---------------------------------------------");
		Log.d("NAB_DEBUG", "Processing Headers...");

		if (map == null)
		{
			Log.i("NAB_DEBUG", "Null headers received");
			return;
		}

		Set<String> setKeys = map.keySet();
		Iterator<String> itr = setKeys.iterator();
		String strKey;

		advertOrder.clear();
		advertOrderTimeouts.clear();
		nErrorID = -1;

		while (itr.hasNext())
		{
			strKey = itr.next();
			Log.d("NAB_DEBUG", strKey + "\t\t\t -> " + map.get(strKey));

			if (strKey.toLowerCase().contains(AD_SOURCE_KEY))
			{
				try
				{
					// A header such as "x-nad-adsource3" with value "1" maps order index 3 to
					// AdSense. The index is whatever follows the first 14 characters of the key,
					// so the prefix must begin the key. If parsing fails, the header is logged and
					// skipped.
					advertOrder.put(Integer.parseInt(strKey.substring(AD_SOURCE_KEY.length())),
						Integer.parseInt(map.get(strKey).get(0)));
					continue;
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
			else if (strKey.toLowerCase().contains(AD_SESSION_ID_KEY))
			{
				strSessionID = map.get(strKey).get(0);
				continue;
			}
			else if (strKey.toLowerCase().contains(AD_TIMEOUT_KEY))
			{
				try
				{
					// As with sources, "x-nad-timeout3: 20" gives order index 3 a timeout of 20
					// seconds. The index is read after the first 13 characters of the key.
					advertOrderTimeouts.put(Integer.parseInt(strKey.substring(AD_TIMEOUT_KEY.length())),
						Integer.parseInt(map.get(strKey).get(0)));
					continue;
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
			else if (strKey.toLowerCase().contains(AD_ERROR_KEY))
			{
				try
				{
					nErrorID = Integer.parseInt(map.get(strKey).get(0));
				}
				catch (Exception ex)
				{
					nErrorID = -1;
				}

				continue;
			}
			else if (strKey.toLowerCase().contains(AD_LUAD_KEY))
			{
				try
				{
					nLuad = Integer.parseInt(map.get(strKey).get(0));
				}
				catch (Exception ex)
				{
					nLuad = 0;
				}

				continue;
			}
			else if (strKey.toLowerCase().contains(AD_GTO_KEY))
			{
				try
				{
					// The server GTO is given in seconds, so "30" becomes 30000 ms. An unparsable
					// value disables it (0).
					lServerGTO = Integer.parseInt(map.get(strKey).get(0)) * 1000;
				}
				catch (Exception ex)
				{
					lServerGTO = 0;
				}

				continue;
			}
		}

		sortedKeys = new Integer[advertOrder.keySet().size()];
		advertOrder.keySet().toArray(sortedKeys);
		Arrays.sort(sortedKeys);

		Log.d("NAB_DEBUG", "Done.");
		Log.d("NAB_DEBUG", "---------------------------------------------");
		Log.d("NAB_DEBUG", "\n\n\n");
	}

	private static void loadAdvert()
	{
		// Nothing is loaded until a config has been applied. Any value in the error header also
		// suppresses adverts.
		if (strLoadedResponse == null || sortedKeys == null)
		{
			return;
		}

		if (nErrorID != -1)
		{
			return;
		}

		// If server says that there should be no ads loaded
		if (advertOrder.containsKey(1))
		{
			if (advertOrder.get(1).intValue() == 0)
			{
				return;
			}
		}

		int nAdSourceID;
		for (int i = 0; i < sortedKeys.length; i++)
		{

			// Every pass reads the entry at nCurrentAdvertIndex, not at i. An iAd or unknown
			// source id therefore loads nothing for this slot. Because lAdvertStart is then left
			// unchanged, the thread moves to the next index on its next pass.
			nAdSourceID = advertOrder.get(sortedKeys[nCurrentAdvertIndex]).intValue();

			// adsense
			if (nAdSourceID == AD_AdSense)
			{
				loadAdSenseConfiguration();
				return;
			}
			// namco
			if (nAdSourceID >= AD_NamcoBar)
			{
				loadNamcoBarConfiguration();
				return;
			}

			// iAds
			if (nAdSourceID == AD_iAd) { continue; }
		}
	}

	private static void loadAdSenseConfiguration()
	{
		Log.i("NAB_DEBUG", "--- load adsense config ---");

		// As in setAdvertStart, a missing timeout header for the current index falls back to
		// 10 seconds.
		Integer timeout = advertOrderTimeouts.get(sortedKeys[nCurrentAdvertIndex]);
		int nTimeout = timeout != null ? timeout.intValue() : AD_DEFAULT_REFRESH_TIME / 1000;
		nLoadedAdvertType = AD_AdSense;
		googleAdView.setAutoRefreshSeconds(nTimeout);
		addViewToScreen();
		setAdvertStart();
	}

	private static void loadNamcoBarConfiguration()
	{
		if (strLoadedResponse == null || strLoadedResponse.compareTo("") == 0) { return; }

		Log.i("NAB_DEBUG", "--- load namco cross config ---");

		nLoadedAdvertType = AD_NamcoBar;
		// Loads the NamcoBar html on the UI thread
		final WebView view = namcoCrossView;
		final String strResponse = strLoadedResponse;
		mHandler.post(new Runnable()
		{
			public void run()
			{
				view.loadData(strResponse, "text/html", "utf-8");
			}
		});
		setAdvertStart();
	}

	/**
	 * Set the start time (save time in milliseconds) and the refresh time (loaded from server in seconds and converted to
	 * milliseconds) of the currently loaded ad, if any.
	 */
	private static void setAdvertStart()
	{
		try {
			// The timeout is in seconds, so 20 becomes 20000 ms. A missing entry for this index
			// ends in the catch and falls back to 10000 ms.
			nAdvertRefresh = advertOrderTimeouts.get(sortedKeys[nCurrentAdvertIndex]).intValue() * 1000;
		} catch (Exception ex) {
			nAdvertRefresh = AD_DEFAULT_REFRESH_TIME;
			ex.printStackTrace();
		}
		
		lAdvertStart = System.currentTimeMillis();
	}

	private static void setAdvertProperties(int align)
	{
		// Set the desired position of the advertLayout in parentLayout.
		setPosition(align);
		// Set the desired size of advertLayout.
		setSize(MAX_WIDTH, MAX_HEIGHT);
		// This overrides the gray background set in init.
		advertLayout.setBackgroundColor(Color.DKGRAY);
	}

	private static String buildUrl(String url)
	{
		String strAppend;

		try
		{

			// Until the server has assigned a session id, the request carries the device
			// description. After that, only the session id and the luad value are sent.
			if (strSessionID == null || strSessionID.equals(""))
			{
				strAppend = "deviceid=" + prepareStringForWeb(Core.getUDID((Activity) advertLayout.getContext())) +
							"&appver=" + prepareStringForWeb(NamcoBarInfo.APP_VERSION) +
							"&platformid=" + prepareStringForWeb(NamcoBarInfo.PLATFORM_ID) +
							"&modelid=" + prepareStringForWeb(Core.getModel()) +
							"&manufacturer=" + prepareStringForWeb(Core.getManufacturer()) +
							"&osversion=" + prepareStringForWeb(Core.getOSVersion()) +
							"&langid=" + prepareStringForWeb(Core.getLocale());
			}
			else
			{
				strAppend = "sessionid=" + prepareStringForWeb(strSessionID) +
							"&ca=" + prepareStringForWeb("" + nLuad);
			}
		}
		catch (Exception ex)
		{
			strAppend = "error=" + ex.getMessage();
		}

		return url + "/?" + strAppend;
	}

	private static String prepareStringForWeb(String value)
	{
		// With encryption on, values are sent unencoded.
		return isEncryptionEnabled ? value : URLEncoder.encode(value);
	}

	/**
	 * Both NamcoBar and AdSense must be configured before start. The exception ends the advert
	 * thread through its catch, which only logs it.
	 */
	private static void checkAdvertConfigurations() throws AdvertException
	{
		checkNamcoBarConfiguration();
		checkAdSenseConfiguration();
	}

	private static void checkNamcoBarConfiguration() throws AdvertException
	{
		if (NamcoBarInfo.APP_VERSION != null &&
			!NamcoBarInfo.APP_VERSION.equals("") &&
			NamcoBarInfo.GAME_ID != null &&
			!NamcoBarInfo.GAME_ID.equals("") &&
			NamcoBarInfo.PROTOCOL_VERSION != null &&
			!NamcoBarInfo.PROTOCOL_VERSION.equals("") &&
			NamcoBarInfo.PLATFORM_ID != null &&
			!NamcoBarInfo.PLATFORM_ID.equals("")){
			return;
		}else{
			throw new AdvertException("Bad configuration for NamcoBar");
		}
	}

	private static void checkAdSenseConfiguration() throws AdvertException
	{
		if (AdSenseInfo.CLIENT_ID != null &&
			!AdSenseInfo.CLIENT_ID.equals("") &&
			AdSenseInfo.COMPANY_NAME != null &&
			!AdSenseInfo.COMPANY_NAME.equals("") &&
			AdSenseInfo.APP_NAME != null &&
			!AdSenseInfo.APP_NAME.equals("") &&
			AdSenseInfo.CHANNEL_ID != null &&
			!AdSenseInfo.CHANNEL_ID.equals("")){
			
			Log.w("NAB_DEBUG", "setAdTestEnabled is set to " + (AdSenseInfo.bAdSenseTest ? "TRUE" : "FALSE") + " !!!");
			
			return;
		}else{
			throw new AdvertException("Bad configuration for AdSense");
		}
	}

	private static boolean isNetworkAvailable()
	{
		ConnectivityManager connMgr =
					(ConnectivityManager) advertLayout.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
		// Any active network counts; its connected state is not checked.
		return netInfo != null;
	}

	private static void disableAdvert(boolean flag)
	{
		bDisable = flag;
		refreshVisibility();
	}

	private static void startCountingServerLag()
	{
		lAdvertLag = System.currentTimeMillis();
	}

	private static void stopCountingServerLag()
	{
		if (lAdvertLag != 0)
		{
			lAdvertLag = System.currentTimeMillis() - lAdvertLag;
		}

		// Load time is added to the refresh window so the advert is not cut short by its own
		// download. For example, a 10000 ms refresh and a 1200 ms page load give 11200 ms. If no
		// start was recorded, lAdvertLag is 0 and nothing is added.
		nAdvertRefresh += lAdvertLag;

		Log.d("NAB_DEBUG", "AdvertLag: " + lAdvertLag);
		Log.d("NAB_DEBUG", "refresh: " + nAdvertRefresh);

		lAdvertLag = 0;
	}

	/**
	 * Called from init and when the thread ends. It restores every field to its initial value and
	 * leaves both connections null.
	 */
	private static void reset()
	{
		mHandler					= new Handler(Looper.getMainLooper());
		setAdvertVisible(false);
		disableAdvert(true);
		googleAdView				= null;
		adSenseSpec					= null;
		if (namcoCrossView != null)
		{
			final WebView oldView = namcoCrossView;
			mHandler.post(new Runnable()
			{
				public void run()
				{
					oldView.stopLoading();
					oldView.clearView();
					oldView.loadData("<html></html>", "text/html", "utf-8");
				}
			});
		}
		namcoCrossView				= null;
		strServerUrl				= "";
		strLoadedResponse			= "";
		nLoadedAdvertType			= -1;
		nErrorID					= -1;
		strSessionID					= null;
		nLuad						= 0;
		lServerGTO					= 0;
		lGTOStartTime				= System.currentTimeMillis();
		lClientGTO					= 0;
		bEnableGTO					= false;
		advertOrder					= new Hashtable<Integer, Integer>();
		advertOrderTimeouts			= new Hashtable<Integer, Integer>();
		sortedKeys					= null;
		nCurrentAdvertIndex			= -1;
		nAdvertRefresh				= 0;
		lAdvertStart				= 0;
		lAdvertLag					= 0;
		bVisible					= false;
		bDisable					= false;
		bLoadConfigError			= false;
		nCurrentAdvertRule			= RelativeLayout.ALIGN_PARENT_BOTTOM;
		bAdvertAlive				= true;
		isEncryptionEnabled			= false;
		webConnection				= null;
		webConnectionForEvents		= null;
		nMarginLeft					= 0;
		nMarginTop					= 0;
		nMarginRight				= 0;
		nMarginBottom				= 0;
		bDownloadedServerConfig		= false;
	}

}
