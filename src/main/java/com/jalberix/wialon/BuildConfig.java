package com.jalberix.wialon;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "mx.clientapp.clientapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "wialon_wialonHosting_whiteLabel_mxClientappClientapp";
  public static final int VERSION_CODE = 4031;
  public static final String VERSION_NAME = "2.14.13.4031";
  public static final String CUSTOM_MENU_ITEM = null;
  public static final String INFO_SECTION_SETTINGS = null;
  public static final String NAVIGATION_MENU_SETTINGS = null;
  public static final String VIDEO_API_URL = null;
  public static final String SDK_URL = "https://hst-api.wialon.com/";
  public static final String FEEDBACK_EMAIL = "feedback@clientapp.example";
  public static final boolean IS_BULD_FOR_MDM = false;
  public static final boolean HAS_OUR_GOOGLE_KEY = false;
  public static final boolean IS_DISABLED_GOOGLE = false;
  public static final boolean IS_DISABLED_OSM = false;
  public static final String MAPS_API = "GoogleMaps";
  public static final String MAPS_NAME = "WebGIS";
  public static final boolean IS_INTERNAL_GIS = false;
  public static final String YANDEX_MAPKIT_API_KEY = "YOUR_YANDEX_MAPKIT_API_KEY";
  public static final int colorPrimary = -14334864;
  public static final int colorPrimaryDark = -15325118;
}
