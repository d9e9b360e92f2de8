/*
 * Empty checked exception that LoginExceptionConverter turns into the data-error login message.
 */
package app.login.error;

public class DataErrorException extends Exception {

}
