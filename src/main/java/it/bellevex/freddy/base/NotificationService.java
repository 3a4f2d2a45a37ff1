package it.bellevex.freddy.base;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;

import it.bellevex.freddy.R;
import it.bellevex.freddy.ui.MainActivity;
import it.bellevex.freddy.ui.NotificationActivity;

import java.util.Map;

import unnamed.DimensionUtils;
import unnamed.h31;
import unnamed.jq0;
import unnamed.mo0;
import unnamed.rx;
import unnamed.v8;
import unnamed.y10;
import unnamed.zf0;

public final class NotificationService extends FirebaseMessagingService
{

  @Override
  public final void c(jq0 message)
  {
    // Only a non-empty data map is forwarded to MainActivity.
    Map data = message.a();
    if(!data.isEmpty())
    {
      MainActivity.messageData.h(message.a());
    }

    Bundle bundle = message.f;
    // The notification part is built from the bundle once and cached in message.h.
    if(message.h == null && rx.w(bundle))
    {
      message.h = new y10(new rx(bundle));
    }

    y10 notification = message.h;
    if(notification != null)
    {
      Intent intent = new Intent(this, NotificationActivity.class);
      // FLAG_ACTIVITY_CLEAR_TOP.
      intent.addFlags(67108864);
      // Request code 0 with FLAG_UPDATE_CURRENT and FLAG_IMMUTABLE, so every notification reuses
      // one pending intent.
      PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 201326592);
      String channelId = DimensionUtils.getString(this, R.string.default_notification_channel_id);
      // 2 is the default notification sound.
      Uri sound = RingtoneManager.getDefaultUri(2);
      zf0 builder = new zf0(this, channelId);
      Notification base = builder.s;
      base.icon = R.drawable.ic_freddy_notification;
      builder.e = zf0.b((String) notification.g);
      builder.f = zf0.b((String) notification.h);
      builder.c(true);
      base.sound = sound;
      base.audioStreamType = -1;
      // Sonification content with notification usage; the stream type -1 defers to these
      // attributes.
      base.audioAttributes = new AudioAttributes.Builder().setContentType(4).setUsage(5).build();
      builder.g = pendingIntent;
      Object systemService = this.getSystemService("notification");
      NotificationManager manager = (NotificationManager) systemService;
      // Importance 4 is high; re-creating an existing channel leaves a user-changed importance as
      // it is.
      manager.createNotificationChannel(new NotificationChannel(channelId, DimensionUtils.getString(this, R.string.app_name), 4));
      // Fixed id 0, so a new message replaces the one shown before.
      manager.notify(0, builder.a());
    }

  }

  @Override
  public final void d(String token)
  {
    // Mode 0 is private; the token goes under "token" and apply writes it asynchronously.
    SharedPreferences prefs = this.getSharedPreferences("freddyPrefs", 0);
    if(prefs != null)
    {
      mo0 preference = h31.Z(new y10(prefs), "token");
      synchronized(preference)
      {
        SharedPreferences.Editor editor = preference.b.edit();
        editor.putString(preference.c, token);
        editor.apply();
      }
    }
    else
    {
      v8.m("context.getSharedPreferences(String, Int) returned null!");
    }

  }
}
