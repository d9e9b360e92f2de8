/*
 * Builds notification JSON payloads in code, with a fixed branch and account, and hands each one
 * to a new GCMIntentService through handleJsonResult. The receber methods pick a push code, build
 * a payload with one of three private builders and dispatch it, and receberVariosPushes repeats
 * this on a Timer. Instance state links the calls: getJson updates mNotificationCode, which every
 * dispatch passes along, and receberPushWithoutDelay with a code advances the timestamp that later
 * getJson and getJsonBBMensagem payloads format. The static helpers check through reflection
 * whether the app may post notifications, and show registration error dialogs.
 */
package br.com.bb.android;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import br.com.bb.android.api.error.DialogErrorMessage;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.notifications.RegistrationProblemEnum;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;

public class PushUtils {
	/**
	 * -1 means no code has been drawn yet, so the first receberVariosPushes call draws one from 0
	 * to 9999999 and later calls continue from the current value.
	 */
	private int codigoPush = -1; 
	private String mBranch = "7988";
	private String mAccount = "170159";
	/**
	 * Passed as the third argument of every handleJsonResult call, but only getJson changes it, so
	 * the other builders' payloads carry the number the last getJson drew, or "0" if it never ran.
	 */
	private String mNotificationCode = "0";
	/**
	 * Set to the construction time; each receberPushWithoutDelay(Context, int) call moves it two
	 * minutes later.
	 */
	private Calendar mTimestampDeCriacao = new GregorianCalendar();
	
	public void receberPush(Context context)
	{
		// The cast truncates toward zero, giving a code from 0 to 9999999.
		int codigodPush = (int)(Math.random() * 10000000);
		String json = getJson(codigodPush);
		
		try {

			// An interruption of this pause is ignored and the push is still dispatched.
			Thread.sleep(1);
		} catch (InterruptedException e) {
		}

		GCMIntentService intentService = new GCMIntentService();
		intentService.handleJsonResult(context,json, mNotificationCode);
	}
	
