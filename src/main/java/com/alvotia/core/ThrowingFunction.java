package com.alvotia.core;

public interface ThrowingFunction<ParameterType, ReturnType> {
    ReturnType apply(ParameterType param) throws Exception;
}
