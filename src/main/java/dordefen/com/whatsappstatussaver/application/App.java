/*
 * Registers a high-importance notification channel with id "WhatsAllChannel" when the app process
 * starts. Later notifications on Android O and newer can then be posted to it. Any failure while
 * registering is only logged, so startup still goes on.
 */
package dordefen.com.whatsappstatussaver.application;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.util.Log;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        createNotificationChannel();
    }

    private void createNotificationChannel() {
        // Notification channels exist only from API 26 on, so older devices skip this step and
        // need no channel.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){
            NotificationChannel myChannel = new
                    NotificationChannel("WhatsAllChannel" , "Deleted Message" , NotificationManager.IMPORTANCE_HIGH);
            myChannel.setDescription("This is Channel Of Deleted Message");

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if(notificationManager!=null)
            {try{
                notificationManager.createNotificationChannel(myChannel);
            }
            catch (Exception e)
            {
                Log.d("WhatsAllApp" , e.toString());
            }}
        }
    }
}
