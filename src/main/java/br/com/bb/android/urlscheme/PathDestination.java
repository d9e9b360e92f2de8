/*
 * Serializable value pairing a path with its parameter map. Both are stored as given and exposed
 * only through getters, with no setters.
 */
package br.com.bb.android.urlscheme;

import java.io.Serializable;
import java.util.Map;

public class PathDestination implements Serializable {

    private static final long serialVersionUID = 1L;
    private Map<String, String> mParameterMap;
    private String mPath;

    public PathDestination(String path, Map<String, String> parameterMap) {
        this.mPath = path;
        this.mParameterMap = parameterMap;
    }

    public Map<String, String> getParameterMap() {
        return mParameterMap;
    }

    public String getPath() {
        return mPath;
    }

}
