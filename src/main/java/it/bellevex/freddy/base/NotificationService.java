/*
 * Handles push messages and token refreshes from Firebase Cloud Messaging. A non-empty data
 * payload is posted to MainActivity.messageData. Separately, a notification payload becomes a
 * high-importance system notification whose tap opens NotificationActivity, so one message can do
 * both. A new token is saved in the "freddyPrefs" preferences.
 */
package it.bellevex.freddy.base;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import it.bellevex.freddy.R;
import it.bellevex.freddy.ui.MainActivity;
import it.bellevex.freddy.ui.NotificationActivity;

import java.util.Map;

import unnamed.PreferenceStore;

public final class NotificationService extends FirebaseMessagingService
{

  @Override
  public final void onMessageReceived(RemoteMessage message)
  {
    Map data = message.getData();
    if(!data.isEmpty())
    {
      // postValue is used because this callback runs off the main thread; a value posted again
      // before the main thread runs replaces the earlier one, so observers may see only the last.
      MainActivity.messageData.postValue(message.getData());
    }

    RemoteMessage.Notification notification = message.getNotification();
    if(notification != null)
    {
      Intent intent = new Intent(this, NotificationActivity.class);
      // If NotificationActivity is already in the task, the screens above it are closed.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification,
      // and FLAG_IMMUTABLE keeps the receiving side from changing the intent.
      PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      String channelId = getString(R.string.default_notification_channel_id);
      Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
      NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
      builder.setSmallIcon(R.drawable.ic_freddy_notification);
      builder.setContentTitle(notification.getTitle());
      builder.setContentText(notification.getBody());
      builder.setAutoCancel(true);
      // Sonification content with notification usage on the default stream.
      builder.setSound(sound);
      builder.setContentIntent(pendingIntent);
      NotificationManager manager = getSystemService(NotificationManager.class);
      // Re-creating an existing channel leaves a user-changed importance as it is.
      manager.createNotificationChannel(new NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
      // The fixed id 0 makes each new notification replace the previous one, so at most one is
      // shown.
      manager.notify(0, builder.build());
    }

  }

  @Override
  public final void onNewToken(String token)
  {
    // The token goes under "token" and apply writes it asynchronously.
    SharedPreferences prefs = this.getSharedPreferences("freddyPrefs", Context.MODE_PRIVATE);
    if(prefs != null)
    {
      new PreferenceStore(prefs).putString("token", token);
    }

  }
}
