/*
 * Exposes account operations to React Native JavaScript: unregistering accounts from push
 * notifications and reading the logged account. deleteAccountProcedures gets the device's
 * notification token and matches the JS-supplied accounts against the AccountStore through
 * convertAccountsToUnregisterFromPushList. It then clears local notifications for those accounts
 * and sends one JSON payload to the device-removal service on a background task.
 * getLoggedClientAccount reads the shared EventManager and ApplicationSession singletons to decide
 * what to return, and the module keeps no state of its own.
 */
package br.com.bb.android.reactnative.nativemodules;

import android.content.Context;

import br.com.bb.android.accountmanager.AccountStore;
import br.com.bb.android.accountmanager.AccountStoreHolder;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.reactnative.Utils.ReactNativeUtils;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.request.ServerRequestTask;

import session2.ApplicationSession;

import event.EventManager;
import event.SessionEvent;

public class BBRNAccountManager extends ReactContextBaseJavaModule {
	
	public BBRNAccountManager(ReactApplicationContext reactContext) {
		super(reactContext);
	}
	
	/**
	 * Builds lookup keys from the JS map and keeps only accounts that AccountStore.findLogon
	 * recognises, returning the stored records rather than the built ones. Any exception, such as
	 * a missing "contas" array, ends the loop silently and returns the accounts matched so far, so
	 * a caller sees a short or empty list instead of an error.
	 */
	private List<ClientAccount> convertAccountsToUnregisterFromPushList(ReadableMap readableMap) {
		
		List<ClientAccount> listAccount = new ArrayList<ClientAccount>();
		
		try {
			
			AccountStore    accountStore = AccountStoreHolder.get(getContext());
			ReadableArray contas        = readableMap.getArray("contas");
			
			for(int i = 0; i<contas.size(); i++){
				ReadableMap contaMap = contas.getMap(i);
				
				String agencia       = contaMap.getString("agencia");
				String conta         = contaMap.getString("conta");
				String titularidade  = ReactNativeUtils.getValue(contaMap, "titularidade");
				
				ClientAccount clientAccount = new ClientAccount(agencia, conta, titularidade);

				// mci may arrive as a JS number or a string; a number such as 12345 is read with
				// getInt and stored as "12345". Any other type leaves the MCI unset on the lookup
				// account.
				ReadableType mciType = contaMap.getType("mci");
				String mci;
				if(mciType == ReadableType.Number) {
					mci = Integer.toString(contaMap.getInt("mci"));
					clientAccount.setClientMCI(mci);
				}
				else if(mciType == ReadableType.String) {
					mci = contaMap.getString("mci");
					clientAccount.setClientMCI(mci);
				}
				// mciPJ is optional and is read only when the key exists.
				if(contaMap.hasKey("mciPJ")) {
					clientAccount.setClientPJMCI(contaMap.getString("mciPJ"));
				}
				
				// Accounts with no stored match are dropped, so the result holds only accounts
				// already known on the device.
				ClientAccount responseAccount = accountStore.findLogon(clientAccount);
				if(responseAccount != null) {
					listAccount.add(responseAccount);
				}
			}
		} catch (Exception ignore) {}
		return listAccount;
	}
	
	private Context getContext() {
		return getReactApplicationContext().getApplicationContext();
	}
	
	/**
	 * The token comes from the current activity; an empty result makes deleteAccountProcedures
	 * stop before doing anything.
	 */
	private String getDeviceTokenForRemoteNotification() {
		return BBRNNotificationManager.getNotificationId(getCurrentActivity());
	}
	
