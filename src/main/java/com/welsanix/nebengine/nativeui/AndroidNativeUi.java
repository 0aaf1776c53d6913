/*
 * Implements NativeUi on Android by turning each request into a dialog, an Intent launch or a
 * query against the Activity's system services. Methods that build views or start activities post
 * a Runnable to a Handler and return at once, so their work happens later on that Handler's
 * thread. The boolean queries (online state, installed packages, EU check) run on the caller's
 * thread. Hiding the loading label is passed to LoadingTextViewDisplayer, and the consent revoke
 * button is driven through AndroidAdConsentRevokerButton, optionally after a delay.
 */
package com.welsanix.nebengine.nativeui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;

import java.util.List;

public class AndroidNativeUi implements NativeUi {

    private final Activity androidApplication;
	private final LoadingTextViewDisplayer loadingTextViewDisplayer;
	private final AndroidAdConsentRevokerButton androidAdConsentRevokerButton;

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * that thread, normally the UI thread, runs every posted Runnable below, in post order.
	 */
	private final Handler uiThread = new Handler();
    
	public AndroidNativeUi(Activity androidApplication, LoadingTextViewDisplayer loadingTextViewDisplayer, 
	        AndroidAdConsentRevokerButton androidAdConsentRevokerButton) {
		this.androidApplication = androidApplication;
		this.loadingTextViewDisplayer = loadingTextViewDisplayer;
		this.androidAdConsentRevokerButton = androidAdConsentRevokerButton;
	}

	@Override
	public boolean isOnline() {
		// getSystemService can return null for this service; the device is then reported offline.
		ConnectivityManager cm = (ConnectivityManager)androidApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		
		// getActiveNetworkInfo returns null when no network is active; a network that is still
		// connecting already counts as online here.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return (netInfo != null && netInfo.isConnectedOrConnecting());
	}

	@Override
	public void showAlertBox(final String title, final String message, final String buttonText) {
		// Passes a null listener; the click handler checks for null, so the button then only
		// closes the dialog.
		showAlertBox(title, message, buttonText, null);
	}

	@Override
	public void showAlertBox(final String title, final String message,
			final String buttonText, final ClickListener listener) {
		// Dialog creation is posted so it runs on the Handler's thread; the arguments are final so
		// the Runnable and click handler can capture them.
		uiThread.post(new Runnable() {
			public void run() {
				AlertDialog dialog = new AlertDialog.Builder(androidApplication).setTitle(title).setMessage(message)
						.setNeutralButton(buttonText, new DialogInterface.OnClickListener() {
						    public void onClick(DialogInterface dialog, int which) {
						        if (listener != null) {
						        	listener.onClick();
						        }
						    }
						}).create();
			    dialog.show();
			}
		});
	}
	
