/*
 * Records one touch-capture session at a time in static fields and sends it when the session
 * stops. startCapture sets the capturing flag, starts the shared store on the activity, and saves
 * the screen name and screen start time; it can also begin a transaction with a new code and start
 * time. stopCapture works only after a start. It takes the store's float arrays, Java-serializes
 * them, deflates and Base64-encodes the bytes, and encrypts the text unless the device id from the
 * GCS SDK is empty. It then passes the payload, screen, device id, transaction code and four
 * timestamps to the store and finishes the session. Analytics events mark each stage.
 */
package sytebex;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.UUID;
import java.util.zip.DeflaterOutputStream;

import analytics2.AnalyticsTracker;
import app.keys.KeyService;
import app.keys.KeyServiceFactory;
import logging.Logger;

public class TouchCapture {

	private static final String COLLECTED_DATA_TYPE = "FLOAT";
	/**
	 * One store shared by every call; because all state is static, two overlapping captures would
	 * overwrite each other's data.
	 */
	private static final SyteBexSensorManager captureStore = new SyteBexSensorManager();
	/**
	 * Set by startCapture and cleared first thing in stopCapture, so a second stop without a new
	 * start does nothing.
	 */
	private static boolean capturing = false;
	private static ArrayList<float[]> points = new ArrayList<>();
	private static long startTime;
	private static long endTime;
	private static long screenStartTime;
	private static long screenEndTime;
	private static String currentScreen;
	/**
	 * Stays "0" until startTransaction runs, and keeps its last value across later captures
	 * started with hasTransaction false, so those report the previous transaction's code and start
	 * time.
	 */
	private static String transactionCode = "0";
	
	/**
	 * A null activity makes this a no-op, and capturing stays false.
	 */
	public static void startCapture( Activity main, String screenName, boolean hasTransaction) {
		if (main != null) {
			Context context = main.getApplicationContext();
			Logger.debugChunked(TouchCapture.class.toString(), "Sytebex - iniciou a captura" );
			AnalyticsTracker.trackActionEvent("NIA-CFE-ANALYTICS","internal","START_CAPTURE",context);
			capturing = true;
			captureStore.startCapture(main);
			currentScreen = screenName;
			// Resetting endTime means a stop with hasTransaction false sends 0 as the transaction
			// end time.
			endTime=0;
			if (hasTransaction) {
				startTransaction();
			}
			screenStartTime=System.currentTimeMillis();			
			Logger.debugChunked(TouchCapture.class.toString(), "Sytebex - codigoUnicoTransacao: "+transactionCode);
			Logger.debugChunked(TouchCapture.class.toString(), "Sytebex - tempoInicioCapturaTransacao: "+startTime);
		}
	}
	
	/**
	 * Output is zlib-wrapped deflate data. try-with-resources closes the stream, which writes the
	 * final compressed block before toByteArray reads the buffer.
	 */
	private static byte[] compress(byte[] data) throws IOException {
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    try (DeflaterOutputStream def = new DeflaterOutputStream(bos);) {
	      def.write(data);
	    }
	    return bos.toByteArray();
	}
	
