/*
 * Runs one image load on a pool thread. It serves the bytes from the version store when the stored
 * copy needs no update; otherwise it downloads them, saves them under the task's version hash, and
 * reports the result. The outcome goes out as a status code plus bytes through a Handler bound to
 * the main looper, so the task's callback runs on the UI thread. Only a PREPARED task runs: it is
 * marked RUNNING at the start and FINISHED once the server answers. With no version manager, the
 * store is skipped and every run downloads.
 */
package br.com.bb.android.api.imageloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import br.com.bb.android.api.R;
import br.com.bb.android.api.connector.ServerConnector;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.api.imageversionmanager.ImageVersion;
import br.com.bb.android.api.imageversionmanager.ImageVersionManager;
import br.com.bb.android.api.imageversionmanager.ImageVersionManagerImpl;

import logging.Logger;

/**
 * This class deal with the image versioning and his download. 
 * It creates a synchronous process occurring on a background thread to 
 * performs the communication with the server if necessary. 
 */
public class ImageDownload implements Runnable {
	
	/**
	 * Each constant carries an integer code so the status can travel in Message.what and be
	 * decoded on the main thread.
	 */
	public enum ImageLoadStatusEnum {
		ERROR(-1),
		OK(0);
		
		private Integer mStatusCode;
		
		private ImageLoadStatusEnum(Integer anInteger) {
			mStatusCode = anInteger;
		}
		
		/**
		 * An unmatched code, for example 5, falls back to ERROR. A null argument also gives ERROR,
		 * because equals(null) is false.
		 */
		public static ImageLoadStatusEnum retrieveImageLoadStatusEnum(Integer anInteger) {
			for (ImageLoadStatusEnum loadImageStatusEnum : ImageLoadStatusEnum.values()) {
				if(loadImageStatusEnum.getStatusCode().equals(anInteger)) {
					return loadImageStatusEnum;
				}
			}
			return ImageLoadStatusEnum.ERROR;			
		}
		
		public Integer getStatusCode() {
			return mStatusCode;
		}
	}

	/**
	 * As a static nested class it keeps no reference to the ImageDownload. Binding it to the main
	 * looper makes handleMessage run on the UI thread whichever thread sends the message.
	 */
	private static class MainThreadHandler extends Handler
	   {

	      private ImageLoaderCallback mCallbackOnMainThread;

	      public MainThreadHandler(ImageLoaderCallback callbackOnMainThread)
	      {

	         super(Looper.getMainLooper());

	         mCallbackOnMainThread = callbackOnMainThread;

	      }

	      @Override
	      public void handleMessage(Message msg)
	      {

	         // When the task has no callback, the message is consumed and nothing is reported.
	         if (mCallbackOnMainThread != null)
	         {

	            // msg.what holds the status code and msg.obj holds the bytes, which are null on
	            // the exception paths.
	            mCallbackOnMainThread.notify(ImageLoadStatusEnum.retrieveImageLoadStatusEnum(msg.what),(byte[])msg.obj);
	            
	         }
	      }
	   }
	
	private ImageLoadTask mRunningLoadTask;
	private ImageVersionManager mImageVersionService;
	/**
	 * Without a manager, mImageVersionService stays null, so run skips both the version lookup and
	 * the save.
	 */
	private ImageDownload(ImageLoadTask loadTask) {
		mRunningLoadTask = loadTask;
	}
	
	public static ImageDownload createAnAsynchronousTaskFrom(ImageLoadTask loadTask){
		return new ImageDownload(loadTask);
	}
	
	private ImageDownload(ImageLoadTask loadTask,ImageVersionManager imageVersionManager) {
		mRunningLoadTask = loadTask;
		mImageVersionService = imageVersionManager;
	}

	public static ImageDownload createAnAsynchronousTaskFrom(ImageLoadTask loadTask,ImageVersionManager imageVersionManager)
	{
		return new ImageDownload(loadTask,imageVersionManager);
	}

	/**
	 * Builds a new handler for each result and posts a message with what = statusCode and obj =
	 * image to the main thread's queue.
	 */
	private void createMainThreadHandler(Integer statusCode,byte[] image) {
		new MainThreadHandler(mRunningLoadTask.getImageLoaderCallback()).obtainMessage(statusCode, image).sendToTarget();
	}

