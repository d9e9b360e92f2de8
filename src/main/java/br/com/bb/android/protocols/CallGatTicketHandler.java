package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.GenericAsyncResult;
import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.gat.GatTicket;
import br.com.bb.android.gat.GatTicketDAO;

import java.util.Map;

import session2.ProtocolRequest;

/**
 * Guarda a senha de atendimento (GAT) emitida pelo servidor: código da senha, conta, agência,
 * horário previsto, número do protocolo e a agência da solicitação, todos vindos do protocolo.
 */
public class CallGatTicketHandler<A extends Activity> implements ProtocolHandler<Void, A> {

    private final BBProtocol mProtocol;

    public CallGatTicketHandler() {
        mProtocol = null;
    }

    public CallGatTicketHandler(final BBProtocol protocol) {
        mProtocol = protocol;
    }

    @Override
    public void handle(Context context, ActionCallback<Void, A> actionCallback, String action,
            Map<String, String> urlParameters, ProtocolRequest protocolRequest) {
        if (mProtocol == null || mProtocol.getCodigoSenha() == null) {
            if (actionCallback != null) {
                actionCallback.actionDone(new GenericAsyncResult<Void>(AsyncError.INVALID_PROTOCOL_STRING));
            }
            return;
        }

        GatTicket ticket = new GatTicket();
        ticket.setTicket(mProtocol.getCodigoSenha());
        ticket.setAccount(mProtocol.getContaCorrente());
        ticket.setBranch(mProtocol.getAgencia());
        ticket.setHorarioAtendimento(mProtocol.getHorarioPrevisaoAtendimento());
        ticket.setProtocolNumber(mProtocol.getNumeroProtocoloAtendimento());
        ticket.setBranchPrefix(mProtocol.getPrefixoAgenciaSolicitacao());
        ticket.setBranchUnderling(mProtocol.getSubordinadaAgenciaSolicitacao());

        new GatTicketDAO(context.getApplicationContext()).insertTicket(context, ticket);

        if (actionCallback != null) {
            actionCallback.actionDone(new GenericAsyncResult<Void>((Void) null));
        }
    }
}
