/*
 * Splash screen that shows the app name, version and company in a bundled font, then checks that
 * the storage and fine-location permissions are held before moving on. When both are granted, it
 * posts message 61440 to its LaunchHandler with a 1.5 second delay, and the handler opens
 * HomeDisplay and finishes this activity. Otherwise it asks for them. The result shows a granted
 * or a denied dialog. The OK buttons on both post that same delayed message, while the denied
 * dialog's exit button ends the process.
 */
package com.brarevio.neptune20lite;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.brarevio.neptune20lite.display.HomeDisplay;

import java.util.HashMap;
import java.util.Map;

public class MainDisplay extends Activity {

	TextView appNameView = null;
	TextView appVersionView = null;
	TextView appCompanyView = null;
	
	public Typeface semiBoldFont = null;
	public Typeface titleFont = null;
	
	String channelId = "neptune_20_lite_channel_id";
	public Handler handler = null;
	
	public MainDisplay() {
	    handler = new LaunchHandler(this);
	}

	/**
	 * Returns false at the first permission not granted. Below API 23, or with a null context or
	 * array, the check is skipped and the result is true, as it also is for an empty list.
	 */
	public static boolean hasPermissions(Context context, String... permissions) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
			for (String permission : permissions) {
				if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}
	
	public void initViews() {
		semiBoldFont = Typeface.createFromAsset(getAssets(), "fonts/Dosis-SemiBold.ttf");
		appNameView = (TextView) findViewById(R.id.textAppName);
		appVersionView = (TextView) findViewById(R.id.textAppVersion);
		appCompanyView = (TextView) findViewById(R.id.textAppCompany);
		
		appNameView.setTypeface(semiBoldFont);
		appVersionView.setTypeface(semiBoldFont);
		appCompanyView.setTypeface(semiBoldFont);
	}
	
	public void showPermissionDeniedDialog() {
		AlertDialog.Builder dialog;
		// From Lollipop on, the builder gets the Material alert theme, and older versions use the
		// builder's default theme.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			dialog = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
		} else {
			dialog = new AlertDialog.Builder(this);
		}
		// OK still goes on to the home screen despite the denial, while the exit button ends the
		// process.
		dialog.setTitle("Action")
			   .setMessage("Without permission granted " +
						   "application may act malfunction !")
			   .setPositiveButton(android.R.string.ok, new PermissionDeniedListener(this))
			   .setNegativeButton(R.string.exit, new ExitAppListener(this))
			   .setIcon(android.R.drawable.ic_dialog_alert)
			   .show();		
	}
	
	public void showPermissionGrantedDialog() {
		AlertDialog.Builder dialog;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			dialog = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
		} else {
			dialog = new AlertDialog.Builder(this);
		}
		dialog.setTitle("Action")
			   .setMessage("Permissions granted. \n\n" + 
					   	   "You should restart this application for Bluetooth to take effect !")
			   .setPositiveButton(android.R.string.ok, new PermissionGrantedListener(this))
			   .setIcon(android.R.drawable.ic_dialog_alert)
			   .show();		
	}
	
	
	public void openHomeDisplay() {
		Intent intent = new Intent(this , HomeDisplay.class);
		startActivity(intent);
		// Finishing the splash keeps it off the back stack, so going back from Home does not
		// return here.
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_display);

		Intent intent = new Intent(this , HomeDisplay.class);
		String[] permissions = new String[] {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.ACCESS_FINE_LOCATION
		};
			
		// check version and permissions
		if (!hasPermissions(this, permissions)) {
			// The request is answered asynchronously in onRequestPermissionsResult, and the
			// request code 1 is never checked there.
			ActivityCompat.requestPermissions(this,
											  permissions,
											  1);
		} else {
			// Everything is already granted, so the launch goes ahead after 1.5 seconds with no
			// dialog.
			handler.sendEmptyMessageDelayed(61440, 1500L);			
		}
		// Views are set up in both branches, since the permission request does not block.
		initViews();		
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	    Map<String, Integer> perms = new HashMap<>();
        int index = 0;
	    for (String permission : permissions) {
	        // Results are paired with names by position, so grantResults must be at least as long
	        // as permissions.
	        perms.put(permission, grantResults[index]);
            index ++;
        }

        // results are missing when the request was interrupted
        Integer storageResult = perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Integer locationResult = perms.get(Manifest.permission.ACCESS_FINE_LOCATION);
        // A missing result is null and counts as a denial, as does any value other than
        // PERMISSION_GRANTED.
        if (storageResult != null && storageResult == PackageManager.PERMISSION_GRANTED
                && locationResult != null && locationResult == PackageManager.PERMISSION_GRANTED) {
        	showPermissionGrantedDialog();
        } else {
        	showPermissionDeniedDialog();
        }
	};

	@Override
	protected void onDestroy() {
		// A splash left by back or recreated before its delay ends opens no Home.
		handler.removeMessages(61440);
		super.onDestroy();
	}
	
}
