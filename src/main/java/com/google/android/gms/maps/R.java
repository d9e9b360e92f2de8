package com.google.android.gms.maps;

public final class R {

    private R() {}

    public static final class attr {

        private attr() {}

        public static final int ambientEnabled = 2130968626;

        public static final int cameraBearing = 2130968703;

        public static final int cameraMaxZoomPreference = 2130968704;

        public static final int cameraMinZoomPreference = 2130968705;

        public static final int cameraTargetLat = 2130968706;

        public static final int cameraTargetLng = 2130968707;

        public static final int cameraTilt = 2130968708;

        public static final int cameraZoom = 2130968709;

        public static final int latLngBoundsNorthEastLatitude = 2130969063;

        public static final int latLngBoundsNorthEastLongitude = 2130969064;

        public static final int latLngBoundsSouthWestLatitude = 2130969065;

        public static final int latLngBoundsSouthWestLongitude = 2130969066;

        public static final int liteMode = 2130969165;

        public static final int mapType = 2130969190;

        public static final int uiCompass = 2130969667;

        public static final int uiMapToolbar = 2130969668;

        public static final int uiRotateGestures = 2130969669;

        public static final int uiScrollGestures = 2130969670;

        public static final int uiScrollGesturesDuringRotateOrZoom = 2130969671;

        public static final int uiTiltGestures = 2130969672;

        public static final int uiZoomControls = 2130969673;

        public static final int uiZoomGestures = 2130969674;

        public static final int useViewLifecycle = 2130969678;

        public static final int zOrderOnTop = 2130969714;
    }

    public static final class id {

        private id() {}

        public static final int hybrid = 2131362351;

        public static final int none = 2131362669;

        public static final int normal = 2131362670;

        public static final int satellite = 2131362855;

        public static final int terrain = 2131363016;
    }

    public static final class styleable {

        private styleable() {}

        public static final int[] MapAttrs = {2130968626, 2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130968709, 2130969063, 2130969064, 2130969065, 2130969066, 2130969165, 2130969190, 2130969667, 2130969668, 2130969669, 2130969670, 2130969671, 2130969672, 2130969673, 2130969674, 2130969678, 2130969714};

        public static final int MapAttrs_ambientEnabled = 0;

        public static final int MapAttrs_cameraBearing = 1;

        public static final int MapAttrs_cameraMaxZoomPreference = 2;

        public static final int MapAttrs_cameraMinZoomPreference = 3;

        public static final int MapAttrs_cameraTargetLat = 4;

        public static final int MapAttrs_cameraTargetLng = 5;

        public static final int MapAttrs_cameraTilt = 6;

        public static final int MapAttrs_cameraZoom = 7;

        public static final int MapAttrs_latLngBoundsNorthEastLatitude = 8;

        public static final int MapAttrs_latLngBoundsNorthEastLongitude = 9;

        public static final int MapAttrs_latLngBoundsSouthWestLatitude = 10;

        public static final int MapAttrs_latLngBoundsSouthWestLongitude = 11;

        public static final int MapAttrs_liteMode = 12;

        public static final int MapAttrs_mapType = 13;

        public static final int MapAttrs_uiCompass = 14;

        public static final int MapAttrs_uiMapToolbar = 15;

        public static final int MapAttrs_uiRotateGestures = 16;

        public static final int MapAttrs_uiScrollGestures = 17;

        public static final int MapAttrs_uiScrollGesturesDuringRotateOrZoom = 18;

        public static final int MapAttrs_uiTiltGestures = 19;

        public static final int MapAttrs_uiZoomControls = 20;

        public static final int MapAttrs_uiZoomGestures = 21;

        public static final int MapAttrs_useViewLifecycle = 22;

        public static final int MapAttrs_zOrderOnTop = 23;
    }
}
