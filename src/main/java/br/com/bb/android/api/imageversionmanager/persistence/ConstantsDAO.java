/*
 * Holds the database name, its schema version, and the table and column names of the image version
 * store.
 */
package br.com.bb.android.api.imageversionmanager.persistence;

public interface ConstantsDAO {

	static final int DATABASE_VERSION = 1;
	static final String DATABASE_NAME = "image_version_manager";

	static final String VERSION = "Version";
	static final String VERSION_ID = "id";
	static final String VERSION_RELATIVEPATH = "relativePath";
	static final String VERSION_HASH = "versionHash";

	static final String IMAGEVERSION = "ImageVersion";
	static final String IMAGEVERSION_ID = "id";
	static final String IMAGEVERSION_IMAGEPATH = "imagePath";
	/**
	 * Resolves to "version_id", the column name the ImageVersion table uses.
	 */
	static final String IMAGEVERSION_VERSIONID_FK = "version_" + VERSION_ID;
}
