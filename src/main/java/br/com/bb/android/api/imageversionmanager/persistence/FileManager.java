/*
 * Keeps a local PNG cache of bitmaps in an imagesCache folder under the app's internal files
 * directory. Saving takes a server path and flattens it through convertServerPath into a single
 * file name. Reading and deleting take that already flattened name, so callers convert first and
 * reuse the result. Only saving creates the folder. Failures are logged through Logger and end as
 * a null result or a plain return.
 */
package br.com.bb.android.api.imageversionmanager.persistence;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import logging.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileManager {
	
	public static final String TAG = FileManager.class.getSimpleName();
	
	public static final String COULD_NOT_CLOSE_INPUT_STREAM = "Could not close image input stream reader.";
	public static final String COULD_NOT_CLOSE_OUTPUT_STREAM = "Could not close image byte array output stream.";
	public static final String IMAGE_NOT_FOUND = "The image from path {0} was not found.";
	
	private static final String IMAGEPATH = "imagesCache" + File.separator;
	
	
	private Context context;
	
	public FileManager(Context context) {
		
		this.context = context;
	}
	
	/**
	 * Returns true when the folder already exists or mkdirs creates it, and false only when
	 * creation fails.
	 */
	private boolean createPathStructure(){
		
		File pathToCreate = new File(context.getFilesDir(), IMAGEPATH);
		if(!pathToCreate.exists()){
			return pathToCreate.mkdirs();
		}
		else{
			return true;
		}
	}
	
	/**
	 * Only builds the File, without creating the folder or checking that the file exists, so every
	 * caller checks exists() itself.
	 */
	private File getLocalImagePathFromConvertedPath(String convertedPath){
		
		if(convertedPath == null){
			return null;
		}
		
		File path = new File(context.getFilesDir(), IMAGEPATH);
		File file = new File(path, convertedPath);
		return file;
	}
	

	/**
	 * Returns null when the folder can't be made; saveBitmapInDisk then hands null to
	 * FileOutputStream, and its catch block logs the resulting exception.
	 */
	private File getLocalImagePathFromServerPath(String serverPath){
		
		if(!this.createPathStructure()){
			return null;
		}
		
		File path = new File(context.getFilesDir(), IMAGEPATH);
		String auxPath = this.convertServerPath(serverPath);
		File file = new File(path, auxPath);
		return file;
	}
	
	// Flattens a server path into a single file name by replacing path separators with underscores.
	public String convertServerPath(String serverPath){
		
		if(serverPath == null){
			return null;
		}
		
		// Both slash kinds become underscores, so "/img/a/b.png" turns into "_img_a_b.png" and
		// then "img_a_b.png"; only one leading underscore is dropped, so "//x" ends as "_x".
		String auxPath = serverPath.replaceAll("[/\\\\]", "_");
		if(auxPath.startsWith("_")){
			auxPath = auxPath.substring(1);
		}
		
		return auxPath;
	}
	
	/**
	 * A null name or a file that isn't there does nothing.
	 */
	public void deleteBitmapInDisk(String convertedPath){
		
		File file = this.getLocalImagePathFromConvertedPath(convertedPath);
		if(file != null && file.exists()){
			file.delete();
		}
	}
	
	/**
	 * Decodes the cached file at full size, or gives null for a null name, a missing file, data
	 * BitmapFactory can't decode, or a logged exception.
	 */
	public Bitmap readBitmapFromDisk(String convertedPath){
		
		if(convertedPath == null){
			return null;
		}
		
		
		Bitmap bitmap = null;
		FileInputStream fileInputStream = null;
		File file = this.getLocalImagePathFromConvertedPath(convertedPath);
		if(file != null && file.exists()){
			
			try {

				BitmapFactory.Options options = new BitmapFactory.Options();
				// Full resolution, four bytes per pixel, and a 32 KB scratch buffer for the
				// decoder.
				options.inSampleSize = 1;
				options.inDither=false; 
				options.inPurgeable=true;
				options.inInputShareable=true;
				options.inTempStorage=new byte[32 * 1024];
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;

				fileInputStream = new FileInputStream(file);
				bitmap = BitmapFactory.decodeStream(fileInputStream, null, options);
			} 
			catch (Exception e) {
				Logger.errorWithThrowable(FileManager.class.getSimpleName(),
						"",
						e);
			}
			finally{
				if(fileInputStream != null){
					try{
						fileInputStream.close();
					}
					catch (IOException e) {
						Logger.errorWithThrowable(FileManager.class.getSimpleName(),
								"",
								e);
					}
				}
			}
		}
		
		return bitmap;
	}
	
	/**
	 * Loads the whole file into memory and returns its bytes, or null when the name is null, the
	 * file is missing or reading fails.
	 */
	public byte[] readByteArrayFromDisk(String convertedPath){
		
		File file = this.getLocalImagePathFromConvertedPath(convertedPath);
		if(file != null && file.exists()){
			
			ByteArrayOutputStream bOut = new ByteArrayOutputStream();
			FileInputStream fileInputStream = null;
			BufferedInputStream bIn = null;
			
			try 
			{
			    fileInputStream = new FileInputStream(file);
			    bIn = new BufferedInputStream(fileInputStream);

			    byte[] buf = new byte[32];
                int len;
                // Each chunk of up to 32 bytes is appended with its real length, so a short last
                // read adds no padding.
                while ((len = bIn.read(buf)) != -1){

                	bOut.write(buf, 0, len);
                }

                return bOut.toByteArray();
			} 
			catch (FileNotFoundException e) {
			     Logger.debugWithThrowable(TAG,
			    		 IMAGE_NOT_FOUND.replace("{0}", convertedPath),
			    		 e);
			} 
			catch (IOException e) {
			     Logger.debugWithThrowable(TAG,
			    		 IMAGE_NOT_FOUND.replace("{0}", convertedPath),
			    		 e);
			} 
			finally{
				if(fileInputStream != null){
				    try {
						bIn.close();
					} 
				    catch (IOException e) {
						Logger.errorWithThrowable(TAG,
							 	COULD_NOT_CLOSE_INPUT_STREAM, 
							 	e);
					}
				}
			    try {
					bOut.close();
				} 
			    catch (IOException e) {
			    	Logger.errorWithThrowable(TAG,
						 	COULD_NOT_CLOSE_OUTPUT_STREAM, 
						 	e);
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Writes the bitmap as PNG over any existing file of the same flattened name, since the stream
	 * opens with append false; null arguments return without writing.
	 */
	public void saveBitmapInDisk(String serverPath, Bitmap bitmap){
		
		if(serverPath == null || bitmap == null){
			return;
		}

		OutputStream out = null;
		
		FileOutputStream fOutputStream = null;
		
		try{
			
			File file = this.getLocalImagePathFromServerPath(serverPath);
			fOutputStream = new FileOutputStream(file, false);
			
			out = new BufferedOutputStream(fOutputStream);
			// PNG is lossless, so compress ignores the quality value 100.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		}
		catch (Exception e) {
			
			Logger.errorWithThrowable(FileManager.class.getSimpleName(),
					"",
					e);
		}
		finally{
			if(out != null){
				try {
					out.close();
				} 
				catch (IOException e) {
					Logger.errorWithThrowable(FileManager.class.getSimpleName(),
							"",
							e);
				}
			}
			if(fOutputStream != null){
				try {
					fOutputStream.close();
				} 
				catch (IOException e) {
					Logger.errorWithThrowable(FileManager.class.getSimpleName(),
							"",
							e);
				}
			}
		}
	}

}
