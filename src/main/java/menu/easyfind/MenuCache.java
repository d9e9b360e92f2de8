/*
 * Process-wide singleton holding the last menu map fetched by EasyFindFragment; it stores the
 * caller's map reference as given.
 */
package menu.easyfind;

import java.util.LinkedHashMap;

public class MenuCache {

    private static final MenuCache INSTANCE = new MenuCache();
    private LinkedHashMap<String, String> cachedMap;

    private MenuCache() {
    }

    public static MenuCache getInstance() {
        return INSTANCE;
    }

    /**
     * Null and empty maps both count as not cached.
     */
    public boolean isCached() {
        return cachedMap != null && !cachedMap.isEmpty();
    }

    public LinkedHashMap<String, String> getCachedMap() {
        return cachedMap;
    }

    public void setCachedMap(LinkedHashMap<String, String> cachedMap) {
        this.cachedMap = cachedMap;
    }

}
