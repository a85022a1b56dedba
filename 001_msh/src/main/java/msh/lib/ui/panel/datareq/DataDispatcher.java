package msh.lib.ui.panel.datareq;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.SwingUtilities;

import msh.lib.base.MshException;
import msh.lib.base.dispatcher.iface.IDispatchListener;

/**
 * Carries data requests between the console's panels and its backend (the part that talks to
 * the settings daemon). Three kinds of parties register:
 * <ul>
 * <li>backends: get every request of type REQUEST, one at a time on the dispatcher's own worker
 * thread, and answer it in place (fill in the data, set the type to UPDATE, or to ERROR with an
 * exception). A backend leaves a request it does not handle as REQUEST; the next backend gets it.
 * If none answers, or one throws, the request becomes an ERROR.</li>
 * <li>listeners (content panels): get each answered request, on the Swing thread.</li>
 * <li>senders (the main frame tree): get only what is passed on with sendData.</li>
 * </ul>
 * sendRequest(req) queues req for the backends; the answer goes to the listeners. sendData(req)
 * hands req at once, in the calling thread, to the listeners and the senders, skipping any that is
 * itself handling a delivery from this dispatcher on this thread (so a listener passing on a reply
 * from its receive method never gets it back); a req still of type REQUEST is then also queued
 * for the backends, like sendRequest.
 */
public class DataDispatcher {

	private static final DataDispatcher instance = new DataDispatcher();

	private final CopyOnWriteArrayList<IDispatchListener> listeners = new CopyOnWriteArrayList<IDispatchListener>();
	private final CopyOnWriteArrayList<IDispatchListener> senders = new CopyOnWriteArrayList<IDispatchListener>();
	private final CopyOnWriteArrayList<IDispatchListener> backends = new CopyOnWriteArrayList<IDispatchListener>();

	/**
	 * The parties currently handling a delivery on this thread.
	 */
	private final ThreadLocal<Deque<IDispatchListener>> receiving = ThreadLocal.withInitial(ArrayDeque::new);

	private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "DataDispatcher");
		thread.setDaemon(true);
		return thread;
	});

	private DataDispatcher() {
	}

	public static DataDispatcher getInstance() {
		return instance;
	}

	public void registerListener(IDispatchListener listener) {
		if (listener != null) {
			this.listeners.addIfAbsent(listener);
		}
	}

	public void unregisterListener(IDispatchListener listener) {
		this.listeners.remove(listener);
	}

	public void registerSender(IDispatchListener sender) {
		if (sender != null) {
			this.senders.addIfAbsent(sender);
		}
	}

	public void unregisterSender(IDispatchListener sender) {
		this.senders.remove(sender);
	}

	public void registerBackend(IDispatchListener backend) {
		if (backend != null) {
			this.backends.addIfAbsent(backend);
		}
	}

	/**
	 * Queues req for the backends and returns at once; the answered request reaches the listeners
	 * later on the Swing thread.
	 */
	public void sendRequest(final RequestAdapter req) {
		this.worker.execute(() -> {
			answer(req);
			SwingUtilities.invokeLater(() -> deliverReply(req));
		});
	}

	/**
	 * Every listener and sender gets req even when an earlier one throws; the first exception is
	 * rethrown afterwards.
	 */
	public void sendData(RequestAdapter req) throws Exception {
		Exception first = null;
		for (IDispatchListener listener : this.listeners) {
			first = deliver(listener, req, first);
		}
		for (IDispatchListener sender : this.senders) {
			first = deliver(sender, req, first);
		}
		if (req.getType() == RequestType.REQUEST) {
			sendRequest(req);
		}
		if (first != null) {
			throw first;
		}
	}

	private void answer(RequestAdapter req) {
		try {
			for (IDispatchListener backend : this.backends) {
				if (req.getType() != RequestType.REQUEST) {
					break;
				}
				backend.invoke(req);
			}
			if (req.getType() == RequestType.REQUEST) {
				MshException ex = new MshException();
				ex.setMessage(String.format("No backend answered the request %s.", req.getClass().getSimpleName()));
				setError(req, ex);
			}
		} catch (Exception ex) {
			setError(req, (ex instanceof MshException) ? (MshException) ex : new MshException(ex));
		}
	}

	private static void setError(RequestAdapter req, MshException ex) {
		req.setException(ex);
		req.setType(RequestType.ERROR);
	}

	/**
	 * A listener's exception does not stop the others; it goes to the Swing thread's uncaught
	 * exception handler.
	 */
	private void deliverReply(RequestAdapter req) {
		for (IDispatchListener listener : this.listeners) {
			Exception ex = deliver(listener, req, null);
			if (ex != null) {
				Thread thread = Thread.currentThread();
				thread.getUncaughtExceptionHandler().uncaughtException(thread, ex);
			}
		}
	}

	/**
	 * @return first, or the exception of this delivery if first is null
	 */
	private Exception deliver(IDispatchListener target, RequestAdapter req, Exception first) {
		Deque<IDispatchListener> current = this.receiving.get();
		if (current.contains(target)) {
			return first;
		}
		current.push(target);
		try {
			target.invoke(req);
		} catch (Exception ex) {
			if (first == null) {
				return ex;
			}
		} finally {
			current.pop();
		}
		return first;
	}

}
