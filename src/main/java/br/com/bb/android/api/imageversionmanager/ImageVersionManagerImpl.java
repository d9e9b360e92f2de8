/*
 * Keeps image versions in two tables and on disk. Version rows map a relative path to a version
 * hash, and ImageVersion rows link a Version id to the local file path. Each operation is a
 * Transaction object. doTransaction queues it in a TransactionRunnable and drains the queue on the
 * calling thread. The runnable wraps startTransaction in a DAO transaction and closes the DAO. The
 * runnable uses the static singleton's DAO, so getInstance must have run before any transaction
 * does. Image files are written through FileManager inside startTransaction, outside what the
 * database rollback covers.
 */
package br.com.bb.android.api.imageversionmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;

import br.com.bb.android.api.imageversionmanager.persistence.FileManager;
import br.com.bb.android.api.imageversionmanager.persistence.ImageVersionDAO;
import br.com.bb.android.api.persistence.BaseDAO;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ImageVersionManagerImpl implements ImageVersionManager {

	public static final String TAG = ImageVersionManagerImpl.class.getSimpleName();
	public static final String PROBABLE_MEMORY_LEAK_CLOSING_IMAGE_STREAM = "Probable memory leak. Could not close InputStream from image byte array.";
	
	private ImageVersionDAO mDao;
	private static ImageVersionManagerImpl instance;
	/**
	 * Filled and drained only inside the synchronized doTransaction, so it holds at most one
	 * runnable at a time.
	 */
	private final BlockingQueue<Runnable> mSynchronizedQueue;
	
	public class FindImageArrayByRelativePathTransaction implements Transaction<byte[]> {

		private final String mRelativePath;
		private byte[] mResult;
		
		public FindImageArrayByRelativePathTransaction(String relativePath) {
			mRelativePath = relativePath;
			// Starts as an empty array, so an unknown relative path yields a zero-length array
			// rather than null.
			mResult = new byte[0];
		}

		public byte[] getResult() {
			return mResult;
		}

		@Override
		public void startTransaction(BaseDAO db, Context context) {
			// Primeiro busca no BD pela referencia relativa do server
			Cursor versionsIterator = db.rawQuery("SELECT * FROM Version WHERE relativePath = ?",
					new String[] { mRelativePath });

			// Only the first Version row for the path is used.
			if (versionsIterator != null && versionsIterator.moveToFirst()) {

				// Achou uma image com mesma relative path

				Cursor imageVersionsIterator = db.rawQuery("SELECT * FROM ImageVersion "
						+ "WHERE version_id = ?", 
						new String[] { versionsIterator.getString(versionsIterator.getColumnIndex("id")) });
				// Stays null when the Version row has no ImageVersion row, and that null is what
				// is passed to the reader below.
				String storagePath = null;
				if (imageVersionsIterator != null && imageVersionsIterator.moveToFirst()) {
					storagePath = imageVersionsIterator.getString(imageVersionsIterator.getColumnIndex("imagePath"));
				}

				FileManager manager = new FileManager(context);
				
				mResult = manager.readByteArrayFromDisk(storagePath);
			}
		}
	}
	
	/**
	 * Same two-step lookup as the byte-array variant, but reads a decoded Bitmap; the result stays
	 * null when no Version row matches.
	 */
	public static class FindImageByRelativePathTransaction implements Transaction<Bitmap> {

		private final String mRelativePath;
		private Bitmap mResult;
		
		public FindImageByRelativePathTransaction(String relativePath) {
			mRelativePath = relativePath;
		}

		public Bitmap getResult() {
			return mResult;
		}

		@Override
		public void startTransaction(BaseDAO db, Context context) {
			// Primeiro busca no BD pela referencia relativa do server
			Cursor versionsIterator = db.rawQuery("SELECT * FROM Version WHERE relativePath = ?",
					new String[] { mRelativePath });

			if (versionsIterator != null && versionsIterator.moveToFirst()) {

				// Achou uma image com mesma relative path

				Cursor imageVersionsIterator = db.rawQuery("SELECT * FROM ImageVersion "
						+ "WHERE version_id = ?", 
						new String[] { versionsIterator.getString(versionsIterator.getColumnIndex("id")) });
				String storagePath = null;
				if (imageVersionsIterator != null && imageVersionsIterator.moveToFirst()) {
					storagePath = imageVersionsIterator.getString(imageVersionsIterator.getColumnIndex("imagePath"));
				}

				FileManager manager = new FileManager(context);
				
				mResult = manager.readBitmapFromDisk(storagePath);
			}
		}
	}
	
	/**
	 * Result is null unless both a Version row and an ImageVersion row exist for the path.
	 */
	public static class FindImageVersionByTransaction implements Transaction<ImageVersion> {

		private final String mRelativePath;
		private final String mVersion;
		private ImageVersion mResult;
		
		 private final ImageVersionManager mVersionService;
		 
		public FindImageVersionByTransaction(String relativePath, String version, final ImageVersionManager versionService) {
			mRelativePath = relativePath;
			mVersion = version;
			mVersionService = versionService;
		}

		public ImageVersion getResult() {
			return mResult;
		}

		@Override
		public void startTransaction(BaseDAO db, Context context) {
			// Primeiro busca no BD pela referencia relativa do server
			Cursor versionsIterator = db.rawQuery("SELECT * FROM Version WHERE relativePath = ?",
					new String[] { mRelativePath });
			

			ImageVersion imageVersion = null;
			if (versionsIterator != null && versionsIterator.moveToFirst()) {

				// Used both as the new object's identification and as the key for the ImageVersion
				// query.
				final Long VERSION_REFERENCE = versionsIterator.getLong(versionsIterator.getColumnIndex("id"));
				
				// Achou uma image com mesma relative path

				Cursor imageVersionsIterator = db.rawQuery("SELECT * FROM ImageVersion "
						+ "WHERE version_id = ?", 
						new String[] { VERSION_REFERENCE.toString() });
				String storagePath = null;
				if (imageVersionsIterator != null && imageVersionsIterator.moveToFirst()) {
					
					FileManager manager = new FileManager(context);
					
					storagePath = imageVersionsIterator.getString(imageVersionsIterator.getColumnIndex("imagePath"));
					
					byte[] imageBytes = manager.readByteArrayFromDisk(storagePath);
					
					// needsUpdate compares the stored hash with the requested one: a stored "a"
					// and a requested "b" give true. The version reference is read from
					// version_id, which equals VERSION_REFERENCE because the row was selected by
					// it.
					imageVersion = 
							new ImageVersion(VERSION_REFERENCE,
									versionsIterator.getString(versionsIterator.getColumnIndex("versionHash")),
									mRelativePath,
									storagePath,
									imageBytes,
									imageVersionsIterator.getLong(imageVersionsIterator.getColumnIndex("version_id")),
									mVersionService,
									!versionsIterator.getString(versionsIterator.getColumnIndex("versionHash")).equals(mVersion)
							);
				}

			}
			mResult = imageVersion;
		}
	}
	
	/**
	 * Writes nothing and reports FALSE when the relative path is already in Version.
	 */
	public static class InsertImageVersionTransaction implements Transaction<Boolean> {

		private final ImageVersion mNewImageVersion;
		private Boolean mResult;
		
		public InsertImageVersionTransaction(ImageVersion newImageVersion) {
			mNewImageVersion = newImageVersion;
		}

		public Boolean getResult() {
			return mResult;
		}

		@Override
		public void startTransaction(BaseDAO db, Context context) {
			// Primeiro busca no BD pela referencia relativa do server
			Cursor versionsIterator = db.rawQuery("SELECT * FROM Version WHERE relativePath = ?",
					new String[] { mNewImageVersion.getRelativePath() });

			if (versionsIterator != null && versionsIterator.moveToFirst()) {
				// Achou uma image com mesma relative path
				mResult = Boolean.FALSE;
				return;
			} else {
				// The Version row must be inserted first because its id becomes the version_id of
				// the ImageVersion row.
				mNewImageVersion.setVersionReference(
						insertVersion(mNewImageVersion.getRelativePath(), mNewImageVersion.getVersion(), db));
				mNewImageVersion.setIndentification(
						insertImage(
								mNewImageVersion.getRelativePath(), 
								mNewImageVersion.getBitmapImage(), 
								mNewImageVersion.getVersionReference(), 
								db, context));
			}
				
			mResult = Boolean.TRUE;
		}
	}
	
	/**
	 * Result is 0 when no Version row matches the path; otherwise it starts as the number of
	 * Version rows updated.
	 */
	public static class UpdateImageBitmapTransaction implements Transaction<Integer> {

		private final String mRelativePath;
		private final String mVersionHash;
		private final Bitmap mImage;
		private Integer mResult;
		
		public UpdateImageBitmapTransaction(String relativePath, String versionHash, Bitmap image) {
			mRelativePath = relativePath;
			mVersionHash = versionHash;
			mImage = image;
		}

		public Integer getResult() {
			return mResult;
		}

		@Override
		public void startTransaction(BaseDAO db, Context context) {
			
			int result = 0;
			
			// Busca versão pelo relative path
			Cursor versionsIterator = db.rawQuery("SELECT * FROM Version WHERE relativePath = ?",
					new String[] { mRelativePath });
			if (versionsIterator != null && versionsIterator.moveToFirst()) {

				final String VERSION_ID = versionsIterator.getString(versionsIterator.getColumnIndex("id"));
				// Read from the row, which matches mRelativePath because the query selected it by
				// that value.
				final String RELATIVE_PATH = versionsIterator.getString(versionsIterator.getColumnIndex("relativePath"));
				// Atualiza o hash de versão

				Cursor imageVersionsIterator = db.rawQuery("SELECT * FROM ImageVersion "
						+ "WHERE version_id = ?", 
						new String[] { VERSION_ID });
				
				ContentValues cv = new ContentValues();
				cv.put("versionHash", mVersionHash);
				
				result = db.update("Version", cv, "relativePath= ?", new String[] { mRelativePath });

				// With an existing ImageVersion row only the file is overwritten. Without one, the
				// file is saved and a row inserted, and the result becomes the new row id cast to
				// int instead of the update count. Example: one row updated, then an insert
				// returning id 7, gives 7.
				if (imageVersionsIterator != null && imageVersionsIterator.moveToFirst()) {
					
					new FileManager(context).saveBitmapInDisk(RELATIVE_PATH, mImage);
					
				} else {
					FileManager fileManager = new FileManager(context);
					fileManager.saveBitmapInDisk(RELATIVE_PATH, mImage);

					String storagePath = fileManager.convertServerPath(RELATIVE_PATH);

					ContentValues imageVersionValues = new ContentValues();
					imageVersionValues.put("imagePath", storagePath);
					imageVersionValues.put("version_id", VERSION_ID);

					result = (int) db.insertOrThrow("ImageVersion", null, imageVersionValues);
				}
				
			}
				
			mResult = result;
		}
	}
	
	/**
	 * Updates the version hash and rewrites the bitmap file. The file is written even when no
	 * Version row matched, in which case the result is 0.
	 */
	public static class UpdateImageTransaction implements Transaction<Integer> {

		private final ImageVersion mImageVersion;
		private Integer mResult;
		
		public UpdateImageTransaction(ImageVersion imageVersion) {
			mImageVersion = imageVersion;
		}

		public Integer getResult() {
			return mResult;
		}

		@Override
		public void startTransaction(BaseDAO db, Context context) {

			ContentValues cv = new ContentValues();
			cv.put("versionHash", mImageVersion.getVersion());

			int rowsAffected = db.update("Version", cv, "relativePath= ?",
					new String[] { mImageVersion.getRelativePath() });

			final FileManager manager = new FileManager(context);
			manager.saveBitmapInDisk(mImageVersion.getRelativePath(), mImageVersion.getBitmapImage());
			
			mResult = rowsAffected;
		}
	}

	/**
	 * Executa uma transação dentro de uma transação do banco; é enfileirado na fila sincronizada (synchronized queue)
	 *
	 */
	public static class TransactionRunnable implements Runnable {

		private final Transaction<?> mTransaction;
		private final Context mContext;
		
		public TransactionRunnable(Transaction<?> transaction, Context context) {
			mTransaction = transaction;
			mContext = context;
		}
		
		@Override
		public void run() {
			
			// Uses the singleton's DAO, so getInstance must have run first. If startTransaction
			// throws, the transaction is rolled back and the DAO still closed.
			instance.mDao.beginTransaction();
			
			try {
				mTransaction.startTransaction(instance.mDao, mContext);
				
				// Marked successful once the work returns; any work done without an exception is committed.
				instance.mDao.setTransactionSuccessful();
			} finally {
				instance.mDao.endTransaction();

				instance.mDao.close();
			}
		}
	}
	
	/**
	 * Private so instances come only from getInstance.
	 */
	private ImageVersionManagerImpl(Context context) {
		mDao = new ImageVersionDAO(context);
		mSynchronizedQueue = new LinkedBlockingQueue<Runnable>();
	}

	// lazy singleton
	public static ImageVersionManagerImpl getInstance(Context context) {

		// The context is used only on the first call; later calls return the existing instance
		// whatever context they pass.
		if (instance == null)
			instance = new ImageVersionManagerImpl(context);

		return instance;
	}

	/**
	 * The file is saved before the row, so the row stores the path that convertServerPath derives
	 * for it. Returns the new row id; insertOrThrow throws on failure, which rolls back the
	 * database work, but the file already written stays on disk.
	 */
	private static Long insertImage(String relativePath, Bitmap bitmap, Long versionReference, BaseDAO db, Context context) {
		// first persist objects on file system
		FileManager fileManager = new FileManager(context);
		fileManager.saveBitmapInDisk(relativePath, bitmap);

		String storagePath = fileManager.convertServerPath(relativePath);

		// Cria a imagem no banco
		ContentValues imageVersionValues = new ContentValues();
		imageVersionValues.put("imagePath", storagePath);
		imageVersionValues.put("version_id", versionReference);

		return db.insertOrThrow("ImageVersion", null, imageVersionValues);
	}

	/**
	 * Returns the new Version row id, which callers store as the image's version reference.
	 */
	private static Long insertVersion(String relativePath, String versionHash, BaseDAO db) {

		ContentValues versionValues = new ContentValues();
		versionValues.put("relativePath", relativePath);
		versionValues.put("versionHash", versionHash);

		return db.insertOrThrow("Version", null, versionValues);
	}

	/**
	 * Blocks until the queue is empty, so the passed transaction has run and its result is set
	 * when this returns. Throws InterruptedException if put or take is interrupted.
	 */
	public synchronized void doTransaction(Transaction<?> transaction, Context context) throws InterruptedException {
		
		mSynchronizedQueue.put(new TransactionRunnable(transaction, context));
		
		while(!mSynchronizedQueue.isEmpty())
			mSynchronizedQueue.take().run();
	}

	/**
	 * Result stays -1 when the path already exists; otherwise it is the new Version row id, and
	 * the ImageVersion row id is dropped.
	 */
	public static class InsertImageVersionBitmapTransaction implements Transaction<Long> {

		private final String mRelativePath;
		private final String mVersionHash;
		private final Bitmap mImage;
		private Long mResult;
		
		public InsertImageVersionBitmapTransaction(String relativePath, String versionHash, Bitmap image) {
			mRelativePath = relativePath;
			mVersionHash = versionHash;
			mImage = image;
		}

		public Long getResult() {
			return mResult;
		}

		@Override
		public void startTransaction(BaseDAO db, Context context) {
			
			long versionId = -1;
			
			// Primeiro busca no BD pela referencia relativa do server
			Cursor versionsIterator = db.rawQuery("SELECT * FROM Version WHERE relativePath = ?",
					new String[] { mRelativePath });

			if (versionsIterator != null && versionsIterator.moveToFirst()) {
				// Achou uma image com mesma relative path
			} else {
				// É uma nova imagem
				versionId = insertVersion(mRelativePath, mVersionHash, db);
				insertImage(mRelativePath, mImage, versionId, db, context);
			}

			mResult = versionId;
		}

	}
}
