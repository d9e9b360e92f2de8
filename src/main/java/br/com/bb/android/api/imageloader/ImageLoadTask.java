/*
 * Holds the parameters and state of one image load. A chain of interfaces fixes the order in which
 * they are set: URI, version hash, context, then callback. Each step returns this same object
 * typed as the next interface, and the last step yields the full ImageLoadTask. ImageDownload
 * reads these values, moves the status from PREPARED to RUNNING to FINISHED, and records its
 * thread so cancel can interrupt it.
 */
package br.com.bb.android.api.imageloader;

import android.content.Context;

/**
 * Encaspsulates an asynchronous task 
 * which expects communications with a server to load one image.
 * <p>This class represents the most fluent interface to 
 * setup a image load task.
 */
public class ImageLoadTask implements ImageUri,VersionHash,ImageLoaderFinishListener,ImageLoaderContext {

	public enum TaskStatusEnum {
		CANCELED,
		RUNNING,
		PREPARED,
		FINISHED
	}

	private String mImageRequestedUri;
	private String mImageVersionHash;
	private Context mContext;
	private ImageLoaderCallback mImageLoaderCallback;
	private Thread mCurrentThread;
	/**
	 * New tasks start PREPARED, which is the only status ImageDownload will run.
	 */
	private TaskStatusEnum mStatus = TaskStatusEnum.PREPARED;
	
	private ImageLoadTask() {
	}
	
	public static ImageUri creatAnAsynchronousImageLoadTask() {
		return new ImageLoadTask();
	}
	
	/**
	 * Once a worker thread is recorded, cancel interrupts it and leaves the status unchanged.
	 * Before that, or if the thread is already interrupted, cancel marks the task CANCELED so a
	 * later run skips it.
	 */
	public void cancel() {
		if( mCurrentThread != null && !mCurrentThread.isInterrupted() ) {
			mCurrentThread.interrupt();
		} else {
			mStatus = TaskStatusEnum.CANCELED;
		}
	}
	
	Context getContext() {
		return mContext;
	}
		
	public ImageLoaderCallback getImageLoaderCallback() {
		return mImageLoaderCallback;
	}

	public String getImageRequestedUri() {
		return mImageRequestedUri;
	}
	
	public String getImageVersionHash() {
		return mImageVersionHash;
	}

	public TaskStatusEnum getStatus() {
		return mStatus;
	}
	
	@Override
	public ImageLoadTask notifyingOnFinish(
			ImageLoaderCallback imageLoaderCallback) {
		mImageLoaderCallback = imageLoaderCallback;
		return this;
	}

	@Override
	public VersionHash requestingImageOn(String uri) {
		mImageRequestedUri = uri;
		return this;
	}
	
	void setCurrentThreadFromTask(Thread currentThread) {
		mCurrentThread = currentThread;
	}	
	
	void setStatus(TaskStatusEnum aStatus) {
		mStatus = aStatus;
	}

	@Override
	public ImageLoaderContext withVersionHash(String hash) {
		mImageVersionHash = hash;
		return this;
	}
	
	@Override
	public ImageLoaderFinishListener withinContext(Context context) {
		mContext = context;
		return this;
	}
}
