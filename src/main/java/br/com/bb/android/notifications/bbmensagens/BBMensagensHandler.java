package br.com.bb.android.notifications.bbmensagens;

import android.content.Context;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.BaseHandler;
import br.com.bb.android.api.components.BBBadgedImageView;
import br.com.bb.android.api.session.SessionClientAccount;
import br.com.bb.android.messenger.MessengerActivity;
import br.com.bb.android.notifications.Notification;
import br.com.bb.android.notifications.NotificationDisplayer;
import br.com.bb.android.notifications.UtilNotification;
import br.com.bb.android.notifications.persistence.NotificationDAO;
import br.com.bb.android.notifications.util.BadgeUtils;

public class BBMensagensHandler  extends BaseHandler {
	
	public BBBadgedImageView mBadgeImage;
	public Context mContext;
	public Notification mNotification;
	private ClientAccount mClienteAccount;

	public BBMensagensHandler(Context p_context, Notification p_notification) {
		mContext = p_context;
		mNotification = p_notification;
		mClienteAccount = new ClientAccount(p_notification.getBranch(), p_notification.getAccount(), p_notification.getHolder());
	}

	public BBMensagensHandler(Context p_context, SessionClientAccount p_clienteAccount) {
		mContext = p_context;
		mClienteAccount = new ClientAccount((ClientAccount) p_clienteAccount);
	}

    

	@Override
	public void handle() {
		if(!MessengerActivity.isActive()) {
			NotificationDAO notificationDao = new NotificationDAO(mContext);

			notificationDao.insert(mNotification);

			int numeroMensagensNaoLidas = getNumeroMensagensNaoLidas(mContext)+1;
			updateBadge(mContext, numeroMensagensNaoLidas);

			//Tem que ser falso para executar o codigo abaixo
			handleNotification();
		}
	}
	
	private void handleNotification() {
		if(mNotification != null){				
			UtilNotification.updateVerifierDigit(mNotification);
			
			NotificationDisplayer notificationDisplayer = NotificationDisplayer.getInstance();			
			notificationDisplayer.displayNotification(mNotification, mContext);
		}
	}
	
	public int getNumeroMensagensNaoLidas(Context p_context) {
		int qtdNotificacoes = 0;

		if(p_context != null && mClienteAccount != null){
			NotificationDAO notificationsDao = new NotificationDAO(p_context);
			qtdNotificacoes = notificationsDao.countBBMessagesByClientAccount(mClienteAccount.getAccountNumber(), mClienteAccount.getClientBranch(), mClienteAccount.getHolder());
		}

		return qtdNotificacoes;
	}
	
	public void updateBadge(Context p_context, int p_count) {
		if(mBadgeImage != null){
			mBadgeImage.updateBadge(p_count);
		}
	}
	
	@SuppressWarnings("deprecation")
	public void markAllMessageAsRead(Context p_context, SessionClientAccount mclienteAccount) {
		if(mBadgeImage != null){
			mBadgeImage.updateBadge(0);
		}
		
		NotificationDAO notificationDao = new NotificationDAO(p_context);
		notificationDao.deleteAllBBMenssages(mclienteAccount.getClientBranch(), mclienteAccount.getAccountNumber(), mclienteAccount.getStringHolder());
		
		BadgeUtils.updateBadge(p_context);
	}
	
	public void setBBBadgedImageView(BBBadgedImageView p_badgeView) {
		mBadgeImage = p_badgeView;
	}

}
