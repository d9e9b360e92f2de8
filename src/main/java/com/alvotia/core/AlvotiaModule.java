package com.alvotia.core;

import android.content.Context;

import com.alvotia.AlvotiaOptions;

public interface AlvotiaModule {

    void init(Context context);

    void initWithOptions(Context context, AlvotiaOptions options);

}
