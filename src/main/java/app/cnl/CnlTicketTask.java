/*
 * Refreshes a cached CNL ticket on a background thread. doInBackground reads the ticket preference
 * for the given context and acts only when ticketEstaValido reports the ticket invalid. It then
 * builds a server request for the criarDadosCnl service path and runs it through
 * ServiceRequestExecutor with a JsonBeanParser that maps the response to BeanServicoCnl. The
 * parsed bean is stored with saveTicket. Known network, response and JSON failures are logged
 * rather than thrown, and the task never yields a result.
 */
package app.cnl;

import android.content.Context;

import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.cachecnl.BeanServicoCnl;
import br.com.bb.android.api.cachecnl.CacheCNLTicketPreference;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.error.ErrorLogController;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.text.ParseException;

import app.request.ServiceRequestExecutor;

public class CnlTicketTask extends ParallelAsyncTask<Void, Void, Void> {
    private final Context context;
    private final String servicePath = "servico/ServicoCnl/criarDadosCnl";

    public CnlTicketTask(Context context) {
        this.context = context;
    }

    @Override // android.os.AsyncTask
    protected Void doInBackground(Void... voidArr) {
        CacheCNLTicketPreference init = CacheCNLTicketPreference.init(this.context);
        // Only request a new CNL ticket when the cached one is no longer valid
        if (!init.ticketEstaValido()) {
            br.com.bb.android.api.connector.Parameter requestingOn = ServerRequest.createAServerRequest().requestingOn("servico/ServicoCnl/criarDadosCnl");
            Context context = this.context;
            ServerRequest withinContext = requestingOn.withinContext(context);
            ServiceRequestExecutor serviceRequestExecutor = new ServiceRequestExecutor<>(withinContext, new JsonBeanParser<>(BeanServicoCnl.class), this.context, "");
            try {
                serviceRequestExecutor.execute();
                // Reached only when execute returned without throwing, so a failed request leaves
                // the stored ticket as it was and a later run tries again.
                init.saveTicket((BeanServicoCnl) serviceRequestExecutor.getResult());
            } catch (NetworkOutOfRangeException | CouldNotCreateHttpConnectionToServerException | ResponseWithErrorException | CouldNotDecompressResponseException | JsonParseException | JsonMappingException | MessageErrorException e) {
                // Exceptions outside this list are not caught here and propagate out of
                // doInBackground.
                ErrorLogController.saveError(context, "'Erro ao gravar o ticket CNL ", e.getMessage());
            }
        }
        return null;
    }
}