	ImageLoadTask getRunningLoadTask() {
		return mRunningLoadTask;
	}
	
	@Override
	public void run() {
		// A task that was canceled before starting, or that has already run, is skipped silently
		// and its callback never fires.
		if( mRunningLoadTask.getStatus().equals(ImageLoadTask.TaskStatusEnum.PREPARED) ) {
			mRunningLoadTask.setStatus(ImageLoadTask.TaskStatusEnum.RUNNING);

			try {
				// Lowers the pool thread's priority so downloads give way to UI work.
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

				ImageVersion version = null;
				if(mImageVersionService != null ) {
					// The lookup runs as a transaction keyed by URI and version hash; getResult is
					// read only after doTransaction returns.
					ImageVersionManager.Transaction<ImageVersion> findVersion = new ImageVersionManagerImpl.FindImageVersionByTransaction(
							mRunningLoadTask.getImageRequestedUri(), mRunningLoadTask.getImageVersionHash(),mImageVersionService);
					mImageVersionService.doTransaction(findVersion,mRunningLoadTask.getContext());
					version = findVersion.getResult();
				}

				// Stored copy is current, so it is returned with no network call.
				if(version != null && !version.isNeedUpdate())
				{
					createMainThreadHandler(ImageLoadStatusEnum.OK.getStatusCode(),version.getImage());
				}
				else
				{
					ServerRequest request = ServerRequest.createAServerRequest().
							requestingOn(mRunningLoadTask.getImageRequestedUri()).
							withinContext(mRunningLoadTask.getContext());

					// Records the worker thread before the blocking request so that
					// ImageLoadTask.cancel can interrupt a download in progress.
					mRunningLoadTask.setCurrentThreadFromTask(Thread.currentThread());
					byte[] imageData = ServerConnector.getInstance().sendRequest(request);
					// FINISHED is set as soon as the request returns, before the bytes are saved
					// or posted.
					mRunningLoadTask.setStatus(ImageLoadTask.TaskStatusEnum.FINISHED);

					Integer status = null;
					// A null response is reported as ERROR with null bytes, and nothing is written
					// to the store.
					if(imageData != null )
					{
						if( mImageVersionService != null)
						{
							Context ctx;
							// An entry that exists is updated in place with the new hash and
							// bytes; otherwise a new record is built. Both cases are persisted by
							// save.
							if(version != null)
							{
								version.setVersion(mRunningLoadTask.getImageVersionHash());
								version.setImage(imageData);
								ctx = mRunningLoadTask.getContext();
							}
							else
							{
								version = new ImageVersion(mRunningLoadTask.getImageVersionHash(),
										mRunningLoadTask.getImageRequestedUri(),
										imageData,
										mImageVersionService);
								ctx = mRunningLoadTask.getContext();
							}
							version.save(ctx);
						}
						status = ImageLoadStatusEnum.OK.getStatusCode();
					}
					else
					{
						status = ImageLoadStatusEnum.ERROR.getStatusCode();
					}
					createMainThreadHandler(status, imageData);
				}

			} catch (NetworkOutOfRangeException | CouldNotCreateHttpConnectionToServerException e) {
				Logger.debugWithThrowable(ImageDownload.class.getSimpleName(), "", e);
                // Connectivity failures are also written to the error log using the component and
                // message strings from the context's resources.
                ErrorLogController.saveError(mRunningLoadTask.getContext(),mRunningLoadTask.getContext().getString(R.string.api_component_name),mRunningLoadTask.getContext().getString(R.string.api_conection_problem));
                createMainThreadHandler(ImageLoadStatusEnum.ERROR.getStatusCode(),null);
			} catch ( CouldNotDecompressResponseException
					| ResponseWithErrorException | InterruptedException | MessageErrorException e) {
				// The other failures, including the InterruptedException caused by cancel, are
				// only logged before ERROR is posted.
				Logger.debugWithThrowable(ImageDownload.class.getSimpleName(), "", e);
                createMainThreadHandler(ImageLoadStatusEnum.ERROR.getStatusCode(),null);
			}
		}
	}
}
