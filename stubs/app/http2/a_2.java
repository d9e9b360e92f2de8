// Stand-in for the APM agent's configuration (not served by any registry): called members only.
package app.http2;

import android.content.Context;

/** Agent configuration: application key, context, collector URL and logging level. */
public final class a_2 {

    public final String appKey;
    public final Context context;
    public final String collectorUrl;
    public final int loggingLevel;

    private a_2(Builder builder) {
        this.appKey = builder.appKey;
        this.context = builder.context;
        this.collectorUrl = builder.collectorUrl;
        this.loggingLevel = builder.loggingLevel;
    }

    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        private String appKey;
        private Context context;
        private String collectorUrl;
        private int loggingLevel;

        public Builder b(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder d(Context context) {
            this.context = context;
            return this;
        }

        public Builder c(String collectorUrl) {
            this.collectorUrl = collectorUrl;
            return this;
        }

        public Builder e(int loggingLevel) {
            this.loggingLevel = loggingLevel;
            return this;
        }

        public a_2 a() {
            return new a_2(this);
        }
    }
}
