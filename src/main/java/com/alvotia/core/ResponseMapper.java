package com.alvotia.core;

public interface ResponseMapper {

    Marker2 convert(Activity2 taskResult);
}
