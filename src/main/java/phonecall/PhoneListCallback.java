/*
 * Receives a finished phone list load from PhoneListTask's onPostExecute.
 */
package phonecall;

public interface PhoneListCallback {

    public void phoneGetterPostExecute(PhoneListResult result);
}
