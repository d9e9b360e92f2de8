package br.com.bb.android.notifications.bbmensagens;

import android.content.Context;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.notifications.persistence.NotificationDAO;
import br.com.bb.notification.counter.NotificationCounter;

public class BBNotificationCounter implements NotificationCounter {
	private Context mContext;
	
	public BBNotificationCounter(Context p_context) {
		mContext = p_context;
	}
	
	@Override
	public int getBBMessagesNotRead(ClientAccount p_cliente) {
		int nMensagens = 0;
		
		BBMensagensHandler mensagemHandler = new BBMensagensHandler(mContext, p_cliente);
		
		nMensagens = mensagemHandler.getNumeroMensagensNaoLidas(mContext);
		
		return nMensagens;
	}

	@Override
	public int getDefaultNotificationsNotRead(ClientAccount p_cliente) {		
		int notificacoesNaoLidas = 0;
		
		try {
			NotificationDAO notificationDao = new NotificationDAO(mContext);
			notificacoesNaoLidas = notificationDao.countDefaultNotificationsByClientAccount(p_cliente.getAccountNumber(),
					p_cliente.getClientBranch(),p_cliente.getHolder());
		} catch (Exception e) {
			BBLog.e("BBNotificationCounter", e.getMessage());
		}
		
		return notificacoesNaoLidas;
	}

}