	public static void stopCapture(Activity main, boolean hasTransaction) {
		if (capturing) {
			// Cleared before the null check, so a stop with a null activity ends the capture
			// without sending data or calling finishSession.
			capturing  = false;
			if (main != null) {
				KeyService keyService = null;
				Context context = main.getApplicationContext();
			    Logger.debugChunked(TouchCapture.class.toString(), "Sytebex - finalizou a captura");
			    AnalyticsTracker.trackActionEvent("NIA-CFE-ANALYTICS","internal","STOP_CAPTURE",context);
				captureStore.unregisterSensorListeners(main);
				// The store's list replaces the field; a null result skips encoding and sending,
				// but finishSession below still runs.
				points = captureStore.getStrokeValues();
				if (points != null) {
					try {

						// the byte array output stream can hold the serialized object
						ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
						// the object output stream is initialized from the byte array
						ObjectOutputStream objectOutput = new ObjectOutputStream(byteArrayOutputStream);
						// the object is written
						objectOutput.writeObject(points);
						// The flush moves data buffered in the ObjectOutputStream into the byte
						// array; reading the array before it could return truncated data.
						objectOutput.flush();
						// the byte array is extracted
						byte[] originalData = byteArrayOutputStream.toByteArray();
						
						byte[] compressedData = compress(originalData);
						
						//Codifica em Base64 o byte[] - inicio
						//retornando String contendo os dados gravados
						String encdedAsBase64 = new String(Base64.getEncoder().encode(compressedData));
						
						keyService = KeyServiceFactory.getKeyService(main.getApplication());
						
						// The transaction end time is stamped only for transaction stops;
						// otherwise it stays at the 0 set by startCapture.
						if(hasTransaction) {
							endTime=System.currentTimeMillis();
						}
						screenEndTime=System.currentTimeMillis();
						
						try {
							// When the id is empty, the plain Base64 text is sent unencrypted and
							// a NO_GCS_KEY event is tracked.
							Boolean isgcsKeyEmpty =StringUtil.isEmptyString(AndroidUtil.getNewDeviceIdFromGcsSdk(main));
							if(isgcsKeyEmpty) {							
								AnalyticsTracker.trackActionEvent("NIA-CFE-ANALYTICS","internal","NO_GCS_KEY",context);
							}
							
							String cipheredData = isgcsKeyEmpty? encdedAsBase64 : keyService.encrypt(encdedAsBase64);
							
							// Any exception from the id lookup, encryption or sending is caught
							// below and tracked as ERROR_CAPTURE. The method still logs the fields
							// and finishes the session.
							captureStore.sendCapturedData(cipheredData, currentScreen, keyService.getDeviceId(),
									transactionCode, startTime, endTime,screenStartTime,screenEndTime);
							AnalyticsTracker.trackActionEvent("NIA-CFE-ANALYTICS","internal","SEND_CAPTURE",context);						
							Logger.debugChunked(TouchCapture.class.toString(), "Sytebex - original byte[] " + COLLECTED_DATA_TYPE +
									" data length: " + originalData.length +
									", " + " COMPRESSED " + COLLECTED_DATA_TYPE + " data length " + compressedData.length +
									", compressed " + COLLECTED_DATA_TYPE + " BASE64 data length: " + encdedAsBase64.length() + 
									", compressed " + COLLECTED_DATA_TYPE + " base64 CIFRADO base64 with " + COLLECTED_DATA_TYPE + " data length: " + cipheredData.length());						
							
							//Codifica em Base64 o byte[] - fim
							
						} catch (Exception e) {
							Logger.error(TouchCapture.class.toString(), "Sytebex - Erro no parse json envio dados ao cfe-analytics");
							AnalyticsTracker.trackActionEvent("NIA-CFE-ANALYTICS","internal","ERROR_CAPTURE",context);						
							e.printStackTrace();
						}
						
						Logger.debugChunked(TouchCapture.class.toString(), "Sytebex - Nome da tela: " + currentScreen );
						Logger.debugChunked(TouchCapture.class.toString(), "Sytebex - Codigo Unico Transacao: " + transactionCode );
						Logger.debugChunked(TouchCapture.class.toString(), "Sytebex - Tempo Inicio Captura Transacao: " + startTime );
						Logger.debugChunked(TouchCapture.class.toString(), "Sytebex - Tempo Fim Captura Transacao: " + endTime );
						Logger.debugChunked(TouchCapture.class.toString(), "Sytebex - Tempo Inicio Captura Tela: " + screenStartTime );
						Logger.debugChunked(TouchCapture.class.toString(), "Sytebex - Tempo Fim Captura Tela: " + screenEndTime );
						// the device id is read here but not logged
						keyService.getDeviceId();
					} catch (IOException e) {
						Logger.error(TouchCapture.class.toString(), "Sytebex - Erro no parse json envio dados ao cfe-analytics");
						e.printStackTrace();
					}
					
				}
				// Runs whenever the activity is non-null, even if points was null or serialization
				// threw.
				captureStore.finishSession(hasTransaction);
			}				
		}
	}

	/**
	 * Overwrites both the transaction start time and the code; the values are kept until the next
	 * call.
	 */
	public static void startTransaction() {
		startTime = System.currentTimeMillis();
		transactionCode = newTransactionCode();
	}
	
	public static String newTransactionCode() {
		// A UUID string has 36 characters with 4 hyphens; removing the hyphens leaves 32 hex
		// characters.
		return UUID.randomUUID().toString().replace("-", "");
	}

}
