/*
 * Prints messages prefixed with "jq>" to standard output only in SdkManager debug mode.
 */
package app.util;

import sdk.core.SdkManager;

public class Logger {
    public static void log(String msg){
        if(SdkManager.getInstance().isDebug()){
            System.out.println("jq>"+msg);
        }
    }
}
