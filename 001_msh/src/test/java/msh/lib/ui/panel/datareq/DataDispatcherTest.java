/*
 * Checks the round trip through the DataDispatcher singleton. A request passed to sendRequest
 * reaches a registered backend off the Swing thread. The answered request is then delivered to
 * listeners on the Swing event thread, typed ERROR when the backend throws. run registers a
 * backend, the Panel listener and a sender, sends one request, waits for the panel's answer, and
 * drains the event queue before unregistering.
 */
package msh.lib.ui.panel.datareq;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import msh.lib.base.dispatcher.iface.IDispatchListener;
import msh.lib.ui.panel.AbstractContentPanel;

class DataDispatcherTest {

	static class TestReq extends RequestAdapter {
		TestReq() {
			// The request is built with null; the tests use only its type.
			super(null);
		}
	}

	/** Passes each answered request on with sendData, as ServersPanel does. */
	static class Panel extends AbstractContentPanel {
		private static final long serialVersionUID = 1L;
		final List<RequestType> received = Collections.synchronizedList(new ArrayList<>());
		/**
		 * Counted down only on a delivery whose type is not REQUEST, so run waits for the reply
		 * and not for an echo of the request.
		 */
		final CountDownLatch answered = new CountDownLatch(1);
		boolean onSwingThread;

		@SuppressWarnings("unused")
		private void receive(TestReq req) throws Exception {
			received.add(req.getType());
			onSwingThread = SwingUtilities.isEventDispatchThread();
			if (req.getType() != RequestType.REQUEST) {
				DataDispatcher.getInstance().sendData(req);
				answered.countDown();
			}
		}

		@Override
		public String getTitle() {
			return "test";
		}
	}

	/**
	 * Backends stay registered, so each one answers only the request of its own test.
	 */
	private static Panel run(IDispatchListener backend, List<RequestType> toSender) throws Exception {
		DataDispatcher dispatcher = DataDispatcher.getInstance();
		Panel panel = new Panel();
		TestReq req = new TestReq();
		IDispatchListener sender = cmd -> toSender.add(((RequestAdapter) cmd).getType());
		dispatcher.registerBackend(cmd -> {
			if (cmd == req) {
				backend.invoke(cmd);
			}
		});
		dispatcher.registerListener(panel);
		dispatcher.registerSender(sender);
		try {
			dispatcher.sendRequest(req);
			assertTrue(panel.answered.await(5, TimeUnit.SECONDS));
			// An empty invokeAndWait runs after every event already queued, so the panel's fields
			// are complete before the test reads them.
			SwingUtilities.invokeAndWait(() -> { });
		} finally {
			dispatcher.unregisterListener(panel);
			dispatcher.unregisterSender(sender);
		}
		return panel;
	}

	@Test
	void requestReachesBackendAndReplyReachesListenersOnce() throws Exception {
		List<Boolean> backendOnSwingThread = new ArrayList<>();
		List<RequestType> toSender = new ArrayList<>();
		Panel panel = run(cmd -> {
			backendOnSwingThread.add(SwingUtilities.isEventDispatchThread());
			((RequestAdapter) cmd).setType(RequestType.UPDATE);
		}, toSender);

		// Exactly one backend call, made off the event thread.
		assertEquals(List.of(false), backendOnSwingThread);
		// The panel's own sendData does not come back to it; the sender gets it once.
		assertEquals(List.of(RequestType.UPDATE), panel.received);
		assertTrue(panel.onSwingThread);
		assertEquals(List.of(RequestType.UPDATE), toSender);
	}

	@Test
	void failingBackendGivesErrorReply() throws Exception {
		List<RequestType> toSender = new ArrayList<>();
		Panel panel = run(cmd -> {
			throw new IllegalStateException("daemon down");
		}, toSender);

		// The backend's exception does not reach the test; the panel receives the request back
		// typed ERROR.
		assertEquals(List.of(RequestType.ERROR), panel.received);
	}

}
