/*
 * Shared constants and small helpers for the app: the project codes and preference name used by
 * the activities, a broadcast helper, and string checks, one of which decides how the
 * password-reset request is delivered.
 */
package com.lorbevik.nerinecove;

import android.content.Context;
import android.content.Intent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CommonUtilities {
	
	// give your server registration url here
    static final String SERVER_URL = null; 

    // Google project id
    static final String SENDER_ID = "YOUR_GCM_SENDER_ID"; 

    /**
     * Tag used on log messages.
     */
    static final String TAG = "nerinecove";
    
    /**
     * Project code sent to the web service as projCode and used as the analytics event category.
     */
    static final String ProjCode = "NC";
    static final String BldgPhaseNo="NERINC";
    
    static final String PREFS_NAME = "login";
    
    static final String web_url = "https://portal.example/index.html";

    static final String DISPLAY_MESSAGE_ACTION =
            "com.lorbevik.nerinecove.DISPLAY_MESSAGE";

    static final String EXTRA_MESSAGE = "message";

    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void displayMessage(Context context, String message) {
        // Any receiver registered for DISPLAY_MESSAGE_ACTION reads the text from the EXTRA_MESSAGE
        // extra.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
    
    /**
     * Accepts only ASCII digits and letters, so "ab1" passes while "a-b" or accented letters fail;
     * an empty string returns true.
     */
    static boolean isAlphanumeric(String str){
       
        for(int i=0;i<str.length();i++)
        {
       if(!(  (str.charAt(i)>=0x30 && str.charAt(i)<= 0x39) // numeric
        || (str.charAt(i)>=0x41 && str.charAt(i) <= 0x5a) // upper case
        || (str.charAt(i)>=0x61 && str.charAt(i) <= 0x7a)   // lower case
        ) ) 
            return false;
        }
    return true;
    }
    
    static boolean isValidEmailAddress(String email) {
        String regex = "^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,4}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(email);
            return matcher.find();
       }
    static boolean isNullOrEmpty(String sIn)  
    {  
        // Input that contains only whitespace also counts as empty.
        return (sIn == null || sIn.trim().isEmpty());  
    }
}
