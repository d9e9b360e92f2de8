package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;

public interface ParamsHolder {
    void setParams(HashMap<String, Serializable> params);

    HashMap<String, Serializable> getParams();
}
