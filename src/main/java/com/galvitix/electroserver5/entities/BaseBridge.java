/*
 * Bridges server calls into extension code. Each call runs through withLockAndClassloader, which
 * makes the extension's class loader the thread context loader and, when synchronization is
 * requested, serializes calls on one reentrant lock per bridge. Repeating callbacks are scheduled
 * on a shared executor. Each one is wrapped in a CallbackWrapper kept in an id-keyed map, so it
 * can be cancelled alone or with all the others, and a wrapper with a run limit removes itself
 * through cancelScheduledExecution. Subclasses supply the custom API logger and the dispatch of
 * named callback methods.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.entities.managers.ExtensionManager;
import com.galvitix.electroserver5.extensions.api.HttpCallback;
import com.galvitix.electroserver5.extensions.api.ScheduledCallback;
import com.galvitix.electroserver5.extensions.api.value.HttpResults;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseBridge {

	private final static Logger logger = LoggerFactory.getLogger(BaseBridge.class);

	private final String handle;
	private final String name;
	private final String extensionName;
	private final ExtensionManager extensionManager;
	/**
	 * Live scheduled callbacks keyed by id; every read and write happens while holding this map's
	 * own monitor.
	 */
	private final Map<Integer, CallbackWrapper> scheduledCallbacks = new HashMap<Integer, BaseBridge.CallbackWrapper>();
	/**
	 * Null when synchronization is off, in which case extension calls on this bridge may run
	 * concurrently.
	 */
	private final Lock lock;
	/**
	 * Next id to hand out, starting at 0 and advanced under the map monitor, so ids are unique per
	 * bridge.
	 */
	private int scheduledCallbackId = 0;
	private final boolean isServerLevel;
	private final int roomId;
	private final int zoneId;
	private final ScheduledExecutorService scheduledExecutorService;

	protected BaseBridge(String name, String handle, String extensionName, ExtensionManager extensionManager, boolean useSynchronization, ScheduledExecutorService scheduledExecutorService) {
		this(name, handle, extensionName, extensionManager, useSynchronization, true, -1, -1, scheduledExecutorService);
	}

	/**
	 * A server-level bridge ignores the supplied room and zone ids and stores -1 for both.
	 */
	protected BaseBridge(String name, String handle, String extensionName, ExtensionManager extensionManager, boolean useSynchronization, boolean isServerLevel, int roomId, int zoneId, ScheduledExecutorService scheduledExecutorService) {
		this.name = name;
		this.handle = handle;
		this.extensionName = extensionName;
		this.extensionManager = extensionManager;
		if (isServerLevel) {
			this.isServerLevel = true;
			this.zoneId = -1;
			this.roomId = -1;
		} else {
			this.isServerLevel = false;
			this.zoneId = zoneId;
			this.roomId = roomId;
		}
		if (useSynchronization) {
			this.lock = new ReentrantLock();
		} else {
			this.lock = null;
		}
		this.scheduledExecutorService = scheduledExecutorService;
	}

	public abstract Logger getCustomApiLogger();

	/**
	 * Example: extension Chat, component EventHandlers and handle h1 give the logger name
	 * Extensions.Chat.EventHandlers.h1.
	 */
	public Logger buildLogger(String componentType, String handle) {
		return LoggerFactory.getLogger("Extensions." + extensionName + "." + componentType + "." + handle);
	}

	/**
	 * The class loader comes from the extension registered under this bridge's extension name,
	 * looked up again on each call.
	 */
	public void executeHttpCallback(final HttpResults results, final HttpCallback callback) {
		withLockAndClassloader(new Callable<Object>() {
			public Object call() throws Exception {
				callback.httpCallback(results);
				return null;
			}
		}, getExtensionManager().getExtension(getExtensionName()).getClassLoader());
	}

	/**
	 * The interval is both the initial delay and the period, in milliseconds. A numberOfTimes of
	 * -1 repeats until cancelled, and any other value stops once the run count reaches it.
	 * Example: interval 500 with numberOfTimes 3 runs at 500, 1000 and 1500 ms, then the wrapper
	 * cancels itself. Returns the id to pass to cancelScheduledExecution.
	 */
	public int scheduleExecution(int interval, int numberOfTimes, final ScheduledCallback scheduledCallback) {
		final ScheduledExecutorService scheduler = scheduledExecutorService;
		int resultId;
		synchronized (scheduledCallbacks) {
			resultId = scheduledCallbackId++;
			CallbackWrapper wrapper = new CallbackWrapper(this, resultId, numberOfTimes, scheduledCallback);
			// Scheduling and storing the future happen under the map monitor, so a first run that
			// cancels itself waits in cancelScheduledExecution until the entry and its future are
			// in place.
			ScheduledFuture future = scheduler.scheduleAtFixedRate(wrapper, interval, interval, TimeUnit.MILLISECONDS);
			wrapper.setFuture(future);
			scheduledCallbacks.put(resultId, wrapper);
		}
		return resultId;
	}

	public void cancelScheduledExecution(int id) {
		synchronized (scheduledCallbacks) {
			// Unknown or already removed ids are ignored; cancel(false) lets a run already in
			// progress finish.
			CallbackWrapper wrapper = scheduledCallbacks.remove(id);
			if (null != wrapper) {
				wrapper.getFuture().cancel(false);
			}
		}
	}

	public void cancelAllScheduledExecutions() {
		synchronized (scheduledCallbacks) {
			for (CallbackWrapper wrapper : scheduledCallbacks.values()) {
				wrapper.getFuture().cancel(false);
			}
			// The id counter is not reset, so later schedules keep getting fresh ids.
			scheduledCallbacks.clear();
		}
	}

	public abstract void invokeCallbackMethod(String methodName, Object... args);

	public ExtensionManager getExtensionManager() {
		return extensionManager;
	}

	public String getExtensionName() {
		return extensionName;
	}

	public String getHandle() {
		return handle;
	}

	public String getName() {
		return name;
	}

	/**
	 * The caller's context class loader is restored in the finally block even when the call fails.
	 * Any exception is logged with the extension, name and handle. Runtime exceptions are rethrown
	 * as they are and checked ones are wrapped in RuntimeException, so callers never see a checked
	 * exception.
	 */
	protected <T> T withLockAndClassloader(Callable<T> callable, ClassLoader classLoader) {
		ClassLoader currentContextLoader = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(classLoader);
		T result;
		try {
			if (null == lock) {
				result = callable.call();
			} else {
				try {
					lock.lock();
					result = callable.call();
				} finally {
					lock.unlock();
				}
			}
		} catch (Exception e) {
			logger.error("Error occured calling extension code - Extension: " + extensionName + " - Name: " + name + " - Handle: " + handle, e);
			if (e instanceof RuntimeException) {
				throw (RuntimeException) e;
			} else {
				throw new RuntimeException(e);
			}
		} finally {
			Thread.currentThread().setContextClassLoader(currentContextLoader);
		}
		return result;
	}

	public boolean isServerLevel() {
		return isServerLevel;
	}

	public boolean isRoomLevel() {
		return !isServerLevel();
	}

	public int getRoomId() {
		return roomId;
	}

	public int getZoneId() {
		return zoneId;
	}

	/**
	 * Executor task for one scheduled callback: it runs the callback through the bridge and counts
	 * completed runs toward its limit.
	 */
	class CallbackWrapper implements Runnable {

		private int id;
		private BaseBridge bridge;
		private ScheduledFuture future;
		/**
		 * -1 means no limit; any other value is the run count after which the wrapper removes
		 * itself.
		 */
		private int iterations = -1;
		private int iterationCount = 0;
		private ScheduledCallback callback;

		CallbackWrapper(BaseBridge bridge, int id, int iterations, ScheduledCallback callback) {
			setId(id);
			setBridge(bridge);
			setIterations(iterations);
			setCallback(callback);
		}

		public void run() {
			bridge.withLockAndClassloader(new Callable<Object>() {
				public Object call() throws Exception {
					callback.scheduledCallback();
					return null;
				}
			}, bridge.getExtensionManager().getExtension(bridge.getExtensionName()).getClassLoader());

			// The count advances only after the callback returns. If the callback throws, run
			// exits before this point, and ScheduledExecutorService suppresses later runs of a
			// failed periodic task. The entry stays in the map until it is cancelled.
			setIterationCount(getIterationCount() + 1);
			if (getIterations() != -1 && getIterationCount() >= getIterations()) {
				getBridge().cancelScheduledExecution(getId());
			}
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public BaseBridge getBridge() {
			return bridge;
		}

		public void setBridge(BaseBridge bridge) {
			this.bridge = bridge;
		}

		public ScheduledFuture getFuture() {
			return future;
		}

		public void setFuture(ScheduledFuture future) {
			this.future = future;
		}

		public int getIterations() {
			return iterations;
		}

		public void setIterations(int iterations) {
			this.iterations = iterations;
		}

		public int getIterationCount() {
			return iterationCount;
		}

		public void setIterationCount(int iterationCount) {
			this.iterationCount = iterationCount;
		}

		public ScheduledCallback getCallback() {
			return callback;
		}

		public void setCallback(ScheduledCallback callback) {
			this.callback = callback;
		}

	}

}
