/*
 * Runnables start in the order they were pushed, each on a new thread. A slot is freed only when
 * the runnable itself calls didComplete(), so one that never calls it keeps its slot.
 */
package Fast.Http;

import java.util.ArrayList;

/**
 * 请求队列：同时最多MAX_CONNECTIONS个请求在后台线程运行，其余排队
 */
public class ConnectionManager {
	public static final int MAX_CONNECTIONS = 5;

	private static ConnectionManager instance;

	private final ArrayList<Runnable> active = new ArrayList<Runnable>();
	private final ArrayList<Runnable> queue = new ArrayList<Runnable>();

	public static synchronized ConnectionManager getInstance() {
		if (instance == null)
			instance = new ConnectionManager();
		return instance;
	}

	public synchronized void push(Runnable runnable) {
		queue.add(runnable);
		if (active.size() < MAX_CONNECTIONS)
			startNext();
	}

	// 一个请求结束，启动下一个
	public synchronized void didComplete(Runnable runnable) {
		active.remove(runnable);
		startNext();
	}

	/**
	 * Not synchronized itself; it is only called from push() and didComplete(), which already hold
	 * the lock.
	 */
	private void startNext() {
		if (!queue.isEmpty()) {
			Runnable next = queue.remove(0);
			active.add(next);
			new Thread(next).start();
		}
	}
}
