/*
 * Builds a map screen for a Component's list of map points without being a View itself. Callers
 * take the inflated layout from `getRootView()`. When Google Play services are available, the
 * constructor drives the MapView's lifecycle and requests the map asynchronously. `onMapReady`
 * then adds one marker per point and centers the camera on the first point. A posted search finds
 * the nearest ScrollView ancestor, so that touching the map stops that ScrollView from
 * intercepting the drag.
 */
package br.com.bb.android.api.components;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;

import br.com.bb.android.api.R;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.MapPoint;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import logging.Logger;

public class BBMapMultipoint implements BBViewComponent, OnMapReadyCallback {

  public static final String TAG = "BBMapMultipoint";

  private Context mContext;

  private Component mComponent;

  private BBRelativeLayout mRootView;

  private ScrollView mScrollView;

  private MapView mMapView;

  public BBMapMultipoint(final Context context, final Component component) {
    mContext = context;
    setComponent(component);

    final BBRelativeLayout relativeLayout =
        (BBRelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.bb_map_multipoint, null);
    // The Maps SDK is initialized before any MapView call is made.
    MapsInitializer.initialize(mContext);

    if (checkPlayServices()) {
      mMapView = (MapView) relativeLayout.findViewById(R.id.map_multipoint);
      // The MapView is created with no saved state and resumed at once. `getMapAsync` later calls
      // `onMapReady` on this object.
      mMapView.onCreate(null);
      mMapView.onResume();
      mMapView.getMapAsync(this);

      mMapView.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          // The map may not be inside a ScrollView, or the lookup may not have run yet
          if (mScrollView != null) {
            // Setting disallow-intercept on the ScrollView keeps it from taking over vertical
            // drags that start on the map, and the request also propagates to its parents.
            mScrollView.requestDisallowInterceptTouchEvent(true);
          }
          return true;
        }
      });
    }

    // The layout is inflated with no parent, so the ancestor search is posted to run after it has
    // been attached. If it is still detached at that point, `mScrollView` stays null.
    relativeLayout.post(new Runnable() {
      @Override
      public void run() {
        getScrollViewParentRecursively(relativeLayout);
      }
    });

    mRootView = relativeLayout;

  }

  private boolean checkPlayServices() {
    GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
    int result = googleAPI.isGooglePlayServicesAvailable(mContext);
    if (result != ConnectionResult.SUCCESS) {
      return false;
    }

    return true;
  }

  private void getScrollViewParentRecursively(final ViewGroup view) {
    // The walk goes up the parent chain, stops at the first ScrollView, and ends without a match
    // once a parent is not a ViewGroup.
    if (view.getParent() != null && view.getParent() instanceof ScrollView) {
      mScrollView = (ScrollView) view.getParent();

      return;
    }

    if (view.getParent() instanceof ViewGroup) {
      getScrollViewParentRecursively((ViewGroup) view.getParent());
    }
  }

  @Override
  public Component getComponent() {
    return mComponent;
  }

  public BBRelativeLayout getRootView() {
    return mRootView;
  }

  @Override
  public Validation getValidation() {
    // This component never validates, has no name and is never segmented. The matching setters
    // below do nothing.
    return null;
  }

  @Override
  public boolean hasName() {
    return false;
  }

  @Override
  public boolean isSegmented() {
    return false;
  }


  @Override
  public void onMapReady(GoogleMap googleMap) {
    try {
      // A null point list throws at this loop. The exception is caught below and logged, leaving
      // the map without markers.
      for (MapPoint mapPoint : mComponent.getMapPointsList()) {
        MarkerOptions marker = new MarkerOptions();
        marker.position(new LatLng(mapPoint.getLatitude(), mapPoint.getLongitude())).title(
            mapPoint.getDescription());
        googleMap.addMarker(marker);
        // The map type and my-location setup run inside the loop, so they are applied once per
        // point and not at all for an empty list.
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // The my-location layer and its button are enabled only when both fine and coarse location
        // permissions are granted.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
          UiSettings uiSettings = googleMap.getUiSettings();
          uiSettings.setMyLocationButtonEnabled(true);
          googleMap.setMyLocationEnabled(true);
        }
      }

      if (mComponent.getMapPointsList() != null) {
        // The camera centers on the first point at zoom 15. An empty, non-null list makes `get(0)`
        // throw, which is caught and logged.
        double latitude = mComponent.getMapPointsList().get(0).getLatitude();
        double longitude = mComponent.getMapPointsList().get(0).getLongitude();
        CameraUpdate update =
            CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15);
        googleMap.animateCamera(update);
      }

    } catch (Exception e) {
      Logger.error(TAG, e.getMessage());
    }
  }

  @Override
  public void setComponent(Component component) {
    mComponent = component;
  }

  @Override
  public void setSegmented(boolean segmented) {}

  @Override
  public void setValidation(Validation validation) {}

}
