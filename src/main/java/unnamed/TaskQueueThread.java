package unnamed;

import java.util.Vector;

/**
 * 保持运行的线程，用于任务处理
 */
public final class TaskQueueThread extends Thread {

	private Vector taskQueue = new Vector(5);

	private Object lock = new Object();

	private volatile boolean running = true;

	public final void shutdown() {
		synchronized (lock) {
			running = false;
			lock.notifyAll();
		}
	}

	public final void enqueue(Runnable r) {
		synchronized (lock) {
			taskQueue.add(r);
			lock.notifyAll();
		}
	}

	@Override
	public final void run() {
		while (running) {

			if (taskQueue.size() == 0) {
				synchronized (lock) {
					try {
						// Checked again under the lock, so a task or shutdown that came after the
						// check above is not missed.
						if (taskQueue.size() == 0 && running)
							lock.wait();
						continue;
					} catch (InterruptedException ie) {
					}
				}
			}

			// Tasks run one at a time in FIFO order. Each is removed only after it returns.
			Runnable r = (Runnable) taskQueue.firstElement();
			r.run();
			taskQueue.remove(0);
		}

		// Tasks still queued at shutdown are discarded without running.
		taskQueue.clear();
	}
}
