/*
 * Declares a sink for worker-pool and queue figures, with one setter per figure plus flush, whose
 * effect is left to implementations.
 */
package msh.app.milter.iface;

public interface IMilterStats {
	void setActiveCount(int activeCount);
	
	void setCompletedTaskCount(long completedTaskCount);
	
	void setCorePoolSize(int corePoolSize);
	
	void setLargestPoolSize(int largestPoolSize);

	void setMaximumPoolSize(int maximumPoolSize);
	
	void setPoolSize(int poolSize);
	
	void setTaskCount(long taskCount);

	void setCurrentQueueSize(int currentQueueSize);
	
	void setMaximumQueueSize(int maximumQueueSize);
	
	void flush();
}
