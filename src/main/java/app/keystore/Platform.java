package app.keystore;

import android.os.Build;

/**
 * What the running platform offers to the key manager.
 */
public final class Platform {

    private Platform() {
    }

    public static final class BuildConstants {

        private BuildConstants() {
        }

        public static final class Version {
            public static final int sdkInt = Build.VERSION.SDK_INT;

            private Version() {
            }
        }

        public static final class ThresholdSettings {
            /**
             * From this API level keys are made with KeyGenParameterSpec instead of
             * KeyPairGeneratorSpec.
             */
            public static final int keySpecLimit = Build.VERSION_CODES.M;

            private ThresholdSettings() {
            }
        }
    }

    public static final class FeatureFlags {

        private FeatureFlags() {
        }

        /** The Android key store exists from API 18. */
        public static boolean isKeyStoreAvailable() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
        }

        public static boolean isKeySpecAvailable() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
        }

        public static boolean isSigningAvailable() {
            return isKeyStoreAvailable();
        }

        /** KeyGenParameterSpec and KeyInfo, used by HardwareKeyHelper, exist from API 23. */
        public static boolean useKeyHelper() {
            return Build.VERSION.SDK_INT >= BuildConstants.ThresholdSettings.keySpecLimit;
        }
    }
}