	@Override
	public void showAlertBox(final String title, final String message,
			final String buttonText, final ClickListener buttonListener,
            final String button2Text, final ClickListener button2Listener) {
        uiThread.post(new Runnable() {
            public void run() {
                // The first label and listener go on the neutral button and the second on the
                // positive one; their on-screen position follows the button role, not the argument
                // order.
                AlertDialog dialog = new AlertDialog.Builder(androidApplication).setTitle(title).setMessage(message)
                        .setNeutralButton(buttonText, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (buttonListener != null) {
                                    buttonListener.onClick();
                                }
                            }
                        })
                        .setPositiveButton(button2Text, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (button2Listener != null) {
                                    button2Listener.onClick();
                                }
                            }
                        }).create();
                dialog.show();
            }
        });
    }

	@Override
	public void showQuestionBox(final String title, final String message, final String positiveText, 
			final String negativeText, final String neutralText, final ClickListener positiveListener,
			final ClickListener negativeListener, final ClickListener neutralListener) {
		uiThread.post(new Runnable() {
			public void run() {
			    // Positive maps to buttonYes, negative to buttonNo and neutral to buttonCancel in
			    // NativeUi's naming.
			    AlertDialog.Builder builder = new AlertDialog.Builder(androidApplication);
			    
			    builder.setTitle(title).setMessage(message);
			    
                builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (positiveListener != null) {
                            positiveListener.onClick();
                        }
                    }
                });
			    
			    // With a null neutralText no neutral button is added, giving a two-button dialog,
			    // and neutralListener can never be reached.
			    if (neutralText != null) {
			        builder.setNeutralButton(neutralText, new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	                        if (neutralListener != null) {
	                            neutralListener.onClick();
	                        }
	                    }
	                });
			    }
                
                builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (negativeListener != null) {
                            negativeListener.onClick();
                        }
                    }
                });
                
				AlertDialog dialog = builder.create(); 
			    dialog.show();
			}
		});
	}

	private static final String TWITTER_FEED_URI = "https://twitter.com/SampleStudio";
	
	@Override
	public void followTwitter() {
		uiThread.post(new Runnable() {
			public void run() {
				// ACTION_VIEW with an https URI lets the system choose a browser or an app
				// registered for that link.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(TWITTER_FEED_URI));
				
				androidApplication.startActivity(intent);
			}
		});
	}
	
	@Override
	public void email(final String title) {
		uiThread.post(new Runnable() {
			public void run() {
				// The recipient goes in EXTRA_EMAIL as an array, and the subject is the title plus
				// " Feedback"; for example, title "Game" gives "Game Feedback".
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				
				String aEmailList[] = { "feedback@mail.example" };
				
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title +" Feedback");
				// The text/plain type is what lets mail and messaging apps match this ACTION_SEND
				// intent.
				emailIntent.setType("text/plain");
				// force Intent chooser to appear
				androidApplication.startActivity(Intent.createChooser(emailIntent, "Email"));
			}
		});
	}

	@Override
	public void openGooglePlay(final String googlePlayName) {
		uiThread.post(new Runnable() {
			public void run() {
				try {
					// Tries the store's market: scheme first; if no installed app handles it,
					// startActivity throws ActivityNotFoundException and the same id is opened as
					// a web page instead.
					androidApplication.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + googlePlayName)));
				} catch (android.content.ActivityNotFoundException anfe) {
					androidApplication.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" 
					        + googlePlayName)));
				}
			}
		});
	}

	@Override
	public void openGooglePlay(final String googlePlayName, final String source) {
		uiThread.post(new Runnable() {
			public void run() {
				try {
					// Uses the same market-then-web fallback as the one-argument overload, adding
					// source to the referrer parameter as utm_source in both forms.
					androidApplication.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + googlePlayName + "&referrer=utm_source="+source)));
				} catch (android.content.ActivityNotFoundException anfe) {
					androidApplication.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" 
					        + googlePlayName+"&referrer=utm_source="+source)));
				}
			}
		});
	}

	private static final String GOOGLE_PLAY_DEVELOPER_NAME = "Sample Studio";
	
	@Override
	public void openGooglePlayMoreGames() {
		uiThread.post(new Runnable() {
			public void run() {
				try {
					// The pub: query limits the store search to the fixed publisher name, with the
					// same market-then-web fallback.
					androidApplication.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + GOOGLE_PLAY_DEVELOPER_NAME)));
				} catch (android.content.ActivityNotFoundException anfe) {
					androidApplication.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:" + GOOGLE_PLAY_DEVELOPER_NAME)));
				}
			}
		});
	}

	@Override
	public void share() {
		uiThread.post(new Runnable() {
			public void run() {
				// Sends a fixed plain-text subject and body through a chooser, so the user picks
				// the target app each time.
				final Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, "Check out 'Power Flow' game");
				intent.putExtra(Intent.EXTRA_TEXT, "I'm playing 'Power Flow' and i like it. You should try it too. Download from Google Play http://download.example/app");

				androidApplication.startActivity(Intent.createChooser(intent, "Share via"));
			}
		});
	}

	@Override
	public boolean isPackageInstalled(String packageName) {
		// getPackageInfo throws NameNotFoundException for a package it cannot find, and that
		// becomes false; the returned info itself is discarded.
		PackageManager pm = androidApplication.getPackageManager();
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public boolean isAnyOtherPackageInstaled(String packageName, String packageStartsWith) {
		// Returns true on the first installed package whose name starts with packageStartsWith but
		// differs from packageName. For example, prefix "com.a." with packageName "com.a.one" and
		// "com.a.two" installed gives true. An empty list gives false, and any exception while
		// listing or matching, such as a null prefix reaching startsWith, also gives false.
		PackageManager pm = androidApplication.getPackageManager();

		try {
			List<PackageInfo> packages = pm.getInstalledPackages(0);

			for (PackageInfo packageInfo : packages) {
				if (packageInfo.packageName.startsWith(packageStartsWith) &&
					!packageInfo.packageName.equals(packageName)) {
					return true;
				}
			}
		} catch (Exception e) {
			return false;
		}

		return false;
	}

	@Override
	public void openUrl(final String url) {
        uiThread.post(new Runnable() {
            public void run() {
                // The URL is parsed as given, so its scheme decides which app handles the view.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                androidApplication.startActivity(intent);
            }
        });
	}

    @Override
    public boolean isEu() {
        // Runs on the caller's thread and passes the Activity to EuDetector.
        return EuDetector.isEU(androidApplication);
    }

	private static final String FACEBOOK_ID = "0000000000000000";

	@Override
	public void openFacebookPage() {
		uiThread.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("fb://page/" + FACEBOOK_ID));
				PackageManager packageManager = androidApplication.getPackageManager();
				// MATCH_DEFAULT_ONLY limits the matches to activities that accept implicit
				// intents, the set startActivity would choose from.
				List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
				// fall back to the web page when no Facebook app can handle the intent
				if(list.size() == 0){
					intent.setData(Uri.parse("https://www.facebook.com/pages/"+ FACEBOOK_ID));
				} 
				
				androidApplication.startActivity(intent);
			}
		});
	}
	
	@Override
	public void hideLoadingTextView() {
		// Not posted here; the displayer posts the removal to its own Handler.
		loadingTextViewDisplayer.hideLoadingTextView();
	}

	@Override
	public void showAdConsentRevokeButton(long showAfterMillis) {
		// The show runs showAfterMillis later. Nothing removes a pending show, so a hide made
		// before the delay ends runs first, and the show still follows.
		uiThread.postDelayed(new Runnable() {
			@Override
			public void run() {
				androidAdConsentRevokerButton.showRevokeButton();
			}
		}, showAfterMillis);
	}

	@Override
	public void hideAdConsentRevokeButton() {
		uiThread.post(new Runnable() {
			@Override
			public void run() {
				androidAdConsentRevokerButton.hideRevokeButton();
			}
		});
	}

}
