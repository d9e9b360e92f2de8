/*
 * Result handed from PhoneListTask to its callback: the section list on success, or a null list
 * with an AsyncError on failure; containsError is true whenever an error was passed.
 */
package phonecall;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.login.otherapps.phonecall.PhoneSectionList;

public class PhoneListResult implements AsyncResult<PhoneSectionList> {

    private PhoneSectionList result;
    
    private AsyncError error;
    
    public PhoneListResult(PhoneSectionList result, AsyncError error) {
        this.error = error;
        this.result= result;
    }

    @Override
    public PhoneSectionList getResult() {
        return this.result;
    }

    @Override
    public boolean containsError() {
        return this.error != null;
    }

    @Override
    public AsyncError getError() {
        return this.error;
    }
}
