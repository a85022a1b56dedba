package msh.lib.base.dispatcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import msh.lib.base.dispatcher.iface.IDispatchCmd;

class DispatchTest {

	interface IShape {}
	interface IRound extends IShape {}
	static class Circle implements IRound {}
	static class Square implements IShape {}
	static class Cmd implements IDispatchCmd {}
	static class OtherCmd implements IDispatchCmd {}

	@Test
	void multiCommandsPicksMostSpecificInterfaceKey() throws Exception {
		MultiCommands<Object> commands = new MultiCommands<Object>();
		commands.add(IShape.class, arg -> false);
		commands.add(IRound.class, arg -> true);
		assertTrue(commands.invokeWithReturn(new Circle()));
		assertFalse(commands.invokeWithReturn(new Square()));
		assertFalse(commands.invokeWithReturn("no handler"));
	}

	static class Base {
		final List<String> calls = new ArrayList<String>();

		@SuppressWarnings("unused")
		private void receive(IShape shape) {
			calls.add("shape");
		}
	}

	static class Panel extends Base {
		@SuppressWarnings("unused")
		private void receive(IRound round) throws IOException {
			throw new IOException("round");
		}

		@SuppressWarnings("unused")
		private void receive(Cmd cmd) {
			calls.add("cmd");
		}
	}

	@Test
	void multiMethodPicksBestPrivateOverloadAcrossSuperclasses() throws Exception {
		Panel panel = new Panel();
		MultiMethodEx mm = MultiMethodEx.getMultiMethod(Panel.class, "receive");
		mm.invoke(panel, new Square());
		assertThrows(IOException.class, () -> mm.invoke(panel, new Circle()));
		assertNull(mm.invoke(panel, "no overload"));
		assertEquals(List.of("shape"), panel.calls);
	}

	@Test
	void commandsDispatcherReachesListenersAndReceivers() throws Exception {
		Panel panel = new Panel();
		List<String> heard = new ArrayList<String>();
		AbstractMultiDispatchListener listener = new AbstractMultiDispatchListener() {
			@SuppressWarnings("unused")
			private void proceed(Cmd cmd) {
				heard.add("cmd");
			}
		};
		CommandsDispatcher dispatcher = CommandsDispatcher.getInstance();
		dispatcher.registerHandler(panel);
		dispatcher.registerHandler(listener);
		try {
			dispatcher.sendCommand(new Cmd());
			dispatcher.sendCommand(new OtherCmd());
		} finally {
			dispatcher.unregisterHandler(panel);
			dispatcher.unregisterHandler(listener);
		}
		assertEquals(List.of("cmd"), panel.calls);
		assertEquals(List.of("cmd"), heard);
	}
}
