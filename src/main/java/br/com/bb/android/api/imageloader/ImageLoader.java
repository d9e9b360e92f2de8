/*
 * Keeps a single lazily created loader that queues ImageDownload jobs on a static thread pool
 * sized from ImageLoaderPoolConfigurationEnum. startLoadingImage builds a task whose callback is a
 * BBImageViewFactory handler for the view, and loads it together with the version store for the
 * context. The loader is also the pool's rejection handler, and cancelAll marks the jobs still
 * waiting in the pool's queue as canceled.
 */
package br.com.bb.android.api.imageloader;

import android.content.Context;

import br.com.bb.android.api.components.BBImageView;
import br.com.bb.android.api.components.factory.BBImageViewFactory;
import br.com.bb.android.api.imageloader.configuration.ImageLoaderPoolConfigurationEnum;
import br.com.bb.android.api.imageversionmanager.ImageVersionManager;
import br.com.bb.android.api.imageversionmanager.ImageVersionManagerImpl;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Factory and Barrel for {@link ImageDownload}, 
 * This class is a Singleton
 *
 */
public class ImageLoader implements RejectedExecutionHandler {
	private static ImageLoader sInstance = null;
	/**
	 * Static, but assigned only in the constructor, which getImageLoaderInstance runs on first
	 * use.
	 */
	private static ThreadPoolExecutor sTaskExecutor;

	public void load(ImageLoadTask loadTask) {
		sTaskExecutor.execute(ImageDownload.createAnAsynchronousTaskFrom(loadTask));
	}

	public void load(ImageLoadTask loadTask,ImageVersionManager imageVersionManager)
	{
		sTaskExecutor.execute(ImageDownload.createAnAsynchronousTaskFrom(loadTask,imageVersionManager));
	}

	private ImageLoader() {
		// With an unbounded LinkedBlockingQueue, the executor adds threads beyond the core size
		// only when the queue refuses a job. This queue never refuses, so at most CORE_POOL_SIZE
		// downloads run at once and the rest wait. The keep-alive value is read in milliseconds.
		sTaskExecutor = new ThreadPoolExecutor(
				ImageLoaderPoolConfigurationEnum.CORE_POOL_SIZE.getPropertyValue().intValue(), 
				ImageLoaderPoolConfigurationEnum.MAXIMUM_POOL_SIZE.getPropertyValue().intValue(), 
				ImageLoaderPoolConfigurationEnum.KEEP_ALIVE_TIME.getPropertyValue().intValue(), 
				TimeUnit.MILLISECONDS, 
				new LinkedBlockingQueue<Runnable>(), 
				this);	
	}
	
	public static ImageLoader getImageLoaderInstance() {
		// The loader and its pool are created on the first call and reused after that.
		if( sInstance == null ) {
			sInstance = new ImageLoader();
		}
		return sInstance;
	}
	
	public static void startLoadingImage(Context context, BBImageView imageView, String imageURL, String versionHash, int defaultID) {
		ImageLoadTask imageloaderTask = ImageLoadTask.creatAnAsynchronousImageLoadTask()
				.requestingImageOn(imageURL).withVersionHash(versionHash).withinContext(context)
				.notifyingOnFinish(new BBImageViewFactory.ImageBitmapHandler(imageView, defaultID, context));
		getImageLoaderInstance().load(imageloaderTask, ImageVersionManagerImpl.getInstance(context));
	}
	
	/**
	 * Cancels only jobs still waiting in the queue; running jobs are not in it. A waiting task has
	 * no recorded thread, so cancel marks it CANCELED, and when dequeued it does nothing and
	 * reports nothing. Returns true when every queued task ends CANCELED, and also true for an
	 * empty queue.
	 */
	public Boolean cancelAll() {
		BlockingQueue<Runnable> workQueue = sTaskExecutor.getQueue(); 
		Boolean canceled = true;
		// toArray allocates an array sized to the queue contents at the moment of the copy.
		ImageDownload[] array = workQueue.toArray(new ImageDownload[0]);
		for (int i = 0; i < array.length; i++) {
			ImageDownload currentTask = array[i];
			ImageLoadTask runningLoadTask = currentTask.getRunningLoadTask(); 
			runningLoadTask.cancel();
			if( !runningLoadTask.getStatus().equals(ImageLoadTask.TaskStatusEnum.CANCELED) ) {
				canceled = false; 
			}
		}
		return canceled;
	}
	
	/**
	 * ThreadPoolExecutor.getTaskCount is an approximate total of tasks ever scheduled, completed
	 * ones included.
	 */
	public Long getTastCount() {
		return sTaskExecutor.getTaskCount();
	}
	
	/**
	 * A rejected job is dropped with no callback to its task.
	 */
	@Override
	public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
	}
}