	/**
	 * Função que vai retornar se a notificação está ativa ou não
	 * 
	 * @param context
	 * @return boolean
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@SuppressLint({"InlinedApi", "NewApi"})
	public static boolean isNotificationEnabled(Context context) {
				
		//Variável de controle
		boolean isNotificationEnabled = true;
		
		//Versão 4.3 (18)
		int apiLevel = 18;
		
		// Below API 18 nothing is checked and the default true is returned.
		if(AndroidUtil.getCurrentAndroidVersion() >= apiLevel){
			
			String checkOp = "checkOpNoThrow";
			String opPostNotificattion = "OP_POST_NOTIFICATION";
			
			AppOpsManager mAppOps = (AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
			ApplicationInfo appInfo = context.getApplicationInfo();
			String pkg = context.getApplicationContext().getPackageName();
			int uid = appInfo.uid;
			
			try {
				// Any lookup or invocation failure caught below leaves the result at true, so the
				// method reports enabled whenever it cannot tell.
				Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
				Method checkOpNoThrowMethod = appOpsClass.getMethod(checkOp, Integer.TYPE, Integer.TYPE, String.class);
				Field opPostNotificationValue = appOpsClass.getDeclaredField(opPostNotificattion);
				// For a static field Field.get ignores its argument, so passing Integer.class
				// reads the class-level value.
				Integer value = (Integer)opPostNotificationValue.get(Integer.class);
				// True only when the mode for this uid and package equals MODE_ALLOWED; any other
				// mode gives false.
				isNotificationEnabled = ((Integer)checkOpNoThrowMethod.invoke(mAppOps, value, Integer.valueOf(uid), pkg) == AppOpsManager.MODE_ALLOWED);
				
			} catch (ClassNotFoundException e) {
			} catch (NoSuchMethodException e) {
			} catch (NoSuchFieldException e) {
			} catch (InvocationTargetException e) {
			} catch (IllegalAccessException e) {
			}
		
		}
					
		return isNotificationEnabled;
	}



	public void receberVariosPushes(final Context context)
	{
		if(codigoPush == -1){
			codigoPush = (int)(Math.random() * 10000000);
		}
		
		// Each tick sends the current code and then increments it, so a start value of 500 sends
		// 500, 501, 502 on successive ticks.
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {				
				receberPushWithoutDelay(context, codigoPush++);
			}
		};
        
		Timer timer = new Timer();
		// First tick after 500 ms, then every 15000 ms; every call creates its own Timer, so two
		// calls run two schedules sharing one codigoPush counter.
		timer.schedule(timerTask, 500, 15000);
	}
		
	@SuppressLint("SimpleDateFormat")
	private String getJsonBBMensagem(int codigodPush)
	{
		// S is the millisecond field, so six S letters zero-pad it: 4 s and 388 ms past 13:22
		// gives 13.22.04.000388 in the time part.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss.SSSSSS");		
		// Values are concatenated without escaping, so mAccount and mBranch must not contain
		// quotes or backslashes for the JSON to stay valid.
		String json = "{\"notificacao\": {\"codigoDoPush\": \"" + codigodPush + "\"," +
					  "\"mensagem\": \"Fale com seu gerente.\"," +
		 			  "\"urlCentralizador\": \"tela/BBCodeOfertaPush/entrada\"," +
		 			  "\"conta\": " + "\""+ mAccount + "\"," +
		 			  "\"agencia\": " + "\"" + mBranch + "\"," +
		 			  "\"titularidade\": " + "\"1\"," +
		 			  "\"dataLimiteVisualizacao\": " + "\"30/09/2017\"," +
		 			  "\"barraDeNotificacao\": \"true\"," +
		 	          "\"centralDeNotificacao\": \"true\"," +
		 			 "\"codigoTipoNotificacao\": \"000008\", " +
		 			 "\"timestampCriacaoNotificacao\": \""+  dateFormat.format(mTimestampDeCriacao.getTimeInMillis()) +"\"}}";
		return json;
	}
	
	@SuppressLint("SimpleDateFormat")
	private String getJson(int codigodPush)
	{
		// The number from 0 to 999 appears in the message and is stored in mNotificationCode, so
		// the code passed to handleJsonResult matches this payload.
		int number = (int)(Math.random() * 1000);
		mNotificationCode = number + "";
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss.SSSSSS");		
		String json = "{\"notificacao\": {\"codigoDoPush\": \"" + codigodPush + "\"," +
					  "\"mensagem\": \"BBCode. " + number+"\"," +
		 			  "\"urlCentralizador\": \"tela/BBCodeOfertaPush/entrada\"," +
		 			  "\"conta\":" + "\""+ mAccount + "\"," +
		 			  "\"agencia\": " + "\"" + mBranch + "\"," +
		 			  "\"titularidade\": " + "\"1\"," +
		 			  "\"dataLimiteVisualizacao\": " + "\"30/09/2017\"," +
		 			  "\"barraDeNotificacao\": \"true\"," +
		 	          "\"centralDeNotificacao\": \"true\"," +
		 			 "\"codigoTipoNotificacao\": \"000006\", " +
		 			 "\"timestampCriacaoNotificacao\": \""+  dateFormat.format(mTimestampDeCriacao.getTimeInMillis()) +"\"}}";
		return json;
	}
	
	private String getJsonPushNativo(int codigodPush)
	{
		int number = (int)(Math.random() * 1000);
		
		// No urlCentralizador, barraDeNotificacao or centralDeNotificacao fields, and a fixed
		// creation timestamp string, so the advancing mTimestampDeCriacao does not reach this
		// payload.
		String json = "{\"notificacao\": {\"codigoDoPush\": \"" + codigodPush + "\"," +
					  "\"mensagem\": \"BBCode. +" + number+" + \"," +
		 			  "\"conta\": " + "\""+ mAccount + "\"," +
		 			  "\"agencia\": " + "\"" + mBranch + "\"," +
		 			  "\"titularidade\": " + "\"1\"," +
		 			  "\"dataLimiteVisualizacao\": " + "\"30/09/2017\"," +
		 			  "\"timestampCriacaoNotificacao\": " + "\"2016-08-01-13.22.04.388748\"," +
		 			 
		 			 "\"codigoTipoNotificacao\": \"000006\"}}";
		
		
		return json;
	}

	
	public void receberPushWithoutDelay(Context context)
	{
		// A code from 0 to 49999, dispatched at once; getJson also refreshes mNotificationCode.
		int codigodPush = (int)(Math.random() * 50000);
		String json = getJson(codigodPush);
		GCMIntentService intentService = new GCMIntentService();
		intentService.handleJsonResult(context, json, mNotificationCode);
	}
	
	public void receberPushBBMensagem(Context context, int codigodPush)
	{
		GCMIntentService intentService = new GCMIntentService();
		intentService.handleJsonResult(context, getJsonBBMensagem(codigodPush), mNotificationCode);
	}
	
	public void receberPushWithoutDelay(Context context, int codigo)
	{
		// The payload built next ignores this timestamp, so the shift only shows in later getJson
		// or getJsonBBMensagem payloads.
		mTimestampDeCriacao.add(Calendar.MINUTE, 2);
		String json = getJsonPushNativo(codigo); 
		GCMIntentService intentService = new GCMIntentService();
		intentService.handleJsonResult(context, json, mNotificationCode);
	}
	
	/**
	 * Método para exibição de mensagem de erro de registro.
	 *  
	 * @param context
	 * @param registrationProblemEnum
	 */
	public static void showErrorMessage(final Context context, RegistrationProblemEnum registrationProblemEnum){
		
		//Verifica se o usuário desativou as notificações para o aplicativo
		if(registrationProblemEnum == RegistrationProblemEnum.USER_DISABLED_PUSH){
			
			//Exibe popup com opção de abrir as configurações
			new DialogErrorMessage().showMessageTwoButtons(context, context.getResources().getString(R.string.app_alert), context.getResources().getString(R.string.app_error_not_enabled_device),new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					if(context != null){
						//Direciona o usuário para tela de configurações do aplicativo.
						AndroidUtil.openApplicationSettings(context);
					}
				}
			},new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					//Não faz nada...
				}
			});
			
		}else{
			
			//Exibe popup de erro
			new DialogErrorMessage().showMessage(context, context.getResources().getString(R.string.app_alert), context.getResources().getString(R.string.app_error_no_registered_device));
		}	
	}	
}
