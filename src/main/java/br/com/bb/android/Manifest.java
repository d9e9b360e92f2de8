package br.com.bb.android;

/**
 * Custom permission names declared under the application package.
 */
public final class Manifest {

    public static final class permission {
        /**
         * Permite chamada a dependencia do Google Maps Service
         */
        public static final String MAPS_RECEIVE = "br.com.bb.android.permission.MAPS_RECEIVE";

        /**
         * Permite chamada a dependencia do GCM
         */
        public static final String C2D_MESSAGE = "br.com.bb.android.permission.C2D_MESSAGE";
    }
}
