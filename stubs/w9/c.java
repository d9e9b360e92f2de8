// Stand-in for the web-analytics SDK's hit builder (not served by any registry): called members only.
package w9;

import u9.d_2;
import u9.e_2;

/** Starts event and screen hits on top of a base record. */
public class c {

    private final d_2 base;

    private c(d_2 base) {
        this.base = base == null ? new d_2() : new d_2(base);
    }

    public static c d(d_2 base) {
        return new c(base);
    }

    public static c c() {
        return new c(null);
    }

    /** An event with category and action. */
    public b a(String category, String action) {
        return new b(base, category, action);
    }

    /** A screen view of a path. */
    public c_2 b(String path) {
        return new c_2(base, path);
    }

    public static class b {
        private final d_2 hit;

        b(d_2 base, String category, String action) {
            hit = new d_2(base);
            hit.put("e_c", category).put("e_a", action);
        }

        /** Event name. */
        public b d(String name) {
            hit.put("e_n", name);
            return this;
        }

        /** Event name, as label. */
        public b e(String name) {
            hit.put("e_n", name);
            return this;
        }

        /** Event value. */
        public b f(Float value) {
            hit.put("e_v", value == null ? null : String.valueOf(value));
            return this;
        }

        /** A custom variable of the event. */
        public b g(int index, String name, String value) {
            hit.put("cvar" + index + "." + name, value);
            return this;
        }

        public void c(e_2 tracker) {
            tracker.track(hit);
        }
    }

    public static class c_2 {
        private final d_2 hit;

        c_2(d_2 base, String path) {
            hit = new d_2(base);
            hit.put("url", path);
        }

        /** Screen title. */
        public c_2 d(String title) {
            hit.put("action_name", title);
            return this;
        }

        /** A custom variable of the screen. */
        public c_2 e(int index, String name, String value) {
            hit.put("cvar" + index + "." + name, value);
            return this;
        }

        public void c(e_2 tracker) {
            tracker.track(hit);
        }
    }
}
