/*
 * Reports whether the device's Android API level reaches a fixed minimum. The holder constant and
 * getSupportCheck hand out one private singleton, so callers depend only on the interface.
 */
package app.nfc;

import android.os.Build;

public interface SdkSupport {
    SdkSupport.SdkCheckHolder holder = SdkSupport.SdkCheckHolder.INSTANCE;

    boolean isSupported();

    public static final class SdkCheckHolder {
        static final SdkCheckHolder INSTANCE = new SdkCheckHolder();
        private static final SdkSupport SUPPORT_CHECK;

        static {
            SUPPORT_CHECK = SdkSupport.SdkCheckHolder.SdkCheckImpl.INSTANCE;
        }

        private SdkCheckHolder() {
            super();
        }

        public final SdkSupport getSupportCheck() {
            return SUPPORT_CHECK;
        }

        private static final class SdkCheckImpl implements SdkSupport {
            public static final SdkSupport.SdkCheckHolder.SdkCheckImpl INSTANCE = new SdkSupport.SdkCheckHolder.SdkCheckImpl();

            /**
             * True when SDK_INT is at least GINGERBREAD, so changing getMinSdkVersion moves the
             * cut-off for every caller.
             */
            @Override
            public boolean isSupported() {
                return Build.VERSION.SDK_INT >= this.getMinSdkVersion();
            }

            public int getMinSdkVersion() {
                return Build.VERSION_CODES.GINGERBREAD;
            }
        }
    }
}
