/*
 * Shows a white, non-cancelable dialog holding an image decoded from an app asset, gated by two
 * boolean flags in the "pou_kaluchka" preferences file. Both flags default to true, so a fresh
 * install passes both checks and sees the dialog on the first call.
 */
package android.support.v4.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

public class Cache {

	// Shows the startup banner dialog once, until it is hidden by the user
	public static void l(final Context context)
	{
		if(context.getSharedPreferences("pou_kaluchka", Context.MODE_PRIVATE).getBoolean("nya",  true))
		{
			if(context.getSharedPreferences("pou_kaluchka", Context.MODE_PRIVATE).getBoolean("first",  true))
			{
				// The "first" flag is cleared before the dialog is built, so later calls skip the
				// dialog even if its button is never pressed.
				context.getSharedPreferences("pou_kaluchka", Context.MODE_PRIVATE).edit().putBoolean("first",  false).commit();
				RelativeLayout rl = new RelativeLayout(context);
				ImageView iv = new ImageView(context);
				// A failed asset read is only logged; the ImageView then stays empty and the
				// dialog is still shown.
				try (InputStream in = context.getAssets().open("bin/Data/Resources/unity_extra/config2.dll")) {
					iv.setImageDrawable(Drawable.createFromStream(in, null));
				} catch (IOException e) {
					e.printStackTrace();
				}
				iv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		        rl.addView(iv);
		        rl.setBackgroundColor(Color.WHITE);
		        AlertDialog ad = new AlertDialog.Builder(context).create();
		        ad.setView(rl);
		        // With cancel disabled, the back key and outside taps do not close the dialog, so
		        // the neutral button is the way to dismiss it.
		        ad.setCancelable(false);
		        ad.setButton(DialogInterface.BUTTON_NEUTRAL, "Скрыть окно", new DialogInterface.OnClickListener(){
		           @Override
		           public void onClick(DialogInterface dialogInterface, int which) {
		        	 // Clearing "nya" makes the outer check fail on every later call.
		        	 context.getSharedPreferences("pou_kaluchka", Context.MODE_PRIVATE).edit().putBoolean("nya",  false).commit();
		             Toast.makeText(context, "示例游戏站·首发\n海量单机破解游戏尽在: m.games.example!", Toast.LENGTH_LONG).show();
		           }
		        });
		        ad.show();
			}
		}
	}
}
