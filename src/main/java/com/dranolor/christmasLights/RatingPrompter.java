/*
 * Decides when to show two prompts, a rating prompt and a second one with its own flags, and keeps
 * their counters in SharedPreferences. The constructor loads the saved state and saveState writes
 * every field back. showPromptIfNeeded updates the use counts for the current version code and
 * saves them. It then shows at most one dialog, whose button listeners change a flag and call
 * saveState again.
 */
package com.dranolor.christmasLights;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.widget.Button;
import android.widget.TextView;

import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class RatingPrompter
{

    /**
     * Used for preferences, package lookups, dialogs and, by the click listeners, for starting
     * activities.
     */
    Context context;
       private Date firstUseDate;
       /**
        * Set by RemindLaterClickListener, and cleared whenever the version code changes.
        */
       Date reminderRequestDate;
    boolean declinedToRate;
       /**
        * Counts calls to showPromptIfNeeded for the current version code and is reset to 1 when
        * that code changes.
        */
       private int useCount;
       private int significantEventCount;
       private int currentVersion;
       boolean ratedCurrentVersion;
       /**
        * These three fields hold the second prompt's state. The version-change reset never touches
        * them, so they carry over across versions.
        */
       Date fbReminderRequestDate;
       boolean fbDeclinedToRate;
       boolean fbRatedCurrentVersion;



    public RatingPrompter(Context c)
    {
        context = c;
        // The preferences file is named after the package. saveState writes to the same file, so
        // the two must stay in step.
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Nothing is loaded until a first-use key exists, so a fresh install keeps the defaults:
        // null dates, zero counts and false flags.
        if(sharedPreferences.contains("APPIRATER_FIRST_USE_DATE"))
        {
            // -1 marks a missing date, matching what saveState writes for a null Date.
            long l = sharedPreferences.getLong("APPIRATER_FIRST_USE_DATE", -1);
            if(-1 != l)
            {
                firstUseDate = new Date(l);
            }
            l = sharedPreferences.getLong("APPIRATER_REMINDER_REQUEST_DATE", -1);
            if(-1 != l)
            {
                reminderRequestDate = new Date(l);
            }
            l = sharedPreferences.getLong("APPIRATER_FB_REMINDER_REQUEST_DATE", -1);
            if(-1 != l)
            {
                fbReminderRequestDate = new Date(l);
            }
            useCount = sharedPreferences.getInt("APPIRATER_USE_COUNT", 0);
            significantEventCount = sharedPreferences.getInt("APPIRATER_SIG_EVENT_COUNT", 0);
            currentVersion = sharedPreferences.getInt("APPIRATER_CURRENT_VERSION", 0);
            ratedCurrentVersion = sharedPreferences.getBoolean("APPIRATER_RATED_CURRENT_VERSION", false);
            declinedToRate = sharedPreferences.getBoolean("APPIRATER_DECLINED_TO_RATE", false);
            fbRatedCurrentVersion = sharedPreferences.getBoolean("APPIRATER_FB_RATED_CURRENT_VERSION", false);
            fbDeclinedToRate = sharedPreferences.getBoolean("APPIRATER_FB_DECLINED_TO_RATE", false);
        }
    }

    /**
     * Makes a blocking HTTP GET to a fixed host on the calling thread. Any exception counts as
     * offline.
     */
    private static boolean isOnline() {
        try {
            HttpGet httpGet = new HttpGet("http://www.google.com/");
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse response = httpClient.execute(httpGet);
            // The status line is already read; closing the connections leaves it readable.
            httpClient.getConnectionManager().shutdown();
            // Any status below 400 counts as online, so a 301 redirect passes and a 404 fails.
            if(response.getStatusLine().getStatusCode() < 400)
            {
                return true;
            }
        } catch (Exception e) {
            ;
        }
        return false;
    }

    final void saveState()
    {
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
        // A null date is stored as -1L so that the constructor reads it back as null.
        editor.putLong("APPIRATER_FIRST_USE_DATE", firstUseDate != null?firstUseDate.getTime():-1L);
        editor.putLong("APPIRATER_REMINDER_REQUEST_DATE", reminderRequestDate != null?reminderRequestDate.getTime():-1L);
        editor.putLong("APPIRATER_FB_REMINDER_REQUEST_DATE", fbReminderRequestDate != null ? fbReminderRequestDate.getTime() : -1L);
        editor.putInt("APPIRATER_USE_COUNT", useCount);
        editor.putInt("APPIRATER_SIG_EVENT_COUNT", significantEventCount);
        editor.putInt("APPIRATER_CURRENT_VERSION", currentVersion);
        editor.putBoolean("APPIRATER_RATED_CURRENT_VERSION", ratedCurrentVersion);
        editor.putBoolean("APPIRATER_DECLINED_TO_RATE", declinedToRate);
        editor.putBoolean("APPIRATER_FB_RATED_CURRENT_VERSION", fbRatedCurrentVersion);
        editor.putBoolean("APPIRATER_FB_DECLINED_TO_RATE", fbDeclinedToRate);
        // commit writes synchronously, so the state is on disk before a listener dismisses its
        // dialog.
        editor.commit();
    }

    /**
     * Every call counts as one use and saves the state, even when promptAllowed is false. Only
     * then are the rating prompt and the second prompt checked in order, and at most one dialog
     * opens per call.
     */
    public final void showPromptIfNeeded(boolean promptAllowed)
    {
        // Stays -1 if the package lookup fails.
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            ;
        }
        if(currentVersion == -1)
        {
            currentVersion = versionCode; // version when launched default to current version.
        }
        // Same version code: the use count goes up by one, and the first-use date is set only if
        // it is missing. For example, a stored code of 5 with an installed code of 5 and a use
        // count of 2 becomes 3.
        if(currentVersion == versionCode)
        {
            if(firstUseDate == null)
            {
                firstUseDate = new Date();
            }
            useCount = useCount + 1;
        }
        else
        {
            // A new version code starts the rating state over: a fresh first-use date, a use count
            // of 1, and cleared rating and reminder fields. A fresh install with stored code 0 and
            // installed code 5 also takes this path.
            currentVersion = versionCode;
            firstUseDate = new Date();
            useCount = 1;
            significantEventCount = 0;
            ratedCurrentVersion = false;
            declinedToRate = false;
            reminderRequestDate = null;
        }
        // State is saved before any prompt decision, so the use count persists even if the network
        // check or dialog setup fails.
        saveState();
        if(promptAllowed)
        {
            Date now = new Date();
            // firstUseDate is never null here, because both version branches above set it.
            boolean prompt = true;
			// 3 day wait period.
            if(now.getTime() - firstUseDate.getTime() < 259200000L) //60 secs * 60 mins * 24 hours * 3 days * 1000 = ms
            {
                // Fewer than 259200000 ms have passed since first use. First use at 0 ms with now
                // at 200000000 ms gives no prompt.
                prompt = false;
            }
			// At least 3 uses.
			else if(useCount < 3)
            {
                // Below three counted uses, the rating prompt waits.
                prompt = false;
            }
            else if(significantEventCount < -1)
            {
                prompt = false;
            }
			// Declined to rate.
            else if(declinedToRate)
            {
                // A refusal blocks the prompt until the version code changes and clears the flag.
                prompt = false;
            }
			// Already rated the current version.
            else if(ratedCurrentVersion)
            {
                // Also cleared by a version change, so each new version can be rated again.
                prompt = false;
            }
			// A reminder was requested.
            else if(reminderRequestDate != null && now.getTime() - reminderRequestDate.getTime() < 86400000L)
            {
                // A reminder less than 86400000 ms (24 hours) old holds the prompt back.
                prompt = false;
            }
			// Check the internet connection.
            if (prompt && isOnline()) 
            {
                // prepare the alert dialog.
				if(LocatorApplication.ratingPromptEnabled)
				{
					// The dialog reuses the appirater layout, filling its title, message and
					// button text from string resources formatted with the app label.
					Dialog dialog = new Dialog(context);
					Resources resources = context.getResources();
					// Used in the texts when the package label cannot be read.
					CharSequence appName = "unknown";
					try {
						PackageManager pm = context.getPackageManager();
						ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);
						appName = pm.getApplicationLabel(ai);
					} catch (PackageManager.NameNotFoundException e) {
		 
					}
					dialog.setTitle(String.format(resources.getString(R.string.APPIRATER_MESSAGE_TITLE), appName));
		 
					dialog.setContentView(R.layout.appirater);
		 
					TextView messageTextView = (TextView) dialog.findViewById(R.id.appirater_message_area);
					messageTextView.setText(String.format(resources.getString(R.string.APPIRATER_MESSAGE), appName));
		 
					Button rateButton = (Button) dialog.findViewById(R.id.appirater_rate_button);
					rateButton.setText(String.format(resources.getString(R.string.APPIRATER_RATE_BUTTON), appName));
		 
					Button rateLaterButton = (Button) dialog.findViewById(R.id.appirater_rate_later_button);
					Button cancelButton = (Button) dialog.findViewById(R.id.appirater_cancel_button);
		 
					// Each listener gets this prompter and the dialog, so it can set its flag,
					// call saveState and dismiss.
					rateButton.setOnClickListener(new RateClickListener(this, dialog));
					rateLaterButton.setOnClickListener(new RemindLaterClickListener(this, dialog));
					cancelButton.setOnClickListener(new DeclineClickListener(this, dialog));

					dialog.show();
                }
				// Returns whenever the checks pass and the host is reachable, even when
				// ratingPromptEnabled is false, so the second prompt is then skipped for this
				// call.
				return;
			}
        }
		// Facebook like prompt.
        if(promptAllowed)
        {
            // Reached when the rating prompt was not due or the host check failed.
            Date now2 = new Date();
            boolean prompt2 = true;
            // The second prompt needs only two counted uses and has no first-use waiting period.
            if(useCount < 2) 
            {
                prompt2 = false;
            }
            else if(fbDeclinedToRate)
            {
                prompt2 = false;
            }
            else if(fbRatedCurrentVersion)
            {
                prompt2 = false;
            }
            else if(fbReminderRequestDate != null && now2.getTime() - fbReminderRequestDate.getTime() < 86400000L)
            {
                prompt2 = false;
            }
            // The && order means the network request runs only when prompt2 is true, and
            // likePromptEnabled is checked after that request.
            if (prompt2 && isOnline() && LocatorApplication.likePromptEnabled) 
            {
                // prepare the alert dialog. 
				Dialog dialog2 = new Dialog(context);
                Resources resources2 = context.getResources();
                CharSequence appName2 = "unknown";
                try {
                    PackageManager pm = context.getPackageManager();
                    ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);
                    appName2 = pm.getApplicationLabel(ai);
                } catch (PackageManager.NameNotFoundException e) {
    
                }
                dialog2.setTitle(String.format(resources2.getString(R.string.FB_APPIRATER_MESSAGE_TITLE), appName2));
    
                dialog2.setContentView(R.layout.appirater);
    
                TextView messageTextView2 = (TextView) dialog2.findViewById(R.id.appirater_message_area);
                messageTextView2.setText(String.format(resources2.getString(R.string.FB_APPIRATER_MESSAGE), appName2));
    
                Button rateButton2 = (Button) dialog2.findViewById(R.id.appirater_rate_button);
                rateButton2.setText(String.format(resources2.getString(R.string.FB_APPIRATER_RATE_BUTTON), appName2));
    
                Button rateLaterButton2 = (Button) dialog2.findViewById(R.id.appirater_rate_later_button);
                Button cancelButton2 = (Button) dialog2.findViewById(R.id.appirater_cancel_button);
    
                rateButton2.setOnClickListener(new FbRateClickListener(this, dialog2));
                rateLaterButton2.setOnClickListener(new FbRemindLaterClickListener(this, dialog2));
                cancelButton2.setOnClickListener(new FbDeclineClickListener(this, dialog2));

                dialog2.show();
            }
            
        }

        return;
    }

    
}
