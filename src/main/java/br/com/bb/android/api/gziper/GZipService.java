/*
 * Compresses a request's query string with gzip into a byte array, and inflates a gzip response
 * stream into a byte array, entirely in memory. Each static method logs its failure and rethrows
 * it as a checked exception for its direction. A caller therefore handles
 * CouldNotCompressRequestException when sending and CouldNotDecompressResponseException when
 * receiving.
 */
package br.com.bb.android.api.gziper;

import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.gziper.exception.CouldNotCompressRequestException;
import br.com.bb.android.api.io.util.IOStreamUtilities;

import logging.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Classe responsável pela compressão ZIP do fluxo de dados; Irá compactar todas as requisições
 * ao Servidor e descompactar todos os retornos para o Sistema Host.
 */
public class GZipService {
	
	public static final String TAG = "GZipService";
	/**
	 * Used both as the chunk size for each read and as the internal buffer size of the
	 * GZIPInputStream.
	 */
	static final int BUFFER_SIZE = 1024;

	/**
	 * Responsável pela Compressão dos dados na requisição
	 */
	public static byte[] compress(ServerRequest aRequest)
			throws CouldNotCompressRequestException {
		try {
			String queryString = aRequest.queryString();
			// The query length is only a starting capacity; the stream grows as the compressed
			// bytes are written.
			ByteArrayOutputStream byteOutput = new ByteArrayOutputStream(queryString.length());
			GZIPOutputStream GZipOS = new GZIPOutputStream(byteOutput);

			// getBytes() encodes with the platform default charset, so the compressed bytes depend
			// on the device's default encoding.
			GZipOS.write(queryString.getBytes());
			// The gzip stream must be closed before toByteArray, because close writes the last
			// deflated block and the gzip trailer. Reading the array earlier would give a
			// truncated archive.
			IOStreamUtilities.closeOutputStream(GZipOS);
			byte[] compressed = byteOutput.toByteArray();
			IOStreamUtilities.closeOutputStream(byteOutput);
			return compressed;
		} catch (IOException e) {
			Logger.debugWithThrowable(GZipService.class.getSimpleName(), "", e);
			throw new CouldNotCompressRequestException(e);
		}
	}

	/**
	 * Método resposável pela descompactação dos objetos vindos do Sistema Host
	 *
	 * @return Os dados descompactados em bytes
	 */
	public static byte[] decompressBufferedResponse(InputStream aCompressedResponse)
			throws CouldNotDecompressResponseException {
		
		GZIPInputStream gzipIS = null;
		OutputStream out = null;
		try {
			byte[] buffer = new byte[BUFFER_SIZE];
			System.gc();			
			gzipIS = new GZIPInputStream(new BufferedInputStream(aCompressedResponse), BUFFER_SIZE);
			ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
			
			int noCaracteres;
			out = new BufferedOutputStream(byteOutput);
			// read returns -1 only at end of stream. Each pass copies exactly the noCaracteres
			// bytes just read, at most BUFFER_SIZE.
			while ((noCaracteres = gzipIS.read(buffer)) > -1){
				out.write(buffer, 0, noCaracteres);
			}
			
			// BufferedOutputStream holds bytes until flushed. Without this flush, the tail of the
			// data would still sit in its buffer and be missing from byteOutput.
			out.flush();	
			return byteOutput.toByteArray();
		} catch (Exception e) {
			Logger.debugWithThrowable(GZipService.class.getSimpleName(), "", e);
			throw new CouldNotDecompressResponseException(e);
		} finally {
			// Closing the gzip stream also closes the wrapped input, so the caller's stream is
			// closed on both success and failure.
			IOStreamUtilities.closeInputStream(gzipIS);
			IOStreamUtilities.closeOutputStream(out);
			System.gc();
		}
		
	}

}
