package br.com.bb.android.notifications;

import android.annotation.SuppressLint;

import br.com.bb.android.AppParam;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.config.AppParamsConfig;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.utils.JsonFactory;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.api.utils.TipoDadoDV11;
import br.com.bb.android.notifications.syncronize.manager.ExpiredNotificationList;
import br.com.bb.android.notifications.syncronize.manager.NotificationErrorMessageEnum;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UtilNotification {
	
	public static ClientAccount buildClientAccount(Notification p_notificacao) {
		ClientAccount clientAccountSearch = new ClientAccount();
		
		clientAccountSearch.setAccountNumber(p_notificacao.getAccount());
		clientAccountSearch.setClientBranch(p_notificacao.getBranch());
		clientAccountSearch.setHolder(Integer.parseInt(p_notificacao.getHolder()));
		
		return clientAccountSearch;
	}
	
	public static void updateVerifierDigit(List<Notification> p_listNotificacao) {
		for (Notification notificacao : p_listNotificacao) {
			updateVerifierDigit(notificacao);
		}
	}

	public static void updateVerifierDigit(Notification p_notificacao) {
		try {			
			String account = p_notificacao.getAccount();
			String branch = p_notificacao.getBranch();
			
			if(!StringUtil.isEmptyString(account) && !account.contains("-")) {				
				account += "-"+TipoDadoDV11.calcularDV11WithX(account);
				p_notificacao.setAccount(account);
			}
			
			if(!StringUtil.isEmptyString(branch) && !branch.contains("-")) {
				branch += "-"+TipoDadoDV11.calcularDV11WithX(branch);
				p_notificacao.setBranch(branch);
			}
						
		} catch (Exception e) {
			BBLog.d("Util Notification", "persistNotification", e);
		}
	}
	
	/**
	 * Prenche o mapa de parametros para atualizar o status das notificacoes.
	 */
	public static Map<String, String> createParameterMapToUpdateNotificationStatus(List<String> notificationCodeList) {
		Map<String, String> map;
		try {
			JsonFactory jsonFactory = new JsonFactory<List<String>>();
			String jasonNotificationList = jsonFactory.objectToJson(notificationCodeList);
			map = createParameterMapToUpdateNotificationStatus(jasonNotificationList, NotificationErrorMessageEnum.NONE );
		} catch (IOException e) {
			BBLog.e("NotificationSyncronizeManager", "Unable to syncronize notification status."+e.getMessage());
			map = new HashMap<String, String>();
		}
		return map;
	}
	
	/**
	 * Prenche o mapa de parametros para atualizar o status da notificacao. 
	 */
	public static Map<String, String> createParameterMapToUpdateNotificationStatus(String  notificationCode) {
		return createParameterMapToUpdateNotificationStatus(notificationCode, NotificationErrorMessageEnum.NONE );
	}
	
	/** Prenche o mapa de parametros para atualizar o status das notif expiradas .
	 */
	public static Map<String, String> createParameterMapToUpdateNotificationStatus(ExpiredNotificationList  p_notificationCodeList) {
		Map<String, String> map;
		try {
			JsonFactory jsonFactory = new JsonFactory<ExpiredNotificationList>();
			String jasonNotificationList = jsonFactory.objectToJson(p_notificationCodeList);
			
			map = new HashMap<String, String>();
			map.put(AppParamsConfig.getInstance().getParam(AppParam.PARAM_ATRIBUTO_DADOS_PUSH.toString()), 
					jasonNotificationList);
			map.put(AppParamsConfig.getInstance().getParam(AppParam.PARAM_ATRIBUTO_STATE_ERROR_CODE.toString()), 
					NotificationErrorMessageEnum.EXPIRED.getStatusCode()+"" );
		} catch (IOException e) {
			BBLog.e("NotificationSyncronizeManager", "Unable to syncronize notification status."+e.getMessage());
			map = new HashMap<String, String>();
		}
		return map;
	}


	@SuppressLint("SimpleDateFormat")
	public static Map<String, String> createParameterMapToUpdateNotificationStatus(String atributoCodigoPush, NotificationErrorMessageEnum aErrorCode) {
		Map<String, String> parametersMap = new HashMap<String, String>();

		parametersMap.put(AppParamsConfig.getInstance().getParam(AppParam.PARAM_ATRIBUTO_CODIGO_PUSH.toString()), 
				atributoCodigoPush);
		
		if (aErrorCode != NotificationErrorMessageEnum.NONE) {
			parametersMap.put(AppParamsConfig.getInstance().getParam(AppParam.PARAM_ATRIBUTO_STATE_ERROR_CODE.toString()), 
					aErrorCode.getStatusCode()+"" );
		}
		
		
		return parametersMap;
	}


}