	/**
	 * Invokes the callback with false when there is no notification token or when no input account
	 * matches a stored one. Otherwise it invokes true right after starting the request, without
	 * waiting for the server's reply.
	 */
	@ReactMethod
	public void deleteAccountProcedures(ReadableMap contasReadStore, Callback callback){
		
		String deviceTokenForRemoteNotification = getDeviceTokenForRemoteNotification();
		if (StringUtil.isEmptyString(deviceTokenForRemoteNotification)) {
			callback.invoke(false);
			return;
		}
		
		List<ClientAccount> listClientAccountToRemove = convertAccountsToUnregisterFromPushList(contasReadStore);
		if (listClientAccountToRemove.size() == 0) {
			callback.invoke(false);
			return;
		}
		
		// Payload shape is {"contas":[{agencia, conta, titularidade, idDispositivo, sistemaMovel,
		// mci?, mciPj?}]}, with every value a string, and mci and mciPj included only when
		// non-empty. The output key is mciPj while the input key read earlier is mciPJ.
		Map<String, Object> maps = new HashMap<>();
		List<Map<String, String>> listMaps = new ArrayList<>();
		
		for (ClientAccount clientAccount : listClientAccountToRemove) {
			Map<String, String> mapParam = new HashMap<>();
			mapParam.put("agencia", clientAccount.getClientBranch());
			mapParam.put("conta", clientAccount.getAccountNumber());
			mapParam.put("titularidade", String.valueOf(clientAccount.getHolder()));
			mapParam.put("idDispositivo", AndroidUtil.getDeviceId(getCurrentActivity()));
			mapParam.put("sistemaMovel", String.valueOf(clientAccount.getSystemCode().getCode()));
			
			if (!StringUtil.isEmptyString(clientAccount.getClientMCI())) {
				mapParam.put("mci", String.valueOf(clientAccount.getClientMCI()));
			}
			
			if (!StringUtil.isEmptyString(clientAccount.getClientPJMCI())) {
				mapParam.put("mciPj", String.valueOf(clientAccount.getClientPJMCI()));
			}
			
			listMaps.add(mapParam);
			
			// Local notifications are cleared only for accounts with a branch. The parameter map
			// just built is converted back to a ReadableMap to build the segmented account.
			if(!StringUtil.isEmptyString(clientAccount.getClientBranch())) {
				
				SegmentedClientAccount accountClientSegmented = ReactNativeUtils.convertToClient(ReactNativeUtils.convertMapToReadableMap(mapParam));
				BBRNNotificationManager.clearNotificationsForAccount(getContext(), accountClientSegmented);
			}
		}
		
		maps.put("contas", listMaps);
		
		// The whole account list is serialised once and sent as the single form parameter
		// jsonData.
		String jsonMap = new Gson().toJson(maps);
		
		Map<String, String> params = new HashMap<>();
		params.put("jsonData", jsonMap);
		
		ServerRequest request = ServerRequest.createAServerRequest().requestingOn("servico/ServicoExcluirDispositivoNotificacaoPush/excluiDispositivos")
			.addingAllParameters(params).withinContext(getReactApplicationContext());
		// The task runs asynchronously with a null listener, so its outcome never reaches the JS
		// caller.
		ServerRequestTask<String> serverRequestTask = new ServerRequestTask<>(getReactApplicationContext(), request, null, String.class);
		serverRequestTask.execute();
		
		callback.invoke(true);
	}
	
	/**
	 * No constants are exported to JS.
	 */
	@Override
	public Map<String, Object> getConstants() {
		final Map<String, Object> constants = new HashMap<>();
		return constants;
	}
	
	/**
	 * Always resolves with a JSON string. When the current session event is ACCOUNT_LOGGED, it
	 * resolves with the session account, and the cast assumes the session holds a ClientAccount.
	 * Otherwise it resolves with Gson's serialisation of null, which is the string "null" rather
	 * than a JS null.
	 */
	@ReactMethod
	public void getLoggedClientAccount(Promise promise) {
		if (EventManager.getInstance().getCurrentEvent() == SessionEvent.ACCOUNT_LOGGED){
			ClientAccount account = (ClientAccount) ApplicationSession.getInstance().getAccount();
			promise.resolve(new Gson().toJson(account));
		} else {
			ClientAccount account = null;
			promise.resolve(new Gson().toJson(account));
		}
	}
	
	@Override
	public String getName() {
		return "BBRNAccountManager";
	}
}
