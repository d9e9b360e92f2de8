/*
 * Callbacks for a SqliteDatabaseHelper: one for connection, and two for errors or results, each
 * with two integer codes.
 */
package com.alvotia.core;

public interface StateListener {
    void onConnected(SqliteDatabaseHelper database);
    void onError(SqliteDatabaseHelper database, int errorCode, int requestType);
    void onResult(SqliteDatabaseHelper database, int statusCode, int resultType);
}
