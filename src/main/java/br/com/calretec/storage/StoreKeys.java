/*
 * Lists the logical names under which HeartbeatStore keeps its files.
 */
package br.com.calretec.storage;

import java.util.HashSet;
import java.util.Set;

public class StoreKeys {
    public static Set<String> keys() {
        // A new HashSet is built on every call, so a caller may change the result without
        // affecting other callers.
        Set<String> keys = new HashSet<>();
        keys.add("ofd_hb_event_list");
        keys.add("ofd_hb_configuration");
        keys.add("ofd_hb_domain_list");
        keys.add("ofd_asms_blacklist_sender");
        keys.add("ofd_asms_blacklist_url");
        keys.add("ofd_asms_body_whitelist");
        keys.add("ofd_asms_whitelist_sender");
        keys.add("ofd_location_cache");
        keys.add("ofd_bgp_list");
        keys.add("ofd_nfl_list");
        keys.add("ofd_frd_dtct");
        keys.add("ofd_err_cache");
        keys.add("ofd_dlr2_list");
        return keys;
    }
}
