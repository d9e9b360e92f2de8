/*
 * Fetches the phone list on a background thread from one of two service paths chosen by list type,
 * and hands a PhoneListResult to the callback afterwards. doInBackground runs the request through
 * a JSON parser into PhoneListResponse. Each caught request or parse failure becomes an AsyncError
 * with no list, and only the two connection failures are also written to the error log. On success
 * the response's section list is returned as is.
 */
package phonecall;

import android.content.Context;

import app.request.ServiceRequestExecutor;

import br.com.bb.android.R;
import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.login.otherapps.phonecall.PhoneSectionList;
import br.com.bb.android.util.parser.JsonResponseParser;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.Serializable;

public class PhoneListTask extends ParallelAsyncTask<Void, Void, PhoneListResult> implements Serializable {

    public static String TAG = PhoneListCallback.class.getSimpleName();

    public enum PhoneListType {

        MANAGER_PHONE(1),
        GENERAL_PHONE(2);

        private int code;

        PhoneListType(int code) {
            this.code = code;
        }

        /**
         * Scans the values for a matching code; an unknown code such as 3 falls back to
         * MANAGER_PHONE.
         */
        public static PhoneListType fromCode(int code) {
            PhoneListType enumType = MANAGER_PHONE;
            for (PhoneListType phoneListType : PhoneListType.values()) {
                if (phoneListType.getCode() == code) {
                    enumType = phoneListType;
                    break;
                }
            }

            return enumType;
        }

        public int getCode() {
            return code;
        }
    }

    private Context context;
    private PhoneListCallback callback;
    private String url;
    private String loggedInUrl = "servico/ServicoListaTelefones/telefonesAtendimentoLogado";
    private String notLoggedInUrl = "servico/ServicoListaTelefones/telefonesAtendimentoNaoLogado";

    public PhoneListTask(Context context, PhoneListCallback callback, PhoneListType type) {
        super();

        this.context = context;
        this.callback = callback;

        // GENERAL_PHONE uses the not-logged-in path; MANAGER_PHONE or a null type selects the
        // logged-in one.
        if (type == PhoneListType.GENERAL_PHONE) {
            url = notLoggedInUrl;
        } else {
            url = loggedInUrl;
        }
    }

    @Override
    protected PhoneListResult doInBackground(Void... param) {

        ServiceRequestExecutor<PhoneListResponse> serviceRequestExecutor = new ServiceRequestExecutor<>(
                ServerRequest.createAServerRequest().requestingOn(url).withinContext(context),
                new JsonResponseParser<>(PhoneListResponse.class),
                context, "");

        // Network-out-of-range and connection failures are logged with the connection-problem
        // message and map to their own errors; an error response, decompression, JSON parse or
        // mapping failure, or a message error all map to INVALID_FORM_DATA without logging.
        try {
            serviceRequestExecutor.execute();
        } catch (NetworkOutOfRangeException networkOutOfRangeException) {
            ErrorLogController.saveError(context, context.getString(R.string.app_phone),
                    context.getString(R.string.api_conection_problem));
            return new PhoneListResult(null, AsyncError.NETWORK_OUT_OF_RANGE);
        } catch (CouldNotCreateHttpConnectionToServerException couldNotCreateHttpConnectionToServerException) {
            ErrorLogController.saveError(context, context.getString(R.string.app_phone),
                    context.getString(R.string.api_conection_problem));
            return new PhoneListResult(null, AsyncError.COULD_NOT_CONNECT_TO_SERVER);
        } catch (ResponseWithErrorException responseWithErrorException) {
            return new PhoneListResult(null, AsyncError.INVALID_FORM_DATA);
        } catch (CouldNotDecompressResponseException couldNotDecompressResponseException) {
            return new PhoneListResult(null, AsyncError.INVALID_FORM_DATA);
        } catch (JsonParseException jsonParseException) {
            return new PhoneListResult(null, AsyncError.INVALID_FORM_DATA);
        } catch (JsonMappingException jsonMappingException) {
            return new PhoneListResult(null, AsyncError.INVALID_FORM_DATA);
        } catch (MessageErrorException messageErrorException) {
            return new PhoneListResult(null, AsyncError.INVALID_FORM_DATA);
        }

        // Reached only when execute returned normally; the parsed response's section list is
        // returned with no error, and it stays null if the reply lacked that key.
        PhoneListResponse response = serviceRequestExecutor.getResult();
        PhoneSectionList result = response.getSectionList();

        return new PhoneListResult(result, null);
    }

    /**
     * Runs after doInBackground; error holds its whole result, success or failure, and a null
     * callback drops it.
     */
    @Override
    protected void onPostExecute(PhoneListResult error) {
        if (callback != null) {
            this.callback.phoneGetterPostExecute(error);
        }
    }
}
