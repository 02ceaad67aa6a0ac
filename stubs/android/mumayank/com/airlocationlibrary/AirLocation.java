// Stand-in for the AirLocation library (mumayank.com.airlocationlibrary, 1.x API), which no registry
// here serves: only the members the app calls, over the platform LocationManager. It asks for the
// location permission and for location to be switched on where told to, then reports one fix.
package mumayank.com.airlocationlibrary;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class AirLocation {
  private static final int REQUEST_PERMISSION = 1235;
  private static final int REQUEST_SETTINGS = 1236;
  private static final String[] PERMISSIONS = {
      Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

  public interface Callbacks {
    void onSuccess(Location location);

    void onFailed(LocationFailedEnum locationFailedEnum);
  }

  public enum LocationFailedEnum {
    DeviceInFlightMode,
    LocationPermissionNotGranted,
    LocationOptimizationPermissionNotGranted
  }

  private final Activity activity;
  private final boolean shouldWeRequestOptimization;
  private final Callbacks callbacks;
  private final LocationManager locationManager;

  public AirLocation(Activity activity, boolean shouldWeRequestPermissions,
      boolean shouldWeRequestOptimization, Callbacks callbacks) {
    this.activity = activity;
    this.shouldWeRequestOptimization = shouldWeRequestOptimization;
    this.callbacks = callbacks;
    this.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

    if (Settings.Global.getInt(activity.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0) {
      callbacks.onFailed(LocationFailedEnum.DeviceInFlightMode);
    } else if (hasPermission()) {
      checkEnabledAndLocate();
    } else if (shouldWeRequestPermissions) {
      ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_PERMISSION);
    } else {
      callbacks.onFailed(LocationFailedEnum.LocationPermissionNotGranted);
    }
  }

  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode != REQUEST_PERMISSION) {
      return;
    }
    if (hasPermission()) {
      checkEnabledAndLocate();
    } else {
      callbacks.onFailed(LocationFailedEnum.LocationPermissionNotGranted);
    }
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode != REQUEST_SETTINGS) {
      return;
    }
    if (enabledProvider() != null) {
      locate();
    } else {
      callbacks.onFailed(LocationFailedEnum.LocationOptimizationPermissionNotGranted);
    }
  }

  private boolean hasPermission() {
    return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
        == PackageManager.PERMISSION_GRANTED
        || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
        == PackageManager.PERMISSION_GRANTED;
  }

  private String enabledProvider() {
    if (locationManager == null) {
      return null;
    }
    for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
      if (locationManager.isProviderEnabled(provider)) {
        return provider;
      }
    }
    return null;
  }

  private void checkEnabledAndLocate() {
    if (enabledProvider() != null) {
      locate();
    } else if (shouldWeRequestOptimization) {
      // This stub opens the system location settings screen and checks the providers again in
      // onActivityResult; the library asks through a Google Play services location settings dialog
      // instead.
      activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_SETTINGS);
    } else {
      callbacks.onFailed(LocationFailedEnum.LocationOptimizationPermissionNotGranted);
    }
  }

  @SuppressWarnings("MissingPermission")
  private void locate() {
    String provider = enabledProvider();
    Location last = locationManager.getLastKnownLocation(provider);
    if (last != null) {
      callbacks.onSuccess(last);
      return;
    }
    locationManager.requestLocationUpdates(provider, 0L, 0f, new LocationListener() {
      @Override
      public void onLocationChanged(Location location) {
        locationManager.removeUpdates(this);
        callbacks.onSuccess(location);
      }

      @Override
      public void onStatusChanged(String provider, int status, Bundle extras) {
      }

      @Override
      public void onProviderEnabled(String provider) {
      }

      @Override
      public void onProviderDisabled(String provider) {
      }
    }, Looper.getMainLooper());
  }
}
