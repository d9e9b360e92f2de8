/*
 * Interface with one method that receives a message string.
 */
package app.login;

public interface MessageCallback
{
    void onMessage( String message );
}
