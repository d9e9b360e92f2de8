/*
 * Checks whether the current session account has not yet had its first-access marker stored in
 * SharedPreferences. The marker key is built from the account's fields. One eagerly created
 * instance guards each check with a write lock. Any failure while reading the session, building
 * the key or opening the preferences is logged, and the check then answers true.
 */
package app.util;

import android.content.Context;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import logging.Logger;
import session2.ApplicationSession;
import session2.ClientAccount;

public final class FirstAccessChecker{

    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    private static final String logTag = "b4.q";

    private static final FirstAccessChecker instance = new FirstAccessChecker();

    private FirstAccessChecker(){

    }

    private String buildFirstAccessPreferenceKey(ClientAccount account){
        String result = "";

        try{
            // If any account getter throws, for example on a null account, the exception is logged
            // and the initial value is returned.
            result = "$$.bb.ntf__FIRST_ACCESS_PREFERENCE_KEY_@_" + account.getClientBranch() + account.getAccountNumber() + account.getStringHolder() + account.getStringId() + "__shrprf";
        }catch (Exception e){
            Logger.debugWithThrowable(logTag, ".buildFirstAccessPreferenceKey", e);
        }

        return result;
    }

    public static FirstAccessChecker getInstance(){
        return FirstAccessChecker.instance;
    }

    public boolean isFirstAccess(final Context context){
        // Starts as true, so a failed lookup counts as a first access.
        boolean result = true;

        this.lock.writeLock().lock();
        try{
            ApplicationSession session = ApplicationSession.getInstance();
            ClientAccount account = session.getAccount();

            String firstAccessPreferenceKey = this.buildFirstAccessPreferenceKey(
                    account
            );

            // The same key names both the preferences file and the entry inside it, and a missing
            // entry means first access. Nothing in this class writes that entry.
            result = !context.getSharedPreferences(
                    firstAccessPreferenceKey
            , Context.MODE_PRIVATE
            ).contains(firstAccessPreferenceKey);

        }catch(Exception e){
            Logger.debugWithThrowable(logTag, ".isFirstAccess", e);
        }finally {
            this.lock.writeLock().unlock();
        }

        return result;
    }
}
