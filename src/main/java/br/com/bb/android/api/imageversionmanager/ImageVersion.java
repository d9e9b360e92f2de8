/*
 * Holds one versioned image: its raw bytes, a Bitmap decoded from them, a version string, the
 * server relative path, the local storage path and two database ids. The constructors and setImage
 * decode the bytes, so getBitmapImage follows the current bytes. save hands the object to the
 * ImageVersionManager as an insert or update transaction, and the insert writes the new row ids
 * back through setIndentification and setVersionReference. Saving writes the decoded Bitmap to
 * disk, not the byte array.
 */
package br.com.bb.android.api.imageversionmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import logging.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ImageVersion {
	
	/** TAG for logging. */
	public static final String TAG = ImageVersion.class.getSimpleName();

	private byte[] mImage;
	private String mVersion;
	/**
	 * Id of the matching Version row; -1 means no row has been written yet.
	 */
	private Long mVersionReference;
	private String mRelativePath;
	private String mStoragePath;
	/**
	 * Id of the ImageVersion row; -1 for an unsaved object, replaced by the row id that the insert
	 * returns.
	 */
	private Long mIdentification;
	/**
	 * Stays null with the short constructor; lookups pass true when the stored version hash
	 * differs from the one asked for.
	 */
	private Boolean mNeedsUpdate;
	
	private final ImageVersionManager mVersionService;
	
	/**
	 * Decoded in the constructor and again by setImage, so it follows the current image bytes.
	 */
	private transient Bitmap mBitmapImage;

	/**
	 * Builds an unsaved object: both ids are -1, so save takes the insert path, and the storage
	 * path starts empty.
	 */
	public ImageVersion(String version, String relativePath, byte[] image, final ImageVersionManager versionService) {
		mIdentification = -1L;
		mVersion = version;
		mRelativePath = relativePath;
		mImage = image;
		mStoragePath = "";
		mVersionReference = -1L;
		mVersionService = versionService;
		setBitmapImage(mImage);
	}
	
	public ImageVersion(Long indentification, String version, String relativePath, String storagePath, byte[] image, Long versionReference, final ImageVersionManager versionService, Boolean needsUpdate) {
		mIdentification = indentification;
		mVersion = version;
		mRelativePath = relativePath;
		mImage = image;
		mStoragePath = storagePath;
		mVersionReference = versionReference;
		mVersionService = versionService;
		mNeedsUpdate = needsUpdate;
		setBitmapImage(mImage);
	}

	/**
	 * Null bytes leave mBitmapImage as it was. Bytes that BitmapFactory cannot decode give a null
	 * bitmap. A failure to close the stream is logged, not thrown.
	 */
	private void setBitmapImage(byte[] image) {
		if(image == null){
			return;
		}
		
		BufferedInputStream bufferImageInputStream = null;
		try {
			
			bufferImageInputStream = new BufferedInputStream(new ByteArrayInputStream(image));
			
			mBitmapImage = BitmapFactory.decodeStream(bufferImageInputStream);
			
		} finally{
			if(bufferImageInputStream != null){
				try {
					bufferImageInputStream.close();
				} catch (IOException ex) {
					Logger.warningWithThrowable(TAG, "", ex);
				}
			}
		}
	}
	
	public Bitmap getBitmapImage(){
		return mBitmapImage;
	}

	public Long getIdentification() {
		return mIdentification;
	}

	public byte[] getImage() {
		return mImage;
	}

	public String getRelativePath() {
		return mRelativePath;
	}

	public String getStoragePath() {
		return mStoragePath;
	}

	public String getVersion() {
		return mVersion;
	}

	public Long getVersionReference() {
		return mVersionReference;
	}

	public Boolean isNeedUpdate() {
		return mNeedsUpdate;
	}

	/**
	 * Results can be read right after doTransaction because it runs the transaction on the calling
	 * thread before returning. A new object returns FALSE when its relative path already exists,
	 * and TRUE after both rows are inserted. After that both ids are set, so a second save
	 * updates. The update path returns true when at least one Version row had its hash changed.
	 */
	public Boolean save(Context context) throws InterruptedException {
		//Verifica se é um objeto novo ou não para inserir ou atualizar
		if(mIdentification.equals(Long.valueOf(-1)) && mVersionReference.equals(Long.valueOf(-1))){
			ImageVersionManager.Transaction<Boolean> insertTransaction = new ImageVersionManagerImpl.InsertImageVersionTransaction(this);
			mVersionService.doTransaction(insertTransaction, context);
			return insertTransaction.getResult();
		}
		
		ImageVersionManager.Transaction<Integer> updateTransaction = new ImageVersionManagerImpl.UpdateImageTransaction(this);
		mVersionService.doTransaction(updateTransaction, context);
		return updateTransaction.getResult().intValue() > 0;
	}
	
	public void setImage(byte[] image) {
		mImage = image;
		// Cleared first because setBitmapImage returns early on null; without this a null image
		// would keep the old bitmap.
		mBitmapImage = null;
		setBitmapImage(mImage);
	}
	
	public void setIndentification(Long identification) {
		mIdentification = identification;
	}
	
	public void setVersion(String version) {
		mVersion = version;
	}
	
	public void setVersionReference(Long versionReference) {
		mVersionReference = versionReference;
	}
}
