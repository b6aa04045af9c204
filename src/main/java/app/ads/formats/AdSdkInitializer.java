/*
 * Initializes the shared ad SDK manager with the supplied Context once it is ready, and swallows
 * any exception the initialization throws.
 */
package app.ads.formats;

import android.content.Context;

import app.ads.callback.ContextCallback;

public class AdSdkInitializer implements ContextCallback {
    public AdSdkInitializer() {
    }

    @Override
    public void onContextReady(Context context) {
        try{
            AdSdkManager.getInstance().initWith(context);
        }catch (Exception e){

        }

    }

}
